/*
 * Adapts BungeeCord join and quit events to CommonPlayerListener. It supplies two callbacks: one
 * broadcasts text to permitted players, and one schedules a task on the proxy scheduler.
 */
package com.priredor.bungee.listeners;

import com.priredor.bungee.SCPlugin;
import com.priredor.bungee.commands.BungeeCommandSource;
import com.priredor.common.listeners.CommonPlayerListener;
import com.priredor.common.util.messaging.ColorUtil;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerListener implements Listener {

    private final CommonPlayerListener listener;

    public PlayerListener(SCPlugin plugin) {
        // The first lambda colour-translates text and sends it to every online player whose
        // permission check passes. The second defers each task by 250 ms on the proxy scheduler
        // rather than running it immediately.
        this.listener = new CommonPlayerListener(plugin,
            (text, permission) -> plugin.getProxy().getPlayers().stream()
                .filter(player -> new BungeeCommandSource(player).isAuthorized(permission))
                .forEach(player -> player.sendMessage(TextComponent.fromLegacyText(ColorUtil.color(text)))),
            task -> plugin.getProxy().getScheduler().schedule(plugin, task, 250L, TimeUnit.MILLISECONDS));
    }

    @EventHandler
    public void postLoginEvent(PostLoginEvent event) {
        listener.onJoin(new BungeeCommandSource(event.getPlayer()));
    }

    @EventHandler
    public void playerDisconnectEvent(PlayerDisconnectEvent event) {
        listener.onQuit(new BungeeCommandSource(event.getPlayer()));
    }

}
