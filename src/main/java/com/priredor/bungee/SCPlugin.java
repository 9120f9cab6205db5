/*
 * Entry point of the proxy plugin. On enable it loads message text, settings, the optional log
 * file, the command metadata from plugin.yml and the saved shout cooldowns, and then registers the
 * commands and listeners. It holds the state the commands share: the shout cooldown, the list of
 * UUIDs in staff chat and one chat mode per server name. Broadcasts pass through format(), go to
 * the chosen players, and are echoed to the console log and to the log file. Shout cooldowns are
 * written to cooldowns.yml on disable and read back on enable.
 */
package com.priredor.bungee;

import com.priredor.bungee.commands.BungeeCommandSource;
import com.priredor.bungee.commands.ChatCMD;
import com.priredor.bungee.commands.CommandInfo;
import com.priredor.bungee.commands.MasterCMD;
import com.priredor.bungee.commands.ShoutCMD;
import com.priredor.bungee.commands.StaffCMD;
import com.priredor.bungee.commands.StaffChatCMD;
import com.priredor.bungee.config.SimpleConfig;
import com.priredor.bungee.listeners.ChatListener;
import com.priredor.bungee.listeners.PlayerListener;
import com.priredor.bungee.util.messaging.MessageHandler;
import com.priredor.common.ISCPlugin;
import com.priredor.common.ISettings;
import com.priredor.common.commands.CommandSource;
import com.priredor.common.util.ChatMode;
import com.priredor.common.util.Cooldown;
import com.priredor.common.util.logging.LogFileWriter;
import com.priredor.common.util.messaging.ColorUtil;
import com.priredor.common.util.messaging.Message;
import com.priredor.common.util.messaging.annotations.MessageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;

public class SCPlugin extends Plugin implements ISCPlugin {

    private ISettings settings;
    /**
     * Null when logging was off at enable time, so every use is guarded by a null check. reload()
     * never creates or closes it.
     */
    private LogFileWriter log;

    /**
     * Holds the bundled plugin.yml; getInfo reads the command entries from it.
     */
    private SimpleConfig plugin;
    private SimpleConfig cooldowns;

    private Cooldown shouts;
    private final List<UUID> staffchat = new ArrayList<>();
    /**
     * Keyed by server name and filled lazily by getStatus.
     */
    private final Map<String, ChatMode> status = new HashMap<>();

    @Override
    public void onEnable() {
        // The folder must exist before the message file is copied into it and before cooldowns.yml
        // is opened.
        if (!this.getDataFolder().exists()) this.getDataFolder().mkdirs();

        // Opens each message file, copying the bundled default if the file is absent. Any path
        // with no value is filled with the default value and a warning is logged. Strings are then
        // read back from the file.
        new MessageLoader<>(Message.class, name -> {
            File file = new File(this.getDataFolder(), name);
            if (!file.exists()) SimpleConfig.saveResource(this, file.getName(), false);

            return new SimpleConfig(this, file);
        }, (file, path, value) -> {
            if (file.getConfig().get(path) == null) {
                MessageHandler.log("&cNo value for " + path + " was found in messages.yml, setting to " + value);
                file.getConfig().set(path, value);
            }
        }, (file, path) -> file.getConfig().getString(path), MessageHandler::log).load();

        // Settings must be built before the log writer and the shout cooldown, because both read
        // from it.
        this.settings = new BungeeSettings(this);

        this.log = settings.isLogging() ? new LogFileWriter(this) : null;

        this.plugin = new SimpleConfig(this, this.getResourceAsStream("plugin.yml"));
        this.cooldowns = new SimpleConfig(this, "cooldowns.yml", false);

        // The config value in seconds is converted to milliseconds, e.g. 30 becomes 30000.
        this.shouts = new Cooldown(settings.getShoutCooldown() * 1000L);

        // Must run after shouts is assigned, because load() reads shouts.getTime().
        load();

        PluginManager manager = this.getProxy().getPluginManager();
        manager.registerCommand(this, new ChatCMD(this));
        manager.registerCommand(this, new MasterCMD(this));
        manager.registerCommand(this, new ShoutCMD(this));
        manager.registerCommand(this, new StaffCMD(this));
        manager.registerCommand(this, new StaffChatCMD(this));

        manager.registerListener(this, new ChatListener(this));
        manager.registerListener(this, new PlayerListener(this));
    }

    @Override
    public void onDisable() {
        // Cooldowns are persisted before the log writer is closed.
        save();

        if (this.log != null) this.log.close();
    }

    @Override
    public Cooldown getShoutCooldowns() {
        return this.shouts;
    }

    @Override
    public List<UUID> getStaffChat() {
        return this.staffchat;
    }

