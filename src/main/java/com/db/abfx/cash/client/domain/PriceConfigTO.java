/*
 * Carries one price configuration to the client as a Serializable value object: id, validity,
 * timestamp, forward and amount decimals, spot rounding, serialized currency config bytes, NDF
 * flag and an optional EFP config. It is filled through setters, as PriceConfigConverter does.
 * uniqueId and ccyConfigBytes are guarded so they can neither be set to null nor read while unset.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class PriceConfigTO implements Serializable
{
  /**
   * Changing this value makes previously serialized instances unreadable by standard Java
   * serialization.
   */
  private static final long serialVersionUID = 1L;

  public static final String TAG = "PRICE_CONFIG";
  public static final String TAG_COMPACT = "P_CFG";
  public static final String TAG_DECIMALISED = "P_C";
  private String uniqueId;
  private boolean valid;
  /**
   * Null unless the source config was owned by a reflex dealer.
   */
  private String reflexDealer;

  private long receivedByAbfxTimestamp;

  private int fwdTicksize;
  private int fwdDecimals;

  private int baseAmountDecimals;
  private int quotedAmountDecimals;

  private double spotRounding;

  private byte[] ccyConfigBytes;

  private boolean ndf;

  /**
   * Null for non-EFP configs; isEfp is derived from it, and there is no separate flag.
   */
  private EfpConfigTO efpConfig;

  public String toString()
  {
    // ccyConfigBytes is left out of the string form.
    Stringifier stringifier = new Stringifier(this);
    stringifier.add("uniqueId", uniqueId);
    stringifier.add("valid", valid);
    stringifier.add("fwdTicksize", fwdTicksize);
    stringifier.add("fwdDecimals", fwdDecimals);
    stringifier.add("baseAmountDecimals", baseAmountDecimals);
    stringifier.add("quotedAmountDecimals", quotedAmountDecimals);
    stringifier.add("spotRounding", spotRounding);
    stringifier.add("reflexDealer", reflexDealer);
    stringifier.add("receivedByAbfxTimestamp", receivedByAbfxTimestamp);
    stringifier.add("ndf", ndf);
    stringifier.add("efpConfig", efpConfig);
    return stringifier.toString();
  }

  /**
   * @return the ccyConfigBytes
   */
  public byte[] getCcyConfigBytes()
  {
    // Throws IllegalStateException if read before a value was set, for example on a freshly
    // constructed instance.
    if (ccyConfigBytes == null) {
      throw new IllegalStateException("ccyConfigBytes is null");
    }
    return ccyConfigBytes;
  }

  /**
   * @param ccyConfigBytes the ccyConfigBytes to set
   */
  public void setCcyConfigBytes(byte[] ccyConfigBytes)
  {
    // Null is refused here, which is what lets the getter rely on a non-null value once set.
    if (ccyConfigBytes == null) {
      throw new IllegalArgumentException("ccyConfigBytes is null");
    }
    this.ccyConfigBytes = ccyConfigBytes;
  }

  /**
   * @return the valid
   */
  public boolean isValid()
  {
    return valid;
  }

  /**
   * @param valid the valid to set
   */
  public void setValid(boolean valid)
  {
    this.valid = valid;
  }

  /**
   * @return the receivedByAbfxTimestamp
   */
  public long getReceivedByAbfxTimestamp()
  {
    return receivedByAbfxTimestamp;
  }

  /**
   * @param receivedByAbfxTimestamp the receivedByAbfxTimestamp to set
   */
  public void setReceivedByAbfxTimestamp(long receivedByAbfxTimestamp)
  {
    this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
  }

  public String getUniqueId()
  {
    // Same guard as ccyConfigBytes: reading before setUniqueId throws rather than returning null.
    if (uniqueId == null) {
      throw new IllegalStateException("uniqueId is null");
    }
    return uniqueId;
  }

  
  public void setUniqueId(String uniqueId)
  {
    if (uniqueId == null) {
      throw new IllegalArgumentException("uniqueId is null");
    }
    this.uniqueId = uniqueId;
  }

  /**
   * @return the fwdDecimals
   */
  public int getFwdDecimals()
  {
    return fwdDecimals;
  }

  /**
   * @param fwdDecimals the fwdDecimals to set
   */
  public void setFwdDecimals(int fwdDecimals)
  {
    this.fwdDecimals = fwdDecimals;
  }

  /**
   * @return the fwdTicksize
   */
  public int getFwdTicksize()
  {
    return fwdTicksize;
  }

  /**
   * @param fwdTicksize the fwdTicksize to set
   */
  public void setFwdTicksize(int fwdTicksize)
  {
    this.fwdTicksize = fwdTicksize;
  }

  public String getReflexDealer()
  {
    return reflexDealer;
  }

  /**
   * There is no null check here, so reflexDealer may be null.
   */
  public void setReflexDealer(String reflexDealer)
  {
    this.reflexDealer = reflexDealer;
  }

  public int getBaseAmountDecimals()
  {
    return baseAmountDecimals;
  }

  public void setBaseAmountDecimals(int baseAmountDecimals)
  {
    this.baseAmountDecimals = baseAmountDecimals;
  }

  public int getQuotedAmountDecimals()
  {
    return quotedAmountDecimals;
  }

  public void setQuotedAmountDecimals(int quotedAmountDecimals)
  {
    this.quotedAmountDecimals = quotedAmountDecimals;
  }

  public double getSpotRounding()
  {
    return spotRounding;
  }

  public void setSpotRounding(double spotRounding)
  {
    this.spotRounding = spotRounding;
  }

  public boolean isNdf()
  {
    return ndf;
  }

  public void setNdf(boolean ndf)
  {
    this.ndf = ndf;
  }

  public boolean isEfp()
  {
    // EFP status comes only from whether an EfpConfigTO has been set; setEfpConfig(null) turns it
    // off.
    return efpConfig!=null;
  }

  public EfpConfigTO getEfpConfig()
  {
    return efpConfig;
  }

  public void setEfpConfig(EfpConfigTO efpConfig)
  {
    this.efpConfig = efpConfig;
  }
}
