// Stand-in for Paper's API.
package org.bukkit.command;

import java.util.List;
import net.kyori.adventure.text.Component;

public class PluginCommand extends Command {
    private final String permission, usage;
    private CommandExecutor executor;
    private TabCompleter completer;
    public PluginCommand(String permission, String usage) { this.permission = permission; this.usage = usage; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) sender.sendMessage(Component.text("You do not have permission to use /" + label + "."));
        else if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(Component.text(usage.replace("<command>", label)));
    }
    /**
     * With no completer, this stub returns an empty list; Bukkit instead tries the executor, then
     * online player names.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args); }
}
