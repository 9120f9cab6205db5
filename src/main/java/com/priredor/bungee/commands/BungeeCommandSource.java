/*
 * Wraps a BungeeCord CommandSender for the shared command code. It tells players apart from the
 * console, sends messages through MessageHandler, and resolves permissions with wildcard
 * fallbacks.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.util.messaging.MessageHandler;
import com.priredor.common.commands.CommandSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeCommandSource implements CommandSource {

    private final CommandSender base;

    public BungeeCommandSource(CommandSender base) {
        this.base = base;
    }

    @Override
    public CommandSender getBase() {
        return this.base;
    }

    @Override
    public String getName() {
        return this.base.getName();
    }

    @Override
    public boolean isPlayer() {
        return this.base instanceof ProxiedPlayer;
    }

    @Override
    public ProxiedPlayer getPlayer() {
        // Callers must check isPlayer() first; getUniqueId() throws the same way for the console.
        if (!this.isPlayer()) throw new IllegalArgumentException("Source is not a player");
        return (ProxiedPlayer) this.base;
    }

    @Override
    public UUID getUniqueId() {
        return this.getPlayer().getUniqueId();
    }

    @Override
    public boolean isAuthorized(String permission) {
        // The console, and any null or empty permission, is always authorized. A player passes if
        // they hold any of the wildcard expansions.
        if (permission == null || permission.isEmpty() || !this.isPlayer()) return true;
        for (String perm : toFullPermission(permission)) if (this.base.hasPermission(perm)) return true;
        return false;
    }

    @Override
    public void sendMessage(String message) {
        MessageHandler.send(this.base, message);
    }

    @Override
    public void sendMessage(String message, boolean prefix) {
        MessageHandler.send(this.base, message, prefix);
    }

    /**
     * Walks up the dotted parts, e.g. "staffchat.shout.color" becomes "staffchat.shout.color",
     * "staffchat.shout.*", "staffchat.*" and "*".
     */
    private List<String> toFullPermission(String permission) {
        List<String> list = new ArrayList<>();
        list.add(permission);

        int index;
        while ((index = permission.lastIndexOf('.')) != -1) {
            permission = permission.substring(0, index);
            list.add(permission + ".*");
        }

        list.add("*");
        return list;
    }
}
