/*
 * Runs hazard events on the island that IslandGenerator describes. triggerRandom picks one of
 * seven catastrophes, never the one picked last, and broadcasts it. It then dispatches to a
 * handler that either spawns hazards around the island centre or affects each online player in the
 * alive list. Block changes are recorded and undone later by BukkitRunnable tasks scheduled on the
 * plugin.
 */
package io.github.ralmeTix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CatastropheManager {

    private final RalmeTix plugin;
    private final IslandGenerator island;

    /**
     * Each constant carries the title and description that announce broadcasts. A new constant
     * also needs a case in trigger, or it is announced with no effect.
     */
    public enum Catastrophe {
        METEOR(    "§6§l☄ METEOR SHOWER",    "§eTNT raining from the sky — MOVE!"),
        FIRESTORM("§c§l🔥 FIRESTORM",         "§cFire everywhere — don't stop moving!"),
        FLOOD(    "§b§l🌊 FLOOD",             "§bWater rushes in — the lava fights back!"),
        DARKNESS( "§8§l🌑 DARKNESS",          "§8You can't see. Something is coming."),
        POISON(   "§2§l☠ POISON CLOUD",       "§2The air is toxic. Find a chest!"),
        LIGHTNING(  "§e§l⚡ LIGHTNING STORM",  "§eLightning strikes everywhere!"),
        WINDY(      "§f§l💨 WIND BLAST",      "§fEveryone gets launched into the air!");

        public final String title, desc;
        Catastrophe(String t, String d) { title = t; desc = d; }
    }

    private final Random random = new Random();
    /**
     * Last catastrophe picked, kept across calls so triggerRandom can avoid a repeat; null before
     * the first call.
     */
    private Catastrophe last = null;

    public CatastropheManager(RalmeTix plugin, IslandGenerator island) {
        this.plugin = plugin;
        this.island = island;
    }

    public Catastrophe triggerRandom(List<UUID> alive) {
        // With seven constants, each draw repeats the last one with probability 1/7, so the loop
        // ends quickly.
        Catastrophe[] all = Catastrophe.values();
        Catastrophe next;
        // never pick the same catastrophe twice in a row
        do { next = all[random.nextInt(all.length)]; } while (next == last);
        last = next;
        announce(next, alive);
        trigger(next, alive);
        return next;
    }

    private void announce(Catastrophe c, List<UUID> alive) {
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("\u00a77\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        Bukkit.broadcastMessage("    " + c.title);
        Bukkit.broadcastMessage("    " + c.desc);
        Bukkit.broadcastMessage("\u00a77\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        Bukkit.broadcastMessage(" ");
        for (UUID id : alive) {
            Player p = Bukkit.getPlayer(id);
            if (p != null) p.getWorld().playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.5f, 0.5f);
        }
    }

    private void trigger(Catastrophe c, List<UUID> alive) {
        switch (c) {
            case METEOR:     meteor(alive);      break;
            case FIRESTORM:  firestorm(alive);   break;
            case FLOOD:      flood(alive);        break;
            case DARKNESS:   darkness(alive);     break;
            case POISON:     poison(alive);       break;
            case LIGHTNING:  lightning(alive);    break;
            case WINDY:      windy(alive);        break;
        }
    }

    private void meteor(List<UUID> alive) {
        World w = island.getWorld();
        int cx = island.getCx(), cy = island.getCy(), cz = island.getCz(), r = island.getRadius();
        // Five waves of two TNT each are scheduled 0, 20, 40, 60 and 80 ticks ahead, which is one
        // wave per second and ten TNT in all.
        for (int wave = 0; wave < 5; wave++) {
            new BukkitRunnable() { public void run() {
                for (int i = 0; i < 2; i++) {
                    double angle = random.nextDouble() * 2 * Math.PI;
                    // Landing points stay within r - 4 blocks of the centre. Casting to int
                    // truncates toward zero, so an offset of -2.7 becomes -2.
                    double dist  = random.nextDouble() * (r - 4);
                    int x = (int)(dist * Math.cos(angle));
                    int z = (int)(dist * Math.sin(angle));
                    // TNT appears 30 blocks above the centre level and falls while its fuse of 40
                    // to 59 ticks burns.
                    TNTPrimed tnt = (TNTPrimed) w.spawnEntity(
                            new Location(w, cx + x + 0.5, cy + 30, cz + z + 0.5), EntityType.TNT);
                    tnt.setFuseTicks(40 + random.nextInt(20));
                }
            }}.runTaskLater(plugin, wave * 20L);
        }
    }

    private void firestorm(List<UUID> alive) {
        World w = island.getWorld();
        int cx = island.getCx(), cy = island.getCy(), cz = island.getCz(), r = island.getRadius();
        List<Location> placed = new ArrayList<>();
        // Picks forty random columns within r - 2 of the centre. A column with no air above a
        // non-air block between cy+15 and cy gets no fire.
        for (int i = 0; i < 40; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double dist  = random.nextDouble() * (r - 2);
            int x = (int)(dist*Math.cos(angle)), z = (int)(dist*Math.sin(angle));
            for (int y = cy+15; y >= cy; y--) {
                Block b = w.getBlockAt(cx+x, y, cz+z);
                // Fire goes on the first air from the top that stands on a block.
                if (b.getType() == Material.AIR && w.getBlockAt(cx+x, y-1, cz+z).getType() != Material.AIR) { b.setType(Material.FIRE, false); placed.add(b.getLocation()); break; }
            }
        }
        // After 200 ticks (ten seconds), each recorded spot is cleared only if it still holds
        // fire, so blocks changed in the meantime are left alone.
        new BukkitRunnable() { public void run() {
            for (Location loc : placed) if (loc.getBlock().getType() == Material.FIRE)
                loc.getBlock().setType(Material.AIR, false);
        }}.runTaskLater(plugin, 200L);
    }

    private void flood(List<UUID> alive) {
        World w = island.getWorld();
        int cx = island.getCx(), cy = island.getCy(), cz = island.getCz(), r = island.getRadius();
        List<Location> placed = new ArrayList<>();
        // Scans the square around the centre but keeps only columns within r - 2. For example,
        // with r = 10 the cell (8, 1) is about 8.06 out, so it is skipped.
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
            if (Math.sqrt(x*x+z*z) > r - 2) continue;
            // Water fills the lowest air block from cy+1 to cy+3. Passing false to setType skips
            // the physics update for that block.
            for (int y = cy + 1; y <= cy + 3; y++) {
                Block b = w.getBlockAt(cx+x, y, cz+z);
                if (b.getType() == Material.AIR) { b.setType(Material.WATER, false); placed.add(b.getLocation()); break; }
            }
        }
        for (UUID id : alive) { Player p = Bukkit.getPlayer(id); if (p!=null) p.getWorld().playSound(p.getLocation(), Sound.WEATHER_RAIN, 1.0f, 0.7f); }
        // After 300 ticks (15 seconds), recorded cells that still hold water are emptied.
        new BukkitRunnable() { public void run() {
            for (Location loc : placed) if (loc.getBlock().getType() == Material.WATER)
                loc.getBlock().setType(Material.AIR, false);
        }}.runTaskLater(plugin, 300L);
    }

    private void darkness(List<UUID> alive) {
        for (UUID id : new ArrayList<>(alive)) {
            Player p = Bukkit.getPlayer(id); if (p == null) continue;
            // Darkness lasts 200 ticks and blindness only 100, so vision returns in two steps.
            p.addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS,  200, 0, false, false));
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 0, false, false));
            for (int i = 0; i < 2; i++) {
                // Offsets run from -3 to 3 on each axis. A zombie spawns only if that block at the
                // player's foot level is air, so each player gets zero to two.
                int ox = random.nextInt(7)-3, oz = random.nextInt(7)-3;
                Location spawn = p.getLocation().add(ox, 0, oz);
                if (spawn.getBlock().getType() == Material.AIR)
                    p.getWorld().spawnEntity(spawn, EntityType.ZOMBIE);
            }
            p.getWorld().playSound(p.getLocation(), Sound.AMBIENT_CAVE, 1.0f, 0.5f);
        }
    }

    private void poison(List<UUID> alive) {
        for (UUID id : new ArrayList<>(alive)) {
            Player p = Bukkit.getPlayer(id); if (p == null) continue;
            p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 160, 0, false, false));
            p.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA,  100, 0, false, false));
            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_WITCH_AMBIENT, 1.0f, 1.0f);
        }
    }

    private void lightning(List<UUID> alive) {
        World w = island.getWorld();
        int cx = island.getCx(), cy = island.getCy(), cz = island.getCz(), r = island.getRadius();
        for (int i = 0; i < 15; i++) {
            // Fifteen strikes spread over the full radius, 10 blocks above the centre level.
            double angle = random.nextDouble()*2*Math.PI, dist = random.nextDouble()*r;
            int x = (int)(dist*Math.cos(angle)), z = (int)(dist*Math.sin(angle));
            w.strikeLightning(new Location(w, cx+x+0.5, cy+10, cz+z+0.5));
        }
    }

    private void windy(List<UUID> alive) {
        for (UUID id : new ArrayList<>(alive)) {
            Player p = Bukkit.getPlayer(id); if (p == null) continue;
            // Pushes each player 1.2 to 2.0 in a random horizontal direction and 0.8 to 1.2
            // upward. For example, angle 0 and power 1.5 give velocity (1.5, y, 0).
            double angle = random.nextDouble()*2*Math.PI, power = 1.2 + random.nextDouble()*0.8;
            p.setVelocity(new Vector(Math.cos(angle)*power, 0.8+random.nextDouble()*0.4, Math.sin(angle)*power));
            // Slow falling for 60 ticks (three seconds) softens the landing after the launch.
            p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 60, 0, false, false));
            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.0f, 0.5f);
        }
    }
}
