package com.db.fxit.fxplusimpl.alert;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.cache.DataHandlerISGAlert;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.comms.nirvana.alert.AlertListener;
import com.db.tradingplus.common.comms.realm.ChannelNameFactory;
import com.db.tradingplus.common.domain.AlertTO;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Singleton that subscribes to the ISG alert channel and forwards
 * received alerts to the registered listeners.
 */
public class AlertClient implements AlertListener{


    private Log log;
    /**
     * Set by the first two-argument getInstance call. The check in getInstance has no lock.
     */
    private static AlertClient instance = null;
    private DataHandlerISGAlert alertHandler;
    private Vector alertListeners;
    String channelName = null;
    /**
     * subscribed is read and written only while holding the alertListeners monitor.
     */
    boolean subscribed = false;

   /**
     * Private singleton constructor.
     */
    private AlertClient() { }
    
    /**
     * Private singleton constructor.
     */
    private AlertClient(String channelKey,ChannelFactory factory)  
    {
        log = LogFactory.getLog(getClass());
        log.debug("AlertClient() - construction");
        
        // Create Nirvana Data Channel.
        channelName = ChannelNameFactory.createISGAlertChannel(channelKey);
    
        StringBuffer sb = new StringBuffer();
        sb.append("Created NirvanaChannelWrapper on channel ");
        sb.append(channelName);
        log.info(sb.toString());
            
        // Construct Nirvana Data Listener.
        alertHandler = new DataHandlerISGAlert(factory,this);
        alertListeners =  new Vector();
        
    }


    
    /**
     * Create entry point
     * @return the AlertClient singleton
     */
    public static AlertClient getInstance(String channelKey,ChannelFactory factory){
        // Only the first call's channelKey and factory are used; later arguments are ignored.
        if (instance==null) instance = new AlertClient(channelKey,factory);
        return instance;
    }

    /**
     * Create entry point
     * @return the AlertClient singleton (null if not constructed)
     */
    public static AlertClient getInstance(){
        // Returns null until the two-argument overload has run.
        return instance;
    }

    /**
     *  Add a listener (ISGAlert interested in alerts) which interprets the
     *  data as an alert. If the listener is added then subscribe to the
     *  channel.
     */
    public void addISGAlertListener(AlertListener listener){
        log.debug("addISGAlertListener()");
        synchronized (alertListeners) {
            // Vector keeps duplicates. A listener added twice receives each alert twice and must
            // be removed twice.
            alertListeners.addElement(listener);
            if (!subscribed){
                try {
                    alertHandler.register(channelName);
                    
                } catch (CommsException e) {
                    log.error("Unable to create subscriber to channel for ISG Alerts " + channelName,e);
                    return;
                }
                // This is set only when register succeeds, so after a failure the next add tries
                // again.
                subscribed = true;  
    
            }
        }
    }

    /**
     * Remove a listener (ISGAlert no longer interested in alerts). If
     * there are no more listeners interested in the data then unsubscribe
     * from the channel and stop listening to it.
     */
    public void removeISGAlertListener(AlertListener listener){
        log.info("removeISGAlertListener()");
        synchronized (alertListeners) {
            alertListeners.removeElement(listener);            

            // The channel is released only when the last listener leaves.
            if (subscribed && alertListeners.size() == 0) {
                alertHandler.unRegister();
                subscribed = false;
            }
        }        
    }    
       
    public void processAlert(AlertTO alert) {

        // A null alert throws NullPointerException here, before any listener is called.
        log.info("AlertClient.processAlert()" + alert.toString() );
        // Listeners run while the lock is held, so concurrent adds and removes wait. An exception
        // from one listener skips the listeners after it.
        synchronized ( alertListeners ){
            Enumeration enumValue = alertListeners.elements();
            while (enumValue.hasMoreElements()) {
                AlertListener listener = (AlertListener) enumValue.nextElement();
    
                listener.processAlert(alert);
            }
        }
    }
}
