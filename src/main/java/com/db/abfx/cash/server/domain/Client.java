/*
 * Holds one client's static settings as a serializable bean with a getter and a setter per field
 * and no other logic. Values go in and out unchanged: nothing here validates, defaults or relates
 * one field to another, so unset fields keep Java defaults (null strings and enums, false flags,
 * zero numbers, the zero char). Checks belong to the wrapping entity.
 */
package com.db.abfx.cash.server.domain;

import java.io.Serializable;

/**
 * A client's static settings as the server keeps them: identity and contacts, trading and pricing
 * flags, RFS time to live and connectivity buffers (milliseconds), pip waivers, credit settings,
 * liquidity categories, marketplace group and tier. A plain holder: values are stored as given and
 * checked by the entity that wraps it (MutableDefaultClient).
 */
public class Client implements Serializable {
    /**
     * An explicit id stops Java serialization from deriving one from the class members, so adding
     * or removing a field does not by itself make stored or sent streams unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identity key of the client, null until set, since no constructor or setter requires it.
     */
    private String clientId;
    /**
     * Null until set, because no default type is chosen here.
     */
    private ClientType clientType;
    private String fullName;
    private String shortCode;
    private String address;
    private String telephone;
    private String fax;
    private String emailAddress;
    private String primaryContact;
    private String operationsContact;
    private String relationshipManager;
    private String salesPersonId;
    private char termsAndConditions;
    /**
     * Kept as a plain string and not checked to be a currency code.
     */
    private String baseCcy;
    /**
     * enabled and tradingEnabled are independent flags, both false until set; nothing here makes
     * one imply the other.
     */
    private boolean enabled;
    private boolean tradingEnabled;
    /**
     * Only the id of the spread group is held, as a string, with no link to the group itself.
     */
    private String spreadGroupId;
    private boolean outOfHours;
    private String permissionsId;
    private String productPermissionsId;
    /**
     * The spot and swap times to live are separate values in milliseconds and are 0 until set.
     */
    private long spotRfsTimeToLive;
    private long swapRfsTimeToLive;
    /**
     * The connectivity buffers are in milliseconds, one per product, and are 0 until set.
     */
    private long spotConnectivityBuffer;
    private long swapConnectivityBuffer;
    /**
     * The pip waivers are doubles and are 0.0 until set; any value, negative included, is
     * accepted.
     */
    private double spotPipWaiver;
    private double swapPipWaiver;
    private boolean oneWayPricing;
    private char creditType;
    private char creditAlertType;
    private char postDealCreditType;
    /**
     * Stored as given, with no check that it holds a valid mail address.
     */
    private String postDealCreditEmailNotification;
    private boolean jpyTruncationEnabled;
    private String orderRuleId;
    /**
     * The forward and spot liquidity categories are kept apart, so one can be set while the other
     * stays null.
     */
    private String fwdLiquidityCategoryId;
    private String spotLiquidityCategoryId;
    /**
     * Any int is accepted, including negatives; 0 means no decimals are added.
     */
    private int additionalSpotDecimals;
    private boolean alwaysTradable;
    private String parentID;
    private String legalEntity;
    private boolean interestPricing;
    /**
     * The marketplace tier and group are ints defaulting to 0, so a 0 cannot be told apart from an
     * unset value.
     */
    private int marketplaceTier;
    private int marketplaceGroup;
    /**
     * The counterparty id and counterparty system are independent strings; neither is required
     * when the other is set.
     */
    private String counterpartyId;
    private String counterpartySystem;
    private String salesBook;
    /**
     * 0.0 until set, and stored without any range check.
     */
    private double fwdSpreadFactorForOutrights;

    public String getClientId() {
        return clientId;
    }

