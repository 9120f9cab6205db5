/*
 * Admin command gated by staffchat.admin. Its "reload" subcommand reloads the plugin and "version"
 * reports the supplied version string.
 */
package com.priredor.common.commands;

import com.priredor.common.ISCPlugin;
import com.priredor.common.util.messaging.Message;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class CommonMasterCMD<T extends CommandSource> extends CommonCommand<T> {

    private final Supplier<String> version;

    public CommonMasterCMD(ISCPlugin plugin, Function<String[], TabOptions> options, Supplier<String> usage, Supplier<String> version) {
        super(plugin, options, usage);
        this.version = version;
    }

    /*
     * Command
     */

    @Override
    public boolean command(T sender, String[] args) {
        // All subcommands need staffchat.admin, so the check happens before any argument parsing.
        if (!sender.isAuthorized("staffchat.admin")) {
            sender.sendMessage(Message.NO_PERMISSION);
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(Message.INVALID_ARGS.replace("%usage%", usage.get()));
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "reload":
                // The confirmation is sent only after reload() returns, so an exception thrown
                // during reload means no ON_RELOAD message.
                plugin.reload();
                sender.sendMessage(Message.ON_RELOAD);
                return true;
            case "version":
                // The version is fetched on each call rather than stored.
                sender.sendMessage(Message.VERSION.replace("%version%", version.get()));
                return true;
            default:
                sender.sendMessage(Message.INVALID_ARGS.replace("%usage%", usage.get()));
                return true;
        }
    }

    /*
     * Tab Completer
     */

    @Override
    public List<String> tab(T sender, String[] args) {
        // Same permission gate as command(), so unauthorised senders get no subcommand hints.
        if (!sender.isAuthorized("staffchat.admin") || args.length != 1) {
            return null;
        }

        return getOptions("reload", "version").sorted().fromArg(args[0]);
    }

}
