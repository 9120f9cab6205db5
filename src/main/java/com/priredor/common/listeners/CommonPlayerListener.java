/*
 * Announces staff joins and quits to holders of the notify permission when staff notification is
 * enabled; staff with the silent permission are never announced. The broadcast consumer takes the
 * formatted message and the permission a viewer needs to see it.
 */
package com.priredor.common.listeners;

import com.priredor.common.ISCPlugin;
import com.priredor.common.commands.CommandSource;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Listens to events dealing with players.
 */
public class CommonPlayerListener {

    private final ISCPlugin plugin;
    private final BiConsumer<String, String> broadcast;
    private final Consumer<Runnable> scheduler;

    /**
     * Instantiates a new CommonPlayerListener
     *
     * @param plugin plugin
     */
    public CommonPlayerListener(ISCPlugin plugin, BiConsumer<String, String> broadcast, Consumer<Runnable> scheduler) {
        this.plugin = plugin;

        this.broadcast = broadcast;
        this.scheduler = scheduler;
    }

    public void onJoin(CommandSource user) {
        if (!plugin.getSettings().isStaffNotification()) return;

        // The join check runs through the supplied scheduler, so when it runs is up to the caller,
        // while a quit is announced at once.
        scheduler.accept(() -> {
            if (user.isAuthorized("staffchat.staff") && !user.isAuthorized("staffchat.staff.notify.silent"))
                broadcast.accept(plugin.getSettings().getFormat("staff-join").replace("%player%", user.getName()), "staffchat.staff.notify");
        });
    }

    public void onQuit(CommandSource user) {
        if (!plugin.getSettings().isStaffNotification()) return;

        if (user.isAuthorized("staffchat.staff") && !user.isAuthorized("staffchat.staff.notify.silent"))
            broadcast.accept(plugin.getSettings().getFormat("staff-quit").replace("%player%", user.getName()), "staffchat.staff.notify");
    }
}
