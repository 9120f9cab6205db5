/*
 * Binds the serverchat command to the shared chat implementation. It supplies three callbacks
 * scoped to the sender's current server: that server's chat mode, a sender that delivers a message
 * to every player there without a prefix, and a stream of those players as command sources. Each
 * callback calls getPlayer(), so each throws for the console.
 */
package com.priredor.bungee.commands;

import com.priredor.bungee.SCPlugin;
import com.priredor.bungee.util.messaging.MessageHandler;
import com.priredor.common.commands.CommonChatCMD;
import com.priredor.common.commands.CommonCommand;

import java.util.List;

public class ChatCMD extends BungeeCommandBase {

    private final CommonCommand<BungeeCommandSource> cmd;

    public ChatCMD(SCPlugin plugin) {
        super(plugin, plugin.getInfo("serverchat"));

        this.cmd = new CommonChatCMD<>(plugin, options, usage, source -> plugin.getStatus(source.getPlayer().getServer()),
                (source, message) -> source.getPlayer().getServer().getInfo().getPlayers().forEach(player -> MessageHandler.send(player, message, false)),
                source -> source.getPlayer().getServer().getInfo().getPlayers().stream().map(BungeeCommandSource::new));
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
