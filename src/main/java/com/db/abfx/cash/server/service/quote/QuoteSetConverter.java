package com.db.abfx.cash.server.service.quote;

import static com.db.tradingplus.common.domain.MarketSide.ASK;
import static com.db.tradingplus.common.domain.MarketSide.BID;

import com.db.abfx.cash.common.converter.PriceComponentsIdsFactory;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceComponentsIds;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.server.service.bookinginfo.BookingInfoRepository;
import com.db.abfx.cash.server.service.priceupdateshistory.PriceUpdateHistory;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultOutrightQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPriceLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSwapQuote;
import com.db.fxit.fxplusimpl.util.LocalNameFactory;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.Quote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SpotQuote;
import com.db.fxplus.pricing.quote.SwapQuote;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;

/**
 * Used to transform the Price domain object to the format understood by client (the 'Quote Set').
 */
public class QuoteSetConverter {

	private Context context;
    private final String reflexPrefix = "local.reflex";
    private final String localPI = "Local.PI";
    private PriceComponentsIdsFactory priceComponentsIdsFactory = new PriceComponentsIdsFactory(); 

    public QuoteSetConverter() {
		// The context is looked up once here. Several methods look it up again into a local of the
		// same name.
		context = (Context) Registry.getInstance().lookup("Context");
	}

	/**
     * Creates a <code>QuoteSet</code> object appropriate for sending to the client.
     * This method returns a spot quote set flagged with an 
     * <code>SPOT_CANCEL</code> transient state flag.
     * 
     * @param ccyPair
     *            The currency pair for this quote set.
     * @return The quote set indicating that a spot quote is cancelled.
     * @see QuoteSet
     * @see QuoteSet#SPOT_CANCEL_TYPE
     */
    public QuoteSet createCancellationSpotQuote(CcyPair ccyPair) {
        DefaultQuoteSet cancellingQuoteSet;
        cancellingQuoteSet = new DefaultQuoteSet(
        		"LOCAL_AUTO_SPOT", null, ccyPair.getCode(), null, 0, true, QuoteSet.SPOT_CANCEL_TYPE);
        // The cancellation set is its own base spot set, so the base link is never null.
        cancellingQuoteSet.setBaseSpotQuoteSet(cancellingQuoteSet);
        return cancellingQuoteSet;
    }
    
    /**
     * Creates a <code>QuoteSet</code> object appropriate for sending to the client.
     * This method returns an FWD quote set flagged with an 
     * <code>FWD_CANCEL</code> transient state flag.
     * 
     * @param ccyPair
     *            The currency pair for this quote set.
     * @return The quote set indicating that a fwd quote is cancelled.
     * @see QuoteSet
     * @see QuoteSet#FWD_CANCEL_TYPE
     */
    public QuoteSet createCancellationFwdQuote(CcyPair ccyPair) {
        DefaultQuoteSet cancellingQuoteSet;
        cancellingQuoteSet = new DefaultQuoteSet(
        		"LOCAL_AUTO_FWD", null, ccyPair.getCode(), null, 0, true, QuoteSet.FWD_CANCEL_TYPE);
        // The cancellation set is its own base fwd set, so the base link is never null. Setting
        // the base makes the set FWD_TYPE, so the cancel type is set again after it.
        cancellingQuoteSet.setBaseFwdQuoteSet(cancellingQuoteSet);
        cancellingQuoteSet.setQuoteType(QuoteSet.FWD_CANCEL_TYPE);
        return cancellingQuoteSet;
    }
    
    /**
     * Creates a spot quote set without a rate.
     * @param rateComponents rate components
     * @return DefaultQuoteSet contains spot quotes info
     */
	public QuoteSet createDummySpotQuote(RateComponents rateComponents) {
		Context context = (Context) Registry.getInstance().lookup("Context");
		PriceConfig priceConfig = rateComponents.getPriceConfig();
		String ccyPair = priceConfig.getCcyPair().getCode();
		CcyPairData pairData = new DefaultCcyPairData(
				ccyPair, (byte) priceConfig.getSpotTicksize(), (byte) priceConfig.getSpotDecimals(), true);
		DefaultQuoteSet set = new DefaultQuoteSet(context.getUIDFactory().create(),
				null, ccyPair, pairData, 0, true, QuoteSet.SPOT_TYPE);
		// The received time is the current system time, since no client timestamp exists for a
		// dummy quote.
		set.setTimeReceived(SystemDate.getInstance().getTimestamp().getTime());
		DefaultMaturityDate maturityDate = 
				new DefaultMaturityDate(priceConfig.getSpotDate().getDate().getTime(), false, true);
		// The rate is NaN and the numeric fields are zero, so this set carries the spot date and
		// pair data but no price.
		SpotQuote quote = new DefaultSpotQuote("SPOT", maturityDate, 
				'L', Double.NaN, 0.0, 0.0, false, false, 0.0, 0.0, null,false);
		set.setSpot(quote);
		return set;
	}

