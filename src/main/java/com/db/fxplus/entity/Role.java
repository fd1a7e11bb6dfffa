/*
 * Entity grouping permissions under a name and description, with a permission check by operation
 * code and an internal flag.
 */
package com.db.fxplus.entity;

import com.db.fxplus.permissioning.Permission;
import com.db.tradingplus.common.entity.Entity;

/**
 * A role is a grouping of permissions.
 */
public interface Role extends Entity {
    public String getName();

    public String getDescription();
    
    public Permission[] getPermissions();
    
    public boolean isAllowed(String operationCode);
    
    public boolean isInternal();
}
