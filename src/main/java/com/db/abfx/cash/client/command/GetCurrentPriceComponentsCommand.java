/*
 * Bundles a currency pair, a product and a position flag with the pricing pieces that go with
 * them: a forward quote set, base spot rates, shades, positions, damped spot rates and price
 * config ids. The accessors for ccyPair, product, fwdQuoteSet and baseSpotRateTos throw a
 * RuntimeException on null in both directions. A fresh instance therefore fails on those getters
 * until each has been set, and setting null is refused rather than stored. The other array fields
 * and priceConfigIdsTO have plain accessors that accept and return null.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.BaseSpotRateTO;
import com.db.abfx.cash.client.domain.DampedSpotRateTO;
import com.db.abfx.cash.client.domain.PositionTO;
import com.db.abfx.cash.client.domain.PriceConfigIdsTO;
import com.db.abfx.cash.client.domain.ShadeTO;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.util.Arrays;

public class GetCurrentPriceComponentsCommand extends AbstractServerCommand {

	private static final long serialVersionUID = 1L;

	private String ccyPair;

	private String product;

	/**
	 * Defaults to false until setFetchPosition is called.
	 */
	private boolean fetchPosition;

	private QuoteSet fwdQuoteSet;

	private BaseSpotRateTO[] baseSpotRateTos;

	private ShadeTO[] shadeTos;

	private PositionTO[] positionTOs;

	private DampedSpotRateTO[] dampedSpotRateTOs;
	private PriceConfigIdsTO priceConfigIdsTO;

    public PriceConfigIdsTO getPriceConfigIdsTO() {
        return priceConfigIdsTO;
    }

    public void setPriceConfigIdsTO( PriceConfigIdsTO priceConfigIdsTO ) {
        this.priceConfigIdsTO = priceConfigIdsTO;
    }

    /**
     * The field starts null and has no constructor to fill it, so calling this before setCcyPair
     * throws instead of returning null.
     */
    public String getCcyPair() {
		if ( ccyPair == null ) {
			throw new RuntimeException( "ccyPair is null" );
		}
		return ccyPair;
	}

	public void setCcyPair( String ccyPair ) {
		if ( ccyPair == null ) {
			throw new RuntimeException( "ccyPair is null" );
		}
		this.ccyPair = ccyPair;
	}

	public String getProduct() {
		if ( product == null ) {
			throw new RuntimeException( "product is null" );
		}
		return product;
	}

	public void setProduct( String product ) {
		if ( product == null ) {
			throw new RuntimeException( "product is null" );
		}
		this.product = product;
	}

	/**
	 * Throws when no quote set has been stored, so callers that can meet an empty command should
	 * check hasFwdQuoteSet first.
	 */
	public QuoteSet getFwdQuoteSet() {
		if ( fwdQuoteSet == null ) {
			throw new RuntimeException( "fwdQuoteSet is null" );
		}
		return fwdQuoteSet;
	}

	public void setFwdQuoteSet( QuoteSet fwdQuoteSet ) {
		if ( fwdQuoteSet == null ) {
			throw new RuntimeException( "fwdQuoteSet is null" );
		}
		this.fwdQuoteSet = fwdQuoteSet;
	}

	public BaseSpotRateTO[] getBaseSpotRateTos() {
		if ( baseSpotRateTos == null ) {
			throw new RuntimeException( "baseSpotRateTos is null" );
		}
		return baseSpotRateTos;
	}

	public void setBaseSpotRateTos( BaseSpotRateTO[] baseSpotRateTos ) {
		if ( baseSpotRateTos == null ) {
			throw new RuntimeException( "baseSpotRateTos is null" );
		}
		this.baseSpotRateTos = baseSpotRateTos;
	}


	/**
	 * Unlike the guarded fields above, this returns null if nothing was set.
	 */
	public ShadeTO[] getShadeTos() {
		return shadeTos;
	}

	public void setShadeTos( ShadeTO[] shadeTos ) {
		this.shadeTos = shadeTos;
	}

	/**
	 * Of the four guarded fields, this is the only check that reports an unset value instead of
	 * throwing.
	 */
	public boolean hasFwdQuoteSet() {
		return fwdQuoteSet != null;
	}

	public PositionTO[] getPositionTOs() {
		return positionTOs;
	}

	public void setPositionTOs( PositionTO[] positionTOs ) {
		this.positionTOs = positionTOs;
	}

	public boolean isFetchPosition() {
		return fetchPosition;
	}

	public void setFetchPosition( boolean fetchPosition ) {
		this.fetchPosition = fetchPosition;
	}

	public DampedSpotRateTO[] getDampedSpotRateTOs() {
		return dampedSpotRateTOs;
	}

	public void setDampedSpotRateTOs( DampedSpotRateTO[] dampedSpotRateTOs ) {
		this.dampedSpotRateTOs = dampedSpotRateTOs;
	}

    /**
     * Reads the fields directly rather than through the throwing getters, so it works on a partly
     * filled command and prints null for unset values. Arrays are wrapped in Arrays.asList so
     * their elements' toString output appears rather than the array's identity string.
     */
    public String formatArguments() {
        return "ccyPair='" + ccyPair + '\'' +
               ", product='" + product + '\'' +
               ", fetchPosition=" + fetchPosition +
               ", fwdQuoteSet=" + fwdQuoteSet +
               ", baseSpotRateTos=" + (baseSpotRateTos == null ? null : Arrays.asList(baseSpotRateTos)) +
               ", positionTOs=" + (positionTOs == null ? null : Arrays.asList(positionTOs)) +
               ", dampedSpotRateTOs=" + (dampedSpotRateTOs == null ? null : Arrays.asList(dampedSpotRateTOs));
    }
}
