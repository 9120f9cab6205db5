/*
 * Forwards player chat from the proxy to the shared chat logic and cancels the event when that
 * logic asks for it. Mute/slow status is looked up for the server the player is currently
 * connected to.
 */
package com.priredor.bungee.listeners;

import com.priredor.bungee.SCPlugin;
import com.priredor.bungee.commands.BungeeCommandSource;
import com.priredor.common.listeners.CommonChatListener;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChatListener implements Listener {

    private final CommonChatListener listener;

    public ChatListener(SCPlugin plugin) {
        // The cast is valid because onChat is only handed BungeeCommandSource instances built in
        // chatEvent.
        this.listener  = new CommonChatListener(plugin, source -> plugin.getStatus(((BungeeCommandSource) source).getPlayer().getServer()));
    }

    @EventHandler
    public void chatEvent(ChatEvent event) {
        // Messages starting with "/" are commands and are left untouched.
        if (event.getMessage().startsWith("/")) {
            return;
        }

        // Only player-sent chat has a server and a UUID to check, so other senders are ignored.
        if (!(event.getSender() instanceof ProxiedPlayer)) {
            return;
        }

        boolean cancel = listener.onChat(new BungeeCommandSource((ProxiedPlayer) event.getSender()), event.getMessage());
        if (cancel) {
            event.setCancelled(true);
        }
    }

}
