/*
 * Binds the staffchat command to the shared staff chat command logic, passing only the tab-option
 * factory and usage supplier built by the base class.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonStaffChatCMD;
import com.priredor.spigot.SCPlugin;

import java.util.List;

public class StaffChatCMD extends SpigotCommandBase {
	
	private final CommonCommand<SpigotCommandSource> cmd;

	public StaffChatCMD(SCPlugin plugin) {
		super(plugin, "staffchat");
		// command and tab below only forward to this shared object.
		cmd = new CommonStaffChatCMD<SpigotCommandSource>(plugin, options, usage);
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
