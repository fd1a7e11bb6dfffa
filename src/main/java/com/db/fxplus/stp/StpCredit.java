/*
 * Remote call-wrapper contract for setting and reading a client's trading-enabled flag; both calls
 * take fxMicrosAsInvalidCredit and may throw CallWrapperException.
 */
package com.db.fxplus.stp;

import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

public interface StpCredit extends CallWrapperRemote
{
	public void updateClientTradingEnabled(String clientId, boolean isTradingEnabled, boolean fxMicrosAsInvalidCredit)
				throws CallWrapperException;

	public boolean getClientTradingEnabled(String clientId, boolean fxMicrosAsInvalidCredit) throws CallWrapperException;
}
