// Stand-in for Paper's API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlConfiguration extends ConfigurationSection {
    private YamlConfiguration(Map<String, Object> values) { super(values); }
    public YamlConfiguration() { this(new LinkedHashMap<>()); }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) { return loadConfiguration(in); } catch (IOException e) { return new YamlConfiguration(); }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        return new Yaml().load(reader) instanceof Map<?, ?> map ? new YamlConfiguration((Map<String, Object>) map) : new YamlConfiguration();
    }

    /**
     * No parent folders are created here, unlike Bukkit, whose save makes any missing ones before
     * writing.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) { new Yaml(options).dump(values, out); }
    }
}
