// Stand-in for the Paper server's console.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;

/** Args: the plugin jar, then the permissions of the one player. */
public final class Console {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        World world = server.getWorld("world");
        Player player = new Player("Steve", new Location(world, 0, 64, 0), Arrays.copyOfRange(args, 1, args.length));
        ItemStack held = null;
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine();
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("stop")) break;
                if (words[0].equals("tab")) System.out.println(server.tabComplete(player, line.substring(line.indexOf('/') + 1)));
                else if (words[0].startsWith("/")) { if (!server.dispatchCommand(player, line.trim().substring(1))) System.out.println("Unknown command."); }
                else if (words[0].equals("hold")) held = new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT)));
                else {
                    Location at = new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    Block block = new Block(at, Material.valueOf(words.length > 4 ? words[4].toUpperCase(Locale.ROOT) : "STONE"));
                    Event event = switch (words[0]) {
                        case "left" -> new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, held, block);
                        case "right" -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, held, block);
                        case "break" -> new BlockBreakEvent(block, player);
                        case "place" -> new BlockPlaceEvent(block, player);
                        case "move" -> new PlayerMoveEvent(player, player.getLocation(), at);
                        default -> throw new IllegalArgumentException();
                    };
                    server.getPluginManager().callEvent(event);
                    if (event instanceof PlayerMoveEvent && !event.isCancelled()) player.teleport(at);
                    System.out.println(event.isCancelled() ? "(event cancelled)" : "(event allowed)");
                }
            } catch (RuntimeException e) {
                System.out.println("Actions: see the README.");
            }
        }
        server.stop();
    }
}
