/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.ea.game.monopolyfree_android_bv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ea.game.monopolyfree_android_bv.permission.C2D_MESSAGE";
    }
}
