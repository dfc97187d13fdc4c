/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

final class BrowserRoutes {
    private BrowserRoutes() {
    }

    static void register() {
    }
}
