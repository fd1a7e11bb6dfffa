/*
 * Decides for each request-for-stream whether the quote is priced automatically or routed to price
 * intervention (PI), and passes spot or forward RFDS subscriptions on for a currency pair. The
 * manager's type character is 'S' for spot and 'C' for forwards. It chooses the cache that
 * supplies spot quotes, which RFDS calls are allowed, and whether isSpotAuto or isFwdAuto judges a
 * request. submitRFS finds the spread group and obtains a spot quote, either priced live in
 * laddering mode or read from the caches. It then compares each leg amount with an auto-tradable
 * limit (ATL) converted to the request's side, and checks that the quote is tradable. When PI is
 * chosen and the PI adapter can service it, a PIPR is sent; init must run before submitRFS.
 */
package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.service.pricefactory.PriceFactory;
import com.db.abfx.cash.common.service.spotpricer.SpotPricer;
import com.db.abfx.cash.server.service.orderbridge.OrderBridge;
import com.db.abfx.cash.server.service.quote.QuoteSetConverter;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultPIPRFactory;
import com.db.fxit.fxplusimpl.pricing.DefaultPricer;
import com.db.fxit.fxplusimpl.pricing.ServerQuoteCustomizer;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultPointsLeg;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.PIQuoteAdapter;
import com.db.fxplus.coreserver.QuoteAdapter;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.ProductPR;
import com.db.fxplus.coreserver.productrequest.SpotPIPR;
import com.db.fxplus.coreserver.productrequest.SwapPIPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.manager.SpreadGroupRepository;
import com.db.fxplus.pricing.AutoTradableLimit;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.TenorException;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.QuoteLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SpotQuote;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.fxplus.pricing.ratereceiver.LocalRateRequester;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;

import java.util.Set;

import static com.db.fxplus.exception.ExceptionType.BUG;
import static com.db.fxplus.exception.ExceptionType.BUSINESS_NORMAL;
import static com.db.fxplus.exception.ExceptionType.NULL;
import static com.db.fxplus.exception.ExceptionType.SYSTEM_NON_RETRYABLE;
import static com.db.fxplus.exception.ExceptionType.SYSTEM_RETRYABLE;

/**
 * Answers true from submitRFS when the auto adapter should quote the stream, and false once a PI
 * request has been handed to piAdapter.
 */
public class LocalQuoteAdapterManager extends AbstractQuoteAdapterManager implements LocalRateRequester {

    /**
     * Receives the PI requests built here, and takes the accept and cancel calls made for a
     * stream.
     */
    private final PIQuoteAdapter piAdapter;
    private final Context context;
    /**
     * Null until init runs, so getSpreadGroupInfo cannot be used before then.
     */
    private SpreadGroupRepository spreadGroupManager;
    /**
     * Null until init runs; both the spot-date check in getCachedSpotQuote and every forward ATL
     * calculation go through it.
     */
    private TenorManager tenorManager;
    /**
     * Stays null for any manager type other than 'S' or 'C' unless setSpotCcyPairCache is called;
     * getCachedSpotQuote reads it first.
     */
    private AdapterCache spotCcyPairCache;

    /**
     * Supplies maturity dates, forward ATLs and points legs to the forward decision logic, using a
     * DefaultPricer registered at construction.
     */
    private final ServerQuoteCustomizer customizer;

    public LocalQuoteAdapterManager(Context context, String id, char type, QuoteAdapter quoteAdapter,
                                    AdapterCache adapterCache, PIQuoteAdapter piQuoteAdapter, AdapterCache ccyPairCache,
                                    AdapterCache altSpotCache) {
        super(id, type, quoteAdapter, adapterCache, ccyPairCache);
        this.context = context;
        piAdapter = piQuoteAdapter;
        // The customizer is built with this manager's id, and a default pricer is added before any
        // request can use it.
        this.customizer = new ServerQuoteCustomizer(id, context);
        customizer.addPricer(new DefaultPricer(context));

        // spot managers use the given spot cache, forwards managers the alternative one
        if (getManagerType() == 'S') {
            spotCcyPairCache = adapterCache;
        } else if (getManagerType() == 'C') {
            spotCcyPairCache = altSpotCache;
        }
    }

    /**
     * Must be called before submitRFS: it pulls the spread group repository and tenor manager from
     * the context, which the constructor does not set.
     */
    public void init() throws Exception {
        spreadGroupManager = context.getSpreadGroupEntityManager();
        tenorManager = context.getTenorManager();
    }

    /**
     * Only flips the running flag under the object lock and logs; no method in this class checks
     * the flag before serving a request.
     */
    public synchronized void start() throws Exception {
        if (!isRunning()) {
            setRunning(true);

            log.info("QuoteAdapterManager(" + getId() + ") started");
        } else
            log.info("already running");
    }

    /**
     * Mirrors start: clears the running flag if set, otherwise only logs that the manager is
     * already stopped.
     */
    public synchronized void shutdown() {
        if (isRunning()) {
            setRunning(false);


            log.info("QuoteAdapterManager(" + getId() + ") stopped");
        } else
            log.info("already stopped");
    }

