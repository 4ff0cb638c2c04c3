package io.github.ralmeTix;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Shows every alive player a sidebar with the game's state, built anew on each update.
 */
public class FluxScoreboard {

    public void update(List<UUID> alive, int round, String currentCat, String currentMut, BountyManager bounty) {
        for (UUID id : alive) {
            Player p = Bukkit.getPlayer(id);
            // Offline players are skipped.
            if (p == null) continue;
            Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
            Objective side = board.registerNewObjective("ralmetix", Criteria.DUMMY, "§6§l★ RALMETIX");
            side.setDisplaySlot(DisplaySlot.SIDEBAR);
            // The sidebar lists entries from the highest score down.
            side.getScore("§7Players left: §f" + alive.size()).setScore(6);
            side.getScore("§7Round: §f" + round).setScore(5);
            side.getScore("§7Catastrophe: §c" + (currentCat != null ? currentCat : "none yet")).setScore(4);
            side.getScore("§7Mutation: §b" + currentMut).setScore(3);
            side.getScore("§7Kills: §e" + bounty.getKills(id)).setScore(2);
            if (bounty.isBounty(p)) side.getScore("§6§l★ BOUNTY ON YOU ★").setScore(1);
            p.setScoreboard(board);
        }
    }

    public void clear(Player player) {
        // The main scoreboard has no sidebar.
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }
}
