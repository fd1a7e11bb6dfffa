package com.db.fxit.fxplusimpl.entity;

import com.db.abfx.cash.server.domain.ClientType;
import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxplus.entity.Client;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p><code>MutableDefaultClient</code> is an mutable implementation of the
 * <code>Client</code> interface.</p>
 *
 */
public final class MutableDefaultClient extends DefaultClient
{
    /**
     * Parses "HH:mm" times in the UK locale; one instance is shared by the whole class.
     */
    private static final SimpleDateFormat TIME_PARSER = new SimpleDateFormat("HH:mm", Locale.UK);

    static
    {
        // Set once at class load so parsed times are read as GMT, not in the server's default
        // zone.
        TIME_PARSER.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Creates an <code>MutableDefaultClient</code> with specified client
     * details.
     *
     * @param clientId The identifier for this client.
     * @param clientType The code for clientType
     * @param fullName The full name of the client.
     * @param shortCode The short code for the client.
     * @param address The clients address
     * @param telephone The telephone number for contacting the client.
     * @param fax The fax number for contacting the client.
     * @param emailAddress The email address to contact the client.
     * @param primaryContact A string designating the primary contact for the
     *                       client.
     * @param operationsContact A string designating the operations contact for
     *                          the client.
     * @param relationshipManager A string designating the relationship manager
     *                            for the client.
     * @param salesPersonId The identifier for the salesperson managing the
     *                       client.
     * @param termsAndConditions A character code identifying the terms and
     *                           conditions that apply to this client.
     * @param baseCcy The base currency of the client. e.g. GBP, EUR.
     * @param enabled True if the client is enabled, false otherwise.
     * @param tradingEnabled true if trading is enabled for this client
     * @param spreadGroupId A string identifying the associated spread group.
     * @param isOutOfHours A boolean indicating if the client trades out of
     *                     market hours
     * @param permissionsId A string identifying the permissions to be applied
     *                      to the client.
     * @param productPermissionsId A string identifying the product-specific
     *                             permissions to be applied to the client
     * @param spotRFSTTL Time to live for spot RFSs
     * @param swapRFSTTL Time to live for swap RFSs
     * @param spotConnectivityBufferTTL Spot RFS buffer time
     * @param swapConnectivityBufferTTL Swap RFS buffer time
     * @param spotPipWaiver The spot pip waiver
     * @param swapPipWaiver The swap pip waiver
     * @param prefix Not used
     * @param oneWayPricing If restricted to one-way pricing
     * @param creditType The type of credit check to make
     * @param creditAlertType The approaching credit limit warning type
     * @param postDealCreditType The continued credit check type
     * @param postDealCreditEmailNotification The post deal credit email address
     * @param jpyTruncationEnabled If JPY truncation is enabled (cash)
     * @param childAccounts Ids of the client's child accounts
     * @param orderRuleId The order rule id under which orders should be classified for this client
     * @param fwdCategoryId The fwd credit category to which the client is associated with
     * @param spotCategoryId The credit category to which the client is associated with
     * @param additionalSpotDecimals The additional spot decimals
     */
    public MutableDefaultClient( String clientId, String clientType, String fullName,
							     String shortCode, String address, String telephone,
							     String fax, String emailAddress, String primaryContact,
							     String operationsContact, String relationshipManager,
							     String salesPersonId, char termsAndConditions,
							     String baseCcy, boolean enabled, boolean tradingEnabled,
							     String spreadGroupId, boolean isOutOfHours,
							     String permissionsId, String productPermissionsId,
                                 long spotRFSTTL, long swapRFSTTL,
                                 long spotConnectivityBufferTTL, long swapConnectivityBufferTTL,
                                 double spotPipWaiver, double swapPipWaiver,
                                    String prefix, boolean oneWayPricing, char creditType, char creditAlertType,
                                    char postDealCreditType, String postDealCreditEmailNotification,
                                    boolean jpyTruncationEnabled, ClientPair[] childAccounts, String orderRuleId,
                                    String fwdCategoryId, String spotCategoryId, int additionalSpotDecimals, boolean alwaysTradable,  String parentId )
    {
        // Each setter writes into clientC. setClientType and setTermsAndConditions can throw
        // IllegalArgumentException here, which aborts construction.
        setClientId(clientId);
		setClientType(clientType);
        setFullName(fullName);
        setShortCode(shortCode);
       	setAddress(address);
		setTelephone(telephone);
		setFax(fax);
		setEmailAddress(emailAddress);
		setPrimaryContact(primaryContact);
		setOperationsContact(operationsContact);
		setRelationshipManager(relationshipManager);
		setSalesPersonId(salesPersonId);
		setTermsAndConditions(termsAndConditions);
		setBaseCcy(baseCcy);
		enable(enabled);
        enableTrading(tradingEnabled);
        setSpreadGroupId(spreadGroupId);
        setOutOfHours(isOutOfHours);
		// Writes straight to clientC, so the negative-value checks in setSpotRfsTTL and
		// setSwapRfsTTL do not apply at construction.
		clientC.setSpotRfsTimeToLive(spotRFSTTL);
		clientC.setSwapRfsTimeToLive(swapRFSTTL);
        // As above, the negative-value checks of the connectivity buffer setters are not applied
        // here.
        clientC.setSpotConnectivityBuffer(spotConnectivityBufferTTL);
        clientC.setSwapConnectivityBuffer(swapConnectivityBufferTTL);
        setSpotPipWaiver(spotPipWaiver);
        setSwapPipWaiver(swapPipWaiver);
        // The prefix argument is never stored.
        setOneWayPricing(oneWayPricing);
		// Writes straight to clientC, so the 'N', 'C' or 'M' check in setCreditType does not apply
		// at construction.
		clientC.setCreditType(creditType);
        setCreditAlertType(creditAlertType);
        setPostDealCreditType(postDealCreditType);
        setPostDealCreditEmailNotification(postDealCreditEmailNotification);
        setJpyTruncationEnabled(jpyTruncationEnabled);
        setChildAccounts(childAccounts);
        setOrderRuleId(orderRuleId);

       	// Permissions start as an empty array; only the id is taken from the arguments.
       	setPermissionsId(permissionsId); // do NOT call parent's setPermissions() method
       	this.permissions = new Permission[0];

       	setProductPermissionsId(productPermissionsId);// do NOT call parent's setProductPermissions() method
       	// Starts as an empty table so addProductPermission can add to it straight away.
       	this.productPermissions = new Hashtable();
       	setFwdLiquidityCategoryId(fwdCategoryId);
        setSpotLiquidityCategoryId(spotCategoryId);
        setAdditionalSpotDecimals(additionalSpotDecimals);
        setAlwaysTradable(alwaysTradable);

        setParentId(parentId);

    }

    /**
     * Creates a <code>MutableDefaultClient</code> from an existing client.
     *
     * @param clientId the client identifier.
     * @param otherClient a client instance. It cannot be null.
     *
     * @throws <code>NullPointerException</code> if otherClient is null.
     */
    public MutableDefaultClient(String clientId, Client otherClient)
    {
    	// otherClient must not be null. The permissions themselves are copied after this call.
    	this (clientId, otherClient.getClientType(),
    		otherClient.getFullName(),
            otherClient.getShortCode(), otherClient.getAddress(),
            otherClient.getTelephone(), otherClient.getFax(),
            otherClient.getEmailAddress(), otherClient.getPrimaryContact(),
            otherClient.getOperationsContact(), otherClient.getRelationshipManager(),
            otherClient.getSalesPersonId(), otherClient.getTermsAndConditions(),
            otherClient.getBaseCcy(), otherClient.isEnabled(),
            otherClient.isTradingEnabled(), otherClient.getSpreadGroupId(),
            otherClient.isOutOfHours(),
            otherClient.getPermissionsId(), otherClient.getProductPermissionsId(),
            otherClient.getSpotRfsTTL(), otherClient.getSwapRfsTTL(),
            otherClient.getSpotConnectivityBufferTTL(), otherClient.getSwapConnectivityBufferTTL(),
            otherClient.getSpotPipWaiver(), otherClient.getSwapPipWaiver(), null,
            otherClient.isOneWayPricing(),
            otherClient.getCreditType(), otherClient.getCreditAlertType(), otherClient.getPostDealCreditType(),
            otherClient.getPostDealCreditEmailNotification(), otherClient.isJpyTruncationEnabled(),
            otherClient.getChildAccounts(), otherClient.getOrderRuleId(), otherClient.getFwdLiquidityCategoryId(),
            otherClient.getSpotLiquidityCategoryId(), otherClient.getAdditionalSpotDecimals(),
            otherClient.isAlwaysTradable(), otherClient.getParentId());

	    // Settings that are not constructor arguments are copied separately.
	    setLegalEntity(otherClient.getLegalEntity());
	    setFwdSpreadFactorForOutrights(otherClient.getFwdSpreadFactorForOutrights());
	    setInterestPricing(otherClient.isInterestPricing());
	    setCounterpartySystem(otherClient.getCounterpartySystem());
	    setCounterpartyId(otherClient.getCounterpartyId());
	    setSalesBook(otherClient.getSalesBook());

        // for permissions and productPermissions
        setPermissions( otherClient.getPermissions() );

        // Each entry is added under its own key; entries sharing a key leave only the last one. A
        // null array throws NullPointerException.
        ProductPermission[] productPermissions = otherClient.getProductPermissions();
        for ( int i = 0; i < productPermissions.length; i++ )
        {
        	addProductPermission( productPermissions[i] );
        }

        setMarketplaceGroup(otherClient.getMarketplaceGroup());
        setMarketplaceTier(otherClient.getMarketplaceTier());
    }

    // private so the client id cannot be changed after construction
    private void setClientId(String clientId)
    {
        // Writes to the shared clientC; no validation is done on the id.
        clientC.setClientId(clientId);
    }

    /**
     * Sets the client type of the client.
     *
     * @param clientType The client type of the client.
     */
    public void setClientType(String clientType)
    {
        // Only the WLC, EUC, B2C and ISC names are accepted. A null type fails the check and
        // throws IllegalArgumentException rather than NullPointerException.
        if (!(ClientType.WLC.getName().equals(clientType) ||
            (ClientType.EUC.getName().equals(clientType)) ||
        	(ClientType.B2C.getName().equals(clientType)) ||
        	(ClientType.ISC.getName().equals(clientType))
        	))
            throw new IllegalArgumentException("The client type is invalid (" + clientType + ")");

        clientC.setClientType(ClientType.valueOf(clientType));
    }

    /**
     * Sets the full name of the client.
     *
     * @param fullName The full name of the client.
     */
    public void setFullName(String fullName)
    {
        clientC.setFullName(fullName);
    }

    /**
     * Sets the short code of the client.
     *
     * @param shortCode The short code of the client.
     */
    public void setShortCode(String shortCode)
    {
        clientC.setShortCode(shortCode);
    }

    /**
     * Sets the address of the client.
     *
     * @param address The addresss of the client.
     */
    public void setAddress(String address)
    {
        clientC.setAddress(address);
    }

    /**
     * Sets the telephone number of the client.
     *
     * @param telephone The telephone number of the client.
     */
    public void setTelephone(String telephone)
    {
        clientC.setTelephone(telephone);
    }

    /**
     * Sets the fax number of the client.
     *
     * @param fax The fax number of the client.
     */
    public void setFax(String fax)
    {
        clientC.setFax(fax);
    }

    /**
     * Sets the email address of the client.
     *
     * @param emailAddress The email address of the client.
     */
    public void setEmailAddress(String emailAddress)
    {
        clientC.setEmailAddress(emailAddress);
    }

    /**
     * Sets the primary contact of the client.
     *
     * @param primaryContact The primary contact of the client.
     */
    public void setPrimaryContact(String primaryContact)
    {
        clientC.setPrimaryContact(primaryContact);
    }

    /**
     * Sets the operations contact of the client.
     *
     * @param operationsContact The operations contact of the client.
     */
    public void setOperationsContact(String operationsContact)
    {
        clientC.setOperationsContact(operationsContact);
    }

	/**
	 * Sets the relationship manager who manages the client.
	 *
	 * @param relationshipManager The relationshipManager who manages the client.
	 */
	public void setRelationshipManager(String relationshipManager)
	{
        clientC.setRelationshipManager(relationshipManager);
	}

	/**
	 * Sets the salesperson managing the client.
	 *
	 * @param salesPersonId A code identifying the salesperson who manages the client.
     *
	 */
	public void setSalesPersonId(String salesPersonId)
	{
        clientC.setSalesPersonId(salesPersonId);
	}

    /**
	 * Sets the terms and conditions that apply to this client.
	 *
	 * @param termsAndConditions A character code identifying the terms and conditions
	 * that apply to this client. C for client T&Cs and I for the industry T&Cs.
	 *
	 * @throws IllegalArgumentException if the terms and conditions are not
	 *  client or industry related.
	 */
    public void setTermsAndConditions(char termsAndConditions)
    {
        // Only 'C' or 'I' is accepted; any other character throws before anything is stored.
        if ('C' != termsAndConditions &&
			'I' != termsAndConditions)
			throw new IllegalArgumentException("The terms and conditions are invalid");

        clientC.setTermsAndConditions(termsAndConditions);
    }

    /**
	 * Sets the base currency for this client. e.g. GBP, EUR.
	 *
	 * @param baseCcy The base currency of the client. e.g. GBP, EUR.
	 */
	public void setBaseCcy(String baseCcy)
	{
        clientC.setBaseCcy(baseCcy);
	}

	/**
	 * Disable or enable the client.
	 *
	 * @param enabled True if the client is enabled, false otherwise.
	 */
	public void enable(boolean enabled)
	{
        clientC.setEnabled(enabled);
	}

	/**
	 * Disable or enable trading for the client.
	 *
	 * @param tradingEnabled true if trading is enabled for this client
	 */
	public void enableTrading(boolean tradingEnabled)
	{
        clientC.setTradingEnabled(tradingEnabled);
	}

	/**
	 * Associates a spread group to this client.
	 *
	 * @param spreadGroupId A string identifying the associated spread group.
     *
	 */
	public void setSpreadGroupId(String spreadGroupId)
	{
        clientC.setSpreadGroupId(spreadGroupId);
    }

    /**
     * Sets the permissions for this client
     *
     * @param permissions the permissions to set
     */
    public void setPermissions(Permission[] permissions)
    {
    	// Stores the array reference as given, so later changes to that array show through this
    	// client.
    	this.permissions = permissions;
    }

    /**
     * Add product permissions to an existing set of product permissions.
     * @param permission Permission.  Must not be null.
     */
    public void addProductPermission(ProductPermission permission)
    {
    	// Replaces any earlier permission with the same key. A null permission throws
    	// NullPointerException.
    	productPermissions.put(permission.getKey(), permission);
    }

    /**
     * Gets a thread-safe copy of this MutableClient as an immutable client
     *
     * @return an immutable client
     */
    public synchronized DefaultClient getImmutableInstance()
    {
        // The product permission table is cloned, so later additions to this client do not reach
        // the snapshot. Hashtable.clone is shallow, so the permission objects are shared. The
        // permissions array and child accounts are passed by reference.
        DefaultClient clientInstance = new DefaultClient
        							   (this.getClientId(),
        								this.getClientType(),
        							    this.getFullName(),
                                        this.getShortCode(), this.getAddress(),
                                        this.getTelephone(), this.getFax(),
                                        this.getEmailAddress(), this.getPrimaryContact(),
                                        this.getOperationsContact(), this.getRelationshipManager(),
                                        this.getSalesPersonId(), this.getTermsAndConditions(),
                                        this.getBaseCcy(), this.isEnabled(), this.isTradingEnabled(),
                                        this.getSpreadGroupId(), this.isOutOfHours(), this.getPermissionsId(), this.permissions,
                                        this.getProductPermissionsId(), (Hashtable)this.productPermissions.clone(), null,
                                        this.getSpotRfsTTL(), this.getSwapRfsTTL(),
                                        this.getSpotConnectivityBufferTTL(), this.getSwapConnectivityBufferTTL(),
                                        this.getSpotPipWaiver(), this.getSwapPipWaiver(), null, this.isOneWayPricing(),
                                        this.getCreditType(), this.getCreditAlertType(), this.getPostDealCreditType(),
                                        this.getPostDealCreditEmailNotification(), this.isJpyTruncationEnabled(),
                                        this.childAccounts, this.getOrderRuleId(), this.getFwdLiquidityCategoryId(),
                                             this.getParentId() );

        // These values are not taken by the DefaultClient constructor, so they are copied onto the
        // snapshot after it is built.
        clientInstance.setAlwaysTradable(isAlwaysTradable());
        clientInstance.setAdditionalSpotDecimals(getAdditionalSpotDecimals());
    	clientInstance.setSpotLiquidityCategoryId(getSpotLiquidityCategoryId());
    	clientInstance.setFwdLiquidityCategoryId(getFwdLiquidityCategoryId());

        clientInstance.setMarketplaceGroup(getMarketplaceGroup());
        clientInstance.setMarketplaceTier(getMarketplaceTier());
        clientInstance.setLegalEntity(getLegalEntity());
        clientInstance.clientC.setFwdSpreadFactorForOutrights(getFwdSpreadFactorForOutrights());
        clientInstance.setInterestPricing(isInterestPricing());
        clientInstance.setCounterpartySystem(getCounterpartySystem());
        clientInstance.setCounterpartyId(getCounterpartyId());
        clientInstance.setSalesBook(getSalesBook());

        return( clientInstance );
    }

    /**
     * Sets if the client trades out of market hours
     * @param isOutOfHours A boolean
     */
    public void setOutOfHours(boolean isOutOfHours)
    {
        clientC.setOutOfHours(isOutOfHours);
    }

    /**
	 * Sets the time to live for spot RFSs.
	 *
	 * @param spotRFSTTL The time to live for spot RFSs.
     *
	 * @throws IllegalArgumentException if the spot RFS TTL is less than 0.
	 */
	public void setSpotRfsTTL(long spotRFSTTL)
    {
		// Zero is allowed; only negative values are rejected.
		if(spotRFSTTL < 0) throw new IllegalArgumentException("Spot RFS Time To Live is invalid.");
        clientC.setSpotRfsTimeToLive(spotRFSTTL);
    }

    /**
	 * Sets the time to live for swap RFSs.
	 *
	 * @param swapRFSTTL The time to live for swap RFSs.
     *
	 * @throws IllegalArgumentException if the swap RFS TTL is less than 0.
	 */
	public void setSwapRfsTTL(long swapRFSTTL)
    {
		if(swapRFSTTL < 0) throw new IllegalArgumentException("Swap RFS Time To Live is invalid.");
        clientC.setSwapRfsTimeToLive(swapRFSTTL);
    }

    /**
     * Sets the spot connectivity buffer time.
     *
     * @param spotConnectivityBufferTTL The buffer not included in the RFS TTL
     * @throws IllegalArgumentException if the spot connectivity buffer TTL is less than 0.
     */
    public void setSpotConnectivityBufferTTL(long spotConnectivityBufferTTL)
    {
        if (spotConnectivityBufferTTL < 0) throw new IllegalArgumentException("Spot Connectivity Buffer is invalid.");
        clientC.setSpotConnectivityBuffer(spotConnectivityBufferTTL);
    }

    /**
     * Sets the swap connectivity buffer time.
     *
     * @param swapConnectivityBufferTTL The buffer not included in the RFS TTL
     * @throws IllegalArgumentException if the swap connectivity buffer TTL is less than 0.
     */
    public void setSwapConnectivityBufferTTL(long swapConnectivityBufferTTL)
    {
        if (swapConnectivityBufferTTL < 0) throw new IllegalArgumentException("Swap Connectivity Buffer is invalid.");
        clientC.setSwapConnectivityBuffer(swapConnectivityBufferTTL);
    }
    
    /**
     * Sets the spot pip waiver
     * @param spotPipWaiver The spot pip waiver
     */
    public void setSpotPipWaiver(double spotPipWaiver)
    {
        clientC.setSpotPipWaiver(spotPipWaiver);
    }

    /**
     * Sets the swap pip waiver
     * @param swapPipWaiver The swap pip waiver
     */
    public void setSwapPipWaiver(double swapPipWaiver)
    {
        clientC.setSwapPipWaiver(swapPipWaiver);
    }

    public void setOneWayPricing(boolean oneWayPricing)
    {
        clientC.setOneWayPricing(oneWayPricing);
    }

    /**
	 * Updates the credit check status applied to this client.
	 *
	 * @param creditCheck The new credit check status.
	 * Must be 'N', 'C' or 'M'.
	 *
	 * @throws IllegalArgumentException if the credit check is not one of
	 * the valid credit checks.
	 */
	public void setCreditType(char creditCheck)
    {
    	// Only 'N', 'C' or 'M' is accepted; any other character throws and leaves the old value in
    	// place.
    	if (creditCheck != 'N' && 
    		creditCheck != 'C' &&
    		creditCheck != 'M') 
            throw new IllegalArgumentException("The credit check has to be Client.CREDIT_NONE, Client.CREDIT_CREDIT or Client.CREDIT_MARGIN" + " (" + creditCheck + ")");

        clientC.setCreditType( creditCheck );
    }

    /**
	 * Updates warning applied to this client regarding approaching credit check.
	 *
	 * @param creditAlertType The new credit alert type status.
	 */
	public void setCreditAlertType(char creditAlertType)
    {
        clientC.setCreditAlertType( creditAlertType );
    }

    /**
	 * Updates the continued credit check status applied to this client.
	 *
	 * @param creditType The new continued credit check status.
	 */
	public void setPostDealCreditType(char creditType)
    {
        clientC.setPostDealCreditType( creditType );
    }

    /**
     * Set the post deal credit email notification
     * @param postDealCreditEmailNotification The post deal credit email address
     */
    public void setPostDealCreditEmailNotification(String postDealCreditEmailNotification)
    {
        clientC.setPostDealCreditEmailNotification( postDealCreditEmailNotification );
    }

    public void setChildAccounts( ClientPair[] children )
    {
        // Stores the array reference as given; it is not copied.
        this.childAccounts = children;
    }

    /**
     * Set order rule id
     * @param orderRuleId The order rule id under which orders should be classified for this client
     */
    public void setOrderRuleId(String orderRuleId)
    {
        clientC.setOrderRuleId(orderRuleId);
    }

    /**
     * Sets the product permissions for this client
     *
     * @param productPermissions the product permissions to set
     */
    public void setProductPermissions(Hashtable productPermissions)
    {
    	// Replaces the whole table. Later calls to addProductPermission write into the table
    	// passed here, and a null table makes them throw NullPointerException.
    	this.productPermissions = productPermissions;
    }

	/**
	 * Sets the product permissions id that applies to this client.
	 *
	 * @param productPermissionsId A string identifying the product-specific
     * permissions to be applied to the client.
	 */
    public void setProductPermissionsId( String productPermissionsId )
	{
        clientC.setProductPermissionsId( productPermissionsId );
	}

	/**
	 * Sets the permissions that apply to this client.
	 *
	 * @param permissionsId A string identifying the permissions to be applied
	 * to the client.
	 */
    public void setPermissionsId( String permissionsId )
	{
        clientC.setPermissionsId( permissionsId );
	}

     /**
     * Sets the FWD credit category id on this client
     * @param fwdCategoryId The FWD credit category id on this client
     */
    public void setFwdLiquidityCategoryId(String fwdCategoryId)
    {
        clientC.setFwdLiquidityCategoryId( fwdCategoryId );
    }

    /**
     * Sets the credit category id on this client
     * @param spotCategoryId The credit category id on this client
     */
    public void setSpotLiquidityCategoryId( String spotCategoryId )
    {
        clientC.setSpotLiquidityCategoryId( spotCategoryId );
    }

    /**
     * Sets the additional spot decimals for the client
     * @param decimals The additional spot decimals for the client
     */
    public void setAdditionalSpotDecimals(int decimals)
    {
        clientC.setAdditionalSpotDecimals(decimals);
    }

    /**
     * Sets the always tradable for the client
     * @param alwaysTradable The always tradable for the client
     */
    public void setAlwaysTradable(boolean alwaysTradable)
    {
        clientC.setAlwaysTradable(alwaysTradable);
    }

	public void setFwdSpreadFactorForOutrights( double dealAmount )
	{
		// Both bounds are inclusive: 0.1 and 1.0 are accepted, while 0.05 or 1.5 throw.
		if ((dealAmount < 0.1) || (dealAmount > 1.0) ) throw new IllegalArgumentException("Fwd Spread Factor is invalid. That should be between:0.1 and 1");
		clientC.setFwdSpreadFactorForOutrights(dealAmount);
	}
}