    /**
     * Replaces the spot cache chosen in the constructor; this is the only way a manager whose type
     * is neither 'S' nor 'C' gets a spot cache.
     */
    public void setSpotCcyPairCache(AdapterCache adapterCache) {
        spotCcyPairCache = adapterCache;
    }

    /**
     * Returns true for auto pricing and false when a PI request was sent. Each argument and the
     * request's PR must be non-null, or an IllegalArgumentException is thrown before any lookup.
     */
    public boolean submitRFS(RFS rfs, String streamId, String ssGroupId, String s2) throws PricingException {

        if (rfs == null) throw new IllegalArgumentException("rfs cannot be null");
        if (streamId == null) throw new IllegalArgumentException("streamId cannot be null");
        if (ssGroupId == null) throw new IllegalArgumentException("spreadGroupId cannot be null");
        if (s2 == null) throw new IllegalArgumentException("clientFullName cannot be null");
        if (rfs.getPR() == null) throw new IllegalArgumentException("pr cannot be null");

        // Fails with a PricingException before any quote work if the spread group is missing or
        // cannot be read.
        SpreadGroup spreadGroup = getSpreadGroupInfo(ssGroupId);

        // The cast to ProductPR sits inside the try, so any ClassCastException raised inside
        // isAuto is reported as the same BUG PricingException.
        try {
            return isAuto(streamId, s2, (ProductPR) rfs.getPR(), spreadGroup, rfs);
        } catch (ClassCastException e) {
            throw new PricingException(BUG, "RFS should contain a Product PR", "server.unexpectedException");
        }
    }

    /**
     * Hands the trade to the PI adapter; any failure is logged with its cause and rethrown as a
     * retryable PricingException that carries only the stream id.
     */
    public void acceptRFS(String streamId, Trade trade) throws PricingException {
        if (streamId == null) throw new IllegalArgumentException("streamId cannot be null");
        if (trade == null) throw new IllegalArgumentException("trade cannot be null");

        try {
            piAdapter.acceptPI(streamId, trade);
        } catch (Exception e) {
            log.error("Could not trade on a PI price", e);
            throw new PricingException(SYSTEM_RETRYABLE, "Problem accepting price intervention for stream id " + streamId, "SYSTEM ERROR");
        }
    }

    /**
     * Unlike acceptRFS, the PricingException raised on failure keeps the original exception as its
     * cause.
     */
    public void cancelRFS(String streamId) throws PricingException {
        if (streamId == null) throw new IllegalArgumentException("streamId cannot be null");

        try {
            piAdapter.cancelPI(streamId);
        } catch (Exception e) {
            throw new PricingException(SYSTEM_RETRYABLE, "problem cancelling price intervention for stream id " + streamId, e, "SYSTEM ERROR");
        }
    }

    /**
     * Allowed only on spot ('S') managers; it subscribes the RFDS currency pair through the
     * inherited requestCcyPair and always returns null.
     */
    public String submitSpotRFDS(RFDS rfds) {
        if (getManagerType() != 'S') {
            throw new UnsupportedOperationException("Cannot submit spot RFDS using forwards manager");
        }

        requestCcyPair(rfds.getCcyPair());

        return null;
    }

    /**
     * The spot counterpart of cancelForwardRFDS; it drops the currency pair subscription.
     */
    public void cancelSpotRFDS(RFDS rfds) {
        if (getManagerType() != 'S') {
            throw new UnsupportedOperationException("Cannot cancel spot RFDS using forwards manager");
        }

        cancelCcyPair(rfds.getCcyPair());

    }

    /**
     * Leaves the existing subscription unchanged and returns null.
     */
    public String updateSpotRFDS(RFDS oldRfds, RFDS rfds) throws Exception {
        // does nothing
        return null;
    }

    /**
     * Same as updateSpotRFDS: no subscription change and a null result.
     */
    public String updateForwardRFDS(RFDS oldRfds, RFDS rfds) throws Exception {
        // does nothing
        return null;
    }

    /**
     * Allowed only on forwards ('C') managers; it subscribes the pair the same way as
     * submitSpotRFDS and returns null.
     */
    public String submitForwardRFDS(RFDS rfds) {
        if (getManagerType() != 'C') {
            throw new UnsupportedOperationException("Cannot submit forward RFDS using spot manager");
        }

        requestCcyPair(rfds.getCcyPair());

        return null;
    }

    /**
     * Allowed only on forwards ('C') managers; unsubscribes the RFDS currency pair.
     */
    public void cancelForwardRFDS(RFDS rfds) {
        if (getManagerType() != 'C') {
            throw new UnsupportedOperationException("Cannot cancel forward RFDS using spot manager");
        }

        cancelCcyPair(rfds.getCcyPair());
    }

