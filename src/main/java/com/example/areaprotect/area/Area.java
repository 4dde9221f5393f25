/*
 * Models one protected box: the constructor sorts each axis's corners into min and max, contains
 * tests a block against those inclusive bounds, and a per-area flag map overrides each Flag's
 * default. Name, world and bounds never change after construction; only the priority and the
 * overrides do.
 */
package com.example.areaprotect.area;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/** A named cuboid in one world, inclusive on both corners, with its flag overrides. */
public final class Area {

    private final String name;
    private final UUID worldId;
    private final int minX, minY, minZ;
    private final int maxX, maxY, maxZ;
    /**
     * Holds at most one value per flag; set replaces any earlier value, and after unset, get falls
     * back to the flag's default again.
     */
    private final Map<Flag, Boolean> overrides = new EnumMap<>(Flag.class);
    private int priority;

    /** The two corners may come in either order. */
    public Area(@NotNull String name, @NotNull UUID worldId, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.name = name;
        this.worldId = worldId;
        // With x1 = 5 and x2 = -3, minX is -3 and maxX is 5.
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public @NotNull String getName() { return name; }
    public @NotNull UUID getWorldId() { return worldId; }
    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getMinZ() { return minZ; }
    public int getMaxX() { return maxX; }
    public int getMaxY() { return maxY; }
    public int getMaxZ() { return maxZ; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }

    public boolean contains(int x, int y, int z) {
        // Both ends count: a box from (0,0,0) to (2,2,2) contains (2,1,0) but not (3,1,0).
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }

    /**
     * True for any explicit override, even one equal to the default, which get alone cannot show.
     */
    public boolean isOverridden(@NotNull Flag flag) { return overrides.containsKey(flag); }

    /** The override, else the flag's default. */
    public boolean get(@NotNull Flag flag) { return overrides.getOrDefault(flag, flag.defaultValue()); }

    public void set(@NotNull Flag flag, boolean value) { overrides.put(flag, value); }

    public void unset(@NotNull Flag flag) { overrides.remove(flag); }

    /** Read-only, in Flag order. */
    public @NotNull Map<Flag, Boolean> getOverrides() { return Collections.unmodifiableMap(overrides); }
}
