/*
 * Serializable holder that pairs a currency pair and a near and a far tenor with three
 * ProductPermissionTO values, one each for spot, outright and swap. The setters and getters store
 * and return values unchanged with no validation, so any field may be null and they may be called
 * in any order.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import java.io.Serializable;

public class CcyPairProductPermissionTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All three strings start null, and no check relates them: farTenor can be set without
     * nearTenor, and the tenors are never compared with each other.
     */
    private String nearTenor, farTenor, ccyPair;
    /**
     * Each permission slot is an independent reference, so the same ProductPermissionTO object may
     * be placed in more than one slot and will then show the same state in each.
     */
    private ProductPermissionTO spotProductPermission;
    private ProductPermissionTO outrightProductPermission;
    private ProductPermissionTO swapProductPermission;

    public String getNearTenor() {
        return nearTenor;
    }

    public void setNearTenor(String nearTenor) {
        this.nearTenor = nearTenor;
    }

    public String getFarTenor() {
        return farTenor;
    }

    public void setFarTenor(String farTenor) {
        this.farTenor = farTenor;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public ProductPermissionTO getSpotProductPermission() {
        return spotProductPermission;
    }

    public void setSpotProductPermission(ProductPermissionTO spotProductPermission) {
        this.spotProductPermission = spotProductPermission;
    }

    public ProductPermissionTO getOutrightProductPermission() {
        return outrightProductPermission;
    }

    public void setOutrightProductPermission(ProductPermissionTO outrightProductPermission) {
        this.outrightProductPermission = outrightProductPermission;
    }

    public ProductPermissionTO getSwapProductPermission() {
        return swapProductPermission;
    }

    public void setSwapProductPermission(ProductPermissionTO swapProductPermission) {
        this.swapProductPermission = swapProductPermission;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and permissions are rendered through their own
        // toString, so a null field prints as the text null, for example nearTenor='null'.
        return new StringBuffer()
            .append("[ CcyPairProductPermissionTO: ")
            .append("nearTenor='").append(nearTenor).append("'")
            .append(", farTenor='").append(farTenor).append("'")
            .append(", ccyPair='").append(ccyPair).append("'")
            .append(", spotProductPermission=").append(spotProductPermission)
            .append(", outrightProductPermission=").append(outrightProductPermission)
            .append(", swapProductPermission=").append(swapProductPermission)
            .append(" ]")
            .toString();
    }
}