	/**
	 * Converts a {@link Price} object to the {@link QuoteSet}, suitable for  
	 * sending to client. If the <code>Price</code> object is not valid the method returns the 
	 * <code>QuoteSet</code> with transient state flag SPOT_CANCEL_TYPE.
	 * @param price the price object
	 * @return the <code>QuoteSet</code> object 
	 */
	public QuoteSet convertSpotQuote(Price price) {
		// An invalid price produces a spot cancellation set instead of quotes.
		if(!price.isValid()) {
			return createCancellationSpotQuote(price.getCcyPair());
		}
		return convertToSpotClientQuoteSet(price, convertToSpotQuotes(price));
	}

	/**
	 * Converts the 2-element <code>Quote</code> array to the <code>QuoteSet</code>
	 * object suitable for sending to the client.
	 * @param clientPrice the source Price object
	 * @param spotQuotes 2-element array with <code>SpotQuote</code> data
	 * @return the QuoteSet object containing the copy of provided spotQuotes
	 */
	public QuoteSet convertToSpotClientQuoteSet(Price clientPrice, Quote[] spotQuotes) {
		Context context = 
				(Context) Registry.getInstance().lookup("Context");
		
		String ccyPair = clientPrice.getCcyPair().getCode();
		CcyPairData[] pairDataArr = createCcyPairData(clientPrice);
		CcyPairData biddingPairData = pairDataArr[0];
		CcyPairData offeringPairData = pairDataArr[1];
		DefaultQuoteSet biddingSpot = new DefaultQuoteSet(context.getUIDFactory().create(),
			null, ccyPair, biddingPairData, 0, true, QuoteSet.SPOT_TYPE);
		DefaultQuoteSet offeringSpot = new DefaultQuoteSet(context.getUIDFactory().create(),
			null, ccyPair, offeringPairData, 0, true, QuoteSet.SPOT_TYPE);
		
		RateComponents rateComponents = clientPrice.getRateComponents();
		// Spot sets take both the received time and the published time from the rate components.
		// Outright and swap sets use the price update history instead.
		long clientTimestamp = rateComponents.getLatestReceivedByClientTimestamp();
		biddingSpot.setTimeReceived(clientTimestamp);
		biddingSpot.setPublishedByABFXTimestamp(clientTimestamp);
		offeringSpot.setTimeReceived(clientTimestamp);
		offeringSpot.setPublishedByABFXTimestamp(clientTimestamp);
		offeringSpot.setPrice(clientPrice);
		
		biddingSpot.setSpot((SpotQuote)spotQuotes[0]);
		offeringSpot.setSpot((SpotQuote)spotQuotes[1]);
		// The returned set is the offering one. The bidding set, built from quote 0, is attached
		// as its base spot set, and only the offering set carries the Price.
		offeringSpot.setBaseSpotQuoteSet(biddingSpot);
		return offeringSpot;
	}
	
    /**
     * Helper method for extracting a pair of bid and ask spot quotes
     * from the given <code>Price</code>
     * @param clientPrice the source Price object
     * @return two-element array.
     */
    public Quote[] convertToSpotQuotes(Price clientPrice) {
        return convertToSpotQuotes(clientPrice, 
        	clientPrice.getSpotLeg().getSalesSpot(BID), 
        	clientPrice.getSpotLeg().getSalesSpot(ASK));
    }
    
