package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the Bukkit server API: a fixed number of item slots. */
public class Inventory {

    private final ItemStack[] slots;

    public Inventory(int size) { slots = new ItemStack[size]; }

    public void clear() { Arrays.fill(slots, null); }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public ItemStack[] getContents() { return slots.clone(); }

    @Override
    public String toString() {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) filled.add(i + ": " + slots[i]);
        return filled.isEmpty() ? "empty" : String.join(", ", filled);
    }
}
