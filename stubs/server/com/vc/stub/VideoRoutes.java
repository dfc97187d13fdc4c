/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register() {
    }
}
