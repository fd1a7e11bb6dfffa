package com.db.fxit.fxplusimpl.coreserver;

import com.db.abfx.cash.common.domain.Price;
import com.db.fxplus.coreserver.quotecache.QuoteCacheEntry;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.pricing.quote.Quote;
import com.db.fxplus.pricing.quote.QuoteSet;

/**
 * There is a widespread need to be able to hold the relavent 
 * quotes that are used to price a trade.  This includes the 
 * quotesets and quotes, where one quoteset is in the bank ccy 
 * and one or more quotesets is in the client ccy.  This class 
 * provides a container for these objects.  The constructor sets 
 * these objects and the methods are provided to get them out again.
 */
public class QuoteHolder
{
    /**
     * The fields are package-private, so classes in this package can change them directly.
     */
    QuoteSet spotBaseQuoteSet;
    QuoteSet fwdBaseQuoteSet;
    Quote baseQuote;
    Quote unadjustedBaseQuote;
    QuoteSet spotClientQuoteSet;
    QuoteSet fwdClientQuoteSet;
    Quote clientQuote;
    QuoteCacheEntry spotQuoteCacheEntry;
    QuoteCacheEntry fwdQuoteCacheEntry;
    Quote latestQuote;
    private long lastQuoteTime = 0L;
    private Price latestPrice;
    /**
     * Not set by the constructor; it starts true and is changed only through isWithinTTL(boolean).
     */
    boolean withinTTL = true;
    
    /**
     * Null until setBookingException is called, so hasBookingException() is false for a new
     * holder.
     */
    BookingException bookingException = null;
    
    /**
     * Constructor sets parameters in the QuoteHolder; a new
     * QuoteHolder starts as valid (withinTTL == true).  The TTL
     * should still be checked with isWithinTTL() and even then
     * there is no guarantee against price jumping so 
     * responsibility for checking prices etc must lie with someone
     * else.
     * 
     * @param spotBaseQuoteSet QuoteSet
     * @param fwdBaseQuoteSet QuoteSet
     * @param baseQuote Quote
     * @param unadjustedBaseQuote Quote
     * @param spotClientQuoteSet QuoteSet
     * @param fwdClientQuoteSet QuoteSet
     * @param clientQuote Quote
     * @param spotQuoteCacheEntry QuoteCacheEntry
     * @param fwdQuoteCacheEntry QuoteCacheEntry
     * @param latestQuote Quote
     * @param latestQuoteTime long
     * @param latestPrice Price
     */
    public QuoteHolder(QuoteSet spotBaseQuoteSet,
                        QuoteSet fwdBaseQuoteSet,
                        Quote baseQuote,
                        Quote unadjustedBaseQuote,
                        QuoteSet spotClientQuoteSet,
                        QuoteSet fwdClientQuoteSet,
                        Quote clientQuote,
                        QuoteCacheEntry spotQuoteCacheEntry,
                        QuoteCacheEntry fwdQuoteCacheEntry,
                        Quote latestQuote,
                        long latestQuoteTime,
                        Price latestPrice)
    {
        this.spotBaseQuoteSet = spotBaseQuoteSet;
        this.fwdBaseQuoteSet = fwdBaseQuoteSet;
        this.baseQuote = baseQuote;
        this.unadjustedBaseQuote = unadjustedBaseQuote;
        this.spotClientQuoteSet = spotClientQuoteSet;
        this.fwdClientQuoteSet = fwdClientQuoteSet;
        this.clientQuote = clientQuote;
        this.spotQuoteCacheEntry = spotQuoteCacheEntry;
        this.fwdQuoteCacheEntry = fwdQuoteCacheEntry;
        this.latestQuote = latestQuote;
        this.lastQuoteTime = latestQuoteTime;
        this.latestPrice = latestPrice;
    }
    
    /**
     * Get the QuoteSet in the bank ccy.
     * @return a QuoteSet
     */
    public QuoteSet getSpotBaseQuoteSet()
    {
        return spotBaseQuoteSet;
    }
    
    /**
     * Get the QuoteSet in the bank ccy - this may be null if this 
     * method does not require a forward quote.
     * @return the bank QuoteSet
     */
    public QuoteSet getFwdBaseQuoteSet()
    {
        return fwdBaseQuoteSet;
    }
    
    /**
     * Get the Quote that can be used to trade in the bank ccy
     * @return the Quote
     */
    public Quote getBaseQuote()
    {
        return baseQuote;
    }
    
    /**
     * Get the Quote that was taken from the bank/rate server that 
     * has not had any adjustments (eg risk) applied.
     * @return the unadjusted Quote
     */
    public Quote getUnadjustedBaseQuote()
    {
        return unadjustedBaseQuote;
    }
    
    /**
     * Get the QuoteSet in the client ccy
     * @return the QuoteSet
     */
    public QuoteSet getSpotClientQuoteSet()
    {
        return spotClientQuoteSet;
    }
    
    /**
     * Get the QuoteSet in the client ccy
     * @return the QuoteSet
     */
    public QuoteSet getFwdClientQuoteSet()
    {
        return fwdClientQuoteSet;
    }

    /**
     * Get the Quote that can be used to trade in the client ccy
     * @return the Quote
     */
    public Quote getClientQuote()
    {
        return clientQuote;
    }
    
    /** 
     * Get the spot QuoteCacheEntry
     * @return the spot QuoteCacheEntry
     */
    public QuoteCacheEntry getSpotQuoteCacheEntry()
    {
        return spotQuoteCacheEntry;
    }
    
    /**
     * Get the forward QuoteCacheEntry
     * @return the forward QuoteCacheEntry
     */
    public QuoteCacheEntry getFwdQuoteCacheEntry()
    {
        return fwdQuoteCacheEntry;
    }
    
    /**
     * Gets the latest quote
     * 
     * @return the latest Quote
     */
    public Quote getLatestQuote() {
      return latestQuote;
    }
    
    /**
     * Gets the time that the latest quote was applied to this
     * QuoteHolder instance
    * @return the time of the latest quote
    */
    public long getLatestQuoteTime() {
      return this.lastQuoteTime;
    }
    
    /**
     * Gets the price given at construction; it may be null.
     */
    public Price getLatestPrice() {
      return latestPrice;
    }
    
    /**
     * Whether or not the prices are currently charging through the 
     * time-to-live (TTL).
     * @return whether or not we are within the TTL.
     */
    public boolean isWithinTTL()
    {
        return withinTTL;
    }
    
    /**
     * Tell the QuoteHolder whether the prices are charging through the TTL now
     */
    public void isWithinTTL(boolean withinTTL) 
    {
        this.withinTTL = withinTTL;
    }

    /**
     * Retrieve any booking exception stored in this QuoteHolder
     */
    public BookingException getBookingException()
    {
        return bookingException;
    }

    /**
     * Stores a booking exception as it may be needed later on in the booking
     * process.
     */
    public void setBookingException(BookingException bookingException)
    {
        this.bookingException = bookingException;
    }
    
    /**
     * determines whether a booking exception was stored in this QuoteHolder
     */
    public boolean hasBookingException()
    {
        return bookingException != null;
    }
    
}
