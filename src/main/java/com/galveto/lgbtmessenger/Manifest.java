/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code to use.
 */
package com.galveto.lgbtmessenger;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.galveto.lgbtmessenger.permission.C2D_MESSAGE";
    }
}
