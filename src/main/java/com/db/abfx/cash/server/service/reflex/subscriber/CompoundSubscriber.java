/*
 * Owns a config and an arm subscriber, plus price and forward-rate subscribers when spot or
 * forwards are enabled, and is the ReconnectionListener of each. It reports itself connected only
 * when every required subscriber is connected, and passes that change on to its own listener. When
 * one subscriber disconnects, a thread pool task rebuilds and restarts that subscriber until it
 * succeeds or disconnect sets stopReconnecting. Listener setters must run after construction, and
 * setReconnectionListener before start, since onReconnect and onDisconnect call that listener
 * directly.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.messages.jms.ArmListener2;
import com.db.reflex.messages.jms.ConfigListener;
import com.db.reflex.messages.jms.ForwardRateListener;
import com.db.reflex.messages.jms.JmsListener;
import com.db.reflex.messages.jms.JmsSubscriber;
import com.db.reflex.messages.jms.PriceListener;
import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.server.domain.Alert;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.alert.AlertService;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class CompoundSubscriber implements ReconnectionListener {
	
	private Log log = LogFactory.getLog(CompoundSubscriber.class);
	
	/**
	 * Set only by onReconnect once all required subscribers are connected; cleared by the first
	 * onDisconnect.
	 */
	private boolean connected = false;
    private boolean stopReconnecting;
    /**
     * Defaults to 0, which retries at once; a value of 5 sleeps 5000 ms between attempts.
     */
    private long secondsBetweenReconnectionAttempts;
    /**
     * Makes the stopReconnecting check and the replacement in the retry task atomic against
     * disconnect.
     */
    private Object reconnectSync = new Object();
	private ReconnectionListener reconnectionListener;
	
    /**
     * Kept so the create methods can add them to replacement subscribers.
     */
    private ArmListener2 armListener;
	private ConfigListener configListener;
	private ForwardRateListener forwardRateListener;
    private PriceListener priceListener;
    
	private ArmSubscriber armSubscriber;
	private ConfigSubscriber configSubscriber;
	private ForwardRateSubscriber forwardRateSubscriber;
	private PriceSubscriber priceSubscriber;
    
	private boolean subscribeForSpot;

	private boolean subscribeForForwards;

	private InterestConfigCarrierListener interestConfigCarrierListener;
	
	/**
	 * Creates the subscribers without starting them; the listener fields are still null here, so
	 * setupSubscriber adds none.
	 */
	public CompoundSubscriber(
			final boolean subscribeForSpot,
			final boolean subscribeForForwards)
			throws Exception{
		this.subscribeForSpot = subscribeForSpot;
		this.subscribeForForwards = subscribeForForwards;
		configSubscriber = createConfigSubscriber();
		armSubscriber = createArmSubscriber();
		if(subscribeForSpot){
			priceSubscriber = createPriceSubscriber();
		}
		if(subscribeForForwards){
			forwardRateSubscriber = createForwardRateSubscriber();
		}
	}
	
	private boolean armConnected() {
		return armSubscriber != null && armSubscriber.isConnected();
	}

	private boolean priceConnected() {
		return priceSubscriber != null && priceSubscriber.isConnected();
	}

	private boolean configConnected() {
		return configSubscriber != null && configSubscriber.isConnected();
	}
	
	private boolean  forwardRateConnected(){
		return forwardRateSubscriber != null && forwardRateSubscriber.isConnected();
		
	}

	/**
	 * Runs from each subscriber's start. With spot off and forwards on, arm, config and
	 * forward-rate must be connected and the price state is ignored.
	 */
	public synchronized void onReconnect(Object source){
		if(armConnected() && (!subscribeForSpot || priceConnected()) && configConnected() && (!subscribeForForwards || forwardRateConnected())){
			connected = true;
			reconnectionListener.onReconnect(this);
		}
	}
	/**
	 * The own listener hears only the change from connected to disconnected. Because disconnect
	 * sets stopReconnecting first, its own subscriber disconnects start no rebuild. A
	 * RuntimeException is logged, reported as a SYSTEM_ERROR alert and rethrown.
	 */
	public synchronized void onDisconnect(Object source){
		try {
		if(connected){
			connected = false;
			reconnectionListener.onDisconnect(source);
		}
		if(!this.stopReconnecting){
			reconnectSubscriber(source);
		}
		} catch (RuntimeException e) {
			log.error("exception: " + e.getMessage(), e);
			e.printStackTrace();
			Alert alert = new Alert();
		    alert.setEventType(AuditEventType.SYSTEM_ERROR);
			alert.setUserId(CurrentTransaction.getInstance().getCallerId());
			alert.setMessage("Runtime excpetion during reconnect attemp");
			AlertService.getInstance().reportError(alert);
			throw e;
		}
	}
	
	public void reconnectSubscriber(final Object source) {
		// Simple class name for logging, e.g. "ArmSubscriber" for a class in any package.
		final String name = source.getClass().getName().substring(source.getClass().getName().lastIndexOf('.') + 1);
		final ThreadPool threadPool = (ThreadPool) Registry.getInstance().lookup ("ThreadPool");
		threadPool.invoke(new Runnable(){

			public void run() {
				try {
					while(true) {
						JmsSubscriber subscriberReplacement = null;
						try {
							// Holding the instance lock serialises the rebuild with start,
							// disconnect and onReconnect; the new subscriber's start calls back
							// into onReconnect on this same thread, which works because Java
							// monitors are reentrant.
							synchronized(CompoundSubscriber.this){
							synchronized(reconnectSync){
								if (!stopReconnecting) {
									subscriberReplacement = replace((JmsSubscriber) source);
									subscriberReplacement.start();
									break;
								} else {
									break;
								}
							}
							}
						} catch (Exception ex) {
							log.error("error while trying to re-create " + name, ex);
							if (subscriberReplacement != null) {
								close(subscriberReplacement);
							}
							log.info("sleeping for " + secondsBetweenReconnectionAttempts + "s before trying again");
							Thread.sleep(secondsBetweenReconnectionAttempts * 1000);
						}
					}
				} catch (InterruptedException ex1) {
					log.error("Received interrupted exception, leaving the reconnection loop", ex1);
				}
			}
			
        });
		
	}

	/**
	 * Picks the field by the runtime type of the failed subscriber, replaces it, and returns it;
	 * its exceptions reach the retry loop's catch.
	 */
	private JmsSubscriber replace(JmsSubscriber source) throws Exception{
		if(source instanceof ArmSubscriber){
			return armSubscriber = createArmSubscriber();
		} else if(source instanceof PriceSubscriber){
			if(subscribeForSpot){
				return priceSubscriber = createPriceSubscriber();
			}else{
				throw new IllegalStateException("unexpected timeout source: subscription for spot disabled.");
			}
		} else if(source instanceof ConfigSubscriber){
			return configSubscriber = createConfigSubscriber();
		} else if (source instanceof ForwardRateSubscriber){
			if(subscribeForForwards){
				return forwardRateSubscriber = createForwardRateSubscriber();
			}else{
				throw new IllegalStateException("unexpected timeout source: subscription for forwards disabled.");
			}
			
		} else {
            throw new RuntimeException("unknown parameter type: " + source.getClass().getName());
		}
	}
	
	/**
	 * Disconnect failures are logged and never thrown, so the retry loop keeps running.
	 */
	private void close(JmsSubscriber source){
		try {
			source.jmsDisconnect();
		} catch (Exception e) {
			log.error("Error disconnecting the unsuccessful replacement for failed subscriber: " + source, e);
		}
	}
	
    /**
     * Formats "id:timestamp"; before any message arrives this gives "null:-1".
     */
    public String getLastArmMessageId() {
        return new StringBuffer().append(armSubscriber.getLastMessageId()).append(':').append(String.valueOf(armSubscriber.getLastMessageTimestamp()))
                .toString();
    }
    
    /**
     * Starts config, then arm, then the enabled optional subscribers; each start calls
     * onReconnect, and only the last required one sets connected.
     */
    public synchronized void start() throws JMSException, NamingException {
    	log.info("Starting config subscriber");
		configSubscriber.start();
    	log.info("Starting arm subscriber");
		armSubscriber.start();
		if(subscribeForSpot){
			log.info("Starting price subscriber");
			priceSubscriber.start();
		}else{
			log.info("Subscribtion to spot is disabled");
		}
		if(subscribeForForwards){
			log.info("Starting forward rates subscriber");
			forwardRateSubscriber.start();
			
		}
    }
    
    
    /**
     * Each subscriber has its listener removed, is disconnected and its field cleared; a failure
     * on one is logged, keeps that reference and does not stop the rest.
     */
    public synchronized void disconnect(){
    	synchronized(reconnectSync){
    		this.stopReconnecting = true;
    	}
    	if(configSubscriber != null){
        	log.info("Disconnecting config subscriber");
    		try {
    			configSubscriber.removeListener(configListener);
    			configSubscriber.setInterestAPIMessageListener(null);
    			configSubscriber.jmsDisconnect();
    			this.configSubscriber = null;
    		} catch (Exception e) {
    			log.error("failed to cleanly disconnect the config subscriber", e);
    		}
    	}
    	if(armSubscriber != null){
    		log.info("Disconnecting arm subscriber");
    		try {
    			armSubscriber.removeListener(armListener);
    			armSubscriber.jmsDisconnect();
    			this.armSubscriber = null;
    		} catch (Exception e) {
    			log.error("failed to cleanly disconnect arm subscriber", e);
    		}
    	}
    	if(priceSubscriber != null){
    		log.info("Disconnecting price subscriber");
    		try {
    			priceSubscriber.removeListener(priceListener);
    			priceSubscriber.jmsDisconnect();
    			this.priceSubscriber = null;
    		} catch (Exception e) {
    			log.error("failed to cleanly disconnect price subscriber", e);
    		}
    	}
    	if(forwardRateSubscriber != null){
    		try{
    			log.info("Disconnect forward rates subscriber");
    			forwardRateSubscriber.removeListener(forwardRateListener);
    			forwardRateSubscriber.jmsDisconnect();
    			this.forwardRateSubscriber = null;
    		} catch (Exception e){
    			log.error("failed to cleanly disconnect forward rates subscriber", e);
    		}
    	}
    }
    
    private void setupSubscriber(
    		final JmsSubscriber subscriber,
            final JmsListener listener) throws JMSException, NamingException {
        // Listener is added only when one has been set, so subscribers built before the setters
        // run start with none.
        subscriber.setAutoRecover(false);
        if (listener != null) {
            subscriber.addListener(listener);
        }
    	
    }

	/**
	 * Registers this object as reconnection listener and adds the stored listeners, so
	 * replacements built by the retry task keep the same listeners.
	 */
	private ConfigSubscriber createConfigSubscriber() throws JMSException, NamingException, ConfigurationException {
    	log.info("Creating config subscriber");
		ConfigSubscriber newSubscriber = new ConfigSubscriber(false);
		newSubscriber.setReconnectionListener(this);
    	setupSubscriber(newSubscriber, configListener);
		if(interestConfigCarrierListener != null){
			newSubscriber.setInterestAPIMessageListener(interestConfigCarrierListener);
		}
		return newSubscriber;
    }
	
    private ArmSubscriber createArmSubscriber() throws JMSException, NamingException, ConfigurationException {
    	log.info("Creating arm subscriber");
		ArmSubscriber newSubscriber = new ArmSubscriber(false);
		newSubscriber.setReconnectionListener(this);
    	setupSubscriber(newSubscriber, armListener);
		return newSubscriber;
    }

    private PriceSubscriber createPriceSubscriber() throws JMSException, NamingException, ConfigurationException {
    	log.info("Creating price subscriber");
        PriceSubscriber newSubscriber = new PriceSubscriber("OutputSpotRate", false);
		newSubscriber.setReconnectionListener(this);
        setupSubscriber(newSubscriber, priceListener);
        return newSubscriber;
    }

    private ForwardRateSubscriber createForwardRateSubscriber() throws JMSException, NamingException, ConfigurationException {
    	log.info("Creating forward rates subscriber");
    	ForwardRateSubscriber newSubscriber = new ForwardRateSubscriber(false);
		newSubscriber.setReconnectionListener(this);
        setupSubscriber(newSubscriber, forwardRateListener);
        return newSubscriber;
    }

    /**
     * Valid only with spot enabled, otherwise throws IllegalStateException; the stored field lets
     * later replacements pick up the listener.
     */
    public void setPriceListener(final PriceListener listener) {
    	if(subscribeForSpot){
            this.priceListener = listener;
    		priceSubscriber.addListener(priceListener);
    	}else{
    		throw new IllegalStateException("subscription for forwards is disabled.");
    	}
    }

    public void setForwardRateListener(final ForwardRateListener listener) {
    	if(subscribeForForwards){
    		this.forwardRateListener = listener;
    		forwardRateSubscriber.addListener(forwardRateListener);
    	}else{
    		throw new IllegalStateException("subscription for forwards is disabled.");
    	}
    }    
    /**
     * Stored as well as added, so a rebuilt config subscriber gets it too.
     */
    public void setConfigListener(final ConfigListener configListener) {
        this.configListener = configListener;
        configSubscriber.addListener(configListener);
    }

    public void setArmListener(final ArmListener2 armListener) {
        this.armListener = armListener;
        armSubscriber.addListener(armListener);
    }

    public void setReconnectionListener(ReconnectionListener listener) {
    	reconnectionListener = listener;
	}

	/**
	 * Read by the retry task on each failed attempt, so a change affects attempts already running.
	 */
	public void setSecondsBetweenReconnectionAttempts(long secondsBetweenReconnectionAttempts) {
		this.secondsBetweenReconnectionAttempts = secondsBetweenReconnectionAttempts;
	}

	public synchronized boolean isConnected() {
		return connected;
	}
	
	/**
	 * Applied to the current config subscriber now, and by createConfigSubscriber to any
	 * replacement.
	 */
	public void setInterestConfigListener(InterestConfigCarrierListener listener){
		this.interestConfigCarrierListener = listener;
		configSubscriber.setInterestAPIMessageListener(interestConfigCarrierListener) ;
	}
}
