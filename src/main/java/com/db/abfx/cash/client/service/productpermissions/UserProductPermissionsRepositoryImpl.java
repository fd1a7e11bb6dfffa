/*
 * Caches product permissions per account, fetched on first use by running
 * GetProductPermissionsCommand through the Registry's CommandExecutor. Accounts that have full
 * permissions are recorded in a set and answered with a newly built permission object. All other
 * lookups use a "pair.product" key into that account's map. The value-date check gets the
 * account's outright or swap tenor limits, resolves them to dates with the TenorCalculator, and
 * falls back to the forward quote set when the far tenor cannot be resolved. Cache access is
 * synchronized on the instance, and stop empties both caches.
 */
package com.db.abfx.cash.client.service.productpermissions;

import com.db.abfx.cash.client.command.GetProductPermissionsCommand;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.fxit.fxplusimpl.entity.DefaultGuiFXPermission;
import com.db.fxplus.entity.GuiFXPermission;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.activity.Startable;

import ratesapi.fx.common.Tenor;

public class UserProductPermissionsRepositoryImpl implements UserProductPermissionsRepository, Startable {

    /**
     * Maps account id to a map from "pair.product" key to GuiFXPermission. An empty map is stored
     * for full-permission accounts and after a security failure, so a key being present means the
     * account is already loaded.
     */
    private Map productPermissions = new HashMap();
    private Set fullPermissions = new HashSet();
    
    /**
     * The ternary loads the interface's Class only once and keeps it in the static field below for
     * later instances.
     */
    private final Log log = LogFactory.getLog(permissionsRepositoryClass == null ? (permissionsRepositoryClass = loadClass("com.db.abfx.cash.client.service.productpermissions.UserProductPermissionsRepository")) : permissionsRepositoryClass);

    public void start() throws Exception {
    }

    /**
     * Clearing both caches makes the next lookup for any account fetch its permissions again.
     */
    public synchronized void stop() throws Exception {
        productPermissions.clear();
        fullPermissions.clear();
    }

    /**
     * Fetches at most once per cached account. A failed fetch throws RuntimeException, which
     * reaches every public lookup.
     */
    private synchronized void loadProductPermissions(String accountId) {

        if (productPermissions.containsKey(accountId))
            return;

        final CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
        final GetProductPermissionsCommand command = new GetProductPermissionsCommand();
        command.setClientAccountId(accountId);
        GetProductPermissionsCommand s;
        try {
            s = (GetProductPermissionsCommand) commandExecutor.execute(ProductType.FX, command);
        } catch (ServerCommandException e) {
            log.error("Error in retrieving product permissions", e);

            // After a security failure an empty map is cached, so later lookups for that account
            // find no permission and are denied without asking the server again; this call still
            // throws. Other failures cache nothing, so the next call retries.
            if (e.getCause() instanceof FxplusSecurityException){
                productPermissions.put(accountId, new HashMap());
            }

            throw new RuntimeException("Error in retrieving product permissions", e);
        }

        // Full-permission accounts get an empty map only to mark them loaded; getPermission checks
        // fullPermissions before it reads the map.
        if (s.hasFullPermissions()) {
            productPermissions.put(accountId, new HashMap());
            fullPermissions.add(accountId);
            return;
        }
        
        GuiFXPermission[] permissions = s.getProductPermissions();
        Map map = new HashMap();
        // Entries match only if permission.getKey() has the same pair-dot-product form that
        // getPermission builds. A duplicate key keeps the last permission.
        for (int i = 0; i < permissions.length; i++) {
            GuiFXPermission permission = permissions[i];
            map.put(permission.getKey(), permission);
        }
        productPermissions.put(accountId, map);
    }

    /**
     * Returns null when the account has no entry for the pair and product, and each is* method
     * turns that into false.
     */
    private synchronized GuiFXPermission getPermission(String product, String currencyPairCode, String accountId) {
        loadProductPermissions(accountId);
        if (fullPermissions.contains(accountId)) {
            // A new object is built on every call for full-permission accounts instead of being
            // cached.
            return new DefaultGuiFXPermission(currencyPairCode, product, null, null, true, true, true, false, false);
        } else {
            Map map = (Map) productPermissions.get(accountId);
            if (map == null)
                return null;
            else {
                // The lookup key is the pair code and product name joined by a dot, in that order.
                String keyStr = new StringBuffer().append(currencyPairCode).append('.').append(product).toString();
                return (GuiFXPermission) map.get(keyStr);
            }
        }
    }