    /**
     * Gets a spot quote, then delegates on manager type. For a type other than 'S' or 'C', useAuto
     * stays false, so submitRFS returns false without any PI request being sent.
     */
    private boolean isAuto(String streamId, String clientFullName, ProductPR pr, SpreadGroup spreadGroup, RFS rfs) throws PricingException {

        SpotQuote spotQuote = null;
        // This local Context comes from the Registry and shadows the field; only the laddering
        // branch below uses it, for the client key.
        Context context = (Context) Registry.getInstance().lookup("Context");
        OrderBridge orderBridge = (OrderBridge) Registry.getInstance()
                .lookup("OrderBridge");
        // In laddering mode the spot quote is priced fresh for this client rather than read from a
        // cache: a core spot price is created, validated, priced and converted into a QuoteSet.
        if (orderBridge.isRunningInLadderingMode()) {
            PriceFactory pf = (PriceFactory) Registry.getInstance().lookup("PriceFactory");
            Price prc = pf.createCoreSpotPrice(CcyPair.createCcyPair(pr.getCcyPair()), ClientPK.valueOf(rfs.getClientId(), context.getId()));
            pf.validatePrice(prc);
            SpotPricer spotpricer = (SpotPricer) Registry.getInstance().lookup("SpotPricer");

            spotpricer.price(prc);
            QuoteSet qs = (new QuoteSetConverter()).convertSpotQuote(prc);
            spotQuote = qs.getSpot();
        } else {

            // retrieve the spot quote from the spot cache, needed to convert the ATL for RHS requests
            try {
                // A missing or date-mismatched cached spot quote is not fatal here; the null spot
                // then steers the later checks, usually toward PI.
                spotQuote = getCachedSpotQuote(pr.getCcyPair());
            } catch (PricingException pe) {
                log.warn("Spot quote is unavailable in cache.  Unable to check trade request against ATL");
                spotQuote = null;
            }
        }
        boolean useAuto = false;
        // Spot managers judge the single spot leg; forward managers also need the forward quote
        // set, which may be null if neither the local nor the parent cache has one.
        if (getManagerType() == 'S') {
            useAuto = isSpotAuto(streamId, clientFullName, pr, spreadGroup, spotQuote);
        } else if (getManagerType() == 'C') {
            QuoteSet fwdQuoteSet = null;
            try {
                fwdQuoteSet = getCachedFwdQuoteSet(pr.getCcyPair());
            } catch (PricingException pe) {
                log.info("Fwd quote is unavailable in cache.");
            }

            useAuto = isFwdAuto(streamId, clientFullName, pr, spreadGroup, fwdQuoteSet, spotQuote);
        }

        return useAuto;
    }

    /**
     * Returns true for auto. Order of checks: amount over ATL, then spot quote missing, then the
     * requested side not tradable; each of these selects PI, and an ATL calculation error also
     * selects PI.
     */
    private boolean isSpotAuto(String streamId, String clientFullName, ProductPR pr, SpreadGroup spreadGroup, SpotQuote spotQuote)
            throws PricingException {
        boolean usePI;
        // Spot ATL for this pair, keyed by the "SPOT" tenor id in the request's spread group.
        AutoTradableLimit atl = spreadGroup.getAutoTradableLimit(pr.getCcyPair(), "SPOT");

        OrderBridge orderBridge = (OrderBridge) Registry.getInstance().lookup("OrderBridge");
        // A missing ATL is tolerated only in laddering mode, where the limit is never read.
        if ((!orderBridge.isRunningInLadderingMode())) {
            if (atl == null)
                throw new PricingException(BUSINESS_NORMAL, "Failed to retrieve SPOT ATL for " + spreadGroup.getKey(),
                        "server.spreadGroupSetupIncomplete");
        }
        double checkValue;
        try {
            // In laddering mode the limit is 0, so any positive amount counts as over it.
            // Otherwise, with an ATL of 2,000,000 on a left-side request, checkValue is 2,000,000.
            checkValue = orderBridge.isRunningInLadderingMode() ? 0 : getATLInSameSideAsPR(pr, spotQuote, atl.getLimit());

            // Example: an amount of 5,000,000 against a checkValue of 2,000,000 takes this branch;
            // 1,000,000 falls through to the quote checks.
            if (pr.getSpotPRLeg().getAmount() > checkValue) {
                if (!context.isWLC()) {
                    // With the reflex limit fixed at 0, a non-WLC request over the ATL goes to PI
                    // whenever its amount is positive; only a zero or negative amount stays on
                    // auto.
                    double atlReflex = 0;
                    if (pr.getSpotPRLeg().getAmount() > atlReflex) {
                        log.info("using pi adapter(" + piAdapter.getId() + "), pr spot amount(" + pr.getSpotPRLeg().getAmount() + ") greater than reflex ATL " +
                                "( " + atlReflex + ") - Not WLC");
                        usePI = true;
                    } else {
                        log.info("using auto adapter(" + ccyPairAdapter.getId() + ")");
                        usePI = false;
                    }
                } else {
                    //WLC logic and more than atl, send to pi
                    log.info("using pi adapter(" + piAdapter.getId() + "), pr spot amount(" + pr.getSpotPRLeg().getAmount() + ") greater than spot ATL(" +
                            checkValue + ") - WLC");
                    usePI = true;
                }
            } else if (spotQuote == null) {
                log.info("using pi adapter(" + piAdapter.getId() + "), spot not available");
                usePI = true;
            } else if (!isTradable(pr.getSpotPRLeg().getBuySell(), spotQuote.getSpotLeg())) {
                log.info("using pi adapter(" + piAdapter.getId() + "), spot not tradable for BUY/SELL(" + pr.getSpotPRLeg().getBuySell() + ")");
                usePI = true;
            } else {
                log.info("using auto adapter(" + ccyPairAdapter.getId() + ")");
                usePI = false;
            }
        } catch (PricingException pe) {
            // if we get here, something went wrong in checking the ATLs, so warn, and then send to PI.
            log.info("using pi adapter(" + piAdapter.getId() + "), Error calculating spot ATL", pe);
            // Only PricingException is caught, for example a right-side request with no spot
            // quote, which getATLInSameSideAsPR rejects.
            usePI = true;
        }

        // The PI request needs currency pair data; the spot quote's copy is preferred, and the
        // static data manager is the fallback when there is no quote or it carries none.
        if (usePI) {
            //will feed to PI adapter
            CcyPairData ccyPairData = null;
            if (spotQuote != null) {
                ccyPairData = spotQuote.getCcyPairData();
            }
            if (ccyPairData == null) {
                log.debug("Loading ccypairdata from static data manager");
                ccyPairData = context.getStaticDataManager().getCcyPairData(pr.getCcyPair());
            }
            SpotPIPR piRequest = DefaultPIPRFactory.createSpotPIPR(streamId, clientFullName, pr, spotQuote, ccyPairData);

            // If the PI adapter declines the request, the decision reverts to auto and nothing is
            // sent to PI.
            if (piAdapter.canService(piRequest)) {
                // A failure here propagates as a PricingException rather than falling back to
                // auto.
                requestPI(piRequest);
            } else {
                log.info("PI adapter cannot service the pr, sending to auto");
                usePI = false;
            }
        }

        // Inverted because callers ask whether to use auto.
        return !usePI;
    }


