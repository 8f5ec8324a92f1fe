package com.obnotix.cookedlunch2;

/**
 * Wrapper class for constants defined in AndroidManifest.xml.
 *
 */
public final class Manifest {

    /** Permissions for Manifest constants. */
    public static final class permission {
        /**
         * Each string must match a permission name declared in AndroidManifest.xml; the app
         * package prefix keeps them from colliding with other apps' permissions.
         */
        public static final String C2D_MESSAGE = "com.obnotix.cookedlunch2.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.obnotix.cookedlunch2.permission.MAPS_RECEIVE";
    }
}
