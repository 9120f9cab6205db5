/*
 * Binds the staff command to the shared staff command logic. It gives that logic a supplier
 * listing the online players who hold the staff permission, each paired with a server name.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonStaffCMD;
import com.priredor.common.util.Group;
import com.priredor.spigot.SCPlugin;

import java.util.List;
import java.util.stream.Collectors;

public class StaffCMD extends SpigotCommandBase {
	
	private final CommonCommand<SpigotCommandSource> cmd;
	
	public StaffCMD(SCPlugin plugin) {
		super(plugin, "staff");
		cmd = new CommonStaffCMD<SpigotCommandSource>(plugin, options, usage, 
				
				/*
				 * Get all of the players with the 'staffchat.staff'
				 * permission.
				 */
				() -> {
					// The list is rebuilt on every call. Each Group holds the player name in A and
					// the name from getServer().getName() in B.
					List<Group<String, String>> list = plugin.getOnlinePlayers().stream()
							.filter(player -> new SpigotCommandSource(player).isAuthorized("staffchat.staff"))
							.map(player -> new Group<String, String>(player.getName(), player.getServer().getName()))
							.collect(Collectors.toList());
					// Sorting ignores case, so "alex" comes before "Bob".
					list.sort((g1, g2) -> g1.getA().compareToIgnoreCase(g2.getA()));
					return list;
				});
	}
	
	@Override
	public boolean command(SpigotCommandSource sender, String args[]) {
		return cmd.command(sender, args);
	}
	
	@Override
	public List<String> tab(SpigotCommandSource sender, String[] args) {
		return cmd.tab(sender, args);
	}
}
