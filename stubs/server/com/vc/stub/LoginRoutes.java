/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register() {
    }
}
