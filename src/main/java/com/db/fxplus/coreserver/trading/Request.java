/*
 * Serializable contract for a booking request, extended by the aggregation, cancellation, manual
 * and modification requests. It carries a one-character source code from the constants below,
 * user, mediating and booking user ids, client data, timestamps and a trade action. It is mutable:
 * setters stamp the trade date, request time, reference, client ref, comments, mediation state and
 * on-behalf-of user.
 */
package com.db.fxplus.coreserver.trading;

import java.io.Serializable;
import java.util.Date;

/**
 * A Request that contains Trades to be booked
 */

public interface Request extends Serializable {

    public final static char ORDER_SOURCE       = 'O';
    public final static char CLIENT_SOURCE      = 'C';
    /**
     * Built by string concatenation of the char, so it holds just the CLIENT_SOURCE letter; no
     * other source code appears in it.
     */
    public final static String externalRequestSourceList = CLIENT_SOURCE + "";
    public final static char OPTIONS_SOURCE		= 'P';
    public final static char DBPM_SOURCE		= 'D';
    public final static char HEDGE_SOURCE		= 'H';
    public final static char FAST_ORDER_SOURCE	= 'F';
    public final static char UPLOAD_SOURCE		= 'U';
    
    public String getRequestRef();
    public char getSource();
    public boolean isExternalRequest();
    
    public String getUserId();
    public String getMediatingUserId();
    public boolean isMediated();
    public String getBookingUserId();
    public String getClientId();

    public Date getTradeDate();
    public Date getRequestTime();

    public String getChildTradeId();
    
    public String getClientRef();
    public void	  setClientRef(String clientRef);

    public String getComments();

    public boolean isManualInput();

    public char getTradeAction();
    
    public void setTradeDate(Date tradeDate);
    public void setRequestTime(Date requestTime);
    
    public void setRequestRef(String requestRef);
    
    public void notifyUserMediating(boolean userMediating);
    public void setOnBehalfOf(String onBehalfOfUser);
    
    public void setComments(String comments);

}
