package com.db.fxplus.entity;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.UserAnnotationTO;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.entity.TPlusUser;

/**
 * A user is a subject which can use the system.
 *
 */
public interface User extends Entity {
  /**
   * Sign codes as single chars. DatabaseConstants holds the same letters as strings (POSITIVE,
   * NEGATIVE), so compare chars with chars and strings with strings.
   */
  public static final char POS = 'P';
  public static final char NEG = 'N';
  public static final String SYNC_CHANNEL = "sync";
  /**
   * The channel value is "publish", not the constant's name, so match on the value.
   */
  public static final String FI_STREAM_CHANNEL = "publish";
  /**
   * Codes returned by getAuthentication. Any other char falls outside these two constants.
   */
  public static final char BASIC = 'B';
  public static final char SECURE_ID = 'S';

  /**
   * The name of the entity. Used for error messages.
   */
  public static final String NAME = "User";

  /**
   * The user half of the pairing that UserClient and UserClientKey form with a client id.
   */
  public String getUserId();

  public String getFirstName();

  public String getLastName();


  /**
   * The mailAddress field is intended to hold internet email addresses that are used
   * to automatically send alerts or emails to the customer from the host.
   *
   * @return The email address
   */
  public String getEmailAddress();

  /**
   *The work phone number for this user
   *
   * @return The phone number.
   */
  public String getTelephone1();

  /**
   * The home phone number for this user.
   *
   * @return The phone number.
   */
  public String getTelephone2();

  /**
   * The fax number for this user.
   *
   * @return The fax number.
   */
  public String getFax();

  /**
   * Returns the P&L cut-off time of this user
   * @return the P&L cut-off time
   */
  public String getPLCutOffTime();

  /**
   * This is set to true, if the user has been blacklisted. Usually the case if the user goes into administration
   * or insolvency
   * @return true if the user is disabled
   */
  public boolean isDisabled();

  /**
   * This is set to true, if the user is enabled
   * @return true if the user is enabled
   */
  public boolean isEnabled();

  /**
   * If the user is acting on behalf of someone, this id identifies, on behalf of whom the user is acting
   * @return id of the person, this user is acting on behalf of
   */
  public String getActingFor();

  /**
   * Returns the call wrapper timeout for this user.
   *
   * @return The timeout in milliseconds.
   */
  public long getCallWrapperTimeout();

  /**
   * The passphrase is used by clients to authenicate themselves against the host,
   * this should hashed before been persisted
   */
  public byte[] getPassphrase();

  /**
   * Terms and conditions acceptance as a boolean. Client.getTermsAndConditions returns a char flag
   * instead.
   */
  public boolean isTCAccepted();

  /**
   * Flag to forward client affirmations.
   * Note that this is a Native field! Null, 0 and anything other than 'Y'
   * will be regarded as resendAffirm='N'!
   *
   * @return 'Y' to forward client affirmations for this user
   *         or   'N' to not forward client affirmations for this user
   */
  public char hasAffirmations();

  /**
   * Gets the user preferred language.
   * @return language code.
   */
  public String getLanguageCode();

  /**
   * Returns who is the owner of this user
   */
  public String getOwner();

  /**
   * Returns the clientId this user is belonging to
   */
  public String getClientId();

  /**
   * Tell if this user is an internal user
   */
  public boolean isInternal();

  /**
   * Returns the authentication type of this user, such as BASIC or SECURE_ID.
   * @return
   */
  public char getAuthentication();
  
  /** 
   * Has this user logged in before?
   */
  public boolean hasLoggedBefore();

  /**
   * Gets the logical FIX user which represents this user
   */
  public TPlusUser getTPlusUser();

  /**
   * Creates a POJO with the same information as the User entity
   * @return
   */
  public UserAnnotationTO createTO();

}
