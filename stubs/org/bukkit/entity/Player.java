// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class Player implements CommandSender {
    private final String name;
    public boolean op;
    public final Set<String> permissions = new HashSet<>();

    public Player(String name) { this.name = name; }

    public boolean isOp() { return op; }

    public boolean hasPermission(String node) { return permissions.contains(node); }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
    }

    public void updateCommands() {
        // This list is fixed here, while Bukkit builds it from the registered commands the player
        // may use.
        List<String> commands = new ArrayList<>(List.of("help", "me", "spawn", "gamemode", "minecraft:me"));
        Bukkit.getPluginManager().callEvent(new PlayerCommandSendEvent(this, commands));
        sendMessage("commands: " + commands);
    }
}
