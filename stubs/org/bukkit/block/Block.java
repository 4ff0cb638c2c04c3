package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for the Bukkit server API: a live view of one block of a world. */
public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return world.getType(x, y, z); }
    public void setType(Material type, boolean applyPhysics) { world.setType(x, y, z, type); }
    public Location getLocation() { return new Location(world, x, y, z); }

    /** A copy of the block's state; a chest's state holds the chest's own inventory. */
    public BlockState getState() {
        return getType() == Material.CHEST ? new Chest(this, world.getChestInventory(x, y, z)) : new BlockState(this);
    }
}