    /**
     * Builds "local.reflex.<dealer>.<area>.<book>". Legs on the spot value date always take their
     * dealer, area and book from the spot leg and resolve them through BookingInfoRepository.
     * Other legs use their own fields unchanged. Any null part is appended as the text "null".
     */
    private String getRoutingInfo(Price price, PriceLeg priceLeg) {
    	if(priceLeg.getValueDate().equals(price.getSpotLeg().getValueDate())) {
	    	Context context = (Context) Registry.getInstance().lookup("Context");
	    	PriceLeg spotLegObject = price.getSpotLeg();
	    	String routingCode = null;
	    	String client = spotLegObject.getReflexDealer();
	    	String area = spotLegObject.getArea();
	    	String book = spotLegObject.getPortfolio();
	    	//if WLC is on & if the routing data is not provided
	    	if(context.isWLC() && (area == null) && (book == null) ){
	    		routingCode = localPI;
	    	}
	    	else {
	    		BookingInfoRepository bookingInfo = (BookingInfoRepository) 
	    				Registry.getInstance().lookup("BookingInfoRepository");
	    		// The area must be resolved before book is replaced on the next line, because the
	    		// lookup uses the original book.
	    		area = bookingInfo.findAreaByBook(book, area);
	    		book = bookingInfo.findPortfolioByBook(book);
	    	}
	        if(routingCode == null){
	        	StringBuffer routingData = new StringBuffer(reflexPrefix);
	        	routingData.append(".").append(client).append(".").append(area).append(".").append(book);
	        	routingCode = routingData.toString();
	        }
	        return routingCode;
    	}
    	else {
    		StringBuffer routingData = new StringBuffer(reflexPrefix);
        	routingData.append(".")
        		.append(priceLeg.getReflexDealer())
        		.append(".")
        		.append(priceLeg.getArea())
        		.append(".")
        		.append(priceLeg.getPortfolio());
        	return routingData.toString();
    	}
    
    }
    /**
     * Used to transform a {@link Price} object to the {@link Quote} array, suitable
     * for inserting in {@link QuoteSet} and broadcasting to client.
     * 
     * @param clientPrice	Price object
     * @param bidRate		client bid rate
     * @param askRate		client ask rate
     * @return	the quote array consisting of bid and ask quotes
     */
    public Quote[] convertToSpotQuotes(
            Price clientPrice, double bidRate, double askRate) {
        PriceLeg spotLeg = clientPrice.getSpotLeg();
        DefaultMaturityDate matDate = createMaturityDates(clientPrice)[0];
        String routing = getRoutingInfo(clientPrice, clientPrice.getSpotLeg());
        DefaultPriceLeg bidLeg = new DefaultPriceLeg(matDate, "SPOT", calcLeftRight(clientPrice), 
        		Double.NaN, 0D, Double.POSITIVE_INFINITY, clientPrice.isTradable(BID), 
				clientPrice.isTradable(ASK), Double.NaN, Double.NaN, routing,false);
        
        double bidP = bidRate;
        double offerP = askRate;
        // Without WLC, the first quote shows the trader spot; with WLC it shows getSalesSpot(side,
        // false) instead. Either way the incoming rates go only to the second quote.
        if(!context.isWLC()) {
            bidP = spotLeg.getTraderSpot(BID);
            offerP = spotLeg.getTraderSpot(ASK);
        }
        else {
            bidP = spotLeg.getSalesSpot(BID, false);
            offerP = spotLeg.getSalesSpot(ASK, false);
        }
        
        String id = "SPOT";
        // The match ignores case, so any casing of "Local.PI" selects the "PIClient" id.
        if(routing.equalsIgnoreCase(localPI)) {
        	id = "PIClient";
        }
        // bidLeg is reused for both quotes. It is wrapped in a new DefaultPriceLeg with the first
        // prices before setPrice is called again. Index 0 then holds the trader-side prices and
        // index 1 the client rates. Moving the second setPrice above the first wrap would give
        // both quotes the client rates.
        bidLeg.setPrice(bidP, offerP);
		SpotQuote bid = new DefaultSpotQuote(id, new DefaultPriceLeg(bidLeg));
		bidLeg.setPrice(bidRate, askRate);
		SpotQuote offer = new DefaultSpotQuote(id, new DefaultPriceLeg(bidLeg));
		return new Quote[]{bid, offer};
    }
	
	/**
	 * Converts a {@link Price} object to the {@link QuoteSet}, suitable for  
	 * sending to client. If the <code>Price</code> object is not valid the method returns the 
	 * <code>QuoteSet</code> with transient state flag FWD_CANCEL_TYPE.
	 * @param clientPrice the source Price object
	 * @return the <code>QuoteSet</code> object
	 */
    public QuoteSet convertOutrightQuote(Price clientPrice) {
		// An invalid price produces a fwd cancellation set instead of quotes.
		if(!clientPrice.isValid()) {
			return createCancellationFwdQuote(clientPrice.getCcyPair());
		}
		Quote[] outrightQuotes = convertToOutrightQuotes(clientPrice);
		return convertToOutrightClientQuoteSet(clientPrice, outrightQuotes);
	}
    
    /**
     * creates the outright <code>QuoteSet</code> object from the <code>Price</code>
     * @param clientPrice Price
     * @return QuoteSet instance
     */
    public QuoteSet convertToOutrightClientQuoteSet(Price clientPrice) {
    	// Unlike convertOutrightQuote, this does not check isValid, so an invalid price is still
    	// converted.
    	Quote[] outrightQuotes = convertToOutrightQuotes(clientPrice);
		return convertToOutrightClientQuoteSet(clientPrice, outrightQuotes);
	}

