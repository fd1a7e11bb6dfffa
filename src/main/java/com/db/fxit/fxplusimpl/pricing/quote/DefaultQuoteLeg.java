/*
 * Holds the fields common to every quote leg: maturity, tenor, side character, an amount or a
 * min/max limit pair, per-side tradable flags, routing text and a price-intervention switch.
 * Construction requires an amount or both limits, and price intervention blocks any later attempt
 * to make a side tradable again. Subclasses add their prices by extending format and the
 * DataInput/DataOutput read and write methods, calling these first so the base fields lead both
 * the text and the byte stream; the ObjectInput/ObjectOutput overloads forward to those.
 */
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.quote.QuoteLeg;
import com.db.tradingplus.common.comms.DataExternalizableUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A leg of a quote.
 */
public abstract class DefaultQuoteLeg implements QuoteLeg, Externalizable
{
   private static final long   serialVersionUID = 1L;
   private MaturityDate        maturityDate;
   private String              tenorId;
   private char                leftRight;
   private double              amount;            // amount associated with the price if there is one.
   private double              minLimit;          // min limit amount associated with the price if there is one price may
                                                   // be twoway at a min limit amount.
   private double              maxLimit;          // max limit amount associated with the price if there is one price may
                                                   // be twoway at a max limit amount.
   private boolean             bidTradable;
   private boolean             askTradable;
   private String              routingInfo;
   /**
    * Defaults to true, so legs built by the constructors or read from a stream write routing info
    * unless this is cleared.
    */
   private boolean             saveRoutingInfo      = true; // not written by writeExternal
   private boolean             priceIntervention;
   
   private static ThreadLocal localStringBuffer = new ThreadLocal()
                                                {
                                                   protected synchronized Object initialValue() 
                                                   {
                                                      return new StringBuffer(200); 
                                                   }
                                                };
   /**
    * Constructor.
    * 
    * @param maturityDate
    * @param tenorId
    * @param leftRight
    * @param amount
    * @param minLimit
    * @param maxLimit
    * @param bidTradable
    * @param askTradable
    * @param routingInfo
    * @param priceIntervention
    */
   public DefaultQuoteLeg( MaturityDate maturityDate, String tenorId, char leftRight, double amount, double minLimit, 
			      double maxLimit, boolean bidTradable, boolean askTradable, String routingInfo, 
			      boolean priceIntervention ) 
   {
      // Example: amount NaN, minLimit 1000000, maxLimit NaN throws; amount NaN with both limits
      // set passes, as does any non-NaN amount whatever the limits.
      if( Double.isNaN( amount ) && ( Double.isNaN( minLimit ) || Double.isNaN(maxLimit) ) )
	 throw new RuntimeException( new StringBuffer().append("assert failed: amount or minLimit/maxLimit have to be defined : ").
				      append("minLimit=").append(minLimit).append(" maxLimit=").append(maxLimit).toString() );
      this.maturityDate     = maturityDate;
      this.tenorId          = tenorId;
      this.leftRight        = leftRight;
      this.amount           = amount;
      this.minLimit         = minLimit;
      this.maxLimit         = maxLimit;
      this.bidTradable      = bidTradable;
      this.askTradable      = askTradable;
      // Drop a single trailing whitespace character from the routing info.
      if( routingInfo!=null && routingInfo.length()>0 && Character.isWhitespace( routingInfo.charAt( routingInfo.length()-1 ) ) )
         routingInfo = routingInfo.substring( 0, routingInfo.length()-1 );
      this.routingInfo      = routingInfo;
      this.priceIntervention = priceIntervention;
   }

   public MaturityDate getMaturityDate()
   {
      return maturityDate;
   }

   public String getTenorId()
   {
      return tenorId;
   }
   public void setTenorId( String tenorId )
   {
      this.tenorId = tenorId;
   }
   public char getLeftRight()
   {
      return leftRight;
   }

   public void setLeftRight( char c )
   {
      leftRight = c;
   }
   /**
    * @return Returns the amount.
    */
   public double getAmount()
   {
      return amount;
   }
   /**
    * @return Returns the minLimit.
    */
   public double getMinLimit()
   {
      return minLimit;
   }
   /**
    * @return Returns the maxLimit.
    */
   public double getMaxLimit()
   {
      return maxLimit;
   }

