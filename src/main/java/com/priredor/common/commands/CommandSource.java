/*
 * Platform-neutral view of whoever issued a command or chatted. Platform objects are exposed as
 * Object, and sendMessage's prefix flag lets callers send raw lines.
 */
package com.priredor.common.commands;

import java.util.UUID;

public interface CommandSource {

    /*
     * Base
     */

    Object getBase();

    /*
     * Name
     */

    String getName();

    /*
     * Player
     */

    boolean isPlayer();

    Object getPlayer();

    UUID getUniqueId();

    /*
     * Authorization
     */

    boolean isAuthorized(String node);

    /*
     * Send Message
     */

    void sendMessage(String message);

    void sendMessage(String message, boolean prefix);

}
