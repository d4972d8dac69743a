/*
 * Bukkit plugin entry point that, on enable, writes the default config, reads the
 * whitelisted-commands list and registers a WhitelistListener that enforces it. reloadWhitelist
 * trims and lowercases each entry, drops null or blank ones, and pushes the resulting set into the
 * listener. The static instance and sendMessage helper give other code access to the plugin and to
 * a red-prefixed chat format.
 */
package com.brivotia.commandwhitelist;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class CommandWhitelist extends JavaPlugin {
    private static CommandWhitelist instance;
    private WhitelistListener listener;

    @Override
    public void onEnable() {
        instance = this;
        
        // Save default config if it doesn't exist
        saveDefaultConfig();
        
        // Load whitelisted commands
        reloadWhitelist();
        
        // Create and register the listener
        listener = new WhitelistListener(this);
        Bukkit.getPluginManager().registerEvents(listener, this);
        
        getLogger().info(ChatColor.GREEN + "CommandWhitelist v" + getDescription().getVersion() + " enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info(ChatColor.RED + "CommandWhitelist disabled.");
    }

    public static CommandWhitelist getInstance() {
        return instance;
    }

    public void reloadWhitelist() {
        List<String> raw = getConfig().getStringList("whitelisted-commands");
        Set<String> set = new HashSet<>();
        for (String s : raw) {
            if (s == null || s.isBlank()) continue;
            set.add(s.toLowerCase().trim());
        }
        if (listener != null) {
            listener.updateWhitelist(set);
        }
        getLogger().info("Loaded " + set.size() + " whitelisted commands.");
    }

    public static void sendMessage(CommandSender sender, String msg) {
        sender.sendMessage(ChatColor.RED + "[CommandWhitelist] " + ChatColor.WHITE + msg);
    }
}