	/**
	 * Converts the 2-element <code>Quote</code> array to the <code>QuoteSet</code>
	 * object suitable for sending to the client.
	 * 
	 * @param clientPrice
	 *            			the source Price object
	 * @param outrightQuotes
	 *            			2-element array with quotes
	 * @return the QuoteSet object containing the copy of provided outrightQuotes
	 */
	public QuoteSet convertToOutrightClientQuoteSet(Price clientPrice, Quote[] outrightQuotes) {
		Context context = 
				(Context) Registry.getInstance().lookup("Context");	
		String ccyPair = clientPrice.getCcyPair().getCode();
		CcyPairData[] pairData = createCcyPairData(clientPrice);
		CcyPairData biddingPairData = pairData[0];
		CcyPairData offeringPairData = pairData[1];
		PriceUpdateHistory priceUpdateHistory = (PriceUpdateHistory)Registry.getInstance().lookup("PriceUpdateHistory");
		PriceComponentsIds ids = priceComponentsIdsFactory.createPriceComponentsIds(clientPrice);
		long receivedByAbfxTimestamp = 0;

		// Without a spot rate id no history lookup is made, and both quote sets carry a received
		// time of 0.
		if (ids.getSpotRateId() != null) {
			receivedByAbfxTimestamp = priceUpdateHistory.getReceivedByAbfxTimestamp(ids);
		} 
		
		DefaultQuoteSet biddingOutright = new DefaultQuoteSet(context.getUIDFactory().create(),
            null, ccyPair, biddingPairData, 0, true, QuoteSet.FWD_TYPE);
		DefaultQuoteSet offeringOutright = new DefaultQuoteSet(context.getUIDFactory().create(),
            null, ccyPair, offeringPairData, 0, true, QuoteSet.FWD_TYPE);
		
		biddingOutright.setTimeReceived(receivedByAbfxTimestamp);
		offeringOutright.setTimeReceived(receivedByAbfxTimestamp);
		biddingOutright.setFwds(new FwdQuote[]{(FwdQuote) outrightQuotes[0]});
		offeringOutright.setFwds(new FwdQuote[]{(FwdQuote) outrightQuotes[1]});
		// The offering set is returned and the bidding set is reachable only as its base fwd set.
		offeringOutright.setBaseFwdQuoteSet(biddingOutright);

		return offeringOutright;
	}
	
    /**
     * Helper method for extracting a pair of bid and ask outright quotes
     * from the given <code>Price</code>
     * 
     * @param clientPrice
     *            The source Price object.
     * @return Two-element array.
     */
    public Quote[] convertToOutrightQuotes(Price clientPrice) {
        double bidRate = 0;
        double askRate = 0;

        // Each side is chosen separately: an overridden side uses the overridden client rate, and
        // the other side uses the sales outright rate.
        if (clientPrice.isRateOverridden(BID)) {
        	bidRate = clientPrice.getOverriddenClientRate(BID);
        } else {
        	 bidRate = clientPrice.getOutrightLeg().getSalesOutright(BID);
        }
       
        if (clientPrice.isRateOverridden(ASK)) {
        	askRate = clientPrice.getOverriddenClientRate(ASK);
        } else {
        	 askRate = clientPrice.getOutrightLeg().getSalesOutright(ASK);
        }	
        
        return convertToOutrightQuotes(clientPrice, bidRate, askRate);
    }
	
