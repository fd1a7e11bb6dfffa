/*
 * Command-line harness that subscribes to spot and forward quote-set streams for five currency
 * pairs and prints what arrives. The optional arguments are, in order, the details flag, the
 * server URL, the server name and the environment. The shared listener prints each quote set's
 * source and pair and reports cancellations and null sets. It dumps full details only when the
 * flag is set, and writes the pair data to stderr when the spot tick size is zero. Each
 * subscription is attempted in its own try block, so a failing spot subscription still lets the
 * forward one be tried.
 */
package com.db.fxit.fxplusimpl.comms.nirvana.quote.test;

import com.db.fxit.fxplusimpl.comms.nirvana.quote.DefaultQuoteSetSubscriberFactory;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class TestQuoteSetSubscribe {

  private static final Log log = LogFactory.getLog(TestQuoteSetSubscribe.class);
    
  public static void main(String[] args) {
    try {
      String serverUrl = "nsp://localhost:9000";
      String serverName = "server$86398dbc981012965bc56fd5b6d7de32";
      boolean details = true;
      // Boolean parses case-insensitively, so any value other than "true" turns details off.
      if (args.length > 0) details = (new Boolean(args[0])).booleanValue();
      if (args.length > 1) serverUrl = args[1];
      if (args.length > 2) serverName = args[2];
      String env = "dev";
      if (args.length > 3) env = args[3];
      
      // Final copies are needed because the anonymous listener below captures them.
      final String serverEnv = env;
      final boolean showQuoteDetails = details;

      // The same channel factory is passed as both constructor arguments of the subscriber
      // factory.
      DefaultChannelFactory channelFactory = new DefaultChannelFactory(serverUrl, serverName);
    

      DefaultQuoteSetSubscriberFactory subscriberFactory =
        new DefaultQuoteSetSubscriberFactory(channelFactory, channelFactory);

      QuoteListener listener = new QuoteListener() {
        public void processQuote(String sourceId, QuoteSet quoteSet) {
          if (quoteSet != null) {
            System.out.println("\nsource : " + sourceId + " sent quoteset " + quoteSet.getCcyPair() + "\n");
            if (quoteSet.isCancellation()) {
              System.out.println("\n\n RECEIVED EMPTY QUOTE SET\n\n");
            } else {
              if (showQuoteDetails) {
                System.out.println("quoteset " + quoteSet.debugToString() + "\n");
              }
              
              // A zero spot tick size is written to stderr with a marker line so it stands out in
              // the output.
              if (quoteSet.getCcyPairData().getSpotTickSize() == 0) {
                System.err.println(quoteSet.getCcyPairData().toString() + "\n!!!!!!!!!!!!");
              }
            }
          } else {
            System.out.println("TestQuoteSetSubscribe  - " + sourceId + " sent null quote set: " + "\n\n");
          }
        }

        public void cancelAllQuotes(String sourceId) {
          System.out.println("\nReceived CANCELL ALL QUOTES from " + sourceId + "\n\n");
        }

      };

      String[] ccyPairs = new String[] { "AUDUSD", "GBPUSD", "EURGBP", "EURUSD", "AUDCAD" };
      try {
        // With the default environment the topic becomes "/fxplus/servers/dev/sg/testsg3/spot".
        subscriberFactory.createQuoteSetSubscriber("/fxplus/servers/" + serverEnv + "/sg/testsg3/spot", ccyPairs, listener);
      } catch (Throwable t) {
        log.warn("Caught an error while testing create quoteset subscriber", t);
      }
      
      try {
        subscriberFactory.createQuoteSetSubscriber("/fxplus/servers/" + serverEnv + "/sg/testsg3/fwd", ccyPairs, listener);
      } catch (Throwable t) {
        log.warn("Caught an error while testing create quoteset subscriber", t);
      }

    } catch (Exception e) {
      log.warn("Caught an error while testing quoteset subscribe", e);
    }

  }
}
