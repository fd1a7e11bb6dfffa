/*
 * Gives forward-rate subscriptions the same connect, disconnect and listener handling as the
 * config subscriber, but passes messages straight to the base class with no timing or error
 * catching. start() sets the connected flag and calls the listener's onReconnect. jmsDisconnect()
 * clears the flag, fires onDisconnect once and then drops the listener.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.naming.NamingException;

public class ForwardRateSubscriber extends com.db.reflex.messages.jms.ForwardRateSubscriber {
	
	private Log log = LogFactory.getLog(this.getClass()); 
	private ReconnectionListener			reconnectionListener;
	private final Object			reconnectionListenerLock;
	private boolean			connected;
	
	public ForwardRateSubscriber(boolean async)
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
			} catch (NullPointerException e) {
				log.error("failed to disconnect cleanly, ", e);
			}
			
			setConnected(false);
			synchronized (this.reconnectionListenerLock) {
				if (reconnectionListener != null) {
					reconnectionListener.onDisconnect(this);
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
		super.onMessage(message);
	}
}
