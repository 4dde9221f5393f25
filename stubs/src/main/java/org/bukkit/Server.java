// Stand-in for the Paper server.
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Only one world, named "world", exists here, so getWorld gives null for any other name or UUID,
 * whereas a Paper server looks up each loaded world.
 */
public class Server {
    private final File folder;
    private final World world = new World("world", UUID.nameUUIDFromBytes("world".getBytes(StandardCharsets.UTF_8)));
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Plugin plugin;

    public Server(File folder) { this.folder = folder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public World getWorld(UUID uid) { return world.getUID().equals(uid) ? world : null; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public Plugin loadPlugin(ClassLoader loader) throws Exception {
        YamlConfiguration description;
        try (Reader in = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) { description = YamlConfiguration.loadConfiguration(in); }
        ConfigurationSection declared = description.getConfigurationSection("commands");
        for (String name : declared == null ? List.<String>of() : declared.getKeys(false)) {
            commands.put(name, new PluginCommand(declared.getString(name + ".permission", null), declared.getString(name + ".usage", null)));
        }
        JavaPlugin main = (JavaPlugin) Class.forName(description.getString("main", null), true, loader).getDeclaredConstructor().newInstance();
        main.init(this, new File(folder, "plugins/" + description.getString("name", null)), commands);
        plugin = main;
        pluginManager.enablePlugin(main);
        return main;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command != null) command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return command != null;
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() { pluginManager.disablePlugin(plugin); }
}