	/**
	 * Method for transforming a {@link Price} object to the
	 * {@link Quote} array, suitable for inserting in {@link QuoteSet}.
	 * 
	 * @param clientPrice
	 *            Price object
	 * @param bidRate
	 *            client bid rate
	 * @param askRate
	 *            client ask rate
	 * @return the quote array consisting of bid and ask quotes
	 */
    public Quote[] convertToOutrightQuotes(
            Price clientPrice, double bidRate, double askRate) {
        PriceLeg spotLeg = clientPrice.getSpotLeg();
        PriceLeg outLeg = clientPrice.getOutrightLeg();
        DefaultMaturityDate[] dates = createMaturityDates(clientPrice);
        DefaultMaturityDate matDate = dates[1];
        // The tenor is passed as null when the leg has only a date.
        String outTenor = outLeg.isTenorSpecified() ? outLeg.getTenor() : null;
        DefaultPriceLeg bidSpotLeg = new DefaultPriceLeg(dates[0], "SPOT", calcLeftRight(clientPrice), 
                Double.NaN, 0, Double.POSITIVE_INFINITY, clientPrice.isTradable(BID), 
                clientPrice.isTradable(ASK), Double.NaN, Double.NaN, getRoutingInfo(clientPrice, clientPrice.getSpotLeg()),false);
        DefaultPointsLeg bidLeg = new DefaultPointsLeg(matDate, outTenor, calcLeftRight(clientPrice), 
                Double.NaN, 0, Double.POSITIVE_INFINITY, clientPrice.isTradable(BID), 
                clientPrice.isTradable(ASK), Double.NaN, Double.NaN, getRoutingInfo(clientPrice, clientPrice.getOutrightLeg()),false);
        // This converts swap points from rate units into displayed points. With a forward tick
        // size of 4, points of 0.0012 become 12.
        double multiplier = Math.pow(10, clientPrice.getFwdTickSize());
        double bidRateValue;
        double bidPointsValue ;
        if (!clientPrice.isRateOverridden(BID)) {
        	// The spot part of the outright is the client outright rate less the unscaled sales
        	// points. For example, 1.1012 - 0.0012 = 1.1000, shown with 12 points.
        	bidRateValue = bidRate - outLeg.getSalesSwapPoints(BID);
        	bidPointsValue = outLeg.getSalesSwapPoints(BID) * multiplier;
        } else {
        	// With an override, both the spot rate and the points of that side come from the
        	// override values, and bidRate is not used.
        	bidRateValue = clientPrice.getOverriddenSpotRate(BID);
        	bidPointsValue = clientPrice.getOverriddenSwapPoints(BID) * multiplier;
        }
        
        double offerRateValue;
        double offerPointsValue;
        if (!clientPrice.isRateOverridden(ASK)) {
        	offerRateValue = askRate - outLeg.getSalesSwapPoints(ASK);
        	offerPointsValue = outLeg.getSalesSwapPoints(ASK) * multiplier;
        } else {
        	offerRateValue = clientPrice.getOverriddenSpotRate(ASK);
        	offerPointsValue = clientPrice.getOverriddenSwapPoints(ASK) * multiplier;
        }
        
        double bidP;
        double offerP;
        double bidPoints;
        double offerPoints;
        // Trader-side spot and points follow the same WLC rule as in spot conversion, scaled by
        // the same multiplier.
        if(!context.isWLC()) {
            bidP = spotLeg.getTraderSpot(BID);
            offerP = spotLeg.getTraderSpot(ASK);
            bidPoints = outLeg.getTraderSwapPoints(BID) * multiplier;
            offerPoints = outLeg.getTraderSwapPoints(ASK) * multiplier;
        }
        else {
            bidP = spotLeg.getSalesSpot(BID, false);
            offerP = spotLeg.getSalesSpot(ASK, false);
            bidPoints = outLeg.getSalesSwapPoints(BID, false) * multiplier;
            offerPoints = outLeg.getSalesSwapPoints(ASK, false) * multiplier;
        }
        // When the outright date falls before spot, the points are negated and bid and offer
        // change places, so the bid stays the lower side. For example, bid 12 and offer 15 become
        // bid -15 and offer -12. Both the first quote's points and the client points are flipped.
        if(dates[1].isBeforeSpot()) {
            double oldBidPoints = bidPoints;
            double oldOfferPoints = offerPoints;
            bidPoints = -oldOfferPoints;
            offerPoints = -oldBidPoints;
            
            oldBidPoints = bidPointsValue;
            oldOfferPoints = offerPointsValue;
            bidPointsValue = -oldOfferPoints;
            offerPointsValue = -oldBidPoints;
        }
        
        String id;
        // Under WLC the id is "PIClient" when either the outright leg or the spot leg has no area,
        // no portfolio and no dealer. A leg with any one of these set does not trigger it.
        if(((Context) Registry.getInstance().lookup("Context")).isWLC() &&
        		(((outLeg.getArea() == null) && (outLeg.getPortfolio() == null) && (outLeg.getReflexDealer() == null)) || 
        		((spotLeg.getArea() == null) && (spotLeg.getPortfolio() == null) && (spotLeg.getReflexDealer() == null)))) {
        	id = "PIClient";
        } else {
        	id = LocalNameFactory.createOutrightQuoteId(outLeg);
        }
        
        // The same leg objects feed both quotes. The bid quote must be built from them before the
        // client values are set below, so keep this order.
        bidSpotLeg.setPrice(bidP, offerP);
        bidLeg.setPoints(bidPoints, offerPoints);
		FwdQuote bid = new DefaultOutrightQuote(id, new DefaultPriceLeg(bidSpotLeg), new DefaultPointsLeg(bidLeg),null);
				
		bidSpotLeg.setPrice(bidRateValue, offerRateValue);
        bidLeg.setPoints(bidPointsValue, offerPointsValue);

        FwdQuote offer = new DefaultOutrightQuote(
            id, new DefaultPriceLeg(bidSpotLeg), new DefaultPointsLeg(bidLeg), null);
        return new Quote[]{bid, offer};
    }
	
	/**
	 * Used to transform the Price domain object to the {@link QuoteSet}, suitable for broadcasting 
	 * to client.
	 * 
	 * @param clientPrice
	 *            The source Price object.
	 * @return Quoteset ready for sending out to client
	 */
	public QuoteSet convertToSwapClientQuoteSet(Price clientPrice) {
		// Invalid swap prices produce an FWD_CANCEL set, the same as outrights.
		if(!clientPrice.isValid()) {
			return createCancellationFwdQuote(clientPrice.getCcyPair());
		}
		Quote[] swapQuotes = convertToSwapQuotes(clientPrice);
		return convertToSwapClientQuoteSet(clientPrice, swapQuotes);
	}

