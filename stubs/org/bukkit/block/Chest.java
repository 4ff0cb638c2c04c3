package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit server API: the state of a chest block, with a copy of its items taken when it was read. */
public class Chest extends BlockState {

    private final Inventory inventory, snapshot;

    Chest(Block block, Inventory inventory) {
        super(block);
        this.inventory = inventory;
        this.snapshot = new Inventory(inventory.getContents().length);
        copy(inventory, snapshot);
    }

    /** The live items of the chest block. */
    public Inventory getInventory() { return inventory; }

    /** The copied items, written back to the block by update. */
    public Inventory getSnapshotInventory() { return snapshot; }

    @Override
    public boolean update() {
        super.update();
        copy(snapshot, inventory);
        return true;
    }

    private static void copy(Inventory from, Inventory to) {
        ItemStack[] items = from.getContents();
        for (int i = 0; i < items.length; i++) to.setItem(i, items[i]);
    }
}
