/*
 * Manageable rate subscriber that is given a timer factory and a local quote adapter.
 */
package com.db.fxplus.coreserver.quoteadapter;

import com.db.tradingplus.common.system.Manageable;
import com.db.tradingplus.common.util.timer.TimerFactory;

public interface RateSubscriber extends Manageable {

	/**
	 * Tags for heartbeat, connect and disconnect signals.
	 */
	public static final String TAG_HEARTBEAT = "HB";

	public static final String TAG_CONNECT = "CONNECT";

	public static final String TAG_DISCONNECT = "DISCONNECT";

	public void setTimerFactory(TimerFactory timerFactory);

	public void setLocalQuoteAdapter(LocalQuoteAdapter localQuoteAdapter);

}
