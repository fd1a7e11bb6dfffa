package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxit.fxplusimpl.reflex.ratemessage.SpotRateMessageXDR;
import com.db.fxit.fxplusimpl.util.LocalNameFactory;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.quoteadapter.RateMessage;
import com.db.fxplus.pricing.quote.QuoteSet;

/**
 * The local adapter of Reflex spot rates: each spot rate message that differs from the last one
 * of its pair becomes a spot quote set (SPOT tenor on the rate's value date, limits and
 * tradability of the rate, the batch's routing info). Rates of other types are skipped.
 */
public class DefaultLocalSpotQuoteAdapter extends DefaultLocalQuoteAdapter {

    public DefaultLocalSpotQuoteAdapter(Context context) {
        super(context, LOCAL_SPOT_AUTO, LOCAL_SPOT_AUTO_ADAPTER);
    }

    public boolean processRateMessage(RateMessage rateMessage, String routingInfo) throws Exception {
        if (!(rateMessage instanceof SpotRateMessageXDR)) {
            log.warn("not a spot rate, skipped: " + rateMessage.getCcyPair());
            return true;
        }
        int changeType = getChangeType(rateMessage);
        if (changeType == RateMessage.NO_CHANGE) {
            return true;
        }
        setRateMessage(rateMessage);
        SpotRateMessageXDR rate = (SpotRateMessageXDR) rateMessage;
        DefaultQuoteSet quoteSet = new DefaultQuoteSet(getNextQuoteSetId(), null, rateMessage.getCcyPair(),
                new DefaultCcyPairData(rateMessage.getCcyPair(), rateMessage.getTickSize(), rateMessage.getDisplayDecimals(), true),
                0, true, QuoteSet.SPOT_TYPE);
        quoteSet.setTimeReceived(rateMessage.getTimeReceived());
        quoteSet.setSpot(new DefaultSpotQuote(LocalNameFactory.createSpotQuoteId(), new DefaultPriceLeg(
                new DefaultMaturityDate(rate.getMaturityDateLong(), false, true), rate.getTenorId(), 'L', Double.NaN, 0,
                rate.getMaxLimit(), rate.getBidTradable(), rate.getAskTradable(), rate.getBidPrice(), rate.getAskPrice(),
                routingInfo, false)));
        processQuoteSet(quoteSet, changeType);
        return true;
    }
}
