// Stand-in for the Bukkit API (no Bukkit build can be had here): only what the plugin calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
