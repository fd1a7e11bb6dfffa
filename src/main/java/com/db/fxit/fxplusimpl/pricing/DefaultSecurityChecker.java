package com.db.fxit.fxplusimpl.pricing;

import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermissionKey;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.UserClient;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.OperationsList;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.SecurityChecker;
import com.db.fxplus.pricing.Tenors;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.util.Date;

public class DefaultSecurityChecker implements SecurityChecker {
	
	private Log log;
	
	private Context context;

	public DefaultSecurityChecker(Context context) {
		this.context = context;
        // The logger is named after the runtime class, so subclasses log under their own name.
        log = LogFactory.getLog(this.getClass());
	}
	
	/** 
	 * Check that the user is allowed to price for a specific client and throw an exception if not
	 */
	public void checkAllowed(String userId, String clientId, PR pr, String permissionContext) throws FxplusSecurityException {
		UserClient userClient = null;
		try {
			userClient = getUserClient(userId, clientId);
		} catch (EntityException e) {
			// Lookup failures are reported with ExceptionType.NULL, while a missing relationship
			// is BUSINESS_NORMAL.
			throw new FxplusSecurityException(ExceptionType.NULL, e.getMessage(), e);
		}
		if (userClient == null) {
			StringBuffer msg = new StringBuffer(100);
			msg.append(userId).append(',').append(clientId).append(" relationship not found.");
			throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msg.toString());
		}
		
