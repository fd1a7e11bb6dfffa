package com.db.fxplus.entity;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.entity.Entity;

/**
 * Client master data. Several char codes below share values ('N', 'C'), so a code only means
 * something when read against the getter it came from. The connectivity buffer is deducted from
 * the matching RFS time to live, so both have to be in the same unit. For example, a spot TTL of
 * 5000 ms less a 500 ms buffer leaves 4500 ms. getClientC returns a different type that also has
 * the simple name Client, which is why it is fully qualified. Legal entity, counterparty system
 * and id, and sales book are the only fields with setters here.
 */
public interface Client extends Entity {
  // Constants and class names.
  public static final char CREDIT_ALERT_NONE = 'N';
  /**
   * Alert flag codes. CREDIT_CHECK_DISABLE sits in this group although its name does not follow
   * the CREDIT_ALERT_ pattern.
   */
  public static final char CREDIT_ALERT_ISG = 'I';
  public static final char CREDIT_CHECK_DISABLE = 'D';
  public static final char CREDIT_ALERT_SALES = 'S';
  public static final char CREDIT_ALERT_BOTH = 'B';
  /**
   * Credit type codes. 'N' equals CREDIT_ALERT_NONE and 'C' equals CORPORATE. A switch that mixes
   * these groups would therefore have duplicate case labels and fail to compile.
   */
  public static final char CREDIT_NONE = 'N';
  public static final char CREDIT_CREDIT = 'C';
  public static final char CREDIT_MARGIN = 'M';
  /**
   * Client type strings, the kinds getClientType is documented to return. They are compared as
   * strings, so case matters.
   */
  public static final String WLC = "WLC";
  public static final String EUC = "EUC";
  public static final String ISC = "ISC";
  public static final String B2C = "B2C";
  /**
   * Segment codes. 'C' collides with CREDIT_CREDIT, so keep comparisons within this pair.
   */
  public static final char CORPORATE = 'C';
  public static final char INSTITUTIONAL = 'I';


  /**
   * The name of the entity. Used for error messages.
   */
  public static final String NAME = "Client";

  /**
   * Returns the id of the client
   * @return String - a short string uniquely identifying the client
   */
  public String getClientId();

  /**
   * Returns the client type - like WLC, ISC and EUC
   * @return String - indicates the client type of the client
   */
  public String getClientType();

  /**
   * Returns the full name of the client
   * @return the full name of the client
   */
  public String getFullName();

  /**
   * Returns the short code of the client
   * @return
   */
  public String getShortCode();

  /**
   * Returns full address of the client
   * @return the full address of the client
   */
  public String getAddress();

  /**
   * Returns the client's telephone number
   * @return String - the phone number of the client
   */
  public String getTelephone();

  /**
   * Returns the fax number of the client
   * @return String - the fax number of the client
   */
  public String getFax();

  /**
   * Returns the e-mail address of the client
   * @return String - the e-mail address of the client
   */
  public String getEmailAddress();

  /**
   * The information of the primary client contact
   * @return the information of the primary client contact
   */
  public String getPrimaryContact();

  /**
   * The information of the client contact for operational issues
   * @return the information of the client contact for operational issues
   */
  public String getOperationsContact();

  /**
   * The index of the sales person responsible for the client
   * @return the index of the sales person responsible for the client
   */
  public String getRelationshipManager();

  /**
   * The id of the sales person responsible for the client?
   * @return the id of the sales person responsible for the client?
   */
  public String getSalesPersonId();

  /**
   * Flag indicating the client's terms and conditions status
   * @return the terms and conditions flag of the client
   */
  public char getTermsAndConditions();

  /**
   * Returns the name of the base currency
   * @return
   */
  public String getBaseCcy();

  /**
   * This is set to true, if the client has been blacklisted. Usually the case if the client goes into administration
   * or insolvency
   * @return true if the client is disabled
   */
  public boolean isDisabled();
  
  /**
   * This is set to true, if the client is enabled
   * @return true if the client is enabled
   */
  public boolean isEnabled();

  /**
   * This is one of three separate status flags next to isEnabled and isDisabled, and nothing here
   * ties them together. For the combined verdict use assertTradingAllowed, which is documented as
   * stricter than just not disabled.
   */
  public boolean isTradingEnabled();
  
  /**
   * Returns the id of the spread group that is applied to this client
   * @return the id of the spread group that is applied to this client
   */
  public String getSpreadGroupId();

  /**
   * Returns the id of the permisions that are assigned to this client
   * @return the id of the permisions that are assigned to this client
   */
  public String getPermissionsId();

  /**
   * Returns a certain permission that is assigned to this client
   * @param permissionId - the id of the permission
   * @return - the permission matching the given parameter.
   */
  public Permission getPermission(String permissionId);

  /**
   * Returns all permissions associated with this client
   * @return
   */
  public Permission[] getPermissions();

  /**
   * Returns the id of the product permission that is assigned to this client
   * @return the id of the product permission that is assigned to this client
   */
  public String getProductPermissionsId();

  /**
   * Returns all product permissions associated with this client
   * @return
   */
  public ProductPermission[] getProductPermissions();

  /**
   * Returns the product permission matching the given parameters.
   * @param key - key parameters (input group, market group)
   * @return - the product permission matching the given parameters.
   */
  public ProductPermission getProductPermission(ProductPermissionKey key);

   /**
    * Returns true if this client client is allowed to trade outside market hours
    * @return
    */
  public boolean isOutOfHours();

