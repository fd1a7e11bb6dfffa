/*
 * Wraps a ProductPermission so that hash sets compare it by value. Two wrappers are equal when
 * product, currency pair, both tenor ids and the set of granted operations all match. hashCode
 * XORs the hashes of those same fields, which keeps it consistent with equals.
 */
package com.db.fxit.fxplusimpl.permissioning;

import com.db.fxit.fxplusimpl.entity.manager.PermissionRepository;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Assert;

/**
 * A class to wrap the ProductPermission objects for use in sets 
 */
final class ProductPermissionWrapper {

    private ProductPermission p;

    ProductPermissionWrapper(ProductPermission productPermission) {

        Assert.notNull("productPermission", productPermission);

        this.p = productPermission;
    }

    public boolean equals(Object o) {
        PermissionRepository r = (PermissionRepository)Registry.getInstance().lookup("PermissionRepository");
        ProductPermissionWrapper pw = (ProductPermissionWrapper)o;
        if (!p.getProduct().equals(pw.p.getProduct())) return false;
        if (!p.getCcyPair().equals(pw.p.getCcyPair())) return false;
        if (!safeEquals(p.getNearTenorId(), pw.p.getNearTenorId()))return false;
        if (!safeEquals(p.getFarTenorId(), pw.p.getFarTenorId()))return false;
        
        // The arrays are compared as sets, so their order does not matter and duplicate entries
        // collapse.
        if (!DefaultPermission.equals(p.getPermissions(), pw.p.getPermissions())) return false;
            
        return true;
    }


    /**
     * Two nulls count as equal, while null against a non-null value does not.
     */
    private boolean safeEquals(String s1, String s2) {
        if (s1 != null)return s1.equals(s2);
        if (s2 != null)return s2.equals(s1);
        
        return true;
    }

    public int hashCode() {

        int hashCode = 0;
        hashCode ^= p.getProduct().hashCode();
        hashCode ^= p.getCcyPair().hashCode();
        // A null tenor adds 0, which matches safeEquals treating two nulls as equal.
        hashCode ^= p.getNearTenorId() == null ?0 : p.getNearTenorId().hashCode();
        hashCode ^= p.getFarTenorId() == null ?0 : p.getFarTenorId().hashCode();

        Permission[] p2 = p.getPermissions();
        // Because XOR is order-independent, [CAN_TRADE, RFS_PRICES] and [RFS_PRICES, CAN_TRADE]
        // give the same hash. This matches the unordered comparison in equals.
        for (int i = 0; i < p2.length; i++) {
            hashCode ^= p2[i].getOperation().hashCode();
        }
        return hashCode;
    }
}
