package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit server API: an item lying or falling in the world. */
public class Item extends Entity {

    private final ItemStack item;

    public Item(Location location, ItemStack item) {
        super(EntityType.ITEM, location);
        this.item = item;
    }

    @Override
    public String toString() { return super.toString() + ": " + item; }
}
