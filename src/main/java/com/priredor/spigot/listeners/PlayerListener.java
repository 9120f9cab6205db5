/*
 * Forwards player join and quit events to the shared player listener, wrapping each player as a
 * SpigotCommandSource. The shared listener gets a callback that colors text and sends it to online
 * players who pass a permission check. It also gets a callback that schedules a task on the server
 * scheduler.
 */
package com.priredor.spigot.listeners;

import com.priredor.common.listeners.CommonPlayerListener;
import com.priredor.common.util.messaging.ColorUtil;
import com.priredor.spigot.SCPlugin;
import com.priredor.spigot.commands.SpigotCommandSource;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

	private final CommonPlayerListener listener;
	
	public PlayerListener(SCPlugin plugin) {
		// Delayed tasks run 5 ticks later, a quarter second at the standard 20 ticks per second.
		listener = new CommonPlayerListener(plugin, 
				
				/*
				 * Send the join/leave text to every online
				 * player with the given permission.
				 */
				(text, permission) -> 
						plugin.getOnlinePlayers().stream()
								.filter(player -> new SpigotCommandSource(player).isAuthorized(permission))
								.forEach(player -> player.sendMessage(ColorUtil.color(text))),
				
				/*
				 * Cause delayed task. 
				 */
				task -> plugin.getServer().getScheduler().runTaskLater(plugin, task, 5L));
	}
	
	/**
	 * Show other staffchat users joins.
	 */
	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent event) {
		listener.onJoin(new SpigotCommandSource(event.getPlayer()));
	}
	
	/**
	 * Show other staffchat users leaving.
	 */
	@EventHandler
	public void playerQuitEvent(PlayerQuitEvent event) {
		listener.onQuit(new SpigotCommandSource(event.getPlayer()));
	}
}
