/*
 * Holds one client's identity, pricing channels, product permissions, function permissions and
 * style sheets for a GUI session. Product permissions live in a Hashtable that the caller supplies
 * and that is kept by reference. Lookup, removal and the containment check all act on that one
 * table, so a removal is seen by every later call and by anyone else holding the table. Function
 * permissions are copied out of an enumeration once, at construction, into a private Vector that
 * isAllowed searches. Style sheets start empty and only grow through addStyleSheet.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxplus.entity.ClientScreenMapping;
import com.db.fxplus.entity.GuiClient;
import com.db.fxplus.entity.GuiFXPermission;
import com.db.fxplus.entity.StyleSheet;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class DefaultGuiClient implements GuiClient
{
  private static final long serialVersionUID = 1L;

  private String clientId;
  private String fullname;
  private String baseCcy;
  private String spotPriceChannel;
  private String forwardPriceChannel;
  private ClientScreenMapping[] clientScreenMapping;
  private boolean isOneWayPricing;
  private String clientType;
  private ClientPair[] childAccounts;

  /**
   * Package-private and not copied; keys follow the "ccyPair.productClass" form that
   * removeProductPermission rebuilds.
   */
  Hashtable productPermissions;
  private Vector permissions;
  private Vector vectorStyleSheet;
  private String[] allowedLegalEntities;
  private String defaultLegalEntity;

  public DefaultGuiClient(String client_id_, String fullname_, String baseCcy_, String spotPriceChannel_,
                          String forwardPriceChannel_, Hashtable productPermissions_,
                          Enumeration permissions,
                          boolean isOneWayPricing_, ClientScreenMapping[] clientScreenMapping,
                          String clientType, ClientPair[] childAccounts, String[] allowedLegalEntities,
                          String defaultLegalEntity)
  {
    clientId = client_id_;
    fullname = fullname_;
    baseCcy = baseCcy_;
    this.spotPriceChannel = spotPriceChannel_;
    this.forwardPriceChannel = forwardPriceChannel_;

    productPermissions = productPermissions_;

    // Drains the enumeration fully, so the caller's enumeration is used up afterwards; a null
    // enumeration throws NullPointerException here.
    this.permissions = new Vector();
    while (permissions.hasMoreElements())
    {
      this.permissions.addElement(permissions.nextElement());
    }

    // Always starts empty; the constructor takes no style sheets.
    vectorStyleSheet = new Vector();
    isOneWayPricing = isOneWayPricing_;
    this.clientScreenMapping = clientScreenMapping;
    this.clientType = clientType;
    this.childAccounts = childAccounts;
    this.allowedLegalEntities = allowedLegalEntities;
    this.defaultLegalEntity = defaultLegalEntity;
  }

  public String getClientId()
  {
    return clientId;
  }

  public String getFullname()
  {
    return fullname;
  }

  public String getBaseCcy()
  {
    return baseCcy;
  }

  public String getSpotPriceChannel()
  {
    return spotPriceChannel;
  }

  public String getFwdPriceChannel()
  {
    return forwardPriceChannel;
  }

  public String getKey()
  {
    return clientId;
  }

  public Enumeration getFXPermissions()
  {
    return productPermissions.elements();
  }

  /**
   * Returns null when no entry has this key; the cast assumes every value in the table is a
   * GuiFXPermission.
   */
  public GuiFXPermission getFXPermission(String key)
  {
    return (GuiFXPermission)productPermissions.get(key);
  }

  public ClientScreenMapping[] getClientScreenMapping()
  {
    return clientScreenMapping;
  }

  /**
   * Puts ccyPair first and productClass second, matching the getKey format of
   * DefaultGuiFXPermission. For example, ("FWD", "EURUSD") removes "EURUSD.FWD". An absent key is
   * silently ignored.
   */
  public void removeProductPermission(String productClass, String ccyPair)
  {
    String fmProductClass = ccyPair + "." + productClass;
    productPermissions.remove(fmProductClass);
  }

  public Enumeration getStyleSheets()
  {
    return vectorStyleSheet.elements();
  }

  public void addStyleSheet(StyleSheet aStyleSheet)
  {
    vectorStyleSheet.addElement(aStyleSheet);
  }

  /**
   * Exact equals match over the copied list, so a name that differs only in case is not allowed.
   */
  public boolean isAllowed(String functionName)
  {
    return permissions.contains(functionName);
  }

  public boolean isOneWayPricing()
  {
    return isOneWayPricing;
  }

  public boolean hasFXPermission(String key)
  {
    return productPermissions.containsKey(key);
  }

  public String getClientType()
  {
    return clientType;
  }

  public ClientPair[] getChildAccounts()
  {
    return childAccounts;
  }

  public String[] getAllowedLegalEntities()
  {
    return allowedLegalEntities;
  }

  public String getDefaultLegalEntity()
  {
    return defaultLegalEntity;
  }

  public String toString()
  {
    Stringifier sh = new Stringifier(this);
    sh.add("clientId", clientId);
    sh.add("fullname", fullname);
    sh.add("baseCcy", baseCcy);
    sh.add("spotPriceChannel", spotPriceChannel);
    sh.add("forwardPriceChannel", forwardPriceChannel);
    sh.add("clientType", clientType);
    // Values are passed as an array so that each permission's own toString is shown, not the
    // table's.
    sh.add("productPermissions", productPermissions.values().toArray());
    sh.add("permissions", permissions.toArray());
    sh.add("allowedLegalEntities", allowedLegalEntities);
    sh.add("defaultLegalEntity", defaultLegalEntity);
    return sh.toString();
  }
}
