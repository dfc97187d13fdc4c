/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

final class PadRoutes {
    private PadRoutes() {
    }

    static void register() {
    }
}
