/*
 * Turns an 11-field delimited string into a set of order-leg criteria, then applies those criteria
 * in three ways. getFilterValues writes them back in GUI form. getFilterAsSQLWhereClause builds an
 * SQL WHERE clause. isAcceptable tests an order and one of its legs in memory. In every path a
 * null criterion means no restriction. The SQL generators are chained: each one is told whether
 * the buffer already holds a condition, so the first emits WHERE and later ones emit AND. The
 * static legStatusMap turns a leg status code into the LEG_STATUS column values used in SQL.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.screen;

import com.db.fxit.fxplusimpl.orders.OrderUtilities;
import com.db.fxplus.orders.OrderColumnsAlias;
import com.db.fxplus.orders.lite.OrderLegLite;
import com.db.fxplus.orders.lite.OrderLite;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.TokenizedString;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class serves as a filter for order legs.
 *
 */
public class OrderLegFilter implements Serializable, OrderColumnsAlias {

    private static final long serialVersionUID = 1L;

    /**
     * SQL fragments carry their own padding spaces, so the generators can concatenate them without
     * adding separators.
     */
    private static final String SQL_WHERE = " WHERE ";
    private static final String SQL_AND = " AND ";
    private static final String SQL_EQUALS = " = ";
    private static final String SQL_IN = " IN ";
    private static final String ORACLE_SUBSTR = " substr( ";
    private static final String SQL_OR = "  OR ";
    private static final String SQL_OPENBRACKET = " ( ";
    private static final String SQL_CLOSEBRACKET = " ) ";

    /**
     * Null means any pair; otherwise the allowed pairs, matched by equality in isAcceptable and by
     * IN in SQL.
     */
    private String[] ccyPair = null;
    private String ccy = null;
    private String assignedBy = null;
    private String executedBy = null;
    private String watchedBy = null;
    private String acceptedBy = null;
    private String clientId = null;
    private String displayStatus = null;
    private String orderTypeString = null;
    /**
     * Neither the constructor nor init sets this; only setClientType does, and only the SQL path
     * reads it.
     */
    private String clientType = null;
    /**
     * Numeric leg status code kept as its decimal string, which is also the key form used by
     * legStatusMap.
     */
    private String legStatus = null;
    private String legType = null;
    private String originatorId = null;
    /**
     * Numeric match-type code as a decimal string; getFilterValues and getMatchTypeForSQL parse it
     * with Integer.parseInt, so it must hold an integer.
     */
    private String watchMode = null;
    /**
     * getFilterValues reads only its first character, and isAcceptable compares it to
     * String.valueOf of the leg's buy/sell value.
     */
    private String buySell = null;

    // Number of parameters passed from JavaScript
    private static int numFilterTokens = 11;

    /**
     * Stands in for an absent criterion in getFilterValues so that every field keeps its position
     * in the output.
     */
    private static final String NO_VALUE = "";

    /**
     * Filled once by the static block at the end of the class and read only by
     * getFilterAsSQLWhereClause.
     */
    private static Hashtable legStatusMap = new Hashtable();

    /**
     * Constructor
     */
    public OrderLegFilter() {
    }

