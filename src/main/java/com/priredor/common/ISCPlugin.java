/*
 * Contract that the shared command and listener code uses to reach the platform plugin. It covers
 * the data folder, shout cooldowns and the mutable list of UUIDs in staff-chat mode, which
 * CommonStaffChatCMD adds to and removes from directly. It also covers message formatting, shout
 * and staff-chat broadcasts, settings, and lifecycle calls.
 */
package com.priredor.common;

import com.priredor.common.commands.CommandSource;
import com.priredor.common.util.Cooldown;

import java.io.File;
import java.util.List;
import java.util.UUID;

public interface ISCPlugin {

    /*
     * Data Folder
     */

    File getDataFolder();

    /*
     * Cooldown
     */

    Cooldown getShoutCooldowns();

    /*
     * Staff Chat
     */

    List<UUID> getStaffChat();

    /*
     * Formatter
     */

    String format(String format, CommandSource source, String message, String colorPermission);

    /*
     * Send Messages
     */

    void broadcastShout(CommandSource source, String message);

    void broadcastStaffChat(CommandSource source, String message, boolean global);

    /*
     * Settings
     */

    ISettings getSettings();

    /*
     * Common
     */

    void load();

    void reload();

    void save();

    void setupPermissions();

}
