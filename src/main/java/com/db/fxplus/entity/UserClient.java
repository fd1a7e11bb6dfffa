package com.db.fxplus.entity;

import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;
import com.db.tradingplus.common.entity.Entity;

/**
 * Gets a pairing of a user and the client he is currently allowed to trade against.
 */
public interface UserClient extends Entity {
  /**
   * Entity name for messages, like Client.NAME and User.NAME.
   */
  public static final String NAME = "UserClient";

  public String getUserId();
  public String getClientId();
  public long getStyleSheetId();
  /**
   * Override permissions belong to this user and client pairing, not to the client alone, and they
   * sit alongside the client's own permissions.
   */
  public String getOverridePermissionsId();
  public Permission getOverridePermission(String permissionId);
  public boolean hasOverridePermission(String permissionId);
  public boolean hasOverrideProductPermission(ProductPermissionKey key);
  public boolean hasOverrideProductPermission(ProductPermissionKey key, String permissionId);
  public Permission[] getOverridePermissions();
  public String getOverrideProductPermissionsId();
  public ProductPermission getOverrideProductPermission(ProductPermissionKey key);
  public ProductPermission[] getOverrideProductPermissions();

  /**
   * Returns the list of roles the user is having with its client.
   * @return
   */
  public Role[] getRoles();
}
