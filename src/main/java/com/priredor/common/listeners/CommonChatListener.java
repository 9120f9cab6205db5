/*
 * Decides whether a chat message is cancelled: staff-chat members have it sent to staff chat
 * instead, then an optional character filter runs, then the per-user ChatMode from the supplied
 * function enforces mute and slow mode. Each check returns true to cancel at the first match, so
 * the order of the checks decides which rule wins.
 */
package com.priredor.common.listeners;

import com.priredor.common.ISCPlugin;
import com.priredor.common.commands.CommandSource;
import com.priredor.common.util.ChatMode;
import com.priredor.common.util.messaging.Message;

import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Listens to chat events for all platforms.
 */
public class CommonChatListener {

    /**
     * matches() must cover the whole message, and the + rejects an empty message, so with the
     * filter on an empty message is cancelled.
     */
    private final Pattern UNICODE = Pattern.compile("[A-Za-z0-9ÄÖÜäöü!@#$%^&*()-_=+`~[{]}\\|;:'\"<,>.?/ ]+");

    private final ISCPlugin plugin;
    private final Function<CommandSource, ChatMode> status;

    /**
     * Instantiates a new CommonChatListener
     *
     * @param plugin plugin
     */
    public CommonChatListener(ISCPlugin plugin, Function<CommandSource, ChatMode> status) {
        this.plugin = plugin;

        this.status = status;
    }

    /**
     * Called on chat.
     *
     * @param user      user chatting
     * @param message   message they are sending
     * @return true if the message should be cancelled, false if allowed
     */
    public boolean onChat(CommandSource user, String message) {
        // Checked first, so staff-chat members skip the character filter, mute and slow checks.
        if (plugin.getStaffChat().contains(user.getUniqueId())) {
            plugin.broadcastStaffChat(user, message, user.isAuthorized("staffchat.staff.global"));
            return true;
        }

        if (plugin.getSettings().isPreventUnicode() && !UNICODE.matcher(message).matches()) {
            user.sendMessage(Message.ON_UNICODE);
            return true;
        }

        ChatMode mode = status.apply(user);

        if (mode.isMuted() && !user.isAuthorized("staffchat.manage.bypassmute")) {
            user.sendMessage(Message.CHAT_MUTED);
            return true;
        }
        if (mode.isSlowed() && !user.isAuthorized("staffchat.manage.bypassslow")) {
            // A user with no recorded entry has zero remaining time and passes; passing records
            // the current time, which starts the next wait.
            if (mode.getCooldown().isCooledDown(user.getUniqueId())) {
                mode.getCooldown().addToCooldown(user.getUniqueId());
                return false;
            }

            // Remaining milliseconds are shown as seconds to two decimals: 1234 ms becomes 123.4,
            // rounds to 123, then divides to 1.23.
            user.sendMessage(Message.CHAT_SLOWED.replace("%time%", String.valueOf(Math.round(mode.getCooldown().getTimeRemaining(user.getUniqueId()) / 10.0) / 100.0)));
            return true;
        }

        return false;
    }
}
