/*
 * Binds the staff command to the shared staff listing. On each request it pairs every online
 * player who holds staffchat.staff with their server name.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.SCPlugin;
import com.priredor.common.commands.CommonCommand;
import com.priredor.common.commands.CommonStaffCMD;
import com.priredor.common.util.Group;

import java.util.List;
import java.util.stream.Collectors;

public class StaffCMD extends BungeeCommandBase {

    private final CommonCommand<BungeeCommandSource> cmd;

    public StaffCMD(SCPlugin plugin) {
        super(plugin, plugin.getInfo("staff"));

        this.cmd = new CommonStaffCMD<>(plugin, options, usage,
                () -> {
                    // Players with no server yet, for example while they are still connecting, are
                    // skipped, so the getInfo() call below is never made on null.
                    List<Group<String, String>> list = plugin.getProxy().getPlayers().stream()
                            .filter(player -> player.getServer() != null && new BungeeCommandSource(player).isAuthorized("staffchat.staff"))
                            .map(player -> new Group<>(player.getName(), player.getServer().getInfo().getName())).collect(Collectors.toList());
                    // Sorted by player name
                    list.sort((g1, g2) -> g1.getA().compareToIgnoreCase(g2.getA()));
                    return list;
                });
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
