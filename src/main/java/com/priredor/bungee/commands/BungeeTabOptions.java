/*
 * Holds a mutable list of tab-completion candidates. includePlayers and sorted change the list in
 * place and return this for chaining, and fromArg filters the list by the typed prefix.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.SCPlugin;
import com.priredor.common.commands.TabOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeTabOptions implements TabOptions {

    private final SCPlugin plugin;
    private final List<String> options;

    public BungeeTabOptions(SCPlugin plugin, String... options) {
        this.plugin = plugin;
        // The values are copied into an ArrayList because Arrays.asList has a fixed size, and
        // includePlayers adds to the list.
        this.options = new ArrayList<>(Arrays.asList(options));
    }

    @Override
    public List<String> fromArg(String arg) {
        // An empty argument returns the backing list itself. Otherwise the match is a
        // case-insensitive prefix test, e.g. "st" matches "Steve" and "staff".
        return arg.isEmpty() ? this.options : this.options.stream().filter(string -> string.toLowerCase().startsWith(arg.toLowerCase())).collect(Collectors.toList());
    }

    @Override
    public TabOptions includePlayers(boolean offline) {
        // Only players online on the proxy can be added.
        if (offline) throw new UnsupportedOperationException("Unable to include offline players in BungeeCord");
        this.options.addAll(this.plugin.getProxy().getPlayers().stream().map(ProxiedPlayer::getName).collect(Collectors.toList()));
        return this;
    }

    @Override
    public TabOptions sorted() {
        Collections.sort(this.options, String::compareToIgnoreCase);
        return this;
    }
}
