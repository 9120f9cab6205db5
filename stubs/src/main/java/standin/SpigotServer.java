// Stand-in Spigot server (no Spigot build can be had here): loads the plugins of a folder as
// Bukkit does and lets players act on them from typed lines (see Host).
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class SpigotServer extends Host implements Server, PluginManager, BukkitScheduler {

    private static final long TICK = 50;

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new HashMap<>();
    private final Map<Class<?>, List<Consumer<Object>>> handlers = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(getName(), message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public Server getServer() {
            return SpigotServer.this;
        }
    };

    /** Usage: SpigotServer &lt;plugins folder&gt;, then one action a line on standard input. */
    public static void main(String[] args) throws Exception {
        SpigotServer server = new SpigotServer();
        Bukkit.setServer(server);
        server.load(new File(args[0]));
        server.plugins.forEach(Plugin::onEnable);
        server.run();
    }

    /** Each jar's plugin.yml names its main class, loaded through a class loader over the jar. */
    private void load(File folder) throws Exception {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
            PluginDescriptionFile description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new PluginDescriptionFile(in);
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, description.getName()));
            plugins.add(plugin);
        }
    }

    private void fire(Object event) {
        handlers.getOrDefault(event.getClass(), new ArrayList<>()).forEach(handler -> handler.accept(event));
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = find(words[0]);
        if (command == null) sender.sendMessage(UNKNOWN_COMMAND);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Only a command's plugin.yml name is matched here, while Bukkit's command map also takes its
     * aliases and the plugin-prefixed form.
     */
    private PluginCommand find(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) return command;
        }
        return null;
    }

    /** A node is held when granted, or when it is a true child of a held node, followed down. */
    private boolean holds(Set<String> granted, String node) {
        for (String held : granted) {
            if (held.equals(node)) return true;
            Permission permission = permissions.get(held);
            if (permission == null) continue;
            Set<String> children = new HashSet<>();
            permission.getChildren().forEach((child, value) -> {
                if (value) children.add(child);
            });
            if (holds(children, node)) return true;
        }
        return false;
    }

    @Override
    protected void join(String name, String[] granted) {
        Player player = new StandInPlayer(name, new HashSet<>(Arrays.asList(granted)));
        players.put(name, player);
        fire(new PlayerJoinEvent(player));
    }

    @Override
    protected void chat(String name, String text) {
        Player player = players.get(name);
        // Bukkit fires PlayerCommandPreprocessEvent before running a slash command, and this stub
        // fires no event for commands.
        if (text.startsWith("/")) {
            command(player, text.substring(1));
            return;
        }
        // Bukkit fires AsyncPlayerChatEvent for typed chat off the main thread, while this stub
        // fires it on the main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        fire(event);
        if (!event.isCancelled()) players.values().forEach(receiver -> receiver.sendMessage("<" + name + "> " + text));
    }

    @Override
    protected void tab(String name, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = find(words[0]);
        if (command != null) print(name, "tab " + command.tabComplete(players.get(name), words[0], Arrays.copyOfRange(words, 1, words.length)));
    }

    /** The player leaves the online list first, so what is sent on quit no longer reaches it. */
    @Override
    protected void quit(String name) {
        // CraftBukkit fires PlayerQuitEvent while the player is still among the online players and
        // removes it afterwards, whereas this stub removes it first.
        fire(new PlayerQuitEvent(players.remove(name)));
    }

    @Override
    protected void console(String line) {
        command(console, line);
    }

    @Override
    protected void disable() {
        plugins.forEach(Plugin::onDisable);
    }

    /*
     * Server
     */

    @Override
    public String getName() {
        return "Spigot";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        // Bukkit returns every player who has played before, while this stub throws.
        throw new UnsupportedOperationException("Offline players are not kept");
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /*
     * PluginManager
     */

    @Override
    public void addPermission(Permission permission) {
        permissions.put(permission.getName(), permission);
    }

    /** Each @EventHandler method handles the event type of its one parameter. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also looks at the methods the
        // listener's class declares, private ones included.
        for (Method method : listener.getClass().getMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) continue;
            handlers.computeIfAbsent(method.getParameterTypes()[0], type -> new ArrayList<>()).add(event -> {
                try {
                    method.invoke(listener, event);
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    // Bukkit logs a handler's exception and goes on to the next handler, while
                    // here it leaves fire, so later handlers and the rest of the action are
                    // skipped.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + plugin, exception);
                }
            });
        }
    }

    /*
     * BukkitScheduler
     */

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay * TICK, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay * TICK, period * TICK);
    }

    private class StandInPlayer implements Player {
        private final String name;
        private final Set<String> granted;

        private StandInPlayer(String name, Set<String> granted) {
            this.name = name;
            this.granted = granted;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return offlineId(name);
        }

        @Override
        public void sendMessage(String message) {
            print(name, message);
        }

        @Override
        public boolean hasPermission(String node) {
            return holds(granted, node);
        }

        @Override
        public Server getServer() {
            return SpigotServer.this;
        }
    }
}
