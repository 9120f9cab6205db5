/*
 * Shout command: it joins the arguments into one message and broadcasts it through the plugin.
 * Players are rate-limited by the shared cooldown tracker unless they hold staffchat.shout.bypass.
 */
package com.priredor.common.commands;

import com.priredor.common.ISCPlugin;
import com.priredor.common.util.messaging.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

public class CommonShoutCMD<T extends CommandSource> extends CommonCommand<T> {

    public CommonShoutCMD(ISCPlugin plugin, Function<String[], TabOptions> options, Supplier<String> usage) {
        super(plugin, options, usage);
    }

    /*
     * Command
     */

    @Override
    public boolean command(T sender, String[] args) {
        if (!sender.isAuthorized("staffchat.shout")) {
            sender.sendMessage(Message.NO_PERMISSION);
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(Message.INVALID_ARGS.replace("%usage%", usage.get()));
            return true;
        }

        // Only players are checked for a cooldown; the console can always shout.
        if (sender.isPlayer() && !plugin.getShoutCooldowns().isCooledDown(sender.getUniqueId())) {
            long time = plugin.getShoutCooldowns().getTimeRemaining(sender.getUniqueId());
            // The remaining milliseconds are shown as hh:mm:ss. For example, time = 3725000 gives
            // 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, which prints "01:02:05".
            sender.sendMessage(Message.ON_COOLDOWN.replace("%time%", String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)))));
            return true;
        }

        plugin.broadcastShout(sender, join(args));
        // The cooldown starts only after a successful broadcast, and bypass holders are never
        // added.
        if (!sender.isAuthorized("staffchat.shout.bypass")) {
            plugin.getShoutCooldowns().addToCooldown(sender.getUniqueId());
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

    private String join(String[] args) {
        // ["hello", "all"] becomes "hello all"; trim() removes the trailing space that the loop
        // adds.
        StringBuilder builder = new StringBuilder();
        for (String string : args) {
            builder.append(string).append(' ');
        }
        return builder.toString().trim();
    }

}