    /**
     * Forward counterpart of isSpotAuto, returning true for auto. Outright and swap requests are
     * handled separately; any other PR type raises IllegalArgumentException after the spot date
     * and pair data have been looked up.
     */
    private boolean isFwdAuto(String streamId, String s2, PR pr, SpreadGroup spreadGroup, QuoteSet fwdQuote, SpotQuote spotQuote) throws PricingException {
        boolean usePI;
        String ccyPair = pr.getCcyPair();


        // The spot maturity date is the reference for rejecting spot-dated outrights, for skipping
        // spot-dated swap legs and for isFwdTradable.
        MaturityDate spotMaturityDate = tenorManager.getMaturityDate(ccyPair, "SPOT");
        CcyPairData ccyPairData = null;
        if (fwdQuote != null) {
            ccyPairData = fwdQuote.getCcyPairData();
        }
        // Same fallback as the spot path: pair data from the forward quote set if present, else
        // from the static data manager.
        if (ccyPairData == null) {
            ccyPairData = context.getStaticDataManager().getCcyPairData(ccyPair);
        }

        // An explicit maturity date or a tenor id resolves the outright date through the
        // customizer.
        if (pr instanceof OutrightPR) {
            OutrightPR outrightPr = (OutrightPR) pr;

            // OutrightPRLeg, check Outright Date is not Spot day
            MaturityDate outrightDate = customizer.getMaturityDateFromTenorOrMD(outrightPr.getFwdPRLeg().getTenorId(), outrightPr.getFwdPRLeg().getMaturityDate(), ccyPair);
            // A spot-dated outright is rejected outright with an exception, not routed to PI.
            if (outrightDate.getTime() == spotMaturityDate.getTime())
                throw new PricingException(BUSINESS_NORMAL, "Outright date is SPOT", "server.outrightDateIsSpot");


            OrderBridge orderBridge =
                    (OrderBridge) Registry.getInstance().lookup("OrderBridge");
            // In laddering mode every forward request goes to PI without any ATL check.
            if (orderBridge.isRunningInLadderingMode()) {
                usePI = true;
            } else {
                try {

                    // The tenor ids that carry ATLs in the spread group are passed to the
                    // customizer, which derives the forward ATL for the exact outright date.
                    Set fwdSetTemp = spreadGroup.getAutoTradableLimitTenors(
                            ccyPair).getTenorIdSet().keySet();

                    //get fwd ATL in same side as PR.
                    double checkValue = getATLInSameSideAsPR(pr, spotQuote, customizer.calculateFwdATL(fwdQuote, tenorManager, fwdSetTemp, spreadGroup, ccyPair, outrightDate));

                    // Same shape as the spot rule: over the limit goes to the reflex check when
                    // not WLC, and straight to PI when WLC.
                    if (outrightPr.getFwdPRLeg().getAmount() > checkValue) {
                        if (!context.isWLC()) {
                            //NON-WLC logic, check against the reflex ATL
                            usePI = usePIForReflexATL(outrightPr.getFwdPRLeg().getAmount(), pr, spotQuote, fwdQuote, tenorManager, fwdSetTemp, ccyPair, outrightDate);
                        } else {
                            //WLC logic and more than atl, send to pi
                            log.info("using pi adapter(" + piAdapter.getId() + "), pr forward amount(" + outrightPr.getFwdPRLeg().getAmount() + ") greater than " +
                                    "forward ATL(" + checkValue + ") - WLC");
                            usePI = true;
                        }
                    } else if (fwdQuote != null && !isFwdTradable(outrightPr.getFwdPRLeg().getBuySell(), outrightDate, spotMaturityDate, fwdQuote)) {
                        // Reached only when a forward quote set exists and the amount is within
                        // the ATL; with no forward quote set, an in-limit outright goes to auto.
                        log.info("using pi adapter(" + piAdapter.getId() + "), forward not tradable for BUY/SELL(" + outrightPr.getFwdPRLeg().getBuySell() + ")");
                        usePI = true;
                    } else {
                        log.info("using auto adapter(" + ccyPairAdapter.getId() + ")");
                        usePI = false;
                    }

                } catch (Exception pe) {
                    // an error here should stop the price from auto, so send to PI
                    log.warn("Error performing ATL check on OutrightPR, sending to PI", pe);
                    // Any exception, not just PricingException, sends the request to PI, so a
                    // failed ATL lookup never lets a price auto-quote.
                    usePI = true;
                }
            }

            if (usePI) {
                PointsLeg pointsLeg = null;
                // Points are computed only when both spot and forward quotes exist; otherwise the
                // PI request is built with null points.
                if (spotQuote != null && fwdQuote != null) {
                    pointsLeg = customizer.getPointsLegForRequestMaturityDate(spotQuote.getSpotLeg(), fwdQuote, outrightPr.getFwdPRLeg().getTenorId(), outrightDate, outrightPr.getFwdPRLeg().getBuySell(), 'L', 0, spreadGroup, true);
                }
                // Without a spot quote, the bid and ask handed to the PI request are NaN.
                SwapPIPR piRequest = null;
                // The bid and ask are read from spotQuote when there is one, else they are NaN.
                piRequest = DefaultPIPRFactory.createSwapPIPR(streamId, s2, outrightPr, ccyPairData, spotMaturityDate, pointsLeg,
                        spotQuote == null ? Double.NaN : spotQuote.getSpotLeg().getBidPrice(),
                        spotQuote == null ? Double.NaN : spotQuote.getSpotLeg().getAskPrice());

                if (piAdapter.canService(piRequest)) {
                    requestPI(piRequest);
                } else {
                    // As on the spot path, a request the PI adapter cannot service falls back to
                    // auto with nothing sent.
                    usePI = false;
                }
            }

        } else if (pr instanceof SwapPR) {
            SwapPR swapPr = (SwapPR) pr;
            // Both swap dates are resolved the same way as the outright date; unlike outrights, a
            // spot-dated leg is allowed.
            MaturityDate nearDate = customizer.getMaturityDateFromTenorOrMD(swapPr.getNearPRLeg().getTenorId(), swapPr.getNearPRLeg().getMaturityDate(), ccyPair);
            MaturityDate farDate = customizer.getMaturityDateFromTenorOrMD(swapPr.getFarPRLeg().getTenorId(), swapPr.getFarPRLeg().getMaturityDate(), ccyPair);
            double prNearAmt = swapPr.getNearPRLeg().getAmount();
            double prFarAmt = swapPr.getFarPRLeg().getAmount();


            OrderBridge orderBridge =
                    (OrderBridge) Registry.getInstance().lookup("OrderBridge");
            if (orderBridge.isRunningInLadderingMode()) {
                usePI = true;
            } else {
                try {
                    // Each leg gets its own ATL, computed for its own date and converted to the
                    // request's side.
                    Set fwdSetTemp = spreadGroup.getAutoTradableLimitTenors(
                            ccyPair).getTenorIdSet().keySet();
                    //get fwd ATLs in same side as PR for the near and far dates
                    double checkNearValue = getATLInSameSideAsPR(pr, spotQuote, customizer.calculateFwdATL(fwdQuote, tenorManager, fwdSetTemp, spreadGroup, ccyPair, nearDate));
                    double checkFarValue = getATLInSameSideAsPR(pr, spotQuote, customizer.calculateFwdATL(fwdQuote, tenorManager, fwdSetTemp, spreadGroup, ccyPair, farDate));

                    // A leg on the spot date is exempt from the ATL comparison, so in a
                    // spot-versus-forward swap only the forward leg is limited.
                    boolean checkNear = true;
                    boolean checkFar = true;

                    // don't check for spot legs
                    if (nearDate.equals(spotMaturityDate))
                        checkNear = false;
                    if (farDate.equals(spotMaturityDate))
                        checkFar = false;

                    // Near is checked first; if it is over its limit the far leg's amount is not
                    // compared at all, and the near leg's reflex result decides.
                    if (checkNear && prNearAmt > checkNearValue) {
                        if (!context.isWLC()) {
                            //NON-WLC logic, check against the reflex ATL
                            usePI = usePIForReflexATL(prNearAmt, pr, spotQuote, fwdQuote, tenorManager, fwdSetTemp, ccyPair, nearDate);
                        } else {
                            //WLC logic and more than atl, send to pi
                            log.info("using pi adapter(" + piAdapter.getId() + "), pr near amount(" + prNearAmt + ") greater than forward ATL(" + checkNearValue + ") - WLC");
                            usePI = true;
                        }
                    } else if (checkFar && prFarAmt > checkFarValue) {
                        // Reached only when the near leg is within its limit or exempt.
                        if (!context.isWLC()) {
                            //NON-WLC logic, check against the reflex ATL
                            usePI = usePIForReflexATL(prFarAmt, pr, spotQuote, fwdQuote, tenorManager, fwdSetTemp, ccyPair, farDate);
                        } else {
                            //WLC logic and more than atl, send to pi
                            log.info("using pi adapter(" + piAdapter.getId() + "), pr far amount(" + prFarAmt + ") greater than forward ATL(" + checkFarValue + ") - WLC");
                            usePI = true;
                        }
                    } else if (!isFwdTradable(swapPr.getNearPRLeg().getBuySell(), nearDate, spotMaturityDate, fwdQuote)) {
                        // With no forward quote set, a leg not on the spot date makes
                        // isFwdTradable dereference a null set; the resulting exception lands in
                        // the catch below and selects PI.
                        log.info("using pi adapter(" + piAdapter.getId() + "), forward not tradable for NEAR BUY/SELL(" + swapPr.getNearPRLeg().getBuySell() + ")");
                        usePI = true;
                    } else if (!isFwdTradable(swapPr.getFarPRLeg().getBuySell(), farDate, spotMaturityDate, fwdQuote)) {
                        log.info("using pi adapter(" + piAdapter.getId() + "), forward not tradable for FAR BUY/SELL(" + swapPr.getFarPRLeg().getBuySell() + ")");
                        usePI = true;
                    } else {
                        log.info("using auto adapter(" + ccyPairAdapter.getId() + ")");
                        usePI = false;
                    }
                } catch (Exception pe) {

                    // if error performing ATL checks, then send to PI
                    log.warn("Error performing ATL check on SwapPR, sending to PI", pe);
                    // As for outrights, any failure during the checks routes the swap to PI.
                    usePI = true;
                }
            }
                if (usePI) {
                    PointsLeg nearPoints = null;
                    PointsLeg farPoints = null;
                    // Both points legs stay null unless spot and forward quotes are both present.
                    if (spotQuote != null && fwdQuote != null) {
                        // A spot-dated near leg gets zero points at the spot leg's date and tenor
                        // instead of a customizer lookup.
                        if(nearDate.isSpot())
                            nearPoints = new DefaultPointsLeg(spotQuote.getSpotLeg().getMaturityDate(), spotQuote.getSpotLeg().getTenorId(), 'L', 0D, Double.NaN, Double.NaN, false, false, 0, 0, "", true);
                        else
                            nearPoints = customizer.getPointsLegForRequestMaturityDate(spotQuote.getSpotLeg(), fwdQuote, swapPr.getNearPRLeg().getTenorId(), nearDate, swapPr.getNearPRLeg().getBuySell(), 'L', 0, spreadGroup, true);

                        farPoints = customizer.getPointsLegForRequestMaturityDate(spotQuote.getSpotLeg(), fwdQuote, swapPr.getFarPRLeg().getTenorId(), farDate, swapPr.getFarPRLeg().getBuySell(), 'L', 0, spreadGroup, true);
                    }
                    SwapPIPR piRequest = null;
                    // The PI request's spot date comes from the spot quote when there is one, else
                    // from the request's own spot leg.
                    MaturityDate maturityDate = spotQuote == null ? swapPr.getSpotPRLeg().getMaturityDate() : spotQuote.getSpotLeg().getMaturityDate();
                    piRequest = DefaultPIPRFactory.createSwapPIPR(streamId, s2, swapPr, ccyPairData, maturityDate, nearPoints, farPoints);

                    // Same fallback as outrights: if the PI adapter cannot service the swap, the
                    // result is auto.
                    if (piAdapter.canService(piRequest)) {
                        requestPI(piRequest);
                    } else {
                        usePI = false;
                    }
                }

        } else {
            throw new IllegalArgumentException("pr must be OutrightPR or SwapPR");
        }

        // Inverted so that true means auto, matching isSpotAuto.
        return !usePI;
    }

