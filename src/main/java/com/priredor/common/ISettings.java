/*
 * Configured formats, delays and feature flags. getFormat looks up a string by path such as
 * "staff-list.header", and reload refreshes the values.
 */
package com.priredor.common;

public interface ISettings {

    /*
     * Formats
     */

    String getFormat(String path);

    /*
     * Delays
     */

    long getShoutCooldown();

    long getSlowChatDelay();

    /*
     * Other
     */

    boolean isStaffNotification();

    boolean isPreventUnicode();

    boolean isLogging();

    boolean isKeepLogs();

    /*
     * Reload
     */

    void reload();

}