    /**
     * Initialize filter from a delimited parameter string.
     * Returns null if the number of parameters is wrong.
     */
    public static OrderLegFilter init(String str, String delimiters) {
    	Log log = LogFactory.getLog(OrderLegFilter.class);
        // Only the first delimiter character separates the fields; the second one splits currency
        // pairs inside the third field, so delimiters needs at least two characters when the count
        // matches.
        StringTokenizer st = new StringTokenizer(str,
                delimiters.substring(0, 1));

        // StringTokenizer skips empty tokens, so each of the 11 fields must be non-empty to be
        // counted at all.
        if (st.countTokens() != numFilterTokens) {
            log.error("Incorrect number of parameters passed from JavaScript "+st.countTokens() + " passed, while "+numFilterTokens+" expected ");
        } else {
            // The order of nextToken calls fixes the field layout: order type, leg type, currency
            // pairs, currency, client, originator, accepted by, match type, leg status, buy/sell,
            // watched by. getFilterValues writes the fields back in this same order.
            String orderTypeString = createFilter(OrderUtilities.getOrderTypeStringFromGuiString(st.nextToken()));
            String legType = createFilter(st.nextToken());
            String[] ccyPair = createMultiFilter(st.nextToken(), delimiters.substring(1, 2));
            String ccy = createFilter(st.nextToken());
            // Free-text fields are trimmed and upper-cased, so the later exact comparisons only
            // match upper-case stored values.
            String clientId = createFreeTextFilter(st.nextToken());
            String originatorId = createFreeTextFilter(st.nextToken());
            String acceptedBy = createFreeTextFilter(st.nextToken());
            // The GUI string is converted to a code and then to text; createFilter turns a
            // converted "-1" into null, so that selection places no restriction.
            String watchMode = createFilter(String.valueOf(OrderUtilities.getMatchTypeFromGuiString(st.nextToken())));
            String legStatus = createFilter(String.valueOf(OrderUtilities.getLegStatusFromGuiString(st.nextToken())));
            String buySell = createFilter(String.valueOf(OrderUtilities.getFilterBuySellFromGuiString(st.nextToken())));
            String watchedBy = createFreeTextFilter(st.nextToken());
            // Assigned-by, executed-by and display status are never part of the GUI string, so
            // they stay null here; note that the constructor takes its arguments in a different
            // order from the tokens.
            OrderLegFilter filter = new OrderLegFilter(
                    ccyPair,
                    null,
                    null,
                    watchedBy,
                    acceptedBy,
                    clientId,
                    null,
                    legStatus,
                    orderTypeString,
                    legType,
                    originatorId,
                    watchMode,
                    buySell,
                    ccy);
            return filter;
        }
        // Reached only after the count mismatch has been logged, so callers must handle a null
        // filter.
        return null;
    }

    /**
     * Constructor
     *
     */
    public OrderLegFilter(String ccyPair[],
            String assignedBy,
            String executedBy,
            String watchedBy,
            String acceptedBy,
            String clientId,
            String displayStatus,
            String legStatus,
            String orderTypeString,
            String legType,
            String originatorId,
            String watchMode,
            String buySell,
            String ccy
    ) {
        // The array is kept by reference, so later changes to the caller's array change this
        // filter.
        this.ccyPair = ccyPair;
        this.assignedBy = assignedBy;
        this.executedBy = executedBy;
        this.watchedBy = watchedBy;
        this.acceptedBy = acceptedBy;
        this.clientId = clientId;
        this.displayStatus = displayStatus;
        this.orderTypeString = orderTypeString;
        this.legStatus = legStatus;
        this.legType = legType;
        this.originatorId = originatorId;
        this.watchMode = watchMode;
        this.buySell = buySell;
        this.ccy = ccy;
    }

    /**
     * Reverses init: each criterion is converted back to its GUI string, an absent one becomes
     * NO_VALUE, and the results are joined with '~' in the order init reads them.
     */
    public TokenizedString getFilterValues() {
        String ordTypeGuiString = isNull(getOrderTypeString()) ? NO_VALUE
                : OrderUtilities.getGuiStringFromOrderTypeString(
                        getOrderTypeString());
        String ccyPairGuiString = createMultiFilterString(getCcyPair());
        String ccy = isNull(getCcy()) ? NO_VALUE : getCcy();
        String legType = isNull(getLegType()) ? NO_VALUE
                : OrderUtilities.getGuiStringFromLegTypeString(getLegType());
        String clientId = isNull(getClientId()) ? NO_VALUE : getClientId();
        String originatorId = isNull(getOriginatorId()) ? NO_VALUE
                : getOriginatorId();
        String acceptedBy = isNull(getAcceptedBy()) ? NO_VALUE : getAcceptedBy();
        // Parses the stored code, so the value must be an integer string or a
        // NumberFormatException is thrown.
        String watchMode = isNull(getWatchMode()) ? NO_VALUE
                : OrderUtilities.getGuiStringFromMatchType(
                        Integer.parseInt(getWatchMode()));
        String legStatusGuiString = isNull(getLegStatus()) ? NO_VALUE
                : OrderUtilities.getGuiStringFromLegStatus(
                        Integer.parseInt(getLegStatus()));
        // Only the first character of the stored value is passed to the conversion.
        String buySellGuiString = isNull(getBuySell()) ? NO_VALUE
                : OrderUtilities.getGuiStringBuySell(getBuySell().charAt(0));
        String watchedBy = isNull(getWatchedBy()) ? NO_VALUE : getWatchedBy();

        String values[] = new String[] {
                ordTypeGuiString,
                legType,
                ccyPairGuiString,
                ccy,
                clientId,
                originatorId,
                acceptedBy,
                watchMode,
                legStatusGuiString,
                buySellGuiString,
                watchedBy,};
        return new TokenizedString(values, '~');
    }

