/*
 * Holds permission name strings as compile-time constants, so code can reference them instead of
 * raw literals.
 */
package com.PelteRa.GpsCar_Standard;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        /**
         * Permission named under this app's own package rather than a platform namespace.
         */
        public static final String JPUSH_MESSAGE="com.PelteRa.GpsCar_Standard.permission.JPUSH_MESSAGE";
    }
}
