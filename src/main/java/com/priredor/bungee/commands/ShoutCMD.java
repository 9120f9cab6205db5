/*
 * Binds the shout command to the shared shout implementation, passing the tab-option factory and
 * usage supplier from the base class.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.SCPlugin;
import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonShoutCMD;

import java.util.List;

public class ShoutCMD extends BungeeCommandBase {

    private final CommonCommand<BungeeCommandSource> cmd;

    public ShoutCMD(SCPlugin plugin) {
        super(plugin, plugin.getInfo("shout"));

        this.cmd = new CommonShoutCMD<>(plugin, options, usage);
    }

    @Override
    public boolean command(BungeeCommandSource sender, String[] args) {
        return this.cmd.command(sender, args);
    }

    @Override
    public List<String> tab(BungeeCommandSource sender, String[] args) {
        return this.cmd.tab(sender, args);
    }
}
