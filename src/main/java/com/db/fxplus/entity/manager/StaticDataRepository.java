/*
 * Serves currency and currency-pair reference data either by code or as whole arrays, together
 * with the standard tenor ids and the NDF pair checks and dates. It does not extend EntityManager.
 * reload refreshes the data and is the only method here that declares EntityException.
 */
package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.CcyPairData;

import java.util.Date;

public interface StaticDataRepository {
	public CcyData getCcyData(String code) ;
	public CcyData[] getCcyData();
	public CcyPairData getCcyPairData(String code) ;
	public CcyPairData[] getCcyPairData();
	public void reload() throws EntityException ;
	public String[] getStandardTenorIds();
	public Date getNDFDate(String ccyPair, MaturityDate maturityDate) ;
	public String[] getNDFCcyPairs();
	public boolean isNDFCcyPair(String ccyPair);
}
