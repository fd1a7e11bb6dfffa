/*
 * Gives each localisation and permission key used by the program a Java constant, so callers use a
 * checked identifier rather than a repeated string literal. All fields are interface fields, so
 * they are public, static and final whether or not final is written. Each value is a compile-time
 * String constant, so the compiler copies it into every class that reads it; a changed value
 * reaches a caller only when that caller is recompiled. Most values are dot-separated keys whose
 * first segments name a group, and the constant name is that key in upper snake case; five values
 * are upper-case phrases with spaces. The fields hold no state and need no order of use.
 */
package com.db.fxit.fxplusimpl.localisation;

/**
 * ResourceBundleKeys is a static interface which contains constants that correspond to the keys in the property files in the fxplusimpl.localisation
 * package.
 */
public interface ResourceBundleKeys {

        /**
         * Sits directly under order.server, like its weekend counterpart
         * ORDER_SERVER_VALUE_DATE_WEEKEND, rather than under a sub-group such as entry or execute.
         * A search for order.server.entry keys will therefore not find it.
         */
        final String ORDER_SERVER_VALUE_DATE_HOLIDAY = "order.server.valueDateHoliday";

        /**
         * Part of the tradeBlotter.affirmation.value family, which also holds forwardPoints,
         * ndfDate, ndfWarning, nearLeg, farLeg, rate, amount and other field values. It is kept
         * apart from the two tradeBlotter.affirmation.message keys for clientBuys and clientSells.
         */
        final String TRADE_BLOTTER_AFFIRMATION_VALUE_SWAP_POINTS = "tradeBlotter.affirmation.value.swapPoints";

        /**
         * The order.server.modify group has six keys here: notFound, notCancelled, fail,
         * permissions, notModifiable and success. A new modify outcome needs both a new constant
         * and a matching entry in the property files.
         */
        final String ORDER_SERVER_MODIFY_NOT_FOUND = "order.server.modify.notFound";

        /**
         * The orderBlotter.error.no keys come in multi and order variants for toggle, execution,
         * request, route, cancel and accept. orderModify is the one key in the group that has no
         * multi variant here.
         */
        final String ORDER_BLOTTER_ERROR_NO_MULTI_TOGGLE = "orderBlotter.error.no.multiToggle";

        /**
         * console.tradeStatusUnknown is matched by alert.tradeStatusUnknown and its .code form.
         * The console and alert prefixes make separate keys, so editing the text of one leaves the
         * other as it was.
         */
        final String CONSOLE_TRADE_STATUS_UNKNOWN = "console.tradeStatusUnknown";

        /**
         * TRADE_SUMMARY appears twice because the key repeats it: first mis, then the group
         * tradeSummary, then the entry tradeSummaryReport. Several report titles use this
         * group.groupReport shape, for example mis.imm.immReport and mis.bucket.bucketReport.
         */
        final String MIS_TRADE_SUMMARY_TRADE_SUMMARY_REPORT = "mis.tradeSummary.tradeSummaryReport";

        /**
         * The orderFilter.orderStatus keys are new, modified, executed, cancelled, autoCancelled
         * and expired. They are separate from the orderBlotter.status keys, which have pending and
         * accepted in place of new, modified and autoCancelled.
         */
        final String ORDER_FILTER_ORDER_STATUS_CANCELLED = "orderFilter.orderStatus.cancelled";

        /**
         * Uses the errorPage prefix with a capital P. Property keys are compared exactly, so
         * errorPage keys and the all-lower-case errorpage keys held by the ERRORPAGE_ constants
         * are separate namespaces and cannot be swapped for each other.
         */
        final String ERROR_PAGE_MESSAGE = "errorPage.message";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_NDF_DATE = "tradeBlotter.affirmation.value.ndfDate";

        /**
         * order.server.generic holds messages that belong to no single action. Beside doesNotExist
         * it has serverError, onlyValidWlc, failedAtWlc, orderRouted, routedAbove, orderCompleted,
         * orderAccepted and others.
         */
        final String ORDER_SERVER_GENERIC_DOES_NOT_EXIST = "order.server.generic.doesNotExist";

        /**
         * One of nine tradeBlotter.trade.state keys: unconfirmed, aggregated, modified, booked,
         * pending, cancelled, failed, awaiting.aggregation and message.unknownType. The last two
         * have an extra dot segment, so adding one lower-case state word to the prefix does not
         * produce them.
         */
        final String TRADE_BLOTTER_TRADE_STATE_UNCONFIRMED = "tradeBlotter.trade.state.unconfirmed";

        /**
         * The digit belongs to the camel-case word, so ifdoco3Legs becomes IFDOCO3_LEGS with no
         * underscore before the 3. The same rule gives LOOP2_LEGS, DLOOP2_LEGS, OCO2_LEGS,
         * IFSMP2_LEGS, STOPLS1_LEG and TAKEPR1_LEG.
         */
        final String ORDER_SERVER_ENTRY_IFDOCO3_LEGS = "order.server.entry.ifdoco3Legs";

        /**
         * Three popup titles share the orderExecute.popup.title prefix: manWatchedOrder,
         * otherWatchedOrder and selfWatchedOrder. These are the only orderExecute keys here.
         */
        final String ORDER_EXECUTE_POPUP_TITLE_MAN_WATCHED_ORDER = "orderExecute.popup.title.manWatchedOrder";

        /**
         * The value is the key of ALERT_UNABLE_TO_LOAD_SETTLEMENT_SCHEDULE_DATA with .code added.
         * Each half of such a pair needs its own entry, because a properties key has no parent or
         * child link to any other key.
         */
        final String ALERT_UNABLE_TO_LOAD_SETTLEMENT_SCHEDULE_DATA_CODE = "alert.unableToLoadSettlementScheduleData.code";

        final String MIS_MENU_PEAK_PERIOD = "mis.menu.peakPeriod";

        final String ALERT_UNABLE_TO_SAVE_SETTLEMENT_SCHEDULE_DATA = "alert.unableToSaveSettlementScheduleData";

        /**
         * Shares the LegsDescFromLeg wording with
         * ORDER_SERVER_ENTRY_LEGS_DESC_FROM_LEG_ARE_NOT_SAME_BUY_SELL_TYPE. The two values differ
         * only in the ending Type versus BuySellType, so copy the exact string when you add an
         * entry.
         */
        final String ORDER_SERVER_ENTRY_LEGS_DESC_FROM_LEG_ARE_NOT_SAME_TYPE = "order.server.entry.legsDescFromLegAreNotSameType";

        /**
         * order.server.execute keys include seeLog, success, leg.success, fail, notExecutable,
         * cannotExecute, autoOrder, manualOrder, amountSideDifferent, cannotCheckOrderAgainstRate
         * and invalidDealtAmount.
         */
        final String ORDER_SERVER_EXECUTE_SEE_LOG = "order.server.execute.seeLog";

        /**
         * The orderDispatcher.msg group has eight keys: getOrderFailed, unableToSetOutOfHours,
         * unableToGetOutOfHours, outOfHoursFlagSet, outOfHoursFlagCurr, enterValidAmount,
         * enterValidDealtRate and orderSystemUnavailable.
         */
        final String ORDER_DISPATCHER_MSG_GET_ORDER_FAILED = "orderDispatcher.msg.getOrderFailed";

        /**
         * Differs from server.invalidDealtAmountDecimals and from
         * order.server.execute.invalidDealtAmount. Shared words in the constant names do not make
         * them the same key, and each resolves on its own.
         */
        final String SERVER_INVALID_DEALT_AMOUNT = "server.invalidDealtAmount";

        final String ORDER_SERVER_GENERIC_ONLY_VALID_WLC = "order.server.generic.onlyValidWlc";

        /**
         * The orderBlotter.action keys pair a multi...Fail and an order...Fail entry for toggle,
         * request, execute, route, cancel and accept. For modify only orderModifyFail is declared.
         */
        final String ORDER_BLOTTER_ACTION_TOGGLE_MULTI_TOGGLE_FAIL = "orderBlotter.action.toggle.multiToggleFail";

        /**
         * The orderBlotter.table.header and tradeBlotter.table.header keys are separate even when
         * the column word is the same, as with valueDate, status and currencyPair. Renaming a
         * column on one blotter does not change the other.
         */
        final String ORDER_BLOTTER_TABLE_HEADER_VALUE_DATE = "orderBlotter.table.header.valueDate";

        /**
         * alert.unableToRequestCurrencyPair has the largest family here, eight keys: the base key,
         * .nullCurrencyPair, .nullProductType and .nullCurrencyPair.nullProductType, each with a
         * .code twin. Dots in a properties key are ordinary characters, so none of these takes
         * text from a shorter one.
         */
        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR_NULL_CURRENCY_PAIR = "alert.unableToRequestCurrencyPair.nullCurrencyPair";

        /**
         * The segment key_error_filter_trade_date already has underscores, and they pass unchanged
         * into the constant name. Its siblings under fxPlusApplet.error end in _value_date and
         * _id.
         */
        final String FX_PLUS_APPLET_ERROR_KEY_ERROR_FILTER_TRADE_DATE = "fxPlusApplet.error.key_error_filter_trade_date";

        final String SERVER_CANNOT_DELETE_USER_WITH_TRADES = "server.cannotDeleteUserWithTrades";

        /**
         * The orderEntry.orderType keys are ifdoco, ifdsmp, stopls, takepr, oco, loop and dloop.
         * Each of these seven also has a permission.ENTER_<TYPE>_ORDERS key with the type in upper
         * case, for example ENTER_IFDOCO_ORDERS.
         */
        final String ORDER_ENTRY_ORDER_TYPE_IFDOCO = "orderEntry.orderType.ifdoco";

        /**
         * The order.server.accept outcomes are success, fail, lowerLayerSentAcceptFailure,
         * completeOrder, invalidOperation and notManualMatch.
         */
        final String ORDER_SERVER_ACCEPT_SUCCESS = "order.server.accept.success";

        /**
         * Not the same key as ORDER_BLOTTER_TABLE_HEADER_ORDER_STATUS. The two values differ in
         * the last segment, status versus orderStatus, so the two column headers resolve to
         * different text.
         */
        final String ORDER_BLOTTER_TABLE_HEADER_STATUS = "orderBlotter.table.header.status";

        final String ORDER_SERVER_MODIFY_NOT_CANCELLED = "order.server.modify.notCancelled";

        final String TRADE_BLOTTER_TRADE_STATE_AGGREGATED = "tradeBlotter.trade.state.aggregated";

        final String ORDER_FILTER_BUY_SELL_SELL = "orderFilter.buySell.sell";

        /**
         * The jsp.login.failure keys split into those under jsp.login.failure.user (database,
         * loggedin, channel, nonexistent, clientnotfound) and two directly under failure, error
         * and contactsupport.
         */
        final String JSP_LOGIN_FAILURE_USER_DATABASE = "jsp.login.failure.user.database";

        final String ORDER_BLOTTER_ACTION_TOGGLE_ORDER_TOGGLE_FAIL = "orderBlotter.action.toggle.orderToggleFail";

        /**
         * The fxapi tenor keys are tenorInvalid, tenorRequiredWithCurrency,
         * nearTenorRequiredWithFar and farTenorRequiredWithNear. The last two mirror each other,
         * each naming the tenor that the other one needs.
         */
        final String FXAPI_TENOR_INVALID = "fxapi.tenorInvalid";

        /**
         * console.rfsFailed has the base key plus nullCurrencyPair, nullProductType and
         * nullProductTypeAndCurrencyPair. The combined case is one segment here, whereas the alert
         * family chains .nullCurrencyPair.nullProductType, so one family's key pattern cannot be
         * used to build the other's.
         */
        final String CONSOLE_RFS_FAILED_NULL_CURRENCY_PAIR = "console.rfsFailed.nullCurrencyPair";

        /**
         * Permission keys keep the text after permission. in upper snake case, so the constant is
         * PERMISSION_ plus that text unchanged. For example, permission.ENTER_DLOOP_ORDERS gives
         * PERMISSION_ENTER_DLOOP_ORDERS, unlike the camel-case segments of the message keys.
         */
        final String PERMISSION_ENTER_DLOOP_ORDERS = "permission.ENTER_DLOOP_ORDERS";

        final String JSP_LOGIN_FAILURE_USER_LOGGEDIN = "jsp.login.failure.user.loggedin";

        /**
         * fxPlusApplet.initialisation has ten keys: nine initialising messages (layout,
         * permission, trade, rate, order and cache managers, GUI client, and the request and
         * client-management dispatchers) plus appletInitialisationFailed. Their order here says
         * nothing about when they are shown.
         */
        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_LAYOUT_MANAGER = "fxPlusApplet.initialisation.initialisingLayoutManager";

        /**
         * order.server.route has ten keys: nonIscUserAutoManOrder, fail, success,
         * onlyRouteSelfOrders, errorNotifyingLowerLayer, cannotCreateRoutableOrder,
         * errorEvaluatingRisk, matchTypeAtThisLayer, orderMustAcceptFirst and
         * unableToFindOrderRequester.
         */
        final String ORDER_SERVER_ROUTE_NON_ISC_USER_AUTO_MAN_ORDER = "order.server.route.nonIscUserAutoManOrder";

