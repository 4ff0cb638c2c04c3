/*
 * Builds a round floating island in a given world around a centre point and keeps lists of its
 * surface blocks and chest positions for the game to use. generate must run first: it clears the
 * space, lays layered ground, adds trees, raised stone platforms with chests and a barrier ring
 * and floor, records the surface layer and fixes world rules. The floor list it hands out is the
 * live internal list, so entries removed by callers are gone here too. Tree heights and spawn
 * positions draw on one shared Random.
 */
package io.github.ralmeTix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class IslandGenerator {

    private final World world;
    private final int cx, cy, cz;
    private final int radius;
    private final Random random = new Random();
    /**
     * Surface positions filled by cacheFloor; empty until generate runs.
     */
    private final List<Location> floorBlocks = new ArrayList<>();
    /**
     * After generate it holds nine positions: the eight platform chests in order, then the centre
     * one.
     */
    private final List<Location> chestLocations = new ArrayList<>();

    public IslandGenerator(World world, int cx, int cy, int cz, int radius) {
        this.world = world;
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
        this.radius = radius;
    }

    /**
     * Order matters: placeBarrier runs after clearArea, whose box would wipe it, and cacheFloor
     * reads the surface after all building is done.
     */
    public void generate() {
        clearArea();
        generateBase();
        generateTrees();
        generateRaisedPlatforms();
        placeBarrier();
        cacheFloor();
        setupWorld();
    }

    private void clearArea() {
        // The box reaches 12 blocks past the radius and from 15 below to 35 above the surface,
        // covering the barrier wall (radius + 4, up to cy + 30) and barrier floor (cy - 10); the
        // false flag here and in every setType skips physics updates.
        for (int x = cx - radius - 12; x <= cx + radius + 12; x++)
            for (int y = cy - 15; y <= cy + 35; y++)
                for (int z = cz - radius - 12; z <= cz + radius + 12; z++)
                    world.getBlockAt(x, y, z).setType(Material.AIR, false);
    }

    private void generateBase() {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                double dist = Math.sqrt(x * x + z * z);
                if (dist > radius) continue;

                // Noise-based height for terrain variation
                double noise = Math.sin(x * 0.3) * Math.cos(z * 0.3) * 2;
                // Depth falls from 8 at the centre towards 0 at the rim, shifted by noise between
                // -2 and 2 and never below 2. At the centre noise is 0, so depth is 8: surface at
                // 0, dirt from -1 to -3, stone from -4 to -7, deepslate at -8; a rim column gets
                // depth 2, only surface and dirt.
                int depth = (int)(8.0 * (1 - dist / radius) + noise);
                depth = Math.max(2, depth);

                for (int y = -depth; y <= 0; y++) {
                    Block b = world.getBlockAt(cx + x, cy + y, cz + z);
                    // With radius 28 the surface is grass below distance 20, coarse dirt from 20
                    // to 24 and gravel from 24 out.
                    if (y == 0) {
                        // Surface — grass near center, coarse dirt then gravel toward the edge
                        if (dist >= radius - 4)       b.setType(Material.GRAVEL,     false);
                        else if (dist >= radius - 8)  b.setType(Material.COARSE_DIRT, false);
                        else                          b.setType(Material.GRASS_BLOCK,  false);
                    } else if (y >= -3) {
                        b.setType(Material.DIRT, false);
                    } else if (y >= -depth + 1) {
                        b.setType(Material.STONE, false);
                    } else {
                        // Only the bottom block of a column, and only when depth is at least 4, is
                        // deepslate.
                        b.setType(Material.DEEPSLATE, false);
                    }
                }
            }
        }
    }

    private void generateTrees() {
        // Fixed tree positions relative to the center
        int[][] spots = {
            {-13,-7},{13,-7},{-7,13},{7,-13},
            {-10,10},{10,-10},{-16,2},{16,-2},
            {2,-16},{-2,16},{-12,-12},{12,12},
            {0,-14},{0,14},{-14,0},{14,0}
        };
        for (int[] s : spots) {
            double dist = Math.sqrt(s[0]*s[0] + s[1]*s[1]);
            // The limit is radius - 5, 23 at radius 28, and every listed spot lies within about
            // 17, so all 16 trees are placed at that radius.
            if (dist > radius - 5) continue;
            // Trunks start one block above the surface.
            placeTree(cx + s[0], cy + 1, cz + s[1]);
        }
    }

    private void placeTree(int x, int y, int z) {
        // Trunk of 5 to 8 logs; leaves fill a disc of radius 2.5, a 5 by 5 square without its
        // corners, on the layers h - 2 to h + 2, only where the block is still air, so trunk logs
        // are not overwritten.
        int h = 5 + random.nextInt(4);
        for (int i = 0; i < h; i++) world.getBlockAt(x, y + i, z).setType(Material.OAK_LOG, false);
        for (int lx = -2; lx <= 2; lx++)
            for (int lz = -2; lz <= 2; lz++)
                for (int ly = h-2; ly <= h+2; ly++) {
                    double d = Math.sqrt(lx*lx + lz*lz);
                    if (d <= 2.5) {
                        Block leaf = world.getBlockAt(x + lx, y + ly, z + lz);
                        if (leaf.getType() == Material.AIR)
                            leaf.setType(Material.OAK_LEAVES, false);
                    }
                }
        world.getBlockAt(x, y + h + 1, z).setType(Material.OAK_LEAVES, false);
    }

    private void generateRaisedPlatforms() {
        // 8 raised stone platforms with chests around the island
        chestLocations.clear();
        // chestLocations is cleared above so a second generate does not keep old entries.
        for (int i = 0; i < 8; i++) {
            // Platforms sit every 45 degrees at distance radius - 6 (22 at radius 28); the int
            // casts truncate, so the 45-degree one lands at 15, 15 rather than 15.56, 15.56.
            double angle = (i / 8.0) * 2 * Math.PI;
            int dist = radius - 6;
            int px = cx + (int)(dist * Math.cos(angle));
            int pz = cz + (int)(dist * Math.sin(angle));
            // Platform 5 above the surface on a wall pillar from cy + 1 to cy + 4, with its chest
            // at cy + 6.
            int py = cy + 5;

            // 3x3 platform
            for (int x = -1; x <= 1; x++)
                for (int z = -1; z <= 1; z++)
                    world.getBlockAt(px + x, py, pz + z).setType(Material.STONE_BRICKS, false);

            // Pillar up to platform
            for (int y = cy + 1; y < py; y++)
                world.getBlockAt(px, y, pz).setType(Material.STONE_BRICK_WALL, false);

            // Chest on platform
            world.getBlockAt(px, py + 1, pz).setType(Material.CHEST, false);
            chestLocations.add(new Location(world, px, py + 1, pz));
        }

        // Center tower platform
        for (int y = cy + 1; y <= cy + 8; y++)
            for (int x = -2; x <= 2; x++)
                for (int z = -2; z <= 2; z++)
                    world.getBlockAt(cx + x, y, cz + z).setType(Material.STONE_BRICKS, false);

        // Center top platform with chest
        world.getBlockAt(cx, cy + 9, cz).setType(Material.CHEST, false);
        // The tower is solid 5 by 5 from cy + 1 to cy + 8, so this chest at cy + 9 sits on top of
        // it.
        chestLocations.add(new Location(world, cx, cy + 9, cz));
    }

    private void placeBarrier() {
        // Invisible barrier wall so players cant fall off
        int wallRadius = radius + 4;
        // Wall at radius + 4 (32 at radius 28), one column per whole degree from cy - 8 to cy +
        // 30, where a degree spans about 0.56 blocks of arc; the barrier disc at cy - 10 below
        // uses the same radius.
        for (int angle = 0; angle < 360; angle++) {
            double rad = Math.toRadians(angle);
            int x = cx + (int)(wallRadius * Math.cos(rad));
            int z = cz + (int)(wallRadius * Math.sin(rad));
            for (int y = cy - 8; y <= cy + 30; y++) {
                world.getBlockAt(x, y, z).setType(Material.BARRIER, false);
            }
        }
        // Floor barrier so nobody falls through
        for (int x = -wallRadius; x <= wallRadius; x++)
            for (int z = -wallRadius; z <= wallRadius; z++)
                if (Math.sqrt(x*x+z*z) <= wallRadius)
                    world.getBlockAt(cx + x, cy - 10, cz + z).setType(Material.BARRIER, false);
    }

    private void cacheFloor() {
        // Records only the y = cy layer inside the circle, skipping air and lava; trees, pillars
        // and the tower all start at cy + 1, so the surface blocks stay intact.
        floorBlocks.clear();
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++) {
                if (Math.sqrt(x*x+z*z) > radius) continue;
                Block b = world.getBlockAt(cx + x, cy, cz + z);
                if (b.getType() != Material.AIR && b.getType() != Material.LAVA)
                    floorBlocks.add(b.getLocation());
            }
    }

    private void setupWorld() {
        // Time is fixed at 6000 with the daylight and weather cycles off so it stays as set; mob
        // spawning is off, fall and fire damage are on.
        world.setTime(6000);
        world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
        world.setGameRule(GameRule.DO_MOB_SPAWNING, false);
        world.setGameRule(GameRule.DO_WEATHER_CYCLE, false);
        world.setGameRule(GameRule.FALL_DAMAGE, true);
        world.setGameRule(GameRule.FIRE_DAMAGE, true);
        world.setStorm(false);
    }

    // ── Public API ────────────────────────────────────────────

    public Location getRandomSpawn() {
        double angle = random.nextDouble() * 2 * Math.PI;
        // Distance is uniform from 8 up to radius - 4 (8 to 24 at radius 28), which keeps spawns
        // off the 5 by 5 centre tower and within the island.
        double dist  = 8 + random.nextDouble() * (radius - 12);
        int x = cx + (int)(dist * Math.cos(angle));
        int z = cz + (int)(dist * Math.sin(angle));
        // Block-centred at cy + 3, a little above the surface block at cy.
        return new Location(world, x + 0.5, cy + 3, z + 0.5);
    }

    public Location getRandomFloorBlock() {
        // Falls back to the centre when the floor list is empty, so callers always get a location.
        if (floorBlocks.isEmpty()) return getCenter();
        return floorBlocks.get(random.nextInt(floorBlocks.size()));
    }

    public void turnBlockToLava(Location loc) {
        Block b = loc.getBlock();
        // Air, lava, barriers and chests are left untouched; anything else at the location becomes
        // lava.
        if (b.getType() == Material.AIR || b.getType() == Material.LAVA
                || b.getType() == Material.BARRIER || b.getType() == Material.CHEST) return;
        b.setType(Material.LAVA, false);
    }

    /**
     * Returns the internal list itself, not a copy, so removals by the caller change what
     * getRandomFloorBlock and later calls see.
     */
    public List<Location> getFloorBlocks()    { return floorBlocks; }
    public List<Location> getChestLocations() { return chestLocations; }
    public Location getCenter() { return new Location(world, cx + 0.5, cy + 2, cz + 0.5); }
    public World getWorld()     { return world; }
    public int getCx()          { return cx; }
    public int getCy()          { return cy; }
    public int getCz()          { return cz; }
    public int getRadius()      { return radius; }
}
