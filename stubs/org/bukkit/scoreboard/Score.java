package org.bukkit.scoreboard;

/** Stand-in for the Bukkit server API. */
public class Score {

    private int score;

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
