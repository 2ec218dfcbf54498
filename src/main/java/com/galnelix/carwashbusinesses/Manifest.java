/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.galnelix.carwashbusinesses;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galnelix.carwashbusinesses.permission.JPUSH_MESSAGE";
    }
}
