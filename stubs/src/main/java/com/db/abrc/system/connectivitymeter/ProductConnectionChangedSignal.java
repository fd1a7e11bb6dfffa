/*
 * Stand-in for the desktop host's connectivity meter signal: the server of a product has been
 * connected or disconnected.
 */
package com.db.abrc.system.connectivitymeter;

import com.db.abrc.bus.SwingThreadSignal;
import com.db.tradingplus.common.enum_.ProductType;

public class ProductConnectionChangedSignal extends SwingThreadSignal {

    private final ProductType productType;
    private final boolean connected;

    public ProductConnectionChangedSignal(ProductType productType, boolean connected) {
        this.productType = productType;
        this.connected = connected;
    }

    public ProductType getProductType() {
        return productType;
    }

    public boolean isConnected() {
        return connected;
    }
}
