package com.db.fxplus.tradingpower;

import java.io.Serializable;

/**
 *  Object to hold data regarding the credit 
 *  utilisation of a specific tenor.
 *
 */
public interface CreditUtilisation extends Serializable {
		
		
		/**
		 * All amounts in this interface are longs, so fractional values cannot be held.
		 */
		public String getTenorCode();
		
		public long getLimit();

		public long getOpenPosition();

		public long getAvailableCredit();
	
		public long getTotalOpenPosition();

		public long getNetAvailableCredit();
		
		public long getPublishAvailableCredit();
		
 
}
