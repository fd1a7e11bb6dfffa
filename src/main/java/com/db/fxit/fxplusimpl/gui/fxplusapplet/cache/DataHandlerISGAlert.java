/*
 * Manages at most one alert subscription, built by a factory over the given channel factory and
 * delivering alerts to the supplied listener. unRegister releases the subscription only after a
 * successful register, and once it has run, register may subscribe again to any channel.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.cache;

import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.comms.nirvana.DefaultAlertSubscriberFactory;
import com.db.tradingplus.common.comms.nirvana.alert.AlertListener;
import com.db.tradingplus.common.comms.nirvana.alert.AlertSubscriber;
import com.db.tradingplus.common.comms.nirvana.alert.AlertSubscriberFactory;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class DataHandlerISGAlert {
   private String channel = null;
   private AlertSubscriberFactory alertSubscriberFactory;
   private AlertSubscriber alertSubscriber;

   private AlertListener isgAlertListener;

   private Log log = LogFactory.getLog(this.getClass());

   public DataHandlerISGAlert(ChannelFactory channelFactory,
         AlertListener alertListener) {
      this.isgAlertListener = alertListener;
      alertSubscriberFactory = new DefaultAlertSubscriberFactory(channelFactory);
   }

   /**
    * Creates an alert subscriber for the specified channel, unless one
    * is already registered.
    * 
    * @param channel
    *           Name of the channel
    */
   public void register(String channel) throws CommsException {
	  // While a subscriber exists, further calls are ignored, even for a different channel name.
	  // The channel is stored before creation, so if createSubscriber throws, the subscriber stays
	  // null and the next call tries again.
	  if (alertSubscriber == null) {
	      this.channel = channel;
	      alertSubscriber = alertSubscriberFactory
	            .createSubscriber(channel, isgAlertListener);
	  }
   }

   /**
    * Disposes the registered alert subscriber, if any.
    */
   public void unRegister() {
      log.info("unRegister() - Unregister subscriber");
      if(alertSubscriber != null){
         // Clears the factory's cache entry for this channel before disposing, so the factory no
         // longer holds the disposed subscriber.
         alertSubscriberFactory.clearSubscriberFromCache(channel);
         alertSubscriber.dispose();
         // Resetting to null lets a later register create a new subscription.
         alertSubscriber = null;
      }
   }
}
