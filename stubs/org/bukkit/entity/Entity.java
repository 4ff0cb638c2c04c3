package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** Stand-in for the Bukkit server API: something in the world, with a place and a velocity. */
public class Entity {

    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean glowing;
    private String customName;
    private boolean customNameVisible;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() { return type; }
    /** A copy, as the server gives: changing it moves nothing. */
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public Vector getVelocity() { return velocity; }
    /**
     * Only stored here and nothing moves the entity by it, whereas on a server the velocity moves
     * the entity each tick.
     */
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public boolean isGlowing() { return glowing; }
    public void setGlowing(boolean glowing) { this.glowing = glowing; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

    @Override
    public String toString() {
        return type + " at " + location + (customName == null ? "" : " named " + customName)
                + (customNameVisible ? " (name shown)" : "") + (glowing ? " glowing" : "");
    }
}
