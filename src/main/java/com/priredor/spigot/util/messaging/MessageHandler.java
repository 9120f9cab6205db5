/*
 * Sends colored text to a sender or to the console, with the shared prefix unless prefix is false.
 * The overloads without a flag default to prefixed.
 */
package com.priredor.spigot.util.messaging;

import com.priredor.common.util.messaging.ColorUtil;
import com.priredor.common.util.messaging.Message;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageHandler {
	
	private static final CommandSender CONSOLE = Bukkit.getConsoleSender();

	public static void log(String message) {
		log(message, true);
	}
	
	public static void log(String message, boolean prefix) {
		send(CONSOLE, message, prefix);
	}
	
	public static void send(CommandSender sender, String message) {
		send(sender, message, true);
	}
	
	/**
	 * The prefix is joined before coloring, so its color codes are translated too.
	 */
	public static void send(CommandSender sender, String message, boolean prefix) {
		// If the sender is not a player, give it to the console.
		if (!(sender instanceof Player)) 
			sender = CONSOLE;
		
		// Send the message
		sender.sendMessage(ColorUtil.color((prefix ? Message.PREFIX : "") + message));
	}
}
