package org.bukkit;

/** Stand-in for the Bukkit server API. */
public enum GameMode { SURVIVAL, SPECTATOR }