   public double getMaxTradableLimit()
   {
      // Falls back to the limits only when no amount is set. Example: amount NaN with limits 1m
      // and 5m gives 5m here and 1m from getMinTradableLimit; amount 2m gives 2m from both.
      return Double.isNaN( amount ) ? maxLimit : amount;
   }
   public double getMinTradableLimit()
   {
      return Double.isNaN( amount ) ? minLimit : amount;
   }
  public boolean isBidTradable()
   {
      return bidTradable;
   }

   public boolean isAskTradable()
   {
      return askTradable;
   }

   public void setBidNonTradable()
   {
      bidTradable = false;
   }

   public void setAskNonTradable()
   {
      askTradable = false;
   }

   public void setBidTradable()
   {
      // Does nothing while price intervention is on, so an intervened side cannot be re-enabled;
      // the non-tradable setters always apply.
      if( !priceIntervention )
	 bidTradable = true;
   }

   public void setAskTradable()
   {
      if( !priceIntervention )
	 askTradable = true;
   }

   public String getRoutingInfo()
   {
      return routingInfo;
   }

   public boolean getSaveRoutingInfo()
   {
      return saveRoutingInfo;
   }
   
   public void setRoutingInfo( String routingInfo )
   {
      // Unlike the constructor, stores the value as given without dropping a trailing whitespace
      // character.
      this.routingInfo = routingInfo;
   }
   
   public void setSaveRoutingInfo( boolean save )
   {
      saveRoutingInfo = save;
   }
   public void  setPriceIntervention( boolean pi )
   {
      priceIntervention = pi;
   }
   public boolean isPriceIntervention()
   {
      return priceIntervention;
   }

   public String debugToString()
   {
      StringBuffer sb = new StringBuffer("[DefaultQuoteLeg(mdate=");
      sb.append( getMaturityDate() );
      sb.append( ", tenorId=" );
      sb.append( getTenorId() );
      sb.append( ", leftRight=" );
      sb.append( getLeftRight() );
      sb.append( ", amount=" );
      sb.append( getAmount() );
      sb.append( ", minLimit=" );
      sb.append( getMinLimit() );
      sb.append( ", maxLimit=" );
      sb.append( getMaxLimit() );
      sb.append( ", bidTradable=");
      sb.append( isBidTradable() );
      sb.append( ", askTradable=");
      sb.append( isAskTradable() );
      sb.append( ", routingInfo=");
      sb.append( getRoutingInfo() );
      sb.append( ", priceIntervention=");
      sb.append( isPriceIntervention() );
      sb.append( ")]");
      return sb.toString();
   }

   public String toString()
   {
      StringBuffer sb = (StringBuffer) localStringBuffer.get();
      sb.delete( 0, sb.length() );
      return format( sb ).toString();
   }

   public StringBuffer format(StringBuffer sb)
   {
      // Writes the compact maturity (skipped when absent), tenor, side, amount, min and max limit,
      // then both tradable flags as + or - together, each part ending in |, then PI| when
      // intervention is on. Example: no maturity, tenor T, side L, amount 5000000, limits NaN,
      // both sides tradable gives T|L|5m|NaN|NaN|++|.
      if( getMaturityDate() != null )
	 sb.append( getMaturityDate().formatCompact() ).append( "|" );
      sb.append( tenorId ).append( "|" );
      sb.append( getLeftRight() ).append( "|" );
      sb.append( toMils( getAmount() ) ).append( "|" );
      sb.append( toMils( getMinLimit() ) ).append( "|" );
      sb.append( toMils( getMaxLimit() ) ).append( "|" );
      sb.append( isBidTradable() ? "+" : "-" );
      sb.append( isAskTradable() ? "+" : "-" ).append( "|" );
      if( isPriceIntervention() )
	 sb.append( "PI|" );
      return sb;
   }

