package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** Stand-in for the Bukkit server API: one world, the online players, the plug-in's commands, its
 * listeners, the scheduler and the scoreboards, all in memory. What players are told is printed to
 * {@link #out} with the colour codes stripped. */
public class Server {

    public PrintStream out = System.out;
    /** Online players by name, in the order they joined. */
    public final Map<String, Player> online = new LinkedHashMap<>();
    /** The commands that plugin.yml declares, by name. */
    public final Map<String, Command> commands = new HashMap<>();
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();

    public void print(String text) { out.println(text.replaceAll("§.", "")); }
    public void broadcastMessage(String message) { print("[broadcast] " + message); }
    public List<World> getWorlds() { return List.of(world); }
    public List<Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

    public Player getPlayer(UUID id) {
        for (Player p : online.values()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public Command getPluginCommand(String name) { return commands.get(name); }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
}
