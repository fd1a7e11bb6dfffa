/*
 * Guards pricing suspension behind a configured user and password table. configure fills the
 * table, and each suspend or resume call first checks the caller through authorize, then asks the
 * registry's PricingStatusProvider to act under the fixed REASON and reports the outcome as a
 * message.
 */
package com.db.abfx.cash.server.service.bigredbutton;

import com.db.abfx.cash.common.service.pricingstatusprovider.DefaultPricingStatusProvider;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Suspends and resumes all pricing for the users allowed to, through the "PricingStatusProvider".
 * The allowed users and their passwords are configured as &lt;user name=".." password=".."/&gt;.
 */
public class DefaultBigRedButton implements BigRedButton, Configurable {

	public static final String REASON = "BIG RED BUTTON";

	private static final Log log = LogFactory.getLog(DefaultBigRedButton.class);

	/**
	 * Maps user name to password and is filled only by configure; a repeated name keeps its last
	 * password.
	 */
	private final Map passwordsByUser = new HashMap();

	public void configure(Configuration config) throws ConfigurationException {
		Configuration[] users = config.getChildren("user");
		for (int i = 0; i < users.length; i++) {
			// Avalon getAttribute throws ConfigurationException when a user element lacks a name
			// or password, which aborts configure.
			passwordsByUser.put(users[i].getAttribute("name"), users[i].getAttribute("password"));
		}
	}

	public int authorize(String user, String password) {
		String expected = (String) passwordsByUser.get(user);
		if (expected == null) {
			return LOGIN_INCORRECT;
		}
		// A known user with a null or different password gets PASSWORD_INCORRECT, since
		// equals(null) is false.
		return expected.equals(password) ? AUTHORIZED : PASSWORD_INCORRECT;
	}

	public String suspendPricing(String user, String password) {
		String refused = refusal(user, password);
		if (refused != null) {
			return refused;
		}
		// changed is false when the provider reports no change; the warning below is logged either
		// way.
		boolean changed = getPricingStatus().suspendPricing(REASON);
		log.warn("Pricing suspended by " + user);
		return changed ? "Pricing suspended by " + user : "Pricing was already suspended";
	}

	public String resumePricing(String user, String password) {
		String refused = refusal(user, password);
		if (refused != null) {
			return refused;
		}
		boolean changed = getPricingStatus().resumePricing(REASON);
		log.warn("Pricing resumed by " + user);
		return changed ? "Pricing resumed by " + user : "Pricing was not suspended";
	}

	private String refusal(String user, String password) {
		// Returns null for any code other than the two refusals, AUTHORIZED included, which lets
		// the caller go ahead.
		switch (authorize(user, password)) {
		case LOGIN_INCORRECT:
			log.warn("Big red button refused: unknown user " + user);
			return "Login incorrect";
		case PASSWORD_INCORRECT:
			log.warn("Big red button refused: wrong password for " + user);
			return "Password incorrect";
		default:
			return null;
		}
	}

	private DefaultPricingStatusProvider getPricingStatus() {
		return (DefaultPricingStatusProvider) Registry.getInstance().lookup("PricingStatusProvider");
	}
}