   private static String toMils( double d )
   {
      // Shortens exact millions that String.valueOf writes in plain form: 5000000.0 becomes 5m.
      // Values such as 1500000.0, NaN, or 1.0E7 (which String.valueOf writes in exponent form)
      // come back unchanged.
      String str = String.valueOf( d );
      if( str.endsWith( "000000.0" ) )
	 str = new StringBuffer().append( str.substring( 0, str.length() - 8 ) ).append( "m" ).toString();
      return str;
   }

   /**
    * Constructor for externalizable creation.
    */
   protected DefaultQuoteLeg() {}

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      readExternal( (DataInput) in );
   }
   public void readExternal(DataInput in) throws IOException, ClassNotFoundException
   {
      // A fresh DefaultMaturityDate is created to read into, whatever type the leg held before.
      maturityDate = new DefaultMaturityDate();
      maturityDate.readExternal(in);
      leftRight = in.readChar();
      // The flag byte says which optional fields follow, using the mask bits below: 1 amount, 2
      // both limits, 4 tenor, 8 routing info. A missing amount or limit pair reads back as NaN.
      byte exists = in.readByte();
      if( (exists & 1) > 0 )
         amount = in.readDouble();
      else
         amount = Double.NaN;
      if( (exists & 2) > 0 )
      {
         minLimit = in.readDouble();
         maxLimit = in.readDouble();
      } else
      {
         minLimit = Double.NaN;
         maxLimit = Double.NaN;
      }
      // When bit 4 is clear tenorId is not assigned and keeps its current value, null on a freshly
      // made leg; routingInfo is handled the same way with bit 8.
      if( (exists & 4) > 0 )
         tenorId = in.readUTF();
      // These three booleans sit between the tenor and the routing info, matching the order in
      // writeExternal.
      bidTradable = in.readBoolean();
      askTradable = in.readBoolean();
      priceIntervention = in.readBoolean();
      if( (exists & 8) > 0 )
         routingInfo = DataExternalizableUtil.readString(in);
   }
   
   private static final int AMOUNT_MASK  = 1;
   private static final int LIMITS_MASK  = 2;
   private static final int TENOR_MASK   = 4;
   private static final int ROUTING_MASK = 8;

   public void writeExternal(ObjectOutput out) throws IOException 
   {
      writeExternal( (DataOutput) out );
   }

   public void writeExternal(DataOutput out) throws IOException 
   {
      maturityDate.writeExternal(out);
      out.writeChar(leftRight);
      // Example: amount NaN, limits 1m and 5m, tenor set and saveRoutingInfo true give 2|4|8 = 14,
      // so the stream holds both limits, the tenor and the routing info but no amount.
      byte exists = 0;
      if( !Double.isNaN( amount ) )
         exists |= AMOUNT_MASK;
      // Both limits are written when either is set, so a single NaN limit is stored as NaN and
      // read back the same.
      if( !Double.isNaN( minLimit ) || !Double.isNaN(maxLimit) ) 
         exists |= LIMITS_MASK;
      if( tenorId != null )
         exists |= TENOR_MASK;
      // With saveRoutingInfo false the routing text is left out of the stream and reads back as
      // null on a fresh leg.
      if( saveRoutingInfo )
         exists |= ROUTING_MASK;
      out.writeByte( exists );
      if( (exists&AMOUNT_MASK) > 0 )
         out.writeDouble( amount );
      if( (exists&LIMITS_MASK) > 0 )
      {
         out.writeDouble( minLimit );
         out.writeDouble( maxLimit );
      }
      if( (exists&TENOR_MASK) > 0 )
         out.writeUTF(tenorId);
      out.writeBoolean(bidTradable);
      out.writeBoolean(askTradable);
      out.writeBoolean(priceIntervention);
      if( (exists & ROUTING_MASK) > 0 )
         DataExternalizableUtil.writeString(out,routingInfo);
   }
   /**
    * These setters store values directly without the constructor's amount-or-limits check;
    * writeExternal sets its flag bits from whatever values are present at write time.
    */
   public void setMinLimit( double minLimit ) {
      this.minLimit = minLimit;
   }
   public void setMaxLimit( double maxLimit ) {
      this.maxLimit = maxLimit;
   }
   public void setAmount( double amount ) {
      this.amount = amount;
   }
   public void setMaturityDate( MaturityDate maturityDate ) {
      this.maturityDate = maturityDate;
   }
}
