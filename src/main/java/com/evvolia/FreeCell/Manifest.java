/*
 * Declares one permission name as a compile-time string constant, reached as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.evvolia.FreeCell;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evvolia.FreeCell.permission.C2D_MESSAGE";
    }
}
