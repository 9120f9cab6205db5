package com.priredor.common.config;

/**
 * Represents the config
 */
public interface IConfig {

    /**
     * Loads the config from file
     */
    void load();

    /**
     * Saves the config to file
     */
    void save();

    /**
     * Reloads the config from file
     */
    void reload();
}
