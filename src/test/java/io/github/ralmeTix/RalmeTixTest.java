/*
 * Checks the plug-in's entry points through the host. It covers the welcome on join, what the
 * start command builds and gives each player, and the command's answer to each argument. It also
 * checks that stopping a game, whether in its countdown or while running, ends all of its
 * scheduled work, so a restarted game runs on its own clock only.
 */
package io.github.ralmeTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RalmeTixTest extends HostTest {

    @Test
    void loadsFromPluginYmlAndWelcomesAJoiningPlayer() {
        String out = run("join Ann");
        assertTrue(out.contains("[to Ann] ★ RALMETIX by Quillmark"));
        assertTrue(out.contains("[to Ann] Type /ralmetix start to begin!"));
    }

    @Test
    void startBuildsTheIslandKitsEveryoneAndCountsDown() {
        run("join Ann", "join Bob");
        player("Bob").setHealth(5);
        // Bob is hurt first, so the full health checked below shows that the start heals everyone.
        assertTrue(run("Ann /ralmetix start").contains("Island ready!"));

        assertEquals(Material.GRASS_BLOCK, world.getBlockAt(0, 100, 0).getType());
        assertEquals(Material.GRAVEL, world.getBlockAt(27, 100, 0).getType());
        // Grass sits at the centre and gravel near the edge at y 100, and barrier blocks stand
        // beyond the edge at x 32 and below the floor at y 90.
        assertEquals(Material.BARRIER, world.getBlockAt(32, 110, 0).getType());
        assertEquals(Material.BARRIER, world.getBlockAt(0, 90, 0).getType());
        int chests = 0;
        for (int x = -28; x <= 28; x++) for (int z = -28; z <= 28; z++) for (int y = 101; y <= 110; y++) {
            if (!(world.getBlockAt(x, y, z).getState() instanceof Chest chest)) continue;
            chests++;
            long items = Arrays.stream(chest.getInventory().getContents()).filter(Objects::nonNull).count();
            assertTrue(items >= 5 && items <= 8, items + " items");
        }
        // Nine chests stand in the box above the floor, each holding five to eight non-empty
        // slots.
        assertEquals(9, chests);

        for (Player p : new Player[] {player("Ann"), player("Bob")}) {
            Location at = p.getLocation();
            assertEquals(103, at.getY());
            // Players stand at y 103, within a horizontal radius of 25.5 from the centre.
            assertTrue(Math.hypot(at.getX(), at.getZ()) < 25.5);
            assertEquals(GameMode.SURVIVAL, p.getGameMode());
            assertEquals(20, p.getHealth());
            assertEquals(Material.WOODEN_SWORD, p.getInventory().getItem(0).getType());
            assertEquals(8, p.getInventory().getItem(1).getAmount());
        }
        String out = run("tick 219");
        // Within the first 219 ticks the countdown prints five lines, among them 10 and 1, and the
        // game has not begun.
        assertEquals(5, out.split("Starting in").length - 1);
        assertTrue(out.contains("Starting in 10...") && out.contains("Starting in 1..."));
        assertFalse(out.contains("FIRST MUTATION"));
    }

    @Test
    void commandStartsAndStopsAndAnswersAnythingElseWithTheUsage() {
        run("join Ann");
        assertEquals("[to Ann] Usage: /ralmetix <start|stop>", run("Ann /ralmetix").strip());
        assertEquals("[to Ann] Usage: /ralmetix <start|stop>", run("Ann /ralmetix foo").strip());
        // Stopping with no game running prints nothing at all.
        assertEquals("", run("Ann /ralmetix stop"));

        assertTrue(run("Ann /ralmetix start").contains("FLUXFALL IS STARTING"));
        assertTrue(run("Ann /ralmetix start").contains("A game is already running!"));
        String out = run("Ann /ralmetix stop", "tick 400");
        assertTrue(out.contains("Game force stopped by admin.") && out.contains("Game reset."));
        // Stopping during the countdown cancels it: 400 ticks bring the reset but no countdown
        // line and no mutation.
        assertFalse(out.contains("Starting in") || out.contains("FIRST MUTATION"));
        // Restarted in the middle of a countdown, the game waits out its own countdown.
        run("Ann /ralmetix start", "tick 110", "Ann /ralmetix stop", "Ann /ralmetix start");
        // The old countdown had 110 ticks left, so had it survived, it would bring the first
        // mutation within these 219.
        assertFalse(run("tick 219").contains("FIRST MUTATION"));
    }

    @Test
    void stopWhileRunningResetsAndEndsEveryLoop() {
        begin("Ann", "Bob");
        run("tick 200");
        long lava = world.count(Material.LAVA);
        String out = run("Ann /ralmetix stop", "tick 2400", "hit Ann Bob");
        assertTrue(out.contains("Game reset."));
        // No lava spreads and no loop prints during the 2400 ticks after the stop.
        assertEquals(lava, world.count(Material.LAVA));
        assertFalse(out.contains("───") || out.contains("SKY DROP") || out.contains("MUTATION SHIFT"));
        assertTrue(out.contains("hit cancelled"));
        assertNull(sidebar("Ann"));
        // Restarted just after the loops ran, the next game runs only its own loops.
        run("Ann /ralmetix start", "tick 220", "tick 2401", "Ann /ralmetix stop", "Ann /ralmetix start", "tick 220");
        out = run("tick 2400");
        // In 2400 ticks one game brings four catastrophes at 600-tick steps with two dash runs
        // each, two shifts and one speed-up; a leftover loop of the first game would raise these
        // counts.
        assertEquals(8, out.split("─".repeat(30)).length - 1);
        assertEquals(2, out.split("MUTATION SHIFT").length - 1);
        assertEquals(1, out.split("spreading faster").length - 1);
    }
}
