/*
 * Runs one match at a time through the WAITING, COUNTDOWN, RUNNING and ENDING states, reacting to
 * join, quit, death, respawn and damage events and driving play with scheduled Bukkit tasks.
 * startGame builds the island, equips online players and starts a countdown that calls beginGame,
 * which starts the lava, speed-up, warning, catastrophe, mutation, scoreboard, sky drop and
 * time-up tasks. Deaths and quits shrink the alive list of player UUIDs, and checkWin ends the
 * match when one or none remain. Every repeating loop stops itself once the state leaves RUNNING.
 * reset cancels the stored tasks and returns to WAITING after an end or a forced stop.
 */
package io.github.ralmeTix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class GameManager implements Listener {

    private final RalmeTix plugin;
    /**
     * Every repeating task checks this on each run and cancels itself once it is no longer
     * RUNNING; it moves WAITING, COUNTDOWN, RUNNING, ENDING and back to WAITING, or straight to
     * WAITING on forceStop.
     */
    private GameState state = GameState.WAITING;
    /**
     * UUIDs of players still in play. In WAITING it collects joiners, beginGame rebuilds it from
     * everyone online, deaths and quits remove entries, and checkWin decides the result from its
     * size; the same list object is handed to the mutation, catastrophe, sky drop and scoreboard
     * code.
     */
    private final List<UUID> alive = new ArrayList<>();

    private final MutationManager mutations = new MutationManager();
    private final BountyManager bounty = new BountyManager();
    private final FluxScoreboard scoreboard = new FluxScoreboard();

    private IslandGenerator island;
    private CatastropheManager catastrophes;
    private LootManager loot;

    /**
     * Counts catastrophes triggered in the current game, for the scoreboard.
     */
    private int round = 0;
    /**
     * Display names of the latest catastrophe and mutation for the scoreboard; null before the
     * first of each and after reset.
     */
    private String currentCat = null;
    private String currentMut = null;
    /**
     * Handles kept so reset can cancel each task; lavaTask is replaced on every speed-up.
     */
    private BukkitRunnable lavaTask = null;
    private BukkitRunnable skyDropTask = null, timeUpTask = null;
    private BukkitRunnable countdownTask = null, speedUpTask = null, warningTask = null;
    private BukkitRunnable catastropheTask = null, mutationTask = null, resetTask = null;
    /**
     * At 20 ticks a second, 60 means one block every 3 seconds; speedUpTask lowers it by 10 down
     * to 10, and beginGame sets it back to 60.
     */
    private int lavaPeriod = 60; // ticks between lava blocks

    public GameManager(RalmeTix plugin) { this.plugin = plugin; }

    // ── JOIN ──────────────────────────────────────────────────

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        p.sendMessage(" ");
        p.sendMessage("§6§l★ RALMETIX §r§7by Quillmark");
        p.sendMessage("§7The floor turns to lava. Last one standing wins.");
        p.sendMessage("§7Type §e/ralmetix start §7to begin!");
        p.sendMessage(" ");
        // Only joiners while waiting are queued here; players who join during the countdown are
        // picked up when beginGame rebuilds the list from everyone online.
        if (state == GameState.WAITING) alive.add(p.getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // The quitter is removed in any state, but the win check runs only mid-match, so a quit
        // can end a game with one player left.
        alive.remove(e.getPlayer().getUniqueId());
        if (state == GameState.RUNNING) checkWin();
    }

    // ── DEATH ─────────────────────────────────────────────────

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player victim = e.getEntity();
        // Deaths outside a match, or of players already out, change nothing.
        if (state != GameState.RUNNING) return;
        if (!alive.contains(victim.getUniqueId())) return;

        alive.remove(victim.getUniqueId());

        Player killer = victim.getKiller();
        // Only a kill by another player counts for the bounty; self-inflicted and environmental
        // deaths are all announced as touching the lava.
        if (killer != null && !killer.equals(victim)) {
            bounty.onKill(killer, victim);
            Bukkit.broadcastMessage("§c✖ §f" + victim.getName() + " §7was eliminated by §e" + killer.getName() + " §8(" + alive.size() + " left)");
        } else {
            Bukkit.broadcastMessage("§c✖ §f" + victim.getName() + " §7touched the lava §8(" + alive.size() + " left)");
        }
        checkWin();
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        if (state != GameState.RUNNING) return;
        // Anyone respawning mid-match who is not in the alive list becomes a spectator, set one
        // tick later so the change lands after the respawn has been handled.
        if (!alive.contains(p.getUniqueId())) {
            new BukkitRunnable() {
                @Override public void run() {
                    p.setGameMode(GameMode.SPECTATOR);
                    p.sendMessage("§cYou're out! Watch the chaos as a spectator...");
                    scoreboard.clear(p);
                }
            }.runTaskLater(plugin, 1L);
        }
    }

    // ── PVP ALLOWED ──────────────────────────────────────────

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        // Cancels all entity-versus-entity damage, not only player hits, before play starts,
        // including the countdown when players already stand on the island; RUNNING and ENDING
        // allow it.
        if (state == GameState.COUNTDOWN || state == GameState.WAITING) {
            e.setCancelled(true); // no pvp until game starts
        }
    }

    // ── START GAME ────────────────────────────────────────────

    public void startGame() {
        // Only one game at a time: a start during COUNTDOWN, RUNNING or ENDING is refused with a
        // broadcast.
        if (state != GameState.WAITING) {
            Bukkit.broadcastMessage("§cA game is already running!");
            return;
        }
        // The countdown runnable is cancelled when the game resets, as forceStop does.
        state = GameState.COUNTDOWN;
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("\u00a76\u00a7l\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
        Bukkit.broadcastMessage("\u00a76\u00a7l\u2551   FLUXFALL IS STARTING  \u2551");
        Bukkit.broadcastMessage("\u00a76\u00a7l\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
        Bukkit.broadcastMessage("§7Building the island...");

        // Build island
        World w = Bukkit.getWorlds().get(0);
        // Island centred at x 0, z 0 with its surface at y 100 in the first loaded world, radius
        // 28, rebuilt from scratch on every start.
        island = new IslandGenerator(w, 0, 100, 0, 28);
        island.generate();

        catastrophes = new CatastropheManager(plugin, island);
        loot = new LootManager(plugin, island);
        loot.fillChests();

        Bukkit.broadcastMessage("§a§lIsland ready!");

        // Teleport all players to random spawns
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Each online player gets a separate random spawn, full health, food and saturation,
            // and a fresh kit of a wooden sword in slot 0 and 8 bread in slot 1.
            p.teleport(island.getRandomSpawn());
            p.setGameMode(GameMode.SURVIVAL);
            p.setHealth(20);
            p.setFoodLevel(20);
            p.setSaturation(20f);
            p.getInventory().clear();
            p.getInventory().setItem(0, new ItemStack(Material.WOODEN_SWORD));
            p.getInventory().setItem(1, new ItemStack(Material.BREAD, 8));
        }

        // Countdown 10 seconds
        countdownTask = new BukkitRunnable() {
            // Runs once a second after a one-second delay, announcing 10, 5, 3, 2 and 1; on its
            // eleventh run count is 0 and it starts the match, about 11 seconds after startGame.
            int count = 10;
            @Override public void run() {
                // Stopped before the countdown finished
                if (state != GameState.COUNTDOWN) { cancel(); return; }
                if (count <= 0) { beginGame(); cancel(); return; }
                if (count <= 3 || count == 5 || count == 10) {
                    Bukkit.broadcastMessage("§e§lStarting in §6§l" + count + "§e§l...");
                }
                count--;
            }
        };
        countdownTask.runTaskTimer(plugin, 20L, 20L);
    }

    /**
     * Switches to RUNNING and resets the round, lava speed, bounties and the alive list, so
     * everyone online at this moment is in play.
     */
    private void beginGame() {
        state = GameState.RUNNING;
        round = 0;
        lavaPeriod = 60;

        alive.clear();
        bounty.clear();
        for (Player p : Bukkit.getOnlinePlayers()) alive.add(p.getUniqueId());

        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("\u00a7c\u00a7l\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
        Bukkit.broadcastMessage("\u00a7c\u00a7l\u2551  THE FLOOR IS TURNING TO LAVA \u2551");
        Bukkit.broadcastMessage("\u00a7c\u00a7l\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
        Bukkit.broadcastMessage("§7Stay off the ground. Last one alive wins.");
        Bukkit.broadcastMessage("§7Grab §6chests §7and §6sky drops §7for weapons.");
        Bukkit.broadcastMessage("§7Get §c2+ kills §7to get a §6bounty §7placed on you.");
        Bukkit.broadcastMessage(" ");

        // First mutation
        MutationManager.Mutation m = mutations.applyRandom(alive);
        // The first mutation is applied at once; the mutation loop brings the next one 60 seconds
        // later.
        currentMut = m.name;
        Bukkit.broadcastMessage("§b§l✦ FIRST MUTATION: §r§b" + m.name);
        Bukkit.broadcastMessage("  §7" + m.desc);
        Bukkit.broadcastMessage(" ");

        // Start lava
        startLavaLoop();

        // Start catastrophe loop
        startCatastropheLoop();

        // Mutation loop — every 60 seconds
        startMutationLoop();

        // Scoreboard update every second
        startScoreboardLoop();

        // The sky drop task is kept so reset can cancel it; it gets the same alive list, which
        // keeps shrinking as players die.
        skyDropTask = loot.startSkyDrops(alive);

        // Check game over after 10 minutes → full draw
        timeUpTask = new BukkitRunnable() {
            @Override public void run() {
                // 12000 ticks is 10 minutes; if the match is still RUNNING then it ends as a draw,
                // while an earlier win or draw has already moved the state on and this run does
                // nothing.
                if (state == GameState.RUNNING) {
                    Bukkit.broadcastMessage("§4§l★ TIME'S UP! The island is fully consumed! ★");
                    endDraw();
                }
            }
        };
        timeUpTask.runTaskLater(plugin, 12000L); // 10 minutes
    }

    // ── LAVA FLOOR ────────────────────────────────────────────

    private void startLavaLoop() {
        // The first lava task uses the 60-tick period set in beginGame.
        startLavaTask();

        // Speed up lava every 2 minutes
        speedUpTask = new BukkitRunnable() {
            @Override public void run() {
                if (state != GameState.RUNNING) { cancel(); return; }
                // Each 2400-tick run shortens the period by 10: 50 at 2 minutes, 40 at 4, 30 at 6,
                // 20 at 8, reaching 10 on the fifth run, after which nothing changes.
                if (lavaPeriod > 10) {
                    lavaPeriod = Math.max(10, lavaPeriod - 10);
                    // The replacement task starts with its own 100-tick delay, so each speed-up
                    // leaves a 5-second pause before the next block.
                    if (lavaTask != null) lavaTask.cancel();
                    startLavaTask();
                    Bukkit.broadcastMessage("§c§l⚠ The lava is spreading faster! ⚠");
                }
            }
        };
        speedUpTask.runTaskTimer(plugin, 2400L, 2400L); // every 2 min
    }

    private void startLavaTask() {
        // The period of a scheduled runnable cannot be changed, so each speed-up cancels this task
        // and builds a new one with the current lavaPeriod.
        lavaTask = new BukkitRunnable() {
            @Override public void run() {
                if (state != GameState.RUNNING) { cancel(); return; }
                // This is the island's own floor list, so removing the chosen entry means each
                // position is picked at most once, and the loop ends when all are used.
                List<Location> floor = island.getFloorBlocks();
                if (floor.isEmpty()) { cancel(); return; }
                // Pick random floor block and turn to lava
                Location target = floor.get(new Random().nextInt(floor.size()));
                // Air, lava, barrier and chest positions are left unchanged but are still removed
                // from the list.
                island.turnBlockToLava(target);
                floor.remove(target);
            }
        };
        // First block after 100 ticks (5 seconds), then one every lavaPeriod ticks.
        lavaTask.runTaskTimer(plugin, 100L, lavaPeriod);
    }

    // ── CATASTROPHE LOOP ──────────────────────────────────────

    private void startCatastropheLoop() {
        // First warning at 25 seconds
        warningTask = new BukkitRunnable() {
            // First run at 500 ticks and then every 600, so each warning comes 5 seconds before a
            // catastrophe at 600, 1200 and so on.
            @Override public void run() {
                if (state != GameState.RUNNING) { cancel(); return; }
                for (UUID id : alive) {
                    // Offline players in the alive list get null here and are skipped.
                    Player p = Bukkit.getPlayer(id);
                    if (p != null) {
                        p.sendMessage("§e§l⚠ Something is about to happen...");
                        p.getWorld().playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 0.6f);
                    }
                }
            }
        };
        warningTask.runTaskTimer(plugin, 500L, 600L); // every 30 seconds, warns at 25s

        // Trigger catastrophe every 30 seconds
        catastropheTask = new BukkitRunnable() {
            @Override public void run() {
                if (state != GameState.RUNNING) { cancel(); return; }
                // round reads 1 after 30 seconds, 2 after 60, and so on.
                round++;
                CatastropheManager.Catastrophe c = catastrophes.triggerRandom(alive);
                // Keeps the first character of the enum constant name and lowercases the rest, so
                // a name like ABC_DEF shows as Abc_def.
                currentCat = c.name().charAt(0) + c.name().substring(1).toLowerCase();
            }
        };
        catastropheTask.runTaskTimer(plugin, 600L, 600L); // every 30 seconds
    }

    // ── MUTATION LOOP ─────────────────────────────────────────

    private void startMutationLoop() {
        // Every 1200 ticks (60 seconds) a new mutation replaces the shown one, starting a minute
        // after the first one from beginGame.
        mutationTask = new BukkitRunnable() {
            @Override public void run() {
                if (state != GameState.RUNNING) { cancel(); return; }
                MutationManager.Mutation m = mutations.applyRandom(alive);
                currentMut = m.name;
                Bukkit.broadcastMessage(" ");
                Bukkit.broadcastMessage("§b§l✦ MUTATION SHIFT: §r§b" + m.name);
                Bukkit.broadcastMessage("  §7" + m.desc);
                Bukkit.broadcastMessage(" ");
            }
        };
        mutationTask.runTaskTimer(plugin, 1200L, 1200L); // every 60 seconds
    }

    // ── SCOREBOARD LOOP ───────────────────────────────────────

    private void startScoreboardLoop() {
        // Pushes the alive list, round, latest names and bounties to the scoreboard once a second.
        new BukkitRunnable() {
            @Override public void run() {
                if (state != GameState.RUNNING) { cancel(); return; }
                scoreboard.update(alive, round, currentCat, currentMut, bounty);
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    // ── WIN / DRAW ────────────────────────────────────────────

    private void checkWin() {
        // Exactly one left wins, none left is a draw, two or more continue; with a single starter,
        // that player's death empties the list and gives a draw.
        if (alive.size() == 1) {
            Player winner = Bukkit.getPlayer(alive.get(0));
            endWin(winner);
        } else if (alive.isEmpty()) {
            endDraw();
        }
    }

    private void endWin(Player winner) {
        // The ENDING guard makes a second end call do nothing, so a win and the time-up draw
        // cannot both run; setting ENDING also makes each loop cancel itself on its next run.
        if (state == GameState.ENDING) return;
        state = GameState.ENDING;
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("\u00a76\u00a7l\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
        Bukkit.broadcastMessage("\u00a76\u00a7l\u2551       FLUXFALL  OVER!        \u2551");
        Bukkit.broadcastMessage("\u00a76\u00a7l\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
        // winner is null when getPlayer finds no online player for the last UUID; then only the
        // banner and leaderboard are shown.
        if (winner != null) {
            Bukkit.broadcastMessage("§e§l🏆 " + winner.getName() + " §6§lSURVIVED THE RALMETIX!");
            winner.sendMessage("§a§lYou are the last one standing. GG!");
        }
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("§e§lKill Leaderboard:");
        Bukkit.broadcastMessage(bounty.getLeaderboard());
        Bukkit.broadcastMessage(" ");
        for (Player p : Bukkit.getOnlinePlayers())
            p.getWorld().playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
        // Resets after 300 ticks (15 seconds); the task is stored so a forced stop in the meantime
        // can cancel it.
        resetTask = new BukkitRunnable() {
            @Override public void run() { reset(); }
        };
        resetTask.runTaskLater(plugin, 300L);
    }

    private void endDraw() {
        // Same guard and 15-second reset as endWin, without the winner lines or sound.
        if (state == GameState.ENDING) return;
        state = GameState.ENDING;
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("§c§l★ THE LAVA CONSUMED EVERYONE. NO SURVIVORS. ★");
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("§e§lKill Leaderboard:");
        Bukkit.broadcastMessage(bounty.getLeaderboard());
        resetTask = new BukkitRunnable() {
            @Override public void run() { reset(); }
        };
        resetTask.runTaskLater(plugin, 300L);
    }

    // ── STOP / RESET ──────────────────────────────────────────

    public void forceStop() {
        // Nothing to stop while waiting; in any other state, including the countdown and the
        // ending pause, it resets at once.
        if (state == GameState.WAITING) return;
        Bukkit.broadcastMessage("§c§lGame force stopped by admin.");
        reset();
    }

    private void reset() {
        // With WAITING set first, any loop that runs once more sees a non-RUNNING state and
        // cancels itself.
        state = GameState.WAITING;
        round = 0;
        currentCat = null;
        currentMut = null;
        alive.clear();
        bounty.clear();
        mutations.clear(new ArrayList<>());
        // The countdown, the lava, speed-up, warning, catastrophe, mutation and sky drop loops, and
        // the time-up and end tasks are cancelled here, as they would run on into the next game.
        // The scoreboard loop cancels itself on its next run, once it sees the state is no longer
        // RUNNING.
        if (lavaTask != null) lavaTask.cancel();
        if (skyDropTask != null) skyDropTask.cancel();
        if (timeUpTask != null) timeUpTask.cancel();
        if (countdownTask != null) countdownTask.cancel();
        if (speedUpTask != null) speedUpTask.cancel();
        if (warningTask != null) warningTask.cancel();
        if (catastropheTask != null) catastropheTask.cancel();
        if (mutationTask != null) mutationTask.cancel();
        if (resetTask != null) resetTask.cancel();
        // Everyone online returns to survival and is queued in alive for the next start, as onJoin
        // does in WAITING.
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.setGameMode(GameMode.SURVIVAL);
            scoreboard.clear(p);
            alive.add(p.getUniqueId());
        }
        Bukkit.broadcastMessage("§7Game reset. Type §e/ralmetix start §7to play again!");
    }

    /**
     * True only in RUNNING; COUNTDOWN and ENDING count as not running.
     */
    public boolean isGameRunning() { return state == GameState.RUNNING; }
}
