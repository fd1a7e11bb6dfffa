/*
 * Loads a Config from a path string, or throws ConfigException.
 */
package com.db.fxplus.config;

public interface ConfigFactory {
   public Config load(String path) throws ConfigException;
}
