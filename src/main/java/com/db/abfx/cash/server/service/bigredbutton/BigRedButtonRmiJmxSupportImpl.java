/*
 * Exposes pricing status, suspend and resume as a management bean over an RMI-JMX service.
 * configure must run first: it reads comma-separated user and password lists from the authInfo
 * child into parallel arrays. start registers an Admin instance under the name constant with the
 * registry's RmiJmxService, and stop unregisters it; both log failures instead of throwing. Admin
 * looks up its collaborators in the Registry on every call. It delegates suspend and resume to the
 * BigRedButton service with the first configured credentials, and refuses both when the context
 * reports WLC.
 */
package com.db.abfx.cash.server.service.bigredbutton;

import com.db.abfx.cash.common.service.pricingstatusprovider.PricingStatusProvider;
import com.db.fxplus.context.Context;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.services.administration.RmiJmxService;

import java.util.StringTokenizer;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Class which provides RMI-JMX interface to BigRedButton functionality.
 * 
 */

public class BigRedButtonRmiJmxSupportImpl implements Configurable, Startable {
	
	/**
	 * Key used both to register and to unregister the bean, so the two calls always match.
	 */
	public static final String name = "BigRedButtonRmiJmxSupport";

	private static final Log log = LogFactory.getLog(BigRedButtonRmiJmxSupportImpl.class);
		
	/**
	 * Parallel to passwords: index i of each array holds one configured account.
	 */
	private String[] usernames;
	private String[] passwords;

	public void configure(Configuration config) throws ConfigurationException{
		Configuration children = config.getChild("authInfo");
		StringTokenizer usersTokenizer = 
			new StringTokenizer(children.getAttribute("users"), ",", false);
		StringTokenizer passwordsTokenizer = 
			new StringTokenizer(children.getAttribute("passwords"), ",", false);
		// Counts must match so that each user gets a password. For example, users "a,b" with
		// passwords "x" is rejected, and so is an empty list.
		if (usersTokenizer.countTokens() != passwordsTokenizer.countTokens() || 
				usersTokenizer.countTokens() == 0) {
			throw new ConfigurationException("users/passwords configuration mismatch or no users found");
		}
		usernames = new String[usersTokenizer.countTokens()];
		passwords = new String[usersTokenizer.countTokens()];
		// The loop is bounded by the users tokenizer only; the equal-count check above keeps the
		// passwords tokenizer from running out.
		for (int i = 0; usersTokenizer.hasMoreTokens(); i++) {
			usernames[i] = usersTokenizer.nextToken().trim();
			passwords[i] = passwordsTokenizer.nextToken().trim();
		}
	}

	public void start() {
		RmiJmxService rmiJmxService = (RmiJmxService)
				Registry.getInstance().lookup("RmiJmxService");
		try {
			// The failure is logged, not rethrown, so startup carries on without the bean.
			rmiJmxService.register(BigRedButtonRmiJmxSupportImpl.name, new Admin());
		} catch (Exception e) {
			log.error("Can't register service [" + BigRedButtonRmiJmxSupportImpl.name + "]", e);
		}

	}

	public void stop() {
		RmiJmxService rmiJmxService = (RmiJmxService)
				Registry.getInstance().lookup("RmiJmxService");
		try {
			rmiJmxService.unregister(BigRedButtonRmiJmxSupportImpl.name);
		} catch (Exception e) {
			log.error("Can't UNregister service [" + BigRedButtonRmiJmxSupportImpl.name + "]", e);
		}

	}

	public interface AdminMBean {
		
		/**
		 * Returns pricing enabled status.
		 * 
		 * @return boolean
		 */
		public boolean getPricingEnabled();
		
		/**
		 * Suspends pricing.
		 */
		public String suspendPricing();
		
		/**
		 * Turns pricing back on.
		 */
		public String resumePricing();
	}
	
	private class Admin implements AdminMBean {
		
		public boolean getPricingEnabled() {
			PricingStatusProvider pricingStatusProvider = 
				(PricingStatusProvider)Registry.getInstance().lookup("PricingStatusProvider");
			return pricingStatusProvider.isPricingEnabled();	
		}
		
		public String suspendPricing() {
			Context context = (Context)Registry.getInstance().lookup("Context");
			if (context.isWLC()) {
				return "Operation is unsupported at L2";
			} else {
				BigRedButton bigRedButton = (BigRedButton)Registry.getInstance().lookup("BigRedButton");
				// Acts with the first configured account, which configure guarantees exists.
				return bigRedButton.suspendPricing(usernames[0], passwords[0]);
			}
		}

		public String resumePricing() {			
			Context context = (Context)Registry.getInstance().lookup("Context");
			if (context.isWLC()) {
				return "Operation is unsupported at L2";
			} else {
				BigRedButton bigRedButton = (BigRedButton)Registry.getInstance().lookup("BigRedButton");
				return bigRedButton.resumePricing(usernames[0], passwords[0]);
			}
		}
		
	}

}
