package com.priredor.common.config;

/**
 * Thrown when a config file can't be created, loaded or saved.
 */
public class ConfigurationException extends RuntimeException {

    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