	/**
	 * Converts the 2-element <code>Quote</code> array to the 
	 * <code>QuoteSet</code> object suitable for sending to the client.
	 * 
	 * @param clientPrice
	 *            the source Price object
	 * @param swapQuotes
	 *            2-element array with quotes
	 * @return the QuoteSet object containing the copy of provided swapQuotes
	 */
	public QuoteSet convertToSwapClientQuoteSet(Price clientPrice, Quote[] swapQuotes) {
		Context context =
		   (Context) Registry.getInstance().lookup("Context");
		
		
		String ccyPair = clientPrice.getCcyPair().getCode();
		CcyPairData[] pairData = createCcyPairData(clientPrice);
		CcyPairData biddingPairData = pairData[0];
		CcyPairData offeringPairData = pairData[1];
		DefaultQuoteSet biddingSwap = new DefaultQuoteSet(context.getUIDFactory().create(),
				null, ccyPair, biddingPairData, 0, true, QuoteSet.FWD_TYPE);
		DefaultQuoteSet offeringSwap = new DefaultQuoteSet(context.getUIDFactory().create(),
				null, ccyPair, offeringPairData, 0, true, QuoteSet.FWD_TYPE);
		
		PriceUpdateHistory priceUpdateHistory = (PriceUpdateHistory)Registry.getInstance().lookup("PriceUpdateHistory");
		PriceComponentsIds ids = priceComponentsIdsFactory.createPriceComponentsIds(clientPrice);
		long receivedByAbfxTimestamp = 0;

		if (ids.getSpotRateId() != null) {
			receivedByAbfxTimestamp = priceUpdateHistory.getReceivedByAbfxTimestamp(ids);
		} 
		
		biddingSwap.setTimeReceived(receivedByAbfxTimestamp);
		offeringSwap.setTimeReceived(receivedByAbfxTimestamp);
		biddingSwap.setSwaps(new SwapQuote[]{(SwapQuote) swapQuotes[0]});
		offeringSwap.setSwaps(new SwapQuote[]{(SwapQuote) swapQuotes[1]});
		// The offering set is returned and the bidding set is reachable only as its base fwd set,
		// as for outrights.
		offeringSwap.setBaseFwdQuoteSet(biddingSwap);

		return offeringSwap;
	}

