/*
 * Creates one GameManager on enable, registers it for events and binds the ralmetix command to a
 * RalmeTixCommand that wraps it.
 */
package io.github.ralmeTix;

import org.bukkit.plugin.java.JavaPlugin;

public final class RalmeTix extends JavaPlugin {

    @Override
    public void onEnable() {
        GameManager gameManager = new GameManager(this);
        getServer().getPluginManager().registerEvents(gameManager, this);
        getCommand("ralmetix").setExecutor(new RalmeTixCommand(gameManager));
        getLogger().info("RalmeTix enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("RalmeTix disabled!");
    }
}
