package org.bukkit.potion;

/** Stand-in for the Bukkit server API: the potion effects the plug-in gives. */
public enum PotionEffectType {
    SPEED, SLOWNESS, JUMP_BOOST, RESISTANCE, WEAKNESS, REGENERATION, SLOW_FALLING, STRENGTH,
    INVISIBILITY, INSTANT_HEALTH, DARKNESS, BLINDNESS, POISON, NAUSEA, GLOWING
}
