package org.bukkit.inventory.meta;

/** Stand-in for the Bukkit server API: an item's display name. */
public class ItemMeta {

    private String displayName;

    public void setDisplayName(String name) { displayName = name; }

    @Override
    public String toString() { return displayName == null ? "" : "\"" + displayName + "\""; }
}
