/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

final class StudyRoutes {
    private StudyRoutes() {
    }

    static void register() {
    }
}