  /**
   * Returns the time to live of spot request-for-stream quotes for this client
   * @return long - the time to live of spot rfs quotes
   */
  public long getSpotRfsTTL();

  /**
   * Returns the time to live of swap request-for-stream quotes for this client
   * @return long - the time to live of swap rfs quotes
   */
  public long getSwapRfsTTL();

  /**
   * Returns the length of time after a RFQ to spot has been allowed in spot streaming
   * @return long - the time in miliseconds that will be deducted from the time to live in order to allow
   * for connectivity delays
   */
  public long getSpotConnectivityBufferTTL();

  /**
   * Returns the length of time after a RFQ to swap has been allowed in forward streaming
   * @return long - the time in miliseconds that will be deducted from the time to live in order to allow
   * for connectivity delays
   */
  public long getSwapConnectivityBufferTTL();

  /**
   * Returns the number of pips that are waived for clients rfs'ing spot trades
   * @return double - the number of pips that are waived
   */
  public double getSpotPipWaiver();

  /**
   * Returns the number of pips that are waived for clients rfs'ing forward trades
   * @return double - the number of pips that are waived
   */
  public double getSwapPipWaiver();

  /**
   * Returns a flag indicating whether the client is unable to hit a bid or lift an offer
   * @return true if the client gets one way pricing
   */
  public boolean isOneWayPricing();

  /**
   * This method tests if this client is allowed to trade also means different from not disabled.
   * If it finds the settings as allowed it returns silently, otherwise it throws an exception
   * with the reason why trading is denied
   *
   * @throws ValidationException if trading for this client is denied
   */
  public void assertTradingAllowed() throws ValidationException;

  /**
   * Finds out if this client has got the required permissions to perform the requested action
   * @param permission - a permission out of those in Permissions
   * @return true if this client is allowed to perform the requeted action otherwise false
   */
  public boolean isAllowed(String permission);

  /**
   * Get permission on this, if it exists: Note null is a valid permission, if there is no restriction on
   * it. If there is a restriction on it, and it is in this keys' InputGroup and MarketGroup then that permission
   * is returned.
   */
  public boolean isAllowed(ProductPermissionKey key, String permission);

  /**
   * Returns true if there is a product permission defined with the given key parameters or false if not
   * @param key
   * @return
   */
  public boolean hasProductPermission(ProductPermissionKey key);

  /**
   * Flag is a code that determines method used to apply sanction check during deal processing
   * @return
   */
  public char getCreditType();

  /**
   * The sanction alert override flag specifies the circumstances under which credit-exceed alerts are blocked
   * @return
   */
  public char getCreditAlertType();

  /**
   * Determines whether a credit exceed alert is sent to the groups listed in the postDealCreditEmailNotification field
   * @return
   */
  public char getPostDealCreditType();

  /**
   * Email address of the users to be alerted  for any sanction exceeded or trade above tier 2 events
   * @return
   */
  public String getPostDealCreditEmailNotification();

  /**
   * The jpy truncation status
   */
  public boolean isJpyTruncationEnabled();

  /**
   * Returns the child accounts of this client
   */
  public ClientPair[] getChildAccounts();

  /**
   * Returns true if this client has child accounts
   */
  public boolean hasChildAccounts();

  /**
   * Returns an id rather than the rule itself, so callers resolve it themselves.
   */
  public String getOrderRuleId();

  /**
   * The forward and spot liquidity categories are separate ids and may differ for the same client.
   */
  public String getFwdLiquidityCategoryId();

  public String getSpotLiquidityCategoryId();

  /**
   * Returns the additional amount of spot decimals allowed for this client
   * @return the additional amount of spot decimals allowed for this client
   */
  public int getAdditionalSpotDecimals();

  /**
   * Returns true if always tradable flag is set to true
   * @return
   */
  public boolean isAlwaysTradable();

  /**
   * @return Returns the parentId.
   */
  public String getParentId();

  /**
   *  Returns the legal entity of this Client.
   * @return
   */
  public String getLegalEntity();

  /**
   * @param string
   */
  public void setLegalEntity(String string);

  public boolean isInterestPricing();

  /**
   * Marketplace is comprised of vendors which belong to two tiers. Low tier offers low liquidity and prices, top tier of vendors offers
   * the best liquidity and prices. This method returns which tier a Client belongs to.
   * @return
   */
  public int getMarketplaceTier();

  /**
   * Returns which market group does this client belong to.
   */
  public int getMarketplaceGroup();

  /**
   * Returns the Client's counterparty system
   */
  public String getCounterpartySystem();

  /**
   * Returns the Client's counterparty ID
   */
  public String getCounterpartyId();

  /**
   * Sets the Client's counterparty system
   * @param system
   */
  public void setCounterpartySystem (String system);

  /**
   * Sets the Client's counterparty ID
   * @param counterpartyId
   */
  public void setCounterpartyId (String counterpartyId);

  /**
   * Returns the Client's sales book
   */
  public String getSalesBook();

  /**
   * Sets the Client's sales book
   * @param string
   */
  public void setSalesBook (String string);


  /**
   * Returns the corresponding FXCash client
   * @return FXCash client
   */
  public com.db.abfx.cash.server.domain.Client getClientC();


  /**
   * Returns the flat spread value for all outright forwards for this Client
   * @return
   */
  public double getFwdSpreadFactorForOutrights();

}
