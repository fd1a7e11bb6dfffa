/*
 * Holds one ladder rung's amounts and prices: near and far amounts, client and trader bid/ask
 * rates for the spot, near and far legs, client forward points, swap points and a tradable flag
 * for each side. Each double starts as NaN, meaning not yet set. Setters reject NaN and getters
 * throw on NaN, so a value must be set before it is read and can never be cleared again. The
 * side-based accessors send BID to the bid field and any other side to the ask field. format and
 * isEqualTo read the fields directly and take a FixPrice whose decimal counts and product decide
 * the rounding and which segments appear.
 */
package com.db.abfx.fix.server.domain.price;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Format;
import com.db.tradingplus.common.util.Stringifier;
import com.db.tradingplus.common.util.Utilities;

/**
 * Stores client/trader prices for a rung of the ladder.
 */
public class FixRung
{
    /**
     * Near-leg amount; it stays NaN until setNearAmount is called, and format and isEqualTo read
     * it without the getter's NaN check.
     */
    private double nearAmount = Double.NaN;

    /**
     * Far-leg amount; it stays NaN when the rung has no far leg, which isFarAmountSpecified
     * reports and which decides whether format prints it and whether isEqualTo compares the
     * far-leg fields.
     */
    private double farAmount = Double.NaN;

    /**
     * Client rates for the spot leg; format prints them only for OUTRIGHT and SWAP, rounded to the
     * price's spot decimals rather than its price decimals, and isEqualTo does not compare them.
     */
    private double spotClientBid = Double.NaN;

    private double spotClientAsk = Double.NaN;

    /**
     * Client rates for the near leg, always printed by format and always compared by isEqualTo
     * when either side is tradable.
     */
    private double nearClientBid = Double.NaN;

    private double nearClientAsk = Double.NaN;

    /**
     * Client rates for the far leg; format prints them only for SWAP, and isEqualTo compares them
     * only when this rung has a far amount.
     */
    private double farClientBid = Double.NaN;

    private double farClientAsk = Double.NaN;

    /**
     * Client forward points for the near leg; format prints the pair for OUTRIGHT and SWAP unless
     * the bid rounds to zero, and isEqualTo does not compare them.
     */
    private double nearClientPointsBid = Double.NaN;

    private double nearClientPointsAsk = Double.NaN;

    /**
     * Far-leg client points, printed only for SWAP and only when the bid is nonzero at the price
     * decimals.
     */
    private double farClientPointsBid = Double.NaN;

    private double farClientPointsAsk = Double.NaN;

    /**
     * Swap points are read through getSwapPoints or their own bid/ask getters; toString, format
     * and isEqualTo do not use them.
     */
    private double swapPointsBid = Double.NaN;

    private double swapPointsAsk = Double.NaN;

    /**
     * Trader rates for the spot, near and far legs; format never prints them, but isEqualTo
     * compares the spot and near pairs, and compares the far pair only when this rung has a far
     * amount.
     */
    private double spotTraderBid = Double.NaN;

    private double spotTraderAsk = Double.NaN;

    private double nearTraderBid = Double.NaN;

    private double nearTraderAsk = Double.NaN;

    private double farTraderBid = Double.NaN;

    private double farTraderAsk = Double.NaN;

    /**
     * Per-side tradable flags, false until set; format shows each as + or -, and isEqualTo treats
     * any two rungs with all flags false as equal.
     */
    private boolean bidTradable;

    private boolean askTradable;

