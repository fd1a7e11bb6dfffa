/*
 * Holds one GUI user's profile and the clients that user may act for. The constructor fills only
 * the profile fields. assignClientHashtable must run before any client accessor: until then
 * getClients and getClient(String) throw NullPointerException, and getClient() returns null. The
 * client map is kept by reference, so changes the caller makes to it show through.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.GuiClient;
import com.db.fxplus.entity.GuiUser;

import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultGuiUser implements GuiUser
{

  private static final long serialVersionUID = 1L;
  String userId;
  String firstName;
  String lastName;
  String emailAddress;
  String telephone1;
  String telephone2;

  /**
   * Client id to GuiClient; set only by assignClientHashtable.
   */
  Hashtable clientIdToGUIClientMap;
  GuiClient client;
  long callwrapperTimeout;
  char hasAffirmations;
  String languageCode;
  boolean internal;
  boolean basicAuthentication;

  public DefaultGuiUser(String userId_, String firstName_, String lastName_, String emailAddress_,
                        String telephone1_, String telephone2_, long callwrapperTimeout_,
                        char clientAffirmations_, String languageCode_,
                        boolean internal_, boolean basicAuthentication_)
  {
    this.userId = userId_;
    this.firstName = firstName_;
    this.lastName = lastName_;
    this.emailAddress = emailAddress_;
    this.telephone1 = telephone1_;
    this.telephone2 = telephone2_;
    this.callwrapperTimeout = callwrapperTimeout_;
    this.hasAffirmations = clientAffirmations_;
    this.languageCode = languageCode_;
    this.internal = internal_;
    this.basicAuthentication = basicAuthentication_;
  }

  /**
   * Stores the map before it resolves the default, so if the exception is thrown the map stays
   * assigned while client is null. A null map is stored first and then fails on get, and a null
   * defaultId also throws from Hashtable.get.
   */
  public void assignClientHashtable(Hashtable clientIdToGUIClientMap_, String defaultId)
  {
    clientIdToGUIClientMap = clientIdToGUIClientMap_;
    client = (GuiClient)(clientIdToGUIClientMap_.get(defaultId));

    if (client == null)
      throw new NullPointerException("Default client is invalid");
  }

  public String getUserId()
  {
    return userId;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public String getLastName()
  {
    return lastName;
  }

  /**
   * Returns emailAddress despite the method's spelling.
   */
  public String getEmailAdrress()
  {
    return emailAddress;
  }

  public String getTelephone1()
  {
    return telephone1;
  }

  public String getTelephone2()
  {
    return telephone2;
  }

  public GuiClient getClient()
  {
    return client;
  }

  public Enumeration getClients()
  {
    return clientIdToGUIClientMap.elements();
  }

  public GuiClient getClient(String clientId)
  {
    return (GuiClient)clientIdToGUIClientMap.get(clientId);
  }

  public String getKey()
  {
    return userId;
  }

  public String toString()
  {
    // basicAuthentication is not part of the output; the closing ")]" is appended separately
    // below.
    StringBuffer buf = new StringBuffer(new StringBuffer().append("[DefaultGuiUser(")
            .append("userId=").append(userId)
            .append(",firstName=").append(firstName)
            .append(",lastName=").append(lastName)
            .append(",emailAddress=").append(emailAddress)
            .append(",telephone1=").append(telephone1)
            .append(",telephone2=").append(telephone2)
            .append(",callwrapperTimeout=").append(callwrapperTimeout)
            .append(",hasAffirmations=").append(hasAffirmations)
            .append(",languageCode=").append(languageCode)
            .append(",internal=").append(internal)
            .toString());

    buf.append(")]");
    return buf.toString();
  }

  public long getCallwrapperTimeout()
  {
    return callwrapperTimeout;
  }

  public char hasAffirmations()
  {
    return hasAffirmations;
  }

  public String getLanguageCode()
  {
    return languageCode;
  }

  public boolean isInternal()
  {
    return internal;
  }

  public boolean useBasicAuthentication()
  {
    return basicAuthentication;
  }
}
