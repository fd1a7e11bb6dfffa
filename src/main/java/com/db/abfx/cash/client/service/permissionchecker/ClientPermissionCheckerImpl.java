/*
 * Answers subscription permission questions by taking the product name, currency-pair code and
 * client id from a RateSubscription and asking a UserProductPermissionsRepository. The repository
 * is fetched from the Registry in configure, so configure must run before any check or the field
 * is still null. Custom client-quote swaps skip the repository in the subscribe and trading
 * checks. Custom subscriptions are never reported as having zero limits.
 */
package com.db.abfx.cash.client.service.permissionchecker;

import com.db.abfx.cash.client.service.productpermissions.UserProductPermissionsRepository;
import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.common.RateSubscription;

public class ClientPermissionCheckerImpl implements Configurable,
		ClientPermissionChecker {

	private UserProductPermissionsRepository permissionsRepository;

	/**
	 * The Configuration argument is not read; only the Registry entry named
	 * UserProductPermissionsRepository is used.
	 */
	public void configure(Configuration configuration)
			throws ConfigurationException {
		permissionsRepository = (UserProductPermissionsRepository) Registry
				.getInstance().lookup("UserProductPermissionsRepository");
	}

	/**
	 * Custom subscriptions need RFS permission, unless they are client-quote swaps. Other
	 * subscriptions pass with either streaming or RFS permission. All three keys are read first,
	 * so a missing product, pair or client fails even for a client-quote swap.
	 */
	public void checkPermissionsForSubscribe(RateSubscription subscription) {
	
		String product = subscription.getProduct().getName();
		String currencyPairCode = subscription.getCcyPair().getCode();
		String accountId = subscription.getClientPK().getClientId();

		boolean valid = false;
		if (subscription.isCustom()) {
			if (subscription.getProduct() == Product.SWAP
					&& subscription.isClientQuote())
				valid = true;
			else
				valid = permissionsRepository.isRFSAllowed(product,
						currencyPairCode, accountId);
		} else {
			// The OR lets an RFS-only account subscribe to a non-custom stream, which isZeroLimits
			// then reports as zero limits.
			valid = permissionsRepository.isStreamingAllowed(product,
					currencyPairCode, accountId)
					|| permissionsRepository.isRFSAllowed(product,
							currencyPairCode, accountId);
		}
		// Failure is signalled only by this unchecked exception; a passing check returns nothing.
		if (!valid)
			throw new RuntimeException("User does not have permissions for subscribe to "
							+ product + ", " + currencyPairCode
							+ " by client " + accountId);
	}

	public boolean isTradingAllowed(RateSubscription subscription) {
		String product = subscription.getProduct().getName();
		String currencyPairCode = subscription.getCcyPair().getCode();
		String accountId = subscription.getClientPK().getClientId();
		// Client quote swaps are always allowed
		if (subscription.isCustom() && subscription.getProduct() == Product.SWAP
				&& subscription.isClientQuote())
			return true;
		else
			return permissionsRepository.isTradingAllowed(product,
					currencyPairCode, accountId);
	}

	public boolean isStreamingAllowed(RateSubscription subscription) {
		String product = subscription.getProduct().getName();
		String currencyPairCode = subscription.getCcyPair().getCode();
		String accountId = subscription.getClientPK().getClientId();
		return permissionsRepository.isStreamingAllowed(product,
				currencyPairCode, accountId);
	}

	/**
	 * Zero limits means a non-custom subscription lacks streaming permission. For example, an
	 * account with RFS but no streaming passes checkPermissionsForSubscribe, and then this method
	 * returns true.
	 */
	public boolean isZeroLimits(RateSubscription subscription) {
		// Custom subscriptions never have zero limits
		if(subscription.isCustom()){
			return false;
		}
		String product = subscription.getProduct().getName();
		String currencyPairCode = subscription.getCcyPair().getCode();
		String accountId = subscription.getClientPK().getClientId();
		return !permissionsRepository.isStreamingAllowed(product, currencyPairCode, accountId);
	}
}