    @Override
    public String format(String name, CommandSource sender, String message, String permission) {
        // The sender's own color codes are translated only if they hold the given permission, e.g.
        // "staffchat.shout.color" for shouts.
        if (sender.isAuthorized(permission)) message = ColorUtil.color(message);
        // %server% and %player% are substituted before the template is colored, but %message% is
        // inserted afterwards, so an unauthorized sender's color codes stay literal. %server% is
        // the player's current server name, or "Proxy" for a non-player.
        return ColorUtil.color(this.settings.getFormat(name)
                .replace("%server%", sender.isPlayer() ? ((ProxiedPlayer) sender.getBase()).getServer().getInfo().getName() : "Proxy")
                .replace("%player%", sender.getName()))
                .replace("%message%", message);
    }

    @Override
    public void broadcastShout(CommandSource sender, String message) {
        // A shout goes to every player connected to the proxy.
        broadcast(getProxy().getPlayers().stream(), format("shout", sender, message, "staffchat.shout.color"));
    }

    @Override
    public void broadcastStaffChat(CommandSource sender, String message, boolean global) {
        // With global set, all staff receive the message; otherwise only staff on the sender's
        // server do, and a non-player sender then reaches nobody, though the message is still
        // logged. Local messages get the prefix-local format in front.
        broadcast(getProxy().getPlayers().stream()
                        .filter(player -> global || sender.isPlayer() && player.getServer().getInfo().equals(((ProxiedPlayer) sender.getPlayer()).getServer().getInfo()))
                        .filter(player -> new BungeeCommandSource(player).isAuthorized("staffchat.staff")),
                (global ? "" : ColorUtil.color(this.settings.getFormat("prefix-local"))) + format("staffchat", sender, message, "staffchat.staff.color"));
    }

    @Override
    public ISettings getSettings() {
        return this.settings;
    }

    @Override
    public void load() {
        // Only entries whose stored start plus the cooldown length is still ahead of now are
        // restored. For example, start 1000000 plus 30000 gives 1030000, which is later than
        // now=1020000, so the entry is kept. Each key is parsed as a UUID.
        Configuration section = this.cooldowns.getConfig().getSection("cooldowns");
        if (section != null)
            section.getKeys().stream()
                    .filter(key -> this.cooldowns.getConfig().getLong("cooldowns." + key) + this.shouts.getTime() > System.currentTimeMillis())
                    .forEach(key -> this.shouts.getCooldowns().put(UUID.fromString(key), this.cooldowns.getConfig().getLong("cooldowns." + key)));
    }

    @Override
    public void reload() {
        // The settings are reloaded first so that the slow-chat delays, the shout length and the
        // messages below all read new values. The logging flag is not re-evaluated here.
        this.settings.reload();

        this.status.forEach((name, mode) -> mode.getCooldown().setTime(this.settings.getSlowChatDelay()));

        this.shouts.setTime(this.settings.getShoutCooldown() * 1000L);

        new MessageLoader<>(Message.class, name -> {
            File file = new File(this.getDataFolder(), name);
            if (!file.exists()) SimpleConfig.saveResource(this, file.getName(), false);

            return new SimpleConfig(this, file);
        }, (file, path, value) -> {
            if (file.getConfig().get(path) == null) {
                MessageHandler.log("&cNo value for " + path + " was found in messages.yml, setting to " + value);
                file.getConfig().set(path, value);
            }
        }, (file, path) -> file.getConfig().getString(path), MessageHandler::log).load();
    }

    @Override
    public void save() {
        // Clearing the section first stops entries that are no longer in memory from surviving
        // from an earlier save.
        this.cooldowns.getConfig().set("cooldowns", null);
        this.shouts.getCooldowns().forEach((id, starting) -> this.cooldowns.getConfig().set("cooldowns." + id, starting));
        this.cooldowns.save();
    }

    @Override
    public void setupPermissions() {
    }

    public CommandInfo getInfo(String command) {
        return new CommandInfo(command, this.plugin.getConfig().getSection("commands." + command));
    }

    /**
     * Creates one ChatMode per server name on first request. Its callback colors the text and
     * sends it to whoever is on that server at send time. Entries are never removed, and reload()
     * updates their delays.
     */
    public ChatMode getStatus(Server server) {
        if (!this.status.containsKey(server.getInfo().getName()))
            this.status.put(server.getInfo().getName(), new ChatMode(new Cooldown(this.settings.getSlowChatDelay()), string ->
                    server.getInfo().getPlayers().forEach(player -> player.sendMessage(TextComponent.fromLegacyText(ColorUtil.color(string))))));
        return this.status.get(server.getInfo().getName());
    }

    private void broadcast(Stream<ProxiedPlayer> stream, String message) {
        // The components are built once and reused for every recipient.
        BaseComponent[] component = TextComponent.fromLegacyText(message);
        stream.forEach(player -> player.sendMessage(component));

        MessageHandler.log(message, false);
        if (this.log != null) this.log.write(message);
    }
}
