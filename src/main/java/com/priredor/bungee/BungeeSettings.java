/*
 * Exposes the values in config.yml through the shared settings interface. Each getter reads its
 * key from the wrapped configuration at call time and nothing is cached, so after reload() every
 * getter reads from whatever the wrapped configuration then holds.
 */
package com.priredor.bungee;

import com.priredor.bungee.config.SimpleConfig;
import com.priredor.common.ISettings;

/**
 * Settings class for reading and parsing the plugin configuration
 */
public class BungeeSettings implements ISettings {

    private final SimpleConfig config;

    public BungeeSettings(SCPlugin plugin) {
        this.config = new SimpleConfig(plugin, "config.yml");
    }

    @Override
    public String getFormat(String name) {
        return this.config.getConfig().getString("format." + name);
    }

    @Override
    public long getShoutCooldown() {
        // The value is in seconds: SCPlugin multiplies it by 1000 before handing it to the shout
        // Cooldown, so 30 here becomes 30000.
        return this.config.getConfig().getLong("shout-cooldown");
    }

    @Override
    public long getSlowChatDelay() {
        // Unlike the shout cooldown, SCPlugin passes this delay to each server's chat Cooldown
        // without any conversion.
        return this.config.getConfig().getLong("slowed-chat-delay");
    }

    @Override
    public boolean isStaffNotification() {
        return this.config.getConfig().getBoolean("staff-notification");
    }

    @Override
    public boolean isPreventUnicode() {
        return this.config.getConfig().getBoolean("prevent-unicode");
    }

    @Override
    public boolean isLogging() {
        return this.config.getConfig().getBoolean("logging.enabled");
    }

    @Override
    public boolean isKeepLogs() {
        return this.config.getConfig().getBoolean("logging.keep-logs");
    }

    @Override
    public void reload() {
        this.config.reload();
    }
}