        final String ORDER_BLOTTER_TABLE_HEADER_EXPIRATION_TIME = "orderBlotter.table.header.expirationTime";

        /**
         * The ifdoco checks under order.server.entry are ifdoco3Legs, ifdocoOcoLegsSameAmt,
         * ifdocoSameCcypair, ifdocoOcoLegSameBuysell, ifdocoOcoAmtGreaterLegOneAmt and
         * ifdocoOcoLegsDiffTypes. Leg and Legs vary between these siblings, so each string has to
         * be copied exactly.
         */
        final String ORDER_SERVER_ENTRY_IFDOCO_OCO_LEGS_SAME_AMT = "order.server.entry.ifdocoOcoLegsSameAmt";

        /**
         * The loop and dloop entry checks mirror each other: SameLegTypes, SameAmts, SameCcypair,
         * DiffBuysell and 2Legs each exist once with the loop prefix and once with the dloop
         * prefix.
         */
        final String ORDER_SERVER_ENTRY_LOOP_SAME_LEG_TYPES = "order.server.entry.loopSameLegTypes";

        /**
         * orderBlotter.affirmation has label keys (legType, orderLeg, orderId, amount, dealtRate,
         * currencyPair, buySell), value keys (stopLoss, takeProfit) and one title key,
         * orderSuccessfullyExecuted.
         */
        final String ORDER_BLOTTER_AFFIRMATION_LABEL_LEG_TYPE = "orderBlotter.affirmation.label.legType";

        final String MIS_PEAK_PERIOD_PEAK_PERIOD_REPORT = "mis.peakPeriod.peakPeriodReport";

        final String SERVER_TRADE_ID_NOT_VALID = "server.tradeIdNotValid";

        final String ORDER_BLOTTER_TABLE_HEADER_ORDER_STATUS = "orderBlotter.table.header.orderStatus";

        /**
         * CANCEL_ORDERS_ON_BEHALF and VIEW_ORDERS_ON_BEHALF sit beside CANCEL_ORDERS and
         * VIEW_ORDERS. The suffix makes a separate permission string, not a modifier of the
         * shorter one.
         */
        final String PERMISSION_CANCEL_ORDERS = "permission.CANCEL_ORDERS";

        /**
         * The mis.periodSelector group has nine keys: today, yesterday, thisWeek, lastWeek,
         * thisMonth, lastMonth, yearToDate, startDate and endDate.
         */
        final String MIS_PERIOD_SELECTOR_THIS_WEEK = "mis.periodSelector.thisWeek";

        /**
         * imm is lower case here and in mis.imm.immReport, but the menu key held by MIS_MENU_IMM
         * is mis.menu.IMM in upper case. Because matching is exact, the two spellings are
         * different key segments.
         */
        final String MIS_IMM_VALUE_DATE = "mis.imm.valueDate";

        final String ORDER_BLOTTER_ACTION_REQUEST_MULTI_REQUEST_FAIL = "orderBlotter.action.request.multiRequestFail";

        /**
         * A separate key from PERMISSION_FXO_TRADER_INTERVENTION. The two values share only the
         * leading text permission.FXO_TRADER_INTERV, so granting one string says nothing about the
         * other.
         */
        final String PERMISSION_FXO_TRADER_INTERV_EXOTICS = "permission.FXO_TRADER_INTERV_EXOTICS";

        final String MIS_SYS_PRICE_STATS_SYS_PRICE_STATS_REPORT = "mis.sysPriceStats.sysPriceStatsReport";

        /**
         * Both blotters define currency1Amount and currency2Amount headers, which makes four
         * separate keys. The digit after CURRENCY follows the camel-case rule and gets no
         * underscore before it.
         */
        final String TRADE_BLOTTER_TABLE_HEADER_CURRENCY2_AMOUNT = "tradeBlotter.table.header.currency2Amount";

        final String PERMISSION_ENTER_ORDERS_ON_TRADER = "permission.ENTER_ORDERS_ON_TRADER";

        final String ORDER_SERVER_ENTRY_COMMODITIES_CCY = "order.server.entry.commoditiesCcy";

        /**
         * The order.server.entry comparison keys come in opposing pairs: stoplsGreaterThanCompare
         * with stoplsLessThanCompare, and takeprNotAboveCompare with takeprNotBelowCompare.
         * compareActiveLegTarget and compareMktRate sit beside them.
         */
        final String ORDER_SERVER_ENTRY_STOPLS_GREATER_THAN_COMPARE = "order.server.entry.stoplsGreaterThanCompare";

        /**
         * Forms a base and .code pair with ALERT_UNABLE_TO_SAVE_PROFILE. The same pair shape is
         * used for loading profiles, saving layouts, loading and saving risk-routing data, and
         * loading and saving settlement-schedule data.
         */
        final String ALERT_UNABLE_TO_SAVE_PROFILE_CODE = "alert.unableToSaveProfile.code";

        final String ORDER_SERVER_ACCEPT_FAIL = "order.server.accept.fail";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_TRADE_TYPE = "tradeBlotter.affirmation.value.tradeType";

        /**
         * Not the same key as order.server.request.serverError. The sub-group between order.server
         * and serverError decides which text is returned.
         */
        final String ORDER_SERVER_GENERIC_SERVER_ERROR = "order.server.generic.serverError";

        /**
         * A dotted key in the server group. TRADING_DISABLED, by contrast, holds the upper-case
         * phrase TRADING DISABLED with a space, and the two constants are not interchangeable.
         */
        final String SERVER_CLIENT_TRADING_DISABLED = "server.clientTradingDisabled";

        /**
         * ERRORPAGE_ constants hold keys that start with errorpage in lower case, such as mvm,
         * jvm, ie, javause, loggedoutapp, incorrectpassword and contactsupport_unknown. An
         * underscore inside a segment stays a single underscore in the constant name.
         */
        final String ERRORPAGE_MVM = "errorpage.mvm";

        final String PERMISSION_BCV_RESEARCH_NEWS = "permission.BCV_RESEARCH_NEWS";

        final String ORDER_SERVER_ENTRY_TAKEPR_NOT_ABOVE_COMPARE = "order.server.entry.takeprNotAboveCompare";

        final String ALERT_TRADE_STATUS_UNKNOWN_CODE = "alert.tradeStatusUnknown.code";

        final String TRADE_BLOTTER_TABLE_HEADER_RATE = "tradeBlotter.table.header.rate";

        /**
         * The mis.menu group has fourteen keys: misReports, peakPeriod, bucket, financialData,
         * financialDataOutright, financialDataSwap, financialDataSpot, IMM, tradeSummary,
         * orderSummary, creditFailureReport, creditPermissionsAuditReport,
         * userClientPermissionsAuditReport and userAuditReport.
         */
        final String MIS_MENU_MIS_REPORTS = "mis.menu.misReports";

        final String ORDER_BLOTTER_ERROR_NO_MULTI_EXECUTION = "orderBlotter.error.no.multiExecution";

        /**
         * ERROR_PAGE_ constants hold the errorPage prefix: message, loadapplet, channelnotfound,
         * syserr_contactadmin, generalContactSupport, loginpage, realmerror, realmunavailable and
         * serverunavailable. Most of these segments are lower case with no word breaks, so the
         * constant name has none either.
         */
        final String ERROR_PAGE_LOADAPPLET = "errorPage.loadapplet";

        final String SERVER_SPOT_RATE_NOT_AVAILABLE = "server.spotRateNotAvailable";

        /**
         * The order.server.request keys are legType, success, fail, serverError, wrongMatchType,
         * notClient and traderOrderNotToSelf. order.server.toggle also has a legType key, which is
         * a different string.
         */
        final String ORDER_SERVER_REQUEST_LEG_TYPE = "order.server.request.legType";

        final String ALERT_TOO_MANY_SCREENS_CODE = "alert.tooManyScreens.code";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_TRADE_ID = "tradeBlotter.affirmation.value.tradeId";

        final String ORDER_SERVER_ROUTE_FAIL = "order.server.route.fail";

        final String SERVER_SETTLEMENT_NOT_ALLOWED = "server.settlementNotAllowed";

        final String SERVER_TRADE_PRICING_ERROR = "server.tradePricingError";

        /**
         * The report group financialDataOutRight has a capital R, while the menu key is
         * mis.menu.financialDataOutright. That difference is why one constant has OUT_RIGHT and
         * the other OUTRIGHT. The spot, swap and plain groups each end in financialDataReport.
         */
        final String MIS_FINANCIAL_DATA_OUT_RIGHT_FINANCIAL_DATA_REPORT = "mis.financialDataOutRight.financialDataReport";

        final String SERVER_UNABLE_TO_OBTAIN_RATE = "server.unableToObtainRate";

        final String ORDER_BLOTTER_TABLE_HEADER_EXPIRATION_LOCATION = "orderBlotter.table.header.expirationLocation";

        final String ORDER_BLOTTER_STATUS_PENDING = "orderBlotter.status.pending";

        /**
         * The tradeBlotter.alert keys are failOrderBlotter, failTradeHistory, failHeartBlotter and
         * failTodaysTrades.
         */
        final String TRADE_BLOTTER_ALERT_FAIL_ORDER_BLOTTER = "tradeBlotter.alert.failOrderBlotter";

        final String PERMISSION_VIEW_ORDERS_ON_BEHALF = "permission.VIEW_ORDERS_ON_BEHALF";

        final String ORDER_BLOTTER_TABLE_HEADER_ENTRY_TIME = "orderBlotter.table.header.entryTime";

        /**
         * The fxapi quote keys are cannotQuoteForAmount, quoteUnavailable, quoteUntradable,
         * swapQuoteUnavailable and unknownQuotes. unknownSubscription and subscribeFailed cover
         * subscriptions.
         */
        final String FXAPI_CANNOT_QUOTE_FOR_AMOUNT = "fxapi.cannotQuoteForAmount";

        final String ORDER_BLOTTER_TABLE_HEADER_EXECUTING_USER_ID = "orderBlotter.table.header.executingUserId";

        final String ERRORPAGE_LOGGEDOUTAPP = "errorpage.loggedoutapp";

        /**
         * Singular and plural wordings are separate keys: deleteClientHasLiveOrders here and
         * deleteClientsHaveLiveOrders elsewhere. userHasLiveOrders and usersHaveLiveOrders are
         * split in the same way.
         */
        final String SERVER_DELETE_CLIENT_HAS_LIVE_ORDERS = "server.deleteClientHasLiveOrders";

        /**
         * The CAN_TRADE stem has three separate permission keys: CAN_TRADE, CAN_TRADE_PROP and
         * CAN_TRADE_SALES. As whole-string values they do not overlap under an exact comparison.
         */
        final String PERMISSION_CAN_TRADE = "permission.CAN_TRADE";

        final String ORDER_SERVER_ENTRY_TPEXCEED = "order.server.entry.tpexceed";

        /**
         * The server near and far checks are nearDateBeforeFarDate, nearAndFarTenorsNotSame,
         * nearTenorNotValid and farTenorNotValid. Outright checks are held separately under
         * outrightDateIsSpot and tenorNotValidForOutright.
         */
        final String SERVER_NEAR_DATE_BEFORE_FAR_DATE = "server.nearDateBeforeFarDate";

        final String ORDER_ENTRY_AS_TRADER_SELECT_VALUE = "orderEntry.asTrader.select.value";

        final String SERVER_INVALID_LEGAL_ENTITY = "server.invalidLegalEntity";

        final String ERROR_PAGE_CHANNELNOTFOUND = "errorPage.channelnotfound";

        /**
         * The priceIntervention keys are askNotGreaterThanBid, askNotGreaterThanZero,
         * bidNotGreaterThanZero and bidAskNotNumber. The matching permissions are
         * SPOT_PRICE_INTERVENTION and FWD_PRICE_INTERVENTION.
         */
        final String PRICE_INTERVENTION_ASK_NOT_GREATER_THAN_BID = "priceIntervention.askNotGreaterThanBid";

        final String ORDER_BLOTTER_ACTION_EXECUTE_MULTI_EXECUTION_FAIL = "orderBlotter.action.execute.multiExecutionFail";

        final String PERMISSION_TPM_MENU_BUTTON = "permission.TPM_MENU_BUTTON";

        final String SERVER_CANNOT_CREATE_AGGREGATE_TRADES = "server.cannotCreateAggregateTrades";

        /**
         * LEG2 and LEG1 stay joined to their digits because each digit ends a camel-case word in
         * ifsmpLeg2AmtGreaterLeg1. The entry keys spell ifsmp, while the order type and the
         * permission spell ifdsmp and IFDSMP.
         */
        final String ORDER_SERVER_ENTRY_IFSMP_LEG2_AMT_GREATER_LEG1 = "order.server.entry.ifsmpLeg2AmtGreaterLeg1";

        final String ORDER_SERVER_ROUTE_ONLY_ROUTE_SELF_ORDERS = "order.server.route.onlyRouteSelfOrders";

        final String FX_PLUS_APPLET_INITIALISATION_APPLET_INITIALISATION_FAILED = "fxPlusApplet.initialisation.appletInitialisationFailed";

