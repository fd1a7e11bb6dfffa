/*
 * Serves as the single access point from which callers obtain the order-handling services, the
 * factories and the entity managers, instead of wiring each one separately; beyond those getters
 * it declares only a few identity values and a blackout-period check.
 */
package com.db.fxplus.orders;

import com.db.fxit.fxplusimpl.orders.QuoteSetProcessorManager;
import com.db.fxplus.entity.manager.CcyPairPreferencesEntityManager;
import com.db.fxplus.entity.manager.OrderClientMappingEntityManager;
import com.db.fxplus.entity.manager.OrderNotificationManager;
import com.db.fxplus.entity.manager.OrderRepository;

import java.util.Date;

public interface OrderServer {

	public OrderReceiver getOrderReceiver();
	
	public OrderManager getOrderManager();

	public OrderPublishManager getOrderPublishManager();

	public OrderLegFactory getOrderLegFactory();
	
	public OrderFactory getOrderFactory();

	public OrderRepository getOrderEntityManager();

	public OrderClientMappingEntityManager getOrderClientMappingEntityManager();

	public CcyPairPreferencesEntityManager getCcyPairPreferencesEntityManager();
	
	public OrderNotificationManager getOrderNotificationManager();
	
	public String getSystemName();
	
    /**
     * The AutoMatcher's userId
     */
    public String getAutoMatcherUserId();

    /**
     * Takes the blackout start time in GMT, the same form that OrderLite returns from
     * getBoStartTimeAsGMT.
     */
    public boolean isAutoBlackoutPeriod(Date blackoutStartTimeAsGMT);
    
    public QuoteSetProcessorManager getQuoteSetProcessorManager();

}
