/*
 * Publishes one TenorsInfo change and may fail with CommsException.
 */
package com.db.fxplus.comms.nirvana.tenors;

import com.db.tradingplus.common.comms.CommsException;

public interface TenorsPublisher {
	/**
	 * These are property keys and a value: the message type key, the value that marks tenor
	 * messages, and the currency-pair key.
	 */
	public static final String MESSAGE_TYPE_IDENTIFIER = "msg";
	public static final String TENOR_MESSAGE = "ten";
	public static final String CCYPAIR_IDENTIFIER = "ccyPair";
	
  public void publishTenors(TenorsInfo tenorsInfo) throws CommsException;
}
