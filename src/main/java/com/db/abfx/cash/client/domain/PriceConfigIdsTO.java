/*
 * Holds price config ids for transfer as two parallel arrays, with the change id and pair code for
 * one id at the same index. It rebuilds PriceConfigId objects from them on request.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.PriceConfigId;
import com.db.tradingplus.common.domain.CcyPair;

import java.io.Serializable;

public class PriceConfigIdsTO implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final String TAG = "PriceConfigIdsTO";

  private long[] reflexCcyConfigChangeId;
  private String[] ccyPairCodes;
  private long latestInterestConfigId;

  public PriceConfigIdsTO(PriceConfigId[] priceConfigIds,long latestInterestConfigId)
  {
    this.latestInterestConfigId = latestInterestConfigId;
    this.reflexCcyConfigChangeId = new long[priceConfigIds.length];
    this.ccyPairCodes = new String[priceConfigIds.length];

    for(int i = 0; i < priceConfigIds.length; i++){
        reflexCcyConfigChangeId[i] = priceConfigIds[i].getReflexCcyConfigChangeId();
        // Pairs are stored as code strings and turned back into CcyPair in getPriceConfigIds.
        ccyPairCodes[i] = priceConfigIds[i].getCcyPair().getCode();
    }
  }

  public PriceConfigId[] getPriceConfigIds()
  {
    // Each call builds new PriceConfigId objects; an empty input gives an empty array.
    PriceConfigId[] priceConfigIds = new PriceConfigId[reflexCcyConfigChangeId.length];

    for(int i = 0; i < reflexCcyConfigChangeId.length; i++){
        priceConfigIds[i] = new PriceConfigId(reflexCcyConfigChangeId[i], CcyPair.createCcyPair(ccyPairCodes[i]));
    }

    return priceConfigIds;
  }

  public long getLatestInterestConfigId()
  {
    return latestInterestConfigId;
  }

}