    public boolean isStreamingAllowed(String product, String currencyPairCode, String accountId) {
        GuiFXPermission permission = getPermission(product, currencyPairCode, accountId);
        return (permission != null) && permission.isStreamingAllowed();
    }

    public boolean isRFSAllowed(String product, String currencyPairCode, String accountId) {
        GuiFXPermission permission = getPermission(product, currencyPairCode, accountId);
        return (permission != null) && permission.isRFSAllowed();
    }

    public boolean isTradingAllowed(String product, String currencyPairCode, String accountId) {
        GuiFXPermission permission = getPermission(product, currencyPairCode, accountId);
        return (permission != null) && permission.isTradeable();
    }

    public int checkValueDatePermitted(CcyPair ccy, FinDate maturityDate, final String clientId) {
        FwdComponentsRepository fwdComponentsRepsitory = (FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository");    

        TenorCalculator tenorCalculator = (TenorCalculator) Registry.getInstance().lookup("TenorCalculator");

        // Outright limits take priority, and swap limits are used only when there is no outright
        // permission. With neither, the date is refused.
        GuiFXPermission perm = getPermission(Product.OUTRIGHT.getName(), ccy.getCode(), clientId);
        if (perm == null) {
        	perm = getPermission(Product.SWAP.getName(), ccy.getCode(), clientId);
        }
        if (perm == null) {
        	return VALUE_DATE_NOT_PERMITTED;
        }
        
        String nearTenor = perm.getNearTenor();
        String farTenor = perm.getFarTenor();
        // A permission with no near or far tenor puts no limit on the date.
        if (nearTenor == null && farTenor == null)
        	return VALUE_DATE_PERMITTED;
       
        // If spot cannot be resolved the check fails with an error code. The spot date itself is
        // permitted before any tenor bound is checked.
        if (!tenorCalculator.canResolve(ccy, Tenor.SPOT.toString())) {
        	return ERROR_CHECKING_VALUE_DATE;
        }
        FinDate spotDate = tenorCalculator.resolveTenor(ccy, Tenor.SPOT.toString());
        
		if (spotDate.compareTo(maturityDate) == 0)
			return VALUE_DATE_PERMITTED;
        
        FinDate nearDate = null;
    	FinDate farDate = null;
    	if (nearTenor != null) {
	        if (!tenorCalculator.canResolve(ccy, nearTenor)) {
	        	// An unresolvable today or tomorrow near tenor is accepted unless the date is before spot
	        	if (nearTenor.equals("O") || nearTenor.equals("T")) {
	        		if (maturityDate.compareTo(spotDate) < 0)
	        			return ERROR_CHECKING_VALUE_DATE;
	        	} else {
	        		// Any other near tenor that cannot be resolved gives an error, not a refusal.
	        		return ERROR_CHECKING_VALUE_DATE;
	        	}
	        } else {
	        	nearDate = tenorCalculator.resolveTenor(ccy, nearTenor);
	        }
    	}
    	if (farTenor != null) {
	        // A far tenor that cannot be resolved leaves farDate null and goes to the quote-set
	        // fallback below.
	        if (tenorCalculator.canResolve(ccy, farTenor)) 
		        farDate = tenorCalculator.resolveTenor(ccy, farTenor);
    	}
        
        // When an "O" or "T" near tenor could not be resolved, nearDate is null and this lower
        // bound is skipped.
        if (nearTenor != null && nearDate != null && maturityDate.compareTo(nearDate) < 0) {
        	return VALUE_DATE_NOT_PERMITTED;
        }
        
        if (farTenor != null && farDate != null && maturityDate.compareTo(farDate) > 0) {
        	return VALUE_DATE_NOT_PERMITTED;
        }
       
       // Far tenor can't be resolved: compare it with the next quoted forward tenor after the maturity date
       if (farTenor != null && farDate == null) {
        	QuoteSet qs;
        	try {
        		// Any RuntimeException while getting the quote set becomes
        		// ERROR_CHECKING_VALUE_DATE rather than propagating.
        		qs = fwdComponentsRepsitory.getQuoteSet(ccy);
        	} catch (RuntimeException re) {
        		log.error("", re);
        		return ERROR_CHECKING_VALUE_DATE;
        	}
        	// This finds the first quoted tenor maturing after the date. If none exists, the date
        	// cannot be placed and the result is an error.
        	String maxTenor = getNextTenorForMaturityDate(qs, maturityDate);
        	if (maxTenor == null) {
        		return ERROR_CHECKING_VALUE_DATE;
        	} else {
        		try {
        		// Example: the maturity falls between the 1M and 2M quotes, so maxTenor is "2M". A
        		// far tenor of "3M" gives -1, which is permitted. A far tenor of "1M" gives 1,
        		// which is not permitted. If the two tenors cannot be compared, compareTenors
        		// throws and the catch returns an error.
        		if (compareTenors(maxTenor, farTenor) <= 0) {
        			return VALUE_DATE_PERMITTED;
        		} else {
        			return VALUE_DATE_NOT_PERMITTED;
        		}
        		} catch (RuntimeException re) {
        			log.error("", re);
            		return ERROR_CHECKING_VALUE_DATE;
        		}
        	}
        }
       
        // Reached when every bound that could be resolved is met.
        return VALUE_DATE_PERMITTED;
    }
    
    /**
     * Finds the forward with the earliest maturity strictly after d and returns its tenor id, or
     * null if none is later. Tenors starting with "X" are skipped only when they would become the
     * new lowest. Because before() is strict, the first of two equal maturities wins. Maturities
     * are converted to GMT FinDates before comparing.
     */
    private String getNextTenorForMaturityDate(QuoteSet qs, FinDate d) {
    	FinDate lowest = null;
    	String nextTenor = null;
    	for (int i = 0; i < qs.listFwds().length; i++) {
    		FinDate matDate = FinDate.forGmtDate(new Date(qs.listFwds()[i].getPointsLeg().getMaturityDate().getTime()));
    		if (matDate.after(d) && (lowest == null || matDate.before(lowest))) {
    			if (qs.listFwds()[i].getPointsLeg().getTenorId().startsWith("X"))
    				continue;
    			lowest = matDate;
    			nextTenor = qs.listFwds()[i].getPointsLeg().getTenorId();
    		}
    	}
    	return nextTenor;
    }
    
    /**
     * Orders tenors as "O", "T" and "SN" before weeks, and weeks before months. Within weeks,
     * within months or within IMM tenors, the numeric part decides, so "3M" is before "12M". Any
     * pair not covered here, such as "O" against "T", throws. A non-numeric prefix makes parseInt
     * throw NumberFormatException, which the caller's RuntimeException handler also catches.
     */
    private int compareTenors(String tenor1, String tenor2) {
    	if (tenor1.equals(tenor2))
    		return 0;
    	// months are after weeks
    	if (tenor1.endsWith("M") && tenor2.endsWith("W"))
    		return 1;
    	// weeks are before months
    	if (tenor1.endsWith("W") && tenor2.endsWith("M"))
    		return -1;
    	// A week or month tenor comes after any of the short tenors "O", "T" and "SN".
    	if ((tenor1.endsWith("M") || tenor1.endsWith("W")) && (tenor2.equals("O") || tenor2.equals("T") || tenor2.equals("SN")))
    		return 1;
    	if ((tenor1.equals("O") || tenor1.equals("T") || tenor1.equals("SN")) && (tenor2.endsWith("M") || tenor2.endsWith("W")))
    		return -1;
    	if (tenor1.endsWith("W") && tenor2.endsWith("W")) {
    		int t1 = Integer.parseInt(tenor1.substring(0,tenor1.length()-1));
    		int t2 = Integer.parseInt(tenor2.substring(0,tenor2.length()-1));
    		if (t1 == t2)
    			return 0;
    		else if (t1 > t2)
    			return 1;
    		else
    			return -1;
    	}
    	if (tenor1.endsWith("M") && tenor2.endsWith("M")) {
    		int t1 = Integer.parseInt(tenor1.substring(0,tenor1.length()-1));
    		int t2 = Integer.parseInt(tenor2.substring(0,tenor2.length()-1));
    		if (t1 == t2)
    			return 0;
    		else if (t1 > t2)
    			return 1;
    		else
    			return -1;
    	}
    	// IMM tenors compare by the integer after the three-letter prefix, so "IMM2" is after
    	// "IMM1".
    	if (tenor1.startsWith("IMM") && tenor2.startsWith("IMM")) {
    		int t1 = Integer.parseInt(tenor1.substring(3));
    		int t2 = Integer.parseInt(tenor2.substring(3));
    		if (t1 == t2)
    			return 0;
    		else if (t1 > t2)
    			return 1;
    		else
    			return -1;
    	}
    	throw new RuntimeException("Unable to compare tenors: " + tenor1 + " and " + tenor2);
    }

   /**
    * Written once, by the log field initializer, the first time any instance is created.
    */
   static Class permissionsRepositoryClass;

   /**
    * A missing class is rethrown as NoClassDefFoundError with the original exception as its cause,
    * so creating an instance fails with an Error instead of a checked exception.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }


}
