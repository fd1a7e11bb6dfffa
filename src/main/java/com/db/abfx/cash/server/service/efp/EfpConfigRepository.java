/*
 * Declares loading, reading, bulk writing and deleting of efp configurations, plus a check of
 * whether a currency pair is efp.
 */
package com.db.abfx.cash.server.service.efp;

import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.tradingplus.common.domain.CcyPair;

public interface EfpConfigRepository {
	
    /**
     * Loads the efp configurations. 
     */
    void loadEfpConfigs();
    
    EfpConfig[] findAllEfpConfigs();
    
    void writeAllEfpConfigs(EfpConfig[] efpConfigs);
    
    void deleteAllEfpConfigs();
    
    boolean isEfp(CcyPair ccyPair);
}
