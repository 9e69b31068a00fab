/*
 * Holds the permission name C2D_MESSAGE as a constant in the nested class permission.
 */
package ch.maier.nicolas.mytetris;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.mytetris.permission.C2D_MESSAGE";
    }
}
