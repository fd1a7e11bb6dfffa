/*
 * Turns a raw base QuoteSet for a stream into the quote set that is sent out. processQuote looks
 * up the stream and its registered product-request set, builds a new DefaultQuoteSet, and fills
 * its spot, far and near forward legs and special swap far legs, either from the base set, by IMM
 * insertion or by interpolation between forward legs. It then applies pricer pair data, NDF dates,
 * ATLs, sales spreads, tradable overrides and mid points, may start an expiration timer, stamps
 * timings and fires the result through quoteHelper. A PricingException or EntityException that
 * escapes leg building empties the set with clear(), and a quote that reaches pricing with no
 * pricer added through addPricer is cleared too. Profiler timers wrap each section and are stopped
 * in finally blocks, so a timing is recorded even on an early return.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultSpotQuote;
import com.db.fxit.fxplusimpl.util.LocalNameFactory;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.Stream;
import com.db.fxplus.coreserver.UserStream;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.manager.StaticDataRepository;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.AutoTradableLimit;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.Pricer;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.TenorATLException;
import com.db.fxplus.pricing.TenorException;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.TenorNotFoundException;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.Quote;
import com.db.fxplus.pricing.quote.QuoteLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds one optional Pricer plus managers taken from the context. processQuote is the entry point
 * for customization; calculateFwdATL, getMaturityDateFromTenorOrMD and
 * getPointsLegForRequestMaturityDate are public helpers built on the same tenor manager.
 */
public class ServerQuoteCustomizer extends BaseServerQuoteCustomizer
{
  /**
   * Null until addPricer is called and again after removePricer. processQuote checks it before
   * pricing and clears the quote set when it is null; interpolateFwdQuote uses it to interpolate
   * points.
   */
  private Pricer pricer;
  /**
   * Context, tenor manager and static data repository are set once in the constructor and only
   * read afterwards.
   */
  private Context context;
  private TenorManager tenorManager;
  private StaticDataRepository staticDataManager;
  
  /**
   * Reads the tenor manager and static data repository from the context once here; later calls use
   * these stored references rather than asking the context again.
   */
  public ServerQuoteCustomizer(String name, Context context)
  {
    super(name, context);
    this.context = context;
    this.tenorManager = context.getTenorManager();
    this.staticDataManager = context.getStaticDataManager();
  }

  public String toString()
  {
    return "ServerQuoteCustomizer[pricer=" + pricer + "]";
  }

  /**
   * Quotes customized after this reach the pricing step with no pricer, so they are logged as
   * fatal and cleared.
   */
  public void removePricer()
  {
    pricer = null;
  }

  /**
   * Replaces any previous pricer; only one pricer is held at a time.
   */
  public void addPricer(Pricer pricer)
  {
    this.pricer = pricer;
  }
  
  /**
   * Builds a synthetic spot points leg for the pair: SPOT maturity and tenor, side 'L', NaN
   * amount, zero limits, both sides tradable, zero bid and ask points and no routing info. It is
   * handed to the productizer as the spot end when forward points are interpolated.
   */
  private PointsLeg createZeroSpotLeg(String ccyPair)
  {
    return new DefaultPointsLeg
      (
       tenorManager.getMaturityDate(ccyPair, "SPOT"),
       "SPOT",
       'L',
       Double.NaN, 
       0.0, 
       0.0, 
       true,
       true, 
       0.0, 
       0.0,
       null, 
       false
      );
  }
  
  /**
   * Selectors for insertExtraQuotes: TO_NEAR writes the IMM quotes into the base set's near
   * forwards and TO_FAR into its far forwards; any other value only logs a warning.
   */
  private static final int TO_NEAR = 0;
  private static final int TO_FAR = 1;
  
  /**
   * Creates a fwd quote from the the base quote set, spot of the form zero
   * and the fwd pr leg identified by the fwdPR argument 
   */
  private Quote interpolate(QuoteSet baseQuote, FwdPointsPR fwdPR)
    throws PricingException
  {
    // The timer is stopped in the finally block, so the interpolation time is recorded whether a
    // quote is returned or a PricingException escapes.
    Date t = Profiler.getInstance().startTimer();
    try
      {
        PointsLeg zeroSpot = createZeroSpotLeg(baseQuote.getCcyPair());
        PRLeg prLeg = fwdPR.getFwdPointsPRLeg();
        MaturityDate md = prLeg.getMaturityDate();
        String id = LocalNameFactory.createForwardQuoteId
          (null, prLeg.getMaturityDate());
        // tenorId stays null throughout, so both the spot-dated leg and the productizer request
        // carry no tenor; processQuote later copies the request's tenor onto legs that lack one.
        // The id above is also built from the maturity date alone.
        String tenorId = null;
        Quote quote = null;
        // A spot-dated request needs no interpolation, so the leg gets zero bid and ask points.
        // For RFS the request amount becomes the amount with NaN limits; otherwise the amount is
        // NaN and the limits run from 0 to the request amount.
        if (md.isSpot())
          {
            quote = new DefaultFwdQuote
              (
               id,
               new DefaultPointsLeg
               (
                md,
                tenorId,
                fwdPR.getLeftRight(),
                (baseQuote.isRFS() ? prLeg.getAmount() : Double.NaN), 
                (baseQuote.isRFS() ? Double.NaN : 0.0),
                (baseQuote.isRFS() ? Double.NaN : prLeg.getAmount()), 
                true,
                true, 
                0.0, 
                0.0,
                null,
                false
               )
              );
          }
        else
          {
            // Other maturities go to the productizer, with the zero spot leg as the near end, the
            // request's side and amount, and the base set's RFS flag.
            PointsLeg interpolated = productizer.
              getPointsLegForRequestMaturityDate
              (
               baseQuote,
               zeroSpot,
               tenorId,
               md,
               fwdPR.getLeftRight(),
               prLeg.getAmount(),
               false,
               baseQuote.isRFS()
              );
            quote = new DefaultFwdQuote(id, interpolated);
            if(log.isDebugEnabled())
            {
              log.debug("interpolate "+quote);
            }
          }
        return quote;
      }
    finally
      {
        Profiler.getInstance().stopTimer("Rates", "Interpolate fwd points", t);
      }
  }

  /**
   * True only for a non-null tenor id starting with IMM, such as IMM3. Null and other tenors give
   * false, and processQuote uses this to choose between IMM insertion and plain lookup.
   */
  private boolean insertedTenor(String tenorId)
  {
    return tenorId != null && tenorId.startsWith("IMM");
  }
  
  /**
   * Fills the base set with quotes for the four tenors IMM1 to IMM4 and returns the one that
   * matches the request's tenor. Each quote is taken from the base set by tenor when present, or
   * else interpolated by the productizer at the tenor's maturity. A failure on one tenor is logged
   * and that tenor is left out, so the array written back may hold fewer than four entries.
   * Callers hold the base set's lock because this method replaces its forward arrays.
   */
  private Quote insertExtraQuotes(QuoteSet baseQuote, FwdPointsPR fwdPR,
                                  int to_where)
  {
    // j is the number of IMM tenors built, and the vector is sized to it.
    int j = 4;
    FwdQuote prQuote = null;
    Vector imms = new Vector(j);
    PointsLeg zeroSpot = createZeroSpotLeg(baseQuote.getCcyPair());
    String tenorId = "";
    for (int i = 0; i < j; i++)
      {
        try
          {
            // i running from 0 to 3 yields IMM1, IMM2, IMM3 and IMM4 in that order.
            tenorId = new StringBuffer().append("IMM").
              append(i + 1).toString();
            PRLeg prLeg = fwdPR.getFwdPointsPRLeg();
            FwdQuote quote = baseQuote.getFwdByTenor(tenorId);
            if(quote == null) //might have been supplied in the rfs
              {
                // The IMM maturity comes from the tenor manager for the pair. A failure here or in
                // the productizer goes to the catch below and skips only this tenor.
                MaturityDate md = tenorManager.getMaturityDate
                  (baseQuote.getCcyPair(), tenorId);
                PointsLeg interpolated = productizer.
                  getPointsLegForRequestMaturityDate
                  (
                   baseQuote,
                   zeroSpot,
                   tenorId,
                   md,
                   fwdPR.getLeftRight(),
                   prLeg.getAmount(),
                   false,
                   baseQuote.isRFS()
                  );
                // Unlike interpolate(), this id is built from the tenor as well as the maturity.
                String id = LocalNameFactory.createForwardQuoteId
                  (tenorId, md);
                quote = new DefaultFwdQuote(id, interpolated);
              }
            imms.add(quote);
            // Callers only pass requests whose tenor starts with IMM, so this compares against a
            // non-null id; a request for IMM2 gets the second quote built. A request tenor outside
            // IMM1 to IMM4, such as IMM5, matches nothing and the method returns null.
            if(prLeg.getTenorId().equals(tenorId))
              {
                prQuote = quote;
              }
            if(log.isDebugEnabled())
            {
              log.debug("insertExtraQuotes "+tenorId+" "+quote);
            }
          }
        catch (Exception e)
          {
            // Both lines log at debug level only, so a missing IMM tenor makes no sound under
            // normal logging.
            log.debug("Error inserting IMM quotes tenorId "+tenorId
                             +" base "+baseQuote
                             +" pr "+fwdPR
                             +" to_where "+to_where);
            log.debug("Error in insertExtraQuotes", e);
          }
      }
    // The array follows IMM1 to IMM4 order, minus any tenors that were skipped.
    FwdQuote base_fwds[] = new FwdQuote[imms.size()];
    imms.toArray(base_fwds);
    // The flag true is passed unchanged to the base set's setter in both directions.
    switch (to_where)
      {
      case TO_NEAR:
        {
          baseQuote.setNearFwds(base_fwds, true);
          break;
        }
      case TO_FAR:
        {
          baseQuote.setFwds(base_fwds, true);
          break;
        }
      default:
        {
          log.warn("insertExtraQuotes to_where should be either TO_NEAR to TO_FAR");
        }
      }
    // Returned even when to_where is invalid; the base set is then left as it was, but any
    // matching quote is still handed back.
    return prQuote;
  }

  
  /**
   * Times the whole customization under "Customize quote" and delegates; the timer stops even if
   * customization throws.
   */
  public void processQuote(QuoteSet baseQuote, String streamId)
  {
    Date t = Profiler.getInstance().startTimer();
    try
      {
        processQuoteWithoutProfiler(baseQuote, streamId);
      }
    finally
      {
        Profiler.getInstance().stopTimer("Rates", "Customize quote", t);
      }
  }
  
