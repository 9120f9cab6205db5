/*
 * Standalone program that writes a messages.yml of defaults for Message. It creates the file if it
 * is absent, puts each ConfigValue default into its static field, then copies those fields into
 * the YAML under their full paths and saves. load must run before save, because save reads the
 * values that load wrote.
 */
package com.priredor.common.util.messaging.annotations;

import com.priredor.common.util.messaging.Message;
import com.priredor.spigot.config.YamlConfig;

import java.io.File;
import java.lang.reflect.Field;

public class DefaultGenerator {
	private static final String DIR = "<REDACTED>";
	private static final String FILE_NAME = "messages.yml";

	private DefaultGenerator() {
		throw new AssertionError();
	}

	public static void main(String[] args) throws Exception {
		File file = new File(DIR, FILE_NAME);
		if (!file.exists()) {
			//noinspection ResultOfMethodCallIgnored
			file.createNewFile();
		}

		YamlConfig config = new YamlConfig(null, file);
		load(Message.class);
		save(Message.class, config);
		config.save();
	}

	/**
	 * Every declared field must carry ConfigValue and be static, since it is set with a null
	 * target.
	 */
	private static void load(Class<?> clazz) throws Exception {
		for (Field field : clazz.getDeclaredFields()) {
			ConfigValue configValue = field.getAnnotation(ConfigValue.class);
			field.setAccessible(true);
			field.set(null, configValue.def());
		}
	}

	private static void save(Class<?> clazz, YamlConfig config) throws Exception {
		ConfigBase base = clazz.getAnnotation(ConfigBase.class);
		for (Field field : clazz.getDeclaredFields()) {
			ConfigValue configValue = field.getAnnotation(ConfigValue.class);
			// A base path of "chat" with a field path of "shout" gives "chat.shout". An empty base
			// path gives just "shout".
			String path = base.path().isEmpty()
					? configValue.path()
					: base.path() + "." + configValue.path();
			config.set(path, field.get(null));
		}
	}
}
