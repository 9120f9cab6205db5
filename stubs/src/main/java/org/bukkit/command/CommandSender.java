// Stand-in for the Bukkit API (no Bukkit build can be had here): only what the plugin calls.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    Server getServer();
}
