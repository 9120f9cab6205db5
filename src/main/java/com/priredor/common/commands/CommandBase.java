/*
 * Command contract over a source type T: command executes, and tab returns completions for the
 * current arguments.
 */
package com.priredor.common.commands;

import java.util.List;

public interface CommandBase<T extends CommandSource> {

    /*
     * Command
     */

    boolean command(T sender, String[] args);

    /*
     * Tab Completer
     */

    List<String> tab(T sender, String[] args);

}
