/*
 * Receives raw update bytes together with their event properties, and gives each listener a string
 * identifier.
 */
package com.db.fxplus.comms.nirvana.quote;

import com.db.tradingplus.common.comms.CommsException;
import com.zalvavio.nirvana.client.nEventProperties;

public interface UpdateListener {

  public void processUpdate(byte[] message, nEventProperties properties) throws CommsException;

  public String getIdentifier();
}
