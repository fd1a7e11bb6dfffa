/*
 * Reads typed settings by key. Every getter can throw ConfigException, and the interface is
 * Serializable, so its implementations can travel with serialized state.
 */
package com.db.fxplus.config;

import java.io.Serializable;
import java.util.List;

public interface Config extends Serializable {
  public String getString(String key) throws ConfigException;

  public long getLong(String key) throws ConfigException;

  public int getInt(String key) throws ConfigException;

  public boolean getBoolean(String key) throws ConfigException;

  public double getDouble(String key) throws ConfigException;

  public List getList(String key) throws ConfigException;

  public String[] getStringArray(String key) throws ConfigException;

  /**
   * The string holds three candidate separators, a comma, a semicolon and a space, for splitting
   * list values.
   */
  public final static String LIST_DELIMITERS = ",; ";
}
