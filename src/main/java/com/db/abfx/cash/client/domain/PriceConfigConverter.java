/*
 * Builds client PriceConfigTO objects from PriceConfig, one at a time, from an array, or from a
 * map's values. The reverse direction is not provided and throws.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.PriceConfig;

import java.util.Map;

public class PriceConfigConverter
{

  public static PriceConfigTO convertPriceConfig(final PriceConfig priceConfig)
  {
    PriceConfigTO externalPriceConfig = new PriceConfigTO();

    // Only EFP configs get an efpConfig. Otherwise it stays null, which PriceConfigTO.isEfp reads
    // as not EFP.
    if (priceConfig.isEfp()){
      externalPriceConfig.setEfpConfig(EfpConfigConverter.convert(priceConfig.getEfpConfig()));
    }
    externalPriceConfig.setValid(priceConfig.isValid());
    externalPriceConfig.setReceivedByAbfxTimestamp(priceConfig.getReceivedByAbfxTimestamp());
    // The currency config is sent as its serializeABFX bytes. A null result would make
    // setCcyConfigBytes throw, and a null uniqueId does the same on the next line.
    externalPriceConfig.setCcyConfigBytes(priceConfig.getCcyConfig().serializeABFX());
    externalPriceConfig.setUniqueId(priceConfig.getUniqueId());
    externalPriceConfig.setFwdTicksize(priceConfig.getFwdTicksize());
    externalPriceConfig.setFwdDecimals(priceConfig.getFwdDecimals());
    externalPriceConfig.setSpotRounding(priceConfig.getSpotRounding());
    // Amount decimals are looked up separately for the pair's base currency and quoted currency.
    externalPriceConfig.setBaseAmountDecimals(priceConfig.getAmountDecimals(priceConfig.getCcyPair().getBaseCcy()));
    externalPriceConfig.setQuotedAmountDecimals(priceConfig.getAmountDecimals(priceConfig.getCcyPair().getQuotedCcy()));
    // reflexDealer stays null unless the config is owned by a reflex dealer.
    if (priceConfig.isOwnedByReflexDealer())
    {
      externalPriceConfig.setReflexDealer(priceConfig.getReflexDealer());
    }
    externalPriceConfig.setNdf(priceConfig.isNdf());
    return externalPriceConfig;
  }

/** Not supported; always throws {@link UnsupportedOperationException}. */
  public static PriceConfig convertPriceConfigTO(PriceConfigTO priceConfigTO){
    throw new UnsupportedOperationException("PriceConfigConverter.convertPriceConfigTO() " +
      "is not supported starting from Release-5-3");
  }

/** Not supported; always throws {@link UnsupportedOperationException}. */
  public static PriceConfig[] convertPriceConfigTO(PriceConfigTO[] priceConfigsTO){
    throw new UnsupportedOperationException("PriceConfigConverter.convertPriceConfigTO() " +
      "is not supported starting from Release-5-3");
  }

/** Never returns null. */
  public static PriceConfigTO[] convertPriceConfig(final PriceConfig[] priceConfigs) {
    // The output keeps the input's order and length; an empty array gives an empty array.
    final PriceConfigTO[] externalPriceConfigs = new PriceConfigTO[priceConfigs.length];
    for (int i = 0; i < priceConfigs.length; i++) {
      externalPriceConfigs[i] = convertPriceConfig(priceConfigs[i]);      
    }
    return externalPriceConfigs;
  }

  public static PriceConfig[] convertPriceConfigMap(Map priceConfigs)
  {
    // Keys are dropped and the array follows the map's iteration order; an empty map gives an
    // empty array.
    PriceConfig[] priceConfigsArray = (PriceConfig[]) priceConfigs.values().toArray(new PriceConfig[0]);
    return priceConfigsArray;
  }
  
}