        final String ORDER_SERVER_ENTRY_COMPARE_ACTIVE_LEG_TARGET = "order.server.entry.compareActiveLegTarget";

        final String SERVER_PARENT_TRADE_MUST_BE_CANCELLED = "server.parentTradeMustBeCancelled";

        /**
         * The console stream keys are streamEnded, requestForStreamSubmitted,
         * submittingRequestForStreamFailed, unableToStartStreamForCurrencyPair, rfsStarted and the
         * rfsFailed family. The alert group repeats unableToStartStreamForCurrencyPair as its own
         * key.
         */
        final String CONSOLE_STREAM_ENDED = "console.streamEnded";

        final String ORDER_SERVER_ENTRY_STOPLS_LESS_THAN_COMPARE = "order.server.entry.stoplsLessThanCompare";

        final String JSP_RESEARCH_ANALYSIS_LOADINGRESEARCH = "jsp.researchAnalysis.loadingresearch";

        final String SERVER_TRADE_ACCEPTANCE_SLOW = "server.tradeAcceptanceSlow";

        final String SERVER_FWD_RATE_NOT_AVAILABLE = "server.fwdRateNotAvailable";

        /**
         * The server deletion refusals are cannotDeleteSpotSpreadWithReason,
         * cannotDeleteSpotLiquidity and cannotDeleteFwdLiquidity. liquidityPoolHasAttachedClients
         * also concerns removal.
         */
        final String SERVER_CANNOT_DELETE_SPOT_SPREAD_WITH_REASON = "server.cannotDeleteSpotSpreadWithReason";

        final String CONSOLE_TRADE_REQUEST_IN_PROGRESS = "console.tradeRequestInProgress";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_PERMISSION_MANAGER = "fxPlusApplet.initialisation.initialisingPermissionManager";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_FORWARD_POINTS = "tradeBlotter.affirmation.value.forwardPoints";

        final String ORDER_SERVER_MODIFY_FAIL = "order.server.modify.fail";

        final String PERMISSION_VIEW_LOCAL_RISK_ROUTED_TRADES = "permission.VIEW_LOCAL_RISK_ROUTED_TRADES";

        /**
         * The general group has selectPrompt, buy, sell and notapplicable. notapplicable is all
         * lower case, which gives NOTAPPLICABLE as one word in the constant.
         */
        final String GENERAL_SELECT_PROMPT = "general.selectPrompt";

        /**
         * Three buy and sell pairs exist as separate keys: general.buy and general.sell,
         * orderFilter.buySell.buy and .sell, and orderEntry.buySell.buy and .sell. Changing one
         * wording means editing the entry for the key actually looked up.
         */
        final String GENERAL_SELL = "general.sell";

        final String ORDER_MONITOR_CLOSE_WARNING = "orderMonitor.close.warning";

        final String ORDER_SERVER_ENTRY_LOOP_SAME_AMTS = "order.server.entry.loopSameAmts";

        final String MIS_TRADE_VOL_PRICE_STATS_TRADE_VOL_PRICE_STATS_REPORT = "mis.tradeVolPriceStats.tradeVolPriceStatsReport";

        final String JSP_LOGIN_FAILURE_ERROR = "jsp.login.failure.error";

        final String PERMISSION_ENTER_ONE_TOUCH_ORDERS = "permission.ENTER_ONE_TOUCH_ORDERS";

        /**
         * The .code twin of alert.unableToRequestCurrencyPair.nullProductType. Like every .code
         * key here, it is the base key with one more segment and shares no value with its base.
         */
        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR_NULL_PRODUCT_TYPE_CODE = "alert.unableToRequestCurrencyPair.nullProductType.code";

        final String SERVER_LIQUIDITY_SETUP_INCOMPLETE = "server.liquiditySetupIncomplete";

        final String ERROR_PAGE_SYSERR_CONTACTADMIN = "errorPage.syserr_contactadmin";

        /**
         * Vanilla and exotics come in pairs: FXO_PRICE_VANILLA with FXO_PRICE_EXOTICS, and
         * FXO_TRADE_VANILLA with FXO_TRADE_EXOTICS. FXO_TRADER_INTERV_EXOTICS also carries the
         * EXOTICS suffix.
         */
        final String PERMISSION_FXO_PRICE_VANILLA = "permission.FXO_PRICE_VANILLA";

        /**
         * The trade-viewing permissions are VIEW_TRADES, VIEW_ALL_TRADES, VIEW_OWN_TRADES and
         * VIEW_LOCAL_RISK_ROUTED_TRADES. Each is its own permission string.
         */
        final String PERMISSION_VIEW_ALL_TRADES = "permission.VIEW_ALL_TRADES";

        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR_NULL_CURRENCY_PAIR_CODE = "alert.unableToRequestCurrencyPair.nullCurrencyPair.code";

        final String SERVER_LIQUIDITY_POOL_HAS_ATTACHED_CLIENTS = "server.liquidityPoolHasAttachedClients";

        final String TRADE_BLOTTER_TRADE_STATE_MODIFIED = "tradeBlotter.trade.state.modified";

        /**
         * One of five constants whose value is an upper-case phrase with spaces instead of a
         * dotted key; the others are SYSTEM_ERROR, AGGREGATION_AFTER_CUTOFF, STALE_QUOTE and
         * TRADING_DISABLED. In a file read by java.util.Properties an unescaped space ends the
         * key, so a matching entry must write the key as INSUFFICIENT\ LIQUIDITY.
         */
        final String INSUFFICIENT_LIQUIDITY = "INSUFFICIENT LIQUIDITY";

        /**
         * The orderEntry.legType keys are sl, slOneTouch and tp. A slOneTouch key also exists
         * under the orderServer.legType prefix as a separate entry.
         */
        final String ORDER_ENTRY_LEG_TYPE_SL = "orderEntry.legType.sl";

        final String PERMISSION_ENTER_SELF_ORDERS = "permission.ENTER_SELF_ORDERS";

        /**
         * order.server.cancel separates upperLayerCancelFailure from lowerLayerCancelFailure. The
         * accept and route groups also name the lower layer, in lowerLayerSentAcceptFailure and
         * errorNotifyingLowerLayer.
         */
        final String ORDER_SERVER_CANCEL_UPPER_LAYER_CANCEL_FAILURE = "order.server.cancel.upperLayerCancelFailure";

        final String SERVER_NOT_IMPLEMENTED = "server.notImplemented";

        /**
         * server.dateIsHoliday and server.dateIsWeekend are separate from
         * order.server.valueDateHoliday and order.server.valueDateWeekend. The server and
         * order.server groups each carry their own wording.
         */
        final String SERVER_DATE_IS_HOLIDAY = "server.dateIsHoliday";

        final String ORDER_ENTRY_ORDER_TYPE_STOPLS = "orderEntry.orderType.stopls";

        final String CONSOLE_RFS_FAILED = "console.rfsFailed";

        final String MIS_MENU_BUCKET = "mis.menu.bucket";

        final String ORDER_SERVER_ENTRY_LOOP2_LEGS = "order.server.entry.loop2Legs";

        final String SERVER_USERS_HAVE_LIVE_ORDERS = "server.usersHaveLiveOrders";

        final String MIS_MENU_FINANCIAL_DATA = "mis.menu.financialData";

        /**
         * Reads CutOff with a capital O and ends in the segment NotAllowed with a capital N.
         * AGGREGATION_AFTER_CUTOFF instead holds the spaced phrase AGGREGATION AFTER CUTOFF, so
         * the two constants differ in both name and value style.
         */
        final String AGGREGATION_AFTER_CUT_OFF_NOT_ALLOWED = "aggregation.afterCutOff.NotAllowed";

        final String ORDER_BLOTTER_ERROR_NO_ORDER_EXECUTION = "orderBlotter.error.no.orderExecution";

        final String SERVER_OPERATION_NOT_ALLOWED = "server.operationNotAllowed";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_CLIENT = "tradeBlotter.affirmation.value.client";

        final String ORDER_SERVER_GENERIC_FAILED_AT_WLC = "order.server.generic.failedAtWlc";

        final String FXAPI_SUBSCRIBE_FAILED = "fxapi.subscribeFailed";

        final String ALERT_ERROR_LOGGING_USER_OUT = "alert.errorLoggingUserOut";

        final String MIS_PERIOD_SELECTOR_START_DATE = "mis.periodSelector.startDate";

        final String ORDER_SERVER_GENERIC_ORDER_ROUTED = "order.server.generic.orderRouted";

        final String ORDER_BLOTTER_TABLE_HEADER_BLACK_OUT_START_TIME = "orderBlotter.table.header.blackOutStartTime";

        final String PERMISSION_UPLOAD_TRADES = "permission.UPLOAD_TRADES";

        final String TRADE_BLOTTER_ALERT_FAIL_TRADE_HISTORY = "tradeBlotter.alert.failTradeHistory";

        final String MIS_MENU_IMM = "mis.menu.IMM";

        final String ORDER_SERVER_ENTRY_ORDERING_POWER = "order.server.entry.orderingPower";

        /**
         * Each research area, analysis, news and charts, has four keys: loadingresearch,
         * researchpane, researchpane.xSize and researchpane.ySize. The size keys add a dot segment
         * to researchpane but are still independent entries.
         */
        final String JSP_RESEARCH_ANALYSIS_RESEARCHPANE_Y_SIZE = "jsp.researchAnalysis.researchpane.ySize";

        final String ERRORPAGE_LOGGEDOUTSUCCESS = "errorpage.loggedoutsuccess";

        final String ORDER_BLOTTER_STATUS_CANCELLED = "orderBlotter.status.cancelled";

        /**
         * The group segment is creditFail, while the entry is creditFailureReport, matching the
         * menu key mis.menu.creditFailureReport. The constant name follows each word of the string
         * in turn.
         */
        final String MIS_CREDIT_FAIL_CREDIT_FAILURE_REPORT = "mis.creditFail.creditFailureReport";

        final String ORDER_FILTER_ORDER_STATUS_NEW = "orderFilter.orderStatus.new";

        final String JSP_RESEARCH_NEWS_LOADINGRESEARCH = "jsp.researchNews.loadingresearch";

        final String MIS_TRADE_SUMMARY_DETAIL_LEVEL = "mis.tradeSummary.detailLevel";

        final String PERMISSION_CANCEL_TRADES = "permission.CANCEL_TRADES";

        final String SERVER_UNSUPPORTED_PRODUCT = "server.unsupportedProduct";

        final String PERMISSION_ENTER_ORDERS_ON_BEHALF = "permission.ENTER_ORDERS_ON_BEHALF";

        /**
         * The audit report titles are clientPermAudit.clientPermAuditReport,
         * userClientPermAudit.userClientPermAuditReport and userAudit.userAuditReport. Their menu
         * keys use the longer Permissions spelling, so menu and title are found by different
         * strings.
         */
        final String MIS_CLIENT_PERM_AUDIT_CLIENT_PERM_AUDIT_REPORT = "mis.clientPermAudit.clientPermAuditReport";

        final String ORDER_SERVER_ROUTE_ERROR_NOTIFYING_LOWER_LAYER = "order.server.route.errorNotifyingLowerLayer";

        final String ALERT_REQUEST_BLOCKED_BY_REQUEST_IN_PROGRESS_CODE = "alert.requestBlockedByRequestInProgress.code";

        final String TRADE_BLOTTER_TABLE_HEADER_PRODUCT_CLASS = "tradeBlotter.table.header.productClass";

        /**
         * The segment wasAProblem becomes WAS_APROBLEM, not WAS_A_PROBLEM, so the name does not
         * follow one underscore per capital. Find constants by value rather than by a guessed
         * name. Its sibling holds mis.messageList.wereProblems.
         */
        final String MIS_MESSAGE_LIST_WAS_APROBLEM = "mis.messageList.wasAProblem";

        final String TRADE_BLOTTER_TABLE_HEADER_TRADER_ID = "tradeBlotter.table.header.traderId";

        final String MIS_PERIOD_SELECTOR_YEAR_TO_DATE = "mis.periodSelector.yearToDate";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_AMOUNT = "tradeBlotter.affirmation.value.amount";

        final String ORDER_SERVER_ENTRY_OCO2_LEGS = "order.server.entry.oco2Legs";

        final String ALERT_UNABLE_TO_SAVE_LAYOUT_CODE = "alert.unableToSaveLayout.code";

        final String TRADE_BLOTTER_TABLE_HEADER_CURRENCY_PAIR = "tradeBlotter.table.header.currencyPair";

        final String JSP_RESEARCH_ANALYSIS_RESEARCHPANE_X_SIZE = "jsp.researchAnalysis.researchpane.xSize";

        final String ORDER_BLOTTER_TABLE_HEADER_TIMESTAMP = "orderBlotter.table.header.timestamp";

        final String JSP_LOGIN_FAILURE_USER_CHANNEL = "jsp.login.failure.user.channel";

        final String MIS_PERIOD_SELECTOR_YESTERDAY = "mis.periodSelector.yesterday";

        final String ORDER_BLOTTER_TABLE_HEADER_DEALT_RATE = "orderBlotter.table.header.dealtRate";

        final String ORDER_SERVER_EXECUTE_SUCCESS = "order.server.execute.success";

