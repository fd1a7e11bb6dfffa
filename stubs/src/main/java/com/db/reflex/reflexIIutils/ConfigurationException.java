/*
 * Stand-in for the market-data system's client library: a required Reflex setting is missing or
 * wrong.
 */
package com.db.reflex.reflexIIutils;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
