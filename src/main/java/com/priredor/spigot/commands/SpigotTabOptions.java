/*
 * Holds a mutable list of tab-completion candidates that can be extended with player names and
 * sorted, then filtered by the argument being typed. includePlayers and sorted change the list in
 * place and return this for chaining.
 */
package com.priredor.spigot.commands;

import com.priredor.common.commands.TabOptions;
import com.priredor.spigot.SCPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class SpigotTabOptions implements TabOptions {

	private final SCPlugin plugin;
	private final List<String> options;
	
	public SpigotTabOptions(SCPlugin plugin, String...options) {
		this.plugin = plugin;
		this.options = new ArrayList<>(Arrays.asList(options));
	}
	
	@Override
	public List<String> fromArg(String arg) {
		// Matching is a case-insensitive prefix test, so "st" keeps "Staff" but not "list". An
		// empty argument returns the backing list itself rather than a copy.
		return arg.isEmpty() 
				? options 
				: options.stream().filter(string -> 
						string.toLowerCase().startsWith(arg.toLowerCase()))
							.collect(Collectors.toList());
	}
	
	@Override
	public TabOptions includePlayers(boolean offline) {
		options.addAll(offline
				? Arrays.stream(plugin.getServer().getOfflinePlayers())
						.map(player -> 
								player.getName()).collect(Collectors.toList()) // Offline
				: plugin.getOnlinePlayers().stream()
						.map(player -> 
								player.getName()).collect(Collectors.toList())); // Online

		return this;
	}

	@Override
	public TabOptions sorted() {
		Collections.sort(options, (s1, s2) -> s1.compareToIgnoreCase(s2));
		return this;
	}
}
