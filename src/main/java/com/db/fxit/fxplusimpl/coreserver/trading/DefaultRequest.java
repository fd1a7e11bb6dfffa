/*
 * Holds the shared state of a trading request for concrete subclasses: the user, an optional
 * mediating user, the client, the trade date, the request time and references that tie it to other
 * trades. The first constructor stamps the current time and builds the request reference from the
 * user id and that time. The second takes both values as given, and the copy constructor delegates
 * to it, so a copy keeps the original reference and time. All three constructors reject a null
 * user id or client id. Mediation is tracked only by mediatingUserId being non-null, which drives
 * isMediated and getBookingUserId and is set or cleared by notifyUserMediating.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.coreserver.trading.Request;

import java.util.Date;

/**
 * A default implemetation of {@link Request}.
 *  
 */
public abstract class DefaultRequest implements Request {

    private String  requestRef;
    /**
     * Single-character source code; isExternalRequest tests it against 'C'.
     */
    private char    source;
    private String  userId;
    /**
     * Null means the request is not mediated; any non-null value makes isMediated true.
     */
    private String  mediatingUserId;
    private String  clientId;
    private Date    tradeDate;
    private Date    requestTime;
    private String  childTradeId;
	private String  clientRef;
	private String  comments;
	
    private static final long serialVersionUID = -3702901396235643505L;

    /**
     * Constructs a new Request stamped with the current time and a generated request reference.
     * 
     * @param source
     * @param userId
     * @param mediatingUserId
     * @param clientId
     * @param tradeDate
     * @param childTradeId
     * @param clientRef
     * @param comments
     */
    public DefaultRequest(char   source,
                          String userId,
                          String mediatingUserId,
                          String clientId,
                          Date   tradeDate,
                          String childTradeId,
						  String clientRef,
						  String comments) {

        this.source          = source;
        this.userId          = userId;
        this.mediatingUserId = mediatingUserId;
        this.clientId        = clientId;
        this.tradeDate       = tradeDate;
        // requestTime must be set before requestRef because the reference is built from it;
        // reversing the two lines would pass null to createRequestRef.
        this.requestTime     = new Date();
        this.requestRef      = FxPlusUtilities.createRequestRef(userId, requestTime);
        this.childTradeId    = childTradeId;
		this.clientRef		 = clientRef;
		this.comments	 	 = comments;

        // The checks run after every field is assigned, so a null userId or clientId still ends
        // construction with IllegalArgumentException and no object is returned.
        if (userId == null) {
            throw new IllegalArgumentException("UserId not supplied. Request cannot be created.");
        }

        if (clientId == null) {
            throw new IllegalArgumentException("ClientId not supplied. Request cannot be created.");
        }

    }

    /**
     * Constructs a DefaultRequest.
     *  
     * @param source
     * @param userId
     * @param mediatingUserId
     * @param clientId
     * @param tradeDate
     * @param requestTime
     * @param requestRef
     * @param childTradeId
     * @param clientRef
	 * @param comments
     */
    public DefaultRequest(char   source, 
                          String userId, 
                          String mediatingUserId, 
                          String clientId, 
                          Date   tradeDate, 
                          Date   requestTime, 
                          String requestRef, 
                          String childTradeId, 
						  String clientRef, 
						  String comments) {

        this.source          = source;
        this.userId          = userId;
        this.mediatingUserId = mediatingUserId;
        this.clientId        = clientId;
        this.tradeDate       = tradeDate;
        // requestTime and requestRef are stored as given rather than regenerated, which lets a
        // rebuilt or copied request keep its original identity.
        this.requestTime     = requestTime;
        this.requestRef      = requestRef;
        this.childTradeId    = childTradeId;
		this.clientRef		 = clientRef;
		this.comments	 	 = comments;

        if (userId == null) {
            throw new IllegalArgumentException("UserId not supplied. Request cannot be created.");
        }

        if (clientId == null) {
            throw new IllegalArgumentException("ClientId not supplied. Request cannot be created.");
        }
        
    }

	/**
	 * The source request's Date objects are passed on rather than copied, so both requests hold
	 * the same tradeDate and requestTime instances; a null userId or clientId in the source throws
	 * IllegalArgumentException.
	 */
	public DefaultRequest(Request request) {
		this(request.getSource(), request.getUserId(), request.getMediatingUserId(), request.getClientId(), request.getTradeDate(),
			 request.getRequestTime(), request.getRequestRef(), request.getChildTradeId(), request.getClientRef(), request.getComments());
	} 

	public String getRequestRef() {
		return requestRef;
	}

	public void setRequestRef(String requestRef) {
		this.requestRef = requestRef;
	}

	public char getSource() {
		return source;
	}

	/**
	 * indexOf on the one-character string returns 0 when source is 'C' and -1 otherwise, so this
	 * is true only for 'C'.
	 */
	public boolean isExternalRequest() {
		return "C".indexOf(source) >= 0;
	}
	
	public String getUserId() {
		return userId;
	}

	public String getMediatingUserId() {
		return mediatingUserId;
	}
	
	public boolean isMediated() {
		return mediatingUserId != null;
	}
	
	/**
	 * Example: userId "u1" with mediatingUserId "m1" returns "m1"; with mediatingUserId null it
	 * returns "u1".
	 */
	public String getBookingUserId() {
		return isMediated() ? mediatingUserId : userId;
	}
	
	public String getClientId() {
		return clientId;
	}

	public Date getTradeDate() {
		return tradeDate;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public String getChildTradeId() {
		return childTradeId;
	}
	
	public String getClientRef() {
		return clientRef;
	}
	
  	public void setClientRef(String clientRef) {
		this.clientRef = clientRef;
	}
  	
	public String getComments() {
		return comments;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}

    public void setTradeDate(Date value) {
        this.tradeDate = value;
    }
    
    public void setRequestTime(Date value) {
        this.requestTime = value;
    }
    
    public void setUserId(String value) {
        this.userId = value;
    }

	/**
	 * StringBuffer.append writes null fields as the text "null", so all ten fields always appear
	 * in the output.
	 */
	public String toString() {
		return new StringBuffer()
			.append("[DefaultRequest(")
			.append("requestRef="      ).append( requestRef                  ).append(",")
			.append("source="          ).append( source                      ).append(",")
			.append("userId="          ).append( userId                      ).append(",")
			.append("mediatingUserId=" ).append( mediatingUserId             ).append(",")
			.append("clientId="        ).append( clientId                    ).append(",")
			.append("tradeDate="       ).append( tradeDate                   ).append(",")
			.append("requestTime="     ).append( requestTime                 ).append(",")
			.append("childTradeId="    ).append( childTradeId                ).append(",")
			.append("clientRef="       ).append( clientRef                   ).append(",")
			.append("comments="        ).append( comments                    )
			.append(")]")
			.toString();
	}
	
    /**
     * Passing true copies the current userId into mediatingUserId, so isMediated becomes true
     * while getBookingUserId still returns the same id; false clears it and the request reads as
     * unmediated again.
     */
    public void notifyUserMediating(boolean status){
        if(status){
            this.mediatingUserId = this.userId;
        } else {
            this.mediatingUserId = null;
        }
    }
    
    /**
     * Only clientId changes; requestRef, which was derived from the user id and request time, is
     * left as it was.
     */
    public void setOnBehalfOf(String clientId){
        this.clientId = clientId;
    }
}
