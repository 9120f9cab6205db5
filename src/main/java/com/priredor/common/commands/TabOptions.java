/*
 * Builder for tab-completion candidates: it can add player names, sort the entries, and then
 * produce the list for the typed argument.
 */
package com.priredor.common.commands;

import java.util.List;

public interface TabOptions {

    TabOptions includePlayers(boolean offline);

    TabOptions sorted();

    List<String> fromArg(String arg);

}
