/*
 * Stand-in for the desktop host's request for the connection state of a product's server: the
 * desktop's connectivity meter answers with a ProductConnectionChangedSignal when it knows the
 * state.
 */
package com.db.abrc.signals;

import com.db.abrc.bus.NonSwingThreadSignal;
import com.db.tradingplus.common.enum_.ProductType;

public class RequestServerStateSignal extends NonSwingThreadSignal {

    private final ProductType productType;

    public RequestServerStateSignal(ProductType productType) {
        this.productType = productType;
    }

    public ProductType getProductType() {
        return productType;
    }
}
