/*
 * Forwards PI requests to piRateRequester and RFS and RFDS requests to parentRateRequester. Each
 * forwarding method first checks its delegate and throws IncorrectLevelException of type
 * BUSINESS_NORMAL when it is null, so a level without that service reports a business error rather
 * than a NullPointerException. The delegates are package-private with no constructor or setter, so
 * code in the same package must assign them, and until it does every forwarding call throws.
 */
package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.IncorrectLevelException;
import com.db.fxplus.pricing.ratereceiver.PIRateRequester;
import com.db.fxplus.pricing.ratereceiver.RateRequester;
import com.db.fxplus.pricing.ratereceiver.StandardRateRequester;

public class DefaultRateRequester implements RateRequester {

   /**
    * Both start null; which one is set decides whether this instance serves PI calls, RFS and RFDS
    * calls, both or neither.
    */
   PIRateRequester piRateRequester;
   StandardRateRequester parentRateRequester;

   /**
    * The null check comes before delegation so the caller sees the "PI not available" business
    * exception; acceptPI and cancelPI follow the same pattern.
    */
   public void requestPI(PIPR piRFS) throws Exception{

      if (piRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "PI not available at this level");

      piRateRequester.requestPI(piRFS);
   }
   public void acceptPI(String quoteId, Trade trade) throws Exception{
      if (piRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "PI not available at this level");

      piRateRequester.acceptPI(quoteId, trade);
   }
   public void cancelPI(String quoteId) throws Exception{
      if (piRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "PI not available at this level");

      piRateRequester.cancelPI(quoteId);
   }


   /**
    * The parent's RateRequestResult is returned unchanged, and any exception it throws passes
    * straight to the caller.
    */
   public StandardRateRequester.RateRequestResult submitRFS(RFS rfs) throws Exception{
      if (parentRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "AutoRates not available via RateRequestor at this level");
      return parentRateRequester.submitRFS(rfs);
   }
   /**
    * Cancels by standard reference; the overload below cancels by market, currency pair, tenor,
    * portal-panel flag and manager type instead.
    */
   public void cancelRFS(String standardRef) throws Exception{
      if (parentRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "AutoRates not available via RateRequestor at this level");
      parentRateRequester.cancelRFS(standardRef);
   }
   public void cancelRFS(String market, String ccyPair,
                         String tenor, boolean portalPanel, char managerType)throws Exception{
      if (parentRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "AutoRates not available via RateRequestor at this level");
      // All five arguments reach the parent unchanged; nothing here validates managerType.
      parentRateRequester.cancelRFS(market, ccyPair, tenor, portalPanel, managerType);
   }

   public StandardRateRequester.RateRequestResult replaceRFS(RFS oldRFS, RFS newRFS) throws IncorrectLevelException, Exception{
      return null;
   }

   /**
    * The parent's String result is passed back as is, and a missing parent raises the AutoRates
    * business exception before the RFDS is looked at.
    */
   public String submitSpotRFDS(RFDS spotRFDS) throws Exception{
      if (parentRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "AutoRates not available via RateRequestor at this level");
      return parentRateRequester.submitSpotRFDS(spotRFDS);
   }
   public String replaceSpotRFDS(RFDS oldRFDS, RFDS newRFDS) throws IncorrectLevelException, Exception{
      return null;
   }
   public void cancelSpotRFDS(String market, String ccyPair,
                              String tenor, boolean portalPanel, char managerType)throws Exception{
      if (parentRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "AutoRates not available via RateRequestor at this level");
      // Same five-argument form as the RFS cancel, routed to the parent's spot RFDS cancel.
      parentRateRequester.cancelSpotRFDS(market, ccyPair, tenor, portalPanel,managerType);
   }

   public String submitForwardRFDS(RFDS forwardRFDS) throws Exception{
      if (parentRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "AutoRates not available via RateRequestor at this level");
      // Forward RFDS submission mirrors the spot form, returning the parent's String unchanged.
      return parentRateRequester.submitForwardRFDS(forwardRFDS);
   }
   public String replaceForwardRFDS(RFDS oldRFDS, RFDS newRFDS) throws IncorrectLevelException, Exception{
      return null;
   }
   public void cancelForwardRFDS(String market, String ccyPair,
                                 String tenor, boolean portalPanel, char managerType)throws Exception{
      if (parentRateRequester == null)
         throw new IncorrectLevelException(ExceptionType.BUSINESS_NORMAL, "AutoRates not available via RateRequestor at this level");
      // Forward counterpart of cancelSpotRFDS, with the same null-parent check and unchanged
      // arguments.
      parentRateRequester.cancelForwardRFDS(market, ccyPair, tenor, portalPanel, managerType);
   }


}
