/*
 * Serializable carrier for one client's full configuration: identity and contact strings,
 * single-character codes for pricing, credit and terms, numeric waivers and time-to-live values,
 * flags, arrays of permissions, product permissions, order rules and child accounts, and
 * references to annotations and trading-power schemes. Identity rests on clientID alone, which
 * both equals and hashCode read. Five array fields start as empty arrays, and their setters reject
 * null while their getters throw on null, so callers never receive null from them. The old client
 * type and old trading power are plain slots beside the current ones; nothing in the class copies
 * between them. No setter calls another, so they can run in any order.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.fxit.fxplusimpl.orders.lite.OrderRuleTO;
import com.db.fxplus.coreserver.clientmanagement.ClientTradingPowerLimitSchemeBean;
import com.db.tradingplus.common.permission.Permission;
import com.db.tradingplus.common.util.Utilities;

import java.io.Serializable;

public class ClientTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The sole identity of an instance: it must be set before the object is compared or hashed,
     * and must not change while the object sits in a hash-based collection, or the entry can no
     * longer be found.
     */
    private String clientID;
    /**
     * oldClientType is a separate slot from clientType; setting clientType leaves it untouched, so
     * a caller that wants the previous value kept must copy it across before overwriting.
     */
    private String clientType, oldClientType;
    private String fullName, shortName;
    private String address;
    private String telephone;
    private String fax;
    private String emailAddress;
    /**
     * The char codes pricing, creditType, creditAlertType, postDealCreditType and
     * termsAndConditionsType hold the zero char until set, and toString appends them raw, so an
     * unset code prints as that invisible character rather than as nothing.
     */
    private char pricing;
    private String salesID;
    private String orderBookID;
    private String primaryContact;
    private String operationsContact;
    private String relationshipManager;
    private char creditType;
    private char creditAlertType;
    private char postDealCreditType;
    private String postDealCreditEmailNotification;
    private char termsAndConditionsType;
    /**
     * Waivers default to 0.0 and the four time-to-live longs to 0; their setters accept any value,
     * including negatives, without checks.
     */
    private double spotPipWaiver;
    private double swapPipWaiver;
    private long connBuffTTLSpot;
    private long connBuffTTLSwap;
    private long rfsTTLSpot;
    private long rfsTTLSwap;
    private boolean jpyTruncationEnabled;
    /**
     * The only field with a non-default start value: a new instance reports isTradingEnabled()
     * true while isEnabled() and every other boolean here start false.
     */
    private boolean tradingEnabled = true;
    /**
     * The single orderRule may be null and is kept apart from the orderRules array; no code here
     * links the two or checks that one appears in the other.
     */
    private OrderRuleTO orderRule;
    /**
     * Starting as zero-length arrays rather than null lets the guarded getters succeed on a new
     * instance; for example getGrantedPermissions().length is 0 until setGrantedPermissions
     * supplies other values.
     */
    private OrderRuleTO[] orderRules = new OrderRuleTO[0];
    private Permission availablePermissions[] = new Permission[0];
    private Permission grantedPermissions[] = new Permission[0];
    private ProductPermissionTO productPermissions[] = new ProductPermissionTO[0];
    private boolean enabled;
    private String baseCcy;
    private boolean outOfHours;
    private boolean oneWayPricing;
    private ClientPair[] childAccounts = new ClientPair[0];
    private AnnotationTO parent;
    /**
     * tradingPower and oldTradingPower follow the same pattern as clientType and oldClientType:
     * two independent references, neither updated when the other is set.
     */
    private ClientTradingPowerLimitSchemeBean tradingPower, oldTradingPower;
    private AnnotationTO spotLiquidityCategory;
    private AnnotationTO fwdLiquidityCategory;
    private int additionalSpotDecimals;
    private String legalEntity;
    /**
     * Unlike the five guarded arrays, this one has no default and no null check, so
     * getAvailableLegalEntities returns null on a new instance.
     */
    private String[] availableLegalEntities;
    private boolean interestPricing;
    private int marketplaceGroup;
    private int marketplaceTier;
    private String counterpartySystem;
    private String counterpartyId;
    private String salesBook;
    /**
     * Reached through getFwdSpreadFactorForOutrights and setFwdSpreadFactorForOutrights, so bean
     * introspection sees a property named with a trailing s, while toString labels it by the field
     * name.
     */
    private double fwdSpreadFactorForOutright;

    /**
     * @return Returns the clientID.
     */
    public String getClientID() {
        return clientID;
    }

    /**
     * @param clientID
     *            The clientID to set.
     */
    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    /**
     * @return Returns the clientType.
     */
    public String getClientType() {
        return clientType;
    }

    /**
     * @param clientType
     *            The clientType to set.
     */
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * @return Returns the fullName.
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param fullName
     *            The fullName to set.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * @return Returns the shortName.
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * @param fourCharAcronym
     *            The shortName to set.
     */
    public void setShortName(String fourCharAcronym) {
        // The value is stored unchanged; no length or format check is made on it.
        this.shortName = fourCharAcronym;
    }

    /**
     * @return Returns the orderBookID.
     */
    public String getOrderBookID() {
        return orderBookID;
    }

    /**
     * @param orderBookID
     *            The orderBookID to set.
     */
    public void setOrderBookID(String orderBookID) {
        this.orderBookID = orderBookID;
    }

    /**
     * @return Returns the enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled
     *            The enabled to set.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return Returns the address.
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address
     *            The address to set.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return Returns the telephone.
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * @param telephone
     *            The telephone to set.
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * @return Returns the fax.
     */
    public String getFax() {
        return fax;
    }

    /**
     * @param fax
     *            The fax to set.
     */
    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * @return Returns the emailAddress.
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * @param emailAddress
     *            The emailAddress to set.
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * @return Returns the primaryContact.
     */
    public String getPrimaryContact() {
        return primaryContact;
    }

    /**
     * @param primaryContact
     *            The primaryContact to set.
     */
    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    /**
     * @return Returns the operationsContact.
     */
    public String getOperationsContact() {
        return operationsContact;
    }

    /**
     * @param operationsContact
     *            The operationsContact to set.
     */
    public void setOperationsContact(String operationsContact) {
        this.operationsContact = operationsContact;
    }

    /**
     * @return Returns the relationshipManager.
     */
    public String getRelationshipManager() {
        return relationshipManager;
    }

    /**
     * @param relationshipManager
     *            The relationshipManager to set.
     */
    public void setRelationshipManager(String relationshipManager) {
        this.relationshipManager = relationshipManager;
    }

    /**
     * @return Returns the salesID.
     */
    public String getSalesID() {
        return salesID;
    }

    /**
     * @param salesID
     *            The salesID to set.
     */
    public void setSalesID(String salesID) {
        this.salesID = salesID;
    }

    /**
     * @return Returns the termsAndConditionsType.
     */
    public char getTermsAndConditionsType() {
        return termsAndConditionsType;
    }

    /**
     * @param termsAndConditionsType
     *            The termsAndConditionsType to set.
     */
    public void setTermsAndConditionsType(char termsAndConditionsType) {
        this.termsAndConditionsType = termsAndConditionsType;
    }

    /**
     * @return Returns the baseCcy.
     */
    public String getBaseCcy() {
        return baseCcy;
    }

    /**
     * @param baseCcy
     *            The baseCcy to set.
     */
    public void setBaseCcy(String baseCcy) {
        this.baseCcy = baseCcy;
    }

    /**
     * @return Returns the spotPipWaiver.
     */
    public double getSpotPipWaiver() {
        return spotPipWaiver;
    }

    /**
     * @param spotPipWaiver
     *            The spotPipWaiver to set.
     */
    public void setSpotPipWaiver(double spotPipWaiver) {
        this.spotPipWaiver = spotPipWaiver;
    }

    /**
     * @return Returns the swapPipWaiver.
     */
    public double getSwapPipWaiver() {
        return swapPipWaiver;
    }

    /**
     * @param swapPipWaiver
     *            The swapPipWaiver to set.
     */
    public void setSwapPipWaiver(double swapPipWaiver) {
        this.swapPipWaiver = swapPipWaiver;
    }

    /**
     * @return Returns the rfsTTLSpot.
     */
    public long getRfsTTLSpot() {
        return rfsTTLSpot;
    }

    /**
     * @param rfsTTLSpot
     *            The rfsTTLSpot to set.
     */
    public void setRfsTTLSpot(long rfsTTLSpot) {
        this.rfsTTLSpot = rfsTTLSpot;
    }

    /**
     * @return Returns the rfsTTLSwap.
     */
    public long getRfsTTLSwap() {
        return rfsTTLSwap;
    }

    /**
     * @param rfsTTLSwap
     *            The rfsTTLSwap to set.
     */
    public void setRfsTTLSwap(long rfsTTLSwap) {
        this.rfsTTLSwap = rfsTTLSwap;
    }

    /**
     * @return Returns the connBuffTTLSpot.
     */
    public long getConnBuffTTLSpot() {
        return connBuffTTLSpot;
    }

    /**
     * @param connBuffTTLSpot
     *            The connBuffTTLSpot to set.
     */
    public void setConnBuffTTLSpot(long connBuffTTLSpot) {
        this.connBuffTTLSpot = connBuffTTLSpot;
    }

    /**
     * @return Returns the connBuffTTLSwap.
     */
    public long getConnBuffTTLSwap() {
        return connBuffTTLSwap;
    }

    /**
     * @param connBuffTTLSwap
     *            The connBuffTTLSwap to set.
     */
    public void setConnBuffTTLSwap(long connBuffTTLSwap) {
        this.connBuffTTLSwap = connBuffTTLSwap;
    }

    /**
     * @return Returns the creditType.
     */
    public char getCreditType() {
        return creditType;
    }

    /**
     * @param creditType
     *            The creditType to set.
     */
    public void setCreditType(char creditType) {
        this.creditType = creditType;
    }

    /**
     * @return Returns the creditAlertType.
     */
    public char getCreditAlertType() {
        return creditAlertType;
    }

    /**
     * @param creditAlertType
     *            The creditAlertType to set.
     */
    public void setCreditAlertType(char creditAlertType) {
        this.creditAlertType = creditAlertType;
    }

    public ProductPermissionTO[] getProductPermissions() {
        // Returns the stored array itself, not a copy, so element changes a caller makes are seen
        // by this object and by every other holder of the reference; a null field yields
        // IllegalStateException instead of a null result.
        if (productPermissions == null)
            throw new IllegalStateException("productPermissions is null");
        return productPermissions;
    }

    public void setProductPermissions(ProductPermissionTO[] productPermissions) {
        // Rejecting null keeps the getter's non-null rule; to clear the list, pass a zero-length
        // array. The array is kept by reference, so later changes by the caller show through.
        if (productPermissions == null)
            throw new IllegalArgumentException("productPermissions is null");
        this.productPermissions = productPermissions;
    }

    /**
     * @return Returns the pricing.
     */
    public char getPricing() {
        return pricing;
    }

    /**
     * @param pricing
     *            The pricing to set.
     */
    public void setPricing(char pricing) {
        this.pricing = pricing;
    }

    /**
     * @return Returns the jpyTruncationEnabled.
     */
    public boolean isJpyTruncationEnabled() {
        return jpyTruncationEnabled;
    }

    /**
     * @param jpyTruncationEnabled
     *            The jpyTruncationEnabled to set.
     */
    public void setJpyTruncationEnabled(boolean jpyTruncationEnabled) {
        this.jpyTruncationEnabled = jpyTruncationEnabled;
    }

    /**
     * @return Returns the orderRule.
     */
    public OrderRuleTO getOrderRule() {
        return orderRule;
    }

    /**
     * @param orderRule
     *            The orderRule to set.
     */
    public void setOrderRule(OrderRuleTO orderRule) {
        this.orderRule = orderRule;
    }

    public OrderRuleTO[] getOrderRules() {
        // Same rule as productPermissions: the stored array is returned directly, and a null field
        // raises IllegalStateException.
        if (orderRules == null)
            throw new IllegalStateException("orderRules is null");
        return orderRules;
    }

    public void setOrderRules(OrderRuleTO[] orderRules) {
        // Null raises IllegalArgumentException; an empty array stands for no order rules.
        if (orderRules == null)
            throw new IllegalArgumentException("orderRules is null");
        this.orderRules = orderRules;
    }

    /**
     * @return Returns the outOfHours.
     */
    public boolean isOutOfHours() {
        return outOfHours;
    }

    /**
     * @param outOfHours
     *            The outOfHours to set.
     */
    public void setOutOfHours(boolean outOfHours) {
        this.outOfHours = outOfHours;
    }

    /**
     * @return Returns the oneWayPricing.
     */
    public boolean isOneWayPricing() {
        return oneWayPricing;
    }

    /**
     * @param oneWayPricing
     *            The oneWayPricing to set.
     */
    public void setOneWayPricing(boolean oneWayPricing) {
        this.oneWayPricing = oneWayPricing;
    }

    public ClientPair[] getChildAccounts() {
        // Returns the shared array reference; an empty array means no child accounts.
        if (childAccounts == null)
            throw new IllegalStateException("childAccounts is null");
        return childAccounts;
    }

    public void setChildAccounts(ClientPair[] childAccounts) {
        // Null is refused so that getChildAccounts never has to throw; the array is stored by
        // reference.
        if (childAccounts == null)
            throw new IllegalArgumentException("childAccounts is null");
        this.childAccounts = childAccounts;
    }

    public Permission[] getAvailablePermissions() {
        // Same non-null rule as the other guarded arrays; availablePermissions and
        // grantedPermissions are independent, and nothing checks that granted entries appear among
        // the available ones.
        if (availablePermissions == null)
            throw new IllegalStateException("availablePermissions is null");
        return availablePermissions;
    }

    public void setAvailablePermissions(Permission[] availablePermissions) {
        // Null raises IllegalArgumentException and leaves the previous array in place.
        if (availablePermissions == null)
            throw new IllegalArgumentException("availablePermissions is null");
        this.availablePermissions = availablePermissions;
    }

    public Permission[] getGrantedPermissions() {
        // Returns the stored array directly; it is empty until setGrantedPermissions is called.
        if (grantedPermissions == null)
            throw new IllegalStateException("grantedPermissions is null");
        return grantedPermissions;
    }

    public void setGrantedPermissions(Permission[] grantedPermissions) {
        // Null raises IllegalArgumentException; the field keeps its previous value in that case.
        if (grantedPermissions == null)
            throw new IllegalArgumentException("grantedPermissions is null");
        this.grantedPermissions = grantedPermissions;
    }

    public ClientTradingPowerLimitSchemeBean  getTradingPower() {
        return tradingPower;
    }

    public void setTradingPower(ClientTradingPowerLimitSchemeBean tradingPower) {
        this.tradingPower = tradingPower;
    }
    
    public int hashCode() {
        // Hashes clientID only, so two instances with the same id but different names hash alike;
        // calling this while clientID is null throws NullPointerException.
        return clientID.hashCode();
    }

    
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance can
        // also compare equal. If this clientID is null a NullPointerException follows, while a
        // null clientID on the other side just gives false. For example, two instances with
        // clientID "A" but different fullName are equal.
        if (object instanceof ClientTO)
            return clientID.equals(((ClientTO) object).clientID);
        return false;
    }

    /**
     * @return Returns the oldClientType.
     */
    public String getOldClientType() {
        // Holds whatever the caller last stored; it is never derived from clientType.
        return oldClientType;
    }

    /**
     * @param oldClientType
     *            The oldClientType to set.
     */
    public void setOldClientType(String oldClientType) {
        this.oldClientType = oldClientType;
    }
    
    /**
     * @return Returns the oldTradingPower.
     */
    public ClientTradingPowerLimitSchemeBean getOldTradingPower() {
        // Returns the separately stored scheme, which may be null even when tradingPower is set.
        return oldTradingPower;
    }

    /**
     * @param oldTradingPower
     *            The oldTradingPower to set.
     */
    public void setOldTradingPower(ClientTradingPowerLimitSchemeBean oldTradingPower) {
        this.oldTradingPower = oldTradingPower;
    }

    public void setTradingEnabled(boolean tradingEnabled) {
        // Independent of enabled: setting one flag never changes the other.
        this.tradingEnabled = tradingEnabled;
    }

    public boolean isTradingEnabled() {
        return tradingEnabled;
    }

    
    public AnnotationTO getFwdLiquidityCategory() {
        return fwdLiquidityCategory;
    }

    public void setFwdLiquidityCategory(AnnotationTO fwdLiquidityCategory) {
        this.fwdLiquidityCategory = fwdLiquidityCategory;
    }

    public AnnotationTO getSpotLiquidityCategory() {
        return spotLiquidityCategory;
    }

    public void setSpotLiquidityCategory(AnnotationTO spotLiquidityCategory) {
        this.spotLiquidityCategory = spotLiquidityCategory;
    }

    public int getAdditionalSpotDecimals() {
        // Defaults to 0, and the setter stores any int, negative ones included.
        return additionalSpotDecimals;
    }

    public void setAdditionalSpotDecimals(int additionalSpotDecimal) {
        this.additionalSpotDecimals = additionalSpotDecimal;
    }
    
    /**
     * @return Returns the parent.
     */
    public AnnotationTO getParent() {
        return parent;
    }

    /**
     * @param parent The parent to set.
     */
    public void setParent(AnnotationTO parent) {
        this.parent = parent;
    }

    public String getLegalEntity() {
        return legalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        this.legalEntity = legalEntity;
    }

    public String[] getAvailableLegalEntities() {
        // Returns the stored reference, which is null until a setter call supplies an array.
        return availableLegalEntities;
    }

    public void setAvailableLegalEntities(String[] availableLegalEntities) {
        this.availableLegalEntities = availableLegalEntities;
    }

    public void setInterestPricing(boolean interestPricing) {
        this.interestPricing = interestPricing;
    }

    public boolean isInterestPricing() {
        return interestPricing;
    }

    public int getMarketplaceGroup() {
        // marketplaceGroup and marketplaceTier both default to 0 and are stored without range
        // checks.
        return marketplaceGroup;
    }

    public void setMarketplaceGroup(int marketplaceGroup) {
        this.marketplaceGroup = marketplaceGroup;
    }

    public int getMarketplaceTier() {
        return marketplaceTier;
    }

    public void setMarketplaceTier(int marketplaceTier) {
        this.marketplaceTier = marketplaceTier;
    }

    public String getCounterpartyId() {
        return counterpartyId;
    }

    public void setCounterpartyId(String clientCounterpartyId) {
        // The parameter name differs from the field, but the value is stored unchanged.
        this.counterpartyId = clientCounterpartyId;
    }

    public String getCounterpartySystem() {
        return counterpartySystem;
    }

    public void setCounterpartySystem(String clientCounterpartySystem) {
        this.counterpartySystem = clientCounterpartySystem;
    }
    
    public String getSalesBook() {
        return salesBook;
    }

    public void setSalesBook(String salesBook) {
        this.salesBook = salesBook;
    }
    
    public double getFwdSpreadFactorForOutrights() {
        return fwdSpreadFactorForOutright;
    }

    public void setFwdSpreadFactorForOutrights(double fwdSpreadFactorForOutright) {
        // The stored value is taken as is, with no range check, so negatives and NaN are accepted.
        this.fwdSpreadFactorForOutright = fwdSpreadFactorForOutright;
    }

    /**
     * @return Returns the postDealCreditType.
     */
    public char getPostDealCreditType() {
        return postDealCreditType;
    }

    /**
     * @param postDealCreditType The postDealCreditType to set.
     */
    public void setPostDealCreditType(char postDealCreditType) {
        // Stored as given; the zero char remains until this setter is called.
        this.postDealCreditType = postDealCreditType;
    }

    /**
     * @return Returns the postDealCreditEmailNotification.
     */
    public String getPostDealCreditEmailNotification() {
        return postDealCreditEmailNotification;
    }

    /**
     * @param postDealCreditEmailNotification The postDealCreditEmailNotification to set.
     */
    public void setPostDealCreditEmailNotification(String postDealCreditEmailNotification) {
        this.postDealCreditEmailNotification = postDealCreditEmailNotification;
    }
    
    public String toString() {
        // String fields such as clientID are quoted with single quotes, while others such as
        // legalEntity, counterpartySystem and salesBook are not; nulls print as null and arrays go
        // through Utilities.arrayToString. tradingEnabled, orderRules, oldClientType and
        // oldTradingPower do not appear in the output.
        return new StringBuffer()
            .append("[ ClientTO: ")
            .append("clientID='").append(clientID).append("'")
            .append(", clientType='").append(clientType).append("'")
            .append(", fullName='").append(fullName).append("'")
            .append(", shortName='").append(shortName).append("'")
            .append(", address='").append(address).append("'")
            .append(", telephone='").append(telephone).append("'")
            .append(", fax='").append(fax).append("'")
            .append(", emailAddress='").append(emailAddress).append("'")
            .append(", pricing=").append(pricing)
            .append(", salesID='").append(salesID).append("'")
            .append(", orderBookID='").append(orderBookID).append("'")
            .append(", primaryContact='").append(primaryContact).append("'")
            .append(", operationsContact='").append(operationsContact).append("'")
            .append(", relationshipManager='").append(relationshipManager).append("'")
            .append(", creditType=").append(creditType)
            .append(", creditAlertType=").append(creditAlertType)
            .append(", postDealCreditType=").append(postDealCreditType)
            .append(", postDealCreditEmailNotification=").append(postDealCreditEmailNotification)
            .append(", termsAndConditionsType=").append(termsAndConditionsType)
            .append(", spotPipWaiver=").append(spotPipWaiver)
            .append(", swapPipWaiver=").append(swapPipWaiver)
            .append(", connBuffTTLSpot=").append(connBuffTTLSpot)
            .append(", connBuffTTLSwap=").append(connBuffTTLSwap)
            .append(", rfsTTLSpot=").append(rfsTTLSpot)
            .append(", rfsTTLSwap=").append(rfsTTLSwap)
            .append(", fwdSpreadFactorForOutright=").append(fwdSpreadFactorForOutright)
            .append(", jpyTruncationEnabled=").append(jpyTruncationEnabled)
            .append(", orderRule=").append(orderRule)
            .append(", availablePermissions=").append(Utilities.arrayToString(availablePermissions))
            .append(", grantedPermissions=").append(Utilities.arrayToString(grantedPermissions))
            .append(", productPermissions=").append(Utilities.arrayToString(productPermissions))
            .append(", enabled=").append(enabled)
            .append(", baseCcy='").append(baseCcy).append("'")
            .append(", outOfHours=").append(outOfHours)
            .append(", oneWayPricing=").append(oneWayPricing)
            .append(", childAccounts=").append(Utilities.arrayToString(childAccounts))
            .append(", parent=").append(parent)
            .append(", tradingPower=").append(tradingPower)
            .append(", spotLiquidityCategory=").append(spotLiquidityCategory)
            .append(", fwdLiquidityCategory=").append(fwdLiquidityCategory)
            .append(", additionalSpotDecimals=").append(additionalSpotDecimals)
            .append(", legalEntity=").append(legalEntity)
            .append(", availableLegalEntities=").append(Utilities.arrayToString(availableLegalEntities))
            .append(", interestPricing=").append(interestPricing)
            .append(", marketplaceGroup=").append(marketplaceGroup)
            .append(", marketplaceTier=").append(marketplaceTier)
            .append(", counterpartySystem=").append(counterpartySystem)
            .append(", counterpartyId=").append(counterpartyId)
            .append(", salesBook=").append(salesBook)
            .append(" ]")
            .toString();
    }
}
