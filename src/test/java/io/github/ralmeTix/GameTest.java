package io.github.ralmeTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class GameTest extends HostTest {

    @Test
    void aWinEndsWithTheLeaderboardAndResetsAfter15SecondsWithNoDropsLeft() {
        begin("Ann", "Bob");
        String out = run("die Bob Ann", "tick 1");
        assertTrue(out.contains("FLUXFALL  OVER!") && out.contains("🏆 Ann SURVIVED THE RALMETIX!"));
        assertTrue(out.contains("[to Ann] You are the last one standing. GG!"));
        assertTrue(out.contains("Kill Leaderboard:\n[broadcast] #1 Ann — 1 kills"));
        assertFalse(run("tick 298").contains("Game reset."));
        assertTrue(run("tick 1").contains("Game reset. Type /ralmetix start to play again!"));
        assertEquals(GameMode.SURVIVAL, player("Bob").getGameMode());
        assertNull(sidebar("Ann"));
        // The sky drop task of the game that was won drops nothing in the lobby.
        assertFalse(run("tick 1200").contains("SKY DROP"));
        assertEquals(0, items().size());
    }

    @Test
    void aDrawWhenNoOneIsLeftAndWhenTimeRunsOut() {
        begin("Ann");
        String out = run("die Ann");
        assertTrue(out.contains("THE LAVA CONSUMED EVERYONE. NO SURVIVORS.") && out.contains("No kills this game."));
        assertTrue(run("tick 300").contains("Game reset."));
        // The next game runs on its own timer, not on the first game's.
        run("Ann /ralmetix start", "tick 220");
        assertFalse(run("tick 11999").contains("TIME'S UP"));
        out = run("tick 1");
        assertTrue(out.contains("TIME'S UP! The island is fully consumed!") && out.contains("NO SURVIVORS"));
        assertTrue(out.contains("Kill Leaderboard:"));
        assertTrue(run("tick 300").contains("Game reset."));
    }

    @Test
    void sidebarShowsTheGameAndGoesWhenAPlayerIsOut() {
        MutationManager.Mutation m = mutation(begin("Ann", "Bob", "Cid", "Dan"), "FIRST MUTATION: ");
        run("tick 20");
        assertEquals(List.of("Players left: 4", "Round: 0", "Catastrophe: none yet", "Mutation: " + m.name, "Kills: 0"),
                sidebar("Ann"));
        String out = run("tick 600");
        String shown = sidebar("Ann").get(2);
        assertEquals("Round: 1", sidebar("Ann").get(1));
        assertTrue(List.of(CatastropheManager.Catastrophe.values()).stream().anyMatch(c -> out.contains(c.title.replaceAll("§.", ""))
                && shown.equals("Catastrophe: " + c.name().charAt(0) + c.name().substring(1).toLowerCase())), shown);
        run("die Bob Ann", "die Cid Ann", "tick 20");
        List<String> ann = sidebar("Ann");
        assertEquals(List.of("Players left: 2", "Kills: 2", "★ BOUNTY ON YOU ★"), List.of(ann.get(0), ann.get(4), ann.get(5)));
        assertNull(sidebar("Bob"));
    }

    private List<Entity> items() {
        return world.getEntities().stream().filter(e -> e.getType() == EntityType.ITEM).toList();
    }
}
