/*
 * Carries a PR together with the requesting client and user IDs, plus a flag for the outcome of a
 * credit check. The flag stays false until setCreditCheckPassed is called.
 */
package com.db.abfx.cash.client.command;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class CheckRfsCreditCommand extends AbstractServerCommand
{
	private static final long serialVersionUID = 1L;

	private PR priceRequest;
	private String requesterClientId,
                   requesterUserId;

	/**
	 * Holds the check result rather than an input: it is false on a new command and is not
	 * included in formatArguments.
	 */
	private boolean isCreditCheckPassed;

	@Override
	public String formatArguments()
    {
		// Only the three inputs are listed; the credit-check result is left out of this text.
		Stringifier str = new Stringifier(this);
		str.add("price request", priceRequest);
		str.add("user id", requesterUserId);
		str.add("client id", requesterClientId);
		return str.toString();
    }

	public void setPriceRequest(PR priceRequest) {
        this.priceRequest = priceRequest;
    }

	public PR getPriceRequest() {
        return this.priceRequest;
	}

	public void setRequesterClientId(String requesterClientId) {
        this.requesterClientId = requesterClientId;
    }

    public String getRequesterClientId() {
        return this.requesterClientId;
    }

    public void setRequesterUserId(String requesterUserId) {
        this.requesterUserId = requesterUserId;
    }

    public String getRequesterUserId() {
        return this.requesterUserId;
    }

    public void setCreditCheckPassed(boolean isCreditCheckPassed) {
        this.isCreditCheckPassed = isCreditCheckPassed;
    }

    public boolean isCreditCheckPassed() {
        return this.isCreditCheckPassed;
    }
}
