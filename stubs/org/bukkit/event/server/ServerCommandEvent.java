// Stand-in for Bukkit's ServerCommandEvent.
package org.bukkit.event.server;

public record ServerCommandEvent(String getCommand) {
}
