package io.github.ralmeTix;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.BeforeEach;

import host.Console;

/** Boots the plug-in from plugin.yml as the stand-in host does, and feeds it console lines. */
abstract class HostTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    RalmeTix plugin;
    World world;

    @BeforeEach
    void boot() throws Exception {
        plugin = (RalmeTix) Console.load();
        Bukkit.getServer().out = new PrintStream(out, true, StandardCharsets.UTF_8);
        world = Bukkit.getWorlds().get(0);
    }

    /** Runs the lines and returns what they printed, colour codes stripped. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) Console.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Joins the players, starts, and plays the countdown: returns what the game's first tick printed. */
    String begin(String... names) {
        for (String name : names) run("join " + name);
        run(names[0] + " /ralmetix start", "tick 219");
        return run("tick 1");
    }

    Player player(String name) { return Bukkit.getServer().online.get(name); }

    List<String> sidebar(String name) {
        Objective side = player(name).getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        return side == null ? null : side.getEntries().stream().map(e -> e.replaceAll("§.", "")).toList();
    }

    static MutationManager.Mutation mutation(String out, String heading) {
        return Arrays.stream(MutationManager.Mutation.values())
                .filter(m -> out.contains(heading + m.name)).findFirst().orElseThrow();
    }
}
