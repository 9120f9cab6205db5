// Stand-in for the Bukkit API (no Bukkit build can be had here): only what the plugin calls.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
