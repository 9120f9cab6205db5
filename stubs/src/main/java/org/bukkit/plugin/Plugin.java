// Stand-in for the Bukkit API (no Bukkit build can be had here): only what the plugin calls.
package org.bukkit.plugin;

public interface Plugin {

    void onEnable();

    void onDisable();
}
