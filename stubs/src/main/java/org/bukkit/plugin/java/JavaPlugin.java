// Stand-in for Paper's API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private Map<String, PluginCommand> commands;

    public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server; this.dataFolder = dataFolder; this.commands = commands; this.logger = Logger.getLogger(dataFolder.getName());
    }
    public Server getServer() { return server; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
