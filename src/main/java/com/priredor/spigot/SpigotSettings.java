/*
 * Reads chat formats, cooldown lengths and feature flags from config.yml through one YamlConfig.
 * Each getter reads the config on every call rather than caching, so values changed in the file
 * show up after reload. Format templates are looked up under "format.", so getFormat("shout")
 * reads "format.shout".
 */
package com.priredor.spigot;

import com.priredor.common.ISettings;
import com.priredor.spigot.config.YamlConfig;

public class SpigotSettings implements ISettings {
	private final YamlConfig config;

	public SpigotSettings(SCPlugin plugin) {
		config = new YamlConfig(plugin, "config.yml");
	}

	@Override
	public String getFormat(String name) {
		return config.getString("format." + name);
	}

	@Override
	public long getShoutCooldown() {
		return config.getLong("shout-cooldown");
	}

	@Override
	public long getSlowChatDelay() {
		return config.getLong("slowed-chat-delay");
	}

	@Override
	public boolean isStaffNotification() {
		return config.getBoolean("staff-notification");
	}

	@Override
	public boolean isPreventUnicode() {
		return config.getBoolean("prevent-unicode");
	}

	@Override
	public boolean isLogging() {
		return config.getBoolean("logging.enabled");
	}

	@Override
	public boolean isKeepLogs() {
		return config.getBoolean("logging.keep-logs");
	}

	@Override
	public void reload() {
		config.reload();
	}
}
