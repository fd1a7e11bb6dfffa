/*
 * Presents a client entity by wrapping a domain Client (clientC). Most getters and setters read or
 * write that wrapped object directly. The class itself keeps three things apart from it: the list
 * of operation permissions, the product permissions keyed by the string form of
 * ProductPermissionKey, and the child accounts. Permission checks first ask whether the operation
 * is in the client's list, then whether the product permission allows it. Equality and hashing use
 * only the client id.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.abfx.cash.server.domain.ClientType;
import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxplus.entity.Client;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.fxplus.util.ValidationException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultClient implements Client, Serializable {

	private static final long serialVersionUID = 1;

	/**
	 * Public defaults for time-to-live, connectivity buffer, pip waiver and forward spread factor.
	 * Neither constructor here applies them; values come from the arguments or from the wrapped
	 * client.
	 */
	public static final int DEFAULT_RFS_TTL_SPOT = 30000;

	public static final int DEFAULT_RFS_TTL_SWAP = 60000;

	public static final int DEFAULT_CONN_BUFF_SPOT = 3000;

	public static final int DEFAULT_CONN_BUFF_SWAP = 3000;

	public static final double DEFAULT_SPOT_PIP_WAIVER = 0d;

	public static final double DEFAULT_SWAP_PIP_WAIVER = 0d;

	public static final double DEFAULT_MIN_OF_FWD_SPREAD_FACTOR = 0.1d;

	/**
	 * Backing store for almost every attribute. It is protected and also returned by getClientC,
	 * so changes made through that reference show up in this object's getters.
	 */
	protected com.db.abfx.cash.server.domain.Client clientC;

	/**
	 * Keyed by ProductPermissionKey.toString(). The no-arg constructor leaves this table null,
	 * unlike permissions and childAccounts.
	 */
	Hashtable productPermissions;
	Permission[] permissions;
	ClientPair[] childAccounts;

	public DefaultClient() {
		clientC = new com.db.abfx.cash.server.domain.Client();
		// Empty arrays let getPermission and isAllowed simply find nothing on a client built
		// without arguments.
		permissions = new Permission[0];
		childAccounts = new ClientPair[0];
	}

	public DefaultClient(String clientId, String clientType, String fullName, String shortCode, String address, String telephone, String fax, String emailAddress,
			String primaryContact, String operationsContact, String relationshipManager, String salesPersonId, char termsAndConditions, String baseCcy, boolean enabled,
			boolean tradingEnabled, String spreadGroupId, boolean outOfHours, String permissionsId, Permission[] permissions, String productPermissionsId,
			Hashtable productPermissions, Hashtable hedgecompanies, long spotRfsTTL, long swapRfsTTL, long spotConnBuffTTL, long swapConnBuffTTL, double spotPipWaiver,
			double swapPipWaiver, String ratingGrade, boolean oneWayPricing, char creditType, char creditAlertType, char postDealCreditType,
			String postDealCreditEmailNotification, boolean jpyTruncationEnabled, ClientPair[] childAccounts, String order_entry_rule_id,
			String fwdLiquidityCategoryId, String parentID) {

		// Each scalar argument is copied into clientC. The spot liquidity category, legal entity,
		// marketplace tier, marketplace group, counterparty and sales book are not among them and
		// can only be set afterwards through their setters.
		clientC = new com.db.abfx.cash.server.domain.Client();

		clientC.setClientId(clientId);
		clientC.setClientType(ClientType.valueOf(clientType));
		clientC.setFullName(fullName);
		clientC.setShortCode(shortCode);
		clientC.setAddress(address);
		clientC.setTelephone(telephone);
		clientC.setFax(fax);
		clientC.setEmailAddress(emailAddress);
		clientC.setPrimaryContact(primaryContact);
		clientC.setOperationsContact(operationsContact);
		clientC.setRelationshipManager(relationshipManager);
		clientC.setSalesPersonId(salesPersonId);
		clientC.setTermsAndConditions(termsAndConditions);
		clientC.setBaseCcy(baseCcy);
		clientC.setEnabled(enabled);
		clientC.setTradingEnabled(tradingEnabled);
		clientC.setSpreadGroupId(spreadGroupId);
		clientC.setPermissionsId(permissionsId);
		// The permissions and childAccounts arrays and the productPermissions table are stored as
		// the passed references. getPermissions hands out a copy, but getChildAccounts returns the
		// stored array itself.
		this.permissions = permissions;
		clientC.setProductPermissionsId(productPermissionsId);
		this.productPermissions = productPermissions;
		clientC.setOutOfHours(outOfHours);
		clientC.setSpotRfsTimeToLive(spotRfsTTL);
		clientC.setSwapRfsTimeToLive(swapRfsTTL);
		clientC.setSpotConnectivityBuffer(spotConnBuffTTL);
		clientC.setSwapConnectivityBuffer(swapConnBuffTTL);
		clientC.setSpotPipWaiver(spotPipWaiver);
		clientC.setSwapPipWaiver(swapPipWaiver);
		clientC.setOneWayPricing(oneWayPricing);

		clientC.setCreditType(creditType);
		clientC.setCreditAlertType(creditAlertType);
		clientC.setPostDealCreditType(postDealCreditType);
		clientC.setPostDealCreditEmailNotification(postDealCreditEmailNotification);
		clientC.setJpyTruncationEnabled(jpyTruncationEnabled);
		this.childAccounts = childAccounts;
		clientC.setOrderRuleId(order_entry_rule_id);
		clientC.setFwdLiquidityCategoryId(fwdLiquidityCategoryId);
		clientC.setParentID(parentID);

	}

	public String getClientId() {
		return clientC.getClientId();
	}

	public String getClientType() {
		return clientC.getClientType().getName();
	}

	public String getFullName() {
		return clientC.getFullName();
	}

	public String getShortCode() {
		return clientC.getShortCode();
	}

	public String getAddress() {
		return clientC.getAddress();
	}

	public String getTelephone() {
		return clientC.getTelephone();
	}

	public String getFax() {
		return clientC.getFax();
	}

	public String getEmailAddress() {
		return clientC.getEmailAddress();
	}

	public String getPrimaryContact() {
		return clientC.getPrimaryContact();
	}

	public String getOperationsContact() {
		return clientC.getOperationsContact();
	}

	public String getRelationshipManager() {
		return clientC.getRelationshipManager();
	}

	public String getSalesPersonId() {
		return clientC.getSalesPersonId();
	}

	public char getTermsAndConditions() {
		return clientC.getTermsAndConditions();
	}

	public String getBaseCcy() {
		return clientC.getBaseCcy();
	}

	public boolean isDisabled() {
		return !isEnabled();
	}

	public boolean isEnabled() {
		return clientC.isEnabled();
	}

	public boolean isTradingEnabled() {
		return clientC.isTradingEnabled();
	}

	public String getSpreadGroupId() {
		// A client without a group of its own is spread by none.
		return clientC.getSpreadGroupId() == null ? SpreadGroup.NULL_SPREAD : clientC.getSpreadGroupId();
	}

	public String getPermissionsId() {
		return clientC.getPermissionsId();
	}

	public Permission[] getPermissions() {
		// Returns a fresh array, so a caller replacing its entries does not alter this client's
		// permissions.
		Permission[] clients = new Permission[permissions.length];
		System.arraycopy(permissions, 0, clients, 0, permissions.length);
		return clients;
	}

	public Permission getPermission(String operation) {
		// Linear scan that returns the first permission whose operation equals the argument, or
		// null if none does. A null operation throws from equals.
		for (int i = 0; i < permissions.length; i++) {
			if (operation.equals(permissions[i].getOperation()))
				return permissions[i];
		}
		return null;
	}

	public String getProductPermissionsId() {
		return clientC.getProductPermissionsId();
	}

	public ProductPermission getProductPermission(ProductPermissionKey key) {
		// Looks up by the key's string form and returns null when that key has no permission.
		return (ProductPermission) productPermissions.get(key.toString());
	}

	public ProductPermission[] getProductPermissions() {
		// Snapshot of the table's values in the Hashtable's enumeration order, which is not
		// defined by insertion.
		ProductPermission[] permissions = new ProductPermission[productPermissions.size()];
		Enumeration e = productPermissions.elements();
		for (int i = 0; e.hasMoreElements(); i++) {
			permissions[i] = (ProductPermission) e.nextElement();
		}
		return permissions;
	}

	public String getKey() {
		return getClientId();
	}

	/**
	 * Two clients are equal when their client ids match. An exact class match is required, so an
	 * instance of a subclass is never equal to a DefaultClient. hashCode uses the same id, keeping
	 * the two consistent.
	 */
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if (object == this)
			return true;
		if (!object.getClass().equals(DefaultClient.class))
			return false;
		DefaultClient client = (DefaultClient) object;
		String ID = client.getKey();
		String thisID = getKey();
		return ID.equals(thisID);
	}

	public int hashCode() {
		return getKey().hashCode();
	}

	public boolean isOutOfHours() {
		return clientC.isOutOfHours();
	}

	public long getSpotRfsTTL() {
		return clientC.getSpotRfsTimeToLive();
	}

	public long getSwapRfsTTL() {
		return clientC.getSwapRfsTimeToLive();
	}

	public long getSpotConnectivityBufferTTL() {
		return clientC.getSpotConnectivityBuffer();
	}

	public long getSwapConnectivityBufferTTL() {
		return clientC.getSwapConnectivityBuffer();
	}

	public double getSpotPipWaiver() {
		return clientC.getSpotPipWaiver();
	}

	public double getSwapPipWaiver() {
		return clientC.getSwapPipWaiver();
	}

	public String getName() {
		return "Client";
	}

	public boolean isOneWayPricing() {
		return clientC.isOneWayPricing();
	}

	public void assertTradingAllowed() throws ValidationException {
		if (!isTradingEnabled()) {
			// Carries the message key "server.clientTradingDisabled" with the client id as its
			// single argument.
			throw new ValidationException(ExceptionType.BUSINESS_NORMAL, "Trading Disabled for client " + clientC.getClientId(), "server.clientTradingDisabled",
					new String[] { clientC.getClientId() });
		}
	}

	public void setTradingEnabled(boolean tradingEnabled) {
		clientC.setTradingEnabled(tradingEnabled);

	}

	public void setClientType(String clientType) {
		clientC.setClientType(ClientType.valueOf(clientType));

	}

	/**
	 * Grants an operation if any entry in the permission list names it; nothing else about the
	 * matching permission is checked.
	 */
	public boolean isAllowed(String operation) {
		for (int i = 0; i < permissions.length; i++) {
			if (operation.equals(permissions[i].getOperation())){
				return true;
			}			
		}
		return false;
	}

	/**
	 * Both levels must agree. For example, if the operation is in the client's list but no product
	 * permission exists for the key, the result is false; if the product permission exists, its
	 * own isAllowed decides.
	 */
	public boolean isAllowed(ProductPermissionKey key, String operation) {
		if (!isAllowed(operation))
			return false;
		ProductPermission permission = getProductPermission(key);
		if (permission == null)
			return false;
		else
			return permission.isAllowed(operation);
	}

	public boolean hasProductPermission(ProductPermissionKey key) {
		return productPermissions.containsKey(key.toString());
	}

	public char getCreditType() {
		return clientC.getCreditType();
	}

	public char getCreditAlertType() {
		return clientC.getCreditAlertType();
	}

	public String getPostDealCreditEmailNotification() {
		return clientC.getPostDealCreditEmailNotification();

	}

	public char getPostDealCreditType() {
		return clientC.getPostDealCreditType();

	}

	public boolean isJpyTruncationEnabled() {
		return clientC.isJpyTruncationEnabled();
	}

	public void setJpyTruncationEnabled(boolean jpyTruncationEnabled) {
		clientC.setJpyTruncationEnabled(jpyTruncationEnabled);
	}

	public ClientPair[] getChildAccounts() {
		return childAccounts;
	}

	public boolean hasChildAccounts() {
		// A null or empty array both count as having no child accounts.
		return (childAccounts != null && childAccounts.length > 0) ? true : false;
	}

	public String getOrderRuleId() {
		return clientC.getOrderRuleId();
	}

	public String getFwdLiquidityCategoryId() {
		// Fails with a RuntimeException rather than return null, so callers never get a missing
		// category id.
		if (clientC.getFwdLiquidityCategoryId() == null) {
			throw new RuntimeException("fwdLiquidityCategoryId is null");
		}
		return clientC.getFwdLiquidityCategoryId();
	}

	public String getSpotLiquidityCategoryId() {
		// Same rule for spot. The full constructor never sets this id, so it throws until
		// setSpotLiquidityCategoryId has been called.
		if (clientC.getSpotLiquidityCategoryId() == null) {
			throw new RuntimeException("spotLiquidityCategoryId is null");
		}
		return clientC.getSpotLiquidityCategoryId();
	}

	public int getAdditionalSpotDecimals() {
		return clientC.getAdditionalSpotDecimals();
	}

	public boolean isAlwaysTradable() {
		return clientC.isAlwaysTradable();
	}

	public void setFwdLiquidityCategoryId(String fwdLiquidityCategoryId) {
		clientC.setFwdLiquidityCategoryId(fwdLiquidityCategoryId);
	}

	public void setSpotLiquidityCategoryId(String spotLiquidityCategoryId) {
		clientC.setSpotLiquidityCategoryId(spotLiquidityCategoryId);
	}

	public void setAdditionalSpotDecimals(int additionalSpotDecimals) {
		clientC.setAdditionalSpotDecimals(additionalSpotDecimals);
	}

	public void setAlwaysTradable(boolean alwaysTradable) {
		clientC.setAlwaysTradable(alwaysTradable);
	}

	public String getParentId() {
		return clientC.getParentID();
	}

	public void setParentId(String parentId) {
		clientC.setParentID(parentId);
	}

	public String getLegalEntity() {
		return clientC.getLegalEntity();
	}

	public void setLegalEntity(String legalEntity) {
		clientC.setLegalEntity(legalEntity);
	}

	public boolean isInterestPricing() {
		return clientC.isInterestPricing();
	}

	public void setInterestPricing(boolean interestPricing) {
		clientC.setInterestPricing(interestPricing);
	}

	public int getMarketplaceTier() {
		return clientC.getMarketplaceTier();
	}

	public void setMarketplaceTier(int marketplaceTier) {
		clientC.setMarketplaceTier(marketplaceTier);
	}

	public int getMarketplaceGroup() {
		return clientC.getMarketplaceGroup();
	}

	public void setMarketplaceGroup(int marketplaceGroup) {
		clientC.setMarketplaceGroup(marketplaceGroup);
	}

	/**
	 * Exposes the wrapped domain object itself, giving callers access to fields this class has no
	 * accessor for.
	 */
	public com.db.abfx.cash.server.domain.Client getClientC() {
		return clientC;
	}

	public String getCounterpartyId() {
		return clientC.getCounterpartyId();
	}

	public String getCounterpartySystem() {
		return clientC.getCounterpartySystem();
	}

	public void setCounterpartyId(String counterpartyId) {
		clientC.setCounterpartyId(counterpartyId);
	}

	public void setCounterpartySystem(String counterpartySystem) {
		clientC.setCounterpartySystem(counterpartySystem);
	}

	public String getSalesBook() {
		return clientC.getSalesBook();
	}

	public void setSalesBook(String salesBook) {
		clientC.setSalesBook(salesBook);
	}

	public double getFwdSpreadFactorForOutrights() {
		return clientC.getFwdSpreadFactorForOutrights();
	}

}
