/*
 * Supplies in-memory currency and currency-pair static data through the StaticDataRepository
 * interface, filled from Avalon configuration by configure. configure reads "currencypair"
 * children into pairDataByName and "currency" children into ccyByName, and also puts each currency
 * whose ndf flag is set into ndfByName. The data lookups then read only these maps, so configure
 * has to run first or they find nothing. Lifecycle methods do nothing, isRunning always reports
 * true, and several queries throw UnsupportedOperationException.
 */
package com.db.fxit.fxplusimpl.entity.manager;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.manager.StaticDataRepository;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.tradingplus.common.system.StateChangeListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class StaticDataRepositoryMock implements StaticDataRepository, Configurable {
    private Map pairDataByName = new HashMap();
    private Map ccyByName = new HashMap();
    /**
     * Holds the same DefaultCcyData objects as ccyByName, but only those whose ndf attribute was
     * true.
     */
    private Map ndfByName = new HashMap();
    
    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] children = configuration.getChildren("currencypair");
        for (int i = 0; i < children.length; i++) {
            String name = children[i].getAttribute("name");

            // Each attribute is cast to byte, so a value outside -128..127 wraps; for example, 200
            // becomes -56.
            byte spotticksize = (byte) children[i].getAttributeAsInteger("spotticksize");
            byte spotdecimals = (byte) children[i].getAttributeAsInteger("spotdecimals");

            byte pointsticksize = (byte) children[i].getAttributeAsInteger("pointsticksize");
            byte pointsdecimals = (byte) children[i].getAttributeAsInteger("pointsdecimals");

            DefaultCcyPairData pairData = new DefaultCcyPairData(name, spotticksize,
                    spotdecimals, pointsticksize, pointsdecimals);
            pairDataByName.put(name, pairData);
        }

        children = configuration.getChildren("currency");
        // Returning here skips only the currency section; pair data read above stays stored.
        if (children == null) {
            return ;
        }
        
        for (int i = 0; i < children.length; i++) {
            String name = children[i].getAttribute("name");
            int decimals = children[i].getAttributeAsInteger("decimals");
            
            boolean ndf = children[i].getAttributeAsBoolean("ndf");

            DefaultCcyData ccyData = new DefaultCcyData(name, decimals, false, ndf, 2, false, new Date[0]);
            ccyByName.put(name, ccyData);
            
            if (ndf) {
                // An NDF currency is stored in both maps, so getCcyData and isNDFCcyPair see the
                // same object.
                ndfByName.put(name, ccyData);
            }
        }
    }
    
    public Vector getAllCcyPairsExcludingNDFs() {
        throw new UnsupportedOperationException();
    }

    /**
     * An unknown currency raises a RuntimeException rather than returning null, and so does
     * getCcyPairData for an unknown pair.
     */
    public CcyData getCcyData(String ccy) {
        CcyData ccyData = (CcyData) ccyByName.get(ccy);
        if (ccyData == null) {
            throw new RuntimeException("No ccy data for " + ccy);
        }
        return ccyData;
    }

    public CcyData[] getCcyData() {
        return (CcyData[]) ccyByName.values().toArray(new CcyData[0]);
    }

    public CcyPairData getCcyPairData(String name) {
        CcyPairData pairData = (CcyPairData) pairDataByName.get(name);
        if (pairData == null) {
            throw new RuntimeException("No pair data for " + name);
        }
        return pairData;
    }

    public CcyPairData[] getCcyPairData() {
        // The array is sized to the map, so toArray fills it directly.
        return (CcyPairData[]) pairDataByName.values().toArray(new CcyPairData[pairDataByName.size()]);
    }

    public void reload() throws EntityException {
        
    }

    public String[] getStandardTenorIds() {
        return new String[] {"SPOT", "1M"};
    }

    public String[] getInclusiveRangeOfStandardTenorIds(String tenorId1,
            String tenorId2) throws IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    public Date getNDFDate(String ccyPairName, MaturityDate maturity) {
        throw new UnsupportedOperationException();
    }

    public Date getNDFDate(String ccyPairName, String standardTenorId) {
        throw new UnsupportedOperationException();
    }

    /**
     * The result is the keys of ndfByName, which are the configured currency names.
     */
    public String[] getNDFCcyPairs() {
        return (String[]) ndfByName.keySet().toArray(new String[0]);
    }

    public boolean isNDFCcyPair(String name) {
        // Splits the name after three characters; for "USDINR" it checks "USD" and "INR", and the
        // result is true if either is an NDF currency. A name shorter than three characters throws
        // StringIndexOutOfBoundsException.
        return ndfByName.containsKey(name.substring(0,3)) || ndfByName.containsKey(name.substring(3));
    }

    public void init() throws Exception {
        
    }

    public void start() throws Exception {
        
    }

    public void shutdown() {
        
    }

    /**
     * Always true, because init, start and shutdown change no state.
     */
    public boolean isRunning() {
        return true;
    }

    public void addStateChangeListener(StateChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    public void removeStateChangeListener(StateChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    public String getId() {
        return "MOCK_STATIC_DATA";
    }

	/* (non Javadoc)
	 * @see com.db.fxplus.entity.manager.StaticDataRepository#isCommoditiesCcyPair(java.lang.String)
	 */
	public boolean isCommoditiesCcyPair(String ccyPair) {
		return false;
	}

}
