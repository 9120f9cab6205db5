// Stand-in BungeeCord proxy (no proxy build can be had here): on the real bungeecord-api, the API's
// own PluginManager finds, loads and enables the plugins of a folder, and players on named backend
// servers act on them from typed lines (see Host).
package standin;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeProxy extends Host {

    private final File folder;
    private final Logger logger = Logger.getLogger("Proxy");
    private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
    private final Map<String, ServerInfo> servers = new HashMap<>();
    private final CommandSender console = stub(CommandSender.class, (self, method, args) -> {
        if (method.equals("getName")) return "CONSOLE";
        if (method.equals("hasPermission")) return true;
        return send("CONSOLE", method, args);
    });
    /**
     * BungeeCord's TaskScheduler runs tasks on its own threads, but here the four-argument
     * schedule runs them on the main thread between input lines. No other schedule form works, and
     * every method of the returned task throws, cancel included.
     */
    private final TaskScheduler scheduler = stub(TaskScheduler.class, (self, method, args) -> {
        if (!method.equals("schedule") || args.length != 4) throw new UnsupportedOperationException(method);
        schedule((Runnable) args[1], ((TimeUnit) args[3]).toMillis((Long) args[2]), 0);
        return stub(ScheduledTask.class, (task, name, none) -> {
            throw new UnsupportedOperationException(name);
        });
    });
    private final ProxyConfig config = stub(ProxyConfig.class, (self, method, args) -> {
        if (method.equals("isLogCommands")) return false;
        throw new UnsupportedOperationException(method);
    });
    private final ProxyServer proxy = new StandInProxy();
    private final PluginManager manager = new PluginManager(proxy);

    private BungeeProxy(File folder) {
        this.folder = folder;
    }

    /** Usage: BungeeProxy &lt;plugins folder&gt;, then one action a line on standard input. */
    public static void main(String[] args) throws Exception {
        BungeeProxy host = new BungeeProxy(new File(args[0]));
        ProxyServer.setInstance(host.proxy);
        host.manager.detectPlugins(host.folder);
        host.manager.loadPlugins();
        host.manager.enablePlugins();
        host.run();
    }

    interface Answer {
        Object answer(Object self, String method, Object[] args);
    }

    /** An object of the interface, equal only to itself, whose methods answer as given. */
    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Answer answer) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                case "toString":
                    return type.getSimpleName() + "@" + System.identityHashCode(self);
                default:
                    return answer.answer(self, method.getName(), args == null ? new Object[0] : args);
            }
        });
    }

    /** Prints what a sendMessage call hands the receiver, colour codes kept. */
    private static Object send(String receiver, String method, Object[] args) {
        if (!method.equals("sendMessage")) throw new UnsupportedOperationException(method);
        Object message = args[args.length - 1];
        print(receiver, message instanceof BaseComponent[] ? TextComponent.toLegacyText((BaseComponent[]) message)
                : message instanceof BaseComponent ? ((BaseComponent) message).toLegacyText() : String.valueOf(message));
        return null;
    }

    /** One ServerInfo a backend server, shared by everybody on it. */
    private ServerInfo server(String name) {
        return servers.computeIfAbsent(name, key -> stub(ServerInfo.class, (self, method, args) -> {
            if (method.equals("getName")) return name;
            if (method.equals("getPlayers")) return players.values().stream().filter(player -> player.getServer().getInfo() == self).collect(Collectors.toList());
            throw new UnsupportedOperationException(method);
        }));
    }

    @Override
    protected void join(String name, String[] rest) {
        Server connection = stub(Server.class, (self, method, args) -> {
            if (method.equals("getInfo")) return server(rest[0]);
            throw new UnsupportedOperationException(method);
        });
        UUID id = offlineId(name);
        Set<String> granted = new HashSet<>(Arrays.asList(rest).subList(1, rest.length));
        ProxiedPlayer player = stub(ProxiedPlayer.class, (self, method, args) -> {
            switch (method) {
                case "getName":
                    return name;
                case "getUniqueId":
                    return id;
                case "getServer":
                    return connection;
                // Nodes come only from the join line, while BungeeCord grants them through the
                // groups of its configuration.
                case "hasPermission":
                    return granted.contains(args[0]);
                default:
                    return send(name, method, args);
            }
        });
        players.put(name, player);
        // On BungeeCord the player is not yet on a backend server at PostLoginEvent, so getServer
        // gives null there; here it already gives the server named on the join line.
        manager.callEvent(new PostLoginEvent(player));
    }

    /** Every line fires ChatEvent first, commands too; then a command is run, or chat shown on the server. */
    @Override
    protected void chat(String name, String text) {
        ProxiedPlayer player = players.get(name);
        ChatEvent event = manager.callEvent(new ChatEvent(player, player.getServer(), text));
        if (event.isCancelled()) return;
        if (event.isCommand()) {
            // On BungeeCord a command that no plugin handles is passed on to the backend server,
            // which answers it; here the proxy answers with the unknown-command line itself.
            if (!manager.dispatchCommand(player, text.substring(1))) player.sendMessage(UNKNOWN_COMMAND);
        } else {
            player.getServer().getInfo().getPlayers().forEach(receiver -> receiver.sendMessage("<" + name + "> " + text));
        }
    }

    @Override
    protected void tab(String name, String line) {
        List<String> suggestions = new ArrayList<>();
        manager.dispatchCommand(players.get(name), line, suggestions);
        print(name, "tab " + suggestions);
    }

    /** The player leaves the online list first, so what is sent on quit no longer reaches it. */
    @Override
    protected void quit(String name) {
        // BungeeCord fires PlayerDisconnectEvent while the player is still in getPlayers and
        // removes it only afterwards, whereas this stub removes it first.
        manager.callEvent(new PlayerDisconnectEvent(players.remove(name)));
    }

    @Override
    protected void console(String line) {
        manager.dispatchCommand(console, line);
    }

    @Override
    protected void disable() {
        manager.getPlugins().forEach(Plugin::onDisable);
    }

    /** Members that nothing calls throw. */
    private class StandInProxy extends ProxyServer {

        @Override
        public Logger getLogger() {
            return logger;
        }

        @Override
        public Collection<ProxiedPlayer> getPlayers() {
            return new ArrayList<>(players.values());
        }

        @Override
        public PluginManager getPluginManager() {
            return manager;
        }

        @Override
        public CommandSender getConsole() {
            return console;
        }

        @Override
        public File getPluginsFolder() {
            return folder;
        }

        @Override
        public TaskScheduler getScheduler() {
            return scheduler;
        }

        @Override
        public Collection<String> getDisabledCommands() {
            return Collections.emptyList();
        }

        @Override
        public ProxyConfig getConfig() {
            return config;
        }

        @Override
        public String getName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getVersion() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getTranslation(String name, Object... args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ProxiedPlayer getPlayer(String name) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ProxiedPlayer getPlayer(UUID uuid) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String, ServerInfo> getServers() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerInfo getServerInfo(String name) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ConfigurationAdapter getConfigurationAdapter() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setConfigurationAdapter(ConfigurationAdapter adapter) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ReconnectHandler getReconnectHandler() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setReconnectHandler(ReconnectHandler handler) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void stop() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void stop(String reason) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void registerChannel(String channel) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void unregisterChannel(String channel) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Collection<String> getChannels() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getGameVersion() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getProtocolVersion() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getOnlineCount() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void broadcast(String message) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void broadcast(BaseComponent... message) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void broadcast(BaseComponent message) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Collection<ProxiedPlayer> matchPlayer(String match) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Title createTitle() {
            throw new UnsupportedOperationException();
        }
    }
}
