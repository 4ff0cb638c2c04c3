package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;

/** Stand-in for the Bukkit server API: the base of a plug-in's main class. */
public abstract class JavaPlugin {

    public void onEnable() { }
    public void onDisable() { }
    public Server getServer() { return Bukkit.getServer(); }
    /** Only a command that plugin.yml declares is found; any other is null. */
    public Command getCommand(String name) { return getServer().getPluginCommand(name); }
    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }
}
