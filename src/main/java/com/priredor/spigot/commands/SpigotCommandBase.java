/*
 * Registers a concrete command with Bukkit as both executor and tab completer, and adapts Bukkit's
 * callbacks to the platform-neutral command interface. Subclasses pass their command name up, then
 * hand the inherited options factory and usage supplier to their shared command object.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.CommandBase;
import com.priredor.common.commands.TabOptions;
import com.priredor.spigot.SCPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;

public abstract class SpigotCommandBase implements 
		CommandBase<SpigotCommandSource>, CommandExecutor, TabCompleter {

	protected final SCPlugin plugin;
	protected final Function<String[], TabOptions> options;
	protected final Supplier<String> usage;
	
	protected SpigotCommandBase(SCPlugin plugin, String command) {
		this.plugin = plugin;
		options = args -> new SpigotTabOptions(plugin, args);
		
		/*
		 * Register this as executor and tab completer, and build the
		 * usage with the command name filled in
		 */
		PluginCommand cmd = plugin.getCommand(command);
		// The name must be declared in the plugin description, otherwise getCommand returns null
		// and this line throws.
		cmd.setExecutor(this);
		cmd.setTabCompleter(this);
		// Usage is read again on each call, so "/<command> <message>" becomes "/staff <message>"
		// for the staff command.
		usage = () -> cmd.getUsage().replace("<command>", command);
	}

	
	@Override
	public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return command(new SpigotCommandSource(sender), args);
	}

	@Override
	public final List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> list = tab(new SpigotCommandSource(sender), args);
		// Bukkit falls back to player-name completion when it gets null, so an empty list is
		// returned to suppress that.
		if (list == null) list = new ArrayList<String>();
		return list;
	}
}
