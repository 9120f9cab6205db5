/*
 * Binds the staffchat command to the shared staff chat implementation, passing the tab-option
 * factory and usage supplier from the base class.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.SCPlugin;
import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonStaffChatCMD;

import java.util.List;

public class StaffChatCMD extends BungeeCommandBase {

    private final CommonCommand<BungeeCommandSource> cmd;

    public StaffChatCMD(SCPlugin plugin) {
        super(plugin, plugin.getInfo("staffchat"));
        this.cmd = new CommonStaffChatCMD<>(plugin, options, usage);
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
