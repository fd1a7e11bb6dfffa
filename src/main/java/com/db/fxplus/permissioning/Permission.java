package com.db.fxplus.permissioning;

import com.db.fxplus.entity.OperationKey;

import java.io.Serializable;

/**
 * A class which permits a role to act on an {@link com.db.fxplus.permissioning.Operation}.
 */

public interface Permission extends Serializable{

    /**
     * Returns the Operation that this object controls access to.
     * 
     *   @return operation name
     */
    public String getOperation();

    /**
     * Returns the OperationKey that this object controls access to.
     * 
     *   @return operation key
     */
    public OperationKey getOperationKey();

}
