/*
 * Error codes shared across the server, kept as compile-time String constants on an interface, so
 * each is implicitly public, static and final and can be read by name without implementing the
 * interface. Most values follow a "server." prefix plus a camel-case key, grouped under comments
 * by area such as pricing, tenor validation or parent trades. Because the Java compiler inlines
 * these constants into every class that uses them, changing a value only takes effect in callers
 * once they are recompiled; renaming a constant breaks callers at compile time instead.
 */
package com.db.fxplus.util;

/**
 *
 * All possible error codes.
 *
 *
 */
public interface FxplusErrors {

    // General errors
    public static final String NOT_DEFINED = "server.notDefined";
    /**
     * Unlike the rest of this group, these three codes are not tied to one trading area, so they
     * can back any failure with no closer match.
     */
    public static final String NOT_IMPLEMENTED = "server.notImplemented";
    public static final String UNEXPECTED_EXCEPTION = "server.unexpectedException";
    public static final String UNSUPPORTED_PRODUCT = "server.unsupportedProduct";

    // Parent trades
    public static final String FAILED_TO_SUBMIT_RFS = "server.failedToSubmitRfs";
    /**
     * Codes for failures around parent trades, from submitting an RFS to reading the trade or
     * client and checking its status.
     */
    public static final String FAILED_TO_RETRIEVE_PARENT_TRADE = "server.failedToRetrieveParentTrade";
    public static final String FAILED_TO_RETRIEVE_CLIENT = "server.failedToRetrieveClient";
    public static final String OPERATION_NOT_ALLOWED = "server.operationNotAllowed";
    public static final String SETUP_INCOMPLETE = "server.setupIncomplete";
    public static final String STATUS_UNCONFIRMED = "server.statusUnconfirmed";

    // Pricing
    public static final String TRADE_PRICING_ERROR = "server.tradePricingError";
    /**
     * Same key as TRADE_PRICING_ERROR with "Liquidity" appended, so the two codes stay distinct
     * strings and a caller comparing values can tell them apart.
     */
    public static final String TRADE_PRICING_ERROR_LIQUIDITY = "server.tradePricingErrorLiquidity";

    // Trade bookings
    public static final String TRADE_BOOKING_UNKNOWN = "server.tradebookingunknown";

    // Liquidity
    public static final String LIQUIDITY_SETUP_INCOMPLETE = "server.liquiditySetupIncomplete";
    /**
     * Filed under liquidity, but its value names client trading, so grouping follows the comment
     * headers rather than the key text.
     */
    public static final String CLIENT_TRADING_DISABLED = "server.clientTradingDisabled";

    // Settlement
    public static final String SETTLEMENT_NOT_ALLOWED = "server.settlementNotAllowed";

    // BASE DATA //
    public static final String FAILED_TO_INITIALISE = "server.failedToInitialiseCorrectly";

    // Aggregation
    public static final String AGGREGATION_AFTERCUTOFF_NOTALLOWED = "aggregation.afterCutOff.NotAllowed";
    /**
     * The code above starts with "aggregation." rather than "server.", so code that relies on the
     * "server." prefix would not match it; this one keeps the usual prefix with a dotted suffix.
     */
    public static final String AGGREGATED_TRADES_VALIDATION_FAILED = "server.aggregatedTrades.validation.failed";

    // RFS states and pricing request validation
    public static final String TRADE_NOT_FOUND = "server.tradeNotFound";
    /**
     * Cancel checks have two separate codes, one for the trade's state and one for the requested
     * trade action.
     */
    public static final String INVALID_STATE_FOR_CANCEL = "server.invalidStateForCancel";
    public static final String INVALID_TRADE_ACTION_FOR_CANCEL = "server.invalidTradeActionForCancel";

    /**
     * The amount codes separate a wrong dealt amount from one with too many decimal places, and a
     * too-small other amount from a left/right flag mismatch.
     */
    public static final String INVALID_DEALT_AMOUNT = "server.invalidDealtAmount";
    public static final String INVALID_DEALT_AMOUNT_DECIMALS = "server.invalidDealtAmountDecimals";

    public static final String TOO_SMALL_OTHER_AMOUNT = "server.tooSmallOtherAmount";
    public static final String LEFT_RIGHT_FLAG_MISMATCH = "server.leftRightFlagMismatch";

    public static final String CANNOT_CREATE_AGGREGATE_TRADES = "server.cannotCreateAggregateTrades";
    public static final String SINGLE_TRADE_TO_AGGREGATE = "server.singleTradeToAggregate";

    // Tenor validation
    public static final String DATE_IS_HOLIDAY = "server.dateIsHoliday";
    /**
     * Sits in the tenor group although its key refers to RFS amounts rather than dates.
     */
    public static final String RFS_AMOUNT_MISMATCH = "server.rfsAmountMismatch";
    public static final String DATE_IS_WEEKEND = "server.dateIsWeekend";
    public static final String NEAR_DATE_BEFORE_FAR_DATE = "server.nearDateBeforeFarDate";
    public static final String TENOR_NOT_VALID_OUTRIGHT = "server.tenorNotValidForOutright";
    public static final String NEAR_FAR_TENORS_NOT_SAME = "server.nearAndFarTenorsNotSame";
    public static final String NEAR_TENOR_NOT_VALID = "server.nearTenorNotValid";
    public static final String FAR_TENOR_NOT_VALID = "server.farTenorNotValid";

