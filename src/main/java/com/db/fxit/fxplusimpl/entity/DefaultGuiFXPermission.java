/*
 * Records one product permission for a currency pair: the tenors it covers, whether trading,
 * streaming and RFS are allowed, and NDF and EFP flags. Only getters are public; the fields are
 * package-private. getKey joins the pair and the product class with a dot, which is the form
 * DefaultGuiClient.removeProductPermission rebuilds when it removes entries.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.GuiFXPermission;

public class DefaultGuiFXPermission implements GuiFXPermission
{

  private static final long serialVersionUID = 1L;
  String ccyPair;
  String productClass;
  String nearTenor;
  String farTenor;
  boolean tradeable;
  boolean streamingAllowed;
  boolean RFSAllowed;
  boolean hasNDFCcy;
  boolean isEfp;

  public DefaultGuiFXPermission(String ccyPair_, String productClass_, String nearTenor_, String farTenor_,
                                boolean tradeable_, boolean streamingAllowed_, boolean RFSAllowed_,
                                boolean hasNDFCcy_, boolean isEfp_)
  {
    ccyPair = ccyPair_;
    productClass = productClass_;
    nearTenor = nearTenor_;
    farTenor = farTenor_;
    tradeable = tradeable_;
    streamingAllowed = streamingAllowed_;
    RFSAllowed = RFSAllowed_;
    hasNDFCcy = hasNDFCcy_;
    isEfp = isEfp_;
  }

  public String getCcyPair()
  {
    return ccyPair;
  }

  public String getProductClass()
  {
    return productClass;
  }

  public String getNearTenor()
  {
    return nearTenor;
  }

  public String getFarTenor()
  {
    return farTenor;
  }

  public boolean isTradeable()
  {
    return tradeable;
  }

  public boolean isStreamingAllowed()
  {
    return streamingAllowed;
  }

  public boolean isRFSAllowed()
  {
    return RFSAllowed;
  }

  public boolean hasNDFCcy()
  {
    return hasNDFCcy;
  }

  public boolean isEfp()
  {
    return isEfp;
  }

  /**
   * Pair comes first, e.g. "EURUSD" and "FWD" give "EURUSD.FWD". A null field shows up as the text
   * "null" and does not throw.
   */
  public String getKey()
  {
    return new StringBuffer().append(ccyPair).append(".").append(productClass).toString();
  }

  /**
   * Lists every field in declaration order, flags included.
   */
  public String toString()
  {
    return new StringBuffer()
            .append("[DefaultGuiFXPermission(")
            .append("ccyPair=").append(ccyPair)
            .append(",productClass=").append(productClass)
            .append(",nearTenor=").append(nearTenor)
            .append(",farTenor=").append(farTenor)
            .append(",tradeable=").append(tradeable)
            .append(",streamingAllowed=").append(streamingAllowed)
            .append(",RFSAllowed=").append(RFSAllowed)
            .append(",hasNDFCcy=").append(hasNDFCcy)
            .append(",isEfp=").append(isEfp)
            .append(")]")
            .toString();
  }

}
