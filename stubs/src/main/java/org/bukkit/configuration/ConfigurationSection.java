// Stand-in for Paper's API.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected final Map<String, Object> values;
    protected ConfigurationSection(Map<String, Object> values) { this.values = values; }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section == null ? null : section.get(path.substring(dot + 1));
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) { values.put(path, value); return; }
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        (section != null ? section : createSection(path.substring(0, dot))).set(path.substring(dot + 1), value);
    }

    public ConfigurationSection createSection(String path) { Map<String, Object> map = new LinkedHashMap<>(); set(path, map); return new ConfigurationSection(map); }
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null; }
    /**
     * The deep flag is ignored and only top-level keys come back, whereas Bukkit, given true, also
     * lists nested paths such as a.b.
     */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }
    public String getString(String path, String def) { Object value = get(path); return value != null ? value.toString() : def; }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }
}
