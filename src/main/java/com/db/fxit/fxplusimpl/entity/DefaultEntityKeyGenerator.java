package com.db.fxit.fxplusimpl.entity;

import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermissionKey;
import com.db.fxplus.entity.EntityKeyGenerator;
import com.db.fxplus.entity.UserClientKey;
import com.db.fxplus.permissioning.ProductPermissionKey;

/**
 * Builds entity keys from their parts. Registered as "EntityKeyGenerator".
 */
public class DefaultEntityKeyGenerator implements EntityKeyGenerator {

    /**
     * @param inputGroup the currency pair
     * @param marketGroup the product
     */
    public ProductPermissionKey createProductPermissionKey(String inputGroup, String marketGroup) {
        return DefaultProductPermissionKey.create(inputGroup, marketGroup);
    }

    public UserClientKey createUserClientKey(String userId, String clientId) {
        return new DefaultUserClientKey(userId, clientId);
    }
}