    /**
     * This method will determine if the transaction is over the implied atl (or reflex atl) and if it is it will use pi.
     * It assumes that WLC is not in use.
     */
    private boolean usePIForReflexATL(double prAmount, PR pr, SpotQuote
            spotQuote, QuoteSet quoteSet, TenorManager tenorManager, Set tenorSet, String ccyPair
            , MaturityDate maturityDate)
            throws PricingException, TenorException {
        // Unlike the spread-group ATL in isFwdAuto, this limit comes from the calculateFwdATL
        // overload that takes no spread group; it is converted to the request's side the same way.
        boolean usePI;
        double outrightAtl = getATLInSameSideAsPR(pr, spotQuote, customizer.calculateFwdATL(quoteSet, tenorManager, tenorSet, ccyPair, maturityDate));

        // Example: an amount of 3,000,000 against a reflex limit of 2,500,000 gives PI; at
        // 2,500,000 or below the request stays on auto.
        if (prAmount > outrightAtl) {
            log.info("using pi adapter(" + piAdapter.getId() + "), pr near amount(" + prAmount + ") greater than reflex ATL (" + outrightAtl + ")");
            usePI = true;
        } else {
            log.info("using auto adapter(" + ccyPairAdapter.getId() + ")");
            usePI = false;
        }

        return usePI;
    }

