package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

import java.util.Enumeration;

/**
 * User representation adapted to the needs of the gui.
 *
 */
@SuppressWarnings("rawtypes")
public interface GuiUser extends Entity {
  public String getUserId();
  public String getFirstName();
  public String getLastName();
  /**
   * Spelled differently from User.getEmailAddress, so implementations must provide this exact
   * name.
   */
  public String getEmailAdrress();
  public String getTelephone1();
  public String getTelephone2();

  /**
   * Gets the clients this user might trade on behalf of.
   *
   * @return
   */
  public Enumeration getClients();
  /**
   * Gets the default client to be used for this user.
   *
   * @return
   */
  public GuiClient getClient();
  /**
   * Gets the client with the given clientId.
   *
   * @param clientId
   * @return
   */
  public GuiClient getClient(String clientId);
  /**
   * Lowercase "w" here, unlike User.getCallWrapperTimeout.
   */
  public long getCallwrapperTimeout();
  /**
   * Returns a char code, not a boolean. On User, anything other than 'Y' is treated as 'N'.
   */
  public char hasAffirmations();

  /**
   * Returns the language code to be used for this user.
   * @return
   */
  public String getLanguageCode();

  /**
   * Returns true if the user is internal, false otherwise
   * @return
   */
  public boolean isInternal();
  
  /**
   * Tells if this user should use basic authentication instead of their regular one.
   * @return
   */
  public boolean useBasicAuthentication();
}
