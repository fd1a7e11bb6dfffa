package com.db.fxplus.entity;

import com.db.fxplus.permissioning.ProductPermissionKey;

/**
 * Creates the keys used to look up entities.
 */
public interface EntityKeyGenerator {
  /**
   * Argument order is input group first, then market group, matching the key parameters documented
   * on Client.
   */
  public ProductPermissionKey createProductPermissionKey(String inputGroup, String marketGroup);
  public UserClientKey createUserClientKey(String userId, String clientId);
}
