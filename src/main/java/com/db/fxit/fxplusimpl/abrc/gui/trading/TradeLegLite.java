/*
 * Holds one leg of an FX trade: the two currency codes, their amounts, the rate, and the value
 * date both as dd-MMM-yyyy text and as a parsed Date. Three static factories build a leg from an
 * entity-lite leg, from a Trade's near or far leg, or from a TradeResult. Each factory sets the
 * text date first and then parses it into valueTime. A failed parse is logged and leaves valueTime
 * null, so callers of getValueTime must allow for null. The setters change one field each and do
 * not keep valueDate and valueTime in step.
 */
package com.db.fxit.fxplusimpl.abrc.gui.trading;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.helper.VeneerGuiUtilities;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.Utilities;

import java.text.ParseException;
import java.util.Date;

import ratesapi.fx.TradeResult;

/**
 * <P>
 * Simplified trade leg class.<br>
 */

public class TradeLegLite {
    private static final Log log = LogFactory.getLog(TradeLegLite.class);
     
    private String ccy1;
    private double ccy1Amount;
    private String ccy2;
    private double ccy2Amount;
    private double rate;
    /**
     * Value date text in dd-MMM-yyyy form; it is the source parsed into valueTime.
     */
    private String valueDate;
    /**
     * Null when valueDate could not be parsed.
     */
    private Date valueTime;

    /**
     * Copies every field one to one from the entity-lite leg and then derives valueTime.
     */
    public static TradeLegLite convert(com.db.fxplus.entitylite.TradeLegLite inTradeLegLite) {
        TradeLegLite result = new TradeLegLite();

        result.valueDate = inTradeLegLite.getValueDate();
        result.ccy1 = inTradeLegLite.getCcy1();
        result.ccy2 = inTradeLegLite.getCcy2();
        result.ccy1Amount = inTradeLegLite.getCcy1Amount();
        result.ccy2Amount = inTradeLegLite.getCcy2Amount();
        result.rate = inTradeLegLite.getRate();

        try {
            // Runs after valueDate is assigned. On a ParseException the leg is still returned,
            // with valueTime null.
            result.valueTime = Utilities.parseUKDate("dd-MMM-yyyy", result.valueDate);
        } catch (ParseException e) {
            log.error("Could not parse valueDate", e);
        }

        return result;
    }

    /**
     * far picks the far-leg date, amounts and rate, otherwise the near leg. Both legs share the
     * pair's base and quoted currency codes, and amounts and rate are the client-side values.
     */
    public static TradeLegLite convertLeg(Trade trade, boolean far) {
        TradeLegLite result = new TradeLegLite();

        // The formatted FinDate text is parsed below with the dd-MMM-yyyy pattern; text in any
        // other form is logged and leaves valueTime null.
        result.valueDate = far ? trade.getFarValueDate().format() : trade.getNearValueDate().format();
        result.ccy1 = trade.getCcyPair().getBaseCcy().getCode();
        result.ccy2 = trade.getCcyPair().getQuotedCcy().getCode();
        result.ccy1Amount = far ? trade.getClientFarLeftAmount() : trade.getClientNearLeftAmount();
        result.ccy2Amount = far ? trade.getClientFarRightAmount() : trade.getClientNearRightAmount();
        result.rate = far ? trade.getFarClientRate() : trade.getNearClientRate();

        try {
            result.valueTime = Utilities.parseUKDate("dd-MMM-yyyy", result.valueDate);
        } catch (ParseException e) {
            log.error("Could not parse valueDate", e);
        }

        return result;
    }

    /**
     * Currency codes come from the caller; the signs of the amounts are set from side and
     * pairReversed.
     */
    public static TradeLegLite convertLeg(TradeResult tradeResult, char side, String ccy1, String ccy2,
            boolean pairReversed, boolean far) {
        TradeLegLite result = new TradeLegLite();
        // isoToUkDash hands back its input unchanged when it is not yyyy-MM-dd, so the parse below
        // may then fail.
        result.valueDate = VeneerGuiUtilities.isoToUkDash(far ? tradeResult.getFarValueDate()
                : tradeResult.getNearValueDate());
        result.ccy1 = ccy1;
        result.ccy2 = ccy2;
        result.ccy1Amount = far ? tradeResult.getFarLeftAmount() : tradeResult.getNearLeftAmount();
        result.ccy2Amount = far ? tradeResult.getFarRightAmount() : tradeResult.getNearRightAmount();

        // reverse leg ccy amounts if the ccy pair needed to be reversed
        if (pairReversed && !far) {
            // if ccy pair was reversed, only swap the equivalents ccy amounts.
            if (side == 'S') {
                // Only a reversed near leg takes this branch; a far leg always falls to the else
                // branch, even when pairReversed is set.
                result.ccy2Amount = result.ccy2Amount * (-1);
            } else {
                result.ccy1Amount = result.ccy1Amount * (-1);
            }

        } else {
            // For example, side 'S' with amounts 1000 and 1100 gives -1000 and 1100 here, but
            // -1100 on ccy2 for a reversed near leg. Any side other than 'S' negates the other
            // amount instead.
            if (side == 'S') {
                result.ccy1Amount = result.ccy1Amount * (-1);
            } else {
                result.ccy2Amount = result.ccy2Amount * (-1);
            }
        }

        // The rate is taken as reported and is not inverted when the pair was reversed.
        result.rate = far ? tradeResult.getFarRate() : tradeResult.getNearRate();

        try {
            result.valueTime = Utilities.parseUKDate("dd-MMM-yyyy", result.valueDate);
        } catch (ParseException e) {
            log.error("Could not parse valueDate", e);
        }

        return result;
    }

    public String getCcy1() {
        return ccy1;
    }

    public double getCcy1Amount() {
        return ccy1Amount;
    }

    public String getCcy2() {
        return ccy2;
    }

    public double getCcy2Amount() {
        return ccy2Amount;
    }

    public double getRate() {
        return rate;
    }

    public String getValueDate() {
        return valueDate;
    }

    public Date getValueTime() {
        return valueTime;
    }

    public void setCcy1(String inCcy1) {
        ccy1 = inCcy1;
    }

    public void setCcy1Amount(double inCcy1Amount) {
        ccy1Amount = inCcy1Amount;
    }

    public void setCcy2(String inCcy2) {
        ccy2 = inCcy2;
    }

    public void setCcy2Amount(double inCcy2Amount) {
        ccy2Amount = inCcy2Amount;
    }

    public void setRate(double inRate) {
        rate = inRate;
    }

    public void setValueDate(String inValueDate) {
        valueDate = inValueDate;
    }

    public void setValueTime(Date inValueTime) {
        valueTime = inValueTime;
    }

}
