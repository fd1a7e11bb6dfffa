package com.db.fxit.fxplusimpl.coreserver;

import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;

/**
 * Price Intervention quote adapter for spot quotes.
 */
public class DefaultSpotPIQuoteAdapter extends DefaultPIQuoteAdapter 
{
    
    /**
     * Creates a new DefaultSpotPIQuoteAdapter
     * @param id   String the unique name for the adapter.
     * @throws Exception if the adapter cannot be created.
     */
    public DefaultSpotPIQuoteAdapter(Context fxcontext, String name, String id, AdapterCache adaptercache) throws Exception {
        super(fxcontext, name, id, adaptercache);
    }
    
    /**
     * The three-argument form uses the local PI handler; the four-argument form uses
     * "ReflexIIPINegotiator".
     */
    public DefaultSpotPIQuoteAdapter(Context fxcontext, String id, AdapterCache adaptercache) throws Exception {
        super(fxcontext, id, adaptercache);
    }

    
    public void init() throws Exception {
        setAdapterType("LOCAL_SPOT_PI_ADAPTER");
        super.init();
    }

}
