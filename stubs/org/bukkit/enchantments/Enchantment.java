package org.bukkit.enchantments;

/** Stand-in for the Bukkit server API. */
public final class Enchantment {

    /**
     * This stub defines only SHARPNESS; Bukkit defines many more.
     */
    public static final Enchantment SHARPNESS = new Enchantment("SHARPNESS");

    private final String name;

    private Enchantment(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
