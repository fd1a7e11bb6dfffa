package com.db.fxplus.coreserver;

import com.db.tradingplus.common.system.Manageable;

/**
 * A Manageable source of quotes for one or more currency pairs. Listeners added here receive its
 * quote changes.
 */
public interface QuoteAdapter extends Manageable {

    /**
     * These are name parts and their separator. The constant is spelled SEPERATOR, and callers
     * refer to it by that spelling.
     */
    public static final String SEPERATOR = "_";
    public static final String FWD = "FWD";
    public static final String SPOT = "SPOT";
    public static final String AUTO = "AUTO";
    
    
    /**
     * The name and value differ in word order: LOCAL_FWD_AUTO holds "LOCAL_AUTO_FWD". Compare
     * against the value, not the constant name.
     */
    public static final String LOCAL_FWD_AUTO = "LOCAL_AUTO_FWD";
    public static final String LOCAL_SPOT_AUTO = "LOCAL_AUTO_SPOT";
    

	/**
	 * These full adapter names end in _ADAPTER and never equal the LOCAL_AUTO_ values above.
	 */
	public static final String LOCAL_SPOT_PI_ADAPTER = "LOCAL_SPOT_PI_ADAPTER";
	public static final String LOCAL_SPOT_AUTO_ADAPTER = "LOCAL_SPOT_AUTO_ADAPTER";
	
	public static final String LOCAL_FWD_AUTO_ADAPTER = "LOCAL_FWD_AUTO_ADAPTER";
	public static final String LOCAL_FWD_PI_ADAPTER = "LOCAL_FWD_PI_ADAPTER";

    /**
     * This method requests a currency Pair by ID. The adapter should request an instance of the ID from the
     * appropriate provider. A QuoteAdapter implementation may be capable of providing multiple ccyPairs (providing
     * multiple streams to a single source)
     * 
     * @param ccyPair
     * @return true if able to request id
     */
    public boolean requestCcyPair(String ccyPair);

    /**
     * This method cancels a currency pair
     * 
     * @param ccyPair
     * @return true if the ccyPair is cancelled
     */
    public boolean cancelCcyPair(String ccyPair);

    /**
     * @return an array of the requested ccyPairs
     */
    public String[] getRequestedCcyPairs();
    /**
     * @return true if the ccyPair is requested by the QuoteAdapter
     */
    public boolean isRequested(String ccyPair);    

    /**
     * Use this method to add a {@link com.db.fxplus.coreserver.QuoteListener} implementation to listen for quote changes.
     * 
     * @param quoteListener
     */
    public void addQuoteListener(QuoteListener quoteListener);

    /**
     * Use this when you are unintrested in listening for quote changes.
     * 
     * @param quoteListener
     */
    public void removeQuoteListener(QuoteListener quoteListener);

}