  /**
   * Runs seven timed sections in a fixed order: null check, stream and type resolution, quote set
   * creation, termination handling, leg building and pricing, expiration timer, then timestamps
   * and publication. A null base quote returns before anything else. A stream termination other
   * than _UM_TERM returns after its termination event, without publishing through quoteHelper.
   */
  private void processQuoteWithoutProfiler(QuoteSet baseQuote, String streamId)
  {
    Date tt = Profiler.getInstance().startTimer();
    // tmCreated is assigned in section 1 before any early return, so section 7 can measure elapsed
    // time from it.
    long tmCreated;
    try
      {
        tmCreated = Utilities.now();

        if(log.isDebugEnabled()) 
        {
          log.debug("processQuote streamid:"+streamId+"-quoteset:"+baseQuote);
        }
        // A null base set appears only in the debug line above and is then dropped, with no quote
        // published.
        if(baseQuote == null)
        {
           return;
        }
      }
    finally
      {
        Profiler.getInstance().stopTimer("Rates", "Customize quote section 1", tt);
      }
    
    // From here on baseQuote is known to be non-null.
    String ccyPair = baseQuote.getCcyPair();
    PRSet prSet = null;
    DefaultQuoteCustomizer.PRSetDetails prSetDetails = null;
        
    long ttl = 0;
    UserStream stream = null;
    //defaultStream tells whether this quote derives from an RFDS or an RTS
    //request; only RTS requests get a UserStream with a ttl.
    boolean defaultStream = true;
    
    tt = Profiler.getInstance().startTimer();
    Stream st = null;
    QuoteSet.QuoteType quoteType;

    try {
    // st is null when the stream is gone. Later sections then skip customization and, for
    // non-termination quotes, switch the quote to a termination type.
    st = context.getStreamManager().getStream(streamId);
        
    // With no registered PR set details, the RFDS/RTS flag falls back to the base set's own flag
    // and prSet stays null. A non-cancellation quote whose stream still exists then reaches the
    // "No PRSet" branch and is cleared.
    prSetDetails = getPRSetDetails(streamId);
    if(prSetDetails == null)
      {
        //no product request set registered for this stream
        defaultStream = baseQuote.isDefaultStream();
      }
    else
      {
        prSet = prSetDetails.prSet;
        defaultStream = prSetDetails.isRFDS;
      }
    /**
     * UserStreams, ie rts need a ttl. rts get quoteTypes of
     * _U_TERM,_U_F___,..etc rfds get _UM_TERM,_UM_SPOT,... 
     */
    if((!defaultStream) && (st != null) && (st instanceof UserStream) )
      {
        // stream is set only for a non-default UserStream. It carries its ttl into the new quote
        // set and later controls the expiration timer in section 6; in all other cases ttl stays
        // 0.
        stream = (UserStream)st;
        ttl = stream.getTTL();
      }
    
    quoteType = baseQuote.getQuoteType();
    // A quote whose stream no longer exists becomes a termination type unless it already is one:
    // SPOT and SPOT_CANCEL become SPOT_TERM, and any other type becomes FWD_TERM.
    if (st == null && !baseQuote.isTermination())
      {
        if (quoteType == QuoteSet.SPOT_TYPE ||
            quoteType == QuoteSet.SPOT_CANCEL_TYPE)
          {
            quoteType = QuoteSet.SPOT_TERM_TYPE;
          }
        else 
          {
            quoteType = QuoteSet.FWD_TERM_TYPE;
          }
      }

    }
    finally{
       Profiler.getInstance().stopTimer("Rates", "Customize quote section 2", tt);
    }

    tt = Profiler.getInstance().startTimer();
    DefaultQuoteSet quoteSet = null;
    try {
         Date pr1= Profiler.getInstance().startTimer();
         try {
         // A termination flagged as a default stream but resolved here as a non-default (RTS)
         // request is turned into a cancel: SPOT_TERM becomes SPOT_CANCEL and any other type
         // FWD_CANCEL.
         if (baseQuote.isTermination() && ((!defaultStream) && baseQuote.isDefaultStream()) )
           {
             if (quoteType == QuoteSet.SPOT_TERM_TYPE) 
               {
                 quoteType = QuoteSet.SPOT_CANCEL_TYPE;
               }
              else 
               {
                 quoteType = QuoteSet.FWD_CANCEL_TYPE;
               }

           }
         }
        finally
        {
          Profiler.getInstance().stopTimer("Rates", "Section_3_Subsection_1", pr1);
        }

       pr1= Profiler.getInstance().startTimer();
        try {
        // The new set gets a fresh id from uidFactory but keeps the stream id, the pair, the base
        // pair data, the ttl from section 2, the resolved default-stream flag and the possibly
        // rewritten quote type. If construction throws, the exception leaves the method before any
        // later section runs.
        quoteSet = new DefaultQuoteSet
            (
                uidFactory.create(),
                streamId,
                ccyPair,
                baseQuote.getCcyPairData(),
                ttl,
                defaultStream,
                quoteType
            );
            // The cancel reason is copied only when the base set has one.
            customizeCancelReason(quoteSet, baseQuote.getCancelReason());
            // The ignore-max-spread flag is carried over from the base set except in WLC contexts.
            if(!context.isWLC())
              {
                quoteSet.setIgnoreMaxSpread(baseQuote.isIgnoreMaxSpread());
              }
        }
        finally
        {
            Profiler.getInstance().stopTimer("Rates", "Section_3_Subsection_2", pr1);
        }
    }
    finally
    {
       Profiler.getInstance().stopTimer("Rates", "Customize quote section 3", tt);
    }

    tt = Profiler.getInstance().startTimer();
    try {
    // quoteSet is non-null here because section 3 either built it or threw. Termination events
    // fire only for streams that still exist and have registered PR set details.
    if (quoteSet.isTermination() && prSetDetails != null && st != null)
      {
        Date pr1= Profiler.getInstance().startTimer();
        try{
        // Fired before the _UM_TERM check below, so each qualifying termination raises the event
        // even when the method then returns.
        streamTerminationHelper.fireEvent(quoteSet, 3);
        } finally
        {
          Profiler.getInstance().stopTimer("Rates", "Stream termination event", pr1);
        }
        //only _UM_TERM termination quotes go on to be customized
        if (!baseQuote.getId().equals("_UM_TERM"))
          {
            return;
          }
      }
      }
     finally
      {
         Profiler.getInstance().stopTimer("Rates", "Customize quote section 4", tt);
      }

    tt = Profiler.getInstance().startTimer();
    try {
    // Cancellations, and quotes whose stream is gone, skip all customization and go out as built.
    if (!quoteSet.isCancellation() && st != null)
      {
        // A PricingException or EntityException that escapes leg building is caught at the end of
        // this block and clears the whole set, not just one leg.
        try
          {
            // Only a stream with a registered PR set is customized; the else branch logs an error
            // and clears the set.
            if (null != prSet)
              {
                if(log.isDebugEnabled())
                {
                  log.debug("processQuote ccyPairData "
                                   +baseQuote.getCcyPairData());
                }

                // The spot is copied only when the base set carries one.
                if (baseQuote.hasSpot())
                  {
                    Date pr1= Profiler.getInstance().startTimer();
                    try
                    {
                    // The spot pair data and the base spot set are recorded on the new set before
                    // the spot quote itself is built.
                    quoteSet.setSpotCcyPairData(baseQuote
                                                    .getCcyPairData());
                    if(log.isDebugEnabled())
                      {
                        log.debug("processQuote spot "
                                         +baseQuote.getSpot()
                                         .getSpotLeg());
                      }
                    quoteSet.setBaseSpotQuoteSet(baseQuote);
                    DefaultSpotQuote spot = null;
                    // For RFS the spot quote is rebuilt with its side taken from the spot product
                    // request and the remaining fields from the base spot leg; otherwise the base
                    // spot quote is passed to the DefaultSpotQuote constructor.
                    if (quoteSet.isRFS())
                      {
                        PriceLeg spotLeg = baseQuote.getSpot()
                          .getSpotLeg();
                        spot = new DefaultSpotQuote
                          (
                           baseQuote.getSpot().getId(),
                           spotLeg.getMaturityDate(),
                           prSet.getSpotPR().getLeftRight(),
                           spotLeg.getAmount(), 
                           spotLeg.getMinLimit(),
                           spotLeg.getMaxLimit(),
                           spotLeg.isBidTradable(),
                           spotLeg.isAskTradable(), 
                           spotLeg.getBidPrice(), 
                           spotLeg.getAskPrice(),
                           spotLeg.getRoutingInfo(),
                           spotLeg.isPriceIntervention()
                          );
                      }
                    else
                      {
                        spot = new DefaultSpotQuote
                          (baseQuote.getSpot());
                      }
                    
                    quoteSet.setSpot(spot);
                    }
                    finally
                    {
                            Profiler.getInstance().stopTimer("Rates","section5_subsection_1", pr1);
                    }
                  }
                
                // Forward legs are processed when the base has forwards or any of the three
                // special swap far legs. addSpecials also runs only inside this block.
                if (baseQuote.hasFwds() || baseQuote.hasOSpotSwapFarLeg()
                    || baseQuote.hasOTSwapFarLeg() || baseQuote.hasTSpotSwapFarLeg()  )
                  {
                    Date pr1= Profiler.getInstance().startTimer();
                    try{
                    quoteSet.setFwdCcyPairData
                      (
                       baseQuote.getCcyPairData()
                      );
                    // The pair data and the base forward set are recorded before any far or near
                    // forward is built.
                    quoteSet.setBaseFwdQuoteSet(baseQuote);
                    //If there are IMM's, calculate them here and add them
                    if(prSet.hasFwdPointsRequest())
                    {
                       Date pr5 = Profiler.getInstance().startTimer();
                       try 
                       {
                        // Far forward requests are handled in request order. The LinkedHashMap
                        // keyed by quote id keeps that order, and a later quote with the same id
                        // replaces the earlier value while keeping its first position.
                        FwdPointsPR[] frwds = prSet.getFwdPointsPR();
                        Map fwds = new LinkedHashMap();
                        FwdQuote quote = null;
                        // tenorIdBuf gathers the tenors of requests that have no maturity into one
                        // debug line, and it is built only when debug logging is on.
                        StringBuffer tenorIdBuf = null;
                        boolean insertedTenor = false;
                        for (int i = 0; i < frwds.length; i++)
                        {
                          MaturityDate md = frwds[i].getFwdPointsPRLeg().
                            getMaturityDate();
                          // A request with no maturity date is skipped entirely, so no quote is
                          // produced for it.
                          if (md == null)
                            {
                              if(log.isDebugEnabled())
                                {
                                  if (tenorIdBuf == null)
                                    {
                                      tenorIdBuf = new StringBuffer();
                                      tenorIdBuf.append("no maturity date for fwdPR ");
                                    }
                                  tenorIdBuf.
                                    append(frwds[i].getFwdPointsPRLeg().getTenorId());
                                  tenorIdBuf.append(",");
                                }
                            }
                          else 
                            {
                              // quote is reset for each request, so one request's quote cannot
                              // carry over into the next.
                              quote = null;
                              String pr_tenorId = frwds[i].
                                getFwdPointsPRLeg().getTenorId();
                              // The first IMM-tenor request, outside WLC, inserts all four IMM
                              // quotes into the base set's far forwards. Later IMM requests in the
                              // same loop take the lookup path instead.
                              if (insertedTenor == false 
                                  && !context.isWLC()
                                  && insertedTenor(pr_tenorId))
                                { 
                                  insertedTenor = true;
                                  // Locking on baseQuote serializes this change to the base set's
                                  // forward array with any other code that synchronizes on the
                                  // same base set.
                                  synchronized (baseQuote)
                                    {
                                      quote = (FwdQuote)
                                        insertExtraQuotes(baseQuote, frwds[i],
                                                          TO_FAR);
                                    }
                                }
                              else
                                {
                                  log.debug("tenorId == "+pr_tenorId);
                                  //obtain the fwd from the baseQuote by tenorId.
                                  //NB baseQuote may have FwdQuotes with same
                                  //maturity but different tenorId. If getFwdByTenor
                                  //returns null, retrieve it via its maturity date.
                                  quote = null;
                                  
                                  if(pr_tenorId != null)
                                    {
                                      quote = baseQuote.getFwdByTenor(pr_tenorId);
                                    }

                                  if(quote == null)
                                    {
                                      quote = baseQuote.getFwdByMaturityDate(md.getTime());
                                    }

                                    // Only when both lookups fail is the leg interpolated. A
                                    // PricingException is logged and leaves quote null, so only
                                    // this request is skipped and the rest of the set is still
                                    // built.
                                    if(quote == null)
                                    {
                                      try
                                      {
                                        quote = (FwdQuote)interpolate(baseQuote, frwds[i]);
                                      }
                                      catch(PricingException pe)
                                      {
                                        log.debug("Failed Quote interpolation for ccyPair("+frwds[i].getCcyPair()+
                                                  ")TenorId("+pr_tenorId+
                                                  ")Maturity("+md+
                                                  ")."+pe.getMessage());
                                      }
                                    }
                                }

                              // A null quote here, whether from a failed lookup, an IMM mismatch
                              // or a failed interpolation, is only logged and left out of the far
                              // forwards.
                              if (quote == null)
                                {
                                  log.debug("No fwd quote for "+frwds[i]);
                                }
                              if (quote != null)
                                {
                                  //an RFS fwdQuote is rebuilt with the side of the request
                                  FwdQuote fwdQuote;
                                  if(quoteSet.isRFS())
                                    {
                                      PointsLeg quoteLeg = quote.getPointsLeg(); 
                                      // The rebuilt quote keeps the found quote's id, maturity,
                                      // tenor, amount, limits, tradability, points, routing and
                                      // intervention flag, and swaps in only the request's side.
                                      fwdQuote = new DefaultFwdQuote
                                        (
                                         quote.getId(), 
                                         quoteLeg.getMaturityDate(),
                                         quoteLeg.getTenorId(),
                                         frwds[i].getLeftRight(), 
                                         quoteLeg.getAmount(), 
                                         quoteLeg.getMinLimit(), 
                                         quoteLeg.getMaxLimit(), 
                                         quoteLeg.isBidTradable(), 
                                         quoteLeg.isAskTradable(), 
                                         quoteLeg.getBidPoints(), 
                                         quoteLeg.getAskPoints(), 
                                         quoteLeg.getRoutingInfo(), 
                                         quoteLeg.isPriceIntervention()
                                      );                                    
                                    }
                                  else
                                  {
                                    // Non-RFS quotes are copied with the DefaultFwdQuote copy
                                    // constructor.
                                    fwdQuote = new DefaultFwdQuote
                                      (quote);
                                  }
                                  if(log.isDebugEnabled())
                                  {
                                  log.debug
                                    ("processQuote fwd["+i+"] "+fwdQuote);
                                   }
                                  // The quote is stored before its leg is adjusted below. The map
                                  // holds this same object, so those adjustments still apply to
                                  // it.
                                  fwds.put
                                    (
                                     fwdQuote.getId(),
                                     fwdQuote
                                    );
                                  PointsLeg pointsLeg = fwdQuote.getPointsLeg();
                                  // The leg's maturity is replaced with what
                                  // getMaturityDateFromTenorOrMD returns for the leg's tenor, its
                                  // current maturity, the pair and the tenor manager.
                                  pointsLeg.setMaturityDate
                                    (
                                     getMaturityDateFromTenorOrMD
                                       (pointsLeg.getTenorId(),
                                        pointsLeg.getMaturityDate(),
                                        ccyPair,
                                        tenorManager)
                                    );
                                  // A leg with no tenor, such as an interpolated one, takes the
                                  // request's tenor, which may itself be null.
                                  if(pointsLeg.getTenorId() == null)
                                    {
                                      pointsLeg.setTenorId(pr_tenorId);
                                    }
                                }
                              else if(log.isDebugEnabled())
                              {
                                 log.debug("processQuote skip fwd["+i+"] "+frwds[i]);
                              }
                             }//maturityDate != null
                          }// for forwards
                        if ((tenorIdBuf != null) && (log.isDebugEnabled()))
                          {
                            log.debug(tenorIdBuf.toString());
                          }
                        // The far forwards are replaced as a whole by the map's values in
                        // insertion order; when no quote was resolved, this is an empty array.
                        FwdQuote[] base_fwds = new FwdQuote[fwds.size()];
                        fwds.values().toArray(base_fwds);
                        quoteSet.setFwds(base_fwds);
                        }finally{
                          Profiler.getInstance().stopTimer("Rates","section5_subsection2_sub1", pr5); 
                        }
                      } //if fwdPR's
                      Date pr5 = Profiler.getInstance().startTimer();
                      try {

                        // Near forwards follow the far-forward steps, with three differences: IMM
                        // insertion writes to the base set's near forwards, lookups use the near
                        // getters, and interpolation is limited and not caught per request.
                        if(prSet.hasNearFwdPointsRequest())
                          {
                            FwdPointsPR[] fwds = prSet.getNearFwdPointsPR();
                            Map nearFwds = new LinkedHashMap();
                            FwdQuote quote = null;
                            if(log.isDebugEnabled())
                            {
                            log.debug("processQuote nearFwd "+fwds.length);
                            }
                            boolean insertedTenor = false;
                            for (int i = 0; i < fwds.length; i++)
                              {
                                MaturityDate md = fwds[i].getFwdPointsPRLeg().
                                  getMaturityDate();
                                // Requests without a maturity are skipped with a debug line each,
                                // instead of being collected into one line as in the far loop.
                                if (md == null)
                                  {
                                    log.debug("ServerQuoteCustomizer.processQuote no maturity date for nearFwdPR "+fwds[i]);
                                  }
                                else 
                                  {
                                    quote = null;
                                    String pr_tenorId = fwds[i].
                                      getFwdPointsPRLeg().getTenorId();
                                    // Only the first IMM-tenor request in this loop triggers
                                    // insertion. The flag is separate from the far loop's, so one
                                    // quote can fill both the near and the far IMM arrays.
                                    if (insertedTenor == false 
                                        && !context.isWLC()
                                        && insertedTenor(pr_tenorId))
                                      { 
                                        insertedTenor = true;
                                        synchronized (baseQuote)
                                          {
                                            quote = (FwdQuote)
                                              insertExtraQuotes(baseQuote, fwds[i],
                                                                TO_NEAR);
                                          }
                                      }
                                    else
                                      {
                                        //obtain the fwd from the baseQuote by tenorId.
                                        //NB baseQuote may have FwdQuotes with same
                                        //maturity but different tenorId. If getFwdByTenor
                                        //returns null, retrieve it via its maturity date.
                                        if(pr_tenorId != null)
                                        {
                                          quote = baseQuote.getNearFwdByTenor(pr_tenorId);
                                        }
                                        if(quote == null)
                                        {
                                          quote = baseQuote.getNearFwdByMaturityDate(md.getTime());
                                        }

                                        if(quote == null)
                                          {
                                            //only tenorless or IMM legs are interpolated
                                            if (pr_tenorId == null
                                                || insertedTenor(pr_tenorId))
                                              {
                                                // A PricingException here is not caught in this
                                                // loop. It reaches the catch at the end of the block
                                                // and clears the whole quote set.
                                                quote = (FwdQuote)interpolate(baseQuote, fwds[i]);
                                              }
                                          } 
                                      }

                                    if (quote == null)
                                      {
                                        log.debug("No near fwd quote for "+fwds[i]);
                                      }
                                    if (quote != null)
                                      {
                                        //an RFS fwdQuote is rebuilt with the side of the request
                                        FwdQuote fwdQuote;
                                        if(quoteSet.isRFS())
                                          {
                                            PointsLeg quoteLeg = quote.getPointsLeg(); 
                                            // As with far legs, only the side is taken from the
                                            // near request; the other fields come from the found
                                            // quote.
                                            fwdQuote = new DefaultFwdQuote
                                              (
                                               quote.getId(), 
                                               quoteLeg.getMaturityDate(),
                                               quoteLeg.getTenorId(),
                                               fwds[i].getLeftRight(), 
                                               quoteLeg.getAmount(), 
                                               quoteLeg.getMinLimit(), 
                                               quoteLeg.getMaxLimit(), 
                                               quoteLeg.isBidTradable(), 
                                               quoteLeg.isAskTradable(), 
                                               quoteLeg.getBidPoints(), 
                                               quoteLeg.getAskPoints(), 
                                               quoteLeg.getRoutingInfo(), 
                                               quoteLeg.isPriceIntervention()
                                             );                                    
                                          }
                                        else
                                          {
                                            fwdQuote = new DefaultFwdQuote
                                              (quote);
                                          }
                                        if(log.isDebugEnabled())
                                        {
                                          log.debug
                                            ("processQuote nearFwd["+i+"] "+fwdQuote);
                                        }
                                        // Keyed by quote id in request order, as for the far
                                        // forwards.
                                        nearFwds.put
                                          (
                                           fwdQuote.getId(),
                                           fwdQuote
                                          );
                                        PointsLeg pointsLeg = fwdQuote.getPointsLeg();
                                        pointsLeg.setMaturityDate
                                          (
                                           getMaturityDateFromTenorOrMD
                                              (pointsLeg.getTenorId(),
                                               pointsLeg.getMaturityDate(),
                                               ccyPair,
                                               tenorManager)
                                          );
                                        if(pointsLeg.getTenorId() == null)
                                          {
                                            pointsLeg.setTenorId(pr_tenorId);
                                          }
                                      }
                                    else if(log.isDebugEnabled())
                                      {
                                        log.debug("processQuote skip nearFwd["+i+"] "+fwds[i]);
                                      }
                                  }
                              }
                            // Written to the new set even when empty, replacing any near forwards
                            // it held.
                            FwdQuote[] base_fwds = new FwdQuote[nearFwds.size()];
                            nearFwds.values().toArray(base_fwds);
                            quoteSet.setNearFwds(base_fwds);
                          }// end prSet.hasNearFwdPointsRequest()
  
                      // Special swap far legs are added after both forward arrays are built. A
                      // PricingException for an RFS request whose base set lacks the leg
                      // propagates and clears the set.
                      addSpecials(prSet, baseQuote, quoteSet);
                    }finally{
                     Profiler.getInstance().stopTimer("Rates",
                          "section5_subsection2_sub2",pr5);
                    }         
                    
                  }finally{
                     Profiler.getInstance().stopTimer("Rates",
                          "section5_subsection_2", pr1);
                  }
                  } //if baseQuote.hasFwds() || baseQuote.hasOSpotSwapFarLeg() || baseQuote.hasOTSwapFarLeg() || baseQuote.hasTSpotSwapFarLeg()
                
                Date pr1= Profiler.getInstance().startTimer();
                try{

                // The spread group id is read from the stream, which is non-null on this path.
                String spreadGroupId = st.getSpreadGroupId();
                if (pricer != null)
                  {
                    if(log.isDebugEnabled())
                      {
                    log.debug("processQuote ccyPairData "
                                     +baseQuote.getCcyPairData());
                      }
                    try
                      {
                        // The pricer sets the pair data for the spread group first; the NDF
                        // handling that follows reads the set's pair data.
                        pricer.setCcyPairData(spreadGroupId, quoteSet);
                        //check for NDFdates and set them if needs be
                        CcyPairData ccyPairData =
                          staticDataManager.getCcyPairData(ccyPair);
                        // Missing static pair data is raised as a plain Exception, so the catch
                        // below clears the set.
                        if(ccyPairData == null)
                          {
                            throw new Exception("No static ccy pair data available for "+ccyPair);
                          }
                        // NDF handling applies only to pairs whose static data has an NDF
                        // currency. The set's pair data gets that currency if it has none, and
                        // each far forward without an NDF date gets one from static data for its
                        // maturity.
                        if(ccyPairData.hasNDFCcy())
                          {
                            if(quoteSet.getCcyPairData().getNDFCcy() == null)
                              {
                                ((DefaultCcyPairData)quoteSet.getCcyPairData())
                                  .setNDFCcy(ccyPairData.getNDFCcy());
                              }
                            if(quoteSet.hasFwds())
                              {
                                FwdQuote[] arr = quoteSet.listFwds();
                                for(int i=0; i<arr.length; i++)
                                  {
                                    // Existing NDF dates are kept, and legs without a maturity
                                    // stay without one. Near forwards are not touched here.
                                    if(arr[i].getNDFDate() == null)
                                      {
                                        PointsLeg leg = 
                                          arr[i].getPointsLeg();
                                        MaturityDate mtd = leg.getMaturityDate();
                                        if(mtd!=null)
                                          {
                                              ((DefaultFwdQuote)arr[i])
                                                .setNDFDate(
                                            staticDataManager.getNDFDate(ccyPair,
                                                                         mtd));
                                          }
                                      }
                                  }
                              }
                          }
                      }
                    catch (Exception e)
                      {
                        // Any failure in pair data or NDF handling clears the set, which the log
                        // text calls creating a cancellation quote. The spread block below then
                        // checks isCancellation.
                        log.warn("Exception setting ccyPairdata - creating a cancellation quote", e);
                        quoteSet.clear();
                      }
                    //should apply spreads if valid spreadGroup
                    if (!spreadGroupId.equals("NULL_SPREAD")
                        && !quoteSet.isCancellation())
                      {
                        // The NULL_SPREAD id or a cancelled set skips the ATL, sales spread and
                        // tradable override steps. Otherwise the spread group is looked up by id
                        // from the context's entity manager.
                        SpreadGroup spreadGroup =
                          (SpreadGroup) context.
                          getSpreadGroupEntityManager().lookup(spreadGroupId);
                        //ATL's next
                        if (log.isDebugEnabled())
                          {
                            log.debug("processQuote applyATL");
                          }
                        try
                          {
                            // ATL failures are only logged and the set goes on without updated
                            // limits, whereas a sales spread failure clears it.
                            applyATL(spreadGroup, baseQuote, quoteSet, ccyPair, prSet);
                          }
                        catch (Exception e)
                          {
                            log.warn("exception applying ATL sgId "
                                             +spreadGroup.getSpreadGroupId()
                                             +" qs "+quoteSet, e);
                          }
                        
                        if (log.isDebugEnabled())
                          {
                            log.debug("processQuote applySpread");
                          }
                        try
                          {
                            //here we need to check to make sure that the streams sales spread flag is set.
                            if(st.isSpreadApplied())
                              {
                                // The sales spread is applied only when the stream's spread flag
                                // is set, and an exception from it clears the set.
                                pricer.applySalesSpread(spreadGroupId, quoteSet);
                              }
                          }
                        catch (Exception e)
                          {
                            log.warn
                              (
                               "Failed to apply spread (will change qs to cancellation quote) sgId "
                                 +spreadGroupId+" qs "+quoteSet, e
                              );
                            quoteSet.clear();
                          }
                        
                        try
                          {
                            // The tradable override applies only to base sets flagged as default
                            // stream, and only when the spread group asks to ignore the tradable
                            // flag. A failure is logged without clearing.
                            if(baseQuote.isDefaultStream())
                              {
                                if (spreadGroup.ignoreTradableFlag())
                                  {
                                    if(log.isDebugEnabled())
                                    {
                                      log.debug("SpreadGroup("+spreadGroupId+") has ignoreTradableFlag "+
                                                "set. Setting all prices to tradable.");
                                    }
                                    quoteSet.setTradable();
                                  }
                              }
                          }
                        catch (Exception e)
                          {
                            log.warn("Exception setting prices tradable for sgId "+
                                             spreadGroup.getSpreadGroupId()+
                                             " qs "+quoteSet,e);
                          }
                      }
                   
                    // Mid points are computed for any set with near forwards once a pricer is
                    // present, whether or not a spread group was applied.
                    if(quoteSet.hasNearFwds())
                      {
                        //calculate midQuotes here, note that points legs
                        //must be made tradable if needs be before this step

                        FwdQuote arr[] = quoteSet.listNearFwds();
                        for(int i=0; i<arr.length; i++)
                          {
                            FwdQuote fwd = arr[i];
                            PointsLeg leg = fwd.getPointsLeg();
                            //legs before spot and WLC price intervention legs
                            //keep their bid/ask points
                            if(!leg.isBeforeSpot() 
                               && !(leg.isPriceIntervention()
                               && context.isWLC()))
                              {
                                double bid = leg.getBidPoints();
                                double ask = leg.getAskPoints();
                                // Both sides are set to the average of bid and ask points. For
                                // example, bid 12.3 and ask 12.8 give 12.55 before
                                // Utilities.roundHalfUp rounds it to the pair's forward-point
                                // decimals.
                                double mid = (bid+ask)/2.0;
                                mid = Utilities.roundHalfUp(mid,fwd.getCcyPairData().getForwardPointsDecimals());
                                leg.setPoints(mid, mid);
                              }
                          }
                      }
                   
                  }
                else
                  {
                    // Reached only when a PR set exists but no pricer has been added.
                    log.fatal("No pricer associated with stream id "
                                     +streamId+" (SHOULD NOT OCCUR)");
                    quoteSet.clear();
                  }
                }finally{
                    Profiler.getInstance().stopTimer("Rates",
                              "section5_subsection_3",pr1);
                }
              }
            else
              {
                log.error("No PRSet associated with stream id "
                                 +streamId+" (SHOULD NOT OCCUR)");
                quoteSet.clear();
              }
          } catch(PricingException e)
         {
           // Leg-building, special-swap and near-interpolation failures land here and clear the
           // whole set, which is still timestamped and published in section 7.
           log.warn("Pricing exception pricing quote for stream "
                             +streamId
                             +" (setting qs to cancellation qs)", e);
           quoteSet.clear();
          }
          catch(EntityException ee)
          {
          // An EntityException from any call in the block is handled the same way as a pricing
          // failure.
          log.warn("Entity exception pricing quote for stream "
                             +streamId
                             +" (setting qs to cancellation qs)", ee);
          quoteSet.clear();
          }
        }
      }
    finally
       {
         Profiler.getInstance().stopTimer("Rates", "Customize quote section 5", tt);
       }
    
     tt = Profiler.getInstance().startTimer();
     try
       {
         // The timer applies only to RTS user streams, since stream is null otherwise, and only to
         // base sets that are not cancellations. A timer that has already started is not started
         // again.
         if ((stream != null) && (!baseQuote.isCancellation() & !stream.isExpirationTimerStarted()))
           {
             boolean isPriceIntervention = false;
             // Price intervention is read from the base spot leg when one exists, otherwise from
             // the forwards, and stays false when there are neither.
             if (baseQuote.hasSpot())
               {
                 isPriceIntervention =
                   baseQuote.getSpot().getSpotLeg().isPriceIntervention();
               }
             else if (baseQuote.hasFwds())
               {
                 //only the first points leg is looked at
                 FwdQuote[] fwds = baseQuote.listFwds();
                 if (fwds != null && fwds.length > 0)
                   {
                     FwdQuote fwdQuote = fwds[0];
                     isPriceIntervention =
                       fwdQuote.getPointsLeg().isPriceIntervention();
                   }
               }
             if(isPriceIntervention)
               {
                 try
                   {
                     // A failure to start the timer is only logged at debug level and does not
                     // stop publication.
                     stream.startExpirationTimer();
                     if(log.isDebugEnabled())
                     {
                     log.debug
                      (
                        "Starting expiration timer for RFS quote "
                           +quoteSet.getId()
                      );
                    }
                   }
                 catch(Exception e)
                   {
                     log.debug("Attempt to start expiration timer failed : ",e);
                   }
               }
           }

      }
     finally
      {
        Profiler.getInstance().stopTimer("Rates", "Customize quote section 6", tt);
      }
    tt = Profiler.getInstance().startTimer();
    
    try 
     {
       // delta1 is the time from the start of customization to the end of building; for example,
       // tmCreated 1000 and a current time of 1060 give 60.
       long tmCreatedEnded = Utilities.now();
       long delta1 = tmCreatedEnded - tmCreated;
     
      Date pr2= Profiler.getInstance().startTimer();
      try {
      // The new set records when customization started and ended, plus the queue and receive times
      // of the base set.
      quoteSet.setTimeCreateStarted(tmCreated);
      quoteSet.setTimeCreated(tmCreatedEnded);
      quoteSet.setTimeQueued(baseQuote.getTimeQueued());
      quoteSet.setTimeReceived(baseQuote.getTimeReceived());
      } finally
      {
        Profiler.getInstance().stopTimer("Rates","section7_subsection1", pr2); 
      }
      
      pr2= Profiler.getInstance().startTimer();
        
       try 
        {
         // Publishes every set that reaches this point, including cleared ones.
         quoteHelper.fireEvent(quoteSet, 1);
        }
       finally
       {
          Profiler.getInstance().stopTimer("Rates","section7_subsection2",pr2);
       }

      // delta2 covers stamping and publication; with tmCreatedEnded at 1060 and a current time of
      // 1150, it is 90.
      long delta2 = Utilities.now() - tmCreatedEnded;

      // The trace line is written only when the whole run, measured again from tmCreated, exceeds
      // 100; for example, 1000 to 1150 gives 150.
      if(log.isDebugEnabled() && (Utilities.now() - tmCreated) > 100)
       {
     
        log.debug
         (
           "QUOTE_TRACE: SQC="
           +delta1
           +", afterSQC="
           +delta2
         );
       } // if(log.isDebugEnabled())
     }
     finally 
      {
       Profiler.getInstance().stopTimer("Rates", "Customize quote section 7", tt);
      }
  }