        final String ORDER_SERVER_ENTRY_STOPLS1_LEG = "order.server.entry.stopls1Leg";

        final String ORDER_SERVER_EXECUTE_AMOUNT_SIDE_DIFFERENT = "order.server.execute.amountSideDifferent";

        final String PERMISSION_CAN_MODIFY_PRICE = "permission.CAN_MODIFY_PRICE";

        final String ORDER_BLOTTER_TABLE_HEADER_BLACK_OUT_END_TIME = "orderBlotter.table.header.blackOutEndTime";

        final String ORDER_FILTER_ORDER_STATUS_AUTO_CANCELLED = "orderFilter.orderStatus.autoCancelled";

        final String MIS_MENU_FINANCIAL_DATA_OUTRIGHT = "mis.menu.financialDataOutright";

        /**
         * The two credit-check failures under order.server.entry are
         * creditCheckFailDueToServerError and creditCheckFailForClient. The server group holds its
         * own checkCredit key.
         */
        final String ORDER_SERVER_ENTRY_CREDIT_CHECK_FAIL_DUE_TO_SERVER_ERROR = "order.server.entry.creditCheckFailDueToServerError";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_TRADE_MANAGER = "fxPlusApplet.initialisation.initialisingTradeManager";

        final String MIS_DETAIL_DROP_DOWN_CLIENT = "mis.detailDropDown.client";

        final String PERMISSION_EXECUTE_ORDERS = "permission.EXECUTE_ORDERS";

        final String SERVER_SETUP_INCOMPLETE = "server.setupIncomplete";

        final String ORDER_SERVER_ENTRY_LOOP_SAME_CCYPAIR = "order.server.entry.loopSameCcypair";

        final String ORDER_SERVER_ENTRY_FAILED_AUTO_ROUTE = "order.server.entry.failedAutoRoute";

        final String SERVER_FAILED_TO_SUBMIT_RFS = "server.failedToSubmitRfs";

        final String ORDER_SERVER_ENTRY_DLOOP_SAME_CCYPAIR = "order.server.entry.dloopSameCcypair";

        /**
         * The only key under alert.message. Its segment pleasePhoneSupport sits one level deeper
         * than most alert keys, which follow alert.<name> or alert.<name>.code.
         */
        final String ALERT_MESSAGE_PLEASE_PHONE_SUPPORT = "alert.message.pleasePhoneSupport";

        final String ORDER_BLOTTER_AFFIRMATION_LABEL_ORDER_LEG = "orderBlotter.affirmation.label.orderLeg";

        final String ERRORPAGE_SYSERR_SUPPORT = "errorpage.syserr_support";

        /**
         * The mis.global keys are all, submit, backToMain, backToQuery, user, client, ccyPair and
         * fxMISReporting.
         */
        final String MIS_GLOBAL_ALL = "mis.global.all";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_NDF_WARNING = "tradeBlotter.affirmation.value.ndfWarning";

        final String ORDER_BLOTTER_TABLE_HEADER_CUSTOMER_NAME = "orderBlotter.table.header.customerName";

        /**
         * A spaced upper-case phrase, not a dotted key, in the same style as
         * INSUFFICIENT_LIQUIDITY. No string link ties it to server.unexpectedException or
         * order.server.generic.serverError.
         */
        final String SYSTEM_ERROR = "SYSTEM ERROR";

        /**
         * server.invalidMultipleExecuteRequest has parallels for route and cancellation, namely
         * invalidMultipleRouteRequest and invalidMultipleCancellationRequest. The cancellation one
         * uses the full noun instead of Cancel.
         */
        final String SERVER_INVALID_MULTIPLE_EXECUTE_REQUEST = "server.invalidMultipleExecuteRequest";

        final String SERVER_DISABLE_CLIENT_HAS_LIVE_ORDERS = "server.disableClientHasLiveOrders";

        final String SERVER_UNEXPECTED_RATE_TYPE = "server.unexpectedRateType";

        final String ERROR_PAGE_GENERAL_CONTACT_SUPPORT = "errorPage.generalContactSupport";

        final String PERMISSION_TOGGLE_ORDERS = "permission.TOGGLE_ORDERS";

        final String ORDER_BLOTTER_AFFIRMATION_LABEL_ORDER_ID = "orderBlotter.affirmation.label.orderId";

        final String PERMISSION_UPLOAD_ORDERS = "permission.UPLOAD_ORDERS";

        final String PERMISSION_AGGREGATE_TRADES = "permission.AGGREGATE_TRADES";

        final String ALERT_TRADE_REQUEST_FAILED = "alert.tradeRequestFailed";

        final String ORDER_BLOTTER_TABLE_HEADER_CURRENCY2_AMOUNT = "orderBlotter.table.header.currency2Amount";

        final String CONSOLE_REQUEST_FOR_STREAM_SUBMITTED = "console.requestForStreamSubmitted";

        /**
         * The value is split onto the next line only for length; it is still one compile-time
         * constant. It shares the LegsDescFromLeg wording with its SAME_TYPE sibling.
         */
        final String ORDER_SERVER_ENTRY_LEGS_DESC_FROM_LEG_ARE_NOT_SAME_BUY_SELL_TYPE =
                        "order.server.entry.legsDescFromLegAreNotSameBuySellType";

        final String ALERT_UNABLE_TO_SAVE_LAYOUT = "alert.unableToSaveLayout";

        final String ORDER_SERVER_ENTRY_CALL_NOT_SUPPORTED = "order.server.entry.callNotSupported";

        final String CONSOLE_RFS_FAILED_NULL_PRODUCT_TYPE_AND_CURRENCY_PAIR = "console.rfsFailed.nullProductTypeAndCurrencyPair";

        final String SERVER_OUTRIGHT_DATE_IS_SPOT = "server.outrightDateIsSpot";

        final String TRADE_BLOTTER_TRADE_STATE_BOOKED = "tradeBlotter.trade.state.booked";

        final String ALERT_UNABLE_TO_CONNECT_TO_SERVER = "alert.unableToConnectToServer";

        final String SERVER_CHECK_CREDIT = "server.checkCredit";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_TRADE_TIME = "tradeBlotter.affirmation.value.tradeTime";

        final String ORDER_BLOTTER_TABLE_HEADER_LEG_TYPE = "orderBlotter.table.header.legType";

        final String SERVER_CHECK_MARGIN = "server.checkMargin";

        final String ORDER_BLOTTER_AFFIRMATION_VALUE_STOP_LOSS = "orderBlotter.affirmation.value.stopLoss";

        final String TRADE_BLOTTER_ALERT_FAIL_HEART_BLOTTER = "tradeBlotter.alert.failHeartBlotter";

        final String SERVER_DELETE_CLIENTS_HAVE_LIVE_ORDERS = "server.deleteClientsHaveLiveOrders";

        /**
         * A spaced upper-case phrase. Because it has no dots, it cannot be grouped by prefix with
         * aggregation.afterCutOff.NotAllowed even though the words overlap.
         */
        final String AGGREGATION_AFTER_CUTOFF = "AGGREGATION AFTER CUTOFF";

        final String ERRORPAGE_JVM = "errorpage.jvm";

        final String ORDER_SERVER_ENTRY_NOT_ALL_LEG_SAME_BUY_SELL = "order.server.entry.notAllLegSameBuySell";

        final String SERVER_FAILED_TO_RETRIEVE_CLIENT = "server.failedToRetrieveClient";

        final String ORDER_DISPATCHER_MSG_UNABLE_TO_SET_OUT_OF_HOURS = "orderDispatcher.msg.unableToSetOutOfHours";

        final String PERMISSION_FXO_TRADER_INTERVENTION = "permission.FXO_TRADER_INTERVENTION";

        final String ORDER_SERVER_ENTRY_IFDOCO_SAME_CCYPAIR = "order.server.entry.ifdocoSameCcypair";

        final String PERMISSION_BCV_RESEARCH_CHARTS = "permission.BCV_RESEARCH_CHARTS";

        final String MIS_FINANCIAL_DATA_SWAP_FINANCIAL_DATA_REPORT = "mis.financialDataSwap.financialDataReport";

        final String TRADE_BLOTTER_ALERT_FAIL_TODAYS_TRADES = "tradeBlotter.alert.failTodaysTrades";

        final String SERVER_NO_LIVE_PRICES = "server.noLivePrices";

        final String ALERT_UNABLE_TO_SAVE_RISK_ROUTING_DATA_CODE = "alert.unableToSaveRiskRoutingData.code";

        final String JSP_RESEARCH_NEWS_RESEARCHPANE_Y_SIZE = "jsp.researchNews.researchpane.ySize";

        final String PERMISSION_VIEW_CANDIDATE_QUEUE = "permission.VIEW_CANDIDATE_QUEUE";

        /**
         * The segment starts with a capital C, ClientDeleteFailure, as SERVER_USER_DISABLE_FAILURE
         * starts with a capital U. Properties keys match case-sensitively, so the entries must use
         * the same capitals.
         */
        final String SERVER_CLIENT_DELETE_FAILURE = "server.ClientDeleteFailure";

        /**
         * The group is sysPriceState, with from and to entries, while the report title sits under
         * sysPriceStats. The two group names differ only in their last letters and are separate
         * prefixes.
         */
        final String MIS_SYS_PRICE_STATE_FROM = "mis.sysPriceState.from";

        final String SERVER_INVALID_ORDER_MATCH_TYPE = "server.invalidOrderMatchType";

        final String PERMISSION_VIEW_CLIENT_EXPOSURE_REPORT = "permission.VIEW_CLIENT_EXPOSURE_REPORT";

        final String ORDER_SERVER_ENTRY_IFSMP2_LEGS = "order.server.entry.ifsmp2Legs";

        final String SERVER_NEAR_AND_FAR_TENORS_NOT_SAME = "server.nearAndFarTenorsNotSame";

        final String ORDER_BLOTTER_ACTION_MODIFY_ORDER_MODIFY_FAIL = "orderBlotter.action.modify.orderModifyFail";

        final String ORDER_SERVER_ENTRY_TAKEPR1_LEG = "order.server.entry.takepr1Leg";

        final String MIS_PERIOD_SELECTOR_LAST_WEEK = "mis.periodSelector.lastWeek";

        final String ORDER_SERVER_ROUTE_SUCCESS = "order.server.route.success";

        final String ORDER_BLOTTER_ERROR_NO_MULTI_REQUEST = "orderBlotter.error.no.multiRequest";

        final String ORDER_BLOTTER_TABLE_HEADER_CONTACT_NAME = "orderBlotter.table.header.contactName";

        final String TRADE_BLOTTER_TABLE_HEADER_TRADE_DATE = "tradeBlotter.table.header.tradeDate";

        final String TRADE_BLOTTER_TABLE_HEADER_STATUS = "tradeBlotter.table.header.status";

        final String SERVER_NOT_DEFINED = "server.notDefined";

        final String ALERT_TRADE_REJECTED = "alert.tradeRejected";

        final String PERMISSION_FXO_CANCEL_TRADES = "permission.FXO_CANCEL_TRADES";

        final String ERRORPAGE_IE = "errorpage.ie";

        final String ORDER_SERVER_EXECUTE_FAIL = "order.server.execute.fail";

        /**
         * The tradeBlotter.trade.source keys are fastorder, liquidityWindow, order, marketplace,
         * upload and unknown. fastorder is all lower case, which gives FASTORDER as one word.
         */
        final String TRADE_BLOTTER_TRADE_SOURCE_FASTORDER = "tradeBlotter.trade.source.fastorder";

        final String JSP_LOGIN_FAILURE_CONTACTSUPPORT = "jsp.login.failure.contactsupport";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_GUI_CLIENT = "fxPlusApplet.initialisation.initialisingGuiClient";

        final String ORDER_SERVER_CANCEL_REQUEST = "order.server.cancel.request";

        final String ORDER_SERVER_EXECUTE_NOT_EXECUTABLE = "order.server.execute.notExecutable";

        final String PERMISSION_BCV_RESEARCH_ANALYSIS = "permission.BCV_RESEARCH_ANALYSIS";

        /**
         * Adds a leg segment before success, so it and order.server.execute.success are distinct
         * keys. In a properties lookup, being a prefix of another key gives no fallback between
         * them.
         */
        final String ORDER_SERVER_EXECUTE_LEG_SUCCESS = "order.server.execute.leg.success";

        final String PERMISSION_MEDIATE = "permission.MEDIATE";

        final String MIS_MENU_CREDIT_PERMISSIONS_AUDIT_REPORT = "mis.menu.creditPermissionsAuditReport";

        final String ORDER_SERVER_ACCEPT_LOWER_LAYER_SENT_ACCEPT_FAILURE = "order.server.accept.lowerLayerSentAcceptFailure";

        final String MIS_PERIOD_SELECTOR_LAST_MONTH = "mis.periodSelector.lastMonth";

        final String JSP_RESEARCH_NEWS_RESEARCHPANE_X_SIZE = "jsp.researchNews.researchpane.xSize";

        final String TRADE_BLOTTER_TABLE_HEADER_RISKROUTED = "tradeBlotter.table.header.riskrouted";

