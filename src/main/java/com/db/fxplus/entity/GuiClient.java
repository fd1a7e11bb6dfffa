package com.db.fxplus.entity;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.tradingplus.common.entity.Entity;

import java.util.Enumeration;

/**
 * Client representation adapted to the needs of the gui.
 *
 *
 */
public interface GuiClient extends Entity {
  public String getClientId();
  /**
   * Spelled getFullname here but getFullName on Client, so the two interfaces are not
   * interchangeable.
   */
  public String getFullname();
  public String getBaseCcy();
  public String getSpotPriceChannel();
  public String getFwdPriceChannel();

  /**
   * Gets the overall permissions that this user has on this client.
   * @return
   */
  public Enumeration getFXPermissions();

  /**
   * Gets the spot permission for a product or null if none is defined.
   *
   * @param ccyPair
   * @return
   */
  public GuiFXPermission getFXPermission(String ccyPair);
  public ClientScreenMapping[] getClientScreenMapping();

  public Enumeration getStyleSheets();

  /**
   * Takes a raw operation code string. It does not use a Permission object.
   */
  public boolean isAllowed(String operationCode);

  public boolean isOneWayPricing();

  /**
   * Lets callers test before calling getFXPermission, which returns null when no permission is
   * defined.
   */
  public boolean hasFXPermission(String ccyPair);

  public String getClientType();

  /**
   * Returns the array of child accounts belonging to Guiclient
   * @return ClientPair array;
   */
  public ClientPair[] getChildAccounts();

  /**
   * Returns the string type array of legel entities which the user is allowed to trade against.
   * @return
   */
  public String[] getAllowedLegalEntities();

  /**
   * Returns the defult lagal entity for user.
   * @return
   */
  public String getDefaultLegalEntity();

}
