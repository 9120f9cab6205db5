/*
 * Runnable that saves the plugin each time it runs.
 */
package com.priredor.common;

public class Autosave implements Runnable {

    /**
     * 60 × 30 = 1800 seconds, which is 30 minutes.
     */
    public static final long SECONDS_BETWEEN_AUTOSAVE = 60 * 30;

    private final ISCPlugin plugin;

    public Autosave(ISCPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.save();
    }

}
