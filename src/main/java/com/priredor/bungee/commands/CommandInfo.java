/*
 * Reads one command's entry from plugin.yml. A missing description or usage stays null, and
 * missing aliases become an empty array.
 */
package com.priredor.bungee.commands;

import java.util.ArrayList;

import net.md_5.bungee.config.Configuration;

public class CommandInfo {

    private final String command;
    private final String description;
    private final String usage;
    private final String[] aliases;

    public CommandInfo(String command, Configuration section) {
        this.command = command;
        this.description = section.getString("description", null);
        this.usage = section.getString("usage", null);
        // The aliases are expected as a YAML list and are turned into the array that BungeeCord's
        // Command constructor takes.
        this.aliases = ((ArrayList<String>) section.get("aliases", new ArrayList<String>())).toArray(new String[0]);
    }

    public String getCommand() {
        return command;
    }

    public String getDescription() {
        return description;
    }

    public String getUsage() {
        return usage;
    }

    public String[] getAliases() {
        return aliases;
    }
}
