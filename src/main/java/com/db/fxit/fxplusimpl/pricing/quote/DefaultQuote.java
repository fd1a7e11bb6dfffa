/*
 * Base for quotes that carry an id and reach currency-pair and stream details through an attached
 * QuoteSet. Only the id is serialized, so the QuoteSet must be attached with setQuoteSet after
 * construction or after readExternal, before any of the delegating getters run, or they throw
 * NullPointerException.
 */
package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.Quote;
import com.db.fxplus.pricing.quote.QuoteLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.DataExternalizableUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class DefaultQuote implements Quote
{
   private static final long serialVersionUID = 1L;
   private String            id;
   private QuoteSet          quoteSet;            // not written by writeExternal

   /**
    * Constructor.
    */
   public DefaultQuote( Quote sq )
   {
      // Copies only the id; the QuoteSet of the source quote is not carried over.
      this( sq.getId() );
   }
   /**
    * Constructor.
    * 
    * @param id
    */
   public DefaultQuote( String id )
   {
      this.id    = id;
   }

   public String getId()
   {
      return id;
   }

   public String getCcyPair()
   {
      return quoteSet.getCcyPair();
   }

   public CcyPairData getCcyPairData()
   {
      return quoteSet.getCcyPairData();
   }

   public boolean isDefaultStream()
   {
      return quoteSet.isDefaultStream();
   }

   public boolean isRFS()
   {
      return quoteSet.isRFS();
   }

   public String toString()
   {
      return id;
   }

   /**
    * Appends the text null for a missing leg so callers can format optional legs without their own
    * checks.
    */
   protected static StringBuffer format( StringBuffer sb, QuoteLeg leg )
   {
      if( leg == null )
	 sb.append( "null" );
      else
	 leg.format(sb);
      return sb;
   }

   public String debugToString()
   {
      return new String( new StringBuffer("[DefaultQuote(id=").append(id).append(")]" ) );
   }

   /**
    * @return Returns the quoteSet.
    */
   public QuoteSet getQuoteSet()
   {
      return quoteSet;
   }
   /**
    * Set the quote set.
    * 
    * @param quoteSet The quoteSet to set.
    */
   protected void setQuoteSet( QuoteSet quoteSet )
   {
      this.quoteSet = quoteSet;
   }
   /**
    * Constructor for externalizable creation.
    */
   protected DefaultQuote() {}

   public void readExternal(DataInput in) throws IOException, ClassNotFoundException
   {
      // The QuoteSet is left as it was, which for an object made by the no-argument constructor is
      // null.
      id = DataExternalizableUtil.readString(in);
   }

   public void writeExternal(DataOutput out) throws IOException 
   {
      DataExternalizableUtil.writeString(out,id);
   }

}
