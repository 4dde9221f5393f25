// Stand-in for Paper's API.
package org.bukkit.configuration;

import java.util.*;

/** Values by dotted path; a nested map is a nested section. */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection section ? section.get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) { values.put(path, value); return; }
        String head = path.substring(0, dot);
        ConfigurationSection section = values.get(head) instanceof ConfigurationSection existing ? existing : createSection(head);
        section.set(path.substring(dot + 1), value);
    }

    public ConfigurationSection createSection(String path) { ConfigurationSection section = new ConfigurationSection(); set(path, section); return section; }
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection section ? section : null; }
    /** The keys of this level; AreaProtect never asks for deep ones. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { Object value = get(path); return value != null ? value.toString() : def; }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }

    protected void read(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> nested) createSection(String.valueOf(key)).read(nested);
            else values.put(String.valueOf(key), value);
        });
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }
}
