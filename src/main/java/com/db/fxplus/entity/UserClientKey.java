package com.db.fxplus.entity;

import java.io.Serializable;

/**
 * The Id for a pairing of a user and the client.
 *
 */
public interface UserClientKey extends Serializable {
  /**
   * Built by EntityKeyGenerator.createUserClientKey with the user id first and the client id
   * second. Both ids are needed to identify the pairing.
   */
  public String getUserId(); 
  public String getClientId();
}
