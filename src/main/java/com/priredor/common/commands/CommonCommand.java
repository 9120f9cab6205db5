/*
 * Base for the shared commands. It holds the plugin, a factory that turns candidate words into
 * TabOptions, and a supplier for the usage text that is substituted into INVALID_ARGS.
 */
package com.priredor.common.commands;

import com.priredor.common.ISCPlugin;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class CommonCommand<T extends CommandSource> implements CommandBase<T> {

    protected final ISCPlugin plugin;
    protected final Function<String[], TabOptions> options;
    protected final Supplier<String> usage;

    protected CommonCommand(ISCPlugin plugin, Function<String[], TabOptions> options, Supplier<String> usage) {
        this.plugin = plugin;
        this.options = options;
        this.usage = usage;
    }

    /**
     * Each call passes the candidate words to the factory, which returns a new TabOptions to
     * refine with sorted() and fromArg().
     */
    protected final TabOptions getOptions(String... args) {
        return options.apply(args);
    }

}
