/*
 * Adapts BungeeCord's Command and TabExecutor to the shared CommandBase. The name and aliases come
 * from CommandInfo, and every call wraps the raw sender in a BungeeCommandSource before delegating
 * to the command and tab methods that subclasses implement.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.SCPlugin;
import com.priredor.common.commands.CommandBase;
import com.priredor.common.commands.TabOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

public abstract class BungeeCommandBase extends Command implements CommandBase<BungeeCommandSource>, TabExecutor {

    protected final SCPlugin plugin;
    protected final CommandInfo data;

    protected final Function<String[], TabOptions> options;
    protected final Supplier<String> usage;

    protected BungeeCommandBase(SCPlugin plugin, CommandInfo data) {
        // A null permission makes BungeeCord let every sender run the command, which leaves
        // permission checks to the command code.
        super(data.getCommand(), null, data.getAliases());

        this.plugin = plugin;
        this.data = data;

        // Each call builds fresh tab options. Usage is computed lazily, with <command> replaced by
        // the command name.
        this.options = args -> new BungeeTabOptions(plugin, args);
        this.usage = () -> data.getUsage().replace("<command>", data.getCommand());
    }

    @Override
    public final void execute(CommandSender sender, String[] args) {
        this.command(new BungeeCommandSource(sender), args);
    }

    @Override
    public final Iterable<String> onTabComplete(CommandSender sender, String[] args) {
        List<String> list = this.tab(new BungeeCommandSource(sender), args);
        // A null result from tab() is turned into an empty list.
        return (list != null) ? list : new ArrayList<>();
    }
}
