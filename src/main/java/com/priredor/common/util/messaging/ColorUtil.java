package com.priredor.common.util.messaging;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns &-codes into the colour codes the game shows, and strips them again.
 */
public class ColorUtil {

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String stripColor(String text) {
        return ChatColor.stripColor(text);
    }
}