		// getPermission throws if the product class is not allowed, so tenor and two-way checks
		// run only for a permitted product. Tenors are checked before two-way pricing.
		ProductPermission pp = getPermission(userClient, pr.getCcyPair(), pr.getProductClassId(), permissionContext);	
		checkTenorsAllowed(userClient, pp, pr);
		checkRFSAllowed(userClient, pp, pr);
	}
	
	/** 
	 * Check that the user is allowed to view the tenors for the passed in pr and throw an exception if not.
	 * This does not necessarily mean the user will have permissions to request a quote for the same.
	 */
	public void checkTenorsAllowed(String userId, String clientId, PR pr, String permissionContext) throws FxplusSecurityException {
		UserClient userClient = null;
		try {
			userClient = getUserClient(userId, clientId);
		} catch (EntityException e) {
			throw new FxplusSecurityException(ExceptionType.NULL, e.getMessage(), e);
		}
		if (userClient == null) {
			StringBuffer msg = new StringBuffer(100);
			msg.append(userId).append(',').append(clientId).append(" relationship not found.");
			throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msg.toString());
		}
		ProductPermission pp = getPermission(userClient, pr.getCcyPair(), pr.getProductClassId(), permissionContext);	
		checkTenorsAllowed(userClient, pp, pr);
	}

	/** 
	 * Check that the user is allowed to price for a specific client and throw an exception if not.
	 * There is no PR; the currency pair is checked against the product classes.
	 */
	public void checkAllowed(String userId, String clientId, String ccyPair, boolean includeSpot) throws FxplusSecurityException {

		UserClient userClient = null;
		Client client = null;
		try {
			log.debug("checkAllowed: userId: " + userId + ", clientId " + clientId);
			userClient = getUserClient(userId, clientId);
			if (userClient == null) {
				log.warn("No userClient found for userId : " + userId + ", clientId: " + clientId);
				// Raised as EntityException so that the catch below rewraps it as
				// FxplusSecurityException with ExceptionType.NULL.
				throw new EntityException(ExceptionType.BUSINESS_NORMAL, "No userClient found for userId : " + userId + ", clientId: " + clientId);
			}
			client = (Client)context.getClientEntityManager().lookup(userClient.getClientId());
		} catch (EntityException e) {			
			throw new FxplusSecurityException(ExceptionType.NULL, e.getMessage(), e);
		}
		
		/* If there is no such relationship, the user is not allowed */
		if (userClient == null) {
			StringBuffer msg = new StringBuffer(100);
			msg.append(userId).append(',').append(clientId).append(" relationship not found.");
			throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msg.toString());
		}
		
		// Product checks are only done if the client is allowed STREAMING or RFS prices
		// and the user has no override for both
		boolean clientAllowed = client.isAllowed(OperationsList.STREAMING_PRICES) || client.isAllowed(OperationsList.RFS_PRICES);
		boolean userOverrideAllowed = userClient.hasOverridePermission(OperationsList.STREAMING_PRICES) && userClient.hasOverridePermission(OperationsList.RFS_PRICES);
		
		if ( (clientAllowed) && (!userOverrideAllowed) ) {
			String allowedPC = null;
			boolean isAllowed = false;
			try {
				// With spot included, any product class under either operation is enough.
				// allowedPC is used only in the failure message.
				if (includeSpot) {
					isAllowed = context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "SPOT", OperationsList.STREAMING_PRICES)
								|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "OUTRIGHT", OperationsList.STREAMING_PRICES)
								|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "SWAP", OperationsList.STREAMING_PRICES)
								|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "SPOT", OperationsList.RFS_PRICES)
								|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "OUTRIGHT", OperationsList.RFS_PRICES)
								|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "SWAP", OperationsList.RFS_PRICES);
					allowedPC = "SPOT";
				}
				else {
					// Outright is tried first and swap only if outright fails. allowedPC names the
					// class tried last, for the message below.
					isAllowed = context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "OUTRIGHT", OperationsList.STREAMING_PRICES)
										|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "OUTRIGHT", OperationsList.RFS_PRICES);
					if (!isAllowed){
						isAllowed = isAllowed 
									|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "SWAP", OperationsList.STREAMING_PRICES)
									|| context.getPermissionsHandler().isAllowed(userClient, client, ccyPair, "SWAP", OperationsList.RFS_PRICES);
						allowedPC = "SWAP";
					}
					else {
						allowedPC = "OUTRIGHT";
					}

				}
			} catch (EntityException entity) {
				// A failed permission lookup counts as not allowed and ends in the exception
				// below.
				log.error("could not check permissions for iserID "+ userId, entity);
				isAllowed = false;
			}
			
			// If this check fail, it means that no products are allowed on this currency pair
			if (!isAllowed){
				StringBuffer msg = new StringBuffer(121);
				msg.append("User ").append(userClient.getUserId()).append(" does not have permissions to use ")
					.append(ccyPair).append(" products of class ").append(allowedPC);
				throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msg.toString());
			}

		}
		else {
			// This branch covers both a client with neither operation and a user holding overrides
			// for both operations.
			throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, "User[Client] does not have entity permission STREAMING_PRICES or RFS_PRICES");
		}
	}
	
	/**
	 * 
	 * @param leg
	 * @param ccyPairID
	 * @param checkNearLimit boolean if the near limit should be tested
	 * @param nearLimit in millisecs
	 * @param checkFarLimit boolean if the far limit should be tested
	 * @param farLimit in millisecs
	 * @throws FxplusSecurityException
	 * @throws ValidationException
	 */
	public void testMaturityDateLimit(PRLeg leg, String ccyPairID, boolean checkNearLimit, long nearLimit, boolean checkFarLimit, long farLimit) throws FxplusSecurityException, ValidationException {
		// An explicit maturity date on the leg wins. The tenor is resolved through the tenor
		// manager only when it is absent.
		MaturityDate md = leg.getMaturityDate();
		if (null == md) {
			// try to get it via the tenor and ccypair
			String tenorID = leg.getTenorId();
			md = context.getTenorManager().getMaturityDate(ccyPairID, tenorID);
			if (null == md) {
				throw new ValidationException(ExceptionType.BUSINESS_NORMAL, 
							new StringBuffer().append("The requested tenor information ")
							.append(tenorID)
							.append(" is not currently available ").toString(), 
				"server.tenorDataUnvailable", new String[] {tenorID});
			}
		}
		long targetTime = md.getTime();
		// The near limit is tested first, and both comparisons are strict, so a maturity exactly
		// on either limit passes.
		if ( checkNearLimit && 
				(targetTime < nearLimit) ) {
			StringBuffer msg = new StringBuffer(300);
			msg.append("User does not have permissions to make swap ")
				.append(ccyPairID)
				.append(" requests for times as early as Maturity Date ")
				.append(md);
			throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, 
			msg.toString());
		}
		else if (checkFarLimit && (targetTime > farLimit) ) {
			StringBuffer msg = new StringBuffer(300);
			msg.append("User does not have permissions to make swap ")
				.append(ccyPairID)
				.append(" requests for times as late as Maturity Date ")
				.append(md);
			throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, 
			msg.toString());
		}
	}
	
	//
	// private methods
	//
	/** 
	 * Check for RFS prices allowed
	 * @param client
	 * @param pp
	 * @param pr
	 * @throws FxplusSecurityException
	 */
	private void checkRFSAllowed(UserClient client, ProductPermission pp, PR pr) throws FxplusSecurityException {
		PRLeg leg = null;
		PRLeg far = null;
		if (pr instanceof OutrightPR) {
			leg = ((OutrightPR)pr).getFwdPRLeg();
		}			
		else if (pr instanceof SwapPR) {
			leg = ((SwapPR)pr).getNearPRLeg();
			far = ((SwapPR)pr).getFarPRLeg();
		}
		// This is a separate if rather than an else-if. A SpotPR is neither an OutrightPR nor a
		// SwapPR, so leg is assigned only once either way.
		if (pr instanceof SpotPR) {
			leg = ((SpotPR)pr).getSpotPRLeg();
		}
		// We have a leg, need to check if permissions on client allow us to request two-way (T) prices. 
		// If not, throw an exception
		if (!pp.isAllowed(OperationsList.STREAMING_PRICES) && !pp.isAllowed(OperationsList.RFS_PRICES)) {
			if (leg != null && leg.getBuySell() == 'T') {
				// We have a two-way price, but client is not entitled to RFS prices
				StringBuffer msg = new StringBuffer(200);
				msg.append("User ").append(client.getUserId())
				.append(" Acting for Client ").append(client.getClientId())
				.append(" does not have permissions to request two")
				.append(" way (buy and sell) prices for ")
				.append(pr.getCcyPair()).append(" products of class ")
				.append(pr.getProductClassId())
				;
				throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msg.toString());
			}  else if (far != null && far.getBuySell() == 'T') {
				// We have a two-way price, but client is not entitled to RFS prices
				StringBuffer msg = new StringBuffer(200);
				msg.append("User ").append(client.getUserId())
				.append(" Acting for Client ").append(client.getClientId())
				.append(" does not have permissions to request two")
				.append(" way (buy and sell) swap prices for ")
				.append(pr.getCcyPair()).append(" far leg")
				;
				throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msg.toString());
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Permissions Check : Client is allowed to receive  way buy/sell prices");
			}
		}
	}
	/**
	 * Check tenors allowed from product permissions is the product class is allowed
	 * @param client
	 * @param pp
	 * @param pr
	 * @throws FxplusSecurityException
	 */
	private void checkTenorsAllowed (UserClient client, ProductPermission pp, PR pr) throws FxplusSecurityException {
		// Index 0 holds the only leg or the near leg, index 1 the far leg. Null slots, including
		// both slots for other PR types, are skipped by the loop below.
		PRLeg[] legs = new PRLeg[2];
		if (pr instanceof SpotPR) {
			// no need to check Spot tenors as they set to spot SPOT only
			return;
		} else if (pp.getNearTenorId() == null &&
				pp.getFarTenorId() == null) {
			// no need to check at all
			return;
		} else if (pr instanceof OutrightPR) {
			legs[0] = ((OutrightPR) pr).getFwdPRLeg();
		} else if (pr instanceof SwapPR) {
            // A near leg tenored SPOT needs only the far leg checked.
            boolean farLegOnly = false;
            String nearTenor = ((SwapPR)pr).getNearPRLeg().getTenorId();
            if (nearTenor != null && nearTenor.equals("SPOT") )
                farLegOnly = true;
            // When the near leg carries a maturity date, it overrides the tenor-based decision
            // above. A near leg tenored SPOT but dated off the configured spot date still has both
            // legs checked.
            MaturityDate md = ((SwapPR)pr).getNearPRLeg().getMaturityDate();
            if (md != null){
                // a near leg on the spot date only needs the far leg checked
                RateComponentsRepository pricingConfigRepository = (RateComponentsRepository) Registry
                        .getInstance().lookup("RateComponentsRepository");
                FinDate spotDate = pricingConfigRepository
                        .getPriceConfig(CcyPair.createCcyPair(pr.getCcyPair())).getSpotDate();
                // Milliseconds are turned into a GMT day so that the comparison with the spot date
                // is by date, not by time of day.
                FinDate nearLegDate = FinDate.forGmtDate(new Date(md.getTime()));
                farLegOnly = spotDate.compareTo(nearLegDate) == 0;
            }
            if ( !farLegOnly ) {	
				legs[0] = ((SwapPR) pr).getNearPRLeg();
				legs[1] = ((SwapPR) pr).getFarPRLeg();
            } else {
                // Only the far leg goes into the loop, in slot 0.
                legs[0] = ((SwapPR) pr).getFarPRLeg();
            }
		}
		for (int i = 0; i < legs.length; i++) {
			PRLeg leg = legs[i];
			if (leg != null) {
				checkTenorsAllowed(pp, leg);
			}
		}
	}
	/**
	 * Tenors allowed
	 * @param pp
	 * @param leg
	 * @throws FxplusSecurityException
	 */
	private void checkTenorsAllowed(ProductPermission pp, PRLeg leg)
    throws FxplusSecurityException {
		// Zero limits are never compared, because testMaturityDateLimit reads each limit only when
		// its flag is set.
		long nearLimitTime = 0l;
		long farLimitTime = 0l;
		boolean checkNearLimit = true;
		boolean checkFarLimit = true;
		boolean earlyTenor = false;
		String target = leg.getTenorId();
		String nearLimit = pp.getNearTenorId();
		// Do NEAR TENOR checks
		if (nearLimit != null) {
			if ( FxPlusUtilities.isStandardTenor( nearLimit ) ) {
				try {
					// if we have a standard tenor check if less than permissioned one
					if (target != null && FxPlusUtilities.isStandardTenor(target) ) {
						// Tenor Range check for PR Tenors (Can use target tenor)
						if (log.isDebugEnabled()) {
							log.debug(new StringBuffer()
							.append("Near Limit tenor=").append(nearLimit)
							.append(", traded tenor=").append(target)
							.toString() );
						}
						// A positive result means the permissioned minimum sorts after the traded
						// tenor, so the request is earlier than allowed. The date check is then
						// skipped, because both tenors are standard and comparable directly.
						earlyTenor = (FxPlusUtilities.compareTenors(nearLimit, target) > 0);
						checkNearLimit = false;		
					} else if ( FxPlusUtilities.compareTenors(nearLimit, "O") == 0 ) {
						// permissioned tenor Open, always allowed
						checkNearLimit = false;
					}
				} catch (Exception e) {
					log.info("This exception should never happen as we've already checked whether tenors are standard.", e);
					throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, 
						new StringBuffer()
						.append("User does not have permission to trade earlier than ")
						.append(nearLimit).append(" for ").append(pp.getCcyPair())
						.toString(), e);
				} finally {
					// earlyTenor is only set after compareTenors has returned, so this throw and
					// the one in the catch never both fire. The flag stays true until the far
					// check, which relies on a true value having already thrown here.
					if (earlyTenor) {
						// tenor out of range
						throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, 
							new StringBuffer()
							.append("User does not have permission to trade earlier than ")
							.append(nearLimit).append(" for ").append(pp.getCcyPair())
							.toString() );
					}
				}
			} // if it is not a standard tenor, check anyway the maturity date. target tenor probably not a standard one
			// Reached for a non-standard near limit, or a standard one whose target could not be
			// compared as a tenor and is not Open.
			if ( checkNearLimit ) {	
				MaturityDate nearLimitDate = 
					context.getTenorManager().getMaturityDate(pp.getCcyPair(), nearLimit);
				// deal with the case where we can't check
				if (null == nearLimitDate) {
					// Only a standard near limit that sorts before SPOT falls back to the SPOT
					// date. Any other near limit without a date ends in the exception below.
					try {
					// check Near tenor <SPOT since must be tenored
						if ( FxPlusUtilities.isStandardTenor(nearLimit) && 
							(FxPlusUtilities.compareTenors(nearLimit, "SPOT") < 0) ) {
								log.info(new StringBuffer()
								.append("Unable to determine maturity date for Permissioned minimum tenor ")
								.append(pp.getNearTenorId())
								.append(" for ccy pair ")
								.append(pp.getCcyPair())
								.append(" trying to check against SPOT")
								.toString());
							// get spot maturity date as a last resort
							nearLimitDate =
								context.getTenorManager().getMaturityDate(pp.getCcyPair(), "SPOT");
						}
					} catch (Exception e) {
						log.info("This exception should never happen as we've already checked whether tenors are standard.",e);
						throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL,
							new StringBuffer().append("User does not have permission to trade earlier than ").
							append(nearLimit).append(" for ").append(pp.getCcyPair())
							.toString(), e);
					}					
				}
				// If we can't determine the maturity date then we can't check
				if (nearLimitDate == null){
					// Reached when neither the permissioned near tenor nor the SPOT fallback gave
					// a date.
					String msgDetail = new StringBuffer()
					.append("Unable to determine maturity date for both Permissioned Minimum Near TenorId ")
					.append(pp.getNearTenorId()).append(" and for SPOT for CcyPair ")
					.append(pp.getCcyPair()).toString();
				throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msgDetail);
				}
				nearLimitTime = nearLimitDate.getTime();
			}
		}
		else {
			checkNearLimit = false;
		}
		// Do FAR TENORS checks
		String farLimit = pp.getFarTenorId();
		if (farLimit != null) {
			if (target != null && FxPlusUtilities.isStandardTenor(farLimit) &&
					FxPlusUtilities.isStandardTenor(target)) {
				try {
					// Tenor Range check for PR Tenors (Can use target tenor)
					if (log.isDebugEnabled()) {
						log.debug(new StringBuffer()
						.append("Far Limit tenor=").append(farLimit)
						.append(", traded tenor=").append(target)
						.toString() );
					}
					// earlyTenor is always false on arrival, since a true value from the near
					// check has already thrown. Here true means the traded tenor sorts beyond the
					// permissioned maximum.
					earlyTenor = (FxPlusUtilities.compareTenors(farLimit, target) < 0);
					checkFarLimit = false;
				} catch (Exception e) {
					log.warn("This exception should never happen as we've already checked whether tenors are standard.",e);
					// If the tenor comparison fails, fall back to comparing maturity dates instead
					// of rejecting.
					checkFarLimit = true;
				}
				if (earlyTenor) {
					// tenor out of range
					throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, 
						new StringBuffer()
						.append("User does not have permission to trade further than ")
						.append(farLimit).append(" for ").append(pp.getCcyPair())
						.toString() );
				}
			}
			if (checkFarLimit) {	
				// we don't have a target date cant do any better than this
				MaturityDate farLimitDate = 
					context.getTenorManager().getMaturityDate(pp.getCcyPair(), pp.getFarTenorId());
				// deal with the case where we can't check
				if (null == farLimitDate) {
					// check other tenors in correct order
					boolean next = false;
					// The list is walked from its last entry backwards. Tenors are skipped until
					// the permissioned far tenor is met, then each following entry is tried until
					// one has a maturity date. If the far tenor is not in the list, farLimitDate
					// stays null and the throw below fires.
					for (int i=Tenors.SORTED_TENORS_LIST.length-1; i >= 0; i--) {
						String tenor = Tenors.SORTED_TENORS_LIST[i];
						if (next) {
							farLimitDate =                             
								context.getTenorManager().getMaturityDate(pp.getCcyPair(), tenor);
							if (null != farLimitDate) {
								log.info(new StringBuffer()
								.append("Date for requested far tenor [")
								.append(pp.getFarTenorId())
								.append("] not found. Using [")
								.append(tenor).append("]")
								.toString());
								break;
							}
						} else if (tenor.equals(pp.getFarTenorId())) {
							next = true;
						} 
					}
				}
				// Reached when neither the far tenor nor any fallback tenor gave a date.
				if (farLimitDate == null){
					StringBuffer msgDetail = new StringBuffer(99);
					msgDetail.append("Unable to determine maturity date for ")
						.append("Permissioned Maximum Far TenorId(")
						.append(pp.getFarTenorId())
						.append(") for CcyPair(")
						.append(pp.getCcyPair()).append(")");
					throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msgDetail.toString() );
				}
				farLimitTime = farLimitDate.getTime();
			}
		}
		else {
			checkFarLimit = false;
		}
		// Only look if there is something to look for.
		if (checkNearLimit || checkFarLimit) {
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer()
				.append("Checking that target time is between near limit of ")
				.append(nearLimitTime)
				.append(" and far limit of ")
				.append(farLimitTime)
				.toString()
				);
			}
			try {
				// A missing tenor date raises ValidationException there, which is rewrapped so
				// callers see only FxplusSecurityException.
				testMaturityDateLimit(leg, pp.getCcyPair(), 
						checkNearLimit, nearLimitTime, checkFarLimit, farLimitTime);
			} catch (ValidationException e) {
				throw new FxplusSecurityException(ExceptionType.NULL, e.getMessage(), e);
			}
		}
	
	}

	private ProductPermission getPermission(UserClient client, 
                    String ccyPair, String productClassId, String contributorType) throws FxplusSecurityException {
		
		ProductPermission pp;
		try {
			Client client1 = (Client) context.getClientEntityManager().lookup(client.getClientId());
			// The permission context given by the caller is passed as the operation to check.
			if (!context.getPermissionsHandler().isAllowed(client, client1, ccyPair, productClassId, contributorType)) {
		        StringBuffer msg = new StringBuffer(121);
		        msg.append("User ").append(client.getUserId()).append(" does not have permissions to use ")
		                .append(ccyPair).append(" products of class ").append(productClassId);
				throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, msg.toString());
			} 
			pp = client1.getProductPermission(DefaultProductPermissionKey.create(ccyPair, productClassId));			
		} catch (EntityException e) {
                // Lookup failures leave as an unchecked RuntimeException, not
                // FxplusSecurityException, so a caller catching only the latter will not see them.
                throw new RuntimeException(e);
		}
		return pp;
	}	

    private UserClient getUserClient(String userId, String clientId) 
        throws EntityException {
        // The user-client key is built from both ids. A null result from the lookup means no
        // relationship, which callers turn into an exception.
        String userClientId = context.getEntityKeyGenerator().createUserClientKey(userId, clientId).toString();
        return (UserClient) context.getUserClientEntityManager().lookup(userClientId);
    } 
}
