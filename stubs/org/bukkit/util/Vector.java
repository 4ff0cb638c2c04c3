package org.bukkit.util;

/** Stand-in for the Bukkit server API: a velocity. */
public class Vector {

    private final double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getY() { return y; }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
