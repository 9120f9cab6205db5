/*
 * Holds user-facing message texts as public static strings; each annotation pairs the field with a
 * key under "message" in messages.yml and a default text. Callers read the fields directly and
 * replace placeholders themselves, such as %player% in the chat mode notices and %time% in the
 * slow-mode notice.
 */
package com.priredor.common.util.messaging;

import com.priredor.common.util.messaging.annotations.ConfigBase;
import com.priredor.common.util.messaging.annotations.ConfigValue;

@ConfigBase(file = "messages.yml", path = "message")
public class Message {

    @ConfigValue(path = "prefix", def = "&8[&3SCX&8] ")
    public static String PREFIX;
    @ConfigValue(path = "on-reload", def = "&aReload successful.")
    public static String ON_RELOAD;
    @ConfigValue(path = "command.not-a-player", def = "&cYou must be a player to do this.")
    public static String NOT_A_PLAYER;
    @ConfigValue(path = "command.permissionless", def = "&cNo permission.")
    public static String NO_PERMISSION;
    @ConfigValue(path = "command.invalid-args", def = "&cInvalid arguments. Usage: &7%usage%")
    public static String INVALID_ARGS;
    @ConfigValue(path = "on-cooldown", def = "&cNext shout in &7%time%")
    public static String ON_COOLDOWN;
    @ConfigValue(path = "version", def = "&aVersion: &b%version%")
    public static String VERSION;
    @ConfigValue(path = "no-staff-online", def = "&7No staff members are currently online.")
    public static String NO_STAFF_ONLINE;
    @ConfigValue(path = "chat.muted", def = "&cThe chat is currently muted.")
    public static String CHAT_MUTED;
    /**
     * CommonChatListener fills %time% with seconds to two decimals, and the "s" after the
     * placeholder marks the unit.
     */
    @ConfigValue(path = "chat.slowed", def = "&cThe chat is currently in slow mode. Next message in &7%time%s&c.")
    public static String CHAT_SLOWED;
    /**
     * Sent when the chat listener's character pattern rejects a message, which is then cancelled.
     */
    @ConfigValue(path = "on-unicode", def = "&cPlease use English-only characters.")
    public static String ON_UNICODE;
    /**
     * ChatMode.toggleMute sends this or ON_CHAT_UNMUTE depending on the state before toggling,
     * with %player% set to the given name.
     */
    @ConfigValue(path = "chat.mute", def = "&e&l(!) &eChat was muted by %player%.")
    public static String ON_CHAT_MUTE;
    @ConfigValue(path = "chat.unmute", def = "&e&l(!) &eChat was unmuted by %player%.")
    public static String ON_CHAT_UNMUTE;
    @ConfigValue(path = "chat.slow", def = "&e&l(!) &eChat was slowed by %player%.")
    public static String ON_CHAT_SLOW;
    @ConfigValue(path = "chat.unslow", def = "&e&l(!) &eChat was sped up by %player%.")
    public static String ON_CHAT_UNSLOW;
    @ConfigValue(path = "chat.clear", def = "&e&l(!) &eChat was cleared by %player%.")
    public static String ON_CHAT_CLEAR;
    @ConfigValue(path = "staffchat.enabled", def = "&aStaffchat enabled.")
    public static String STAFFCHAT_ENABLE;
    @ConfigValue(path = "staffchat.disabled", def = "&aStaffchat disabled.")
    public static String STAFFCHAT_DISABLE;
}
