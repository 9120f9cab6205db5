/*
 * Wraps a BungeeCord YAML Configuration that is backed either by a file in the plugin's data
 * folder or by an InputStream, and implements the shared IConfig load/reload/save contract. The
 * file-based constructors first make sure the file exists, then call load(). They do this by
 * copying a bundled resource of the same name or by creating an empty file. save() only works for
 * file-backed instances. saveResource is a static helper that copies a resource from the plugin
 * jar into the data folder.
 */
package com.priredor.bungee.config;

import com.priredor.common.config.ConfigurationException;
import com.priredor.common.config.IConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class SimpleConfig implements IConfig {

    /**
     * Null for stream-backed instances; load() and save() branch on this to tell the two modes
     * apart.
     */
    private final File file;
    /**
     * Null for file-backed instances; exactly one of file and stream is set by each constructor.
     */
    private final InputStream stream;
    /**
     * Replaced wholesale on every load(), so references obtained from getConfig() before a reload
     * keep pointing at the old tree.
     */
    private Configuration config;

    /*
     * Constructors
     */

    public SimpleConfig(Plugin plugin, InputStream stream) {
        this.file = null;
        this.stream = stream;
        load();
    }

    public SimpleConfig(Plugin plugin, String file) {
        this(plugin, new File(plugin.getDataFolder(), file), true);
    }

    public SimpleConfig(Plugin plugin, String file, boolean internal) {
        this(plugin, new File(plugin.getDataFolder(), file), internal);
    }

    public SimpleConfig(Plugin plugin, File file) {
        this(plugin, file, true);
    }

    public SimpleConfig(Plugin plugin, File file, boolean internal) {
        this.file = file;
        this.stream = null;

        // Internal files are seeded from the jar resource whose name matches file.getName(), while
        // external files start empty.
        if (internal) {
            if (!file.exists()) {
                saveResource(plugin, file.getName(), false);
            }
        } else {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException exception) {
                    throw new ConfigurationException("Could not create new file " + file.getName(), exception);
                }
            }
        }

        // Runs only after the file is guaranteed to exist, so the provider never loads a missing
        // file.
        load();
    }

    /*
     * Configuration
     */

    @Override
    public void load() {
        try {
             config = file == null
                ? ConfigurationProvider.getProvider(YamlConfiguration.class).load(stream)
                : ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException exception) {
            throw new ConfigurationException("Could not load configuration from " + file, exception);
        }
    }

    @Override
    public void reload() {
        load();
    }

    @Override
    public void save() {
        try {
            if (file == null) {
                // ConfigurationException is unchecked, so it propagates as-is rather than being
                // caught and rewrapped by the IOException handler below.
                throw new ConfigurationException("Cannot save an InputStream config");
            }
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
        } catch (IOException exception) {
            throw new ConfigurationException("Could not save configuration to " + file, exception);
        }
    }

    public Configuration getConfig() {
        return config;
    }

    /*
     * Static
     */

    public static void saveResource(Plugin plugin, String path, boolean replace) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Path cannot be null or empty");
        }

        // Resource paths inside a jar use '/', so Windows-style separators are normalised before
        // the lookup.
        path = path.replace('\\', '/');
        InputStream in = plugin.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + plugin.getFile());
        }

        File outFile = new File(plugin.getDataFolder(), path);
        int lastIndex = path.lastIndexOf('/');
        // Parent directory example: "lang/en.yml" gives lastIndex 4 and outDir "lang", while
        // "config.yml" gives -1, substring(0, 0) is "", and outDir is the data folder itself.
        File outDir = new File(plugin.getDataFolder(), path.substring(0, lastIndex >= 0 ? lastIndex : 0));

        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        try {
            // With replace false, an existing file is an error rather than a silent skip.
            if (!outFile.exists() || replace) {
                // Try-with-resources closes both the jar stream and the output file, even when a
                // write fails.
                try (InputStream resource = in; OutputStream out = new FileOutputStream(outFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = resource.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            } else {
                throw new ConfigurationException("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists");
            }
        } catch (IOException exception) {
            throw new ConfigurationException("Could not save " + outFile.getName() + " to " + outFile, exception);
        }
    }

}
