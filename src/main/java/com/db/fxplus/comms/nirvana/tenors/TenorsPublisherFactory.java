/*
 * Extends PublisherFactory and makes one TenorsPublisher for each currency pair it is given.
 */
package com.db.fxplus.comms.nirvana.tenors;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.server.comms.nirvana.PublisherFactory;

public interface TenorsPublisherFactory extends PublisherFactory {	
 public TenorsPublisher createPublisher(String ccyPair) throws CommsException;   
}