    /**
     * Each generator returns an empty string when its criterion is absent, and shouldUseAndNext on
     * the text so far picks WHERE or AND. With no criteria set the result is empty. For example,
     * ccyPair {"EURUSD"} and clientId "AB" give " WHERE CCY_PAIR IN ('EURUSD') AND CLIENT_ID like
     * 'AB%'".
     */
    public String getFilterAsSQLWhereClause() {

        StringBuffer sqlStringBuffer = new StringBuffer();

        // Passes false because this is always the first condition, so it can only start with
        // WHERE.
        sqlStringBuffer.append(
                 generateWhereClauseForColumnMultiValues(
                        "CCY_PAIR",
                        getCcyPair(), false));

        // The single currency matches either half of the pair, so it is combined with any pair
        // list by AND.
        sqlStringBuffer.append(
                generateWhereForSingleCcyInCcyPair(
                        "CCY_PAIR",
                        getCcy(),
                        shouldUseAndNext(sqlStringBuffer.toString())));

        // The like flag makes this and the following string columns prefix matches in SQL, while
        // isAcceptable compares most of them for exact equality.
        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "ASSIGNED_BY",
                        getAssignedBy(), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));

        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "EXECUTED_BY",
                        getExecutedBy(), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));

        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "WATCHED_BY",
                        getWatchedBy(), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));

        // clientType decides which accepted-by column is filtered; only the value "EUC" selects
        // the EUC column.
        if (clientType != null && clientType.equals("EUC")) {
            sqlStringBuffer.append(
                    generateWhereClauseForColumn(
                            "EUC_ACCEPTED_BY",
                            getAcceptedBy(), true,
                            shouldUseAndNext(sqlStringBuffer.toString())));
        } else {
            sqlStringBuffer.append(
                    generateWhereClauseForColumn(
                            "ACCEPTED_BY",
                            getAcceptedBy(), true,
                            shouldUseAndNext(sqlStringBuffer.toString())));
        }
        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "CLIENT_ID",
                        getClientId(), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));

        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "ORDER_TYPE",
                        getOrderTypeString(), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));

        // The leg status code is looked up in legStatusMap, and the String[] cast selects the
        // array overload. Code "2" gives " ( LEG_STATUS = 'C'  OR LEG_STATUS = 'AC' ) ", while a
        // code missing from the map gives null and adds no condition.
        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "LEG_STATUS",
                        getLegStatus()==null?null:(String []) legStatusMap.get(getLegStatus()), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));
        
        // The stored leg type is a GUI string, so it is converted to its code before it reaches
        // the column.
        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "ORDER_LEG_TYPE",
                        getLegTypeForSQL(), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));

        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "ORIGINATOR_ID",
                        getOriginatorId(), true,
                        shouldUseAndNext(sqlStringBuffer.toString())));

        // The numeric match code is turned into the string form held in MATCH_TYPE.
        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "MATCH_TYPE",
                        getMatchTypeForSQL(), true,            
                        shouldUseAndNext(sqlStringBuffer.toString())));
         
        // Buy/sell is written as stored, with no conversion.
        sqlStringBuffer.append(
                generateWhereClauseForColumn(
                        "BUY_SELL",
                        getBuySell(), true,            
                        shouldUseAndNext(sqlStringBuffer.toString())));                 
        
        return sqlStringBuffer.toString();
    }

    /**
     * Returns the leg-type code as text, or null when no leg type is set so that the column is
     * skipped.
     */
    private String getLegTypeForSQL() {

        if (getLegType() != null) {
            return String.valueOf(OrderUtilities.getLegTypeFromGuiString(
                    getLegType()));
        }

        return null;
    }

    private String getLegStatusForSQL() {

        if (getLegStatus() != null) {
            return OrderUtilities.getLegStatusString(Integer.parseInt(
                    getLegStatus()));
        }

        return null;
    }

    /**
     * Returns null when no watch mode is set, which skips the MATCH_TYPE condition.
     */
    private String getMatchTypeForSQL() {

        if (getWatchMode() != null) {
            return OrderUtilities.getMatchTypeString(Integer.parseInt(
                    getWatchMode()));
        }

        return null;
    }

    /**
     * A non-empty buffer means a condition has already been written, so the next one must be
     * joined with AND rather than open with WHERE.
     */
    private static boolean shouldUseAndNext(String sqlString) {
        if (sqlString.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Doubles single quotes so a value cannot break out of an SQL string literal.
     */
    private static String escapeQuotes(String str) {
        return str == null ? null : str.replace("'", "''");
    }

    /**
     * Escapes and then quotes the value, so O'NEIL becomes 'O''NEIL'.
     */
    private static String encloseInSingleQuotes(String str){
        return new StringBuffer().append("'").append(escapeQuotes(str)).append("'").toString();
    }

    /**
     * Return a condition like (substr(column,1,3) = ccy OR substr(column,4,3) = ccy)
     * @param column
     * @param ccy
     * @param next
     */
    private static String generateWhereForSingleCcyInCcyPair(String column, String ccy, boolean next) {
        StringBuffer whereClause = new StringBuffer();
        // Only a value of exactly three characters adds a condition; any other length gives an
        // empty string.
        if (ccy != null && ccy.length() == 3) {
            // The condition tests the first three characters of the column and then the three
            // starting at position 4, so "USD" matches both "USDJPY" and "EURUSD".
            whereClause.append(next ? SQL_AND : SQL_WHERE);

            whereClause.append("(");

            whereClause.append(ORACLE_SUBSTR);
            whereClause.append(column);

            whereClause.append(",1,3)");

            whereClause.append(SQL_EQUALS);
            whereClause.append(encloseInSingleQuotes(ccy));      
            
            whereClause.append(SQL_OR);        
            
            whereClause.append(ORACLE_SUBSTR);
            whereClause.append(column);

            whereClause.append(",4,3)");

            whereClause.append(SQL_EQUALS);
            whereClause.append(encloseInSingleQuotes(ccy));         
            
            whereClause.append(")");
            
        }

        return whereClause.toString();

    }

    /**
     * @param column
     * @param value
     */
    private static String generateWhereClauseForColumn(
            String column,
            String value, boolean like,
            boolean next) {

        StringBuffer whereClause = new StringBuffer();

        // A null or empty value produces an empty string, so the caller's AND/WHERE state stays
        // unchanged.
        if (value != null && value.length() > 0) {
            whereClause.append(next ? SQL_AND : SQL_WHERE);
            // With like set this is a prefix pattern, so ASSIGNED_BY with "JS" after an earlier
            // condition becomes " AND ASSIGNED_BY like 'JS%'"; without it the value is compared
            // with = and no quotes.
            whereClause.append(column).append(like ? " like " : SQL_EQUALS).append(like ? "'" : "")
                    .append(escapeQuotes(value)).append(like ? "%'" : "");
            next = true;
        }

        return whereClause.toString();

    }

    /**
     * Return true if values is null, has no elements or has a null or empty element
     * @param values
     */
    private static boolean isValueEmpty(String[] values) {
        //Should be not null
        if (null == values) {
            return true;
        }

        //Should have some value in array
        if (values.length == 0) {
            return true;
        }

        //Every value should be not null and have not empty length
        for (int i = 0; i < values.length; i++) {
            // One null or empty element is enough to treat the whole array as empty, so no
            // condition is generated.
            if (null == values[i]) {
                return true;
            }

            if (values[i].length() == 0) {
                return true;
            }
        }

        //Return false if everything ok
        return false;
    }

    /**
     * Builds a bracketed OR group with one equality per value; the quote flag wraps each value in
     * single quotes.
     */
    private static String generateWhereClauseForColumn(
            String column,
            String[] values, boolean quote,
            boolean next) {

        StringBuffer whereClause = new StringBuffer();

        if (!isValueEmpty(values)) {
            whereClause.append(next ? SQL_AND : SQL_WHERE);
            
            whereClause.append(SQL_OPENBRACKET);            
            
            for (int i = 0; i < values.length; i++) {
                whereClause.append(column)
			    .append(SQL_EQUALS)
			    .append(quote?"'":"")
			    .append(escapeQuotes(values[i]))
			    .append(quote?"'":"");

                // OR goes between terms only, never after the last one.
                if (i + 1 != values.length) {
                    whereClause.append(SQL_OR);
                }

                next = true;
            }

            whereClause.append(SQL_CLOSEBRACKET);
        }

        return whereClause.toString();

    }
    /**
     * @param column
     * @param values
     */
    private static String generateWhereClauseForColumnMultiValues(
            String column,
            String[] values,
            boolean next) {

        StringBuffer whereClause = new StringBuffer();
        
        // A null or empty array gives an empty string; the elements themselves are not checked
        // here.
        if ((values != null) && (values!=null) && (values.length > 0) ) {
            
            StringBuffer  valuesStrbuf=new StringBuffer();
            int len=values.length;
            // Values are quoted and separated by commas, so {"EURUSD","GBPUSD"} becomes CCY_PAIR
            // IN ('EURUSD','GBPUSD').
            for (int i=0;i<len;i++) {
               
                if(i<(len-1))
                {
                  valuesStrbuf.append("'").append(escapeQuotes(values[i])).append("',");  
                }
                else
                {
                  valuesStrbuf.append("'").append(escapeQuotes(values[i])).append("'");    
                }
            }
            whereClause.append(next ? SQL_AND : SQL_WHERE);
            whereClause.append(column).append(SQL_IN).append("(").append(valuesStrbuf.toString()).append(")");
            next = true;

        }

        return whereClause.toString();

    }


    /**
     * Status code 2 also accepts legs with status 4, in the same way that legStatusMap sends code
     * 2 to both "C" and "AC" in SQL.
     */
    private boolean checkLegStatusValue(String legStatusString){
        if (this.legStatus == null){
            return true;
        }

        if(this.legStatus.equals(String.valueOf(2))){
            return (this.legStatus.equals(legStatusString) ||
                    legStatusString.equals(String.valueOf(4)));
        }

        return (this.legStatus.equals(legStatusString));
    }

 /**
     * Return true if order and leg match every criterion set in this filter
     *
     * @param order
     * @param orderLeg
     */
    public boolean isAcceptable(OrderLite order, OrderLegLite orderLeg) {
    	
        // All criteria are combined with short-circuit AND, and a null criterion passes. The leg's
        // type code is converted to a GUI string because the legType field holds the GUI form.
        // watchedBy is a prefix test and ccy is a substring test; the rest are exact and
        // case-sensitive. clientType plays no part here.
        boolean isTrue = checkValue(ccyPair, orderLeg.getCcyPair()) &&
        		checkContainedIn(ccy, orderLeg.getCcyPair()) &&
                checkValue(assignedBy, order.getAssignedBy()) &&
                checkValue(executedBy, orderLeg.getExecutedBy()) &&
                checkStartWithValue(watchedBy, orderLeg.getWatchedBy()) &&
                checkValue(acceptedBy, order.getAcceptedBy()) &&
                checkValue(clientId, order.getClientId()) &&
                checkValue(displayStatus, orderLeg.getDisplayStatus()) &&
                checkValue(legType, OrderUtilities.getGuiStringFromLegType(orderLeg.getLegType())) &&
                checkValue(originatorId, order.getOriginatorId()) &&      
                checkValue(watchMode, String.valueOf(order.getMatchType())) &&
                checkLegStatusValue(String.valueOf(orderLeg.getLegStatus())) &&
                checkValue(orderTypeString, order.getOrderTypeString()) &&
                checkValue(buySell, String.valueOf(orderLeg.getBuySell()));

        return isTrue;
    }

    /**
     * Creates a filter in the form of a String array. The array is created if the parameter
     * is not null or empty.
     *
     * @param criteria
     * @param delimiter
     */

    private static String[] createMultiFilter(String criteria, String delimiter) {
        String[] tokens = null;

        // A null or blank criterion yields null, which means no restriction.
        if (criteria != null && criteria.trim().length() > 0) {
            StringTokenizer strTokens = new StringTokenizer(criteria, delimiter);

            // countTokens is zero when the text consists only of delimiters, and then the whole
            // text is kept as the single element; "EURUSD,GBPUSD" split on "," gives two elements.
            if (strTokens.countTokens() > 0) {
                tokens = new String[strTokens.countTokens()];
                int index = 0;
                while (strTokens.hasMoreTokens()) {
                    tokens[index++] = strTokens.nextToken();
                }
            } else {
                tokens = new String[] {criteria};
            }
        }
        return tokens;
    }

    /**
     * Creates a String concatenation of multiple tokens.
     *
     * @param criteria
     */
    private static String createMultiFilterString(String criteria[]) {
        String filterString = null;
        if (isNull(criteria)) {
            filterString = NO_VALUE;
        }
        else {
            StringBuffer sb = new StringBuffer();
            int len = criteria.length;
            for (int i = 0; i < len; i++) {
                sb.append(criteria[i]);
                if (i != (len - 1)) {
                    sb.append('\u00AC');
                }
            }
            filterString = sb.toString();
        }
        return filterString;
    }

    /**
     * An empty array counts as null here, in the same way as a null array.
     */
    private static boolean isNull(String[] criteria){
        boolean isNull = true;
        if (criteria != null && criteria.length>0) {
            isNull = false;
        }
        return isNull;
    }

    /**
     * Only null counts; an empty string is treated as a value.
     */
    private static boolean isNull(String criteria){
        boolean isNull = true;
        if (criteria != null) {
            isNull = false;
        }
        return isNull;
    }

    /**
     * Checks whether an requestedValue is one of the possible values.
     *
     * @param possibleValues
     * @param requestedValue
     */
    private static boolean checkValue(String[] possibleValues, String requestedValue) {

        // Null accepts everything, but a non-null empty array accepts nothing because the loop
        // never finds a match.
        if (possibleValues == null) {
            return true;
        }

        for (int i = 0, len = possibleValues.length; i < len; i++) {
            // Each element must be non-null, since equals is called on it.
            if (possibleValues[i].equals(requestedValue)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkContainedIn(String requestedValue, String testedValue) {

        // An empty value on either side is treated as no restriction, so a leg without a pair
        // passes a currency criterion.
        if (requestedValue == null || "".equals(requestedValue) || testedValue == null || "".equals(testedValue)) {
            return true;
        }

        // Substring test: "USD" matches "EURUSD" and "USDJPY" alike.
        return testedValue.indexOf(requestedValue) != -1;
    }
    
    /**
     * Checks whether a testedValue starts with the requestedValue.
     *
     * @param requestedValue
     * @param testedValue
     */
    private static boolean checkStartWithValue(String requestedValue, String testedValue) {
        if (requestedValue == null) {
            return true;
        }
        // When a criterion is set, a leg with a null value is rejected.
        return testedValue != null && testedValue.startsWith(requestedValue);
    }

    /**
     * Checks whether a testedValue is the same as the requestedValue.
     *
     * @param requestedValue
     * @param testedValue
     */
    private static boolean checkValue(String requestedValue, String testedValue) {

        if (requestedValue == null) {
            return true;
        }

        // An exact, case-sensitive match; a null tested value fails whenever a criterion is set.
        return requestedValue.equals(testedValue);
    }

    /**
     * Null, blank, "-1" and a single NUL character all mean no selection and give null; any other
     * value is returned trimmed, so " 3 " becomes "3".
     */
    private static String createFilter(String criteria) {
        String filterString = null;
        if (criteria != null &&
                criteria.trim().length() > 0 &&
                !criteria.equals("-1") &&
                !criteria.equals(String.valueOf((char) 0))) {
                filterString = criteria.trim();
        }

        return filterString;
    }

    /**
     * After the createFilter rules, the value is upper-cased, so " ab " becomes "AB".
     */
    private static String createFreeTextFilter(String criteria){
        String res = createFilter(criteria);
        if(!isNull(res)){
            res = res.toUpperCase();
        }

        return res;
    }

    /**
     * Prints filter in a readable format for debugging purposes.
     */
    public String toString() {
        // Lists only the fields from ccyPair to orderTypeString, as a debugging aid.
        StringBuffer retVal = new StringBuffer(25);

        retVal.append("OrderLegFilter "); 
            retVal.append("ccyPair=[");
            retVal.append(ccyPair);
            retVal.append("], "); 

            retVal.append("ccy=[");
            retVal.append(ccy);
            retVal.append("], ");            
            
            retVal.append("assignedBy=[");
            retVal.append(assignedBy);
            retVal.append("], "); 

            retVal.append("executedBy=[");
            retVal.append(executedBy);
            retVal.append("], "); 

            retVal.append("watchedBy=[");
            retVal.append(watchedBy);
            retVal.append("], "); 

            retVal.append("acceptedBy=[");
            retVal.append(acceptedBy);
            retVal.append("], "); 

            retVal.append("clientId=[");
            retVal.append(clientId);
            retVal.append("], "); 

            retVal.append("displayStatus=[");
            retVal.append(displayStatus);
            retVal.append("], "); 

            retVal.append("orderTypeString=[");
            retVal.append(orderTypeString);
            retVal.append("]"); 

        return retVal.toString();
    }

    /**
     * @param ccyPair the ccyPair to set
     */
    public void setCcyPair(String[] ccyPair) {
        // Stores the caller's array by reference.
        this.ccyPair = ccyPair;
    }

    /**
     * @return the ccy
     */
    public String getCcy() {
        return ccy;
    }

    /**
     * @param assignedBy the assignedBy to set
     */
    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    /**
     * @param executedBy the executedBy to set
     */
    public void setExecutedBy(String executedBy) {
        this.executedBy = executedBy;
    }

    /**
     * @param watchedBy the watchedBy to set
     */
    public void setWatchedBy(String watchedBy) {
        this.watchedBy = watchedBy;
    }

    /**
     * @param acceptedBy the acceptedBy to set
     */
    public void setAcceptedBy(String acceptedBy) {
        this.acceptedBy = acceptedBy;
    }

    /**
     * @param clientId the client id to set
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * @param displayStatus the displayStatus to set
     */
    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    /**
     * @param orderTypeString the orderTypeString to set
     */
    public void setOrderTypeString(String orderTypeString) {
        this.orderTypeString = orderTypeString;
    }

    /**
     * @param clientType the clientType to set
     */
    public void setClientType(String clientType){
        // The only way to set clientType; the value "EUC" switches the SQL accepted-by column.
        this.clientType = clientType;
    }

    // Leg status code -> LEG_STATUS column values
    static
	{
		// Keys are decimal strings so that the string-valued legStatus can be used directly as a
		// key; code 2 maps to two column values, every other code to one.
		legStatusMap.put(String.valueOf(0),new String[]{"N"});
		legStatusMap.put(String.valueOf(1),new String[]{"M"});
		legStatusMap.put(String.valueOf(2),new String[]{"C","AC"});
		legStatusMap.put(String.valueOf(3),new String[]{"E"});
        legStatusMap.put(String.valueOf(4),new String[]{"AC"});
        legStatusMap.put(String.valueOf(5),new String[]{"AE"});
	}

   /**
     * @return the legType
     */
    public String getLegType() {
        return legType;
    }

    /**
     * @return the originatorId
     */
    public String getOriginatorId() {
        return originatorId;
    }

    /**
     * @return the watchMode
     */
    public String getWatchMode() {
        return watchMode;
    }

    /**
     * @return the legStatus
     */
    public String getLegStatus() {
        return legStatus;
    }

    /**
     * @return the buySell
     */
    public String getBuySell() {
        return buySell;
    }

    /**
     * @return the watchedBy
     */
    public String getWatchedBy() {
        return watchedBy;
    }

	public String getAcceptedBy() {
		return acceptedBy;
	}

	public String getAssignedBy() {
		return assignedBy;
	}

	/**
	 * Returns the internal array itself, so changes made through it alter this filter.
	 */
	public String[] getCcyPair() {
		return ccyPair;
	}

	public String getClientId() {
		return clientId;
	}

	public String getDisplayStatus() {
		return displayStatus;
	}

	public String getExecutedBy() {
		return executedBy;
	}

	public String getOrderTypeString() {
		return orderTypeString;
	}


}
