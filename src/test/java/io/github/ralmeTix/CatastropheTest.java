/*
 * Drives catastrophes through the host in two ways. One test plays the game clock and counts
 * warnings and announcements. The other calls CatastropheManager.triggerRandom directly on a
 * freshly generated island and checks each kind's effect on the world and on two players. Before
 * each trigger the players are moved back, their effects are removed and the entity total is
 * noted, so each check sees only that trigger's work. At 20 ticks a second, 500 ticks is the
 * 25-second warning and 600 ticks the 30-second period.
 */
package io.github.ralmeTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import io.github.ralmeTix.CatastropheManager.Catastrophe;

class CatastropheTest extends HostTest {

    @Test
    void aWarningAt25SecondsThenACatastropheEvery30() {
        begin("Ann");
        // Ticks count from the game's first tick, so 499 more leaves the clock one tick short of
        // the warning.
        assertFalse(run("tick 499").contains("Something"));
        assertTrue(run("tick 1").contains("[to Ann] ⚠ Something is about to happen..."));
        // Splitting on a run of thirty box-drawing dashes counts those runs, and an announced
        // catastrophe prints two of them, so 2 here means exactly one catastrophe at tick 600.
        assertEquals(2, run("tick 100").split("─".repeat(30)).length - 1);
        // Another 600 ticks reach 1100 for the second warning and 1200 for the second catastrophe.
        String out = run("tick 600");
        assertTrue(out.contains("[to Ann] ⚠ Something is about to happen..."));
        assertEquals(2, out.split("─".repeat(30)).length - 1);
    }

    @Test
    void eachCatastropheDoesItsWorkAndNoneComesTwiceInARow() {
        run("join Ann", "join Bob");
        List<Player> players = List.of(player("Ann"), player("Bob"));
        List<UUID> alive = players.stream().map(Player::getUniqueId).toList();
        IslandGenerator island = new IslandGenerator(world, 0, 100, 0, 28);
        island.generate();
        CatastropheManager catastrophes = new CatastropheManager(plugin, island);
        Set<Catastrophe> seen = EnumSet.noneOf(Catastrophe.class);
        Catastrophe last = null;
        // Draws up to 200 times and stops once every kind has been seen; a draw equal to the one
        // before fails at once.
        for (int i = 0; i < 200 && seen.size() < Catastrophe.values().length; i++) {
            for (Player p : players) {
                // Ann goes to x 5.5 and Bob to x -5.5, both at y 120, above the island floor at y
                // 100.
                p.teleport(new Location(world, p == players.get(0) ? 5.5 : -5.5, 120, 0.5));
                for (PotionEffect e : p.getActivePotionEffects()) p.removePotionEffect(e.getType());
            }
            long entities = world.getEntities().size();
            Catastrophe c = catastrophes.triggerRandom(alive);
            assertNotEquals(last, c);
            switch (c) {
                case METEOR -> {
                    run("tick 80");
                    // The TNT arrives only after 80 ticks, and spawned counts only the new
                    // entities, which must be exactly ten.
                    assertEquals(10, spawned(EntityType.TNT, entities));
                }
                case FIRESTORM -> {
                    long fire = world.count(Material.FIRE), grounded = 0;
                    for (int x = -28; x <= 28; x++) for (int z = -28; z <= 28; z++) for (int y = 101; y <= 115; y++)
                        if (world.getBlockAt(x, y, z).getType() == Material.FIRE
                                && world.getBlockAt(x, y - 1, z).getType() != Material.AIR) grounded++;
                    assertTrue(fire > 0);
                    // fire equals grounded only if every fire block in the world lies inside the
                    // island's box and rests on a non-air block.
                    assertEquals(fire, grounded);
                    run("tick 200");
                    assertEquals(0, world.count(Material.FIRE));
                }
                case FLOOD -> {
                    assertTrue(world.count(Material.WATER) > 0);
                    run("tick 300");
                    assertEquals(0, world.count(Material.WATER));
                }
                case DARKNESS -> {
                    has(players, PotionEffectType.DARKNESS, PotionEffectType.BLINDNESS);
                    assertEquals(4, spawned(EntityType.ZOMBIE, entities));
                }
                case POISON -> has(players, PotionEffectType.POISON, PotionEffectType.NAUSEA);
                case LIGHTNING -> assertEquals(15, spawned(EntityType.LIGHTNING_BOLT, entities));
                case WINDY -> {
                    has(players, PotionEffectType.SLOW_FALLING);
                    for (Player p : players) assertTrue(p.getVelocity().getY() >= 0.8);
                }
            }
            seen.add(c);
            last = c;
        }
        assertEquals(EnumSet.allOf(Catastrophe.class), seen);
    }

    private long spawned(EntityType type, long before) {
        // Skipping the first before entities leaves only those added since the count was taken.
        return world.getEntities().stream().skip(before).filter(e -> e.getType() == type).count();
    }

    private static void has(List<Player> players, PotionEffectType... types) {
        for (Player p : players) for (PotionEffectType t : types) assertNotNull(p.getPotionEffect(t), p.getName() + " " + t);
    }
}
