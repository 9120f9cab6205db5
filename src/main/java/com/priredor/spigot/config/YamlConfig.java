package com.priredor.spigot.config;

import com.priredor.common.config.ConfigurationException;
import com.priredor.common.config.IConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A Bukkit YAML configuration backed either by a file on disk, which can be saved, or by a one-off
 * input stream, which cannot. The Spigot twin of the proxy's SimpleConfig.
 */
public class YamlConfig extends YamlConfiguration implements IConfig {

	private final File file;
	private final InputStream stream;

	public YamlConfig(JavaPlugin plugin, InputStream stream) {
		this.file = null;
		this.stream = stream;
		load();
	}

	public YamlConfig(JavaPlugin plugin, String file) {
		this(plugin, new File(plugin.getDataFolder(), file), true);
	}

	public YamlConfig(JavaPlugin plugin, String file, boolean internal) {
		this(plugin, new File(plugin.getDataFolder(), file), internal);
	}

	public YamlConfig(JavaPlugin plugin, File file) {
		this(plugin, file, true);
	}

	/**
	 * With internal true, a missing file is copied from the jar resource of the same name.
	 * Otherwise an empty file is created. The plugin is only used when the file is missing.
	 */
	public YamlConfig(JavaPlugin plugin, File file, boolean internal) {
		this.file = file;
		this.stream = null;

		if (!file.exists()) {
			if (internal) {
				plugin.saveResource(file.getName(), false);
			} else {
				try {
					file.createNewFile();
				} catch (IOException exception) {
					throw new ConfigurationException("Could not create new file " + file.getName(), exception);
				}
			}
		}

		load();
	}

	@Override
	public void load() {
		try {
			if (file == null) load(new InputStreamReader(stream, StandardCharsets.UTF_8));
			else load(file);
		} catch (IOException | InvalidConfigurationException exception) {
			throw new ConfigurationException("Could not load configuration from " + file, exception);
		}
	}

	@Override
	public void reload() {
		load();
	}

	@Override
	public void save() {
		if (file == null) throw new ConfigurationException("Cannot save an InputStream config");
		try {
			save(file);
		} catch (IOException exception) {
			throw new ConfigurationException("Could not save configuration to " + file, exception);
		}
	}
}
