/*
 * Asks for the currency code list as a NonSwingThreadSignal. The list passed to setCurrencyList is
 * forwarded to the callback set through setCallbackStrategy, or dropped if none is set, so
 * register the callback first.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abrc.bus.NonSwingThreadSignal;

// this signal requests the currency code list, delivered through a callback
public class CcyListRequestSignal extends NonSwingThreadSignal
{
	public interface CallBackStrategy
	{
		public void setCurrencyList (String[] currencies);
	}
	
	private CallBackStrategy callbackStrategy;

	public CallBackStrategy getCallbackStrategy ()
	{
		return callbackStrategy;
	}

	public void setCallbackStrategy (CallBackStrategy callbackStrategy)
	{
		this.callbackStrategy = callbackStrategy;
	}
	
	public void setCurrencyList (String[] currencies)
	{
		if (this.callbackStrategy != null)
			this.callbackStrategy.setCurrencyList (currencies);
	}
}
