package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/** Stand-in for the Bukkit server API: a player with health, food, a game mode, an inventory,
 * potion effects and a scoreboard. Messages to the player are printed as "[to NAME] text". */
public class Player extends Entity implements CommandSender {

    private final String name;
    private final UUID uuid;
    private double health = 20;
    private int foodLevel = 20;
    private float saturation = 5;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final Inventory inventory = new Inventory(36);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Player killer;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

    /** The UUID comes from the name, as on a server in offline mode. */
    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    @Override
    public void sendMessage(String message) { Bukkit.getServer().print("[to " + name + "] " + message); }

    public double getHealth() { return health; }
    /**
     * Takes any value here, unlike Bukkit, which throws IllegalArgumentException for health below
     * 0 or above the player's maximum health.
     */
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public Inventory getInventory() { return inventory; }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
}
