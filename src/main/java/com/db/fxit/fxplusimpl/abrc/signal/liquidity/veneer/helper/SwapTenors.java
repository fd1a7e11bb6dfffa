/*
 * Holds a swap tenor together with the near, far and liquidity tenors resolved for it; there are
 * no setters, and values are stored as given without checks.
 */
package com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.helper;

/**
 * <P>
 * Holds a swap tenor with its resolved near, far and liquidity tenors.<br>
 */
public class SwapTenors {
    
    private String tenor;
    private String nearTenor;
    private String farTenor;
    private String liquidityTenor;
    
    /**
     * swapTenor is stored as tenor; any argument may be null.
     */
    public SwapTenors(String swapTenor, String nearTenor, String farTenor, String liquidityTenor) {
        this.tenor = swapTenor;
        this.nearTenor = nearTenor;
        this.farTenor = farTenor;
        this.liquidityTenor = liquidityTenor;
    }

    public String getTenor() {
        return tenor;
    }

    public String getNearTenor() {
        return nearTenor;
    }
    public String getFarTenor() {
        return farTenor;
    }
    
    public String getLiquidityTenor() {
        return liquidityTenor;
    }
}
