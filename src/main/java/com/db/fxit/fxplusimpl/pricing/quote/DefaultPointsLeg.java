/*
 * Keeps a quote leg priced as forward points, adding bid and ask point values to the leg data of
 * DefaultQuoteLeg, which owns the tradable flags, limits and base stream fields. When the maturity
 * date lies before spot, the adjusted getters and tradability methods swap bid and ask and negate
 * the points, so callers can read both cases the same way. Formatting and serialization run the
 * superclass step first and then add the two point values.
 */
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DefaultPointsLeg extends DefaultQuoteLeg implements PointsLeg
{
   private static final long serialVersionUID = 1L;
   private double            bidPoints;
   private double            askPoints;

   /**
    * One reusable buffer per thread, cleared on each toString call; the returned String is a
    * separate copy, so later reuse of the buffer does not change it.
    */
   private static ThreadLocal localStringBuffer = new ThreadLocal()
                                                {
                                                   protected synchronized Object initialValue() 
                                                   {
                                                      return new StringBuffer(200); 
                                                   }
                                                };

   public DefaultPointsLeg(PointsLeg leg)
   {
     this( leg.getMaturityDate(), leg.getTenorId(), leg.getLeftRight(), leg.getAmount(), leg.getMinLimit(),
          leg.getMaxLimit(), leg.isBidTradable(), leg.isAskTradable(), leg.getBidPoints(), leg.getAskPoints(), leg.getRoutingInfo(), 
          leg.isPriceIntervention() );
      // Only this copy path carries over saveRoutingInfo; the PriceLeg-based constructor leaves it
      // at its default of true.
      setSaveRoutingInfo( leg.getSaveRoutingInfo() );
   }
   /**
    * @param leg
    */
   public DefaultPointsLeg(PriceLeg leg, double bidPoints, double askPoints)
   {
      this( leg.getMaturityDate(), leg.getTenorId(), leg.getLeftRight(), leg.getAmount(), leg.getMinLimit(),
          leg.getMaxLimit(), leg.isBidTradable(), leg.isAskTradable(), bidPoints, askPoints, leg.getRoutingInfo(), 
          leg.isPriceIntervention() );
   }
   /**
    * @param mdate
    * @param tenorId
    * @param leftRight
    * @param amount
    * @param minLimit
    * @param maxLimit
    * @param bidTradable
    * @param askTradable
    * @param bidPoints
    * @param askPoints
    * @param routingInfo
    * @param priceIntervention
    */
   public DefaultPointsLeg( MaturityDate mdate, String tenorId, char leftRight, double amount, double minLimit, 
			      double maxLimit, boolean bidTradable, boolean askTradable, double bidPoints, double askPoints,
			      String routingInfo, boolean priceIntervention ) 
   {
      super( mdate, tenorId, leftRight, amount, minLimit, maxLimit, bidTradable, askTradable, routingInfo, 
	     priceIntervention );
      this.bidPoints = bidPoints;
      this.askPoints = askPoints;
   }

   public double getBidPoints()
   {
      return bidPoints;
   }

   public double getAskPoints()
   {
      return askPoints;
   }

   public boolean isBeforeSpotAdjustedBidPointsTradable()
   {
      // Before spot the adjusted bid comes from the raw ask, so its tradability is the ask flag;
      // the setters below clear sides by the same mapping.
      return isBeforeSpot() ? isAskTradable() : isBidTradable();
   }

   public boolean isBeforeSpotAdjustedAskPointsTradable()
   {
      return isBeforeSpot() ? isBidTradable() : isAskTradable();
   }

   public void setBeforeSpotAdjustedBidPointsNonTradable()
   {
      if( isBeforeSpot() )
	 setAskNonTradable();
      else
	 setBidNonTradable();
   }

   public void setBeforeSpotAdjustedAskPointsNonTradable()
   {
      if( isBeforeSpot() )
	 setBidNonTradable();
      else
	 setAskNonTradable();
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
      // Only sides with a non-NaN point value are re-enabled, and the base setters do nothing
      // while price intervention is on.
      if( !Double.isNaN( getBidPoints() ) )
         setBidTradable();
      if( !Double.isNaN( getAskPoints() ) )
         setAskTradable();
   }

   public double getBeforeSpotAdjustedBidPoints()
   {
      // Example: raw bid 2.5 and ask 3.0 before spot give adjusted bid -3.0 and adjusted ask -2.5,
      // so the adjusted bid stays at or below the adjusted ask; after spot the raw values are
      // returned.
      return isBeforeSpot() ? -askPoints : bidPoints;
   }

   public double getBeforeSpotAdjustedAskPoints()
   {
      return isBeforeSpot() ? -bidPoints : askPoints;
   }

   public boolean isBeforeSpot()
   {
      // Dereferences the maturity date, so every adjusted getter and tradability method needs one
      // set.
      return getMaturityDate().isBeforeSpot();
   }

   public void setPoints( double bidPoints, double askPoints )
   {
      // Tradable flags are left unchanged; call setTradable or the non-tradable setters if they
      // must follow the new points.
      this.bidPoints  = bidPoints;
      this.askPoints = askPoints;
   }

   public String toString()
   {
      StringBuffer sb = (StringBuffer) localStringBuffer.get();
      sb.delete( 0, sb.length() );
      return format(sb).toString();
   }

   public StringBuffer format(StringBuffer sb)
   {
      super.format(sb);
      // The base output ends with a | separator, so the full text reads ...|bid|ask, each value
      // passed through Utilities.roundHalfUp with 6.
      sb.append( Utilities.roundHalfUp( getBidPoints(), 6 ) ).append( "|" );
      sb.append( Utilities.roundHalfUp( getAskPoints(), 6 ) );
      return sb;
   }

   public String debugToString()
   {
      StringBuffer sb = new StringBuffer("[DefaultPointsLeg(bidPoints=");
      sb.append( getBidPoints() );
      sb.append( ", askPoints=" );
      sb.append( getAskPoints() );
      sb.append( ") extends ");
      sb.append( super.debugToString() );
      sb.append( "]" );
      return sb.toString();
   }

   /**
    * Constructor for externalizable creation.
    */
   protected DefaultPointsLeg() {}

   public void readExternal(DataInput in) throws IOException, ClassNotFoundException
   {
      super.readExternal(in);
      // Must mirror writeExternal: base fields, then bid, then ask.
      bidPoints   = in.readDouble();
      askPoints   = in.readDouble();
   }

   public void writeExternal(DataOutput out) throws IOException 
   {
      super.writeExternal(out);
      out.writeDouble(bidPoints);
      out.writeDouble(askPoints);
   }

}
