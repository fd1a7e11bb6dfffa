package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.OperationKey;
import com.db.tradingplus.common.enum_.ProductType;

import java.io.Serializable;

/**
 * An operation name together with the product type it applies to. The string form is
 * "<product type>.<name>", e.g. "FX.CAN_TRADE"; this is the form held by OperationsList and stored
 * in permissions, and valueOf reads it back.
 */
public class DefaultOperationKey implements OperationKey, Serializable {
    private static final long serialVersionUID = 1L;

    private static final char SEPARATOR = '.';

    /**
     * The product types a stored key may name.
     */
    private static final ProductType[] PRODUCT_TYPES = new ProductType[] {
        ProductType.FX, ProductType.FXO, ProductType.DBMP, ProductType.TPLUS };

    private ProductType productType;
    private String name;

    public DefaultOperationKey(ProductType productType, String name) {
        this.productType = productType;
        this.name = name;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return new StringBuffer().append(productType.getName()).append(SEPARATOR).append(name).toString();
    }

    /**
     * Reads a key from its string form. The product type is the part before the first separator.
     * @throws IllegalArgumentException if there is no separator or the product type is unknown.
     */
    public static DefaultOperationKey valueOf(String key) {
        int index = key.indexOf(SEPARATOR);
        if (index < 0) {
            throw new IllegalArgumentException("Not an operation key: " + key);
        }
        String typeName = key.substring(0, index);
        for (int i = 0; i < PRODUCT_TYPES.length; i++) {
            if (PRODUCT_TYPES[i].getName().equals(typeName)) {
                return new DefaultOperationKey(PRODUCT_TYPES[i], key.substring(index + 1));
            }
        }
        throw new IllegalArgumentException("Unknown product type in operation key: " + key);
    }
}
