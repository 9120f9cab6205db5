/*
 * Binds the shout command to the shared shout command logic, which needs nothing from this side
 * beyond the inherited tab options and usage supplier.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonShoutCMD;
import com.priredor.spigot.SCPlugin;

import java.util.List;

public class ShoutCMD extends SpigotCommandBase {
	
	private final CommonCommand<SpigotCommandSource> cmd;

	public ShoutCMD(SCPlugin plugin) {
		super(plugin, "shout");
		cmd = new CommonShoutCMD<SpigotCommandSource>(plugin, options, usage);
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
