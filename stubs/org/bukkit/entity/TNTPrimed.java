package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for the Bukkit server API: lit TNT with its fuse. */
public class TNTPrimed extends Entity {

    private int fuseTicks = 80;

    public TNTPrimed(Location location) { super(EntityType.TNT, location); }

    public void setFuseTicks(int ticks) { fuseTicks = ticks; }

    @Override
    public String toString() { return super.toString() + ", fuse " + fuseTicks; }
}
