package com.priredor.common.util.messaging.annotations;

import com.priredor.common.config.IConfig;
import com.priredor.common.util.TriConsumer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/***
 * <p> The MessageLoader is used to reflectively load messages from a config to fields which are annotated with {@link ConfigValue} </p>
 *
 * @param <T> The class that implements {@link IConfig}, most likely YamlConfig
 */
public class MessageLoader<T extends IConfig> {
	private final Class<?> clazz;
	private final Function<String, T> config;
	private final TriConsumer<T, String, String> set;
	private final BiFunction<T, String, String> get;
	private final Consumer<String> log;

	/**
	 * @param clazz The class containing the {@link ConfigValue} fields
	 * @param config Function used to get the config to load from. Passed is the file name (important for spigot), should create and return new YamlConfig(file)
	 * @param set Used to set a default value to the config, if required. Passed is the YamlConfig, path and default value
	 * @param get Used to get the value from the config, based on path. Passed is the YamlConfig and path
	 * @param log Used to log anything. Passed is the message
	 */
	public MessageLoader(Class<?> clazz, Function<String, T> config, TriConsumer<T, String, String> set, BiFunction<T, String, String> get, Consumer<String> log) {
		this.clazz = clazz;
		this.config = config;
		this.set = set;
		this.get = get;
		this.log = log;
	}

	/**
	 * A missing ConfigBase on the class throws IllegalStateException out of load before the config
	 * is opened.
	 */
	public void load() {
		ConfigBase base = getAnnotation(clazz, ConfigBase.class);
		T target = config.apply(base.file());

		for (Field field : clazz.getDeclaredFields()) {
			try {
				// Only public static String fields are filled; any others are skipped without a
				// log line.
				if (!field.getType().equals(String.class)) continue;
				if (!Modifier.isStatic(field.getModifiers())) continue;
				if (!Modifier.isPublic(field.getModifiers())) continue;

				// A field without ConfigValue throws IllegalStateException here, which is caught
				// below and skipped silently.
				ConfigValue cfg = getAnnotation(field, ConfigValue.class);
				field.setAccessible(true);
				// Example: base "msg" and path "no-perm" give "msg.no-perm"; an empty base leaves
				// the path unchanged.
				String path = base.path().isEmpty()
						? cfg.path()
						: base.path() + "." + cfg.path();

				// The default is offered before reading, so the following get sees whatever the
				// set callback chose to store.
				set.accept(target, path, cfg.def());
				field.set(null, get.apply(target, path));
			} catch (IllegalStateException ignored) {
			} catch (IllegalArgumentException | IllegalAccessException e) {
				log.accept("&cSkipping field " + field);
			}
		}

		// Saved once after all fields, so any defaults added by set are written back to the file.
		target.save();
	}

	private <A extends Annotation> A getAnnotation(Class<?> clazz, Class<A> annotation) {
		if (!clazz.isAnnotationPresent(annotation)) throw new IllegalStateException("No annotation of type " + annotation.getName() + " found for " + clazz);
		return clazz.getAnnotation(annotation);
	}

	private <A extends Annotation> A getAnnotation(Field field, Class<A> annotation) {
		if (!field.isAnnotationPresent(annotation)) throw new IllegalStateException("No annotation of type " + annotation.getName() + " found for " + field);
		return field.getAnnotation(annotation);
	}
}
