/*
 * Serializable object with no fields of its own; toString passes only the instance to Stringifier
 * and returns its result.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class OrderFilterTO implements Serializable
{
  /** Implements the <code>Serializable</code> interface. */
  private static final long serialVersionUID = 1L;

  public String toString()
  {
    Stringifier s = new Stringifier(this);
    return s.toString();
  }
}
