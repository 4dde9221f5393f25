/*
 * Keeps each player's two wand corners in separate maps keyed by UUID, so either corner can be set
 * or read alone, and setting one again overwrites it. A getter returns null for a corner never
 * set, so callers must check both before using them.
 */
package com.example.areaprotect.selection;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Each player's wand selection: position 1 (left click) and position 2 (right click). */
public final class SelectionManager {

    /**
     * ConcurrentHashMap rejects null keys and values, so a null UUID or Location makes put or get
     * throw.
     */
    private final Map<UUID, Location> pos1 = new ConcurrentHashMap<>();
    private final Map<UUID, Location> pos2 = new ConcurrentHashMap<>();

    public void setPos1(@NotNull UUID player, @NotNull Location loc) { pos1.put(player, loc); }
    public void setPos2(@NotNull UUID player, @NotNull Location loc) { pos2.put(player, loc); }

    @Nullable
    public Location getPos1(@NotNull UUID player) { return pos1.get(player); }

    @Nullable
    public Location getPos2(@NotNull UUID player) { return pos2.get(player); }
}
