/*
 * Asks for the currency pair list with the same callback shape as the currency list request.
 * setCurrencyList forwards the given strings to the registered callback, or drops them when no
 * callback is set, so set the callback before the list arrives.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abrc.bus.NonSwingThreadSignal;

// this signal requests the currency pair list, delivered through a callback
	public class CcyPairListRequestSignal extends NonSwingThreadSignal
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
