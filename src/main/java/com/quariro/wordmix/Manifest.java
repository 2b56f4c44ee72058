/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.quariro.wordmix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quariro.wordmix.permission.C2D_MESSAGE";
    }
}
