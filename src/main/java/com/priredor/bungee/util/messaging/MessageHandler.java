/*
 * Static helpers for sending colour-translated, optionally prefixed messages to a sender, with the
 * proxy console as the fallback target.
 */
package com.priredor.bungee.util.messaging;

import com.priredor.common.util.messaging.ColorUtil;
import com.priredor.common.util.messaging.Message;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class MessageHandler {

    /**
     * Captured when the class initialises, so the ProxyServer instance must already exist by the
     * first use.
     */
    private static final CommandSender CONSOLE = ProxyServer.getInstance().getConsole();

    public static void log(String message) {
        log(message, true);
    }

    public static void log(String message, boolean prefix) {
        send(CONSOLE, message, prefix);
    }

    public static void send(CommandSender sender, String message) {
        send(sender, message, true);
    }

    public static void send(CommandSender sender, String message, boolean prefix) {
        // Any sender that is not a player, including the console itself, is routed to the captured
        // console.
        if (!(sender instanceof ProxiedPlayer)) {
            sender = CONSOLE;
        }

        // The prefix is prepended before colouring so that colour codes in Message.PREFIX are
        // translated too.
        sender.sendMessage(TextComponent.fromLegacyText(ColorUtil.color((prefix ? Message.PREFIX : "") + message)));
    }

}