    /**
     * Helper method for extracting a pair of bid and ask swap quotes from the
     * given <code>Price</code>
     * 
     * @param clientPrice
     *            The source Price object
     * @return Two-element array
     */
    public Quote[] convertToSwapQuotes(Price clientPrice) {
		PriceLeg spotLeg = clientPrice.getSpotLeg();
        PriceLeg nearSwapLeg = clientPrice.getNearSwapLeg();
        PriceLeg farSwapLeg = clientPrice.getFarSwapLeg();
        
        DefaultMaturityDate[] dates = createMaturityDates(clientPrice);
		DefaultMaturityDate matDate = dates[0];
		DefaultMaturityDate nearTermDate = dates[1];
        DefaultMaturityDate farTermDate = dates[2];
         
        String nearTerm = nearSwapLeg.isTenorSpecified()? nearSwapLeg.getTenor() : null;
        String farTerm = farSwapLeg.isTenorSpecified() ? farSwapLeg.getTenor() : null;
		DefaultPriceLeg bidSpotLeg = new DefaultPriceLeg(matDate, "SPOT", calcLeftRight(clientPrice), 
    		Double.NaN, 0, Double.POSITIVE_INFINITY, clientPrice.isTradable(BID), 
			clientPrice.isTradable(ASK), Double.NaN, Double.NaN, getRoutingInfo(clientPrice, clientPrice.getSpotLeg()),false);
		DefaultPointsLeg bidNearLeg = new DefaultPointsLeg(
			nearTermDate, nearTerm, calcLeftRight(clientPrice), 
			nearSwapLeg.getAmount(), Double.NaN, Double.NaN, clientPrice.isTradable(BID), 
			clientPrice.isTradable(ASK), Double.NaN, Double.NaN, getRoutingInfo(clientPrice, clientPrice.getNearSwapLeg()),false);
		DefaultPointsLeg bidFarLeg = new DefaultPointsLeg(
			farTermDate, farTerm, calcLeftRight(clientPrice), 
			farSwapLeg.getAmount(), Double.NaN, Double.NaN, clientPrice.isTradable(BID), 
			clientPrice.isTradable(ASK), Double.NaN, Double.NaN, getRoutingInfo(clientPrice, clientPrice.getFarSwapLeg()),false);
		double multiplier = Math.pow(10, clientPrice.getFwdTickSize());
		// The client side of a swap always uses the sales spot and sales points; no override
		// values are read here.
		double bidP = spotLeg.getSalesSpot(BID);
		double offerP = spotLeg.getSalesSpot(ASK); 
		double nearBidPoints = nearSwapLeg.getSalesSwapPoints(BID) * multiplier;
		double nearOfferPoints = nearSwapLeg.getSalesSwapPoints(ASK) * multiplier; 
		double farBidPoints = farSwapLeg.getSalesSwapPoints(BID) * multiplier; 
		double farOfferPoints = farSwapLeg.getSalesSwapPoints(ASK) * multiplier;
		
		double traderBidP;
		double traderOfferP;
		double nearTraderBidPoints;
		double nearTraderOfferPoints;
		double farTraderBidPoints;
		double farTraderOfferPoints;	
		
		if(!context.isWLC()) {
		    traderBidP = spotLeg.getTraderSpot(BID);
		    traderOfferP = spotLeg.getTraderSpot(ASK);
		    nearTraderBidPoints = nearSwapLeg.getTraderSwapPoints(BID) * multiplier;
		    nearTraderOfferPoints = nearSwapLeg.getTraderSwapPoints(ASK) * multiplier;
		    farTraderBidPoints = farSwapLeg.getTraderSwapPoints(BID) * multiplier;
		    farTraderOfferPoints = farSwapLeg.getTraderSwapPoints(ASK) * multiplier; 
		}
		else {
		    traderBidP = spotLeg.getSalesSpot(BID, false);
		    traderOfferP = spotLeg.getSalesSpot(ASK, false);
		    nearTraderBidPoints = nearSwapLeg.getSalesSwapPoints(BID, false) * multiplier;
		    nearTraderOfferPoints = nearSwapLeg.getSalesSwapPoints(ASK, false) * multiplier;
		    farTraderBidPoints = farSwapLeg.getSalesSwapPoints(BID, false) * multiplier;
		    farTraderOfferPoints = farSwapLeg.getSalesSwapPoints(ASK, false) * multiplier; 
		}
		// A near date before spot gets the same flip as an outright: bid 12 and offer 15 become
		// bid -15 and offer -12. This applies to both the trader-side and the client point pairs.
		if(nearTermDate.isBeforeSpot()) {
		    double oldPoints = nearTraderBidPoints;
		    double oldOfferPoints = nearTraderOfferPoints;
		    nearTraderBidPoints = -oldOfferPoints;
            nearTraderOfferPoints = -oldPoints;
            
            oldPoints = nearBidPoints;
            oldOfferPoints = nearOfferPoints;
            nearBidPoints = -oldOfferPoints;
            nearOfferPoints = -oldPoints;
		}
		// The far leg is flipped on its own date, so a swap with a near date before spot and a far
		// date after it flips only the near points.
		if(farTermDate.isBeforeSpot()) {
		    double oldPoints = farTraderBidPoints;
		    double oldOfferPoints = farTraderOfferPoints;
		    farTraderBidPoints = -oldOfferPoints;
            farTraderOfferPoints = -oldPoints;
            
            oldPoints = farBidPoints;
            oldOfferPoints = farOfferPoints;
            farBidPoints = -oldOfferPoints;
            farOfferPoints = -oldPoints;
		}
		
		String id;
        // Near and far legs only count here when their date is not the spot date; the spot leg
        // always counts.
        if(((Context) Registry.getInstance().lookup("Context")).isWLC() &&
        		(((!farTermDate.isSpot()) && (farSwapLeg.getArea() == null) && (farSwapLeg.getPortfolio() == null) && (farSwapLeg.getReflexDealer() == null)) 
        		|| ((!nearTermDate.isSpot()) && (nearSwapLeg.getArea() == null) && (nearSwapLeg.getPortfolio() == null) && (nearSwapLeg.getReflexDealer() == null))
        		|| ((spotLeg.getArea() == null) && (spotLeg.getPortfolio() == null) && (spotLeg.getReflexDealer() == null)))) {
        	
        	id = "PIClient";
        } else {
        	id = LocalNameFactory.createSwapQuoteId(nearTerm, farTerm, nearTermDate, farTermDate);
        }
        
        // The legs are wrapped for the first quote here and then overwritten with client values
        // below. The order of these two blocks decides which quote gets which prices.
        bidSpotLeg.setPrice(traderBidP, traderOfferP);
        bidNearLeg.setPoints(nearTraderBidPoints, nearTraderOfferPoints);
        bidFarLeg.setPoints(farTraderBidPoints, farTraderOfferPoints);
		SwapQuote bid = new DefaultSwapQuote(id, new DefaultPriceLeg(bidSpotLeg), 
                new DefaultPointsLeg(bidNearLeg), new DefaultPointsLeg(bidFarLeg));
        
		bidSpotLeg.setPrice(bidP, offerP);
        bidNearLeg.setPoints(nearBidPoints, nearOfferPoints);
        bidFarLeg.setPoints(farBidPoints, farOfferPoints);
        
        SwapQuote offer = new DefaultSwapQuote(
            id, new DefaultPriceLeg(bidSpotLeg), 
            new DefaultPointsLeg(bidNearLeg), new DefaultPointsLeg(bidFarLeg));
        return new Quote[]{bid, offer};
    }
	