    // Pricing
    public static final String SPREADGROUP_SETUP_INCOMPLETE = "server.spreadGroupSetupIncomplete";
    public static final String FWD_QUOTESET_ATL_INCOMPLETE = "server.fwdQuoteSetAtlIncomplete";

    // Parent trade state
    public static final String INVALID_TRADE_ACTION_PARENT_TRADE_MUST_BE_BOOKED = "server.parentTradeMustBeBooked";
    /**
     * Pairs with the code above: one requires the parent trade to be booked, the other requires it
     * to be cancelled first.
     */
    public static final String INVALID_TRADE_ACTION_PARENT_TRADE_MUST_BE_CANCELLED = "server.parentTradeMustBeCancelled";

    public static final String TRADE_ID_NOT_VALID = "server.tradeIdNotValid";
    public static final String CANNOT_BOOK_TRADE = "server.cannotBookTrade";
    public static final String OUTRIGHT_DATE_IS_SPOT = "server.outrightDateIsSpot";
    public static final String NO_LIVE_PRICES = "server.noLivePrices";

    /**
     * These names, with DATE_IS_HOLIDAY, DATE_IS_WEEKEND, NO_LIVE_PRICES and
     * OUTRIGHT_DATE_IS_SPOT, also appear in UserDisplayFriendly with message text as the value; a
     * class implementing both interfaces must qualify them with the interface name, or the
     * compiler reports the reference as ambiguous.
     */
    public static final String HOLIDAY_DATA_UNAVAILABLE = "server.holidayDataUnavailable";
    public static final String TENOR_DATA_UNAVAILABLE = "server.tenorDataUnvailable";
    public static final String MATURITY_DATE_TOO_EARLY = "server.maturityDateTooEarly";
    
    /**
     * Rate lookup codes keep spot, forward and unexpected rate type apart so the caller can report
     * which one failed.
     */
    public static final String SPOT_RATE_NOT_AVAILABLE = "server.spotRateNotAvailable";
    public static final String FWD_RATE_NOT_AVAILABLE = "server.fwdRateNotAvailable";
    public static final String UNEXPECTED_RATE_TYPE = "server.unexpectedRateType";    
    
    public static final String ONLY_OUTRIGHTS_ALLOWED_FOR_NDF = "server.onlyOutrightsAllowedForNDF";
    
    public static final String INVALID_FBO_BREAKOUT_ACCOUNT = "server.invalidFboBreakoutAccount";
    
    public static final String FAILED_TO_ADD_ORDER_TO_UPDATE = "server.failedToAddOrderToUpdate";
    
    /**
     * Multiple-request codes are split by operation: cancellation, route and execution each get
     * their own key.
     */
    public static final String INVALID_MULTIPLE_CANCELLATION_REQUEST = "server.invalidMultipleCancellationRequest";
    public static final String INVALID_MULTIPLE_ROUTE_REQUEST = "server.invalidMultipleRouteRequest";
    public static final String INVALID_MULTIPLE_EXECUTION_REQUEST = "server.invalidMultipleExecuteRequest";      
    public static final String UNABLE_TO_OBTAIN_RATE_FOR_CLIENT = "server.unableToObtainRateForClient";  
    public static final String UNABLE_TO_OBTAIN_RATE = "server.unableToObtainRate";
    public static final String UNABLE_TO_CREATE_ORDER = "server.unableToCreateOrder";    
    public static final String INVALID_ORDER_MATCH_TYPE = "server.invalidOrderMatchType";
    public static final String INVALID_ORDER_TYPE = "server.invalidOrderType";
    public static final String INCOMPLETE_BLACKOUT = "server.incompleteBlackOut";
    public static final String INCOMPLETE_EXPIRY = "server.incompleteExpiry";
    
    public static final String ORDER_NOT_CANCELLED = "server.orderNotCancelled";
    
    public static final String INVALID_LEGAL_ENTITY = "server.invalidLegalEntity";    
    
    public static final String TRADE_ACCEPTANCE_SLOW = "server.tradeAcceptanceSlow";
    
    /**
     * Each check has its own code: credit, margin, margin NOP, trading power and ordering power.
     */
    public static final String FAILED_CREDIT_CHECK = "server.checkCredit";
    public static final String FAILED_MARGIN = "server.checkMargin";
    public static final String FAILED_MARGIN_NOP = "server.checkMarginNOP";
    public static final String FAILED_TRADING_POWER_CHECK = "server.insufficientTradingPower";
    public static final String FAILED_ORDERING_POWER_CHECK = "server.insufficientOrderingPower";    


    /**
     * These five values are upper-case phrases with spaces, not dotted "server." keys, so they
     * follow a different format from every other code here; AGGREGATION_AFTER_CUTOFF is also a
     * different string from AGGREGATION_AFTERCUTOFF_NOTALLOWED.
     */
    public static final String TRADING_DISABLED = "TRADING DISABLED";
    public static final String INSUFFICIENT_LIQUIDITY = "INSUFFICIENT LIQUIDITY";
    public static final String STALE_QUOTE = "STALE QUOTE";
    public static final String AGGREGATION_AFTER_CUTOFF = "AGGREGATION AFTER CUTOFF";
    public static final String SYSTEM_ERROR = "SYSTEM ERROR";

}
