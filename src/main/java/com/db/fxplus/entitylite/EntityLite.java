package com.db.fxplus.entitylite;

import java.io.Serializable;

/**
 * Lite entities are Serializable, so every field an implementation holds must be serializable too.
 */
public interface EntityLite extends Serializable {

    /**
     * Applies the given maximum column widths to the fields of this entity.
     * 
     * @param maxSizes - The max length sizes to apply to the entity fields.
     */
    void updateFieldWidths(int[] maxSizes) ;
	
}