    // PUBLIC

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Passes the raw field values instead of using the getters, which throw on NaN, so unset
        // fields can still be listed; the swap points are left out.
        Stringifier s = new Stringifier(this);
        s.add("nearAmount", this.nearAmount);
        s.add("farAmount", this.farAmount);
        s.add("spotClientBid", this.spotClientBid);
        s.add("spotClientAsk", this.spotClientAsk);
        s.add("nearClientBid", this.nearClientBid);
        s.add("nearClientAsk", this.nearClientAsk);
        s.add("farClientBid", this.farClientBid);
        s.add("farClientAsk", this.farClientAsk);
        s.add("nearClientPointsBid", this.nearClientPointsBid);
        s.add("nearClientPointsAsk", this.nearClientPointsAsk);
        s.add("farClientPointsBid", this.farClientPointsBid);
        s.add("farClientPointsAsk", this.farClientPointsAsk);
        s.add("spotTraderBid", this.spotTraderBid);
        s.add("spotTraderAsk", this.spotTraderAsk);
        s.add("nearTraderBid", this.nearTraderBid);
        s.add("nearTraderAsk", this.nearTraderAsk);
        s.add("farTraderBid", this.farTraderBid);
        s.add("farTraderAsk", this.farTraderAsk);
        s.add("bidTradable", this.bidTradable);
        s.add("askTradable", this.askTradable);
        return s.toString();
    }

    /**
     * Builds a one-line summary: the near amount with an optional :far amount, the near client
     * bid/ask, then product-dependent bracketed segments, and finally the tradable flags. Example:
     * a SWAP rung with nonzero near and far points, bid tradable and ask not, gives the amount,
     * the rates, (far ...), (near pts ...), (far pts ...), (spot ...) and ends with +/-. Fields
     * are read directly, so unset NaN values are passed to Format instead of throwing.
     */
    public String format(FixPrice price)
    {
        StringBuffer s = new StringBuffer();

        s.append(Format.toUnits(this.nearAmount));
        if (isFarAmountSpecified())
        {
            // The far amount is added only when it is set and differs from the near amount at the
            // amount decimals. For example, near 1000000 with far 1000000 prints one amount, while
            // far 2000000 prints near:far.
            if (Utilities.compare(this.nearAmount, this.farAmount, price.getAmountDecimals()) != 0)
            {
                s.append(":");
                s.append(Format.toUnits(this.farAmount));
            }
        }
        // Spot client rates are rounded to the spot decimals; every other rate uses the price
        // decimals. price must be non-null here, because it is dereferenced on every path.
        int priceDecimals = price.getPriceDecimals();
        int spotIntermediateDecimals = price.getSpotDecimals();

        s.append(" ");
        s.append(Format.formatDouble(this.nearClientBid, priceDecimals));
        s.append("/");
        s.append(Format.formatDouble(this.nearClientAsk, priceDecimals));

        // The far client rates form a segment that only SWAP shows.
        if (price.getProduct().equals(Product.SWAP))
        {
            s.append(" (far ");
            s.append(Format.formatDouble(this.farClientBid, priceDecimals));
            s.append("/");
            s.append(Format.formatDouble(this.farClientAsk, priceDecimals));
            s.append(")");
        }

        if (price.getProduct().equals(Product.OUTRIGHT) ||
            price.getProduct().equals(Product.SWAP))
        {
            // Only the bid points decide whether the near points pair is shown; when the bid
            // rounds to zero at the price decimals the ask is hidden along with it.
            if (Utilities.compare(this.nearClientPointsBid, 0.0, priceDecimals) != 0)
            {
                s.append(" (near pts ");
                s.append(Format.formatDouble(this.nearClientPointsBid, priceDecimals));
                s.append("/");
                s.append(Format.formatDouble(this.nearClientPointsAsk, priceDecimals));
                s.append(")");
            }
        }

        // Far points appear only for SWAP and, like the near points, only when the far bid is
        // nonzero at the price decimals.
        if (price.getProduct().equals(Product.SWAP))
        {
            if (Utilities.compare(this.farClientPointsBid, 0.0, priceDecimals) != 0)
            {
                s.append(" (far pts ");
                s.append(Format.formatDouble(this.farClientPointsBid, priceDecimals));
                s.append("/");
                s.append(Format.formatDouble(this.farClientPointsAsk, priceDecimals));
                s.append(")");
            }
        }

        // Spot client rates close the product-dependent part for OUTRIGHT and SWAP; any other
        // product shows only the amount, the near rates and the flags.
        if (price.getProduct().equals(Product.OUTRIGHT) ||
            price.getProduct().equals(Product.SWAP))
        {
            s.append(" (spot ");
            s.append(Format.formatDouble(this.spotClientBid, spotIntermediateDecimals));
            s.append("/");
            s.append(Format.formatDouble(this.spotClientAsk, spotIntermediateDecimals));
            s.append(")");
        }

        // The tradable flags come last as bid/ask, + for tradable and - for not, giving for
        // example +/- when only the bid side is tradable.
        s.append(" ");
        s.append(this.bidTradable ? "+" : "-");
        s.append("/");
        s.append(this.askTradable ? "+" : "-");

        return s.toString();
    }

    /**
     * Determines if another rung is equivalent to this rung.
     *
     * @param rung the other rung to be compared to this
     * @param price price specifying number of decimals that should be respected in comparison.
     * @return true if the compared attributes are equal or neither rung is tradable, otherwise false.
     */
    public boolean isEqualTo(FixRung rung, FixPrice price)
    {
        // The flags are compared first and exactly, so rungs that differ in which sides are
        // tradable are never equal, whatever their prices.
        if (this.bidTradable != rung.bidTradable)
        {
            return false;
        }
        if (this.askTradable != rung.askTradable)
        {
            return false;
        }

        // When not tradable no need to compare any prices
        if (!this.bidTradable && !rung.askTradable && !this.askTradable && !rung.askTradable)
        {
            // Both flag checks above have passed, so the two rungs share the same flags, and
            // reaching this line means neither side is tradable on either rung; prices, even NaN
            // ones, are then not examined.
            return true;
        }

        // Each check uses Utilities.compare, with amounts at the amount decimals and rates at the
        // price decimals, and the first difference returns false. Spot client rates and all points
        // are not part of the comparison.
        if (Utilities.compare(this.nearAmount, rung.nearAmount, price.getAmountDecimals()) != 0)
        {
            return false;
        }
        if (Utilities.compare(this.nearClientBid, rung.nearClientBid, price.getPriceDecimals()) != 0)
        {
            return false;
        }
        if (Utilities.compare(this.nearClientAsk, rung.nearClientAsk, price.getPriceDecimals()) != 0)
        {
            return false;
        }
        // Trader spot and near rates are compared as well, so a change in trader prices alone
        // makes two rungs differ even when the client prices match.
        if (Utilities.compare(this.spotTraderBid, rung.spotTraderBid, price.getPriceDecimals()) != 0)
        {
            return false;
        }
        if (Utilities.compare(this.spotTraderAsk, rung.spotTraderAsk, price.getPriceDecimals()) != 0)
        {
            return false;
        }
        if (Utilities.compare(this.nearTraderBid, rung.nearTraderBid, price.getPriceDecimals()) != 0)
        {
            return false;
        }
        if (Utilities.compare(this.nearTraderAsk, rung.nearTraderAsk, price.getPriceDecimals()) != 0)
        {
            return false;
        }
        // Only this rung's far amount decides whether the far fields are compared; the other
        // rung's far amount is not consulted before the comparison.
        if (isFarAmountSpecified())
        {
            if (Utilities.compare(this.farAmount, rung.farAmount, price.getAmountDecimals()) != 0)
            {
                return false;
            }
            if (Utilities.compare(this.farClientBid, rung.farClientBid, price.getPriceDecimals()) != 0)
            {
                return false;
            }
            if (Utilities.compare(this.farClientAsk, rung.farClientAsk, price.getPriceDecimals()) != 0)
            {
                return false;
            }
            if (Utilities.compare(this.farTraderAsk, rung.farTraderAsk, price.getPriceDecimals()) != 0)
            {
                return false;
            }
            if (Utilities.compare(this.farTraderBid, rung.farTraderBid, price.getPriceDecimals()) != 0)
            {
                return false;
            }
        }
        // Every compared amount and rate matched within its decimal count.
        return true;
    }

    /**
     * Sends BID to the bid setter and any other side to the ask setter. As in every side-based
     * accessor here, a null side throws NullPointerException from side.equals, and the setter
     * rejects a NaN rate.
     */
    public void setSpotClientRate(double rate, MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            setSpotClientBid(rate);
        }
        else
        {
            setSpotClientAsk(rate);
        }
    }

    /**
     * Reads through the checked getter, so a side that was never set throws
     * IllegalArgumentException.
     */
    public double getSpotClientRate(MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            return getSpotClientBid();
        }
        else
        {
            return getSpotClientAsk();
        }
    }

    public void setNearClientRate(double rate, MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            setNearClientBid(rate);
        }
        else
        {
            setNearClientAsk(rate);
        }
    }

    public double getNearClientRate(MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            return getNearClientBid();
        }
        else
        {
            return getNearClientAsk();
        }
    }

    public void setFarClientRate(double rate, MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            setFarClientBid(rate);
        }
        else
        {
            setFarClientAsk(rate);
        }
    }

    public double getFarClientRate(MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            return getFarClientBid();
        }
        else
        {
            return getFarClientAsk();
        }
    }

    /**
     * Trader rates use the same BID-or-else-ask routing as the client rates above, with the same
     * NaN checks.
     */
    public void setSpotTraderRate(double rate, MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            setSpotTraderBid(rate);
        }
        else
        {
            setSpotTraderAsk(rate);
        }
    }

    public double getSpotTraderRate(MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            return getSpotTraderBid();
        }
        else
        {
            return getSpotTraderAsk();
        }
    }

    public void setNearTraderRate(double rate, MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            setNearTraderBid(rate);
        }
        else
        {
            setNearTraderAsk(rate);
        }
    }

    public double getNearTraderRate(MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            return getNearTraderBid();
        }
        else
        {
            return getNearTraderAsk();
        }
    }

    public void setFarTraderRate(double rate, MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            setFarTraderBid(rate);
        }
        else
        {
            setFarTraderAsk(rate);
        }
    }

    public double getFarTraderRate(MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            return getFarTraderBid();
        }
        else
        {
            return getFarTraderAsk();
        }
    }

    /**
     * The flags need no NaN check; a side that was never set reads as false.
     */
    public void setTradable(boolean tradable, MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            setBidTradable(tradable);
        }
        else
        {
            setAskTradable(tradable);
        }
    }

    public boolean isTradable(MarketSide side)
    {
        if (side.equals(MarketSide.BID))
        {
            return isBidTradable();
        }
        else
        {
            return isAskTradable();
        }
    }

    // GETTERS AND SETTERS

    public double getNearAmount()
    {
        // Throws rather than returning NaN, so callers must set the field before reading it; every
        // double getter below follows the same rule.
        if (Double.isNaN(this.nearAmount))
        {
            throw new IllegalArgumentException("this.nearAmount should not be NaN");
        }
        return this.nearAmount;
    }

    public void setNearAmount(double nearAmount)
    {
        // Rejecting NaN keeps NaN meaning only "never set"; no other code writes these fields, so
        // a value can be replaced but never unset.
        if (Double.isNaN(nearAmount))
        {
            throw new IllegalArgumentException("nearAmount should not be NaN");
        }
        this.nearAmount = nearAmount;
    }

    /**
     * The only way to test the far amount without an exception, since getFarAmount throws while it
     * is unset.
     */
    public boolean isFarAmountSpecified()
    {
        return !Double.isNaN(this.farAmount);
    }

    public double getFarAmount()
    {
        if (Double.isNaN(this.farAmount))
        {
            throw new IllegalArgumentException("this.farAmount should not be NaN");
        }
        return this.farAmount;
    }

    /**
     * Any non-NaN value, including zero, marks the rung as having a far leg from then on, which
     * changes what format prints and what isEqualTo compares.
     */
    public void setFarAmount(double farAmount)
    {
        if (Double.isNaN(farAmount))
        {
            throw new IllegalArgumentException("farAmount should not be NaN");
        }
        this.farAmount = farAmount;
    }

    public double getSpotClientBid()
    {
        if (Double.isNaN(this.spotClientBid))
        {
            throw new IllegalArgumentException("this.spotClientBid should not be NaN");
        }
        return this.spotClientBid;
    }

    public void setSpotClientBid(double spotClientBid)
    {
        if (Double.isNaN(spotClientBid))
        {
            throw new IllegalArgumentException("spotClientBid should not be NaN");
        }
        this.spotClientBid = spotClientBid;
    }

    public double getSpotClientAsk()
    {
        if (Double.isNaN(this.spotClientAsk))
        {
            throw new IllegalArgumentException("this.spotClientAsk should not be NaN");
        }
        return this.spotClientAsk;
    }

    public void setSpotClientAsk(double spotClientAsk)
    {
        if (Double.isNaN(spotClientAsk))
        {
            throw new IllegalArgumentException("spotClientAsk should not be NaN");
        }
        this.spotClientAsk = spotClientAsk;
    }

    public double getNearClientBid()
    {
        if (Double.isNaN(this.nearClientBid))
        {
            throw new IllegalArgumentException("this.nearClientBid should not be NaN");
        }
        return this.nearClientBid;
    }

    public void setNearClientBid(double nearClientBid)
    {
        if (Double.isNaN(nearClientBid))
        {
            throw new IllegalArgumentException("nearClientBid should not be NaN");
        }
        this.nearClientBid = nearClientBid;
    }

    public double getNearClientAsk()
    {
        if (Double.isNaN(this.nearClientAsk))
        {
            throw new IllegalArgumentException("this.nearClientAsk should not be NaN");
        }
        return this.nearClientAsk;
    }

    public void setNearClientAsk(double nearClientAsk)
    {
        if (Double.isNaN(nearClientAsk))
        {
            throw new IllegalArgumentException("nearClientAsk should not be NaN");
        }
        this.nearClientAsk = nearClientAsk;
    }

    public double getFarClientBid()
    {
        if (Double.isNaN(this.farClientBid))
        {
            throw new IllegalArgumentException("this.farClientBid should not be NaN");
        }
        return this.farClientBid;
    }

    public void setFarClientBid(double farClientBid)
    {
        if (Double.isNaN(farClientBid))
        {
            throw new IllegalArgumentException("farClientBid should not be NaN");
        }
        this.farClientBid = farClientBid;
    }

    public double getFarClientAsk()
    {
        if (Double.isNaN(this.farClientAsk))
        {
            throw new IllegalArgumentException("this.farClientAsk should not be NaN");
        }
        return this.farClientAsk;
    }

    public void setFarClientAsk(double farClientAsk)
    {
        if (Double.isNaN(farClientAsk))
        {
            throw new IllegalArgumentException("farClientAsk should not be NaN");
        }
        this.farClientAsk = farClientAsk;
    }

    public double getSpotTraderBid()
    {
        if (Double.isNaN(this.spotTraderBid))
        {
            throw new IllegalArgumentException("this.spotTraderBid should not be NaN");
        }
        return this.spotTraderBid;
    }

    public void setSpotTraderBid(double spotTraderBid)
    {
        if (Double.isNaN(spotTraderBid))
        {
            throw new IllegalArgumentException("spotTraderBid should not be NaN");
        }
        this.spotTraderBid = spotTraderBid;
    }

    public double getSpotTraderAsk()
    {
        if (Double.isNaN(this.spotTraderAsk))
        {
            throw new IllegalArgumentException("this.spotTraderAsk should not be NaN");
        }
        return this.spotTraderAsk;
    }

    public void setSpotTraderAsk(double spotTraderAsk)
    {
        if (Double.isNaN(spotTraderAsk))
        {
            throw new IllegalArgumentException("spotTraderAsk should not be NaN");
        }
        this.spotTraderAsk = spotTraderAsk;
    }

    public double getNearTraderBid()
    {
        if (Double.isNaN(this.nearTraderBid))
        {
            throw new IllegalArgumentException("this.nearTraderBid should not be NaN");
        }
        return this.nearTraderBid;
    }

    public void setNearTraderBid(double nearTraderBid)
    {
        if (Double.isNaN(nearTraderBid))
        {
            throw new IllegalArgumentException("nearTraderBid should not be NaN");
        }
        this.nearTraderBid = nearTraderBid;
    }

    public double getNearTraderAsk()
    {
        if (Double.isNaN(this.nearTraderAsk))
        {
            throw new IllegalArgumentException("this.nearTraderAsk should not be NaN");
        }
        return this.nearTraderAsk;
    }

    public void setNearTraderAsk(double nearTraderAsk)
    {
        if (Double.isNaN(nearTraderAsk))
        {
            throw new IllegalArgumentException("nearTraderAsk should not be NaN");
        }
        this.nearTraderAsk = nearTraderAsk;
    }

    public double getFarTraderBid()
    {
        if (Double.isNaN(this.farTraderBid))
        {
            throw new IllegalArgumentException("this.farTraderBid should not be NaN");
        }
        return this.farTraderBid;
    }

    public void setFarTraderBid(double farTraderBid)
    {
        if (Double.isNaN(farTraderBid))
        {
            throw new IllegalArgumentException("farTraderBid should not be NaN");
        }
        this.farTraderBid = farTraderBid;
    }

    public double getFarTraderAsk()
    {
        if (Double.isNaN(this.farTraderAsk))
        {
            throw new IllegalArgumentException("this.farTraderAsk should not be NaN");
        }
        return this.farTraderAsk;
    }

    public void setFarTraderAsk(double farTraderAsk)
    {
        if (Double.isNaN(farTraderAsk))
        {
            throw new IllegalArgumentException("farTraderAsk should not be NaN");
        }
        this.farTraderAsk = farTraderAsk;
    }

    public boolean isBidTradable()
    {
        return this.bidTradable;
    }

    public void setBidTradable(boolean bidTradable)
    {
        this.bidTradable = bidTradable;
    }

    public boolean isAskTradable()
    {
        return this.askTradable;
    }

    public void setAskTradable(boolean askTradable)
    {
        this.askTradable = askTradable;
    }

    /**
     * Unlike format and toString, which read the field directly, this getter throws when the
     * points were never set.
     */
    public double getNearClientPointsBid()
    {
        if (Double.isNaN(this.nearClientPointsBid))
        {
            throw new IllegalArgumentException("this.nearClientPointsBid should not be NaN");
        }
        return this.nearClientPointsBid;
    }

    public void setNearClientPointsBid(double nearClientPointsBid)
    {
        if (Double.isNaN(nearClientPointsBid))
        {
            throw new IllegalArgumentException("nearClientPointsBid should not be NaN");
        }
        this.nearClientPointsBid = nearClientPointsBid;
    }

    public double getNearClientPointsAsk()
    {
        if (Double.isNaN(this.nearClientPointsAsk))
        {
            throw new IllegalArgumentException("this.nearClientPointsAsk should not be NaN");
        }
        return this.nearClientPointsAsk;
    }

    public void setNearClientPointsAsk(double nearClientPointsAsk)
    {
        if (Double.isNaN(nearClientPointsAsk))
        {
            throw new IllegalArgumentException("nearClientPointsAsk should not be NaN");
        }
        this.nearClientPointsAsk = nearClientPointsAsk;
    }

    public double getFarClientPointsBid()
    {
        if (Double.isNaN(this.farClientPointsBid))
        {
            throw new IllegalArgumentException("this.farClientPointsBid should not be NaN");
        }
        return this.farClientPointsBid;
    }

    public void setFarClientPointsBid(double farClientPointsBid)
    {
        if (Double.isNaN(farClientPointsBid))
        {
            throw new IllegalArgumentException("farClientPointsBid should not be NaN");
        }
        this.farClientPointsBid = farClientPointsBid;
    }

    public double getFarClientPointsAsk()
    {
        if (Double.isNaN(this.farClientPointsAsk))
        {
            throw new IllegalArgumentException("this.farClientPointsAsk should not be NaN");
        }
        return this.farClientPointsAsk;
    }

    public void setFarClientPointsAsk(double farClientPointsAsk)
    {
        if (Double.isNaN(farClientPointsAsk))
        {
            throw new IllegalArgumentException("farClientPointsAsk should not be NaN");
        }
        this.farClientPointsAsk = farClientPointsAsk;
    }

    public double getSwapPointsBid()
    {
        if (Double.isNaN(this.swapPointsBid))
        {
            throw new IllegalArgumentException("this.swapPointsBid should not be NaN");
        }
        return this.swapPointsBid;
    }

    public void setSwapPointsBid(double swapPointsBid)
    {
        if (Double.isNaN(swapPointsBid))
        {
            throw new IllegalArgumentException("swapPointsBid should not be NaN");
        }
        this.swapPointsBid = swapPointsBid;
    }

    public double getSwapPointsAsk()
    {
        if (Double.isNaN(this.swapPointsAsk))
        {
            throw new IllegalArgumentException("this.swapPointsAsk should not be NaN");
        }
        return this.swapPointsAsk;
    }

    public void setSwapPointsAsk(double swapPointsAsk)
    {
        if (Double.isNaN(swapPointsAsk))
        {
            throw new IllegalArgumentException("swapPointsAsk should not be NaN");
        }
        this.swapPointsAsk = swapPointsAsk;
    }

    /**
     * Same BID-or-else-ask routing as the other side accessors, written as a conditional; throws
     * if the chosen side's swap points were never set.
     */
    public double getSwapPoints(MarketSide side)
    {
        return side.equals(MarketSide.BID) ? getSwapPointsBid() : getSwapPointsAsk();
    }
}
