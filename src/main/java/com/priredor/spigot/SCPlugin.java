/*
 * Bukkit plugin that wires up staff chat, shouts and slowed chat, and implements the shared plugin
 * interface. onEnable loads messages first, then settings, the optional log file and the shout and
 * slow-chat cooldowns. After that it restores saved shout cooldowns, registers permissions,
 * commands and listeners, and starts the autosave timer. Shout cooldowns live in shouts and are
 * written to cooldowns.yml by save and read back by load. Formatted shout and staff-chat lines go
 * through broadcast to players, the console and, when enabled, the log file.
 */
package com.priredor.spigot;

import com.priredor.common.Autosave;
import com.priredor.common.ISCPlugin;
import com.priredor.common.ISettings;
import com.priredor.common.commands.CommandSource;
import com.priredor.common.util.ChatMode;
import com.priredor.common.util.Cooldown;
import com.priredor.common.util.logging.LogFileWriter;
import com.priredor.common.util.messaging.ColorUtil;
import com.priredor.common.util.messaging.Message;
import com.priredor.common.util.messaging.annotations.MessageLoader;
import com.priredor.spigot.commands.ChatCMD;
import com.priredor.spigot.commands.MasterCMD;
import com.priredor.spigot.commands.ShoutCMD;
import com.priredor.spigot.commands.SpigotCommandSource;
import com.priredor.spigot.commands.StaffCMD;
import com.priredor.spigot.commands.StaffChatCMD;
import com.priredor.spigot.config.YamlConfig;
import com.priredor.spigot.listeners.ChatListener;
import com.priredor.spigot.listeners.PlayerListener;
import com.priredor.spigot.util.messaging.MessageHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SCPlugin extends JavaPlugin implements ISCPlugin {
	private ISettings settings;
	private LogFileWriter log;

	private YamlConfig cooldowns;

	private Cooldown shouts;
	private ChatMode status;

	/**
	 * Filled on the first fallback call and reused on later calls.
	 */
	private Method oldGetOnlinePlayers = null;

	private final List<UUID> staffchat = new ArrayList<>();

	/**
	 * The order matters: settings must exist before the cooldowns that read from it, and shouts
	 * must exist before load() fills it.
	 */
	public void onEnable() {
		if (!getDataFolder().exists()) getDataFolder().mkdirs();

		// Load messages
		new MessageLoader<>(
				Message.class,
				file -> {
					File f = new File(getDataFolder(), file);
					// Copies the bundled resource of the same name when the file is missing, so
					// the loader reads the shipped messages.
					if (!f.exists()) saveResource(f.getName(), false);
					return new YamlConfig(this, f);
				},
				(config, path, def) -> {
					// Writes the default only for missing paths, so values the user edited are
					// kept.
					if (!config.isSet(path)) {
						MessageHandler.log("&cNo value for " + path + " was found in messages.yml, setting to " + def);
						config.set(path, def);
					}
				},
				(config, path) -> config.getString(path),
				MessageHandler::log
		).load();

		settings = new SpigotSettings(this);
		log = settings.isLogging() ? new LogFileWriter(this) : null;
		cooldowns = new YamlConfig(this, "cooldowns.yml", false);
		// The shout cooldown is scaled by 1000, so 30 becomes 30000, which fits the
		// currentTimeMillis arithmetic in load. The slow-chat delay is passed on unscaled.
		shouts = new Cooldown(settings.getShoutCooldown() * 1000);
		status = new ChatMode(new Cooldown(settings.getSlowChatDelay()), s -> getServer().getOnlinePlayers().forEach(v -> MessageHandler.send(v, s, false)));

		load();

		setupPermissions();

		new ChatCMD(this);
		new MasterCMD(this);
		new ShoutCMD(this);
		new StaffCMD(this);
		new StaffChatCMD(this);

		getServer().getPluginManager().registerEvents(new ChatListener(this), this);
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

		// Runs first after 36000 ticks and then every 36000 ticks, which is 30 minutes at the
		// nominal 20 ticks per second.
		getServer().getScheduler().runTaskTimer(this, new Autosave(this), 36000, 36000);
	}

	/**
	 * Saves cooldowns before closing the log writer, which exists only when logging was enabled.
	 */
	public void onDisable() {
		save();
		if (log != null) log.close();
	}

	@Override
	public Cooldown getShoutCooldowns() {
		return shouts;
	}

	@Override
	public List<UUID> getStaffChat() {
		return staffchat;
	}

	@Override
	public String format(String format, CommandSource sender, String message, String colorPermission) {
		// The message is colored only for senders holding colorPermission. It is put into the
		// template after the template is colored, so codes from an unauthorized sender stay
		// literal.
		message = sender.isAuthorized(colorPermission) ? ColorUtil.color(message) : message;
		return ColorUtil.color(settings.getFormat(format).replace("%server%", getServer().getName()).replace("%player%", sender.getName()))
				.replace("%message%", message);
	}

	@Override
	public void broadcastShout(CommandSource sender, String message) {
		broadcast(getOnlinePlayers().stream(), format("shout", sender, message, "staffchat.shout.color"));
	}

	@Override
	public void broadcastStaffChat(CommandSource sender, String message, boolean global) {
		// Only online players with staffchat.staff receive the line.
		broadcast(getOnlinePlayers().stream().filter(p -> new SpigotCommandSource(p).isAuthorized("staffchat.staff")), format("staffchat", sender, message, "staffchat.staff.color"));
	}

	/**
	 * Each line reaches the recipients, the console log and, if logging is on, the log file.
	 */
	private void broadcast(Stream<Player> recipients, String line) {
		recipients.forEach(p -> p.sendMessage(line));
		MessageHandler.log(line, false);
		if (log != null) log.write(line);
	}

	@Override
	public ISettings getSettings() {
		return settings;
	}

	@Override
	public void load() {
		// Keeps only entries whose stored time plus the cooldown length is still in the future.
		// For example, stored 1000 plus 30000 is 31000, which is kept when the time now is 20000.
		// Entries that have expired are dropped.
		ConfigurationSection section = cooldowns.getConfigurationSection("cooldowns");
		if (section != null) {
			section.getKeys(false).stream()
					.filter(c -> cooldowns.getLong("cooldowns." + c) + shouts.getTime() > System.currentTimeMillis())
					.forEach(uuid -> shouts.getCooldowns().put(UUID.fromString(uuid), cooldowns.getLong("cooldowns." + uuid)));
		}
	}

	@Override
	public void reload() {
		// New times are set on the existing Cooldown objects, so active cooldowns and their maps
		// survive a reload. Messages are then loaded again.
		settings.reload();

		status.getCooldown().setTime(settings.getSlowChatDelay());
		shouts.setTime(settings.getShoutCooldown() * 1000);

		new MessageLoader<>(
				Message.class,
				file -> {
					File f = new File(getDataFolder(), file);
					if (!f.exists()) saveResource(f.getName(), false);
					return new YamlConfig(this, f);
				},
				(config, path, def) -> {
					if (!config.isSet(path)) {
						MessageHandler.log("&cNo value for " + path + " was found in messages.yml, setting to " + def);
						config.set(path, def);
					}
				},
				(config, path) -> config.getString(path),
				MessageHandler::log
		).load();
	}

	@Override
	public void save() {
		// Clears the section first, so entries no longer held in memory are removed before the
		// current ones are written.
		cooldowns.set("cooldowns", null);
		shouts.getCooldowns().forEach((uuid, cd) -> cooldowns.set("cooldowns." + uuid, cd));
		cooldowns.save();
	}

	@Override
	public void setupPermissions() {
		PluginManager pm = getServer().getPluginManager();
		// Reads the bundled permissions.yml and registers each listed node with a default of
		// false. Each entry must contain a dot.
		YamlConfig config = new YamlConfig(this, getResource("permissions.yml"));
		List<String> permissions = config.getStringList("permissions");

		permissions.forEach(perm -> pm.addPermission(new Permission(perm, PermissionDefault.FALSE)));

		List<String> wildcards = new ArrayList<>();

		permissions.forEach(perm -> {
			// "staffchat.shout.color" gives "staffchat.shout.*". Each wildcard is added only once.
			String wildcard = perm.substring(0, perm.lastIndexOf(".")) + ".*";
			if (!wildcards.contains(wildcard)) wildcards.add(wildcard);
		});

		wildcards.forEach(wc -> pm.addPermission(new Permission(wc, PermissionDefault.FALSE, setupMap(permissions, wc))));
	}

	private Map<String, Boolean> setupMap(List<String> allPermissions, String node) {
		// "staffchat.shout.*" becomes the prefix "staffchat.shout.", so every listed node under it
		// becomes a child with the value true, nested ones included.
		String wildcard = node.replace("*", "");
		Map<String, Boolean> permissions = new HashMap<>();

		allPermissions.stream().filter(perm -> perm.startsWith(wildcard)).forEach(sub -> permissions.put(sub, true));

		return permissions;
	}

	@SuppressWarnings("unchecked")
	public Collection<Player> getOnlinePlayers() {
		try {
			return (Collection<Player>) getServer().getOnlinePlayers();
		} catch (NoSuchMethodError ex) {
			// Older servers only offer a getOnlinePlayers returning an array
			if (oldGetOnlinePlayers == null) {
				for (Method method : Server.class.getDeclaredMethods()) {
					if (method.getName().endsWith("getOnlinePlayers") && (method.getReturnType() == Player[].class)) {
						oldGetOnlinePlayers = method;
						break;
					}
				}
			}

			try {
				return Arrays.asList((Player[]) oldGetOnlinePlayers.invoke(getServer()));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public ChatMode getStatus() {
		return status;
	}
}
