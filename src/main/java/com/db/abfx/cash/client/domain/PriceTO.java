package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

/**
 * Serializable carrier for one client price: currency pair, client, product, per-side tradability,
 * validity, up to four legs, display precision settings, timestamps and override flags. Getters
 * for ccyPair, clientPK and amountCcy throw when the field was never set; every other getter
 * returns the field as it is, including null or zero.
 */
public class PriceTO implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L; // Serial version UID
    
    private String ccyPair;
    private String amountCcy;           // The amount currency
    private ClientPK clientPK;          // The client primary key
    private Product product;            // The product type
    private boolean corePrice;          // If the price is a core price
    private boolean bidTradable;        // If this is tradable (bid side)
    private boolean askTradable;        // If this is tradable (ask side)
    /**
     * A new price counts as valid until setValid(false) is called.
     */
    private boolean valid = true;            // If this price is valid
    
    private PriceLegTO spotLeg;
    private PriceLegTO outrightLeg;
    private PriceLegTO nearSwapLeg;
    private PriceLegTO farSwapLeg;
    
    private int  spotTicksize;
    private double  spotRounding;
    private int  traderSpotDecimals;
    private int  salesExtraDecimals;
    private boolean  isWlcSpreadApplied;
    private int  wlcExtraDecimals;
    
    private int  fwdTicksize;
    private int  fwdPointsDecimals;
    
    private long publishedByABFXTimestamp;
    private long receivedByClientTimestamp;
    private long publishedByClientTimestamp;
    
    private String invalidityReason;
    
    private String spotRateId;
    private String shadeId;
    private String fwdQuoteSetId;
    
    // If the bid rate is overridden
    private boolean isBidOverridden = false;
    // If the ask rate is overridden
    private boolean isAskOverridden = false;
    // The overridden client rate (bid side)
    private double bidOverriddenClientRate;
    // The overridden client rate (ask side)
    private double askOverriddenClientRate;
    
    // If the markup is overridden
    private boolean markupOverridden;

    /**
     * @return the ccyPair
     */
    public String getCcyPair() {
        // Fails fast instead of returning null; format() reads the field directly and prints
        // "null" instead of throwing.
        if (ccyPair == null) {
            throw new RuntimeException("ccyPair == null");
        }
        return ccyPair;
    }

    /**
     * @param ccyPair the ccyPair to set
     */
    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    /**
     * @return the askOverriddenClientRate
     */
    public double getAskOverriddenClientRate() {
        return askOverriddenClientRate;
    }

    /**
     * @param askOverriddenClientRate the askOverriddenClientRate to set
     */
    public void setAskOverriddenClientRate(double askOverriddenClientRate) {
        this.askOverriddenClientRate = askOverriddenClientRate;
    }

    /**
     * @return the bidOverriddenClientRate
     */
    public double getBidOverriddenClientRate() {
        return bidOverriddenClientRate;
    }

    /**
     * @param bidOverriddenClientRate the bidOverriddenClientRate to set
     */
    public void setBidOverriddenClientRate(double bidOverriddenClientRate) {
        this.bidOverriddenClientRate = bidOverriddenClientRate;
    }

    /**
     * @return the isAskOverridden
     */
    public boolean isAskOverridden() {
        return isAskOverridden;
    }

    /**
     * @param isAskOverridden the isAskOverridden to set
     */
    public void setAskOverridden(boolean isAskOverridden) {
        this.isAskOverridden = isAskOverridden;
    }

    /**
     * @return the isBidOverridden
     */
    public boolean isBidOverridden() {
        return isBidOverridden;
    }

    /**
     * @param isBidOverridden the isBidOverridden to set
     */
    public void setBidOverridden(boolean isBidOverridden) {
        this.isBidOverridden = isBidOverridden;
    }

    /**
     * @return the clientPK
     */
    public ClientPK getClientPK() {
        // Same rule as getCcyPair(). format() calls clientPK.format() without this check, so it
        // needs the key set or it throws NullPointerException.
        if (clientPK == null) {
            throw new RuntimeException("clientPK == null");
        }
        return clientPK;
    }

    /**
     * @param clientPK the clientPK to set
     */
    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    /**
     * @return the reflexSpotRounding
     */
    public double getReflexSpotRounding() {
        // Exposes spotRounding under the name reflexSpotRounding, which toString() also uses as
        // its label.
        return spotRounding;
    }

    /**
     * @param spotRounding the reflexSpotRounding to set
     */
    public void setReflexSpotRounding(double spotRounding) {
        this.spotRounding = spotRounding;
    }

    /**
     * @return the spotLeg
     */
    public PriceLegTO getSpotLeg() {
        return spotLeg;
    }

    /**
     * @param spotLeg the spotLeg to set
     */
    public void setSpotLeg(PriceLegTO spotLeg) {
        this.spotLeg = spotLeg;
    }

    /**
     * @return the corePrice
     */
    public boolean isCorePrice() {
        return corePrice;
    }

    /**
     * @param corePrice the corePrice to set
     */
    public void setCorePrice(boolean corePrice) {
        this.corePrice = corePrice;
    }

    /**
     * @return the farSwapLeg
     */
    public PriceLegTO getFarSwapLeg() {
        return farSwapLeg;
    }

    /**
     * @param farSwapLeg the farSwapLeg to set
     */
    public void setFarSwapLeg(PriceLegTO farSwapLeg) {
        this.farSwapLeg = farSwapLeg;
    }

    /**
     * 
     * @return the fwdTicksize
     */
    public int getFwdTicksize() {
        return fwdTicksize;
    }

    /**
     * @param fwdTicksize the fwdTicksize to set
     */
    public void setFwdTicksize(int fwdTicksize) {
        this.fwdTicksize = fwdTicksize;
    }

    /**
     * @return the nearSwapLeg
     */
    public PriceLegTO getNearSwapLeg() {
        return nearSwapLeg;
    }

    /**
     * @param nearSwapLeg the nearSwapLeg to set
     */
    public void setNearSwapLeg(PriceLegTO nearSwapLeg) {
        this.nearSwapLeg = nearSwapLeg;
    }

    /**
     * @return the outrightLeg
     */
    public PriceLegTO getOutrightLeg() {
        return outrightLeg;
    }

    /**
     * @param outrightLeg the outrightLeg to set
     */
    public void setOutrightLeg(PriceLegTO outrightLeg) {
        this.outrightLeg = outrightLeg;
    }

    /**
     * @return the spotTicksize
     */
    public int getSpotTicksize() {
        return spotTicksize;
    }

    /**
     * @param spotTicksize the spotTicksize to set
     */
    public void setSpotTicksize(int spotTicksize) {
        this.spotTicksize = spotTicksize;
    }

    /**
     * @param tradable
     */
    public void setTradable(boolean tradable) {
        // Sets both sides at once; setTradable(boolean, MarketSide) changes one side.
        this.bidTradable = tradable;
        this.askTradable = tradable;
    }

    /**
     * @return <code>true</code> if this price is tradable
     */
    public boolean isTradable() {
        // True only when both sides are tradable: bid true with ask false gives false. Use
        // isTradable(MarketSide) for one side.
        return bidTradable && askTradable;
    }

    /**
     * @param tradable
     * @param side 
     */
    public void setTradable(boolean tradable, MarketSide side) {
        // Every side other than BID, null included, updates the ask side.
        if (side == MarketSide.BID) {
            this.bidTradable = tradable;
        } else {
            this.askTradable = tradable;
        }
    }
    
    /** 
     * @param side 
     * @return <code>true if the side is tradable</code>
     */
    public boolean isTradable(MarketSide side) {
        // As in the setter, anything but BID, null included, reads the ask side.
        if (side == MarketSide.BID) {
            return bidTradable;
        } else {
            return askTradable;
        }
    }


    /**
     * @return <code>true</code> if this value is valid
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @param valid
     */
    public void setValid(boolean valid) {
        this.valid = valid;
        // Only setting valid to true clears the reason. setValid(false) keeps whatever reason is
        // present, so the reason can be set before or after it. A reason set after setValid(true)
        // stays while the price is valid.
        if (valid) {
            this.invalidityReason = null;
        }
    }

    /**
     * @return the invalidityReason
     */
    public String getInvalidityReason() {
        return invalidityReason;
    }

    /**
     * @param invalidityReason the invalidityReason to set
     */
    public void setInvalidityReason(String invalidityReason) {
        this.invalidityReason = invalidityReason;
    }

    /**
     * @return the product
     */
    public Product getProduct() {
        return product;
    }

    /**
     * @param product the product to set
     */
    public void setProduct(Product product) {
        this.product = product;
    }
    
    /**
     * @return <code>true</code> if the the product is spot
     */
    public boolean isSpot() {
        // Throws NullPointerException when no product has been set.
        return product.equals(Product.SPOT);
    }

    /**
     * @return the publishedByABFXTimestamp
     */
    public long getPublishedByABFXTimestamp() {
        return publishedByABFXTimestamp;
    }

    /**
     * @param publishedByABFXTimestamp the publishedByABFXTimestamp to set.
     */
    public void setPublishedByABFXTimestamp(long publishedByABFXTimestamp) {
        this.publishedByABFXTimestamp = publishedByABFXTimestamp;
    }

    /**
     * @return the receivedByClientTimestamp
     */
    public long getReceivedByClientTimestamp() {
        return receivedByClientTimestamp;
    }

    /**
     * @param receivedByClientTimestamp the receivedByClientTimestamp to set
     */
    public void setReceivedByClientTimestamp(long receivedByClientTimestamp) {
        this.receivedByClientTimestamp = receivedByClientTimestamp;
    }

    /**
     * @return the publishedByClientTimestamp
     */
    public long getPublishedByClientTimestamp() {
        return publishedByClientTimestamp;
    }

    /**
     * @param publishedByClientTimestamp the publishedByClientTimestamp to set
     */
    public void setPublishedByClientTimestamp(long publishedByClientTimestamp) {
        this.publishedByClientTimestamp = publishedByClientTimestamp;
    }

    /**
     * @return the amountCcy
     */
    public String getAmountCcy() {
        // Throws IllegalStateException when unset, not the plain RuntimeException of the other
        // checked getters.
        if (amountCcy == null) {
            throw new IllegalStateException("amountCcy is null");
        }
        return amountCcy;
    }

    /**
     * @param amountCcy the amountCcy to set
     */
    public void setAmountCcy(String amountCcy) {
        this.amountCcy = amountCcy;
    }

    /**
     * @return the isWlcSpreadApplied
     */
    public boolean isWlcSpreadApplied() {
        return isWlcSpreadApplied;
    }

    /**
     * @param isWlcSpreadApplied the isWlcSpreadApplied to set
     */
    public void setWlcSpreadApplied(boolean isWlcSpreadApplied) {
        this.isWlcSpreadApplied = isWlcSpreadApplied;
    }

    /**
     * @return the traderSpotDecimals
     */
    public int getTraderSpotDecimals() {
        return traderSpotDecimals;
    }

    /**
     * @param traderSpotDecimals the traderSpotDecimals to set
     */
    public void setTraderSpotDecimals(int traderSpotDecimals) {
        this.traderSpotDecimals = traderSpotDecimals;
    }

    /**
     * @return the salesExtraDecimals
     */
    public int getSalesExtraDecimals() {
        return salesExtraDecimals;
    }

    /**
     * @param salesExtraDecimals the salesExtraDecimals to set
     */
    public void setSalesExtraDecimals(int salesExtraDecimals) {
        this.salesExtraDecimals = salesExtraDecimals;
    }

    /**
     * @return the wlcExtraDecimals
     */
    public int getWlcExtraDecimals() {
        return wlcExtraDecimals;
    }

    /**
     * @param wlcExtraDecimals the wlcExtraDecimals to set
     */
    public void setWlcExtraDecimals(int wlcExtraDecimals) {
        this.wlcExtraDecimals = wlcExtraDecimals;
    }

    /**
     * @return the fwdPointsDecimals
     */
    public int getFwdPointsDecimals() {
        return fwdPointsDecimals;
    }

    /**
     * @param fwdPointsDecimals the fwdPointsDecimals to set
     */
    public void setFwdPointsDecimals(int fwdPointsDecimals) {
        this.fwdPointsDecimals = fwdPointsDecimals;
    }

    /**
     * @return the spotRateId
     */
    public String getSpotRateId() {
        return spotRateId;
    }

    /**
     * @param spotRateId the spotRateId to set
     */
    public void setSpotRateId(String spotRateId) {
        this.spotRateId = spotRateId;
    }

    /**
     * @return the shadeId
     */
    public String getShadeId() {
        return shadeId;
    }

    /**
     * @param shadeId the shadeId to set
     */
    public void setShadeId(String shadeId) {
        this.shadeId = shadeId;
    }

    /**
     * @return the fwdQuoteSetId
     */
    public String getFwdQuoteSetId() {
        return fwdQuoteSetId;
    }

    /**
     * @param fwdQuoteSetId the fwdQuoteSetId to set
     */
    public void setFwdQuoteSetId(String fwdQuoteSetId) {
        this.fwdQuoteSetId = fwdQuoteSetId;
    }

    /**
     * @return the markupOverridden
     */
    public boolean isMarkupOverridden() {
        return markupOverridden;
    }

    /**
     * @param markupOverridden the markupOverridden to set
     */
    public void setMarkupOverridden(boolean markupOverridden) {
        this.markupOverridden = markupOverridden;
    }

    /**
     * @return a one-line description of this price
     */
    public String format() {
        // Legs and static settings appear only for a valid price, and null legs are left out.
        // Unset product, ccyPair or amountCcy print as "null"; clientPK must be set.
        String buf = new String();
        buf+=product;
        buf+=" "+ccyPair;
        buf+=" "+amountCcy;
        buf+=" "+clientPK.format();
        // An invalid price with no reason reads "invalid (no reason)".
        buf+=" "+(valid?"valid":"invalid ("+(invalidityReason==null?"no reason":invalidityReason)+")");         
        // Any price with corePrice false is labelled "laddered".
        buf+=" "+(corePrice?"core":"laddered"); 
        if (valid) {
            buf+=" tradable: "+bidTradable+"/"+askTradable;
            buf+=" wlc spread applied: " + isWlcSpreadApplied;
            if (spotLeg != null)    buf+=" [spotLeg: "+spotLeg.format()+"]";
            if (outrightLeg != null)buf+=" [outrightLeg: "+outrightLeg.format()+"]";
            if (nearSwapLeg != null)buf+=" [nearSwapLeg: "+nearSwapLeg.format()+"]";
            if (farSwapLeg != null) buf+=" [farSwapLeg: "+farSwapLeg.format()+"]";
            // Spot settings come first, then forward settings. For example, spotTicksize 10,
            // traderSpotDecimals 4, salesExtraDecimals 1, wlcExtraDecimals 0, fwdTicksize 1 and
            // fwdPointsDecimals 2 give "[static: 10/4/1/0 1/2]".
            buf+=" [static: "+spotTicksize+"/"+traderSpotDecimals+"/"+salesExtraDecimals+"/"+wlcExtraDecimals+" "+
                                    fwdTicksize+"/"+fwdPointsDecimals+"]";
        }
        return buf;
    }
    
    public String toString() {
        Stringifier stringifier = new Stringifier(this);

        stringifier.add("product", product);
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("ccy", amountCcy);
        stringifier.add("clientPK", clientPK);
        stringifier.add("corePrice", corePrice);
        // Both sides go in one entry, bid first, for example "true/false".
        stringifier.add("tradable", bidTradable+"/"+askTradable);
        
        stringifier.add("isBidOverridden", isBidOverridden);
        stringifier.add("bidOverriddenClientRate", bidOverriddenClientRate);
        stringifier.add("isAskOverridden", isAskOverridden);
        stringifier.add("askOverriddenClientRate", askOverriddenClientRate);
        
        stringifier.add("spotLeg", spotLeg);
        stringifier.add("outrightLeg", outrightLeg);
        stringifier.add("nearSwapLeg", nearSwapLeg);
        stringifier.add("farSwapLeg", farSwapLeg);

        stringifier.add("spotTicksize", spotTicksize);
        stringifier.add("reflexSpotRounding", spotRounding);
        stringifier.add("traderSpotDecimals", traderSpotDecimals);
        stringifier.add("salesExtraDecimals", salesExtraDecimals);
        stringifier.add("wlcExtraDecimals", wlcExtraDecimals);
        stringifier.add("isWlcSpreadApplied", isWlcSpreadApplied);

        stringifier.add("fwdTicksize", fwdTicksize);
        stringifier.add("fwdPointsDecimals", fwdPointsDecimals);

        stringifier.add("publishedByABFXTimestamp", publishedByABFXTimestamp);
        stringifier.add("receivedByClientTimestamp", receivedByClientTimestamp);
        stringifier.add("publishedByClientTimestamp", publishedByClientTimestamp);

        stringifier.add("valid", valid);
        stringifier.add("invalidityReason", invalidityReason);
        
        stringifier.add("markupOverridden", markupOverridden);
        
        return stringifier.toString();
    }
}
