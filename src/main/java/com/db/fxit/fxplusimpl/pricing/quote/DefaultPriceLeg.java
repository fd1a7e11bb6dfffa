/*
 * Holds one quote leg priced as outright bid and ask prices on top of the leg data in
 * DefaultQuoteLeg. Besides copying and content comparison it derives a mid price that falls back
 * to whichever side is present, and keeps a spread marker that lives only in memory. Formatting
 * and serialization run the superclass step first and then append bid and ask, so the two prices
 * always follow the base fields.
 */
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DefaultPriceLeg extends DefaultQuoteLeg implements PriceLeg
{
   private static final long serialVersionUID = 1L;
   private double            bidPrice;
   private double            askPrice;
   /**
    * Not part of writeExternal, so a leg read from a stream starts with false.
    */
   private transient boolean hasBeenSpreaded;
   /**
    * Construct a copy of the given PriceLeg.
    * 
    * @param leg
    */
   public DefaultPriceLeg(PriceLeg leg)
   {
     this( leg.getMaturityDate(), leg.getTenorId(), leg.getLeftRight(), leg.getAmount(), leg.getMinLimit(),
           leg.getMaxLimit(), leg.isBidTradable(), leg.isAskTradable(), leg.getBidPrice(), leg.getAskPrice(), 
           leg.getRoutingInfo(), leg.isPriceIntervention() );
      setSaveRoutingInfo( leg.getSaveRoutingInfo() );
   }

   /**
    * Copies the given leg but takes amount, limits and side from the arguments; the base
    * constructor check still applies, so an amount of NaN with either limit NaN throws.
    */
   public DefaultPriceLeg( PriceLeg leg, double amount, double minLimit, double maxLimit, char leftRight) 
   {
     this( leg.getMaturityDate(), leg.getTenorId(), leftRight, amount, minLimit,
           maxLimit, leg.isBidTradable(), leg.isAskTradable(), leg.getBidPrice(), leg.getAskPrice(), 
           leg.getRoutingInfo(), leg.isPriceIntervention() );
      setSaveRoutingInfo( leg.getSaveRoutingInfo() );
   }

   /**
    * Check the content is equal.
    */
   public boolean equalsPriceLeg( PriceLeg l2 )
   {
      PriceLeg l1 = this;
      if( l1 == l2 )
	 return true;
      // Compares maturity, tenor, side, amounts, flags, prices and routing field by field;
      // priceIntervention, saveRoutingInfo and the spread marker are not part of the comparison.
      return l1.getMaturityDate().equals( l2.getMaturityDate() ) &&
	 l1.getTenorId().equals( l2.getTenorId() ) &&
	 l1.getLeftRight() == l2.getLeftRight() &&
	 Utilities.equals( l1.getAmount(), l2.getAmount()) &&
	 Utilities.equals( l1.getMinLimit(), l2.getMinLimit() ) &&
	 Utilities.equals( l1.getMaxLimit(), l2.getMaxLimit() ) &&
	 l1.isBidTradable() == l2.isBidTradable() &&
	 l1.isAskTradable() == l2.isAskTradable() &&
	 Utilities.equals( l1.getBidPrice(), l2.getBidPrice() ) &&
	 Utilities.equals( l1.getAskPrice(), l2.getAskPrice() ) &&
	 l1.getRoutingInfo().equals( l2.getRoutingInfo() );
   }
   /**
    * Constructor.
    * @param mdate
    * @param tenorId
    * @param leftRight
    * @param amount
    * @param minLimit
    * @param maxLimit
    * @param bidTradable
    * @param askTradable
    * @param bidPrice
    * @param askPrice
    * @param routingInfo
    * @param priceIntervention
    */
   public DefaultPriceLeg( MaturityDate mdate, String tenorId, char leftRight, double amount, double minLimit, 
			      double maxLimit, boolean bidTradable, boolean askTradable,
			      double bidPrice, double askPrice, String routingInfo, boolean priceIntervention ) 
   {
      super( mdate, tenorId, leftRight, amount, minLimit, maxLimit, bidTradable, askTradable, routingInfo, 
	     priceIntervention );
      this.bidPrice = bidPrice;
      this.askPrice = askPrice;
   }

   public double getBidPrice()
   {
      return bidPrice;
   }

   public double getAskPrice()
   {
      return askPrice;
   }

   public double getMidPrice()
   {
      // Example: bid 1.1000 and ask 1.1004 give 1.1002; bid NaN and ask 1.1004 give 1.1004; both
      // NaN give NaN.
      if( Double.isNaN( bidPrice ) && Double.isNaN( askPrice ) )
	 return Double.NaN;
      if( Double.isNaN( bidPrice ) )
	 return askPrice;
      if( Double.isNaN( askPrice ) )
	 return bidPrice;
      return (bidPrice+askPrice)/2.0; 
   }
  /**
    * Set the pricing.
    * 
    * @param bidPrice
    * @param askPrice
    */
   public void setPrice( double bidPrice, double askPrice )
   {
      // Tradable flags are untouched here; setTradable re-enables a side only once its price is
      // not NaN.
      this.bidPrice  = bidPrice;
      this.askPrice = askPrice;
   }

   public void setBidNonTradable()
   {
      super.setBidNonTradable();
   }

   public void setAskNonTradable()
   {
      super.setAskNonTradable();
   }

   public void setTradable()
   {
      // Only sides with a non-NaN price are enabled, and the base setters ignore the request while
      // price intervention is on.
      if( !Double.isNaN( getBidPrice() ) )
         setBidTradable();
      if( !Double.isNaN( getAskPrice() ) )
         setAskTradable();
   }

   public String toString()
   {
      // Builds into a new buffer on each call instead of a per-thread one.
      return format( new StringBuffer(20) ).toString();
   }

   public StringBuffer format(StringBuffer sb)
   {
      super.format(sb);
      // The base output ends with a | separator, so the result reads ...|bid|ask.
      sb.append( Utilities.roundHalfUp( getBidPrice(), 6 ) ).append( "|" );
      sb.append( Utilities.roundHalfUp( getAskPrice(), 6 ) );
      return sb;
   }

   public String debugToString()
   {
      return new String( new StringBuffer("[PriceLeg(bidPrice=").append( getBidPrice() ).append(", askPrice= ").
          append(getAskPrice()).append(", spreaded=").append( hasBeenSpreaded() ).append( ") extends " ).append( 
             super.debugToString() ).append( "]" ) );
   }

   public boolean hasBeenSpreaded()
   {
      return hasBeenSpreaded;
   }

   /**
    * Setter sharing the getter's name; the flag lives only in memory.
    */
   public void  hasBeenSpreaded( boolean spreaded )
   {
      hasBeenSpreaded = spreaded;
   }

   /**
    * Constructor for externalizable creation.
    */
   protected DefaultPriceLeg() {}

   public void readExternal(DataInput in) throws IOException, ClassNotFoundException
   {
      super.readExternal(in);
      // Must mirror writeExternal: base fields, then bid, then ask.
      bidPrice = in.readDouble();
      askPrice = in.readDouble();     
   }

   public void writeExternal(DataOutput out) throws IOException 
   {
      super.writeExternal(out);
      out.writeDouble(bidPrice);
      out.writeDouble(askPrice);
      
   }

 }