        final String PERMISSION_USE_TPM_BUTTON = "permission.USE_TPM_BUTTON";

        final String TRADE_BLOTTER_TRADE_STATE_PENDING = "tradeBlotter.trade.state.pending";

        /**
         * The value continues on the next line and is one string. Its DescLegs wording links it by
         * name to the two LegsDescFromLeg keys, both in the same entry group.
         */
        final String ORDER_SERVER_ENTRY_SUM_AMOUNT_ON_DESC_LEGS_NOT_RELATE_TO_ORIG_AMT =
                        "order.server.entry.sumAmountOnDescLegsNotRelateToOrigAmt";

        final String MIS_PERIOD_SELECTOR_THIS_MONTH = "mis.periodSelector.thisMonth";

        final String SERVER_INSUFFICIENT_ORDERING_POWER = "server.insufficientOrderingPower";

        final String ORDER_SERVER_ENTRY_LOOP_DIFF_BUYSELL = "order.server.entry.loopDiffBuysell";

        final String ORDER_SERVER_MODIFY_PERMISSIONS = "order.server.modify.permissions";

        final String ORDER_BLOTTER_ERROR_NO_MULTI_ROUTE = "orderBlotter.error.no.multiRoute";

        final String MIS_PERIOD_SELECTOR_END_DATE = "mis.periodSelector.endDate";

        final String MIS_MENU_TRADE_SUMMARY = "mis.menu.tradeSummary";

        final String ORDER_SERVER_ENTRY_FAIL = "order.server.entry.fail";

        final String ORDER_BLOTTER_ACTION_EXECUTE_ORDER_EXECUTION_FAIL = "orderBlotter.action.execute.orderExecutionFail";

        final String ORDER_SERVER_EXECUTE_AUTO_ORDER = "order.server.execute.autoOrder";

        final String ORDER_DISPATCHER_MSG_OUT_OF_HOURS_FLAG_SET = "orderDispatcher.msg.outOfHoursFlagSet";

        final String ORDER_BLOTTER_ERROR_NO_ORDER_ACCEPT = "orderBlotter.error.no.orderAccept";

        final String ALERT_UNABLE_TO_START_STREAM_FOR_CURRENCY_PAIR = "alert.unableToStartStreamForCurrencyPair";

        final String MIS_USER_AUDIT_USER_AUDIT_REPORT = "mis.userAudit.userAuditReport";

        final String SERVER_CANNOT_BOOK_TRADE = "server.cannotBookTrade";

        final String SERVER_CANNOT_DELETE_FWD_LIQUIDITY = "server.cannotDeleteFwdLiquidity";

        final String TRADE_BLOTTER_TRADE_STATE_CANCELLED = "tradeBlotter.trade.state.cancelled";

        final String ORDER_BLOTTER_ERROR_NO_ORDER_ROUTE = "orderBlotter.error.no.orderRoute";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_TRADE_STATE = "tradeBlotter.affirmation.value.tradeState";

        final String ORDER_DISPATCHER_MSG_OUT_OF_HOURS_FLAG_CURR = "orderDispatcher.msg.outOfHoursFlagCurr";

        final String TRADE_BLOTTER_TRADE_STATE_FAILED = "tradeBlotter.trade.state.failed";

        /**
         * The order.server.toggle keys are complOrder, legType, type, success, fail,
         * emergencyToggleFailed and restoringEmergencyToggle.
         */
        final String ORDER_SERVER_TOGGLE_COMPL_ORDER = "order.server.toggle.complOrder";

        final String CONSOLE_UNABLE_TO_SEND_REQUEST = "console.unableToSendRequest";

        final String SERVER_USER_DISABLE_HAS_LIVE_ORDERS = "server.userDisableHasLiveOrders";

        final String FXAPI_QUOTE_UNAVAILABLE = "fxapi.quoteUnavailable";

        final String ORDER_SERVER_REQUEST_SUCCESS = "order.server.request.success";

        final String PERMISSION_VIEW_ORDERS = "permission.VIEW_ORDERS";

        final String ORDER_BLOTTER_STATUS_EXECUTED = "orderBlotter.status.executed";

        final String TRADE_BLOTTER_TRADE_SOURCE_LIQUIDITY_WINDOW = "tradeBlotter.trade.source.liquidityWindow";

        final String ORDER_SERVER_EXECUTE_MANUAL_ORDER = "order.server.execute.manualOrder";

        final String ORDER_SERVER_ACCEPT_COMPLETE_ORDER = "order.server.accept.completeOrder";

        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR = "alert.unableToRequestCurrencyPair";

        final String ORDER_BLOTTER_TABLE_HEADER_CUSTOMER_ID = "orderBlotter.table.header.customerId";

        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR_CODE = "alert.unableToRequestCurrencyPair.code";

        final String ORDER_BLOTTER_ACTION_ROUTE_ORDER_ROUTE_FAIL = "orderBlotter.action.route.orderRouteFail";

        final String MIS_MENU_CREDIT_FAILURE_REPORT = "mis.menu.creditFailureReport";

        final String PERMISSION_VIEW_INTEREST_DEMO = "permission.VIEW_INTEREST_DEMO";

        final String PERMISSION_USE_AGGREGATION_FLOW = "permission.USE_AGGREGATION_FLOW";

        final String PERMISSION_VIEW_OWN_TRADES = "permission.VIEW_OWN_TRADES";

        final String ORDER_SERVER_GENERIC_ROUTED_ABOVE = "order.server.generic.routedAbove";

        final String MIS_MESSAGE_LIST_WERE_PROBLEMS = "mis.messageList.wereProblems";

        final String ALERT_TRADE_REQUEST_FAILED_UNKNOWN = "alert.tradeRequestFailedUnknown";

        final String SERVER_USER_HAS_LIVE_ORDERS = "server.userHasLiveOrders";

        final String ORDER_BLOTTER_TABLE_HEADER_CURRENCY1_AMOUNT = "orderBlotter.table.header.currency1Amount";

        final String TRADE_BLOTTER_TABLE_HEADER_CLIENT_NAME = "tradeBlotter.table.header.clientName";

        final String PERMISSION_CANCEL_ORDERS_ON_BEHALF = "permission.CANCEL_ORDERS_ON_BEHALF";

        final String ORDER_ENTRY_ORDER_TYPE_IFDSMP = "orderEntry.orderType.ifdsmp";

        final String ORDER_ENTRY_LEG_TYPE_SL_ONE_TOUCH = "orderEntry.legType.slOneTouch";

        final String CONSOLE_TRADE_REQUEST_FAILED = "console.tradeRequestFailed";

        /**
         * The value continues on the next line. It chains nullCurrencyPair before nullProductType,
         * so a key built in the reverse order would not match it.
         */
        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR_NULL_CURRENCY_PAIR_NULL_PRODUCT_TYPE =
                        "alert.unableToRequestCurrencyPair.nullCurrencyPair.nullProductType";

        final String FX_PLUS_APPLET_ERROR_KEY_ERROR_FILTER_VALUE_DATE = "fxPlusApplet.error.key_error_filter_value_date";

        final String PERMISSION_MODIFY_ORDERS = "permission.MODIFY_ORDERS";

        final String PERMISSION_ENTER_AUTO_TP_ORDERS = "permission.ENTER_AUTO_TP_ORDERS";

        final String ORDER_SERVER_GENERIC_LEG = "order.server.generic.leg";

        /**
         * The other orderBlotter.action.execute keys are orderNotWatchedHere,
         * errorCheckingOrderStatus, selectSelfManMatchOrder, selectSelfMatchOrder,
         * selectAcceptedOrder and orderLegNotExecutable. They sit beside the orderExecutionFail
         * and multiExecutionFail pair.
         */
        final String ORDER_BLOTTER_ACTION_EXECUTE_ORDER_NOT_WATCHED_HERE = "orderBlotter.action.execute.orderNotWatchedHere";

        final String ORDER_BLOTTER_ACTION_EXECUTE_ERROR_CHECKING_ORDER_STATUS = "orderBlotter.action.execute.errorCheckingOrderStatus";

        final String ORDER_BLOTTER_TABLE_HEADER_ORDER_TYPE = "orderBlotter.table.header.orderType";

        final String SERVER_FAILED_TO_INITIALISE_CORRECTLY = "server.failedToInitialiseCorrectly";

        final String ORDER_BLOTTER_TABLE_HEADER_ORDER_ID = "orderBlotter.table.header.orderId";

        final String SERVER_RFS_AMOUNT_MISMATCH = "server.rfsAmountMismatch";

        final String MIS_MENU_FINANCIAL_DATA_SWAP = "mis.menu.financialDataSwap";

        final String SERVER_FAR_TENOR_NOT_VALID = "server.farTenorNotValid";

        final String ORDER_SERVER_ENTRY_BLACKOUT = "order.server.entry.blackout";

        final String ORDER_SERVER_ENTRY_COMPARE_MKT_RATE = "order.server.entry.compareMktRate";

        final String ORDER_SERVER_TOGGLE_LEG_TYPE = "order.server.toggle.legType";

        final String ERRORPAGE_SYSERR_APPLET = "errorpage.syserr_applet";

        final String ORDER_SERVER_TOGGLE_TYPE = "order.server.toggle.type";

        final String PERMISSION_MANUAL_TRADE = "permission.MANUAL_TRADE";

        final String MIS_EURO_RATES_TABLE_CURRENCY = "mis.euroRatesTable.currency";

        final String GENERAL_NOTAPPLICABLE = "general.notapplicable";

        final String SERVER_CANNOT_BOOK_TRADE_WITH_REASON = "server.cannotBookTradeWithReason";

        final String PERMISSION_FXO_CAN_RFQ = "permission.FXO_CAN_RFQ";

        final String ORDER_SERVER_ENTRY_CREDIT_CHECK_FAIL_FOR_CLIENT = "order.server.entry.creditCheckFailForClient";

        final String FXAPI_NEAR_TENOR_REQUIRED_WITH_FAR = "fxapi.nearTenorRequiredWithFar";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_RATE = "tradeBlotter.affirmation.value.rate";

        final String MIS_GLOBAL_SUBMIT = "mis.global.submit";

        final String MIS_MENU_USER_CLIENT_PERMISSIONS_AUDIT_REPORT = "mis.menu.userClientPermissionsAuditReport";

        final String PERMISSION_FXO_PRICING_WINDOW = "permission.FXO_PRICING_WINDOW";

        final String ORDER_EXECUTE_POPUP_TITLE_OTHER_WATCHED_ORDER = "orderExecute.popup.title.otherWatchedOrder";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_REQUEST_DISPATCHER =
                        "fxPlusApplet.initialisation.initialisingRequestDispatcher";

        final String ORDER_SERVER_REQUEST_FAIL = "order.server.request.fail";

        final String SERVER_NEAR_TENOR_NOT_VALID = "server.nearTenorNotValid";

        final String JSP_LOGIN_FAILURE_USER_NONEXISTENT = "jsp.login.failure.user.nonexistent";

        final String ORDER_SERVER_ENTRY_ORDER_TOLERANCE_BREACH = "order.server.entry.orderToleranceBreach";

        final String SERVER_PARENT_TRADE_MUST_BE_BOOKED = "server.parentTradeMustBeBooked";

        final String ORDER_SERVER_GENERIC_ORDER_NOT_ROUTED = "order.server.generic.orderNotRouted";

        final String FXAPI_TRADE_BOOKING_UNKNOWN = "fxapi.tradeBookingUnknown";

        final String SERVER_INSUFFICIENT_TRADING_POWER = "server.insufficientTradingPower";

        final String ERROR_PAGE_LOGINPAGE = "errorPage.loginpage";

        final String ORDER_BLOTTER_AFFIRMATION_LABEL_AMOUNT = "orderBlotter.affirmation.label.amount";

        final String ORDER_SERVER_GENERIC_RISK_CCYPAIR = "order.server.generic.riskCcypair";

        final String PERMISSION_ENTER_IFDSMP_ORDERS = "permission.ENTER_IFDSMP_ORDERS";

        final String ORDER_BLOTTER_TABLE_HEADER_ALTERNATIVE_CONTACT_PHONE = "orderBlotter.table.header.alternativeContactPhone";

        final String ORDER_SERVER_ENTRY_DLOOP2_LEGS = "order.server.entry.dloop2Legs";

        final String SERVER_SPREAD_GROUP_SETUP_INCOMPLETE = "server.spreadGroupSetupIncomplete";

        final String ORDER_SERVER_EXECUTE_CANNOT_CHECK_ORDER_AGAINST_RATE = "order.server.execute.cannotCheckOrderAgainstRate";

        /**
         * The leg-cardinality keys join the case to the word, as in legCardinalityForFirstLeg,
         * ForSecondLeg, ForThirdLeg and ForUnknown. The exception is legCardinality.SimpleOrder,
         * which splits off a dot segment with a capital S, so building these names from a leg
         * number would not produce it.
         */
        final String ORDER_SERVER_LEG_CARDINALITY_FOR_SECOND_LEG = "order.server.legCardinalityForSecondLeg";

        /**
         * The value continues on the next line. It is the longest chained member of the
         * unableToRequestCurrencyPair family, the both-null case plus .code.
         */
        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR_NULL_CURRENCY_PAIR_NULL_PRODUCT_TYPE_CODE =
                        "alert.unableToRequestCurrencyPair.nullCurrencyPair.nullProductType.code";

