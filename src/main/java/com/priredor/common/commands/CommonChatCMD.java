/*
 * Handles the chat management command. A player holding staffchat.manage can toggle mute or slow
 * mode on the chat status resolved for them, or clear chat for everyone without the bypass
 * permission. Behaviour that depends on the platform is injected as functions.
 */
package com.priredor.common.commands;

import com.priredor.common.ISCPlugin;
import com.priredor.common.util.ChatMode;
import com.priredor.common.util.messaging.Message;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class CommonChatCMD<T extends CommandSource> extends CommonCommand<T> {

    /**
     * Resolves the ChatMode to change from the sender, so the scope of the change is decided by
     * the injected function.
     */
    private final Function<T, ChatMode> status;
    private final BiConsumer<T, String> broadcast;
    /**
     * Supplies the sources that "clear" will blank out.
     */
    private final Function<T, Stream<CommandSource>> players;

    public CommonChatCMD(ISCPlugin plugin, Function<String[], TabOptions> options, Supplier<String> usage, Function<T, ChatMode> status, BiConsumer<T, String> broadcast, Function<T, Stream<CommandSource>> players) {
        super(plugin, options, usage);
        this.status = status;
        this.broadcast = broadcast;
        this.players = players;
    }

    /*
     * Command
     */

    @Override
    public boolean command(T sender, String[] args) {
        if (!sender.isAuthorized("staffchat.manage")) {
            sender.sendMessage(Message.NO_PERMISSION);
            return true;
        }

        // Checked after the permission so that an unauthorised console gets NO_PERMISSION, not
        // NOT_A_PLAYER.
        if (!sender.isPlayer()) {
            sender.sendMessage(Message.NOT_A_PLAYER);
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(Message.INVALID_ARGS.replace("%usage%", usage.get()));
            return true;
        }

        // Lower-casing lets "MUTE" or "Clear" match the cases below.
        switch (args[0].toLowerCase()) {
            case "mute":
                status.apply(sender).toggleMute(sender.getName());
                return true;
            case "slow":
                status.apply(sender).toggleSlow(sender.getName());
                return true;
            case "clear":
                // Each player without the bypass permission gets 100 unprefixed blank lines, which
                // pushes earlier chat off their screen. The announcement is broadcast afterwards
                // so it stays visible.
                players.apply(sender)
                    .filter(source -> !source.isAuthorized("staffchat.manage.bypassclear"))
                    .forEach(source -> {
                        for (int i = 0; i < 100; i++) {
                            source.sendMessage(" ", false);
                        }
                    });
                broadcast.accept(sender, Message.ON_CHAT_CLEAR.replace("%player%", sender.getName()));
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
        // Returning null leaves completion to the platform's default. Suggestions are only offered
        // for the first argument.
        if (!sender.isAuthorized("staffchat.manage") || args.length != 1) {
            return null;
        }

        return getOptions("clear", "mute", "slow").sorted().fromArg(args[0]);
    }

}
