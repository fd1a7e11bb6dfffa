package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.MarketSide;

import java.io.Serializable;

/**
 * The client side of the object that contains the liquidity usage data and the total liquidity
 * available.
 */
public class LiquidityTO
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Each array has two slots: index 0 holds BID, index 1 holds every other side. Unset slots read
   * as 0.0.
   */
  private double[] spotLiquidityUsed = new double [] { 0.0D, 0.0D };
  private double[] spotLiquidityAvailable = new double [] { 0.0D, 0.0D };
  private double[] fwdLiquidityPercentUsed = new double [] { 0.0D, 0.0D };

  /**
   * Any side other than BID, including null, maps to slot 1. Both sides therefore always land in a
   * valid index.
   */
  private int indexFor(MarketSide marketSide) {
    if (marketSide == MarketSide.BID) {
      return 0;
    }
    else {
      return 1;
    }
  }

  /**
   * @param marketSide The market side to use in conjunction with the below
   * @return The amount of spot liquidity used on the given side
   */
  public double getSpotLiquidityUsed(MarketSide marketSide)
  {
    return spotLiquidityUsed[indexFor(marketSide)];
  }

  /**
   * @param marketSide The market side to use in conjunction with the below
   * @param spotLiquidity The amount of spot liquidity used on the given side
   */
  public void setSpotLiquidityUsed(MarketSide marketSide, double spotLiquidity)
  {
    spotLiquidityUsed[indexFor(marketSide)] = spotLiquidity;
  }

  /**
   * @param marketSide The market side to use in conjunction with the below
   * @return The amount of spot liquidity available on the given side
   */
  public double getSpotLiquidityAvailable(MarketSide marketSide)
  {
    return spotLiquidityAvailable[indexFor(marketSide)];
  }

  /**
   * @param marketSide The market side to use in conjunction with the below
   * @param spotLiquidityAvailable The amount of spot liquidity available on the given side
   */
  public void setSpotLiquidityAvailable(MarketSide marketSide, double spotLiquidityAvailable)
  {
    this.spotLiquidityAvailable[indexFor(marketSide)] = spotLiquidityAvailable;
  }

  /**
   * @param marketSide The market side to use in conjunction with the below
   * @return The percentage of forward liquidity used on the given side
   */
  public double getFwdLiquidityPercentUsed(MarketSide marketSide)
  {
    return fwdLiquidityPercentUsed[indexFor(marketSide)];
  }

  /**
   * @param marketSide The market side to use in conjunction with the below
   * @param fwdLiquidityPercentUsed The percentage of forward liquidity used on the given side
   */
  public void setFwdLiquidityPercentUsed(MarketSide marketSide, double fwdLiquidityPercentUsed)
  {
    this.fwdLiquidityPercentUsed[indexFor(marketSide)] = fwdLiquidityPercentUsed;
  }
}
