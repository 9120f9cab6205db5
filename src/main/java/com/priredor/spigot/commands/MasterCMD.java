/*
 * Binds the staffchatx command to the shared master command logic, which gets the plugin
 * description's version string through a supplier.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonMasterCMD;
import com.priredor.spigot.SCPlugin;

import java.util.List;

public class MasterCMD extends SpigotCommandBase {
	
	private final CommonCommand<SpigotCommandSource> cmd;

	public MasterCMD(SCPlugin plugin) {
		super(plugin, "staffchatx");
		// The supplier reads the version each time it is called, not once at construction.
		cmd = new CommonMasterCMD<SpigotCommandSource>(plugin, 
				options, usage, () -> plugin.getDescription().getVersion());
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
