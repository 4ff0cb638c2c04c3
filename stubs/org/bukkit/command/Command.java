package org.bukkit.command;

/** Stand-in for the Bukkit server API: a command that plugin.yml declares, with its usage line. */
public class Command {

    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() { return usage; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** Hands the typed command to its executor; a false answer shows the usage, as a server does. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage);
    }
}
