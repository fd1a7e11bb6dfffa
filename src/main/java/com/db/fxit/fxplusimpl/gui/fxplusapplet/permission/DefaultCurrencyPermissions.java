/*
 * Sorts a client's FX permissions into currency-pair lists, one per product and quote mode, plus
 * order lists, a filter list of all pairs and a list of single currencies. processFXPermission
 * dispatches on the permission's product class to a spot, outright or swap helper. The helper
 * picks target lists from the permission's flags, and every insertion goes through insertCcyPair,
 * so each list stays sorted and free of duplicates. The same Vector instances are reachable
 * through the getters and through listsByName, so a change made through one is seen through the
 * other.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.permission;

import com.db.fxplus.entity.GuiClient;
import com.db.fxplus.entity.GuiFXPermission;
import com.db.fxplus.entity.ProductClass;
import com.db.tradingplus.common.util.TokenizedString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DefaultCurrencyPermissions implements CurrencyPermissions {

	/**
	 * Maps a list name to the very Vector held in the matching field, not to a copy.
	 */
	private Map listsByName;
	private GuiClient guiClient;
	
	private Vector outrightList; 
    /**
     * Holds only streaming, non-EFP outright pairs whose permission reports an NDF currency, so it
     * is always a subset of outrightList.
     */
    private Vector NDFOutrightList; 
    private Vector outrightRfsList;
    private Vector spotList;
    private Vector spotRfsList;
    private Vector swapList;
    private Vector swapRfsList;
    private Vector efpList;
    private Vector efpRfsList;
    private Vector efpRollList;
    private Vector efpRollRfsList;    
    private Vector ordersList;
    private Vector orderEntryList;
    private Vector orderModifList;
    private Vector filterList;
    private Vector singleList;
		
    
    
	/**
	 * The fields are not reassigned after this constructor, so the getters and the map keep
	 * returning the same instances for the object's whole life.
	 */
	public DefaultCurrencyPermissions(GuiClient guiClient){
		setGuiClient(guiClient);
		
		// Create the various lists that the currency are maintained in:
		
		outrightList = new Vector(); 
	    NDFOutrightList = new Vector(); 
	    outrightRfsList = new Vector();
	    spotList = new Vector();
	    spotRfsList = new Vector();
	    swapList = new Vector();
	    swapRfsList = new Vector();
	    efpList = new Vector();
	    efpRfsList = new Vector();
	    efpRollList = new Vector();
	    efpRollRfsList = new Vector();    
	    ordersList = new Vector();
	    orderEntryList = new Vector();
	    orderModifList = new Vector();
	    filterList = new Vector();
	    singleList = new Vector();
	    
	    // The map holds the same instances as the fields. Lists with a key constant in
	    // CurrencyPermissions are put under it; only the keys put here resolve in getListByName.
	    listsByName = new HashMap();
	    listsByName.put(CurrencyPermissions.OUTRIGHT_LIST, outrightList);
	    listsByName.put("NDFOutrightList", NDFOutrightList);
	    listsByName.put(CurrencyPermissions.OUTRIGHT_RFS_LIST, outrightRfsList);
	    listsByName.put(CurrencyPermissions.SPOT_LIST, spotList);
	    listsByName.put(CurrencyPermissions.SWAP_LIST, swapList);
	    listsByName.put(CurrencyPermissions.SWAP_RFS_LIST, swapRfsList);
	    listsByName.put(CurrencyPermissions.SPOT_RFS_LIST, spotRfsList);
	    listsByName.put("efpList", efpList);
	    listsByName.put("efpRfsList", efpRfsList);
	    listsByName.put("efpRollList", efpRollList);
	    listsByName.put("efpRollRfsList", efpRollRfsList);
	    listsByName.put("ordersList", ordersList);
	    listsByName.put("orderEntryList", orderEntryList);
	    listsByName.put("orderModifList", orderModifList);
	    listsByName.put(CurrencyPermissions.FILTER_LIST, filterList);
	    listsByName.put(CurrencyPermissions.SINGLE_LIST, singleList);
	    
	}
	
	/**
	 * Each getter hands out the live Vector, so a caller that edits it changes this object's state
	 * and the entry in listsByName.
	 */
	public Vector getSpotList() {
		return this.spotList;
	}
	
	public Vector getOutrightList() {
	      return this.outrightList;
	}
	
	public Vector getSwapList() {
	      return this.swapList;
	}

	public Vector getEfpList() {
	      return this.efpList;
	}
	
	public Vector getEfpRollList() {
	      return this.efpRollList;
	}
	
	public Vector getSpotRfsList() {
	      return this.spotRfsList;
	}
	
	public Vector getOutrightRfsList() {
	      return this.outrightRfsList;
	}
	
	public Vector getSwapRfsList() {
	      return this.swapRfsList;
	}

	public Vector getEfpRfsList() {
	      return this.efpRfsList;
	}
	
	public Vector getEfpRollRfsList() {
	      return this.efpRollRfsList;
	}
	
	public Vector getFilterList() {
	      return this.filterList;
	}

	public Vector getSingleList() {
	      return this.singleList;
	}
	
	public Vector getOrdersList() {
	      return this.ordersList;
	}
	
	public Vector getOrderEntryList() {
	      return this.orderEntryList;
	}

	public Vector getOrderModifList() {
	      return this.orderModifList;
	}

	public void processFXPermission(GuiFXPermission guiPermission){
    	// The anonymous visitor below may only read a final local, hence the copy of the
    	// parameter.
    	final GuiFXPermission permission = guiPermission;  	    	
    	
    	// Calls the visit method that matches the product class; spot, outright and swap fill
    	// product lists, and the other two classes add nothing here.
    	ProductClass.DoubleDispatcher.accept(guiPermission.getProductClass(),new ProductClass.ProductClassVisitor(){
    		public Object visitSpot() {
    			processFXPermissionForSpot(permission);
    			return null;	
    		}
    		public Object visitOutright() {
    			processFXPermissionForOutright(permission);
    			return null;	
    		}
    		public Object visitSwap() {
    			processFXPermissionForSwap(permission);
    			return null;
    		}    			
    		public Object visitForwardPoints() {
    			return null;    			
    		}
    		public Object visitOption() {
    			return null;    			
    		}

    	});
        		
      	// Every permission reaches this point whatever its product class or flags, so filterList
      	// holds every pair seen, including forward-points and option pairs.
      	insertCcyPair(guiPermission.getCcyPair(), filterList);
            
      	// Needs a pair of at least six characters, or substring throws; "EURUSD" gives base "EUR"
      	// and term "USD".
      	String baseCcy = guiPermission.getCcyPair().substring(0,3);
      	String termCcy = guiPermission.getCcyPair().substring(3,6);

      	// Holds single currencies: permissions for EURUSD and EURGBP leave EUR, GBP and USD here.
      	insertCcyPair(baseCcy, singleList);
      	insertCcyPair(termCcy, singleList);
    	
    }
    
    
    /**
     * spotList takes a pair that has streaming or RFS, while spotRfsList takes only RFS pairs, so
     * every RFS spot pair is in both lists.
     */
    private void processFXPermissionForSpot(GuiFXPermission permission) {
        // streaming is allowed
        if (permission.isStreamingAllowed() || permission.isRFSAllowed())
        	insertCcyPair(permission.getCcyPair(), spotList);

        // tradeable
        if (permission.isTradeable()) {
          // The three order lists are filled only for spot permissions, so a tradeable outright or
          // swap adds nothing to them.
          insertCcyPair(permission.getCcyPair(), ordersList);
          insertCcyPair(permission.getCcyPair(), orderEntryList);
          insertCcyPair(permission.getCcyPair(), orderModifList);
        }

        // RFS is allowed
        if (permission.isRFSAllowed())
          insertCcyPair(permission.getCcyPair(),spotRfsList);

    }
    
    private void processFXPermissionForOutright(GuiFXPermission permission) {
    	// An EFP permission goes only to the EFP lists and never to outrightList or the NDF list.
    	if (permission.isEfp()) {
    		
    		if (permission.isStreamingAllowed()) { // streaming is allowed
    			insertCcyPair(permission.getCcyPair(),efpList);
    		}
    		
    		if (permission.isRFSAllowed()) // RFS is allowed
    			insertCcyPair(permission.getCcyPair(),efpRfsList);
    		
    	} else { // process as normal outright
    		
    		if (permission.isStreamingAllowed()) { // streaming is allowed
    			insertCcyPair(permission.getCcyPair(),outrightList);
    			// The NDF check sits inside the streaming branch, so an RFS-only NDF pair reaches
    			// outrightRfsList but not the NDF list.
    			if (permission.hasNDFCcy())
    				insertCcyPair(permission.getCcyPair(),NDFOutrightList);
    		}
    		
    		if (permission.isRFSAllowed()) // RFS is allowed
    			insertCcyPair(permission.getCcyPair(),outrightRfsList);
    	}
      
    }
    
    private void processFXPermissionForSwap(GuiFXPermission permission) {
    	// An EFP swap fills the EFP roll lists in place of swapList and swapRfsList.
    	if (permission.isEfp()) {
    		if (permission.isStreamingAllowed()) // streaming is allowed
    			insertCcyPair(permission.getCcyPair(),efpRollList);
    		
    		if (permission.isRFSAllowed()) // RFS is allowed
    			insertCcyPair(permission.getCcyPair(),efpRollRfsList);
    		
    	} else { // process as normal swap
    		
    		if (permission.isStreamingAllowed()) // streaming is allowed
    			insertCcyPair(permission.getCcyPair(),swapList);
    		
    		if (permission.isRFSAllowed()) // RFS is allowed
    			insertCcyPair(permission.getCcyPair(),swapRfsList);
    	}
    }
    
    
    
    public TokenizedString getOutrightNDFCurrencyList() {
        TokenizedString currencyList = new TokenizedString('\u00AC');
        if (NDFOutrightList != null) {
           String[] cur = new String[NDFOutrightList.size()];
           // Copies the vector into a new array, so later inserts into NDFOutrightList do not
           // change this array.
           NDFOutrightList.copyInto(cur);
           currencyList.setStrings(cur);
           return currencyList;
        }
        else
           return currencyList;
     }
    
    /**
     * HashMap.get gives null for an unknown or null key, and the cast needs no check because every
     * value is a Vector.
     */
    public List getListByName(String ccyListName){
    	return (List)listsByName.get(ccyListName);
    }
    
    /* adds a currency pair to a currency list (eg filterList, orderList, orderEntryList etc...), keeping it sorted and without duplicates */
    private void insertCcyPair(String ccyPair, Vector currencyList) {
       // Without this branch an empty list would never get its first element, because the loop
       // below does not run when size is 0.
       if (currencyList.size() == 0) {
          currencyList.addElement(ccyPair);
          return;
       }
       int v;
       // Walks to the first element greater than the new pair: inserting "EURUSD" into [AUDUSD,
       // USDJPY] finds AUDUSD smaller, then USDJPY larger, and inserts at index 1. The order is
       // that of String.compareTo, which is case-sensitive.
       for (int i = 0; i<currencyList.size(); i++) {
          v = ccyPair.compareTo((String)currencyList.elementAt(i));
          if (v < 0) {
             currencyList.insertElementAt(ccyPair, i);
             break;
          } else if (v == 0)  // already exists
             break;
          else if (i == currencyList.size() -1)
             currencyList.addElement(ccyPair);
       }
    }
    
    private void setGuiClient(GuiClient guiClient) {
		this.guiClient = guiClient;
	}   
    
    
}