    /**
     * Will retrieve spot quotes from cache.
     * Throws if the cached spot date does not match the tenor manager's spot date.
     */
    private SpotQuote getCachedSpotQuote(String ccyPair) throws PricingException {
        SpotQuote spotQuote = null;

        // Lookup order: the spot cache chosen at construction, then this manager's own currency
        // pair cache, then the parent rate receiver's spot adapter.
        QuoteSet quoteSet = spotCcyPairCache.getQuoteSet(ccyPair);
        if (quoteSet == null) {
            log.info("Could not get spot quote from spotCcyPairCache");

            quoteSet = getLatestQuoteSetFromCcyPairCache(ccyPair);
        }

        // fall back to the parent's cache if required
        if ((quoteSet == null) && !(context.getRateManager() == null)
                && !(context.getRateManager().getParentRateReceiver() == null)
                && !(context.getRateManager().getParentRateReceiver().spotAdapter == null)) {
            // Only tried when the local lookups found nothing and a rate manager, parent receiver
            // and parent spot adapter all exist.
            log.warn("Spot quote for " + ccyPair + " is not available in local cache, going to parent.");
            quoteSet = context.getRateManager().getParentRateReceiver().spotAdapter.getLatestQuoteSetFromCcyPairCache(ccyPair);
        }

        if (quoteSet != null) {
            spotQuote = quoteSet.getSpot();

            // Spot quote date is invalid.
            if (spotQuote != null &&
                    !tenorManager.isSpot(ccyPair, spotQuote.getSpotLeg().getMaturityDate())) {

                // A cached quote whose date is not the tenor manager's spot date is rejected
                // rather than used, so stale quotes never reach the ATL conversion.
                MaturityDate td = tenorManager.getMaturityDate(ccyPair, "SPOT");
                throw new PricingException(BUSINESS_NORMAL, "Spot date mismatch. Cached spot quote is " +
                        spotQuote.getSpotLeg().getMaturityDate().format() + ", Tenor manager has " + ((td == null) ? "null" : td.format()),
                        "SYSTEM ERROR");
            }
        }

        // if a spot quote is not available, throw exception
        if (spotQuote == null) {
            // Raised both when no quote set was found and when the set holds no spot quote; isAuto
            // catches it and continues with a null spot.
            throw new PricingException(BUSINESS_NORMAL, "spot rate for ccy pair(" + ccyPair + ") not available",
                    "server.spotRateNotAvailable", new String[]{ccyPair});
        }
        return spotQuote;
    }


