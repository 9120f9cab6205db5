/*
 * Wraps a Bukkit command sender so shared code can read its name, player status and permissions,
 * and can message it through MessageHandler.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.CommandSource;
import com.priredor.spigot.util.messaging.MessageHandler;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpigotCommandSource implements CommandSource {
	
	private final CommandSender base;
	
	public SpigotCommandSource(CommandSender base) {
		this.base = base;
	}

	@Override
	public CommandSender getBase() {
		return base;
	}
	
	@Override
	public String getName() {
		return base.getName();
	}

	@Override
	public boolean isPlayer() {
		return base instanceof Player;
	}

	@Override
	public Player getPlayer() {
		// Callers should check isPlayer first, because the console and other non-player senders
		// make this throw, and getUniqueId inherits that.
		if (isPlayer()) return (Player) base;
		throw new IllegalArgumentException("Source is not a player");
	}

	@Override
	public UUID getUniqueId() {
		return getPlayer().getUniqueId();
	}

	@Override
	public boolean isAuthorized(String permission) {
		// If there is no permission return true
		// If the sender is not a player return true
		if (permission == null 
				|| permission.isEmpty() 
				|| !isPlayer()) return true;
		// For example, isAuthorized("staffchat.staff") is always true for the console, while for a
		// player it depends on their permissions.
		return base.hasPermission(permission);
	}

	@Override
	public void sendMessage(String message) {
		// MessageHandler redirects non-player senders to the console and adds the prefix.
		MessageHandler.send(base, message);
	}
	
	@Override
	public void sendMessage(String message, boolean prefix) {
		MessageHandler.send(base, message, prefix);
	}
}
