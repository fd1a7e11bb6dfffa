/*
 * Holds an operation's key, description and internal-only flag, set once in the constructor. Name
 * and key are both the key's toString text, and equality and hashing both rest on that text. Two
 * instances with the same key text are therefore equal and hash alike, even if their descriptions
 * or flags differ.
 */
package com.db.fxit.fxplusimpl.permissioning;

import com.db.fxplus.entity.OperationKey;
import com.db.fxplus.permissioning.Operation;

/**
 The class DefaultOperation which represents an operation
 
 */
public final class DefaultOperation implements Operation {

    private OperationKey key;
    private String description;
    private boolean internalOnly;

    public DefaultOperation(OperationKey key, String description, boolean internalOnly) {
        this.key = key;
        this.description = description;
        this.internalOnly = internalOnly;
    }



    public String getName() {
        return key.toString();
    }

    public String getDescription() {
        return description;
    }

    
    public boolean isInternalOnly() {
        return internalOnly;
    }

    
    public String getKey() {
        return key.toString();
    }

    
    public boolean equals(Object obj) {

        if (obj == null)return false;
        // The exact-class check means no other Operation implementation is ever equal to this one.
        if (!obj.getClass().equals(DefaultOperation.class))return false;

        Operation op = (Operation) obj;

        return this.getKey().equals(op.getKey());
    }
    
    
    public int hashCode() {
        return getName().hashCode();
    }

}
