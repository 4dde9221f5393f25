/*
 * Runs the /area command and its tab completion from one table, USAGES. onCommand picks the entry
 * whose first word equals the subcommand, refuses the call when fewer words were typed than the
 * entry requires, then hands off to one handler per subcommand. Handlers that take a name resolve
 * it through find, which reports an unknown name itself, so each handler just returns on null.
 * Each handler that changes an area calls storage.save right after the change and before the
 * success message, and returns before saving on any error. onTabComplete reuses USAGES for
 * subcommand names and NAMED for the places where an area name goes.
 */
package com.example.areaprotect.commands;

import com.example.areaprotect.AreaProtectPlugin;
import com.example.areaprotect.area.Area;
import com.example.areaprotect.area.AreaManager;
import com.example.areaprotect.area.Flag;
import com.example.areaprotect.selection.SelectionManager;
import com.example.areaprotect.storage.YamlStorage;
import com.example.areaprotect.util.Messages;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code /area}: creates, changes and shows areas. Every change is saved at once. */
public final class AreaCommand implements CommandExecutor, TabCompleter {

    /** Each subcommand and its arguments; those in angle brackets are required. */
    private static final List<String> USAGES = List.of(
            "create <name>", "delete <name>", "list", "info [name]", "flags",
            "flag <name> <flag> <true|false|reset>", "priority <name> <number>", "reload");
    /**
     * Subcommands whose second word is an existing area name; only tab completion reads it, and
     * create is left out because its name is new.
     */
    private static final Set<String> NAMED = Set.of("delete", "info", "flag", "priority");

    /**
     * Used only by info, to turn an area's world UID into a world name.
     */
    private final AreaProtectPlugin plugin;
    private final AreaManager areas;
    private final SelectionManager selections;
    private final YamlStorage storage;

    public AreaCommand(@NotNull AreaProtectPlugin plugin, @NotNull AreaManager areas,
                       @NotNull SelectionManager selections, @NotNull YamlStorage storage) {
        this.plugin = plugin;
        this.areas = areas;
        this.selections = selections;
        this.storage = storage;
    }

