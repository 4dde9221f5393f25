/*
 * Keeps registered areas in two indexes: one keyed by lowercased name for unique lookup and one
 * keyed by world UUID for location queries, and register and unregister update both. Location
 * queries filter a world's list by block containment and order the hits by descending priority.
 * Flag resolution takes the first such hit that overrides the flag, otherwise the flag's default.
 */
package com.example.areaprotect.area;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AreaManager {

    /**
     * Keys are lowercased with Locale.ROOT, so names are matched without regard to case.
     */
    private final Map<String, Area> byName = new ConcurrentHashMap<>();
    /**
     * A world's list is created on its first registered area and stays in the map, possibly empty,
     * after its areas are removed.
     */
    private final Map<UUID, List<Area>> byWorld = new ConcurrentHashMap<>();

    public boolean register(@NotNull Area area) {
        String key = area.getName().toLowerCase(Locale.ROOT);
        // Names that differ only in case count as duplicates, e.g. "Spawn" after "spawn" returns
        // false and nothing is indexed.
        if (byName.containsKey(key)) return false;
        byName.put(key, area);
        byWorld.computeIfAbsent(area.getWorldId(), k -> new ArrayList<>()).add(area);
        return true;
    }

    public boolean unregister(@NotNull String name) {
        Area area = byName.remove(name.toLowerCase(Locale.ROOT));
        if (area == null) return false;
        List<Area> list = byWorld.get(area.getWorldId());
        if (list != null) list.remove(area);
        return true;
    }

    @Nullable
    public Area getByName(@NotNull String name) {
        return byName.get(name.toLowerCase(Locale.ROOT));
    }

    @NotNull
    public Collection<Area> getAllAreas() {
        return Collections.unmodifiableCollection(byName.values());
    }

    @NotNull
    public List<Area> getAreasInWorld(@NotNull World world) {
        // Returns the index's own list for the world, or an immutable empty list when no area was
        // ever registered there.
        return byWorld.getOrDefault(world.getUID(), Collections.emptyList());
    }

    @NotNull
    public List<Area> getAreasAt(@NotNull Location loc) {
        if (loc.getWorld() == null) return Collections.emptyList();
        List<Area> areas = byWorld.get(loc.getWorld().getUID());
        if (areas == null || areas.isEmpty()) return Collections.emptyList();
        // Containment uses block coordinates, so x = 10.7 is tested as block 10.
        int x = loc.getBlockX(), y = loc.getBlockY(), z = loc.getBlockZ();
        List<Area> matches = new ArrayList<>(2);
        for (Area a : areas) {
            if (a.contains(x, y, z)) matches.add(a);
        }
        // Sorting runs only with two or more hits; priorities 5 and 10 give [10, 5], and List.sort
        // is stable, so equal priorities keep registration order.
        if (matches.size() > 1) {
            matches.sort(Comparator.comparingInt(Area::getPriority).reversed());
        }
        return matches;
    }

    /**
     * Resolves a flag at the given location. The highest-priority overlapping area that
     * explicitly overrides the flag wins. Areas that don't override fall through to the
     * default (which is {@code true}, i.e. allowed).
     */
    public boolean resolveFlag(@NotNull Location loc, @NotNull Flag flag) {
        List<Area> areas = getAreasAt(loc);
        if (areas.isEmpty()) return flag.defaultValue();
        // With hits of priority 10 that does not override a flag and priority 5 that sets it
        // false, the loop skips the first and returns false.
        for (Area a : areas) {
            if (a.isOverridden(flag)) {
                return a.get(flag);
            }
        }
        return flag.defaultValue();
    }

    /** Convenience: true if action is allowed at location (i.e. no protection rule blocks it). */
    public boolean isAllowed(@NotNull Location loc, @NotNull Flag flag) {
        // Same result as resolveFlag: true means the action is permitted.
        return resolveFlag(loc, flag);
    }

    public void clear() {
        byName.clear();
        byWorld.clear();
    }
}
