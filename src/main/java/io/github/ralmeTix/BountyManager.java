/*
 * Keeps each player's kill count for one game and at most one bounty holder. onKill heals the
 * killer and counts the kill. It then either pays out when the victim holds the bounty, or moves
 * the bounty to a killer with two or more kills. isBounty, getKills and getLeaderboard read this
 * shared state, and clear resets it.
 */
package io.github.ralmeTix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BountyManager {

    private final Map<UUID, Integer> kills = new HashMap<>();
    /**
     * UUID of the current bounty holder, or null when nobody holds it.
     */
    private UUID bountyTarget = null;

    public void onKill(Player killer, Player victim) {
        int k = kills.getOrDefault(killer.getUniqueId(), 0) + 1;
        kills.put(killer.getUniqueId(), k);

        killer.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 1, false, false));
        // Adds 4 health points (two hearts), capped at 20, so a killer on 17 ends at 20.
        killer.setHealth(Math.min(killer.getHealth() + 4, 20));
        killer.sendMessage("§c§lKILL! §r§7(" + k + " kills) §a+2 hearts");

        // Returning early means the kill that claims the bounty never makes the killer the new
        // bounty, even at two or more kills.
        if (victim.getUniqueId().equals(bountyTarget)) { claimBounty(killer, victim); return; }

        // Example: a killer with one kill gets another, so k becomes 2 and the bounty moves to
        // them. A holder who keeps killing is skipped, so the announcement is not repeated.
        if (k >= 2 && !killer.getUniqueId().equals(bountyTarget)) {
            // The previous bounty, if any, stops glowing.
            Player previous = bountyTarget == null ? null : Bukkit.getPlayer(bountyTarget);
            if (previous != null) previous.removePotionEffect(PotionEffectType.GLOWING);
            bountyTarget = killer.getUniqueId();
            // Glowing lasts 9999999 ticks, so in practice it lasts until claimBounty or a new
            // bounty removes it.
            killer.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 9999999, 0, false, false));
            Bukkit.broadcastMessage(" ");
            Bukkit.broadcastMessage("§6§l★ BOUNTY PLACED ★");
            Bukkit.broadcastMessage("§e" + killer.getName() + " §7has §c" + k + " kills §7— they are now the BOUNTY!");
            Bukkit.broadcastMessage("§7Eliminate them for §6Strength + Speed + Regen§7!");
            Bukkit.broadcastMessage(" ");
        }
    }

    private void claimBounty(Player killer, Player victim) {
        bountyTarget = null;
        victim.removePotionEffect(PotionEffectType.GLOWING);
        // Amplifier 1 is level II, and 600 ticks are 30 seconds at 20 ticks per second.
        killer.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH,   600, 1, false, false));
        killer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,      600, 1, false, false));
        killer.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 400, 2, false, false));
        killer.setHealth(20);
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage("§6§l★ BOUNTY CLAIMED ★");
        Bukkit.broadcastMessage("§e" + killer.getName() + " §7took down the bounty §c" + victim.getName() + "§7!");
        Bukkit.broadcastMessage("§6Reward: Full health + Strength II + Speed II + Regen III!");
        Bukkit.broadcastMessage(" ");
    }

    public boolean isBounty(Player p) { return p.getUniqueId().equals(bountyTarget); }
    public int getKills(UUID id) { return kills.getOrDefault(id, 0); }

    public String getLeaderboard() {
        if (kills.isEmpty()) return "§7No kills this game.";
        List<Map.Entry<UUID, Integer>> sorted = new ArrayList<>(kills.entrySet());
        // Sorts highest kill count first.
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder sb = new StringBuilder();
        int rank = 1;
        for (Map.Entry<UUID, Integer> e : sorted) {
            // Players who are offline are not found and show as "Unknown".
            Player p = Bukkit.getPlayer(e.getKey());
            String name = p != null ? p.getName() : "Unknown";
            sb.append("  §e#").append(rank++).append(" §f").append(name).append(" §8— §c").append(e.getValue()).append(" kills\n");
            // Stops after the fifth entry has been appended.
            if (rank > 5) break;
        }
        return sb.toString().trim();
    }

    public void clear() { kills.clear(); bountyTarget = null; }
}
