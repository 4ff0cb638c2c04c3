/*
 * Stocks the island's chests with random items and periodically drops more items from the sky.
 * fillChests and dropFromSky both draw from randomItem, a weighted table built from three item
 * helpers, and all of them share one Random. IslandGenerator supplies the chest locations, world,
 * centre and radius. startSkyDrops returns a repeating task whose lifetime depends on the caller's
 * list of alive player IDs.
 */
package io.github.ralmeTix;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class LootManager {

    private final RalmeTix plugin;
    private final IslandGenerator island;
    private final Random random = new Random();

    public LootManager(RalmeTix plugin, IslandGenerator island) {
        this.plugin = plugin;
        this.island = island;
    }

    public void fillChests() {
        for (Location loc : island.getChestLocations()) {
            // Locations whose block is no longer a chest are skipped instead of failing.
            if (!(loc.getBlock().getState() instanceof Chest chest)) continue;
            // Edits go to a snapshot of the chest's inventory, so nothing reaches the world until
            // chest.update() below writes the state back.
            Inventory inv = chest.getSnapshotInventory();
            inv.clear();
            // Gives 5 to 8 items per chest, since nextInt(4) yields 0 to 3.
            int count = 5 + random.nextInt(4);
            Set<Integer> used = new HashSet<>();
            for (int i = 0; i < count; i++) {
                int slot;
                // Redraws until it finds a free slot among the 27 of a single chest, so no earlier
                // item is overwritten; with at most 8 items the loop ends quickly.
                do { slot = random.nextInt(27); } while (used.contains(slot));
                used.add(slot);
                inv.setItem(slot, randomItem());
            }
            chest.update();
        }
    }

    public ItemStack randomItem() {
        // The roll of 0 to 99 is tested against cumulative thresholds, so each branch's chance is
        // the gap from the previous threshold: diamond sword 5%, the other swords and each potion
        // 10%, each apple 7%, bow 6%, arrows 7%, and steak the remaining 8%. For example, a roll
        // of 70 is past 65 and below 72, so it gives a golden apple.
        int roll = random.nextInt(100);
        if (roll < 5)  return makeSword(Material.DIAMOND_SWORD, "§b⚔ Diamond Sword", 0);
        if (roll < 15) return makeSword(Material.IRON_SWORD,    "§7⚔ Iron Sword", 0);
        if (roll < 25) return makeSword(Material.IRON_SWORD,    "§e⚔ Sharp Iron Sword", 2);
        // Durations are in ticks and amplifiers are zero-based, so 600 and 1 make Speed II for 30
        // seconds.
        if (roll < 35) return makePotion("§e⚡ Speed Potion",   PotionEffectType.SPEED, 600, 1);
        if (roll < 45) return makePotion("§c💪 Strength Potion", PotionEffectType.STRENGTH, 400, 1);
        if (roll < 55) return makePotion("§d❤ Healing Potion",  PotionEffectType.INSTANT_HEALTH, 1, 2);
        if (roll < 65) return makePotion("§b🛡 Resistance Potion", PotionEffectType.RESISTANCE, 400, 1);
        if (roll < 72) return makeItem(Material.GOLDEN_APPLE,   "§6🍎 Golden Apple", 1);
        if (roll < 79) return makeItem(Material.ENCHANTED_GOLDEN_APPLE, "§5🍎 God Apple", 1);
        if (roll < 85) return makeItem(Material.BOW,            "§a🏹 Bow", 1);
        if (roll < 92) return makeItem(Material.ARROW,          "§7Arrow", 12);
        return makeItem(Material.COOKED_BEEF,  "§e🍖 Steak", 6);
    }

    private ItemStack makeSword(Material mat, String name, int sharpness) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        // Zero sharpness means the sword gets no enchantment.
        if (sharpness > 0) item.addEnchantment(Enchantment.SHARPNESS, sharpness);
        return item;
    }

    private ItemStack makePotion(String name, PotionEffectType effect, int duration, int amp) {
        ItemStack item = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) item.getItemMeta();
        meta.setDisplayName(name);
        // Passing true overwrites any existing effect of the same type on the meta.
        meta.addCustomEffect(new PotionEffect(effect, duration, amp), true);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack makeItem(Material mat, String name, int amount) {
        ItemStack item = new ItemStack(mat, amount);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * First drop comes after 1200 ticks (60 s), then one every 60 s. The list is read on each run,
     * so removals by the caller stop the task once it is empty; the caller cancels the returned
     * task when the game resets.
     */
    public BukkitRunnable startSkyDrops(List<UUID> alive) {
        BukkitRunnable task = new BukkitRunnable() {
            public void run() {
                if (alive.isEmpty()) { cancel(); return; }
                dropFromSky();
                Bukkit.broadcastMessage("§6§l★ SKY DROP! §r§eItems falling — grab them fast!");
            }
        };
        task.runTaskTimer(plugin, 20L * 60, 20L * 60);
        return task;
    }

    private void dropFromSky() {
        World w = island.getWorld();
        int cx = island.getCx(), cy = island.getCy(), cz = island.getCz();
        int r = island.getRadius();

        for (int i = 0; i < 6; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            // Distance is uniform along the radius rather than by area, so drops land more often
            // near the centre; subtracting 6 keeps them at least 6 blocks short of the radius.
            double dist = random.nextDouble() * (r - 6);
            // The cast truncates toward zero; for example, dist 10 at angle 0 gives x 10 and z 0,
            // and the +0.5 below centres the drop on that block column.
            int x = (int)(dist * Math.cos(angle));
            int z = (int)(dist * Math.sin(angle));
            Location loc = new Location(w, cx + x + 0.5, cy + 35, cz + z + 0.5);
            Item item = w.dropItem(loc, randomItem());
            // A small downward push starts the fall, and the glow and visible custom name make
            // each drop easy to spot.
            item.setVelocity(new Vector(0, -0.15, 0));
            item.setGlowing(true);
            item.setCustomName("§6§l★ SKY DROP ★");
            item.setCustomNameVisible(true);
        }
    }
}
