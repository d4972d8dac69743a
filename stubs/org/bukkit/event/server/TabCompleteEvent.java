// Stand-in for Bukkit's TabCompleteEvent.
package org.bukkit.event.server;

import java.util.List;

import org.bukkit.command.CommandSender;

public record TabCompleteEvent(CommandSender getSender, String getBuffer, List<String> completions) {
    /**
     * Bukkit swaps the list; this refills it.
     */
    public void setCompletions(List<String> replacement) {
        completions.clear();
        completions.addAll(replacement);
    }
}