  /**
   * When the base reason is null, the set keeps the cancel reason it was constructed with.
   */
  private void customizeCancelReason(DefaultQuoteSet quoteSet,
                                     QuoteSet.CancelReason reason)
  {
    if(reason != null)
      {
        quoteSet.setCancelReason(reason);
      }
  }

  /**
   * Sets amounts and tradable limits on the customized legs. For RFS the amounts come from the
   * product requests and both limits become NaN. For RFDS the amounts are left alone and the
   * limits run from 0 to an ATL from the spread group, or from 0 to 0 when that lookup fails.
   */
  private void applyATL
    (
      SpreadGroup spreadGroup, 
      QuoteSet baseQuoteSet, 
      QuoteSet quoteSet, 
      String ccyPair, 
      PRSet prSet
    )
    throws PricingException
  {
    Date t = Profiler.getInstance().startTimer();
    try
      {
         // The PR arrays and quote arrays are read before branching. Either may be null, and the
         // RFS count check then treats it as length 0.
         FwdPointsPR[] farPRLegs = prSet.getFwdPointsPR();
         FwdPointsPR[] nearPRLegs = prSet.getNearFwdPointsPR();
         if(log.isDebugEnabled())
         {
            log.debug("processQuote ATL RFS "+quoteSet.isRFS());
         }
         // The tenor ids that have ATL configuration for the pair bound the bracket search in
         // calculateFwdATL. They are read before the RFS branch, which does not use them.
         Set baseIds = spreadGroup.getAutoTradableLimitTenors(ccyPair)
           .getTenorIdSet().keySet();
         
         FwdQuote quotes[] = quoteSet.listFwds();
         FwdQuote nearQuotes[] = quoteSet.listNearFwds();
         
         if(quoteSet.isRFS())
          {
             // When a spot quote is present, the RFS case handles only the spot leg and leaves the
             // forwards unchanged.
             if(baseQuoteSet.hasSpot()) //RFS
              {
                 double spotAtl = Double.NaN;
                 // An RFS spot quote needs a spot request. Without one, the PricingException is
                 // caught by processQuote's ATL handler and only logged.
                 if(prSet.getSpotPR() == null)
                 { //assert check
                      throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                               "Assert failed: RFS pr has no spot "+prSet);
                 }
                 // The spot leg's amount becomes the requested amount, and both of its limits
                 // become NaN.
                 spotAtl = prSet.getSpotPR().getSpotPRLeg().getAmount();
                 QuoteLeg spotLeg = quoteSet.getSpot().getSpotLeg();
                 spotLeg.setMinLimit(Double.NaN);
                 spotLeg.setMaxLimit(Double.NaN);
                 spotLeg.setAmount(spotAtl);
            }
            else { //RFS
               // Forward quotes and requests are paired by index, so their counts must match, far
               // and near separately. A request skipped during building for lack of a maturity or
               // a quote makes the counts differ and raises a PricingException; for example, three
               // far requests with two quotes built.
               int PRlength = (quotes == null) ? 0 : quotes.length;
                 int farPRLegslength = (farPRLegs == null) ? 0 : farPRLegs.length;
                 if(PRlength != farPRLegslength)
                  throw new PricingException(ExceptionType.BUSINESS_NORMAL, "RFS Forwards PRSet does not match " +
                      "Forwards QuoteSet (prSet length:"+farPRLegslength+" fwd Length:"+PRlength+")-"+prSet);
                  PRlength = (nearQuotes == null) ? 0 : nearQuotes.length;
                  farPRLegslength = (nearPRLegs == null) ? 0 : nearPRLegs.length;
                  if(PRlength != farPRLegslength)
                      throw new PricingException(ExceptionType.BUSINESS_NORMAL, "RFS Mear Forwards PRSet does not match " +
                          "Near Forwards QuoteSet " + prSet);
                 if(quotes != null) 
                  {
                      for (int i = 0; i < quotes.length; i++) 
                      {
                       QuoteLeg pointsLeg = quotes[i].getPointsLeg();
                       pointsLeg.setMinLimit(Double.NaN);
                       pointsLeg.setMaxLimit(Double.NaN);
                       // The i-th quote takes the amount of the i-th request. This depends on the
                       // request order that the LinkedHashMap in processQuote keeps.
                       pointsLeg.setAmount(farPRLegs[i].getFwdPointsPRLeg().getAmount());
                    }
                 }
                 if(nearQuotes != null) 
                  {
                     for (int i = 0; i < nearQuotes.length; i++) 
                      {
                       QuoteLeg pointsLeg = nearQuotes[i].getPointsLeg();
                       pointsLeg.setMinLimit(Double.NaN);
                       pointsLeg.setMaxLimit(Double.NaN);
                       pointsLeg.setAmount(nearPRLegs[i].getFwdPointsPRLeg().getAmount());
                    }
                 }
            }
        }
       else //RFDS
        {
            // For RFDS only the limits change, and the spot leg gets 0 up to the spread group's
            // SPOT ATL.
            if(baseQuoteSet.hasSpot())
             {
                 double spotAtl;
                 QuoteLeg leg = quoteSet.getSpot().getSpotLeg();
                 try
                 {
                   spotAtl = spreadGroup.getAutoTradableLimit(ccyPair,"SPOT").getLimit();
                   if(log.isDebugEnabled())
                      {
                         log.debug("processQuote spot atl="+spotAtl);
                      }
                      leg.setMinLimit(0.0);
                      leg.setMaxLimit(spotAtl);
                 }
                 catch(Exception e)                          
                 {
                     // Any failure, including a null SPOT ATL entry, sets both limits to 0, so the
                     // spot leg has a zero tradable limit.
                     leg.setMinLimit(0.0);
                     leg.setMaxLimit(0.0);
                     log.warn("RFDS : Setting atl to zero for spot leg ",e);
                 }
             }
            if(quotes != null) 
            {
                 for (int i = 0; i < quotes.length; i++) 
                 {
                     QuoteLeg pointsLeg = quotes[i].getPointsLeg();
                  try
                   {
                      double fwdAtl;
                      // Each far leg's limit comes from calculateFwdATL, which brackets the leg's
                      // maturity. A missing bracket makes that method return 0, giving limits of 0
                      // to 0 without an exception.
                      fwdAtl=calculateFwdATL(baseQuoteSet, tenorManager, baseIds, spreadGroup, ccyPair, pointsLeg.getMaturityDate());
                      if(log.isDebugEnabled())
                       {
                          log.debug("processQuote fwd atl[" + i + "]=" + fwdAtl);
                       }
                       // RFDS forward limits run from 0 to the bracketed ATL; a failure sets
                       // both to 0.
                       pointsLeg.setMinLimit(0.0);
                       pointsLeg.setMaxLimit(fwdAtl);
                   } 
                    catch(Exception e)                          
                    {
                        //this can also mean that there simply is NO base atl data 
                        //present at all for ANY maturity
                        pointsLeg.setMinLimit(0.0);
                        pointsLeg.setMaxLimit(0.0);
                        log.warn("RFDS: Setting atl to zero for forwards leg ",e);
                   }
              }
            }
            // Near legs are handled the same way as far legs.
            if(nearQuotes != null) 
            {
                 for (int i = 0; i < nearQuotes.length; i++) 
                 {
                    QuoteLeg pointsLeg = nearQuotes[i].getPointsLeg();
                    try
                    {
                         double fwdAtl;
                         fwdAtl = calculateFwdATL(baseQuoteSet, tenorManager, baseIds, spreadGroup, ccyPair, pointsLeg.getMaturityDate());
                         if(log.isDebugEnabled())
                          {
                             log.debug("processQuote near fwd atl[" + i + "]=" + fwdAtl);
                           }
                          pointsLeg.setMinLimit(0.0);
                          pointsLeg.setMaxLimit(fwdAtl);
                     }
                    catch(Exception e)                          
                    {
                        //this can also mean that there simply is NO base atl data 
                        //present at all for ANY maturity
                        pointsLeg.setMinLimit(0.0);
                        pointsLeg.setMaxLimit(0.0);
                        log.warn("RFDS : Setting atl to zero for near forwards leg ",e);
                    }
                 }
            }
          }

        
      }
   finally
      {
         Profiler.getInstance().stopTimer("Rates", "Apply ATLs", t);
    }  
  }

  /**
   * Returns the quoted maximum tradable limit, on the quote's own side, of the far forward with
   * this tenor; a forward with that tenor must be present in the set.
   */
  private double getAtlFromQuoteSet(QuoteSet quoteSet,String tenorId)
  {
    FwdQuote quote = quoteSet.getFwdByTenor(tenorId);
    return quote.getMaxTradableLimit(quote.getLeftRight());
  }
  
  /**
   * Returns the spread group's ATL for the tenor, capped for non-spot tenors by the limit quoted
   * in the set. For example, a group limit of 5,000,000 and a quoted limit of 3,000,000 give
   * 3,000,000. For SPOT, a null quote set or a NaN quoted limit, the group limit is returned
   * unchanged.
   */
  private double getATL
    (String ccyPair, String tenorId, SpreadGroup spreadGroup, QuoteSet quoteSet)
    throws PricingException
  {
    boolean isSpot = tenorId.equals("SPOT");
    double quotedAmount = Double.NaN;
    if(!isSpot) 
      {
        if(quoteSet != null)
          {
            quotedAmount = getAtlFromQuoteSet(quoteSet,tenorId);
          }
      }
    // A missing ATL entry raises a PricingException with a setup-incomplete key instead of giving
    // a zero limit.
    AutoTradableLimit autoLimit = spreadGroup.getAutoTradableLimit(ccyPair,tenorId);
    if(autoLimit == null)
    {
      throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                                "Failed to retrieve "+tenorId+" ATL for "+spreadGroup.getKey(),
                                "server.spreadGroupSetupIncomplete");
    }
    return (isSpot || Double.isNaN(quotedAmount)) ?
        autoLimit.getLimit() :
        Math.min(autoLimit.getLimit(),quotedAmount);
  }
  
  /**
   * Brackets the maturity between the nearest configured tenors below and above it and returns the
   * smaller of their ATLs; for example, a date between 1M (ATL 10) and 2M (ATL 8) gives 8. An
   * exact tenor match returns that tenor's ATL. If either bracket is missing, a warning is logged
   * and 0 is returned.
   */
  public double calculateFwdATL
    (
      QuoteSet quoteSet,
      TenorManager tenorManager, 
      Set tenorIds, 
      SpreadGroup spreadGroup, 
      String ccyPair,
      MaturityDate maturityDate
    ) 
    throws PricingException, TenorException
  {
      double fwdAtl;
      fwdAtl = 0;
      
      // Both brackets are looked up among the given tenorIds for the pair.
      String lowTenorId = tenorManager.getLowTenorId(ccyPair, maturityDate, tenorIds);
      String highTenorId = tenorManager.getHighTenorId(ccyPair, maturityDate, tenorIds);
      
      //shortCircuit and break out early
      if (lowTenorId != null && highTenorId != null && lowTenorId.equals(highTenorId)) 
      {
        return getATL(ccyPair, lowTenorId, spreadGroup, quoteSet);
      }
      
      if(lowTenorId != null && highTenorId != null)
      { 
          if(!lowTenorId.equals(highTenorId))
          {
              // A lower bracket before spot cannot be interpolated across. It raises a
              // TenorATLException that names the requested tenor, or the formatted maturity when
              // the date has no tenor id.
              if(tenorManager.isBeforeSpot(lowTenorId))                  
              {
                  String tenorId = tenorManager.getTenorId(ccyPair, maturityDate);
                  throw new TenorATLException(ExceptionType.BUSINESS_NORMAL,
                      "Cannot interpolate for dates before spot for Spread Group "
                    + spreadGroup.getSpreadGroupId() 
                    + " CurrencyPair "
                    + ccyPair + " Maturity Date "
                    + (tenorId == null ? maturityDate.format() : tenorId ),
                      "server.tenorDataUnvailable",
                      new String[]{tenorId == null ? maturityDate.format() : tenorId });
              }
              // A SPOT lower bracket is replaced by the upper one, so only the upper tenor's ATL
              // is used; for example, a date between SPOT and 1M gets the 1M ATL.
              if(tenorManager.isSpot(lowTenorId))
              {
                lowTenorId = highTenorId;
              }
          }
          
          double atl1 = getATL(ccyPair, highTenorId, spreadGroup, quoteSet);
          double atl2 = getATL(ccyPair, lowTenorId, spreadGroup, quoteSet);
          // Taking the minimum keeps the date's limit at or below the limits of both neighbouring
          // tenors.
          fwdAtl = Math.min(atl2, atl1);

          if(log.isDebugEnabled())
          {
             log.debug
               (
                 "calculateFwdATL "+lowTenorId+">"+highTenorId+"="+fwdAtl
               );
          }
      }
      else
      {
          log.warn
            (
              "calculateFwdATL: tenor one of high "+highTenorId
                +" low "+lowTenorId+" not found for "+maturityDate
            );
      }
      
      return fwdAtl;
  }
  
  
  /**
   * Uses the same bracketing as the spread-group overload, but both limits come only from the
   * limits quoted in the set, through getAtlFromQuoteSet. Each bracket tenor must therefore have a
   * far forward in the set.
   */
  public double calculateFwdATL
    (
      QuoteSet quoteSet,
      TenorManager tenorManager, 
      Set tenorIds, 
      String ccyPair,
      MaturityDate maturityDate
    ) 
    throws PricingException, TenorException
  {
      double fwdAtl;
      fwdAtl = 0;
      
      if(log.isDebugEnabled())
      {
        log.debug("Fwd QuoteSet : "+quoteSet.debugToString());
      }
      String lowTenorId = tenorManager.getLowTenorId(ccyPair, maturityDate, tenorIds);
      String highTenorId = tenorManager.getHighTenorId(ccyPair, maturityDate, tenorIds);
      
      //shortCircuit and break out early
      if (lowTenorId != null && highTenorId != null && lowTenorId.equals(highTenorId)) 
      {
        // An exact tenor match returns that tenor's quoted limit directly.
        return getAtlFromQuoteSet(quoteSet,lowTenorId);
      }
      
      if(lowTenorId != null && highTenorId != null)
      { 
          if(!lowTenorId.equals(highTenorId))
          {
              if(tenorManager.isBeforeSpot(lowTenorId))                  
              {
                  String tenorId = tenorManager.getTenorId(ccyPair, maturityDate);
                  throw new TenorATLException(ExceptionType.BUSINESS_NORMAL,
                      "Cannot interpolate for dates before spot for "
                    + " CurrencyPair "
                    + ccyPair + " Maturity Date "
                    + (tenorId == null ? maturityDate.format() : tenorId ),
                      "server.tenorDataUnvailable",
                      new String[]{tenorId == null ? maturityDate.format() : tenorId });
              }
              if(tenorManager.isSpot(lowTenorId))
              {
                lowTenorId = highTenorId;
              }
          }
          
          double atl1 =getAtlFromQuoteSet(quoteSet,highTenorId);  
          double atl2 =  getAtlFromQuoteSet(quoteSet,lowTenorId);
          fwdAtl = Math.min(atl2, atl1);

          if(log.isDebugEnabled())
          {
             log.debug
               (
                 "calculateFwdATL "+lowTenorId+">"+highTenorId+"="+fwdAtl
               );
          }
      }
      else
      {
          log.warn
            (
              "calculateFwdATL: tenor one of high "+highTenorId
                +" low "+lowTenorId+" not found for "+maturityDate
            );
      }
      
      return fwdAtl;
  }
  
  /**
   * Resolves a maturity: a date that is given is returned as is, and otherwise the tenor is looked
   * up for the pair. A null tenor with no date raises a RuntimeException, and an unknown tenor
   * raises a TenorNotFoundException.
   */
  public MaturityDate getMaturityDateFromTenorOrMD(String tenorId, MaturityDate mtd,
                                                    String ccyPair)
  throws TenorException
  {
    if(mtd != null)
      {
        return mtd;
      }

    if(tenorId == null)
      {
        throw new RuntimeException("Malformed Product Request Fwd PRLeg has neither MaturityDate or TenorId ");
      }

    MaturityDate mtdDate = tenorManager.getMaturityDate(ccyPair, tenorId);

    if(mtdDate == null)
    {
      throw new TenorNotFoundException(ccyPair, tenorId);
    }
    return mtdDate;

  }

  /**
   * Builds a points leg for a requested maturity. A non-NaN rfsAmount marks the request as RFS;
   * for other requests the limit is first bracketed with calculateFwdATL. If the base set has a
   * far forward at exactly this maturity, its points, tradability and routing are copied;
   * otherwise the leg is interpolated.
   */
  public PointsLeg getPointsLegForRequestMaturityDate(PriceLeg priceLeg, QuoteSet base,String tenorId,
                                                      MaturityDate mtdToCreate, char fwdLeftOrRight, 
                                                      char leftOrRight,double rfsAmount,  SpreadGroup spreadGroup,
                                                      boolean isPriceIntervention)
  throws PricingException
  {
    boolean isRFS = !Double.isNaN(rfsAmount);
    double atl = Double.NaN;
    String ccyPair = base.getCcyPair();
    if(!isRFS)
      {
        Set tenorIds = spreadGroup.getAutoTradableLimitTenors(ccyPair).getTenorIdSet().keySet();
        // The ATL is computed before the exact-match lookup, so a before-spot bracket or a missing
        // ATL entry throws even when an exact match exists.
        atl = calculateFwdATL(base,tenorManager,tenorIds,
                                             spreadGroup, ccyPair,
                                             mtdToCreate);       
      }

    // The exact maturity match is searched for only among the base set's far forwards.
    FwdQuote higherFwdPoints = base.getFwdByMaturityDate(mtdToCreate.getTime());
    PointsLeg base_leg = null;

    if(higherFwdPoints != null)
    {
        // When no tenor is given, the tenor manager's id for the date is used. RFS legs carry the
        // amount with NaN limits; other legs have a NaN amount and limits from 0 to atl.
        base_leg = new DefaultPointsLeg
         (
          higherFwdPoints.getPointsLeg().getMaturityDate(),
          tenorId==null?tenorManager.getTenorId(ccyPair,mtdToCreate):tenorId,
          leftOrRight,
          isRFS?rfsAmount:Double.NaN, 
          isRFS?Double.NaN:0.0, 
          isRFS?Double.NaN:atl,
          higherFwdPoints.getPointsLeg().isBidTradable(), 
          higherFwdPoints.getPointsLeg().isAskTradable(), 
          higherFwdPoints.getPointsLeg().getBidPoints(), 
          higherFwdPoints.getPointsLeg().getAskPoints(),
          higherFwdPoints.getPointsLeg().getRoutingInfo(), 
          isPriceIntervention);
      }
    else
      {
        if(log.isDebugEnabled())
        {
           log.debug("interpolating "+mtdToCreate);
        }
        base_leg =
          interpolateFwdQuote(mtdToCreate,priceLeg, base, leftOrRight, rfsAmount, atl, isPriceIntervention);
      }
    return base_leg;
  }

  

  /**
   * Interpolates bid and ask points for a maturity between the set's neighbouring far legs, using
   * the pricer and the pair's forward-point decimals. Dates before spot are rejected, and the spot
   * date itself gets zero points. A date with no lower forward is interpolated from the spot leg
   * at zero points. The result is tradable on a side only when both ends are tradable on it.
   */
  private PointsLeg interpolateFwdQuote(MaturityDate mtd,
                                        PriceLeg baseQuoteLeg,
                                        QuoteSet base,
                                        char leftOrRight,
                                        double rfsAmount,
                                        double atl,
                                        boolean isPriceIntervention)
  throws PricingException
  {
      PointsLeg new_leg = null;

      // At least one of rfsAmount and atl must be a number, because one of them fills the leg's
      // amount or its upper limit.
      if(Double.isNaN(rfsAmount) && Double.isNaN(atl))
      {
         throw new RuntimeException("assert failed");   
      }
      
      boolean isRFS = !Double.isNaN(rfsAmount);
      
      String strTenorId = null;
      QuoteLeg low = null;
      QuoteLeg high = null;
      String ccyPair = base.getCcyPair();
      // The spot date is both the lower bound for interpolation and the reference for the date
      // checks below; without it nothing can be interpolated.
      MaturityDate spot = tenorManager.getMaturityDate(ccyPair, "SPOT");
      if(spot == null)
      {
        throw new PricingException(ExceptionType.BUSINESS_NORMAL,
         "SPOT date not available for "+ccyPair);
      }
      long spot_dt = spot.getTime();
      MaturityDate highLeg_md = null;
      MaturityDate lowLeg_md = null;
      double high_bid;
      double low_bid;
      double high_ask;
      double low_ask;
      high_bid = low_bid = high_ask = low_ask = 0;

      if(mtd.getTime() < spot_dt)
      {
        throw new PricingException(ExceptionType.BUSINESS_NORMAL,
           "no interpolation for quotes before spot date");
      }
      else if(mtd.getTime() == spot_dt)
      {
        // On the spot date both ends are the base spot leg at zero points, so the result has zero
        // points and tenor SPOT.
        strTenorId = "SPOT";

        low = baseQuoteLeg;
        lowLeg_md = baseQuoteLeg.getMaturityDate();
        low_bid = 0;
        low_ask = 0;
        high = baseQuoteLeg;
        highLeg_md = baseQuoteLeg.getMaturityDate();
        high_bid = 0;
        high_ask = 0;
      }
      else
      {
           // The upper neighbour is searched for among far legs after spot; if there is none,
           // there is no data to interpolate toward.
           high = base.getHighFwdPointsLegByMaturityDate(mtd.getTime(), spot_dt, 0);            
          if(high == null)
          {
              throw new PricingException(ExceptionType.BUSINESS_NORMAL,
                         "no fwd data available");
          }
          highLeg_md = high.getMaturityDate();
          if(highLeg_md.getTime() <= spot_dt)
          {
             //assertion check
              throw new RuntimeException("assert failed: getLowFwdPointsLegByMaturityDate returned a quote before spot");
          }
          high_bid = ((PointsLeg)high).getBidPoints();
          high_ask = ((PointsLeg)high).getAskPoints();
         
          low = base.getLowFwdPointsLegByMaturityDate(mtd.getTime(),spot_dt,0);
          if(low == null)
          {
            //no near leg, so we interpolate with spot on the far leg
            strTenorId = null;
            // With no lower forward, the spot leg stands in at zero points, so a date between spot
            // and the first forward is interpolated from 0 toward that forward's points.
            low = baseQuoteLeg;
            lowLeg_md = baseQuoteLeg.getMaturityDate();
            low_bid = 0;
            low_ask = 0;
          }
          else
          {
           lowLeg_md = low.getMaturityDate();
           low_bid = ((PointsLeg)low).getBidPoints();
           low_ask = ((PointsLeg)low).getAskPoints();
          }
      }
    
    // The precision comes from the base pair data and is passed to the pricer for both sides.
    byte precision = base.getCcyPairData().getForwardPointsDecimals();
    double new_bid_points
        = pricer.getInterpolatedPointsWithRounding(lowLeg_md, low_bid,
                                      highLeg_md, high_bid, mtd,precision);
      double new_ask_points
          = pricer.getInterpolatedPointsWithRounding(lowLeg_md, low_ask,
                                      highLeg_md, high_ask, mtd,precision);
  
    // Both ends must carry routing info, and the two must match unless the lower end's tenor is
    // SPOT; otherwise a RuntimeException is thrown.
    if(low.getRoutingInfo() == null)
    {
       throw new RuntimeException("Assert failed, routing info on lowLeg is null");
    }
    if(high.getRoutingInfo() == null)
    {
       throw new RuntimeException("Assert failed, routing info on highLeg is null");
    }
    if(!low.getRoutingInfo().equals(high.getRoutingInfo()) && !low.getTenorId().equals("SPOT"))
    {
       throw new RuntimeException
        ("Assert failed, low leg routing info "+low.getRoutingInfo()
          +" not equals high leg routing info "+high.getRoutingInfo());
    }

    // The new leg takes its routing info from the upper end, and its tenor stays null except on
    // the spot date.
    new_leg = new DefaultPointsLeg
           (
            mtd,
            strTenorId,
            leftOrRight,
            isRFS?rfsAmount:Double.NaN,
            isRFS?Double.NaN:0.0,
            isRFS?Double.NaN:atl,
            (low.isBidTradable() && high.isBidTradable()),
            (low.isAskTradable() && high.isAskTradable()),
            new_bid_points,
            new_ask_points,
            high.getRoutingInfo(),
            isPriceIntervention
           );

    return new_leg;
  }
  
  /**
   * Adds up to three special swap far legs, OT, OSpot and TSpot, taken from the base set. Each
   * swap is classified by its far leg: tenor T or a before-spot date means OT, while tenor SPOT or
   * a spot date means OSpot or TSpot, depending on a near tenor of O or T. The first swap of each
   * kind wins, and the loop stops once all three are done.
   */
  private void addSpecials
    (
      PRSet prSet, 
      QuoteSet baseQuoteSet, 
      DefaultQuoteSet quoteSet
    )
    throws PricingException
  {
     // A PR set with none of the three special swap kinds leaves the quote set unchanged.
     if(!prSet.hasOSpotSwap() && !prSet.hasTSpotSwap() &&  !prSet.hasOTSwap())
      {
         return; //nothing doing
      }
      boolean doneOT = false;
      boolean doneO = false;
      boolean doneT = false; 

      SwapPR[] swaps = prSet.getSwapPR();
      for(int i=0; i<swaps.length; i++)
       {
            SwapPR swap = swaps[i];
            PRLeg farLeg = swap.getFarPRLeg();
            if(log.isDebugEnabled())
            {
            log.debug
                (
                    "addSpecials farPRLeg:"+farLeg
                );
            }
           if(
                "T".equals(farLeg.getTenorId())
                ||
                (
                    farLeg.getMaturityDate() != null
                    &&
                    farLeg.getMaturityDate().isBeforeSpot()
                )
            )
           {
               if(!doneOT)
                {
                    // A null result means a non-RFS set had no such leg in the base. The kind is
                    // still marked done, so later swaps of the same kind are ignored.
                    PointsLeg quoteLeg = processSpecial(quoteSet,swap,farLeg,baseQuoteSet.getOTSwapFarLeg(),"OTSwapFarLeg");
                    if(quoteLeg != null)
                    {
                      quoteSet.setOTSwapFarLeg(quoteLeg);
                    }
                    doneOT = true;
               }
           }
           else if(
                      "SPOT".equals(farLeg.getTenorId())
                       ||
                      (
                          (farLeg.getMaturityDate() != null)
                          &&
                          farLeg.getMaturityDate().isSpot()
                      )
                  )
            {
                PRLeg nearPRLeg = swap.getNearPRLeg();
                if("O".equals(nearPRLeg.getTenorId()))
                {
                    if(!doneO)
                    {
                        PointsLeg quoteLeg = processSpecial(quoteSet,swap,farLeg,baseQuoteSet.getOSpotSwapFarLeg(),"OSpotSwapFarLeg");
                        if(quoteLeg != null)
                        {
                          quoteSet.setOSpotSwapFarLeg(quoteLeg);
                        }
                        doneO = true;
                    }
                    
                }
                else if("T".equals(nearPRLeg.getTenorId()))
                {
                    if(!doneT)
                    {
                      PointsLeg quoteLeg = processSpecial(quoteSet,swap,farLeg,baseQuoteSet.getTSpotSwapFarLeg(),"TSpotSwapFarLeg");
                      if(quoteLeg != null)
                      {
                        quoteSet.setTSpotSwapFarLeg(quoteLeg);
                      }
                      doneT = true;
                    }
                }
                else //something broken - dont have O or T as near-leg in swap tenor struct
                {
                  // Such a swap is logged and adds nothing, and the loop moves on to the next
                  // swap.
                  log.warn("Far Leg is SPOT, but near was not O or T, nearLeg="+nearPRLeg);
                }
            }

         // Stops early once each of the three kinds has been handled.
         if(doneOT && doneO && doneT)
         {
              break;
          }

       }
  }

  /**
   * Returns the leg to set on the customized set for one special swap. A missing base leg raises a
   * PricingException for RFS, but otherwise is only logged and returned as null. RFS legs are
   * rebuilt by copyLeg with the swap's side and far amount; other legs are copy-constructed.
   */
  private PointsLeg processSpecial
    (
      DefaultQuoteSet quoteSet,
      SwapPR pr,
      PRLeg farPRLeg,
      PointsLeg inputBaseLeg,
      String opName
    )
    throws PricingException
  {
      PointsLeg baseLeg = inputBaseLeg;
      if(baseLeg == null)
      {
          if(quoteSet.isRFS())
          {
            log.warn
              (
                "No "+opName+" in quoteSet"
              );
            throw new PricingException(ExceptionType.BUSINESS_NORMAL,"No "+opName+" in quoteSet");
          }
          log.debug
          (
            "No "+opName+" in quoteSet"
          );
          return null;
      }
    return
      quoteSet.isRFS()
      ? copyLeg
        (
          baseLeg,
          pr.getLeftRight(), 
          farPRLeg.getAmount() 
        )
      : new DefaultPointsLeg(baseLeg);
  }

  /**
   * Copies the leg's maturity, tenor, tradability, points, routing and intervention flag, takes
   * the side and amount from the arguments, and sets both limits to NaN.
   */
  private PointsLeg copyLeg
    (
      PointsLeg leg,
      char leftRight,
      double amount
    )
  {
    return new DefaultPointsLeg
      (
        leg.getMaturityDate(), 
        leg.getTenorId(), 
        leftRight, 
        amount, 
        Double.NaN,
        Double.NaN, 
        leg.isBidTradable(), 
        leg.isAskTradable(), 
        leg.getBidPoints(), 
        leg.getAskPoints(), 
        leg.getRoutingInfo(), 
        leg.isPriceIntervention()
      );
  }

}
