/*
 * Binds the serverchat command to the shared chat command logic. It supplies Spigot-side callbacks
 * that read the plugin status, broadcast a message to every online player and list online players
 * as command sources.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.CommonChatCMD;
import com.priredor.common.commands.CommonCommand;
import com.priredor.spigot.SCPlugin;
import com.priredor.spigot.util.messaging.MessageHandler;

import java.util.List;

public class ChatCMD extends SpigotCommandBase {
	
	private final CommonCommand<SpigotCommandSource> cmd;
	
	public ChatCMD(SCPlugin plugin) {
		super(plugin, "serverchat");
		// The send callback passes false, so broadcast lines go out without the prefix. The
		// receiver callback wraps each online player in a new source every time it is called.
		cmd = new CommonChatCMD<SpigotCommandSource>(plugin, options, usage,
				
				source -> plugin.getStatus(),
				
				/*
				 * Server Chat sending
				 */
				(source, message) -> 
						plugin.getOnlinePlayers().forEach(player -> 
							MessageHandler.send(player, message, 
									false)),
				
				/*
				 * Server Chat receiver
				 */
				source -> plugin.getOnlinePlayers().stream()
								.map(player -> new SpigotCommandSource(player))
	    );
	}

	@Override
	public boolean command(SpigotCommandSource sender, String[] args) {
		return cmd.command(sender, args);
	}
	
	@Override
	public List<String> tab(SpigotCommandSource sender, String[] args) {
		return cmd.tab(sender, args);
	}
}
