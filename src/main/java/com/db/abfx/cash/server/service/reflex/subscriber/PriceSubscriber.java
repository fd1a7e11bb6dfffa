/*
 * Wraps the base JMS price subscriber, built for a given reflex id, with a connected flag, one
 * reconnection listener and per-message timing. start() calls the base start, marks the subscriber
 * connected and fires onReconnect. jmsDisconnect() acts only while connected: it logs and absorbs
 * any disconnect failure, clears the flag, fires onDisconnect and drops the listener. The flag
 * uses the instance monitor, while the listener uses its own lock object.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.services.profiler.Profiler;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.naming.NamingException;

public class PriceSubscriber extends com.db.reflex.messages.jms.PriceSubscriber {
	private Log log = LogFactory.getLog(this.getClass()); 
	private static final Log ratesLog = LogFactory.getLog("archive.rates.spot." + PriceSubscriber.class.getSimpleName());
	private ReconnectionListener			reconnectionListener;
	private final Object			reconnectionListenerLock;
	private boolean			connected;
	
	
	public PriceSubscriber(String reflexId,boolean async)
		throws JMSException, NamingException, ConfigurationException {
		super(reflexId,async);
		this.reconnectionListenerLock = new Object();
		this.connected = false;
	}
	
	public void setReconnectionListener(ReconnectionListener rl) {
		synchronized (reconnectionListenerLock) {
			this.reconnectionListener = rl;
		}
	}
	
	public void jmsDisconnect() {
		if (connected) {
			try {
				super.jmsDisconnect();
			} catch (Exception e) {
				log.error("failed to disconnect cleanly, ", e);
			}
			
			setConnected(false);
			synchronized (this.reconnectionListenerLock) {
				if (reconnectionListener != null) {
					reconnectionListener.onDisconnect(this);
					// Clearing the listener means it hears only one disconnect; it must be set
					// again to hear the next reconnect.
					reconnectionListener = null;
				}
			}
		}
	}
	
	private synchronized void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	public void start() throws JMSException, NamingException {
		super.start();
		setConnected(true);
		
		synchronized (this.reconnectionListenerLock) {
			if (reconnectionListener != null) {
				reconnectionListener.onReconnect(this);
			}
		}
	}
	
	public synchronized boolean isConnected() {
		return this.connected;
	}
	
	public void onMessage(Message message) {
		long startTime = System.currentTimeMillis();
		// The profiler collects this thread's timings during the base handling and is stopped in
		// finally, so it ends even when handling throws.
		Profiler profiler = Profiler.getInstance().startThreadProfiling();
		try {
			super.onMessage(message);
		} catch (Exception e) {
			log.error("Error in PriceSubscriber.onMessage()", e);
		} finally {
			Profiler.getInstance().stopThreadProfiling("Spot Rate delays", "PriceSubscriber.onMessage()", profiler);
			long endTime = System.currentTimeMillis();
			if (ratesLog.isDebugEnabled()) {
				// Slow messages, over 1000 ms, log the full compact profile; faster ones log only
				// the elapsed time, so 40 ms gives "PriceSubscriber.onMessage() = 40".
				if ((endTime - startTime) > 1000) {
					ratesLog.debug(profiler.formatCompact());
				} else {
					ratesLog.debug("PriceSubscriber.onMessage() = " + (endTime - startTime));
				}
			}
		}
	}

	
}