	/**
	 * Returns the spot date, then the outright or near swap date, then the far swap date.
	 */
	private DefaultMaturityDate[] createMaturityDates(Price clientPrice) {
		// For a spot product, index 1 and index 2 stay null; for an outright only index 2 is null.
		// Callers that read dates[1] or dates[2] rely on the product being an outright or a swap.
		// A later date is flagged before-spot when it compares earlier than the spot value date,
		// and spot when it compares equal.
		DefaultMaturityDate maturityDate = null; 
    	DefaultMaturityDate farTermDate = null; 
    	FinDate valueDate = clientPrice.getSpotLeg().getValueDate();
    	DefaultMaturityDate spotValDate = new DefaultMaturityDate(
        		valueDate.getDate().getTime(), false, true);
    	Product clientProduct = clientPrice.getProduct();
        if (clientProduct == Product.OUTRIGHT) {
        	FinDate outrightValueDate = clientPrice.getOutrightLeg().getValueDate();
        	int dateCompare = outrightValueDate.compareTo(valueDate);
        	maturityDate = new DefaultMaturityDate(outrightValueDate.getDate().getTime(), dateCompare<0, dateCompare==0);
        }
        if (clientProduct == Product.SWAP) {
    		FinDate swapValueDate = clientPrice.getNearSwapLeg().getValueDate();
    		int dateCompare = swapValueDate.compareTo(valueDate);
    		maturityDate = new DefaultMaturityDate(swapValueDate.getDate().getTime(), dateCompare<0, dateCompare==0);
    		swapValueDate = clientPrice.getFarSwapLeg().getValueDate();
    		dateCompare = swapValueDate.compareTo(valueDate);
    		farTermDate = new DefaultMaturityDate(swapValueDate.getDate().getTime(), dateCompare<0, dateCompare==0);
        }
        return new DefaultMaturityDate[]{spotValDate, maturityDate, farTermDate};
	}
	
    /**
     * Used to create an array of  <code>CcyPairData</code> objects.
     * 
     * @param clientPrice the object providing the currency pair data
     * @return The currency pair data, first instance is for bid data, second for ask.
     * @see CcyPairData
     */
	private CcyPairData[] createCcyPairData(Price clientPrice) {
		PriceConfig quoteParams = clientPrice.getRateComponents().getPriceConfig();
		// Bidding data shows extra decimals beyond the trader spot decimals: two normally, or one
		// when half pips are shown. With 4 trader decimals that is 6, or 5. Offering data keeps
		// the plain spot decimals.
		int decimalFactor = 2;
		if(quoteParams.isShowingHalfPip()){
            decimalFactor = 1;
		}
		byte traderSpotDecimals = (byte) (clientPrice.getTraderSpotDecimals() + decimalFactor);
		String ccyPair = clientPrice.getCcyPair().getCode();
		CcyPairData biddingPairData;
		CcyPairData offeringPairData;
		if (clientPrice.getProduct() == Product.SPOT) {
        	biddingPairData = new DefaultCcyPairData(
        		ccyPair, (byte) clientPrice.getSpotTicksize(), traderSpotDecimals, true);
        	offeringPairData = new DefaultCcyPairData(
        		ccyPair, (byte) clientPrice.getSpotTicksize(), (byte) clientPrice.getSpotDecimals(), true);
        } else {
        	biddingPairData = new DefaultCcyPairData(ccyPair, (byte) clientPrice.getSpotTicksize(), 
        		traderSpotDecimals, (byte) clientPrice.getFwdTickSize(), (byte) clientPrice.getFwdPointsDecimals());
        	offeringPairData = new DefaultCcyPairData(ccyPair, (byte) clientPrice.getSpotTicksize(), 
        		(byte) clientPrice.getSpotDecimals(), (byte) clientPrice.getFwdTickSize(), (byte) clientPrice.getFwdPointsDecimals());
        }
		return new CcyPairData[]{biddingPairData, offeringPairData};
	}
	
    /**
     * Used to get a left/right flag for the price depending on the currency
     * pair and the value of amountCcy.
     * 
     * @param clientPrice The price to get flag for
     * @return Left or right flag
     */
	private char calcLeftRight(Price clientPrice) {
        // Returns 'L' when the amount currency equals the base currency, and 'R' otherwise,
        // including when the amount currency is null.
        return (clientPrice.getCcyPair().getBaseCcy().equals(
            clientPrice.getAmountCcy())? 'L': 'R');
    }
}