        final String MIS_GLOBAL_BACK_TO_MAIN = "mis.global.backToMain";

        final String ERROR_PAGE_REALMERROR = "errorPage.realmerror";

        final String ORDER_BLOTTER_AFFIRMATION_LABEL_DEALT_RATE = "orderBlotter.affirmation.label.dealtRate";

        final String FXAPI_FAR_TENOR_REQUIRED_WITH_NEAR = "fxapi.farTenorRequiredWithNear";

        final String ERRORPAGE_CONTACTSUPPORT_UNKNOWN = "errorpage.contactsupport_unknown";

        final String ORDER_SERVER_ACCEPT_INVALID_OPERATION = "order.server.accept.invalidOperation";

        final String ORDER_BLOTTER_STATUS_MESSAGE_UNKNOWN_TYPE = "orderBlotter.status.message.unknownType";

        final String PERMISSION_FAST_ORDERS = "permission.FAST_ORDERS";

        final String ORDER_DISPATCHER_MSG_UNABLE_TO_GET_OUT_OF_HOURS = "orderDispatcher.msg.unableToGetOutOfHours";

        final String ORDER_SERVER_CANCEL_LOWER_LAYER_CANCEL_FAILURE = "order.server.cancel.lowerLayerCancelFailure";

        final String ALERT_REQUEST_BLOCKED_BY_REQUEST_IN_PROGRESS = "alert.requestBlockedByRequestInProgress";

        final String TRADE_BLOTTER_TABLE_HEADER_TRADE_TIME = "tradeBlotter.table.header.tradeTime";

        final String MIS_FINANCIAL_DATA_FINANCIAL_DATA_REPORT = "mis.financialData.financialDataReport";

        final String TRADE_BLOTTER_TABLE_HEADER_TRADE_ID = "tradeBlotter.table.header.tradeId";

        final String ORDER_BLOTTER_ACTION_EXECUTE_SELECT_SELF_MAN_MATCH_ORDER = "orderBlotter.action.execute.selectSelfManMatchOrder";

        final String ORDER_SERVER_GENERIC_EXECUTE_ALREADY_FAILED = "order.server.generic.executeAlreadyFailed";

        final String PERMISSION_CAN_TRADE_PROP = "permission.CAN_TRADE_PROP";

        final String FX_PLUS_APPLET_ERROR_KEY_ERROR_FILTER_ID = "fxPlusApplet.error.key_error_filter_id";

        final String ORDER_SERVER_GENERIC_CHECK_MONITOR = "order.server.generic.checkMonitor";

        final String ORDER_DISPATCHER_MSG_ENTER_VALID_AMOUNT = "orderDispatcher.msg.enterValidAmount";

        final String ORDER_SERVER_LEG_CARDINALITY_FOR_THIRD_LEG = "order.server.legCardinalityForThirdLeg";

        final String ALERT_UNABLE_TO_LOAD_SETTLEMENT_SCHEDULE_DATA = "alert.unableToLoadSettlementScheduleData";

        final String PERMISSION_VIEW_TRADES = "permission.VIEW_TRADES";

        final String ORDER_SERVER_ROUTE_CANNOT_CREATE_ROUTABLE_ORDER = "order.server.route.cannotCreateRoutableOrder";

        final String SERVER_DATE_IS_WEEKEND = "server.dateIsWeekend";

        final String ALERT_UNABLE_TO_LOAD_RISK_ROUTING_DATA_CODE = "alert.unableToLoadRiskRoutingData.code";

        final String ORDER_BLOTTER_ERROR_NO_ORDER_MODIFY = "orderBlotter.error.no.orderModify";

        final String TRADE_BLOTTER_TABLE_HEADER_ACCOUNT = "tradeBlotter.table.header.account";

        final String FXAPI_QUOTE_UNTRADABLE = "fxapi.quoteUntradable";

        final String SERVER_UNEXPECTED_EXCEPTION = "server.unexpectedException";

        final String ORDER_SERVER_GENERIC_ORDER_COMPLETED = "order.server.generic.orderCompleted";

        final String PERMISSION_FXO_EXERCISE_OPTIONS = "permission.FXO_EXERCISE_OPTIONS";

        final String ORDER_BLOTTER_ACTION_REQUEST_ORDER_REQUEST_FAIL = "orderBlotter.action.request.orderRequestFail";

        final String PERMISSION_ENTER_OCO_ORDERS = "permission.ENTER_OCO_ORDERS";

        final String ORDER_SERVER_CANCEL_SUCCESS = "order.server.cancel.success";

        final String SERVER_CANNOT_DELETE_SPOT_LIQUIDITY = "server.cannotDeleteSpotLiquidity";

        final String MIS_ORDER_SUMMARY_ORDER_SUMMARY_REPORT = "mis.orderSummary.orderSummaryReport";

        final String ORDER_BLOTTER_TABLE_HEADER_BUY_SELL = "orderBlotter.table.header.buySell";

        final String ORDER_BLOTTER_AFFIRMATION_LABEL_CURRENCY_PAIR = "orderBlotter.affirmation.label.currencyPair";

        final String SERVER_CLIENT_DOES_NOT_HAVE_TRADING_POWER = "server.clientDoesNotHaveTradingPower";

        final String ORDER_SERVER_ENTRY_STOPLS_LEG_MUST_BE_STOPLS = "order.server.entry.stoplsLegMustBeStopls";

        final String ORDER_SERVER_LEG_CARDINALITY_SIMPLE_ORDER = "order.server.legCardinality.SimpleOrder";

        final String PERMISSION_CAN_MODIFY_CLIENT = "permission.CAN_MODIFY_CLIENT";

        final String SERVER_FAILED_TO_RETRIEVE_PARENT_TRADE = "server.failedToRetrieveParentTrade";

        /**
         * The constant name repeats the key's spelling segment for segment. The constant and the
         * property entry are tied only by identical text, so both must change together.
         */
        final String SERVER_TENOR_DATA_UNVAILABLE = "server.tenorDataUnvailable";

        final String ERROR_PAGE_REALMUNAVAILABLE = "errorPage.realmunavailable";

        final String ORDER_SERVER_LEG_CARDINALITY_FOR_FIRST_LEG = "order.server.legCardinalityForFirstLeg";

        final String ORDER_SERVER_ENTRY_INVALID_ORDER_LEG_TYPE = "order.server.entry.invalidOrderLegType";

        final String ORDER_SERVER_ENTRY_SUCCESS = "order.server.entry.success";

        final String MIS_IMM_IMM_REPORT = "mis.imm.immReport";

        final String TRADE_BLOTTER_TABLE_HEADER_TRADE_TYPE = "tradeBlotter.table.header.tradeType";

        final String ORDER_BLOTTER_TABLE_HEADER_CONTACT_PHONE = "orderBlotter.table.header.contactPhone";

        final String ALERT_CONNECTION_TO_SERVER_LOST = "alert.connectionToServerLost";

        final String TRADE_BLOTTER_TRADE_STATE_AWAITING_AGGREGATION = "tradeBlotter.trade.state.awaiting.aggregation";

        final String ORDER_SERVER_ENTRY_DLOOP_DIFF_BUYSELL = "order.server.entry.dloopDiffBuysell";

        final String PRICE_INTERVENTION_ASK_NOT_GREATER_THAN_ZERO = "priceIntervention.askNotGreaterThanZero";

        final String SERVER_SINGLE_TRADE_TO_AGGREGATE = "server.singleTradeToAggregate";

        final String ORDER_SERVER_TOGGLE_SUCCESS = "order.server.toggle.success";

        final String SERVER_INCOMPLETE_EXPIRY = "server.incompleteExpiry";

        final String ORDER_SERVER_TOGGLE_FAIL = "order.server.toggle.fail";

        final String SERVER_DATABASE = "server.database";

        final String PERMISSION_TRADE_SALES_PW = "permission.TRADE_SALES_PW";

        final String ORDER_BLOTTER_ACTION_EXECUTE_SELECT_SELF_MATCH_ORDER = "orderBlotter.action.execute.selectSelfMatchOrder";

        final String PERMISSION_SPOT_PRICE_INTERVENTION = "permission.SPOT_PRICE_INTERVENTION";

        final String ORDER_SERVER_MODIFY_NOT_MODIFIABLE = "order.server.modify.notModifiable";

        final String ORDER_SERVER_ROUTE_ERROR_EVALUATING_RISK = "order.server.route.errorEvaluatingRisk";

        final String ORDER_SERVER_ROUTE_MATCH_TYPE_AT_THIS_LAYER = "order.server.route.matchTypeAtThisLayer";

        final String PERMISSION_FWD_PRICE_INTERVENTION = "permission.FWD_PRICE_INTERVENTION";

        final String JSP_RESEARCH_CHARTS_RESEARCHPANE_X_SIZE = "jsp.researchCharts.researchpane.xSize";

        final String PERMISSION_FORCE_BOOKING = "permission.FORCE_BOOKING";

        final String ORDER_BLOTTER_TABLE_HEADER_ORIGINATING_USER_ID = "orderBlotter.table.header.originatingUserId";

        final String ORDER_SERVER_ENTRY_DLOOP_SAME_AMTS = "order.server.entry.dloopSameAmts";

        final String PERMISSION_FXO_TRADE_EXOTICS = "permission.FXO_TRADE_EXOTICS";

        final String ORDER_BLOTTER_ERROR_NO_ORDER_REQUEST = "orderBlotter.error.no.orderRequest";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_USER = "tradeBlotter.affirmation.value.user";

        final String FXAPI_UNKNOWN_QUOTES = "fxapi.unknownQuotes";

        final String ORDER_SERVER_EXECUTE_CANNOT_EXECUTE = "order.server.execute.cannotExecute";

        final String ORDER_ENTRY_ORDER_TYPE_LOOP = "orderEntry.orderType.loop";

        final String ORDER_SERVER_ENTRY_MATCH_TYPE = "order.server.entry.matchType";

        final String MIS_DETAIL_DROP_DOWN_CLIENT_CURRENT_PAIR = "mis.detailDropDown.clientCurrentPair";

        final String ORDER_SERVER_TOGGLE_EMERGENCY_TOGGLE_FAILED = "order.server.toggle.emergencyToggleFailed";

        final String PERMISSION_CAN_ROLL = "permission.CAN_ROLL";

        final String CONSOLE_TRADE_CONFIRMED = "console.tradeConfirmed";

        final String ORDER_BLOTTER_TABLE_HEADER_ORDER_RATE = "orderBlotter.table.header.orderRate";

        final String MIS_FINANCIAL_DATA_SPOT_FINANCIAL_DATA_REPORT = "mis.financialDataSpot.financialDataReport";

        final String CONSOLE_RFS_FAILED_NULL_PRODUCT_TYPE = "console.rfsFailed.nullProductType";

        final String PERMISSION_STREAMING_PRICES = "permission.STREAMING_PRICES";

        final String JSP_RESEARCH_CHARTS_RESEARCHPANE = "jsp.researchCharts.researchpane";

        final String PERMISSION_ENTER_STOPLS_ORDERS = "permission.ENTER_STOPLS_ORDERS";

        final String ORDER_SERVER_CANCEL_ALREADY_CANCELLED = "order.server.cancel.alreadyCancelled";

        /**
         * The orderEntry.matchType keys are manual, auto and self. The server side has its own
         * match-type keys: order.server.entry.matchType, order.server.request.wrongMatchType and
         * order.server.route.matchTypeAtThisLayer.
         */
        final String ORDER_ENTRY_MATCH_TYPE_MANUAL = "orderEntry.matchType.manual";

        final String ALERT_UNABLE_TO_LOAD_PROFILE_CODE = "alert.unableToLoadProfile.code";

        final String TRADE_BLOTTER_TRADE_SOURCE_ORDER = "tradeBlotter.trade.source.order";

        final String MIS_PERIOD_SELECTOR_TODAY = "mis.periodSelector.today";

        final String ORDER_DISPATCHER_MSG_ORDER_SYSTEM_UNAVAILABLE = "orderDispatcher.msg.orderSystemUnavailable";

        final String PERMISSION_FXO_TRADING_ADMIN = "permission.FXO_TRADING_ADMIN";

        final String SERVER_INCOMPLETE_BLACK_OUT = "server.incompleteBlackOut";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_VALUE_DATE = "tradeBlotter.affirmation.value.valueDate";

        final String ORDER_SERVER_VALUE_DATE_WEEKEND = "order.server.valueDateWeekend";

        final String ORDER_BLOTTER_ACTION_CANCEL_ORDER_CANCEL_FAIL = "orderBlotter.action.cancel.orderCancelFail";

        final String ORDER_BLOTTER_ERROR_NO_MULTI_CANCEL = "orderBlotter.error.no.multiCancel";

        final String CONSOLE_SUBMITTING_REQUEST_FOR_STREAM_FAILED = "console.submittingRequestForStreamFailed";

        /**
         * A spaced upper-case phrase like the other four such constants. In a properties file its
         * space must be escaped for the lookup string to equal STALE QUOTE.
         */
        final String STALE_QUOTE = "STALE QUOTE";

