/*
 * Converts prices in both directions between the transfer object PriceTO and the domain Price by
 * copying each field across. Each leg (spot, outright, near and far swap) is handed to
 * PriceLegConverter. convertPriceTO and convertPrice mirror each other, and the array overloads
 * call them element by element. Some fields are copied only in certain cases: amount currency and
 * client key only for non-core prices, the outright leg only for OUTRIGHT, and the two swap legs
 * only for SWAP.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;

public class PriceConverter {

	/** Convert a transfer object into an underlying domain object.
	 * @param to	the source transfer object.
	 */
	public static Price convertPriceTO( PriceTO to ) {
		Price price = new Price();
		
		price.setCcyPair( CcyPair.createCcyPair( to.getCcyPair() ) );

        // A core price skips the amount currency and client key, so those Price fields keep their
        // defaults. The same guard in convertPrice means a core price never needs an amount
        // currency to be sent.
        if(!to.isCorePrice()) {
            price.setAmountCcy( Ccy.createCcy( to.getAmountCcy() ) );
            price.setClientPK(to.getClientPK());
        }
		price.setValid(to.isValid());
		price.setInvalidityReason(to.getInvalidityReason());
		price.setCorePrice(to.isCorePrice());

		price.setFwdTickSize(to.getFwdTicksize());
		price.setFwdPointsDecimals(to.getFwdPointsDecimals());

		price.setProduct(to.getProduct());
		price.setSpotRateId(to.getSpotRateId());
		price.setShadeId(to.getShadeId());
		price.setFwdQuoteSetId( to.getFwdQuoteSetId() );

		// The timestamps are paired across names: received-by-client feeds the client price
		// received time, and published-by-client feeds the client trade requested time.
		// convertPrice maps them back using the same pairing.
		price.setClientPriceReceivedTimestamp( to.getReceivedByClientTimestamp() );
		price.setClientTradeRequestedTimestamp( to.getPublishedByClientTimestamp() );
		// Rate components are set to null rather than read from the transfer object, and
		// convertPrice never writes them. A round trip therefore drops them.
		price.setRateComponents(null);
        // The spot leg is converted for every product, before and independently of the
        // product-specific legs below.
        price.setSpotLeg(PriceLegConverter.convertPriceLegTO(to.getSpotLeg()));

		price.setReflexSpotRounding( to.getReflexSpotRounding() );
		price.setSpotTicksize( to.getSpotTicksize() );
		price.setTraderSpotDecimals( to.getTraderSpotDecimals() );
		price.setSalesExtraDecimals( to.getSalesExtraDecimals() );
		
		price.setWlcSpreadApplied( to.isWlcSpreadApplied() );
		price.setWlcExtraDecimals( to.getWlcExtraDecimals() );
		
		price.setTradable( to.isTradable( MarketSide.BID ), MarketSide.BID );
		price.setTradable( to.isTradable( MarketSide.ASK ), MarketSide.ASK );
		
		// An overridden rate is set only for a side whose flag is true. Otherwise Price keeps its
		// default for that side. In the reverse direction, convertPrice writes both flags and both
		// rates unconditionally.
		if( to.isBidOverridden() ) {
			price.setOverriddenClientRate( to.getBidOverriddenClientRate(), MarketSide.BID );
		}
		if( to.isAskOverridden() ) {
			price.setOverriddenClientRate( to.getAskOverriddenClientRate(), MarketSide.ASK );
		}

		// The product decides which extra legs are converted. OUTRIGHT gets one outright leg, SWAP
		// gets a near and a far leg, and any other product carries only the spot leg.
		if( price.getProduct() == Product.OUTRIGHT ) {
			price.setOutrightLeg( PriceLegConverter.convertPriceLegTO(to.getOutrightLeg() ));
		}
		else if( price.getProduct() == Product.SWAP ) {
			price.setNearSwapLeg(PriceLegConverter.convertPriceLegTO(to.getNearSwapLeg()));
			price.setFarSwapLeg(PriceLegConverter.convertPriceLegTO(to.getFarSwapLeg()));
		}
		
		price.setMarkupOverridden( to.isMarkupOverridden() );

		return price;
	}
	

	/** Convert a domain object into a transfer object.
	 * @param price	the source domain object.
	 */
	public static PriceTO convertPrice( Price price ) {
		PriceTO to = new PriceTO();
		to.setCcyPair( price.getCcyPair().getCode() );

		if(!price.isCorePrice()) {
		    to.setAmountCcy( price.getAmountCcy().getCode() );
            to.setClientPK(price.getClientPK());
        }
		to.setValid(price.isValid());
		to.setInvalidityReason(price.getInvalidityReason());
		to.setCorePrice(price.isCorePrice());

		to.setFwdTicksize(price.getFwdTickSize());
		to.setFwdPointsDecimals(price.getFwdPointsDecimals());

		to.setProduct(price.getProduct());
		to.setSpotRateId(price.getSpotRateId());
		to.setShadeId(price.getShadeId());
		to.setFwdQuoteSetId( price.getFwdQuoteSetId() );

		to.setReceivedByClientTimestamp( price.getClientPriceReceivedTimestamp() );
		to.setPublishedByClientTimestamp( price.getClientTradeRequestedTimestamp() );

		to.setSpotLeg(PriceLegConverter.convertPriceLeg( price.getSpotLeg() ) );

		to.setReflexSpotRounding( price.getReflexSpotRounding() );
		to.setSpotTicksize( price.getSpotTicksize() );
		to.setTraderSpotDecimals(price.getTraderSpotDecimals() );
		to.setSalesExtraDecimals(price.getSalesExtraDecimals() );

		to.setWlcSpreadApplied( price.isWlcSpreadApplied() );
		to.setWlcExtraDecimals( price.getWlcExtraDecimals() );
		
		to.setTradable( price.isTradable( MarketSide.BID ), MarketSide.BID );
		to.setTradable( price.isTradable( MarketSide.ASK ), MarketSide.ASK );
		
        to.setBidOverridden(price.isRateOverridden(MarketSide.BID));
        to.setAskOverridden(price.isRateOverridden(MarketSide.ASK));
        to.setBidOverriddenClientRate(price.getOverriddenClientRate(MarketSide.BID));
        to.setAskOverriddenClientRate(price.getOverriddenClientRate(MarketSide.ASK));
		if( price.getProduct() == Product.OUTRIGHT ) {
			to.setOutrightLeg( PriceLegConverter.convertPriceLeg(price.getOutrightLeg() ));
		}
		else if( price.getProduct() == Product.SWAP ) {
            to.setNearSwapLeg( PriceLegConverter.convertPriceLeg( price.getNearSwapLeg() ) );
            to.setFarSwapLeg( PriceLegConverter.convertPriceLeg( price.getFarSwapLeg() ) );
		}

		to.setMarkupOverridden( price.isMarkupOverridden() );

		return to;
	}


	/** Convert an array of price transfer objects into an array of domain objects.
	 * @param to	the location of the price transfer objects.
	 */
	public static Price[] convertPriceTO( PriceTO[] to ) {
		// The result has the same length as the input, so an empty array gives an empty array.
		// Index i of the result is the conversion of index i of the input.
		Price[] prices = new Price[to.length];
		for( int i=0; i<to.length; i++ ) {
			prices[i] = convertPriceTO( to[i] );
		}
		return prices;
	}


	/** Convert an array of domain objects into an array of transfer objects.
	 * @param map	the location of the domain objects.
	 */
	public static PriceTO[] convertPrice( Price[] map ) {
		PriceTO[] to = new PriceTO[map.length];
		// to.length equals map.length here, so the loop visits every input element once.
		for( int i=0; i<to.length; i++ ) {
			to[i] = convertPrice( map[i] );
		}
		return to;
	}	
}
