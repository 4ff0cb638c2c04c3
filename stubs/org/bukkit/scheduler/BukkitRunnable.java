package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit server API: a task that the scheduler runs once or every period ticks. */
public abstract class BukkitRunnable implements Runnable {

    long nextTick;
    long period;
    boolean cancelled;

    public void runTaskLater(JavaPlugin plugin, long delay) { Bukkit.getScheduler().schedule(this, delay, 0); }
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) { Bukkit.getScheduler().schedule(this, delay, period); }
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
