package io.github.ralmeTix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /ralmetix: start and stop go to the GameManager, anything else gets the usage line.
 */
public class RalmeTixCommand implements CommandExecutor {

    private final GameManager gameManager;

    public RalmeTixCommand(GameManager gameManager) { this.gameManager = gameManager; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        switch (sub) {
            case "start": gameManager.startGame(); break;
            case "stop":  gameManager.forceStop(); break;
            // The usage line is the one plugin.yml declares.
            default:      sender.sendMessage("§cUsage: §e" + command.getUsage());
        }
        return true;
    }
}
