/*
 * Extends the library ArmSubscriber to record the id and timestamp of the latest message, profile
 * and time each message's handling, and track a connected flag. A ReconnectionListener is told on
 * start and on disconnect, which is how CompoundSubscriber learns of state changes.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.services.profiler.Profiler;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.naming.NamingException;

public class ArmSubscriber extends com.db.reflex.messages.jms.ArmSubscriber {	
    private String lastMessageId = null;
    /**
     * Volatile rather than guarded by the lock, so readers of the timestamp see the latest write
     * without synchronising.
     */
    private volatile long lastMessageTimestamp = -1;

	private static final Log ratesLog = LogFactory.getLog("archive.rates.spot.ArmSubscriber");
    private Log log = LogFactory.getLog(ArmSubscriber.class);
	
    private ReconnectionListener reconnectionListener;
    private final Object reconnectionListenerLock = new Object();
    
    private boolean connected = false;

    public ArmSubscriber(boolean autoRecover) throws JMSException, NamingException, ConfigurationException {
        super(autoRecover);
        
    }

    public synchronized String getLastMessageId() {
        return lastMessageId;
    }

    synchronized private void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    private void setLastMessageTimestamp(long timestamp) {
        lastMessageTimestamp = timestamp;
    }

    public long getLastMessageTimestamp() {
        return lastMessageTimestamp;
    }

    /**
     * Any Exception from the base handler is logged here rather than thrown, and profiling always
     * stops in the finally block.
     */
    public void onMessage(Message message) {
		long start = System.currentTimeMillis();
    	
		final Profiler prof = Profiler.getInstance().startThreadProfiling();		
        try {
			try {
				// Recorded before the base handler runs, so the id and timestamp reflect this
				// message even if handling fails; a JMSException here is only logged and handling
				// still goes ahead.
				setLastMessageId(message.getJMSMessageID());
	            setLastMessageTimestamp(message.getJMSTimestamp());
			} catch (JMSException ex) {
				log.info("error retrieving message id", ex);
			}

			super.onMessage(message);			
		} catch (Exception e) {
			log.error("Error in ArmSubscriber.onMessage()", e);
		} finally {
			Profiler.getInstance().stopThreadProfiling("Spot Rate delays", "ArmSubscriber.onMessage()", prof);

			long lengthOfTime = System.currentTimeMillis() - start;

			if (ratesLog.isDebugEnabled()) {
				// A slow message logs the full compact profile, for example 1500 ms, while 200 ms
				// logs only "ArmSubscriber.onMessage() = 200".
				if (lengthOfTime > 1000) {
					ratesLog.debug(prof.formatCompact());
				} else {
					ratesLog.debug("ArmSubscriber.onMessage() = " + lengthOfTime);
				}
			}
		}
    }
    
    public void setReconnectionListener(ReconnectionListener listener){
    	synchronized (reconnectionListenerLock) {
			this.reconnectionListener = listener;
		}
    }
    
    /**
     * Does nothing unless connected, so a second call is a no-op. The listener is notified once
     * and then cleared, so a later start will not report a reconnect unless a listener is set
     * again.
     */
    public void jmsDisconnect(){
    	if(connected){
	    	try {
				super.jmsDisconnect();
			} catch (Exception e) {
				log.error("failed to disconnect cleanly, ", e);
			}
			setConnected(false);
			synchronized (reconnectionListenerLock) {
				if(reconnectionListener != null){
					reconnectionListener.onDisconnect(this);
					reconnectionListener = null;
				}
			}
    	}
    }
    
    private synchronized void setConnected(boolean b) {
		connected = b;
	}

	/**
	 * The flag is set only after the base start returns; if it throws, the subscriber stays
	 * disconnected and the listener is not told.
	 */
	public void start() throws JMSException, NamingException{
		super.start();
		setConnected(true);
		synchronized (reconnectionListenerLock) {
			if(reconnectionListener != null){
				reconnectionListener.onReconnect(this);
			}
		}
    }
    
	public synchronized boolean isConnected() {
		return connected;
	}

}
