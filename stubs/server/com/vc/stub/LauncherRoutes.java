/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

final class LauncherRoutes {
    private LauncherRoutes() {
    }

    static void register() {
    }
}
