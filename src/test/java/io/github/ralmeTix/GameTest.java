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