    private QuoteSet getCachedFwdQuoteSet(String ccyPair) throws PricingException {
        // Unlike getCachedSpotQuote, a missing forward quote set is returned as null, and no date
        // check is applied.
        QuoteSet ret = getLatestQuoteSetFromCcyPairCache(ccyPair);

        // fall back to the parent's cache if required
        if ((ret == null) && !(context.getRateManager() == null)
                && !(context.getRateManager().getParentRateReceiver() == null)
                && !(context.getRateManager().getParentRateReceiver().fwdAdapter == null)) {
            log.warn("Fwd quote for " + ccyPair + " is not available in local cache, going to parent.");
            ret = context.getRateManager().getParentRateReceiver().fwdAdapter.getLatestQuoteSetFromCcyPairCache(ccyPair);
        }

        return ret;
    }

    /**
     * Will get SpreadGroup info from the spread group repository.
     */
    private SpreadGroup getSpreadGroupInfo(String spreadGroupId) throws PricingException {

        // Both a lookup failure and a null result end in a PricingException carrying the same
        // user-facing key, but with different exception types.
        SpreadGroup spreadGroup = null;
        try {
            // A repository EntityException is classed as non-retryable system failure.
            spreadGroup = (SpreadGroup) spreadGroupManager.lookup(spreadGroupId);
        } catch (EntityException e) {
            throw new PricingException(SYSTEM_NON_RETRYABLE, "failed to retrieve spread group info for spread group id " + spreadGroupId, "server.spreadGroupSetupIncomplete");
        }

        if (spreadGroup == null) {
            throw new PricingException(BUSINESS_NORMAL, "Failed to retrieve spread group info for spread group id " + spreadGroupId, "server.spreadGroupSetupIncomplete");
        }
        return spreadGroup;
    }

