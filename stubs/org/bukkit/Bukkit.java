// Stand-in for Bukkit's server: starts the plugin and reads console lines.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final Bukkit server = new Bukkit();
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static final List<Runnable> tasks = new ArrayList<>();
    private static JavaPlugin plugin;

    public static Bukkit getPluginManager() { return server; }

    public static Bukkit getScheduler() { return server; }

    public static Collection<Player> getOnlinePlayers() { return players.values(); }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void runTask(JavaPlugin plugin, Runnable task) { tasks.add(task); }

    /**
     * The delay is ignored here: the task runs as soon as the current console line or start
     * finishes, whereas Bukkit waits the given number of ticks.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { tasks.add(task); }

    public void callEvent(Object event) {
        try {
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    // Handlers run in reflection order, with no priority or ignoreCancelled
                    // handling, unlike Bukkit, which sorts them by priority and can skip cancelled
                    // events.
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        start();
        Scanner in = new Scanner(System.in);
        while (console(in.hasNextLine() ? in.nextLine() : "stop")) {
        }
    }

    public static void start() throws ReflectiveOperationException {
        players.clear();
        listeners.clear();
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        server.callEvent(new PluginEnableEvent());
        runTasks();
    }

    public static boolean console(String line) {
        String[] words = line.split(" ", 3);
        if (line.trim().equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (line.matches("join \\S+")) {
            player(words[1]).updateCommands();
        } else if (line.matches("op \\S+")) {
            player(words[1]).op = true;
        } else if (line.matches("perm \\S+ \\S+")) {
            player(words[1]).permissions.add(words[2]);
        } else if (line.matches("\\S+ /.*")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(words[0]), line.substring(words[0].length() + 1));
            server.callEvent(event);
            if (!event.isCancelled()) System.out.println(words[0] + " issued server command: " + event.getMessage());
        } else if (line.matches("\\S+ tab .*")) {
            Player player = player(words[0]);
            List<String> completions = new ArrayList<>(players.keySet());
            server.callEvent(new TabCompleteEvent(player, words[2], completions));
            player.sendMessage("completions: " + completions);
        } else {
            server.callEvent(new ServerCommandEvent(line));
        }
        runTasks();
        return true;
    }

    private static Player player(String name) { return players.computeIfAbsent(name, Player::new); }

    private static void runTasks() { while (!tasks.isEmpty()) tasks.remove(0).run(); }
}