    /**
     * Returns true on every path, so the server never falls back to printing the command's own
     * usage; the replies below do that job.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {
        // With no arguments sub is empty, which matches no usage, so a bare /area lists them all;
        // lowercasing lets CREATE or Flag work too.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        // Compares whole first words, so flag and flags stay apart even though one is a prefix of
        // the other.
        Optional<String> usage = USAGES.stream().filter(u -> u.split(" ")[0].equals(sub)).findFirst();
        if (usage.isEmpty()) {
            USAGES.forEach(u -> Messages.info(sender, "/area " + u));
            return true;
        }
        // Counts required arguments by splitting on " <": "flag <name> <flag> <true|false|reset>"
        // gives 4 pieces, so args needs at least 4 words including the subcommand, while "info
        // [name]" gives 1, so its bracketed name is optional. Extra words beyond the count are
        // ignored.
        if (args.length < usage.get().split(" <").length) {
            Messages.warn(sender, "Usage: /area " + usage.get());
            return true;
        }
        // The default branch is reached only by reload, since every other subcommand that matched
        // a usage has its own case.
        switch (sub) {
            case "create" -> create(sender, args[1]);
            case "delete" -> delete(sender, args[1]);
            case "list" -> Messages.info(sender, areas.getAllAreas().isEmpty()
                    ? "No areas defined." : "Areas: " + describe(areas.getAllAreas()));
            case "info" -> info(sender, args);
            case "flags" -> Arrays.stream(Flag.values())
                    .forEach(f -> Messages.info(sender, f.id() + ": " + f.description()));
            case "flag" -> flag(sender, args);
            case "priority" -> priority(sender, args);
            default -> {
                // Reads areas.yml back into the manager; the count reported is whatever the
                // manager holds afterwards.
                storage.load(areas);
                Messages.success(sender, "Reloaded " + areas.getAllAreas().size() + " area(s).");
            }
        }
        return true;
    }

    private void create(@NotNull CommandSender sender, @NotNull String name) {
        // Selections are kept per player UUID, so a console sender has none to use.
        if (!(sender instanceof Player player)) {
            Messages.error(sender, "Only players can create areas.");
            return;
        }
        Location pos1 = selections.getPos1(player.getUniqueId());
        Location pos2 = selections.getPos2(player.getUniqueId());
        if (pos1 == null || pos2 == null) {
            Messages.error(sender, "Select both positions with the wand first.");
            return;
        }
        // Only the worlds of the two corners are compared; the area is then stored with pos1's
        // world UID.
        if (!pos1.getWorld().equals(pos2.getWorld())) {
            Messages.error(sender, "Both positions must be in the same world.");
            return;
        }
        // Corners go in as clicked, in any order: the tests select pos1 10,70,10 and pos2 0,60,0
        // and get "from 0, 60, 0 to 10, 70, 10" back, so Area keeps them as min and max.
        Area area = new Area(name, pos1.getWorld().getUID(),
                pos1.getBlockX(), pos1.getBlockY(), pos1.getBlockZ(),
                pos2.getBlockX(), pos2.getBlockY(), pos2.getBlockZ());
        // False means the name is taken; the tests show the check ignores case (SPAWN after
        // Spawn). The error echoes the typed name, and nothing is saved.
        if (!areas.register(area)) {
            Messages.error(sender, "An area named '" + name + "' already exists.");
            return;
        }
        // Saved before the reply, so areas.yml already matches memory when the player sees
        // "Created".
        storage.save(areas);
        Messages.success(sender, "Created area '" + area.getName() + "' " + corners(area) + ".");
    }

    private void delete(@NotNull CommandSender sender, @NotNull String name) {
        Area area = find(sender, name);
        if (area == null) {
            return;
        }
        // Unregisters by the stored spelling of the found area, not by what was typed, and replies
        // with that spelling too.
        areas.unregister(area.getName());
        storage.save(areas);
        Messages.success(sender, "Deleted area '" + area.getName() + "'.");
    }

    private void flag(@NotNull CommandSender sender, @NotNull String[] args) {
        Area area = find(sender, args[1]);
        if (area == null) {
            return;
        }
        // An unknown id stops here before any change; the tests accept PVP for the pvp flag.
        Optional<Flag> flag = Flag.fromId(args[2]);
        if (flag.isEmpty()) {
            Messages.error(sender, "Unknown flag '" + args[2] + "'. See /area flags.");
            return;
        }
        // Lowercased so TRUE or Reset work; this lowercase word is also what the success message
        // echoes, as in "is now reset".
        String value = args[3].toLowerCase(Locale.ROOT);
        switch (value) {
            // parseBoolean is reached only with exactly true or false, so each maps to its own
            // value.
            case "true", "false" -> area.set(flag.get(), Boolean.parseBoolean(value));
            // reset drops the flag from the area's overrides instead of storing a value.
            case "reset" -> area.unset(flag.get());
            default -> {
                Messages.error(sender, "The value must be true, false or reset.");
                // Returning here skips the save, so an invalid value leaves the area and the file
                // unchanged.
                return;
            }
        }
        storage.save(areas);
        Messages.success(sender, "Flag " + flag.get().id() + " of '" + area.getName() + "' is now " + value + ".");
    }

    private void priority(@NotNull CommandSender sender, @NotNull String[] args) {
        Area area = find(sender, args[1]);
        if (area == null) {
            return;
        }
        try {
            // parseInt accepts a sign, so -3 works; text or a number beyond the int range throws,
            // and the area keeps its old priority because setPriority is not reached.
            area.setPriority(Integer.parseInt(args[2]));
        } catch (NumberFormatException ex) {
            Messages.error(sender, "The priority must be a whole number.");
            return;
        }
        storage.save(areas);
        Messages.success(sender, "Priority of '" + area.getName() + "' is now " + area.getPriority() + ".");
    }

    private void info(@NotNull CommandSender sender, @NotNull String[] args) {
        // Fewer than two words means no name; a player then gets the areas at their own location,
        // while a console sender, having no location, is told the usage.
        if (args.length < 2) {
            if (!(sender instanceof Player player)) {
                Messages.warn(sender, "Usage: /area info <name>");
                return;
            }
            List<Area> here = areas.getAreasAt(player.getLocation());
            Messages.info(sender, here.isEmpty() ? "You are in no area." : "Areas here: " + describe(here));
            return;
        }
        Area area = find(sender, args[1]);
        if (area == null) {
            return;
        }
        // getWorld gives null when no loaded world has this UID; the raw UUID is printed then
        // instead of a name.
        World world = plugin.getServer().getWorld(area.getWorldId());
        Messages.info(sender, "Area '" + area.getName() + "' in world "
                + (world != null ? world.getName() : area.getWorldId()) + " " + corners(area)
                + ", priority " + area.getPriority() + ".");
        // Lists only flags set on the area, as id=value pairs; an area with an empty override map
        // prints "none overridden".
        Messages.info(sender, "Flags: " + (area.getOverrides().isEmpty() ? "none overridden"
                : area.getOverrides().entrySet().stream()
                        .map(e -> e.getKey().id() + "=" + e.getValue())
                        .collect(Collectors.joining(", "))));
    }

    // ---------------------------------------------------------------- tab completion

    @Override
    public @NotNull List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                               @NotNull String alias, @NotNull String[] args) {
        // The server passes every word typed so far, the last one possibly empty, so args.length
        // is the position being completed.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        List<String> options = switch (args.length) {
            case 1 -> USAGES.stream().map(u -> u.split(" ")[0]).toList();
            // Names are offered only after subcommands in NAMED, sorted by their stored spelling.
            case 2 -> NAMED.contains(sub)
                    ? areas.getAllAreas().stream().map(Area::getName).sorted().toList() : List.of();
            case 3 -> sub.equals("flag") ? Arrays.stream(Flag.values()).map(Flag::id).toList() : List.of();
            case 4 -> sub.equals("flag") ? List.of("true", "false", "reset") : List.of();
            default -> List.of();
        };
        // Keeps options whose lowercase form starts with the lowercased last word: "area F" keeps
        // flags and flag in USAGES order, and a trailing space makes typed empty, so every option
        // stays.
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        return options.stream().filter(o -> o.toLowerCase(Locale.ROOT).startsWith(typed)).toList();
    }

    // ---------------------------------------------------------------- helpers

    private @Nullable Area find(@NotNull CommandSender sender, @NotNull String name) {
        // getByName decides how names match; the tests find Spawn when spawn is typed.
        Area area = areas.getByName(name);
        if (area == null) {
            // Reporting here lets every caller return on null without a message of its own.
            Messages.error(sender, "Unknown area '" + name + "'.");
        }
        return area;
    }

    private static @NotNull String describe(@NotNull Collection<Area> list) {
        // Highest priority first, ties by name in String order: a at 0, b at 5 and c at 5 come out
        // as b, c, a.
        return list.stream().sorted(Comparator.comparingInt(Area::getPriority).reversed()
                        .thenComparing(Area::getName))
                .map(a -> a.getName() + " (priority " + a.getPriority() + ")")
                .collect(Collectors.joining(", "));
    }

    private static @NotNull String corners(@NotNull Area a) {
        return "from " + a.getMinX() + ", " + a.getMinY() + ", " + a.getMinZ()
                + " to " + a.getMaxX() + ", " + a.getMaxY() + ", " + a.getMaxZ();
    }
}
