package com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.helper;

import com.db.abfx.cash.client.service.holidays.HolidayRepository;
import com.db.abrc.localisation.SkinningService;
import com.db.abrc.widgets.AbrcFormat;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.trading.TradeLite;
import com.db.fxplus.entity.GuiClient;
import com.db.fxplus.permissioning.OperationsList;
import com.db.fxplus.pricing.Tenors;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import ratesapi.fx.FxApiException;
import ratesapi.fx.Quote;
import ratesapi.fx.TradeResult;
import ratesapi.fx.common.FailedTradeResult;
import ratesapi.fx.common.FxApiUtilities;

/**
 * 
 * Helper methods for the veneer GUI: date conversions, side lookups and tenor resolution.
 */
public class VeneerGuiUtilities {

    /** Veneer ISO date pattern */
    public static final DateFormat ISO8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /** Veneer ISO datetime pattern */
    public static final DateFormat ISO8601_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /** ABRC chosen date pattern */
    public static final DateFormat UK_DASH_DATE_PATTERN = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);

    /** Static cross-reference of buy sell letters, and their equivalents in the FX API domain. */
    private static Hashtable fxCrossTable;

    /** Static cross-reference of buy sell letters, and their equivalents in the B2B domain. */
    private static Hashtable b2bCrossTable;

    static {
        // Set GMT timezones on date formats
        ISO8601_DATE_FORMAT.setTimeZone(Utilities.GMT_TIMEZONE);
        // SimpleDateFormat is not thread-safe, so every use of these shared instances below locks
        // on the instance itself. GMT keeps date-only values from shifting with the local time
        // zone.
        ISO8601_DATETIME_FORMAT.setTimeZone(Utilities.GMT_TIMEZONE);
        UK_DASH_DATE_PATTERN.setTimeZone(Utilities.GMT_TIMEZONE);

        /**
         * Set up FxApi/B2BUI cross reference - supporting bidirectional lookups. *
         */
        fxCrossTable = new Hashtable();

        // Maps side letters to FX API strings, where 'T' becomes "BS". b2bCrossTable below holds
        // the inverse mapping.
        fxCrossTable.put(Character.toString('B'), "B");
        fxCrossTable.put(Character.toString('S'), "S");
        fxCrossTable.put(Character.toString('T'), "BS");

        b2bCrossTable = new Hashtable();

        b2bCrossTable.put("B", new Character('B'));
        b2bCrossTable.put("S", new Character('S'));
        b2bCrossTable.put("BS", new Character('T'));

    }

    /**
     * Convert a side ('L' or 'R') into its counterpart (either 'R' or 'L' respectively).
     * 
     * @param _side
     *            - A {@code char} denoting the side to swap
     * @return counterpart side.
     */
    public static char getOppositeSide(char _side) {
        // Any character other than 'L' yields 'L', not only 'R'.
        return _side == 'L' ? 'R' : 'L';
    }

    /**
     * 
     * @param pSide
     *            - The trade side to resolve.
     * @param pCcyPair
     *            - A 6 leter currency - used to denote the buy/sell ccy.
     * @return a substring of the underlying ccypair, which will be a 3 leter (capitalised) iso code of either the buy
     *         or sell ccy.
     */
    public static String getCcy(char pSide, String pCcyPair) {
        // Any side other than 'L' yields everything after the first three characters. For example,
        // 'L' on "EURUSD" gives "EUR" and 'R' gives "USD". Input shorter than three characters
        // throws.
        return pSide == 'L' ? pCcyPair.substring(0, 3) : pCcyPair.substring(3);
    }

    /**
     * Quick util method for determining whether a ccy is the left hand side ccy leg.
     * 
     * @param symbol - The ccy to look for.
     * @param field - The 6 leter (capitalised) ccy pair - i.e. 'EURUSD'.
     * @return {@code true} if {@code field} starts with {@code symbol}
     */
    public static boolean isLeft(String symbol, String field) {
        // True only at index 0. A match further in, such as "USD" in "EURUSD", gives false.
        if (field.indexOf(symbol) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Convert dd-MMM-yyyy to {@code ISO8601_DATE_FORMAT}.
     * 
     * @param ukDate
     *            - The date to convert.
     * @return A {@code ISO8601_DATE_FORMAT} string representation of {@code ukDate}.
     * 
     * @throws ParseException
     */
    public static String ukDashToIso(final String ukDate) throws ParseException {
        synchronized (UK_DASH_DATE_PATTERN) {
            // Unlike isoToUkDash, a parse failure here is thrown to the caller.
            return FxApiUtilities.dateToIso8601(Utilities.parseUKDate("dd-MMM-yyyy", ukDate));
        }
    }

    /**
     * Convert {@code ISO8601_DATE_FORMAT} to dd-MMM-yyyy.
     * 
     * @param isoDate
     *            - The date to convert.
     * @return A {@code dd-MMM-yyyy} representation of {@code isoDate}.
     */
    public static String isoToUkDash(String isoDate) {
        // Locks ISO8601_DATE_FORMAT and then, inside dateToUkDash, UK_DASH_DATE_PATTERN. Keep this
        // order wherever both are held.
        synchronized (ISO8601_DATE_FORMAT) {
            try {
                // DateFormat.parse reads from the start and ignores trailing text, so a full
                // datetime string is accepted too.
                return dateToUkDash(ISO8601_DATE_FORMAT.parse(isoDate));
            } catch (ParseException ex) {
                // Unparseable input is returned as it was, not in dd-MMM-yyyy form.
                return isoDate;
            }
        }
    }

    /**
     * Convert {@code ISO8601_DATETIME_FORMAT} to dd-MMM-yyyy.
     * 
     * @param isoDateTime
     *            - The date to convert
     * @return A {@code dd-MMM-yyyy} representation of {@code isoDateTime}
     */
    public static String isoDateTimeToUkDash(String isoDateTime) {
        synchronized (ISO8601_DATETIME_FORMAT) {
            try {
                return dateToUkDash(ISO8601_DATETIME_FORMAT.parse(isoDateTime));
            } catch (ParseException ex) {
                return isoDateTime;
            }
        }
    }

    /**
     * Convert from {@code Date} to UK_DASH representation.
     * 
     * @param date
     * @return
     */
    public static String dateToUkDash(Date date) {
        synchronized (UK_DASH_DATE_PATTERN) {
            return UK_DASH_DATE_PATTERN.format(date);
        }
    }

    /**
     * On the FxApi side, we need to translate from the side letters B/S/T to FxApi B/S/BS.
     * 
     * @param side
     *            - Valid character: B, S or T
     * @return A {@code String} denoting the {@code char} in the FxApi domain.
     */
    public static String getFxApiBuyCell(char side) {
        // Returns null for any letter other than B, S or T.
        return (String) fxCrossTable.get(Character.toString(side));
    }

    public static char getB2BBuySell(String cell) {
        // An unknown cell yields null, and unboxing null throws NullPointerException.
        return (Character) b2bCrossTable.get(cell);
    }

    public static char getB2BBuySellReversed(String cell) {
        char result = (Character) b2bCrossTable.get(cell);
        // 'T' stays 'T'. Only 'B' and 'S' are swapped.
        return result == 'B' ? 'S' : result == 'S' ? 'B'
                : 'T';
    }

    /**
     * Get the product class for a trade according to its values.
     * 
     * @param result
     * @return product class, one of (OUTRIGHT, SWAP, SPOT)
     */
    public static String getProductClass(TradeResult result) {
        // The checks run in order, so spot wins over outright and swap. If no flag is set, the
        // result is an empty string.
        String productClass = "";
        if (result.isSpot()) {
            productClass = "SPOT";
        } else if (result.isOutright()) {
            productClass = "OUTRIGHT";
        } else if (result.isSwap()) {
            productClass = "SWAP";
        }
        return productClass;
    }

    /**
     * Resolve whether this swap quote leg for near or far is AS Spot.
     * 
     * @param reference
     *            - The quote whose near leg is compared against.
     * @param quote
     *            - The quote whose leg is checked.
     * @param near
     *            - {@code true} to check the near leg, {@code false} for the far leg.
     * @return {@code true} if this leg of the quote matches the reference near leg.
     */
    public static boolean isLegSpot(Quote reference, Quote quote, boolean near) {
        // Tenors are compared first. Dates are compared only when either tenor is missing, and the
        // result is false when neither pair is available.
        String tenor = near ? quote.getNearTenor() : quote.getFarTenor();
        String date = near ? quote.getNearDate() : quote.getFarDate();
        if (reference.getNearTenor() != null && tenor != null) {
            return reference.getNearTenor().equals(tenor);
        } else if (reference.getNearDate() != null && date != null) {
            return reference.getNearDate().equals(date);
        } else {
            return false;
        }
    }

    /**
     * Determine whether both the near and far legs of a quote match the reference near leg.
     * 
     * @param reference
     * @param quote
     * @return
     */
    public static boolean isForwardForward(Quote reference, Quote quote) {
        // True only when both the near and far legs match the reference near leg.
        return isLegSpot(reference, quote, true) && isLegSpot(reference, quote, false);

    }

    /**
     * 
     * @param isoTime
     * @return
     * @throws java.text.ParseException
     */
    public static synchronized Date isoToDateTime(String isoTime) throws java.text.ParseException {
        synchronized (ISO8601_DATETIME_FORMAT) {
            return ISO8601_DATETIME_FORMAT.parse(isoTime);
        }
    }

    /**
     * Basic exception translator
     * 
     * @param e
     * @param service
     * @return
     */
    public static String handleFxException(FxApiException e, SkinningService service) {
        String localCode = service.getLocalisedString(e.getCode(), e.getParameters());

        // A translation equal to the key, ignoring case, means no translation exists, so the
        // exception's own message is used.
        if (!localCode.equalsIgnoreCase(e.getCode())) {
            return localCode;
        } else {
            return e.getLocalizedMessage();
        }
    }

    /**
     * 
     * @param tradeResult
     * @param service
     * @return
     */
    public static String handleTradeResult(TradeResult tradeResult, SkinningService service) {

        String cleanErrorKey = null;

        // status 3: booking outcome unknown
        if (tradeResult.getStatus() == 3) {
            cleanErrorKey = "fxapi.tradeBookingUnknown";
        } else {
            // For a failed result the error key is tried first. If it is untranslated, the error
            // code is tried below.
            if (tradeResult instanceof FailedTradeResult) {
                String errorKey = ((FailedTradeResult) tradeResult).getErrorKey();
                String localCode = service.getLocalisedString(errorKey, tradeResult.getErrorParameters());

                if (!localCode.equalsIgnoreCase(errorKey)) {
                    return localCode;
                } else {
                    cleanErrorKey = tradeResult.getErrorCode();
                }
            } else {
                cleanErrorKey = tradeResult.getErrorCode();
            }
        }
        String cleanTranslation = service.getLocalisedString(cleanErrorKey, tradeResult.getErrorParameters());

        // If nothing translates, the raw error message is returned.
        if (!cleanTranslation.equalsIgnoreCase(cleanErrorKey)) {
            return cleanTranslation;
        } else {
            return tradeResult.getErrorMessage();
        }
    }

    /**
     * 
     * @param rate
     * @param tradeDigits
     * @param pipIndex
     * @return
     */
    public static String getPips(double rate, int tradeDigits, int pipIndex) {
        // For pipIndex > 1, returns the two decimals that end pipIndex places after the dot. For
        // example, 1.23456 with tradeDigits 5 and pipIndex 4 gives "45". pipIndex 1 always gives
        // "", pipIndex 0 gives up to two digits before the dot (123.45 gives "23"), and a negative
        // pipIndex gives "".
        String decimples = AbrcFormat.formatDouble(rate, tradeDigits);

        if (pipIndex > 1) {
            int dotIndex = decimples.indexOf('.');
            int pipsStart = dotIndex + 1;
            return decimples.substring(pipsStart + pipIndex - 2, pipsStart + pipIndex);
        } else if (pipIndex == 1) {
            int dotIndex = decimples.indexOf('.');
            int pipsStart = dotIndex + 1;
            int pipsEnd = pipsStart;
            return decimples.substring(pipsStart, pipsEnd);
        } else if (pipIndex == 0) {
            // we need the prev. 0 decimals digits
            int dotIndex = decimples.indexOf('.');
            // With no dot, the digits are taken from the end of the whole number.
            if (dotIndex < 0) {
                dotIndex = decimples.length();
            }
            int start = dotIndex - 2;
            int end = dotIndex;
            if (start < 0)
                start = 0;
            return decimples.substring(start, end);
        } else {
            return "";
        }
    }

    /**
     * 
     * @param rate
     * @param tradeDigits
     * @param pipIndex
     * @return
     */
    public static String getAdditionalDecimals(double rate, int tradeDigits, int pipIndex) {
        // Returns the decimals after the first pipIndex places. For example, 1.23456 with
        // tradeDigits 5 and pipIndex 4 gives "6". The result is empty when tradeDigits <= pipIndex
        // or there is no dot.
        if (tradeDigits > pipIndex) {
            String decimples = AbrcFormat.formatDouble(rate, tradeDigits);
            int dotIndex = decimples.indexOf('.');
            int pipsStart = dotIndex + 1;
            if (pipsStart > 0) {
                String decimpleDecimals = decimples.substring(pipsStart);
                if (decimpleDecimals.length() > pipIndex) {
                    return decimpleDecimals.substring(pipIndex);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * @return true if bid is lower than opposite side bid
     */
    // TODO Make sure this only gets called with spot rates
    public static boolean isBidSpotUsedInBidSide(Quote quote, Quote opposite) {
        // A missing quote gives false.
        if ((quote != null) && (opposite != null)) {
            return quote.getSpotRate() < opposite.getSpotRate();
        } else
            return false;
    }

    /**
     * @return true if bid is lower than opposite side bid
     */
    public static boolean isBidNearUsedInBidSide(Quote quote, Quote opposite) {
        if ((quote != null) && (opposite != null)) {
            return quote.getNearRate() < opposite.getNearRate();
        } else
            return false;
    }

    /**
     * @return true if bid is lower than opposite side bid
     */
    public static boolean isBidFarUsedInBidSide(Quote quote, Quote opposite) {
        // Unlike the spot and near versions, a missing quote gives true here.
        if ((quote != null) && (opposite != null)) {
            return quote.getFarRate() < opposite.getFarRate();
        } else
            return true;
    }

    /**
     * Convenience method for determining bid/ask side - based on single quote.
     * 
     * @param tradeSide
     *            - The requested trade side.
     * @return {@code true} if this is the choice for a bidded trade side.
     */
    public static boolean isBid(char tradeSide, boolean isBidUsedInBidSide) {
        // 'T' is neither bid nor ask. For any side, isBid and isAsk are never both true.
        if (isBidUsedInBidSide) {
            return tradeSide == 'S';
        } else {
            return tradeSide == 'B';
        }
    }

    /**
     * Convenience method for determining ask side - based on single quote.
     * 
     * @param tradeSide
     *            - The requested trade side.
     * @return {@code true} if this is the choice for an ask
     */
    public static boolean isAsk(char tradeSide, boolean isBidUsedInBidSide) {
        if (isBidUsedInBidSide) {
            return tradeSide == 'B';
        } else {
            return tradeSide == 'S';
        }
    }

    /**
     * Resolves equivalent Swap and SPot tenor from a swap composition.
     * 
     * @param swapTenor
     * @param currencyPair
     * @return
     */
    public static SwapTenors resolveSwapTenors(final String swapTenor, final String currencyPair) {
        // default spot
        String nearTenor = "SPOT";
        // Tenors other than ON, TN and the IMM swaps pass through unchanged as both the far and
        // the liquidity tenor.
        String farTenor = swapTenor;
        String liquidityTenor = swapTenor;
        if (swapTenor.equals("ON")) {
            nearTenor = "O";
            // With no pair given, the far tenor is T and no holiday check is made.
            if (currencyPair == null) {
                farTenor = "T";
            } else if (currencyPair.equals("USDCAD") || currencyPair.equals("CADUSD")) {
                // We need to handle USDCAD and CADUSD as a special case.
                farTenor = "SPOT";
            } else {

                // The date checked is the business date plus one business day, skipping only
                // weekends. If that day is a USD holiday, the far tenor becomes SPOT.
                FinDate spot = SystemDate.getInstance().getBusinessDate()
                        .addBusinessDays(1, HolidayCalendar.NO_HOLIDAYS_ONLY_WEEKENDS);

                HolidayRepository repo = (HolidayRepository) Registry.getInstance().lookup("HolidayRepository");
                if (repo.isHoliday(Ccy.USD, spot)) {
                    farTenor = "SPOT";
                } else {
                    farTenor = "T";
                }
            }
            liquidityTenor = "O";
        } else if (swapTenor.equals("TN")) {
            nearTenor = "T";
            farTenor = "SPOT";
            liquidityTenor = "T";
        } else if (Arrays.asList(Tenors.IMM_SWAPS).contains(swapTenor)) {
            // Every IMM_SWAPS entry must contain '/', or reading index 1 throws.
            String[] nearFar = swapTenor.split("/");
            nearTenor = nearFar[0].trim();
            farTenor = nearFar[1].trim();
            liquidityTenor = farTenor;
        }

        SwapTenors swapTenors = new SwapTenors(swapTenor, nearTenor, farTenor, liquidityTenor);

        return swapTenors;
    }

    /**
     * True only when the user holds CAN_MODIFY_CLIENT, CAN_TRADE_SALES and CANCEL_TRADES and the
     * trade is in state 'B' or 'M' with no parent.
     */
    public static final boolean canEditClient(TradeLite trade) {
        // Get current logged-in user
        GuiClient loggedInUser = FXCashApplication.getInstance().getGuiUser().getClient();

        // Does user have permission to edit client name?
        if (loggedInUser.isAllowed(OperationsList.CAN_MODIFY_CLIENT)) {
            // Trade must be in a state that allows us to edit it
            // AND the trade must not have a parent
            if ((trade.getTradeState() == 'B' || (trade.getTradeState() == 'M'))
                    && (!trade.isTradeWithParent())) {
                // User must also be allowed to trade sales
                if (loggedInUser.isAllowed(OperationsList.CAN_TRADE_SALES)) {
                    // Does the logged-in user have permission to cancel?
                    if (loggedInUser.isAllowed(OperationsList.CANCEL_TRADES)) {
                        return true;
                    }
                }
            }
        }

        // New client value not allowed!
        return false;
    }

}
