package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Bukkit server API: runs tasks by server tick, 20 a second. */
public class BukkitScheduler {

    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay, long period) {
        task.nextTick = currentTick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
    }

    /** Runs n ticks; a task scheduled while a tick runs is run at the tick it is due. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            currentTick++;
            for (BukkitRunnable task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.nextTick != currentTick) continue;
                task.run();
                if (task.period > 0) task.nextTick += task.period; else task.cancelled = true;
            }
            tasks.removeIf(BukkitRunnable::isCancelled);
        }
    }
}
