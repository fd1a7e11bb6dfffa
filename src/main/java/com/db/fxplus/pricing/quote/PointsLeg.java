package com.db.fxplus.pricing.quote;

/**
 * Forward points for one leg. The before-spot adjusted values and their tradable flags are kept
 * apart from the ordinary bid and ask points.
 */
public interface PointsLeg extends com.db.fxplus.pricing.quote.QuoteLeg {

/**
 * getBidPoints
 * @return the Bid Points
 */
public double getBidPoints();

/**
 * getAskPoints
 * @return the Ask Points
 */
public double getAskPoints();

/**
 * isBeforeSpotAdjustedBidPointsTradable
 * @return whether I have enough Spots Data published yet
 */

public boolean isBeforeSpotAdjustedBidPointsTradable();

/**
 * isBeforeSpotAdjustedAskPointsTradable
 * @return whether I have enough Spots Data published yet
 */

public boolean isBeforeSpotAdjustedAskPointsTradable();

/**
 * getBeforeSpotAdjustedBidPoints
 * @return the before-spot adjusted Bid Points
 */

public double getBeforeSpotAdjustedBidPoints();

/**
 * getBeforeSpotAdjustedAskPoints
 * @return the before-spot adjusted Ask Points
 */

public double getBeforeSpotAdjustedAskPoints();

/**
 * Add or substract new points
 * @param bidPoints
 * @param askPoints
 */
public void setPoints(double bidPoints, double askPoints);

/**
 * Separate from the two before-spot tradable flags, which each cover one side only.
 */
public boolean isBeforeSpot();
}
