package com.db.fxplus.permissioning;

import com.db.tradingplus.common.entity.Entity;

/**
 * An Entity whose getName returns the operation's key, not a display label. The display text comes
 * from getDescription.
 */
public interface Operation extends Entity{


    /**
     * Return the key of the operation.
     */
    public String getName();

    /**
     * Return the description of the operation.
     */
    public String getDescription();

    /**
     * Return true if this operation is possible to grant only internal users e.g. Executive Button
     */
    public boolean isInternalOnly();
}
