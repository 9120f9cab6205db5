/*
 * Staff list command. It prints a header, then one formatted entry per staff member from the
 * injected supplier (or NO_STAFF_ONLINE), then a footer.
 */
package com.priredor.common.commands;

import com.priredor.common.ISCPlugin;
import com.priredor.common.util.Group;
import com.priredor.common.util.messaging.Message;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class CommonStaffCMD<T extends CommandSource> extends CommonCommand<T> {

    /**
     * Each Group pairs a player name (A) with a server name (B).
     */
    private final Supplier<Collection<Group<String, String>>> staff;

    public CommonStaffCMD(ISCPlugin plugin, Function<String[], TabOptions> options, Supplier<String> usage, Supplier<Collection<Group<String, String>>> staff) {
        super(plugin, options, usage);
        this.staff = staff;
    }

    /*
     * Command
     */

    @Override
    public boolean command(T sender, String[] args) {
        if (!sender.isAuthorized("staffchat.list")) {
            sender.sendMessage(Message.NO_PERMISSION);
            return true;
        }

        // The header, entries and footer are sent without the message prefix, so the configured
        // formats appear exactly as written.
        sender.sendMessage(plugin.getSettings().getFormat("staff-list.header"), false);
        // The supplier is queried on each run, so the list reflects who is online at that moment.
        Collection<Group<String, String>> col = staff.get();

        if (col.isEmpty()) {
            sender.sendMessage(Message.NO_STAFF_ONLINE);
        } else {
            col.forEach(group -> sender.sendMessage(plugin.getSettings().getFormat("staff-list.entry")
                .replace("%player%", group.getA())
                .replace("%server%", group.getB()), false));
        }

        sender.sendMessage(plugin.getSettings().getFormat("staff-list.footer"), false);
        return true;
    }

    /*
     * Tab Completer
     */

    @Override
    public List<String> tab(T sender, String[] args) {
        return null;
    }

}
