package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.reflex.ratemessage.ForwardRateMessageXDR;
import com.db.fxit.fxplusimpl.util.LocalNameFactory;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.quoteadapter.RateMessage;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;

/**
 * The local adapter of Reflex forward rates: each forward rate message that differs from the last
 * one of its pair becomes a forward quote set with one forward quote per point (its tenor, value
 * date, points, limit and tradability, the batch's routing info). A point dated before the pair's
 * SPOT date (as the TenorManager knows it) is before spot; without a SPOT date, the tom-next
 * points are. Rates of other types are skipped.
 */
public class DefaultLocalForwardQuoteAdapter extends DefaultLocalQuoteAdapter {

    private final Context context;

    public DefaultLocalForwardQuoteAdapter(Context context) {
        super(context, LOCAL_FWD_AUTO, LOCAL_FWD_AUTO_ADAPTER);
        this.context = context;
    }

    public boolean processRateMessage(RateMessage rateMessage, String routingInfo) throws Exception {
        if (!(rateMessage instanceof ForwardRateMessageXDR)) {
            log.warn("not a forward rate, skipped: " + rateMessage.getCcyPair());
            return true;
        }
        int changeType = getChangeType(rateMessage);
        if (changeType == RateMessage.NO_CHANGE) {
            return true;
        }
        setRateMessage(rateMessage);
        String ccyPair = rateMessage.getCcyPair();
        MaturityDate spot = context.getTenorManager() == null ? null : context.getTenorManager().getMaturityDate(ccyPair, "SPOT");
        FwdQuote[] fwds = new FwdQuote[rateMessage.getNumberOfRateQuotes()];
        for (int i = 0; i < fwds.length; i++) {
            RateMessage.RateQuote point = rateMessage.getRateQuote(i);
            long date = new DefaultMaturityDate(point.getMaturityDateLong(), false, false).getTime();
            MaturityDate maturityDate = spot == null
                    ? new DefaultMaturityDate(date, point.isTomNext(), false)
                    : new DefaultMaturityDate(date, date < spot.getTime(), date == spot.getTime());
            fwds[i] = new DefaultFwdQuote(LocalNameFactory.createForwardQuoteId(point.getTenorId(), maturityDate),
                    new DefaultPointsLeg(maturityDate, point.getTenorId(), 'L', Double.NaN, 0, point.getMaxLimit(),
                            point.getBidTradable(), point.getAskTradable(), point.getBidPrice(), point.getAskPrice(),
                            routingInfo, false));
        }
        DefaultQuoteSet quoteSet = new DefaultQuoteSet(getNextQuoteSetId(), null, ccyPair,
                new DefaultCcyPairData(ccyPair, rateMessage.getTickSize(), rateMessage.getDisplayDecimals(), false), 0, true, QuoteSet.FWD_TYPE);
        quoteSet.setTimeReceived(rateMessage.getTimeReceived());
        quoteSet.setFwds(fwds);
        processQuoteSet(quoteSet, changeType);
        return true;
    }
}
