// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public interface ChatColor {
    String GREEN = "\u00a7a";
    String RED = "\u00a7c";
    String WHITE = "\u00a7f";
}
