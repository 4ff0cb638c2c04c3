/*
 * Loads the plug-in named in plugin.yml onto a fresh in-memory server, registering each declared
 * command with its usage. It then turns text lines into joins, quits, ticks, hits, deaths, player
 * slash commands and printouts of players, blocks, counts and entities. main reads standard input
 * until "stop" and prints any RuntimeException as an error line.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.DisplaySlot;
import org.yaml.snakeyaml.Yaml;

/**
 * The host's part beside the stand-in for the Bukkit server API in stubs/: loads the plug-in from
 * its plugin.yml, enables it, and turns typed lines into joins, commands, ticks, deaths and looks at
 * the world, until "stop" or the end of input.
 */
public final class Console {

    private static Server server;

    private Console() { }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        JavaPlugin plugin = load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(line.trim());
            } catch (RuntimeException e) {
                server.print("error: " + e.getMessage());
            }
        }
        plugin.onDisable();
    }

    /** Starts a new server, gives it the commands plugin.yml declares, and enables the main class. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load() throws Exception {
        server = new Server();
        Bukkit.setServer(server);
        Map<String, Object> yml;
        try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
            yml = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        commands.forEach((name, c) -> server.commands.put(name, new Command((String) c.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public static void run(String line) {
        String[] w = line.split("\\s+");
        PluginManager events = server.getPluginManager();
        World world = server.getWorlds().get(0);
        switch (w[0]) {
            case "" -> { }
            case "join" -> {
                if (server.online.containsKey(w[1])) throw new IllegalArgumentException(w[1] + " is already online");
                Player p = new Player(w[1], new Location(world, 0.5, 64, 0.5));
                server.online.put(w[1], p);
                events.callEvent(new PlayerJoinEvent(p));
            }
            case "quit" -> {
                events.callEvent(new PlayerQuitEvent(player(w[1])));
                server.online.remove(w[1]);
            }
            case "tick" -> server.getScheduler().tick(Integer.parseInt(w[1]));
            case "hit" -> {
                EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player(w[1]), player(w[2]));
                events.callEvent(hit);
                server.print("hit " + (hit.isCancelled() ? "cancelled" : "went through"));
            }
            case "die" -> {
                Player victim = player(w[1]);
                victim.setKiller(w.length > 2 ? player(w[2]) : null);
                victim.setHealth(0);
                events.callEvent(new PlayerDeathEvent(victim));
                // Dying drops the inventory; the respawned player starts without effects.
                victim.getInventory().clear();
                for (PotionEffect e : victim.getActivePotionEffects()) victim.removePotionEffect(e.getType());
                victim.setHealth(20);
                victim.setFoodLevel(20);
                // Respawn follows the death at once here, whereas a Bukkit server fires
                // PlayerRespawnEvent only when the client asks to respawn.
                events.callEvent(new PlayerRespawnEvent(victim));
            }
            case "look" -> look(player(w[1]));
            case "block" -> {
                Block b = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                server.print(b.getType() + (b.getState() instanceof Chest chest ? ": " + chest.getInventory() : ""));
            }
            case "count" -> {
                Material type = Material.valueOf(w[1].toUpperCase());
                server.print(type + ": " + world.count(type));
            }
            case "entities" -> world.getEntities().forEach(e -> server.print(e.toString()));
            default -> {
                Command command = w.length > 1 && w[1].startsWith("/") ? server.getPluginCommand(w[1].substring(1)) : null;
                if (command == null) throw new IllegalArgumentException("unknown line: " + line);
                command.execute(player(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
            }
        }
    }

    private static Player player(String name) {
        Player p = server.online.get(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private static void look(Player p) {
        server.print(p.getName() + ": " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel()
                + ", at " + p.getLocation());
        server.print("  effects: " + p.getActivePotionEffects());
        server.print("  inventory: " + p.getInventory());
        Objective sidebar = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) return;
        server.print("  sidebar: " + sidebar.getDisplayName());
        for (String entry : sidebar.getEntries()) server.print("    " + entry);
    }
}
