/*
 * Forward Price Intervention adapter that rewrites each incoming quote set before handing it to
 * the shared base-class handling. processRemoteQuote works on the set itself when it is already a
 * DefaultQuoteSet and on a field-by-field copy otherwise. It rounds the points of each non-spot
 * forward leg, re-registers every forward quote under an "N"-prefixed id as the near forwards, and
 * records the first leg with tenor "T" as the OT swap far leg. It then attaches two zero-point
 * spot legs as the O and T spot swap far legs and delegates to
 * DefaultPIQuoteAdapter.processRemoteQuote.
 */
package com.db.fxit.fxplusimpl.coreserver;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.TenorException;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.tradingplus.common.system.Registry;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Price Intervention quote adapter for forward quotes. Incoming quote sets
 * have their forward points rounded to the currency pair's forward points
 * decimals and get zero spot swap far legs before being passed on.
 */
public class DefaultFwdPIQuoteAdapter extends DefaultPIQuoteAdapter 
{
    
    /**
     * Creates a new DefaultFwdPIQuoteAdapter
     * @param id   String the unique name for the adapter.
     * @throws Exception if the adapter cannot be created.
     */
    public DefaultFwdPIQuoteAdapter(Context fxcontext, String name, String id, AdapterCache adaptercache) throws Exception {
        // The four-argument base constructor selects the registry-based PI handler provider.
        super(fxcontext, name, id, adaptercache);
    }
    
    public DefaultFwdPIQuoteAdapter(Context fxcontext, String id, AdapterCache adaptercache) throws Exception {
        // The three-argument base constructor selects the local PI handler provider.
        super(fxcontext, id, adaptercache);
    }

    
    public void init() throws Exception {
        setAdapterType("LOCAL_FWD_PI_ADAPTER");
        // The base init asks the selected provider to set the PI handler name; the handler itself
        // is only obtained in start().
        super.init();
    }
    

     public void processRemoteQuote(String sourceId, QuoteSet rawqs) {
       DefaultQuoteSet qs = null;
       // A DefaultQuoteSet is cast rather than copied, so the setters below change the caller's
       // object.
       if (rawqs instanceof DefaultQuoteSet) {
          qs = (DefaultQuoteSet)rawqs;
       } else {
          qs = new DefaultQuoteSet(rawqs.getId(),
                                   rawqs.getStreamId(),
                                   rawqs.getCcyPair(),
                                   rawqs.getCcyPairData(),
                                   rawqs.getTTL(),
                                   rawqs.isDefaultStream(),
                                   rawqs.getQuoteType(),
                                   rawqs.getSpot(),
                                   rawqs.listFwds(),
                                   rawqs.listOutrights(),
                                   rawqs.listSwaps());
       }

       // These defaults reach the zero spot legs only when there are no forward quotes; otherwise
       // the first forward quote supplies both values.
       char leftRight = 'L';
       String routingInfo = null;

        // The tenor manager comes from the registry's "Context" entry, while createZeroSpotLeg
        // uses the adapter's own context.
        TenorManager tenorManager = ((Context)Registry.getInstance().lookup("Context")).getTenorManager();
        FwdQuote[] fwdQuotes = qs.listFwds();

        FwdQuote otSwapFarLeg = null;
        // With no forward quotes the near forwards and OT swap far leg are left as they were, but
        // the spot swap far legs are still set.
        if (fwdQuotes != null) {
          ArrayList quotes = new ArrayList(fwdQuotes.length);
          byte ccyPairDecimals = rawqs.getCcyPairData().getForwardPointsDecimals();
          for (int i = 0; i < fwdQuotes.length; i++) {
            FwdQuote fwdQuote = fwdQuotes[i];
            PointsLeg leg = fwdQuote.getPointsLeg();
            try {
              double bid = leg.getBidPoints();
              double ask = leg.getAskPoints();
              // Spot-dated legs keep their points unrounded. Other legs round half-even to the
              // pair's forward points decimals. With 2 decimals, bid 0.125 and ask 0.375 become
              // 0.12 and 0.38. BigDecimal(double) starts from the exact binary value, so a number
              // with no exact binary form rounds from that value.
              if (!tenorManager.isSpot(fwdQuote.getCcyPair(), leg.getMaturityDate())) {
                leg.setPoints(new BigDecimal(bid).setScale(ccyPairDecimals, BigDecimal.ROUND_HALF_EVEN).doubleValue(), new BigDecimal(ask).setScale(ccyPairDecimals, BigDecimal.ROUND_HALF_EVEN).doubleValue());
              }
            } catch (TenorException te) {
              // A tenor failure is rethrown unchecked, which aborts the whole quote set before
              // anything reaches the base class.
              throw new RuntimeException(te);
            }              
            // A quote with id "7" becomes "N7" and carries the same leg object that was just
            // rounded.
            quotes.add(new DefaultFwdQuote("N" + fwdQuote.getId(),leg));
            if (i == 0) {
              leftRight = fwdQuote.getLeftRight();
              routingInfo = leg.getRoutingInfo();
            }
            // Only the first leg whose tenor id is "T" is taken, and that leg gets its tenor id
            // set to "T".
            if (otSwapFarLeg == null) {
              String tenorId = tenorManager.getTenorId(rawqs.getCcyPair(),leg.getMaturityDate());
              if ("T".equals(tenorId)) {

                otSwapFarLeg = fwdQuote;   // the first quote with the "T" tenor
              
                leg.setTenorId(tenorId); 
              }
              
            }
          }

          // The near forwards keep the original order and count, one renamed quote per forward
          // quote.
          qs.setNearFwds((FwdQuote[])quotes.toArray(new FwdQuote[quotes.size()]));
          if (otSwapFarLeg != null) {
            qs.setOTSwapFarLeg(otSwapFarLeg.getPointsLeg());
          }
        }
        // Each call builds its own leg, so the O and T spot swap far legs are separate objects.
        qs.setOSpotSwapFarLeg(createZeroSpotLeg(qs.getCcyPair(), leftRight, routingInfo));
        qs.setTSpotSwapFarLeg(createZeroSpotLeg(qs.getCcyPair(), leftRight, routingInfo));
        
        // The base class then notifies listeners, updates the cache and handles cancellation for
        // the rewritten set.
        super.processRemoteQuote(sourceId, qs);
     }

     /**
      * Builds a leg dated at the pair's spot maturity with tenor "SPOT", carrying the first
      * quote's left/right and routing info, with NaN in one numeric slot and zero in the others.
      */
     private PointsLeg createZeroSpotLeg(String ccyPair, char leftRight, String routingInfo) {
       return new DefaultPointsLeg(getContext().getTenorManager().getMaturityDate(ccyPair, "SPOT"),
                                            "SPOT",
                                            leftRight,
                                            Double.NaN,
                                            0d,
                                            0d,
                                            true,
                                            true,
                                            0d,
                                            0d,
                                            routingInfo,
                                            false);

     }
}
