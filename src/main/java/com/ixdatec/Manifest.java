/*
 * Holds two permission name strings as constants inside a nested permission class.
 */
package com.ixdatec;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixdatec.permission.JPUSH_MESSAGE";
        public static final String WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS";
    }
}
