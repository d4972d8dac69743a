// Stand-in for Bukkit's PluginEnableEvent.
package org.bukkit.event.server;

public class PluginEnableEvent {
}
