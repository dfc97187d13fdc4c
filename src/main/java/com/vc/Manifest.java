/*
 * Declares a constant holding the download-manager access permission name.
 */
package com.vc;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String ACCESS_DOWNLOAD_MANAGER="android.permission.ACCESS_DOWNLOAD_MANAGER";
    }
}
