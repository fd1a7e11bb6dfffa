/*
 * Wraps the base JMS config subscriber with a connected flag, one reconnection listener and timing
 * of each message. start() calls the base start, marks the subscriber connected and tells any
 * listener onReconnect. jmsDisconnect() acts only while connected: it tears down the base
 * connection, clears the flag, tells the listener onDisconnect and then drops it. The flag is
 * guarded by the instance monitor and the listener by a separate lock object.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.services.profiler.Profiler;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.naming.NamingException;

public class ConfigSubscriber extends com.db.reflex.messages.jms.ConfigSubscriber {
	
	private Log log = LogFactory.getLog(this.getClass());  
	private static final Log ratesLog = LogFactory.getLog("archive.rates.spot." + ConfigSubscriber.class.getSimpleName());
	private ReconnectionListener			reconnectionListener;
	/**
	 * A separate monitor for the listener, so listener callbacks never hold the instance lock that
	 * guards the connected flag.
	 */
	private final Object			reconnectionListenerLock;
	private boolean			connected;
	
	public ConfigSubscriber(boolean async)
		throws JMSException, NamingException, ConfigurationException {
		super(async);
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
					// The listener is dropped after one disconnect, so a later start() reports no
					// reconnect unless setReconnectionListener is called again.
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
		Profiler profiler = Profiler.getInstance().startThreadProfiling();
		try {
			super.onMessage(message);
		} catch (Exception e) {
			log.error("Error in ConfigSubscriber.onMessage()", e);
		} finally {
			Profiler.getInstance().stopThreadProfiling("Spot Rate delays", "ConfigSubscriber.onMessage()", profiler);
			long endTime = System.currentTimeMillis();
			if (ratesLog.isDebugEnabled()) {
				// Over one second the compact profile is logged, otherwise just the elapsed
				// milliseconds: 1500 ms logs the profile, while 200 ms logs "= 200".
				if ((endTime - startTime) > 1000) {
					ratesLog.debug(profiler.formatCompact());
				} else {
					ratesLog.debug("ConfigSubscriber.onMessage() = " + (endTime - startTime));
				}
			}
		}
	}

}
