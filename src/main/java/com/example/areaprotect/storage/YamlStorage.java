/*
 * Reads and writes the plugin's protected areas as YAML in areas.yml under the plugin data folder.
 * load clears the AreaManager and rebuilds it from the file, one area per key under areas. save
 * rebuilds the whole file from the manager's current areas. The two share one layout: world id,
 * min and max corners, priority and flag overrides.
 */
package com.example.areaprotect.storage;

import com.example.areaprotect.area.Area;
import com.example.areaprotect.area.AreaManager;
import com.example.areaprotect.area.Flag;

import java.io.File;
import java.io.IOException;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * Persists areas to {@code areas.yml} in the plugin data folder.
 *
 * <p>Format:
 * <pre>
 * areas:
 *   spawn:
 *     world: "&lt;uuid&gt;"
 *     min: { x: -100, y: 0, z: -100 }
 *     max: { x: 100, y: 255, z: 100 }
 *     priority: 10
 *     flags:
 *       &lt;flag-id&gt;: false
 * </pre>
 */
public final class YamlStorage {

    /**
     * Used only for its data folder and its logger.
     */
    private final Plugin plugin;
    /**
     * Resolved once at construction; load and save both use this path.
     */
    private final File file;

    public YamlStorage(@NotNull Plugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "areas.yml");
    }

    /** Loads all areas from disk and registers them with the manager. Replaces current state. */
    public void load(@NotNull AreaManager manager) {
        // Clearing comes before the existence check, so a missing file leaves the manager empty
        // rather than keeping earlier areas.
        manager.clear();
        if (!file.exists()) {
            plugin.getLogger().info("No areas.yml found; starting fresh.");
            return;
        }

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection root = cfg.getConfigurationSection("areas");
        // A file without an areas section loads nothing, and the manager stays empty after the
        // clear above.
        if (root == null) return;

        int loaded = 0;
        for (String name : root.getKeys(false)) {
            ConfigurationSection sec = root.getConfigurationSection(name);
            // Keys whose value is a scalar rather than a section are skipped without logging or
            // counting.
            if (sec == null) continue;
            try {
                // A missing or malformed world value makes UUID.fromString throw. The catch below
                // turns that into a warning for this area only, so one bad entry does not stop the
                // rest from loading.
                UUID worldId = UUID.fromString(sec.getString("world", ""));
                // Missing coordinates read as 0 rather than failing, because getInt without a
                // default returns 0.
                int minX = sec.getInt("min.x");
                int minY = sec.getInt("min.y");
                int minZ = sec.getInt("min.z");
                int maxX = sec.getInt("max.x");
                int maxY = sec.getInt("max.y");
                int maxZ = sec.getInt("max.z");
                Area a = new Area(name, worldId, minX, minY, minZ, maxX, maxY, maxZ);
                a.setPriority(sec.getInt("priority", 0));

                ConfigurationSection flags = sec.getConfigurationSection("flags");
                if (flags != null) {
                    for (String flagId : flags.getKeys(false)) {
                        // Flag ids that Flag.fromId does not recognise are dropped without a
                        // warning, so they disappear from the file on the next save.
                        Optional<Flag> flag = Flag.fromId(flagId);
                        flag.ifPresent(f -> a.set(f, flags.getBoolean(flagId)));
                    }
                }

                manager.register(a);
                // Counts only areas that registered without throwing, so the log line can be lower
                // than the number of keys.
                loaded++;
            } catch (Exception ex) {
                plugin.getLogger().log(Level.WARNING, "Failed to load area '" + name + "'", ex);
            }
        }
        plugin.getLogger().info("Loaded " + loaded + " area(s).");
    }

    /** Writes all areas to disk. */
    public void save(@NotNull AreaManager manager) {
        // Starts from a fresh configuration, so areas no longer in the manager and any other keys
        // are dropped from areas.yml.
        YamlConfiguration cfg = new YamlConfiguration();
        ConfigurationSection root = cfg.createSection("areas");

        for (Area a : manager.getAllAreas()) {
            ConfigurationSection sec = root.createSection(a.getName());
            sec.set("world", a.getWorldId().toString());
            // Dotted paths create nested min and max sections, which match the paths load reads.
            sec.set("min.x", a.getMinX());
            sec.set("min.y", a.getMinY());
            sec.set("min.z", a.getMinZ());
            sec.set("max.x", a.getMaxX());
            sec.set("max.y", a.getMaxY());
            sec.set("max.z", a.getMaxZ());
            sec.set("priority", a.getPriority());

            // Created even when an area has no overrides; load reads the empty section as no
            // flags.
            ConfigurationSection flagsSec = sec.createSection("flags");
            a.getOverrides().forEach((flag, value) -> flagsSec.set(flag.id(), value));
        }

        try {
            // Failing to create the folder only logs a warning, and the save is still attempted.
            if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
                plugin.getLogger().warning("Could not create data folder.");
            }
            cfg.save(file);
        } catch (IOException ex) {
            // Logged rather than rethrown, so callers cannot tell whether the save succeeded.
            plugin.getLogger().log(Level.SEVERE, "Failed to save areas.yml", ex);
        }
    }
}