    private double getATLInSameSideAsPR(PR pr, SpotQuote spotQuote, double atl)
            throws PricingException {
        // Converts an ATL into the request's currency side: left-side requests use it unchanged,
        // right-side ones go through the spot mid price, and an unknown side on either the request
        // or the quote throws.
        double checkValue = Double.NaN;

        if (pr.getLeftRight() == 'L') {
            checkValue = atl;
        } else if (pr.getLeftRight() == 'R') {

            // if PR is RHS, then we need spot price to convert ATL to RHS
            if (spotQuote == null) {
                throw new PricingException(BUSINESS_NORMAL, "Spot quote not available for ATL check for RHS RFS", "SYSTEM ERROR");
            }

            // the spot quote's side determines whether the ATL is multiplied or divided by the mid price
            double mid = (spotQuote.getSpotLeg().getBidPrice() + spotQuote.getSpotLeg().getAskPrice()) / 2;
            // Example: an ATL of 1,000,000 with bid 1.1000 and ask 1.1002 gives a mid of 1.1001. A
            // left-side spot quote yields 1,100,100, and a right-side one about 909,008.27.
            if (spotQuote.getLeftRight() == 'L') {
                checkValue = atl * mid;
            } else if (spotQuote.getLeftRight() == 'R') {
                checkValue = atl / mid;
            } else {
                throw new PricingException(BUSINESS_NORMAL, "LEFT or RIGHT side not indicated on spot leg(" + spotQuote.getSpotLeg() + ") for ccy pair(" + pr.getCcyPair() + ")", "SYSTEM ERROR");
            }
        } else {
            throw new PricingException(BUSINESS_NORMAL, "LEFT or RIGHT side not indicated on pr(" + pr + ")", "SYSTEM ERROR");
        }

        return checkValue;
    }

    /**
     * Maps a buy/sell indicator to the quote sides that must be tradable.
     */
    private boolean isTradable(char buySell, QuoteLeg quoteLeg) {
        // buy needs the ask side, sell the bid side, two-way both
        boolean retval = false;

        // Any indicator other than 'B', 'S' or 'T' matches no case and yields false.
        switch (buySell) {
            case 'B': {
                retval = quoteLeg.isAskTradable();
            }
            break;

            case 'S': {
                retval = quoteLeg.isBidTradable();
            }
            break;

            case 'T': {
                retval = quoteLeg.isBidTradable() && quoteLeg.isAskTradable();
            }
            break;
        }

        return retval;
    }

    /**
     * Decides whether a forward date is tradable on the given side. As called here, ends is always
     * the spot maturity date, so a date equal to it counts as tradable without consulting the
     * quote set.
     */
    private boolean isFwdTradable(char buySell, MaturityDate inter, MaturityDate ends, QuoteSet quoteSet) {
        boolean tradeable = false;

        // A missing date makes the leg untradable.
        if (inter == null || ends == null)
            return tradeable;

        if (inter.equals(ends)) {
            tradeable = true;
        } else {
            // use the forward quote for the exact date if there is one
            FwdQuote fwdQuote = quoteSet.getFwdByMaturityDate(inter.getTime());
            // A forward quote exactly at the requested date, with a points leg, decides on its
            // own.
            if (fwdQuote != null && fwdQuote.getPointsLeg() != null) {
                tradeable = isTradable(buySell, fwdQuote.getPointsLeg());
            } else {
                // otherwise both surrounding forward points legs must be tradable
                int index = quoteSet.getHighFwdIndexFromMaturityDate(inter.getTime(), inter.getTime(), 0, 0);
                // An index of -1 means no bracketing forward was found, and the date is treated as
                // untradable.
                if (index != -1) {
                    // The point at index and the one at index - 1 bracket the requested date; both
                    // must be tradable on the requested side, and if either is missing the date is
                    // untradable.
                    PointsLeg pointsLeg2 = quoteSet.getHighFwdPointsLegByMaturityDate(inter.getTime(), ends.getTime(), index);
                    PointsLeg pointsLeg1 = quoteSet.getLowFwdPointsLegByMaturityDate(inter.getTime(), ends.getTime(), index - 1);

                    if (pointsLeg2 != null && pointsLeg1 != null) {
                        tradeable = isTradable(buySell, pointsLeg2) && isTradable(buySell, pointsLeg1);
                    }
                }
            }
        }

        return tradeable;
    }

    /**
     * Every PI dispatch in this class goes through here, so a PI adapter failure always surfaces
     * as a PricingException to the submitRFS caller.
     */
    private void requestPI(PIPR piRequest) throws PricingException {
        try {
            piAdapter.requestPI(piRequest);
        } catch (Exception e) {
            log.warn("Error requesting PIPR", e);
            // The original exception is only logged; the rethrown PricingException carries the
            // stream id but not the cause.
            throw new PricingException(NULL, "problem requesting price intervention for stream id " + piRequest.getStreamId() + "(PI Handler might not be running)", "SYSTEM ERROR");
        }
    }


}