    /**
     * Like every setter here, it stores the argument as given, null included, with no format or
     * range check.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public void setClientType(ClientType clientType) {
        this.clientType = clientType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public String getOperationsContact() {
        return operationsContact;
    }

    public void setOperationsContact(String operationsContact) {
        this.operationsContact = operationsContact;
    }

    public String getRelationshipManager() {
        return relationshipManager;
    }

    public void setRelationshipManager(String relationshipManager) {
        this.relationshipManager = relationshipManager;
    }

    public String getSalesPersonId() {
        return salesPersonId;
    }

    public void setSalesPersonId(String salesPersonId) {
        this.salesPersonId = salesPersonId;
    }

    public char getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(char termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public String getBaseCcy() {
        return baseCcy;
    }

    public void setBaseCcy(String baseCcy) {
        this.baseCcy = baseCcy;
    }

    /**
     * Returns false until set; a false here does not change what isTradingEnabled reports.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTradingEnabled() {
        return tradingEnabled;
    }

    public void setTradingEnabled(boolean tradingEnabled) {
        this.tradingEnabled = tradingEnabled;
    }

    public String getSpreadGroupId() {
        return spreadGroupId;
    }

    public void setSpreadGroupId(String spreadGroupId) {
        this.spreadGroupId = spreadGroupId;
    }

    public boolean isOutOfHours() {
        return outOfHours;
    }

    public void setOutOfHours(boolean outOfHours) {
        this.outOfHours = outOfHours;
    }

    public String getPermissionsId() {
        return permissionsId;
    }

    public void setPermissionsId(String permissionsId) {
        this.permissionsId = permissionsId;
    }

    public String getProductPermissionsId() {
        return productPermissionsId;
    }

    public void setProductPermissionsId(String productPermissionsId) {
        this.productPermissionsId = productPermissionsId;
    }

    public long getSpotRfsTimeToLive() {
        return spotRfsTimeToLive;
    }

    public void setSpotRfsTimeToLive(long spotRfsTimeToLive) {
        this.spotRfsTimeToLive = spotRfsTimeToLive;
    }

    public long getSwapRfsTimeToLive() {
        return swapRfsTimeToLive;
    }

    public void setSwapRfsTimeToLive(long swapRfsTimeToLive) {
        this.swapRfsTimeToLive = swapRfsTimeToLive;
    }

    public long getSpotConnectivityBuffer() {
        return spotConnectivityBuffer;
    }

    public void setSpotConnectivityBuffer(long spotConnectivityBuffer) {
        this.spotConnectivityBuffer = spotConnectivityBuffer;
    }

    public long getSwapConnectivityBuffer() {
        return swapConnectivityBuffer;
    }

    public void setSwapConnectivityBuffer(long swapConnectivityBuffer) {
        this.swapConnectivityBuffer = swapConnectivityBuffer;
    }

    public double getSpotPipWaiver() {
        return spotPipWaiver;
    }

    public void setSpotPipWaiver(double spotPipWaiver) {
        this.spotPipWaiver = spotPipWaiver;
    }

    public double getSwapPipWaiver() {
        return swapPipWaiver;
    }

    public void setSwapPipWaiver(double swapPipWaiver) {
        this.swapPipWaiver = swapPipWaiver;
    }

    public boolean isOneWayPricing() {
        return oneWayPricing;
    }

    public void setOneWayPricing(boolean oneWayPricing) {
        this.oneWayPricing = oneWayPricing;
    }

    public char getCreditType() {
        return creditType;
    }

    public void setCreditType(char creditType) {
        this.creditType = creditType;
    }

    public char getCreditAlertType() {
        return creditAlertType;
    }

    public void setCreditAlertType(char creditAlertType) {
        this.creditAlertType = creditAlertType;
    }

    public char getPostDealCreditType() {
        return postDealCreditType;
    }

    public void setPostDealCreditType(char postDealCreditType) {
        this.postDealCreditType = postDealCreditType;
    }

    public String getPostDealCreditEmailNotification() {
        return postDealCreditEmailNotification;
    }

    public void setPostDealCreditEmailNotification(String postDealCreditEmailNotification) {
        this.postDealCreditEmailNotification = postDealCreditEmailNotification;
    }

    public boolean isJpyTruncationEnabled() {
        return jpyTruncationEnabled;
    }

    public void setJpyTruncationEnabled(boolean jpyTruncationEnabled) {
        this.jpyTruncationEnabled = jpyTruncationEnabled;
    }

    public String getOrderRuleId() {
        return orderRuleId;
    }

    public void setOrderRuleId(String orderRuleId) {
        this.orderRuleId = orderRuleId;
    }

    public String getFwdLiquidityCategoryId() {
        return fwdLiquidityCategoryId;
    }

    public void setFwdLiquidityCategoryId(String fwdLiquidityCategoryId) {
        this.fwdLiquidityCategoryId = fwdLiquidityCategoryId;
    }

    public String getSpotLiquidityCategoryId() {
        return spotLiquidityCategoryId;
    }

    public void setSpotLiquidityCategoryId(String spotLiquidityCategoryId) {
        this.spotLiquidityCategoryId = spotLiquidityCategoryId;
    }

    /**
     * Returns the stored count unchanged, with no clamping to a range.
     */
    public int getAdditionalSpotDecimals() {
        return additionalSpotDecimals;
    }

    public void setAdditionalSpotDecimals(int additionalSpotDecimals) {
        this.additionalSpotDecimals = additionalSpotDecimals;
    }

    public boolean isAlwaysTradable() {
        return alwaysTradable;
    }

    public void setAlwaysTradable(boolean alwaysTradable) {
        this.alwaysTradable = alwaysTradable;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getLegalEntity() {
        return legalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        this.legalEntity = legalEntity;
    }

    public boolean isInterestPricing() {
        return interestPricing;
    }

    public void setInterestPricing(boolean interestPricing) {
        this.interestPricing = interestPricing;
    }

    public int getMarketplaceTier() {
        return marketplaceTier;
    }

    public void setMarketplaceTier(int marketplaceTier) {
        this.marketplaceTier = marketplaceTier;
    }

    public int getMarketplaceGroup() {
        return marketplaceGroup;
    }

    public void setMarketplaceGroup(int marketplaceGroup) {
        this.marketplaceGroup = marketplaceGroup;
    }

    public String getCounterpartyId() {
        return counterpartyId;
    }

    public void setCounterpartyId(String counterpartyId) {
        this.counterpartyId = counterpartyId;
    }

    public String getCounterpartySystem() {
        return counterpartySystem;
    }

    public void setCounterpartySystem(String counterpartySystem) {
        this.counterpartySystem = counterpartySystem;
    }

    public String getSalesBook() {
        return salesBook;
    }

    public void setSalesBook(String salesBook) {
        this.salesBook = salesBook;
    }

    public double getFwdSpreadFactorForOutrights() {
        return fwdSpreadFactorForOutrights;
    }

    public void setFwdSpreadFactorForOutrights(double fwdSpreadFactorForOutrights) {
        this.fwdSpreadFactorForOutrights = fwdSpreadFactorForOutrights;
    }
}
