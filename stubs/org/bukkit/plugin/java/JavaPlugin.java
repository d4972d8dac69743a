// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, String> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final Path configFile = Path.of("plugins", description.get("name"), "config.yml");
    private FileConfiguration config;

    public void onEnable() {}

    public void onDisable() {}

    public void saveDefaultConfig() {
        try {
            Files.createDirectories(configFile.getParent());
            if (Files.notExists(configFile)) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                // A missing file throws here, whereas Bukkit loads an empty configuration backed
                // by the jar's defaults.
                config = new FileConfiguration(new Yaml().load(Files.readString(configFile)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public JavaPlugin getLogger() { return this; }

    public void info(String message) {
        System.out.println("[" + description.get("name") + "] " + message.replaceAll("\u00a7.", ""));
    }

    public JavaPlugin getDescription() { return this; }

    public String getVersion() { return description.get("version"); }
}
