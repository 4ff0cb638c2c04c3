package org.bukkit;

/** Stand-in for the Bukkit server API: the sounds the plug-in plays. */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BASS, UI_TOAST_CHALLENGE_COMPLETE, WEATHER_RAIN,
    AMBIENT_CAVE, ENTITY_WITCH_AMBIENT, ENTITY_PHANTOM_FLAP
}
