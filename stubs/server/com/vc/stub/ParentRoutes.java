/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

final class ParentRoutes {
    private ParentRoutes() {
    }

    static void register() {
    }
}
