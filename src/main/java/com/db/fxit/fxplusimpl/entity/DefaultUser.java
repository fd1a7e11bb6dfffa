/*
 * User record for login that wraps a TPlusUser. It stores the id, passphrase bytes, affirmations
 * flag and first-login flag itself, and forwards profile, enablement, client and authentication
 * queries to the wrapped user. Equality and hashing depend only on userId, so two instances with
 * the same id are equal whatever their wrapped data. createTO copies a subset of fields into a
 * transfer object.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.UserAnnotationTO;
import com.db.fxplus.entity.User;
import com.db.tradingplus.common.entity.TPlusUser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DefaultUser implements Serializable, User
{

  /**
   * Hour:minute pattern; the static block below pins it to GMT once, at class load.
   */
  protected static final SimpleDateFormat TIME_PARSER = new SimpleDateFormat("HH:mm", Locale.UK);

  static
  {
    TIME_PARSER.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  String userId;
  byte[] passphrase;
  char hasAffirmations;
  boolean hasLoggedBefore;
  TPlusUser user;

  /**
   * Package-private; user_ must be non-null, because most getters dereference it.
   */
  DefaultUser(String userId_, byte[] passphrase_,
              char hasAffirmations_, boolean hasLoggedBefore_, TPlusUser user_)
  {
    userId = userId_;
    passphrase = passphrase_;
    hasAffirmations = hasAffirmations_;
    hasLoggedBefore = hasLoggedBefore_;
    user = user_;
  }

  public String getUserId()
  {
    return userId;
  }

  public String getFirstName()
  {
    return user.getFirstName();
  }

  public String getLastName()
  {
    return user.getLastName();
  }

  public String getEmailAddress()
  {
    return user.getEmailAddress();
  }

  public String getTelephone1()
  {
    return user.getTelephone1();
  }

  public String getTelephone2()
  {
    return user.getTelephone2();
  }

  public String getFax()
  {
    return user.getFax();
  }

  public String getPLCutOffTime()
  {
    return user.getPAndLCutoffTime();
  }

  /**
   * Defined as the negation of isEnabled, so the two always disagree.
   */
  public boolean isDisabled()
  {
    return !isEnabled();
  }

  public boolean isEnabled()
  {
    return user.isEnabled();
  }

  public String getActingFor()
  {
    return user.getClientId();
  }

  public String getKey()
  {
    return getUserId();
  }

  /**
   * Requires the exact runtime class, so a subclass instance never equals a DefaultUser; after
   * that only the keys (user ids) are compared. A null userId on this side throws
   * NullPointerException.
   */
  public boolean equals(Object object)
  {
    if (object == this)
      return true;
    else if (object == null)
      return false;
    else
    {
      // The Class object is looked up by name the first time it is needed and cached in
      // defaultUserClass.
      if (!object.getClass().equals(defaultUserClass == null
                                                    ? (defaultUserClass = classForName("com.db.fxit.fxplusimpl.entity.DefaultUser"))
                                                    : defaultUserClass))
        return false;

      DefaultUser user = (DefaultUser)object;
      return getKey().equals(user.getKey());
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an Error and keeps the original as its cause.
   */
  static Class classForName(String name)
  {
      try
      {
          return Class.forName(name);
      }
      catch(ClassNotFoundException e)
      {
          throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
  }

  public int hashCode()
  {
    return getKey().hashCode();
  }

  public long getCallWrapperTimeout()
  {
    return user.getCallWrapperTimeout();
  }

  public byte[] getPassphrase()
  {
    return passphrase;
  }

  /**
   * The wrapped value is a Boolean; null counts as false.
   */
  public boolean isTCAccepted()
  {
    return Boolean.TRUE.equals(user.getTAndCsAcceptedForModuleFX());
  }

  public char hasAffirmations()
  {
    return hasAffirmations;
  }

  /**
   * Owner and client id are the same value.
   */
  public String getOwner()
  {
    return getClientId();
  }

  public String getClientId()
  {
    return user.getClientId();
  }

  public String getLanguageCode()
  {
    return user.getLanguageCode();
  }

  public boolean isInternal()
  {
    return user.isInternal();
  }

  public char getAuthentication()
  {
    return user.getAuthenticationTypeAsChar();
  }

  public boolean hasLoggedBefore()
  {
    return hasLoggedBefore;
  }

  public TPlusUser getTPlusUser()
  {
    return user;
  }

  /**
   * Copies the user id plus first name, last name, enabled flag and client id; other fields are
   * not carried over.
   */
  public UserAnnotationTO createTO()
  {
    UserAnnotationTO to = new UserAnnotationTO();
    to.setUserId(this.userId);
    to.setFirstName(this.user.getFirstName());
    to.setLastName(this.user.getLastName());
    to.setEnabled(this.user.isEnabled());
    to.setClientId(this.user.getClientId());

    return to;
  }

  static Class defaultUserClass; /* cached class used by equals */
}
