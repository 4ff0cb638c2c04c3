package org.bukkit.scoreboard;

/** Stand-in for the Bukkit server API: what an objective counts; DUMMY is set only by the plug-in. */
public interface Criteria {
    Criteria DUMMY = new Criteria() { };
}
