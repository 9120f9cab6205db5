/*
 * Staff chat command. With arguments it sends a staff message, and "-l" forces the non-global
 * flag. A player with no arguments toggles their UUID in the plugin's shared staff-chat list.
 */
package com.priredor.common.commands;

import com.priredor.common.ISCPlugin;
import com.priredor.common.util.messaging.Message;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

public class CommonStaffChatCMD<T extends CommandSource> extends CommonCommand<T> {

    public CommonStaffChatCMD(ISCPlugin plugin, Function<String[], TabOptions> options, Supplier<String> usage) {
        super(plugin, options, usage);
    }

    /*
     * Command
     */

    @Override
    public boolean command(T sender, String[] args) {
        if (!sender.isAuthorized("staffchat.staff")) {
            sender.sendMessage(Message.NO_PERMISSION);
            return true;
        }

        // Toggling needs a player UUID, so the console must always supply a message.
        if (!sender.isPlayer() && args.length == 0) {
            sender.sendMessage(Message.INVALID_ARGS.replace("%usage%", usage.get()));
            return true;
        }

        if (args.length > 0) {
            // "-l" always passes false for the global flag, whatever the sender's permissions. The
            // flag itself is left out of the message.
            if (args[0].equalsIgnoreCase("-l")) {
                plugin.broadcastStaffChat(sender, join(args, 1), false);
                return true;
            } else {
                // Without "-l", the global flag follows the sender's staffchat.staff.global
                // permission.
                plugin.broadcastStaffChat(sender, join(args, 0), sender.isAuthorized("staffchat.staff.global"));
                return true;
            }
        }

        UUID id = sender.getUniqueId();
        // Membership in the shared list is the toggle state: present means staff-chat mode is on,
        // and the UUID is removed to turn it off.
        if (plugin.getStaffChat().contains(id)) {
            plugin.getStaffChat().remove(id);
            sender.sendMessage(Message.STAFFCHAT_DISABLE);
        } else {
            plugin.getStaffChat().add(id);
            sender.sendMessage(Message.STAFFCHAT_ENABLE);
        }

        return true;
    }

    /*
     * Tab Completer
     */

    @Override
    public List<String> tab(T sender, String[] args) {
        return null;
    }

    /*
     * Helper Methods
     */

    private String join(String[] args, int start) {
        // Joins from start onward. "-l hello there" with start 1 gives "hello there", and "-l"
        // alone gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            builder.append(args[i]).append(' ');
        }
        return builder.toString().trim();
    }

}
