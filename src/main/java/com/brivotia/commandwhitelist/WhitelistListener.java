/*
 * Blocks commands for players who are neither operators nor holders of commandwhitelist.bypass. A
 * typed command is cancelled unless its first word, without the slash and lowercased, is in the
 * set. The command list sent to the client is cut down to whitelisted labels, and tab completions
 * are emptied for unlisted commands. The set is replaced as a whole by updateWhitelist when the
 * plugin reloads, which a console reload triggers; plugin enable and disable events resend every
 * online player's command list.
 */
package com.brivotia.commandwhitelist;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.server.TabCompleteEvent;

public class WhitelistListener implements Listener {
    private final CommandWhitelist plugin;
    private Set<String> whitelist = new HashSet<>();

    public WhitelistListener(CommandWhitelist plugin) {
        this.plugin = plugin;
        loadFromConfig();
    }

    public void updateWhitelist(Set<String> newWhitelist) {
        // Copying the set keeps later changes to the caller's set from altering the whitelist.
        this.whitelist = new HashSet<>(newWhitelist);
    }

    private void loadFromConfig() {
        this.whitelist = plugin.getConfig().getStringList("whitelisted-commands").stream()
                .map(s -> s.toLowerCase().trim())
                .collect(Collectors.toSet());
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        Player player = e.getPlayer();
        // OP and bypass exemption
        if (player.isOp() || player.hasPermission("commandwhitelist.bypass")) return;

        String msg = e.getMessage(); // e.g. "/me hello"
        if (!msg.startsWith("/")) return;
        String[] parts = msg.split("\\s+");
        // Example: "/Me hello" splits into ["/Me", "hello"] and gives the label "me";
        // "/minecraft:me" gives "minecraft:me", which must be listed itself to pass.
        String label = parts[0].substring(1).toLowerCase(); // command typed (may include namespace)
        if (!whitelist.contains(label)) {
            e.setCancelled(true);
            CommandWhitelist.sendMessage(player, "You are not allowed to use the command: /" + label);
            return;
        }
        // allowed; nothing else to do
    }

    @EventHandler
    public void onPlayerCommandSend(PlayerCommandSendEvent e) {
        Player player = e.getPlayer();
        // Exempt ops and bypass
        if (player.isOp() || player.hasPermission("commandwhitelist.bypass")) return;

        Set<String> toRemove = new HashSet<>();
        for (String cmd : e.getCommands()) {
            // event.getCommands() contains command labels (maybe with namespaces)
            if (!whitelist.contains(cmd)) {
                toRemove.add(cmd);
            }
        }
        // Removals are collected first and applied after the loop, because removing from the
        // collection while iterating over it would fail.
        e.getCommands().removeAll(toRemove);
    }

    @EventHandler
    public void onTabComplete(TabCompleteEvent e) {
        if (!(e.getSender() instanceof Player)) return;
        Player player = (Player) e.getSender();

        // Exempt operators and players with bypass permission
        if (player.isOp() || player.hasPermission("commandwhitelist.bypass")) return;

        String buffer = e.getBuffer(); // e.g. "/me "
        if (!buffer.startsWith("/")) return;

        String[] parts = buffer.split("\\s+");
        String typedLabel = parts[0].substring(1).toLowerCase(); // command typed (possibly with namespace)

        // If the typed label is not whitelisted, clear completions to stop suggestions
        if (!whitelist.contains(typedLabel)) {
            e.setCompletions(Collections.emptyList());
            return;
        }
    }

    @EventHandler
    public void onServerCommand(ServerCommandEvent e) {
        // Only the word reload, in any case and with surrounding spaces ignored, matches; the
        // whitelist reload is then run on the main thread through the scheduler.
        if (e.getCommand().trim().equalsIgnoreCase("reload")) { // Force Reload
            Bukkit.getScheduler().runTask(plugin, () -> plugin.reloadWhitelist());
        }
    }

    @EventHandler
    public void onPluginEnable(PluginEnableEvent e) {
        // Runs one tick later; updateCommands resends each player's command list, which fires
        // onPlayerCommandSend again for that player.
        Bukkit.getScheduler().runTaskLater(plugin, this::refreshAllPlayersCommands, 1L);
    }

    @EventHandler
    public void onPluginDisable(PluginDisableEvent e) {
        Bukkit.getScheduler().runTaskLater(plugin, this::refreshAllPlayersCommands, 1L);
    }

    private void refreshAllPlayersCommands() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.updateCommands();
        }
    }
}
