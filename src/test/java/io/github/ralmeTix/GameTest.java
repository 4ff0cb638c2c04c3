/*
 * Plays whole games through the host's console lines and checks what the plug-in prints and what
 * it does to players and the world. The tests cover the first mutation after the 220-tick
 * countdown, the spreading lava, mutation shifts, sky drops, protection before the game runs,
 * eliminations, kill rewards and bounties, win and draw endings with the 300-tick reset, and the
 * sidebar. Each test starts from a fresh server booted by HostTest, and begin returns only what
 * the game's first tick printed.
 */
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
    void gameBeginsAfter220TicksWithTheFirstMutationOnEveryone() {
        run("join Ann", "join Bob", "Ann /ralmetix start");
        // The countdown runs 220 ticks from the start command, so 219 stops one tick short of the
        // first mutation.
        assertFalse(run("tick 219").contains("FIRST MUTATION"));
        MutationManager.Mutation first = mutation(run("tick 1"), "FIRST MUTATION: ");
        // The mutation named in the output must be on every player, at that mutation's amplifier.
        for (String name : List.of("Ann", "Bob"))
            assertEquals(first.amp, player(name).getPotionEffect(first.effect).getAmplifier());
    }

    @Test
    void lavaTakesOneFloorBlockAtATimeAndSpeedsUpEveryTwoMinutes() {
        begin("Ann", "Bob");
        run("tick 99");
        assertEquals(0, world.count(Material.LAVA));
        run("tick 1");
        // The first lava block appears 100 ticks into the game, and another follows 60 ticks
        // later.
        assertEquals(1, world.count(Material.LAVA));
        run("tick 60");
        assertEquals(2, world.count(Material.LAVA));
        assertTrue(run("tick 2240").contains("The lava is spreading faster!"));
        // By game tick 2400, blocks have appeared at 100, 160 and so on up to 2380: (2380 - 100) /
        // 60 + 1 = 39.
        assertEquals(39, world.count(Material.LAVA));
        run("tick 100");
        // After the two-minute speed-up, one more block comes within the next 100 ticks and
        // another within 50 after that.
        assertEquals(40, world.count(Material.LAVA));
        run("tick 50");
        assertEquals(41, world.count(Material.LAVA));

        IslandGenerator island = new IslandGenerator(world, 0, 100, 0, 28);
        island.generate();
        Location chest = island.getChestLocations().get(0);
        // turnBlockToLava leaves both a chest and the barrier floor at y 90 as they were.
        island.turnBlockToLava(chest);
        island.turnBlockToLava(new Location(world, 0, 90, 0));
        assertEquals(Material.CHEST, chest.getBlock().getType());
        assertEquals(Material.BARRIER, world.getBlockAt(0, 90, 0).getType());
    }

    @Test
    void mutationShiftTakesTheOldEffectAndGivesTheNew() {
        MutationManager.Mutation first = mutation(begin("Ann"), "FIRST MUTATION: ");
        // The shift comes 1200 ticks into the game and differs from the first mutation; it removes
        // the old effect and gives the new one a 99999-tick duration.
        MutationManager.Mutation next = mutation(run("tick 1200"), "MUTATION SHIFT: ");
        assertNotEquals(first, next);
        assertNull(player("Ann").getPotionEffect(first.effect));
        assertEquals(99999, player("Ann").getPotionEffect(next.effect).getDuration());
    }

    @Test
    void skyDropsSixGlowingNamedItemsEveryMinute() {
        begin("Ann", "Bob");
        assertFalse(run("tick 1199").contains("SKY DROP"));
        assertTrue(run("tick 1").contains("★ SKY DROP! Items falling — grab them fast!"));
        List<Entity> items = items();
        assertEquals(6, items.size());
        for (Entity item : items) {
            assertTrue(item.isGlowing() && item.isCustomNameVisible());
            assertEquals("§6§l★ SKY DROP ★", item.getCustomName());
            // Every item starts at y 135 and falls at 0.15 a tick.
            assertEquals(135, item.getLocation().getY());
            assertEquals(-0.15, item.getVelocity().getY());
        }
        run("tick 1200");
        // The second drop at tick 2400 adds six more items while the first six are still in the
        // world.
        assertEquals(12, items().size());
    }

    @Test
    void noDamageBetweenPlayersUntilTheGameRuns() {
        run("join Ann", "join Bob");
        assertEquals("hit cancelled", run("hit Ann Bob").strip());
        run("Ann /ralmetix start");
        // A hit during the countdown is still cancelled; it goes through only once the 220 ticks
        // have run.
        assertEquals("hit cancelled", run("hit Ann Bob").strip());
        run("tick 220");
        assertEquals("hit went through", run("hit Ann Bob").strip());
    }

    @Test
    void eliminationsAreAnnouncedAndTheEliminatedWatchAsSpectators() {
        begin("Ann", "Bob", "Cid", "Dan");
        assertTrue(run("die Bob Ann").contains("[broadcast] ✖ Bob was eliminated by Ann (3 left)"));
        // The spectator switch and its message come one tick after the death.
        assertTrue(run("tick 1").contains("[to Bob] You're out! Watch the chaos as a spectator..."));
        assertEquals(GameMode.SPECTATOR, player("Bob").getGameMode());
        // A second death of a player who is already out announces nothing and rewards no kill.
        String again = run("die Bob Ann");
        assertFalse(again.contains("[broadcast]") || again.contains("KILL!"));
        assertTrue(run("die Cid").contains("[broadcast] ✖ Cid touched the lava (2 left)"));
        // A player named as their own killer counts as a lava death and gets no kill.
        String self = run("die Dan Dan");
        assertTrue(self.contains("[broadcast] ✖ Dan touched the lava (1 left)"));
        assertFalse(self.contains("KILL!"));
    }

    @Test
    void killsAreRewardedAndTwoKillsPutABountyThatTheNextKillerClaims() {
        begin("Ann", "Bob", "Cid", "Dan", "Eve");
        Player ann = player("Ann");
        ann.setHealth(10);
        String out = run("die Bob Ann");
        assertTrue(out.contains("[to Ann] KILL! (1 kills) +2 hearts"));
        // A kill gives four health points, or two hearts: 10 becomes 14, with 100 ticks of
        // regeneration.
        assertEquals(14, ann.getHealth());
        assertEquals(100, ann.getPotionEffect(PotionEffectType.REGENERATION).getDuration());
        assertFalse(out.contains("BOUNTY"));

        out = run("die Cid Ann");
        assertTrue(out.contains("BOUNTY PLACED") && out.contains("Ann has 2 kills — they are now the BOUNTY!"));
        // The second kill makes Ann the bounty, marked by glowing for 9999999 ticks.
        assertEquals(9999999, ann.getPotionEffect(PotionEffectType.GLOWING).getDuration());

        player("Dan").setHealth(3);
        out = run("die Ann Dan");
        assertTrue(out.contains("BOUNTY CLAIMED") && out.contains("Dan took down the bounty Ann!"));
        // Killing the bounty heals Dan from 3 to the full 20 and gives him 600 ticks, or 30
        // seconds, of strength and speed.
        assertEquals(20, player("Dan").getHealth());
        assertEquals(600, player("Dan").getPotionEffect(PotionEffectType.STRENGTH).getDuration());
        assertEquals(600, player("Dan").getPotionEffect(PotionEffectType.SPEED).getDuration());

        // Eve's death leaves Dan alone, and the leaderboard still lists the eliminated Ann, ranked
        // above Dan by kills.
        assertTrue(run("die Eve").contains("#1 Ann — 2 kills\n  #2 Dan — 1 kills"));
    }

    @Test
    void whoCountsForTheWinCheck() {
        // Cid joins during the countdown and is in the game; Dan joins once it runs and is not.
        run("join Ann", "join Bob", "Ann /ralmetix start", "join Cid", "tick 220", "join Dan");
        assertFalse(run("quit Bob").contains("SURVIVED"));
        // Since Dan is not counted, Bob leaving still leaves Ann and Cid, and only Cid leaving
        // makes Ann the winner.
        assertTrue(run("quit Cid").contains("Ann SURVIVED THE RALMETIX!"));
    }

    @Test
    void aWinEndsWithTheLeaderboardAndResetsAfter15SecondsWithNoDropsLeft() {
        begin("Ann", "Bob");
        String out = run("die Bob Ann", "tick 1");
        assertTrue(out.contains("FLUXFALL  OVER!") && out.contains("🏆 Ann SURVIVED THE RALMETIX!"));
        assertTrue(out.contains("[to Ann] You are the last one standing. GG!"));
        assertTrue(out.contains("Kill Leaderboard:\n[broadcast] #1 Ann — 1 kills"));
        assertFalse(run("tick 298").contains("Game reset."));
        // The reset comes 300 ticks, or 15 seconds, after the death: 1 tick, then 298, then this
        // one.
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
        // The second game's limit is 12000 ticks, or ten minutes, counted from the end of its own
        // countdown.
        assertFalse(run("tick 11999").contains("TIME'S UP"));
        out = run("tick 1");
        assertTrue(out.contains("TIME'S UP! The island is fully consumed!") && out.contains("NO SURVIVORS"));
        assertTrue(out.contains("Kill Leaderboard:"));
        assertTrue(run("tick 300").contains("Game reset."));
    }

    @Test
    void sidebarShowsTheGameAndGoesWhenAPlayerIsOut() {
        MutationManager.Mutation m = mutation(begin("Ann", "Bob", "Cid", "Dan"), "FIRST MUTATION: ");
        // After 20 ticks the sidebar is up, showing no round played yet.
        run("tick 20");
        assertEquals(List.of("Players left: 4", "Round: 0", "Catastrophe: none yet", "Mutation: " + m.name, "Kills: 0"),
                sidebar("Ann"));
        String out = run("tick 600");
        String shown = sidebar("Ann").get(2);
        assertEquals("Round: 1", sidebar("Ann").get(1));
        // The catastrophe shown is the enum name of the one whose title was printed, with its
        // first letter capital and the rest lower case.
        assertTrue(List.of(CatastropheManager.Catastrophe.values()).stream().anyMatch(c -> out.contains(c.title.replaceAll("§.", ""))
                && shown.equals("Catastrophe: " + c.name().charAt(0) + c.name().substring(1).toLowerCase())), shown);
        run("die Bob Ann", "die Cid Ann", "tick 20");
        List<String> ann = sidebar("Ann");
        // After two kills, Ann's sidebar shows two players left, her two kills and the bounty
        // line, and Bob, who is out, has no sidebar.
        assertEquals(List.of("Players left: 2", "Kills: 2", "★ BOUNTY ON YOU ★"), List.of(ann.get(0), ann.get(4), ann.get(5)));
        assertNull(sidebar("Bob"));
    }

    private List<Entity> items() {
        return world.getEntities().stream().filter(e -> e.getType() == EntityType.ITEM).toList();
    }
}
