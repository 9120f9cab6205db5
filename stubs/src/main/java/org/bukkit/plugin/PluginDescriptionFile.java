// Stand-in for the Bukkit API (no Bukkit build can be had here): only what the plugin calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The contents of a plugin.yml.
 */
public class PluginDescriptionFile {

    private final Map<String, Object> data;

    public PluginDescriptionFile(InputStream stream) {
        this.data = new Yaml().load(stream);
    }

    public String getName() {
        return (String) data.get("name");
    }

    public String getMain() {
        return (String) data.get("main");
    }

    public String getVersion() {
        return String.valueOf(data.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = data.get("commands");
        return commands == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) commands;
    }
}
