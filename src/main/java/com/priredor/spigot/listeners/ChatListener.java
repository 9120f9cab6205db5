package com.priredor.spigot.listeners;

import com.priredor.common.listeners.CommonChatListener;
import com.priredor.spigot.SCPlugin;
import com.priredor.spigot.commands.SpigotCommandSource;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	
	private final CommonChatListener listener;
	
	public ChatListener(SCPlugin plugin) {
		// The status comes from the plugin as a whole, so it is the same for every sender.
		listener = new CommonChatListener(plugin, (source) -> plugin.getStatus());
	}
	
	/**
	 * Pass player chat to the common chat listener
	 */
	@EventHandler
	public void asyncPlayerChatEvent(AsyncPlayerChatEvent event) {
		
		/*
		 * Cancel the message if the common listener asks for it
		 */
		boolean cancel = listener.onChat(new SpigotCommandSource(event.getPlayer()), event.getMessage());
		// This only ever cancels and never clears, so a cancel set by another listener is kept.
		if (cancel) event.setCancelled(true);
	}
}
