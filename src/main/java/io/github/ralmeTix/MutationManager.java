/*
 * Tracks one island-wide potion effect, the mutation, and applies or removes it for a list of
 * player IDs. applyRandom clears the old effects, picks a different mutation at random and gives
 * it to each online player in the list. clear strips every mutation effect type and resets
 * current. getCurrent reports the active mutation, or null after clear or before the first apply.
 */
package io.github.ralmeTix;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MutationManager {

    public enum Mutation {
        SPEED("⚡ Speed Surge", "Everyone moves faster. Dodge the lava!",
              PotionEffectType.SPEED, 1),
        SLOWNESS("🐢 Lead Boots", "Everyone moves like they're wading in mud.",
              PotionEffectType.SLOWNESS, 1),
        JUMP("🌀 Bouncy", "Gravity doesn't like you right now.",
              PotionEffectType.JUMP_BOOST, 4),
        RESISTANCE("🛡 Iron Skin", "Everyone takes less damage from players.",
              PotionEffectType.RESISTANCE, 1),
        WEAKNESS("💀 Fragile", "Everyone hits like a wet noodle.",
              PotionEffectType.WEAKNESS, 1),
        REGEN("❤ Regeneration", "Everyone slowly heals. Fights take longer.",
              PotionEffectType.REGENERATION, 0),
        FEATHER("🪶 Featherweight", "Gravity is optional.",
              PotionEffectType.SLOW_FALLING, 0),
        STRENGTH("💪 Berserker", "Everyone hits harder. Fights are lethal.",
              PotionEffectType.STRENGTH, 1),
        INVISIBILITY("👻 Ghost Mode", "Everyone is partially invisible. Spooky.",
              PotionEffectType.INVISIBILITY, 0);

        public final String name;
        public final String desc;
        public final PotionEffectType effect;
        /**
         * This is a zero-based amplifier, so JUMP's 4 is Jump Boost V and 0 is level I.
         */
        public final int amp;

        Mutation(String name, String desc, PotionEffectType effect, int amp) {
            this.name = name;
            this.desc = desc;
            this.effect = effect;
            this.amp = amp;
        }
    }

    private final Random random = new Random();
    /**
     * Null while no mutation is active.
     */
    private Mutation current = null;

    public Mutation applyRandom(List<UUID> players) {
        // clear() resets current, so remember it to avoid repeating the same mutation
        Mutation previous = current;
        clear(players);
        Mutation[] all = Mutation.values();
        Mutation next;
        // Rerolls until the pick differs from the previous one; with nine values this ends, and
        // when previous is null any value is accepted.
        do { next = all[random.nextInt(all.length)]; }
        while (next == previous);
        current = next;
        for (UUID id : players) {
            Player p = Bukkit.getPlayer(id);
            // Offline players resolve to null and are skipped, so they never receive the effect.
            if (p == null) continue;
            // 99999 ticks is about 83 minutes; the two false flags make the effect non-ambient and
            // hide its particles.
            p.addPotionEffect(new PotionEffect(next.effect, 99999, next.amp, false, false));
        }
        return current;
    }

    public void clear(List<UUID> players) {
        for (UUID id : players) {
            Player p = Bukkit.getPlayer(id);
            if (p == null) continue;
            for (Mutation m : Mutation.values()) {
                // Removes every effect type in the enum, not only the current one, whatever its
                // source, so a Speed or Strength potion from loot is stripped as well.
                p.removePotionEffect(m.effect);
            }
        }
        current = null;
    }

    public Mutation getCurrent() { return current; }
}