        final String ORDER_ENTRY_ORDER_TYPE_TAKEPR = "orderEntry.orderType.takepr";

        final String SERVER_TRADE_PRICING_ERROR_LIQUIDITY = "server.tradePricingErrorLiquidity";

        final String SERVER_MATURITY_DATE_TOO_EARLY = "server.maturityDateTooEarly";

        final String ORDER_SERVER_ENTRY_IFDOCO_OCO_LEG_SAME_BUYSELL = "order.server.entry.ifdocoOcoLegSameBuysell";

        final String CONSOLE_RFS_STARTED = "console.rfsStarted";

        /**
         * Ends in the upper-case NOP joined to checkMargin, so the constant splits it as
         * CHECK_MARGIN_NOP. It sits beside SERVER_CHECK_MARGIN and SERVER_CHECK_CREDIT as a
         * separate key.
         */
        final String SERVER_CHECK_MARGIN_NOP = "server.checkMarginNOP";

        final String ORDER_SERVER_ENTRY_TAKEPR_NOT_BELOW_COMPARE = "order.server.entry.takeprNotBelowCompare";

        final String ORDER_BLOTTER_ACTION_CANCEL_MULTI_CANCEL_FAIL = "orderBlotter.action.cancel.multiCancelFail";

        final String ALERT_UNABLE_TO_REQUEST_CURRENCY_PAIR_NULL_PRODUCT_TYPE = "alert.unableToRequestCurrencyPair.nullProductType";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_TRADE_DATE = "tradeBlotter.affirmation.value.tradeDate";

        final String PERMISSION_CLIENT_MANAGEMENT = "permission.CLIENT_MANAGEMENT";

        final String MIS_MENU_ORDER_SUMMARY = "mis.menu.orderSummary";

        final String PERMISSION_FXO_TRADE_VANILLA = "permission.FXO_TRADE_VANILLA";

        final String ORDER_BLOTTER_TABLE_HEADER_CURRENCY_PAIR = "orderBlotter.table.header.currencyPair";

        final String ORDER_SERVER_ACCEPT_NOT_MANUAL_MATCH = "order.server.accept.notManualMatch";

        final String GENERAL_BUY = "general.buy";

        final String PERMISSION_ENTER_LOOP_ORDERS = "permission.ENTER_LOOP_ORDERS";

        final String ORDER_SERVER_ENTRY_OCO_SAME_CCY_PAIR = "order.server.entry.ocoSameCcyPair";

        /**
         * server.tradeNotFound and server.cannotFindTrade are different keys with similar wording.
         * A caller gets whichever text belongs to the constant it names.
         */
        final String SERVER_TRADE_NOT_FOUND = "server.tradeNotFound";

        final String ERRORPAGE_JAVAUSE = "errorpage.javause";

        final String ALERT_UNABLE_TO_SAVE_SETTLEMENT_SCHEDULE_DATA_CODE = "alert.unableToSaveSettlementScheduleData.code";

        final String TRADE_BLOTTER_TRADE_SOURCE_MARKETPLACE = "tradeBlotter.trade.source.marketplace";

        final String PERMISSION_VIEW_CCY_LIST = "permission.VIEW_CCY_LIST";

        final String TRADE_BLOTTER_TRADE_SOURCE_UPLOAD = "tradeBlotter.trade.source.upload";

        final String ORDER_BLOTTER_TABLE_HEADER_WATCHED_BY = "orderBlotter.table.header.watchedBy";

        final String ORDER_BLOTTER_ACTION_EXECUTE_ORDER_LEG_NOT_EXECUTABLE = "orderBlotter.action.execute.orderLegNotExecutable";

        final String SERVER_ONLY_OUTRIGHTS_ALLOWED_FOR_NDF = "server.onlyOutrightsAllowedForNDF";

        final String ORDER_BLOTTER_AFFIRMATION_LABEL_BUY_SELL = "orderBlotter.affirmation.label.buySell";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_CACHE_MANAGER = "fxPlusApplet.initialisation.initialisingCacheManager";

        final String JSP_RESEARCH_ANALYSIS_RESEARCHPANE = "jsp.researchAnalysis.researchpane";

        final String MIS_GLOBAL_BACK_TO_QUERY = "mis.global.backToQuery";

        final String ORDER_SERVER_ENTRY_ERROR_RISK = "order.server.entry.errorRisk";

        final String PERMISSION_CAN_TRADE_SALES = "permission.CAN_TRADE_SALES";

        final String ALERT_UNABLE_TO_LOAD_PROFILE = "alert.unableToLoadProfile";

        final String MIS_MENU_USER_AUDIT_REPORT = "mis.menu.userAuditReport";

        final String ORDER_ENTRY_MATCH_TYPE_AUTO = "orderEntry.matchType.auto";

        final String ORDER_FILTER_ORDER_STATUS_EXPIRED = "orderFilter.orderStatus.expired";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_RATE_MANAGER = "fxPlusApplet.initialisation.initialisingRateManager";

        final String PERMISSION_GET_FI = "permission.GET_FI";

        final String ORDER_BLOTTER_ERROR_NO_ORDER_CANCEL = "orderBlotter.error.no.orderCancel";

        final String PERMISSION_ROUTE_ORDERS = "permission.ROUTE_ORDERS";

        final String ORDER_BLOTTER_TABLE_HEADER_EXPIRATION_DATE = "orderBlotter.table.header.expirationDate";

        final String ERRORPAGE_INCORRECTPASSWORD = "errorpage.incorrectpassword";

        final String MIS_GLOBAL_USER = "mis.global.user";

        final String SERVER_INVALID_DEALT_AMOUNT_DECIMALS = "server.invalidDealtAmountDecimals";

        final String ERROR_PAGE_SERVERUNAVAILABLE = "errorPage.serverunavailable";

        final String ORDER_BLOTTER_STATUS_ACCEPTED = "orderBlotter.status.accepted";

        /**
         * ORDRS is kept exactly as written, so the permission entry must use the same letters.
         * MARKETPLACE_CAN_USE_LW is the other permission with the MARKETPLACE prefix.
         */
        final String PERMISSION_MARKETPLACE_CAN_VIEW_ALL_ORDRS = "permission.MARKETPLACE_CAN_VIEW_ALL_ORDRS";

        final String PERMISSION_ENTER_IFDOCO_ORDERS = "permission.ENTER_IFDOCO_ORDERS";

        final String SERVER_INVALID_FBO_BREAKOUT_ACCOUNT = "server.invalidFboBreakoutAccount";

        final String PERMISSION_CAN_SPOT_RISK_ROUTE = "permission.CAN_SPOT_RISK_ROUTE";

        final String JSP_LOGIN_FAILURE_USER_CLIENTNOTFOUND = "jsp.login.failure.user.clientnotfound";

        final String ORDER_ENTRY_LEG_TYPE_TP = "orderEntry.legType.tp";

        final String FXAPI_SWAP_QUOTE_UNAVAILABLE = "fxapi.swapQuoteUnavailable";

        final String PERMISSION_FXO_BOOK_TRADES = "permission.FXO_BOOK_TRADES";

        final String ORDER_SERVER_GENERIC_ORDER_ACCEPTED = "order.server.generic.orderAccepted";

        final String PERMISSION_ENTER_AUTO_SL_ORDERS = "permission.ENTER_AUTO_SL_ORDERS";

        final String JSP_RESEARCH_CHARTS_RESEARCHPANE_Y_SIZE = "jsp.researchCharts.researchpane.ySize";

        final String PERMISSION_VIEW_ORDERS_TRADER = "permission.VIEW_ORDERS_TRADER";

        final String MIS_BUCKET_BUCKET_REPORT = "mis.bucket.bucketReport";

        final String ORDER_BLOTTER_ACTION_EXECUTE_SELECT_ACCEPTED_ORDER = "orderBlotter.action.execute.selectAcceptedOrder";

        final String MIS_GLOBAL_CLIENT = "mis.global.client";

        final String ORDER_SERVER_CANCEL_FAIL = "order.server.cancel.fail";

        /**
         * mis.bucket.allFiguresInEuros and mis.financialData.figuresInEuros carry similar notes
         * under different report groups and are edited separately.
         */
        final String MIS_BUCKET_ALL_FIGURES_IN_EUROS = "mis.bucket.allFiguresInEuros";

        final String SERVER_SUCCESS_UPDATE_CCY_PREFS = "server.successUpdateCcyPrefs";

        final String PERMISSION_CAN_FWD_RISK_ROUTE = "permission.CAN_FWD_RISK_ROUTE";

        final String SERVER_TOO_SMALL_OTHER_AMOUNT = "server.tooSmallOtherAmount";

        final String ORDER_SERVER_ENTRY_RESUBMIT = "order.server.entry.resubmit";

        final String ORDER_BLOTTER_ACTION_ROUTE_MULTI_ROUTE_FAIL = "orderBlotter.action.route.multiRouteFail";

        final String ORDER_BLOTTER_ERROR_NO_ORDER_TOGGLE = "orderBlotter.error.no.orderToggle";

        final String ORDER_BLOTTER_TABLE_HEADER_ORDER_LEG = "orderBlotter.table.header.orderLeg";

        final String ORDER_SERVER_ENTRY_OCO_SAME_BUYSELL_TYPES = "order.server.entry.ocoSameBuysellTypes";

        final String ERRORPAGE_CONTACTSUPPORT = "errorpage.contactsupport";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_CLIENT_MANAGEMENT_DISPATCHER =
                        "fxPlusApplet.initialisation.initialisingClientManagementDispatcher";

        final String ORDER_SERVER_REQUEST_WRONG_MATCH_TYPE = "order.server.request.wrongMatchType";

        final String ALERT_UNABLE_TO_CONNECT_TO_SERVER_CODE = "alert.unableToConnectToServer.code";

        final String FX_PLUS_APPLET_INITIALISATION_INITIALISING_ORDER_MANAGER = "fxPlusApplet.initialisation.initialisingOrderManager";

        final String ERRORPAGE_SYSERR_INTERFACE = "errorpage.syserr_interface";

        final String ALERT_CONNECTION_TO_SERVER_LOST_CODE = "alert.connectionToServerLost.code";

        final String PERMISSION_REQUEST_ORDERS = "permission.REQUEST_ORDERS";

        final String FXAPI_TRADE_BOOKING_NOT_SUBMITTED = "fxapi.tradeBookingNotSubmitted";

        final String ORDER_SERVER_ENTRY_ORDERS_SYSTEM_NOT_STARTED = "order.server.entry.ordersSystemNotStarted";

        final String ORDER_SERVER_ENTRY_IFDOCO_OCO_AMT_GREATER_LEG_ONE_AMT = "order.server.entry.ifdocoOcoAmtGreaterLegOneAmt";

        final String ORDER_FILTER_ORDER_STATUS_EXECUTED = "orderFilter.orderStatus.executed";

        final String ORDER_SERVER_ROUTE_ORDER_MUST_ACCEPT_FIRST = "order.server.route.orderMustAcceptFirst";

        final String MIS_FINANCIAL_DATA_FIGURES_IN_EUROS = "mis.financialData.figuresInEuros";

        final String ALERT_TRADE_REQUEST_FAILED_UNKNOWN_CODE = "alert.tradeRequestFailedUnknown.code";

        final String ORDER_ENTRY_ORDER_TYPE_DLOOP = "orderEntry.orderType.dloop";

        final String ORDER_SERVER_GENERIC_BOOKING_IN_PROCESS = "order.server.generic.bookingInProcess";

        final String FXAPI_UNKNOWN_SUBSCRIPTION = "fxapi.unknownSubscription";

        final String ALERT_ERROR_LOGGING_USER_OUT_CODE = "alert.errorLoggingUserOut.code";

        final String TRADE_BLOTTER_AFFIRMATION_MESSAGE_CLIENT_BUYS = "tradeBlotter.affirmation.message.clientBuys";

        final String SERVER_INVALID_MULTIPLE_ROUTE_REQUEST = "server.invalidMultipleRouteRequest";

        final String SERVER_CANNOT_FIND_TRADE = "server.cannotFindTrade";

        final String PERMISSION_FXO_PRICE_EXOTICS = "permission.FXO_PRICE_EXOTICS";

        final String PERMISSION_OVERRIDE_PRICE = "permission.OVERRIDE_PRICE";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_FAR_LEG = "tradeBlotter.affirmation.value.farLeg";

        final String SERVER_USER_DISABLE_FAILURE = "server.UserDisableFailure";

        final String JSP_RESEARCH_CHARTS_LOADINGRESEARCH = "jsp.researchCharts.loadingresearch";

        final String ORDER_BLOTTER_TABLE_HEADER_ACCEPTED_BY = "orderBlotter.table.header.acceptedBy";

        final String ORDER_FILTER_BUY_SELL_BUY = "orderFilter.buySell.buy";

        /**
         * Uses dot segments, aggregatedTrades.validation.failed, where most server keys use a
         * single camel-case segment. singleTradeToAggregate and cannotCreateAggregateTrades cover
         * the other aggregation outcomes.
         */
        final String SERVER_AGGREGATED_TRADES_VALIDATION_FAILED = "server.aggregatedTrades.validation.failed";

