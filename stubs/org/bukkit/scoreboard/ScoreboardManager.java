package org.bukkit.scoreboard;

/** Stand-in for the Bukkit server API: the main scoreboard that every player starts with, and new ones. */
public class ScoreboardManager {

    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() { return main; }
    public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
