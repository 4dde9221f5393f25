/*
 * Wires the plugin together when the server enables it: it creates the area registry, the
 * selection manager and YAML storage, loads saved areas into the registry, then binds the /area
 * handler and registers the wand and protection listeners. Loading happens before any listener is
 * registered, so protection checks start with saved areas present. On disable the same storage
 * writes the registry back.
 */
package com.example.areaprotect;

import com.example.areaprotect.area.AreaManager;
import com.example.areaprotect.commands.AreaCommand;
import com.example.areaprotect.listeners.ProtectionListener;
import com.example.areaprotect.listeners.WandListener;
import com.example.areaprotect.selection.SelectionManager;
import com.example.areaprotect.storage.YamlStorage;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class AreaProtectPlugin extends JavaPlugin {

    private AreaManager areaManager;
    private SelectionManager selectionManager;
    private YamlStorage storage;

    @Override
    public void onEnable() {
        // A failed mkdirs is only logged and enabling continues, so storage may later fail to
        // write in a missing folder.
        if (!getDataFolder().exists() && !getDataFolder().mkdirs()) {
            getLogger().warning("Could not create plugin data folder.");
        }

        this.areaManager = new AreaManager();
        this.selectionManager = new SelectionManager();
        this.storage = new YamlStorage(this);
        this.storage.load(areaManager);

        PluginCommand cmd = getCommand("area");
        // If plugin.yml lacks the command, the plugin disables itself and returns before any
        // listener is registered.
        if (cmd == null) {
            getLogger().severe("/area command is missing from plugin.yml! Plugin disabled.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // One handler instance serves as both executor and tab completer and shares the same
        // managers and storage as the listeners.
        AreaCommand handler = new AreaCommand(this, areaManager, selectionManager, storage);
        cmd.setExecutor(handler);
        cmd.setTabCompleter(handler);

        getServer().getPluginManager().registerEvents(new WandListener(selectionManager), this);
        getServer().getPluginManager().registerEvents(new ProtectionListener(areaManager), this);

        getLogger().info("AreaProtect enabled.");
    }

    @Override
    public void onDisable() {
        // Guards against fields that were never assigned because enabling stopped before they were
        // created.
        if (storage != null && areaManager != null) {
            storage.save(areaManager);
        }
        getLogger().info("AreaProtect disabled.");
    }

    public AreaManager getAreaManager() { return areaManager; }
    public SelectionManager getSelectionManager() { return selectionManager; }
    public YamlStorage getStorage() { return storage; }
}
