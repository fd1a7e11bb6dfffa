/*
 * Declares the per-product currency-pair lists the GUI reads, the string keys a caller can pass to
 * getListByName, and the processFXPermission entry point that fills the lists. A caller feeds
 * every FX permission of a client through processFXPermission once, then reads the lists through
 * the getters or by name.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.permission;

import com.db.fxplus.entity.GuiFXPermission;
import com.db.tradingplus.common.util.TokenizedString;

import java.util.List;
import java.util.Vector;

public interface CurrencyPermissions {

	/**
	 * Key names for getListByName; DefaultCurrencyPermissions registers only some of them, so the
	 * others give null there.
	 */
	public static final String SPOT_LIST = "spotList";
	public static final String LIQUIDITY_LIST = "liquidityList";
	public static final String SPOT_RFS_LIST = "spotRfsList";
	public static final String OUTRIGHT_LIST = "forwardList";
	public static final String OUTRIGHT_RFS_LIST = "forwardRfsList";
	public static final String SWAP_LIST = "swapList";
	public static final String SWAP_RFS_LIST = "swapRfsList";
	public static final String ORDERS_LIST = "ordersList";
	public static final String ORDER_ENTRY_LIST = "orderEntryList";
	public static final String ORDER_MODIF_LIST = "orderModifList";
	public static final String FILTER_LIST = "filterList";
	public static final String SINGLE_LIST = "singleList";
	public static final String FAV_LIST = "favList";
	public static final String CURRENCY_PAIR_SPOT_LIST = "currencyPairSpotList";	
	public static final String RISK_ROUTING_CCY_LIST = "riskRoutingCcyList";
	public static final String CANDIDATEQUEUE_CCY_LIST = "candidateQueueCcyList";
	
    public Vector getSpotList();

    public Vector getOutrightList();

    public Vector getSwapList();

    public Vector getEfpList();
    
    public Vector getEfpRollList();
    
    public Vector getSpotRfsList();

    public Vector getOutrightRfsList();

    public Vector getSwapRfsList();

    public Vector getEfpRfsList();
    
    public Vector getEfpRollRfsList();
    
    public Vector getFilterList();

    public Vector getSingleList();

    public Vector getOrdersList();

    public Vector getOrderEntryList();

    public Vector getOrderModifList();
    
    /**
     * Sorts one permission's currency pair into the lists that its product class and streaming,
     * RFS and tradeable flags allow.
     */
    public void processFXPermission(GuiFXPermission permission);

    /**
     * Returns the outright pairs that carry an NDF currency, as one tokenized string.
     */
    public TokenizedString getOutrightNDFCurrencyList();
    
    /**
     * Returns the list registered under the given key, or null when no list has that key.
     */
    public List getListByName(String ccyListName);
    
	
}
