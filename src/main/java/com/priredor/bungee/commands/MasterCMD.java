/*
 * Binds the staffchatx command to the shared master command. The version is supplied from the
 * plugin description each time it is requested.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.SCPlugin;
import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonMasterCMD;

import java.util.List;

public class MasterCMD extends BungeeCommandBase {

    private final CommonCommand<BungeeCommandSource> cmd;

    public MasterCMD(SCPlugin plugin) {
        super(plugin, plugin.getInfo("staffchatx"));

        this.cmd = new CommonMasterCMD<>(plugin, options, usage, () -> plugin.getDescription().getVersion());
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
