// Stand-in for the Paper server's console.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;

/** The stand-in server's console: java org.bukkit.Console PLUGIN_JAR [PERMISSION...], then one player action a line. */
public final class Console {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("."));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        World world = server.getWorld("world");
        Player player = new Player("Steve", new Location(world, 0, 64, 0), Arrays.copyOfRange(args, 1, args.length));
        ItemStack held = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].startsWith("/")) {
                    if (!server.dispatchCommand(player, line.trim().substring(1))) System.out.println("Unknown command.");
                    continue;
                }
                if (words[0].equals("tab")) { System.out.println(server.tabComplete(player, line.substring(line.indexOf('/') + 1))); continue; }
                if (words[0].equals("hold")) { held = new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT))); continue; }
                Location at = new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                Block block = new Block(at, words.length > 4 ? Material.valueOf(words[4].toUpperCase(Locale.ROOT)) : Material.STONE);
                Event event = switch (words[0]) {
                    case "left" -> new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, held, block);
                    case "right" -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, held, block);
                    case "break" -> new BlockBreakEvent(block, player);
                    case "place" -> new BlockPlaceEvent(block, player);
                    case "move" -> new PlayerMoveEvent(player, player.getLocation(), at);
                    default -> throw new IllegalArgumentException("unknown action");
                };
                server.getPluginManager().callEvent(event);
                if (event instanceof PlayerMoveEvent && !event.isCancelled()) player.teleport(at);
                System.out.println(event.isCancelled() ? "(event cancelled)" : "(event allowed)");
            } catch (RuntimeException e) {
                System.out.println("Actions: /area ..., tab /area ..., hold MATERIAL, left|right x y z [MATERIAL], break|place|move x y z, stop");
            }
        }
        server.stop();
    }
}
