/*
 * Converts a single price leg in both directions between PriceLegTO and the domain PriceLeg. Each
 * side-dependent quantity is copied twice, once for BID and once for ASK: trader spot, trader swap
 * points, their unrounded forms, and the sales and WLC markups. The value date is rebuilt between
 * DateTO and FinDate, and the tenor is copied only when present. The array overloads apply the
 * single-leg methods element by element, and PriceConverter calls them for every leg of a price.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.tradingplus.common.domain.DateTO;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;

public class PriceLegConverter {

    /** Convert a transfer object into an underlying domain object.
     * @param to	the source transfer object.
     */
    public static PriceLeg convertPriceLegTO( PriceLegTO to ) {
        PriceLeg leg = new PriceLeg();
        leg.setAmount( to.getAmount() );
        leg.setArea( to.getArea() );
        leg.setReflexDealer(to.getReflexDealer());
        leg.setPortfolio(to.getPortfolio());
        // Side-indexed setters take the value first and the side second. In PriceLegTO, BID writes
        // the bid field and any other side writes the ask field, so each quantity needs one call
        // per side.
        leg.setSalesSpotMarkup(to.getSalesSpotMarkup(MarketSide.BID),MarketSide.BID );
        leg.setSalesSpotMarkup(to.getSalesSpotMarkup(MarketSide.ASK),MarketSide.ASK );
        leg.setSalesSwapPointsMarkup( to.getSalesSwapPointsMarkup(MarketSide.BID),MarketSide.BID );
        leg.setSalesSwapPointsMarkup( to.getSalesSwapPointsMarkup(MarketSide.ASK),MarketSide.ASK );
        // The tenor is set only when the transfer object has one, so a leg without a tenor never
        // has setTenor called. convertPriceLeg mirrors this with isTenorSpecified, which leaves
        // the transfer object's tenor null.
        if( to.getTenor() != null ) {
            leg.setTenor( to.getTenor() );
        }
        leg.setTraderSpot(to.getTraderSpot(MarketSide.BID),MarketSide.BID );
        leg.setTraderSpot( to.getTraderSpot(MarketSide.ASK),MarketSide.ASK );
        leg.setTraderSwapPoints( to.getTraderSwapPoints(MarketSide.BID),MarketSide.BID );
        leg.setTraderSwapPoints( to.getTraderSwapPoints(MarketSide.ASK),MarketSide.ASK );

        leg.setUnroundedTraderSpot( to.getUnroundedTraderSpot(MarketSide.BID),MarketSide.BID );
        leg.setUnroundedTraderSpot( to.getUnroundedTraderSpot(MarketSide.ASK),MarketSide.ASK );
        leg.setUnroundedTraderSwapPoints( to.getUnroundedTraderSwapPoints(MarketSide.BID),MarketSide.BID );
        leg.setUnroundedTraderSwapPoints( to.getUnroundedTraderSwapPoints(MarketSide.ASK),MarketSide.ASK );

        leg.setWlcSpotMarkup( to.getWlcSpotMarkup(MarketSide.BID),MarketSide.BID );
        leg.setWlcSpotMarkup( to.getWlcSpotMarkup(MarketSide.ASK),MarketSide.ASK);
        leg.setWlcSwapPointsMarkup( to.getWlcSwapPointsMarkup(MarketSide.BID),MarketSide.BID );
        leg.setWlcSwapPointsMarkup( to.getWlcSwapPointsMarkup(MarketSide.ASK),MarketSide.ASK );
        leg.setUsingOppositeSpotSide( to.isUsingOppositeSpotSide());
        // FinDate.valueOf turns the transfer date into the domain date type. convertPriceLeg
        // performs the reverse.
        leg.setValueDate(FinDate.valueOf(to.getValueDate()));
        return leg;
    }


    /** Convert a domain object into a transfer object.
     * @param leg	the source domain object.
     */
    public static PriceLegTO convertPriceLeg( PriceLeg leg ) {
        PriceLegTO to = new PriceLegTO();
        to.setAmount( leg.getAmount() );
        to.setArea( leg.getArea() );
        to.setPortfolio(leg.getPortfolio());
        to.setReflexDealer( leg.getReflexDealer() );

        to.setSalesSpotMarkup( leg.getSalesSpotMarkup(MarketSide.BID),MarketSide.BID );
        to.setSalesSpotMarkup(leg.getSalesSpotMarkup(MarketSide.ASK),MarketSide.ASK );
        to.setSalesSwapPointsMarkup( leg.getSalesSwapPointsMarkup(MarketSide.BID),MarketSide.BID );
        to.setSalesSwapPointsMarkup( leg.getSalesSwapPointsMarkup(MarketSide.ASK),MarketSide.ASK );

        // Writing the tenor only when it is specified means a leg whose date came from a value
        // date alone round-trips with a null tenor string.
        if(leg.isTenorSpecified()) {
            to.setTenor(leg.getTenor());
        }

        to.setTraderSpot(leg.getTraderSpot(MarketSide.BID),MarketSide.BID );
        to.setTraderSpot(leg.getTraderSpot(MarketSide.ASK),MarketSide.ASK );
        to.setTraderSwapPoints(leg.getTraderSwapPoints(MarketSide.BID),MarketSide.BID );
        to.setTraderSwapPoints(leg.getTraderSwapPoints(MarketSide.ASK),MarketSide.ASK );

        to.setUnroundedTraderSpot(leg.getUnroundedTraderSpot(MarketSide.BID),MarketSide.BID );
        to.setUnroundedTraderSpot(leg.getUnroundedTraderSpot(MarketSide.ASK),MarketSide.ASK );
        to.setUnroundedTraderSwapPoints(leg.getUnroundedTraderSwapPoints(MarketSide.BID),MarketSide.BID );
        to.setUnroundedTraderSwapPoints(leg.getUnroundedTraderSwapPoints(MarketSide.ASK),MarketSide.ASK );

        // The DateTO is assembled from the year, month and day of the leg's value date. For
        // example, a FinDate whose getters return 2, 3 and 4 becomes new DateTO(2, 3, 4).
        to.setValueDate(new DateTO(leg.getValueDate().getYear(),leg.getValueDate().getMonth(),leg.getValueDate().getDay()));

        to.setWlcSpotMarkup( leg.getWlcSpotMarkup(MarketSide.BID), MarketSide.BID );
        to.setWlcSpotMarkup( leg.getWlcSpotMarkup(MarketSide.ASK), MarketSide.ASK );
        to.setWlcSwapPointsMarkup( leg.getWlcSwapPointsMarkup(MarketSide.BID), MarketSide.BID );
        to.setWlcSwapPointsMarkup( leg.getWlcSwapPointsMarkup(MarketSide.ASK), MarketSide.ASK );
        to.setUsingOppositeSpotSide( leg.isUsingOppositeSpotSide());
        return to;
    }


    /** Convert an array of price leg transfer objects into an array of domain objects.
     * @param to	the location of the price leg transfer objects.
     */
    public static PriceLeg[] convertPriceLegTO( PriceLegTO[] to ) {
        // The output length matches the input, and legs[i] comes from to[i]. An empty input
        // returns an empty array.
        PriceLeg[] legs = new PriceLeg[to.length];
        for( int i=0; i<to.length; i++ ) {
            legs[i] = convertPriceLegTO(to[i]);
        }
        return legs;
    }


    /** Convert an array of domain objects into an array of transfer objects.
     * @param map	the location of the domain objects.
     */
    public static PriceLegTO[] convertPriceLeg( PriceLeg[] map ) {
        PriceLegTO[] to = new PriceLegTO[map.length];
        // The loop is bounded by to.length, which was created from map.length, so every domain leg
        // is converted in order.
        for( int i=0; i<to.length; i++ ) {
            to[i] = convertPriceLeg(map[i]);
        }
        return to;
    }
}
