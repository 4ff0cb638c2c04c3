package org.bukkit.entity;

/** Stand-in for the Bukkit server API. */
public enum EntityType { PLAYER, TNT, ZOMBIE, ITEM, LIGHTNING_BOLT }
