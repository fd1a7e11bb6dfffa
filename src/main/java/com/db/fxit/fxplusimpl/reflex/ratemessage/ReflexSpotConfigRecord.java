/*
 * Spot configuration record: unPackBody reads eleven fields in wire order, two of them doubles,
 * and the getters expose them. SpotRateMessageXDR expects it in record slot 2 and uses only the
 * minimum spread and the update count.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

public class ReflexSpotConfigRecord extends ReflexRecord
{
  private int overridePriceShade = 0;
  private double overrideBid = 0;
  private double overrideAsk = 0;
  private int overrideTimeLimit = 0;
  private int overrideMoveLimit = 0;
  private int minimumSpread = 0;
  private int maximumSpread = 0;
  private int bidCrossAdjustment = 0;
  private int askCrossAdjustment = 0;
  private int rateSource = 0;
  private int configUpdateCount = 0;

  /**
   * Order and types must match the wire layout exactly, since each read advances the cursor;
   * rateSource uses readEnum, which reads the same int as readInt. All fields stay at zero when
   * the record size covers only the header, because unPack then never calls this hook.
   */
  public void unPackBody(ReflexXDRUnpacker unpacker)
  {
    overridePriceShade = unpacker.readInt();
    overrideBid = unpacker.readDouble();
    overrideAsk = unpacker.readDouble();
    overrideTimeLimit = unpacker.readInt();
    overrideMoveLimit = unpacker.readInt();
    minimumSpread = unpacker.readInt();
    maximumSpread = unpacker.readInt();
    bidCrossAdjustment = unpacker.readInt();
    askCrossAdjustment = unpacker.readInt();
    rateSource = unpacker.readEnum();
    configUpdateCount = unpacker.readInt();
  }

  public int getOverridePriceShade()
  {
    return overridePriceShade;
  }

  public double getOverrideBid()
  {
    return overrideBid;
  }

  public double getOverrideAsk()
  {
    return overrideAsk;
  }

  public int getOverrideTimeLimit()
  {
    return overrideTimeLimit;
  }

  public int getOverrideMoveLimit()
  {
    return overrideMoveLimit;
  }

  public int getMinimumSpread()
  {
    return minimumSpread;
  }

  public int getMaximumSpread()
  {
    return maximumSpread;
  }

  public int getBidCrossAdjustment()
  {
    return bidCrossAdjustment;
  }

  public int getAskCrossAdjustment()
  {
    return askCrossAdjustment;
  }

  public int getRateSource()
  {
    return rateSource;
  }

  public int getConfigUpdateCount()
  {
    return configUpdateCount;
  }

}