        final String ORDER_SERVER_GENERIC_BLACKED_OUT = "order.server.generic.blackedOut";

        final String ALERT_UNABLE_TO_SAVE_RISK_ROUTING_DATA = "alert.unableToSaveRiskRoutingData";

        final String SERVER_ORDER_NOT_CANCELLED = "server.orderNotCancelled";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_CPTY = "tradeBlotter.affirmation.value.cpty";

        final String CONSOLE_UNABLE_TO_START_STREAM_FOR_CURRENCY_PAIR = "console.unableToStartStreamForCurrencyPair";

        final String PERMISSION_TPM_CLIENT_BUTTON = "permission.TPM_CLIENT_BUTTON";

        final String TRADE_BLOTTER_TABLE_HEADER_COUNTERPARTY_NAME = "tradeBlotter.table.header.counterpartyName";

        final String ORDER_SERVER_ENTRY_OCO_SAME_AMTS = "order.server.entry.ocoSameAmts";

        final String ALERT_UNABLE_TO_SAVE_PROFILE = "alert.unableToSaveProfile";

        final String SERVER_CANNOT_CANCEL_TRADE_WITH_REASON = "server.cannotCancelTradeWithReason";

        final String ORDER_SERVER_REQUEST_NOT_CLIENT = "order.server.request.notClient";

        final String ORDER_EXECUTE_POPUP_TITLE_SELF_WATCHED_ORDER = "orderExecute.popup.title.selfWatchedOrder";

        final String ORDER_SERVER_TOGGLE_RESTORING_EMERGENCY_TOGGLE = "order.server.toggle.restoringEmergencyToggle";

        final String PERMISSION_ADMINISTRATION_TOOLS = "permission.ADMINISTRATION_TOOLS";

        final String ORDER_BLOTTER_ACTION_ACCEPT_MULTI_ACCEPT_FAIL = "orderBlotter.action.accept.multiAcceptFail";

        /**
         * Although it names a permission, the value starts with server. and not permission., so it
         * falls outside the permission.* group when keys are grouped by prefix.
         */
        final String SERVER_PERMISSION_DENIED = "server.permission.denied";

        final String ORDER_BLOTTER_ACTION_ACCEPT_ORDER_ACCEPT_FAIL = "orderBlotter.action.accept.orderAcceptFail";

        final String JSP_RESEARCH_NEWS_RESEARCHPANE = "jsp.researchNews.researchpane";

        final String SERVER_TENOR_NOT_VALID_FOR_OUTRIGHT = "server.tenorNotValidForOutright";

        final String ALERT_TRADE_STATUS_UNKNOWN = "alert.tradeStatusUnknown";

        final String SERVER_UNABLE_TO_CREATE_ORDER = "server.unableToCreateOrder";

        final String ORDER_SERVER_ENTRY_IFDOCO_OCO_LEGS_DIFF_TYPES = "order.server.entry.ifdocoOcoLegsDiffTypes";

        /**
         * The only candidateQueue key here. Its middle segment errorMsg is camel case, unlike the
         * error.msg split used by orderBlotter.error.msg.contactSupportQuoting.
         */
        final String CANDIDATE_QUEUE_ERROR_MSG_CUSTOMISE_FAILED = "candidateQueue.errorMsg.customiseFailed";

        final String ORDER_SERVER_ENTRY_RATE_TOO_MANY_DECIMALS = "order.server.entry.rateTooManyDecimals";

        final String ORDER_SERVER_ENTRY_DLOOP_SAME_LEG_TYPES = "order.server.entry.dloopSameLegTypes";

        final String PERMISSION_ENTER_TAKEPR_ORDERS = "permission.ENTER_TAKEPR_ORDERS";

        final String ORDER_SERVER_ENTRY_EXPIRED = "order.server.entry.expired";

        /**
         * Despite the ORDER_SERVER_ prefix in its name, the value begins with orderServer and not
         * order.server. It shares its last two segments with orderEntry.legType.slOneTouch but
         * sits in neither group, so it must be looked up by this exact string.
         */
        final String ORDER_SERVER_LEG_TYPE_SL_ONE_TOUCH = "orderServer.legType.slOneTouch";

        final String PRICE_INTERVENTION_BID_ASK_NOT_NUMBER = "priceIntervention.bidAskNotNumber";

        final String SERVER_INVALID_STATE_FOR_CANCEL = "server.invalidStateForCancel";

        final String ORDER_BLOTTER_ERROR_MSG_CONTACT_SUPPORT_QUOTING = "orderBlotter.error.msg.contactSupportQuoting";

        final String MIS_MENU_FINANCIAL_DATA_SPOT = "mis.menu.financialDataSpot";

        final String SERVER_HOLIDAY_DATA_UNAVAILABLE = "server.holidayDataUnavailable";

        final String SERVER_INVALID_ORDER_TYPE = "server.invalidOrderType";

        /**
         * The mis.euroRatesTable keys are currency, rate and euroRatesUsed.
         */
        final String MIS_EURO_RATES_TABLE_EURO_RATES_USED = "mis.euroRatesTable.euroRatesUsed";

        final String TRADE_BLOTTER_AFFIRMATION_VALUE_NEAR_LEG = "tradeBlotter.affirmation.value.nearLeg";

        final String MIS_GLOBAL_CCY_PAIR = "mis.global.ccyPair";

        final String TRADE_BLOTTER_TABLE_HEADER_CURRENCY1_AMOUNT = "tradeBlotter.table.header.currency1Amount";

        final String PRICE_INTERVENTION_BID_NOT_GREATER_THAN_ZERO = "priceIntervention.bidNotGreaterThanZero";

        final String ALERT_TRADE_REJECTED_CODE = "alert.tradeRejected.code";

        /**
         * server.statusUnconfirmed is separate from tradeBlotter.trade.state.unconfirmed. Each
         * group resolves its own text for the same word.
         */
        final String SERVER_STATUS_UNCONFIRMED = "server.statusUnconfirmed";

        final String TRADE_BLOTTER_TABLE_HEADER_VALUE_DATE = "tradeBlotter.table.header.valueDate";

        final String ORDER_SERVER_ENTRY_OCO_LEG_DIFF_TYPES = "order.server.entry.ocoLegDiffTypes";

        final String PERMISSION_FXO_VIEW_OPTIONS_TRADES = "permission.FXO_VIEW_OPTIONS_TRADES";

        final String PERMISSION_RFS_PRICES = "permission.RFS_PRICES";

        final String ORDER_SERVER_CANCEL_NOT_MODIFIABLE = "order.server.cancel.notModifiable";

        final String SERVER_FAILED_TO_ADD_ORDER_TO_UPDATE = "server.failedToAddOrderToUpdate";

        final String MIS_FINANCIAL_DATA_PORTFOLIO = "mis.financialData.portfolio";

        final String PERMISSION_MARKETPLACE_CAN_USE_LW = "permission.MARKETPLACE_CAN_USE_LW";

        final String ALERT_UNABLE_TO_LOAD_RISK_ROUTING_DATA = "alert.unableToLoadRiskRoutingData";

        final String ORDER_SERVER_REQUEST_TRADER_ORDER_NOT_TO_SELF = "order.server.request.traderOrderNotToSelf";

        final String ORDER_BLOTTER_AFFIRMATION_TITLE_ORDER_SUCCESSFULLY_EXECUTED = "orderBlotter.affirmation.title.orderSuccessfullyExecuted";

        final String ORDER_BLOTTER_TABLE_HEADER_BLACK_OUT_LOCATION = "orderBlotter.table.header.blackOutLocation";

        final String SERVER_UNABLE_TO_OBTAIN_RATE_FOR_CLIENT = "server.unableToObtainRateForClient";

        final String MIS_SYS_PRICE_STATE_TO = "mis.sysPriceState.to";

        /**
         * Both blotters end their state lists with message.unknownType, once under
         * tradeBlotter.trade.state and once under orderBlotter.status. The two keys have different
         * prefixes and are not shared.
         */
        final String TRADE_BLOTTER_TRADE_STATE_MESSAGE_UNKNOWN_TYPE = "tradeBlotter.trade.state.message.unknownType";

        final String ORDER_ENTRY_BUY_SELL_BUY = "orderEntry.buySell.buy";

        final String SERVER_INVALID_MULTIPLE_CANCELLATION_REQUEST = "server.invalidMultipleCancellationRequest";

        final String ORDER_BLOTTER_TABLE_HEADER_RISK_PORTFOLIO = "orderBlotter.table.header.riskPortfolio";

        /**
         * Splits fail.within.tolerance into three dot segments, which makes it longer than
         * order.server.cancel.fail. The shorter key does not cover this case.
         */
        final String ORDER_SERVER_CANCEL_FAIL_WITHIN_TOLERANCE = "order.server.cancel.fail.within.tolerance";

        final String TRADING_DISABLED = "TRADING DISABLED";

        final String SERVER_PARENT_TRADE_STATUS = "server.parentTradeStatus";

        final String ORDER_BLOTTER_STATUS_EXPIRED = "orderBlotter.status.expired";

        /**
         * server.invalidTradeActionForCancel and server.invalidStateForCancel are separate keys
         * for refusing a trade cancellation. cannotCancelTradeWithReason is a third key.
         */
        final String SERVER_INVALID_TRADE_ACTION_FOR_CANCEL = "server.invalidTradeActionForCancel";

        final String ORDER_SERVER_ENTRY_TAKEPR_LEG_MUST_BE_TAKEPR = "order.server.entry.takeprLegMustBeTakepr";

        final String ORDER_ENTRY_BUY_SELL_SELL = "orderEntry.buySell.sell";

        final String MIS_USER_CLIENT_PERM_AUDIT_USER_CLIENT_PERM_AUDIT_REPORT = "mis.userClientPermAudit.userClientPermAuditReport";

        final String ORDER_SERVER_MODIFY_SUCCESS = "order.server.modify.success";

        final String ORDER_ENTRY_MATCH_TYPE_SELF = "orderEntry.matchType.self";

        final String MIS_EURO_RATES_TABLE_RATE = "mis.euroRatesTable.rate";

        final String ORDER_SERVER_EXECUTE_INVALID_DEALT_AMOUNT = "order.server.execute.invalidDealtAmount";

        final String ORDER_SERVER_ENTRY_AMOUNT_TOO_MANY_DECIMALS = "order.server.entry.amountTooManyDecimals";

        final String ALERT_TRADE_REQUEST_FAILED_CODE = "alert.tradeRequestFailed.code";

        final String ORDER_BLOTTER_ERROR_NO_MULTI_ACCEPT = "orderBlotter.error.no.multiAccept";

        final String ORDER_BLOTTER_AFFIRMATION_VALUE_TAKE_PROFIT = "orderBlotter.affirmation.value.takeProfit";

        final String ORDER_SERVER_REQUEST_SERVER_ERROR = "order.server.request.serverError";

        final String TRADE_BLOTTER_TRADE_SOURCE_UNKNOWN = "tradeBlotter.trade.source.unknown";

        final String PERMISSION_FXO_TRADE_LIVE_HEDGE = "permission.FXO_TRADE_LIVE_HEDGE";

        final String ORDER_FILTER_ORDER_STATUS_MODIFIED = "orderFilter.orderStatus.modified";

        /**
         * The catch-all member of the joined legCardinalityFor… keys. It shares no prefix with
         * legCardinality.SimpleOrder beyond order.server.legCardinality.
         */
        final String ORDER_SERVER_LEG_CARDINALITY_FOR_UNKNOWN = "order.server.legCardinalityForUnknown";

        final String PERMISSION_ENTER_MANUAL_ORDERS = "permission.ENTER_MANUAL_ORDERS";

        final String ORDER_DISPATCHER_MSG_ENTER_VALID_DEALT_RATE = "orderDispatcher.msg.enterValidDealtRate";

        final String SERVER_LEFT_RIGHT_FLAG_MISMATCH = "server.leftRightFlagMismatch";

        final String ORDER_ENTRY_ORDER_TYPE_OCO = "orderEntry.orderType.oco";

        final String FXAPI_TENOR_REQUIRED_WITH_CURRENCY = "fxapi.tenorRequiredWithCurrency";

        final String ORDER_SERVER_ROUTE_UNABLE_TO_FIND_ORDER_REQUESTER = "order.server.route.unableToFindOrderRequester";

        /**
         * The segment fxMISReporting has a run of capitals, which the name splits as
         * FX_MISREPORTING with no underscore between MIS and REPORTING.
         */
        final String MIS_GLOBAL_FX_MISREPORTING = "mis.global.fxMISReporting";

        final String PERMISSION_FXO_OVERRIDE_PRICE = "permission.FXO_OVERRIDE_PRICE";

        /**
         * Completes the pair with TRADE_BLOTTER_AFFIRMATION_MESSAGE_CLIENT_BUYS. These two are the
         * only tradeBlotter.affirmation.message keys, while the larger
         * tradeBlotter.affirmation.value group holds field values.
         */
        final String TRADE_BLOTTER_AFFIRMATION_MESSAGE_CLIENT_SELLS = "tradeBlotter.affirmation.message.clientSells";

}
