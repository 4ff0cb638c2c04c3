package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit server API: blocks live in a map (AIR where nothing is set), each chest
 * block keeps a 27-slot inventory, and what is spawned, dropped or struck is kept as entities. */
public class World {

    private final Map<Long, Material> blocks = new HashMap<>();
    private final Map<Long, Inventory> chests = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private long time;
    private boolean storm;

    private static long key(int x, int y, int z) {
        return ((long) (x & 0xFFFFFF) << 40) | ((long) (z & 0xFFFFFF) << 16) | (y & 0xFFFF);
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(key(x, y, z), Material.AIR); }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(key(x, y, z)); else blocks.put(key(x, y, z), type);
        if (type != Material.CHEST) chests.remove(key(x, y, z));
    }

    public Inventory getChestInventory(int x, int y, int z) {
        return chests.computeIfAbsent(key(x, y, z), k -> new Inventory(27));
    }

    public long count(Material type) { return blocks.values().stream().filter(type::equals).count(); }

    public Entity spawnEntity(Location loc, EntityType type) {
        return add(type == EntityType.TNT ? new TNTPrimed(loc) : new Entity(type, loc));
    }

    public Item dropItem(Location loc, ItemStack item) { return add(new Item(loc, item)); }
    /**
     * Only records a lightning entity here, while a Bukkit strike also deals damage and can start
     * fires.
     */
    public Entity strikeLightning(Location loc) { return add(new Entity(EntityType.LIGHTNING_BOLT, loc)); }
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    private <E extends Entity> E add(E entity) {
        entities.add(entity);
        return entity;
    }

    /**
     * Plays nothing in this stub, whereas Bukkit plays the sound to players near the location.
     */
    public void playSound(Location loc, Sound sound, float volume, float pitch) { }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    public void setTime(long time) { this.time = time; }
    public void setStorm(boolean storm) { this.storm = storm; }
}
