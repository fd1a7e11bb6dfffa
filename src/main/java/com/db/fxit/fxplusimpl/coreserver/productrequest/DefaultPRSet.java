/*
 * Holds the product requests of one quote for a currency pair (spot, forward points, outrights and
 * swaps) and derives the forward-point and spot requests needed to price them. processRequest
 * walks the outrights and swaps and builds forward-point requests, with duplicates removed by
 * tenor or maturity key. It also sets the swap-shape flags and fills spotPR from the first
 * embedded spot when none was given. Outrights and swaps can be edited as a batch: the first addPR
 * or removePR snapshots both arrays into keyed tables, later calls edit those tables, and commit
 * swaps the results back in and ends the batch.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxit.fxplusimpl.util.LocalNameFactory;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.PricingException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.util.uid.DefaultUIDFactory;
import com.db.tradingplus.common.util.uid.UIDFactory;

import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultPRSet implements PRSet
{
    
    private static final long   serialVersionUID = 1L;
    
    private String              id               = null;
    private String              ccyPair          = null;
    private SpotPR              spotPR           = null;
    private FwdPointsPR[]       fwdPointsPR      = null;
    private FwdPointsPR[]       nearFwdPointsPR  = null; // nested fwdfwds
    private OutrightPR[]        outrightPR       = null;
    private SwapPR[]            swapPR           = null;
    /**
     * Set by processRequest when any swap's far leg has tenor T or a date before spot.
     */
    private boolean             hasOTSwap;
    /**
     * Set by processRequest when a swap's far leg is spot and its near leg has tenor T;
     * hasOSpotSwap is the same for near tenor O.
     */
    private boolean             hasTSpotSwap;
    private boolean             hasOSpotSwap;
    
    /**
     * True from the first addPR or removePR until commit; meanwhile edits go to the copy tables
     * and the arrays seen by the getters stay unchanged.
     */
    private boolean             updating         = false;
    
    /**
     * Pending outrights during a batch, keyed by prKey; null outside a batch.
     */
    private Hashtable           outrightPRcopy;
    
    private Hashtable           swapPRcopy;
    
    public DefaultPRSet(String id, String ccyPair, SpotPR spotPR,
            FwdPointsPR[] fwdPointsPR, OutrightPR[] outrightPR,
            SwapPR[] swapPR)
    {
        this.id = id;
        this.ccyPair = ccyPair;
        this.spotPR = spotPR;
        this.fwdPointsPR = fwdPointsPR;
        this.outrightPR = outrightPR;
        this.swapPR = swapPR;
    }

    /**
     * Exactly one request field is set, chosen by runtime type, and the rest stay null, so only
     * the matching has...Request returns true. Swap, outright and spot are matched by their
     * Default classes, forward points by the interface; any other type throws RuntimeException.
     */
    public DefaultPRSet(PR pr){
        this.id = pr.getId();
        this.ccyPair = pr.getCcyPair();
        
        if(pr instanceof DefaultSwapPR)
        	this.swapPR = new SwapPR[]{(SwapPR)pr};
        else if(pr instanceof DefaultOutrightPR)
        	this.outrightPR = new OutrightPR[]{(OutrightPR)pr};
        else if(pr instanceof FwdPointsPR)
        	this.fwdPointsPR = new FwdPointsPR[]{(FwdPointsPR)pr};
        else if(pr instanceof DefaultSpotPR)
        	this.spotPR = (SpotPR)pr;
        else
        	throw new RuntimeException("DefaultPRSet received PR of unexpected type " + pr.getClass().getName());
        
    }

    
    /**
     * @return Returns the ccyPair.
     */
    public String getCcyPair()
    {
        return ccyPair;
    }
    
    /**
     * @return Returns the fwdPointsPR.
     */
    public FwdPointsPR[] getFwdPointsPR()
    {
        return fwdPointsPR;
    }
    
    public FwdPointsPR[] getNearFwdPointsPR()
    {
        return nearFwdPointsPR;
    }
    
    /**
     * @return Returns the id.
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * @return Returns the outrightPR.
     */
    public synchronized OutrightPR[] getOutrightPR()
    {
        return outrightPR;
    }
    
    /**
     * @return Returns the spotPR.
     */
    public SpotPR getSpotPR()
    {
        return spotPR;
    }
    
    /**
     * @return Returns the swapPR.
     */
    public synchronized SwapPR[] getSwapPR()
    {
        return swapPR;
    }
    
    public boolean hasSpotRequest()
    {
        return spotPR != null;
    }
    
    public boolean hasFwdPointsRequest()
    {
    	return fwdPointsPR != null;
    }
    
    public boolean hasNearFwdPointsRequest()
    {
        return nearFwdPointsPR != null;
    }
    
    public boolean hasOutrightRequest()
    {
        return outrightPR != null;
    }
    
    public boolean hasSwapRequest()
    {
        return swapPR != null;
    }

    public boolean hasOTSwap()
    {
        return hasOTSwap;
    }

    public boolean hasTSpotSwap()
    {
        return hasTSpotSwap;
    }

    public boolean hasOSpotSwap()
    {
        return hasOSpotSwap;
    }
    
    public boolean isOneWaySpotRFS()
    {
        // A spot request counts as one-way only when no outrights or swaps are present.
        return (!hasOutrightRequest() && !hasSwapRequest() && hasSpotRequest() && getSpotPR().isOneWay());
    }

    public boolean isOneWayOutrightRFS()
    {
        // Only the first outright is inspected; the same holds for the first swap in
        // isOneWaySwapRFS.
        return (hasOutrightRequest() && getOutrightPR()[0].isOneWay());
    }

    public boolean isOneWaySwapRFS()
    {
        return (hasSwapRequest() && getSwapPR()[0].isOneWay());
    }

    public boolean isOneWayRFS()
    {
        return (isOneWaySpotRFS() || isOneWayOutrightRFS() || isOneWaySwapRFS());
    }
    
    // key by tenor if present, otherwise by the compact maturity date
    private String getPRKey(PRLeg leg)
    {
    	// Two legs with the same tenor id share one key even if their dates differ.
    	if(leg.getTenorId() != null){
    		return leg.getTenorId();
    	}
    	
    	return leg.getMaturityDate().formatCompact();
    }
    
    /**
     * Rebuilds fwdPointsPR and nearFwdPointsPR on each call, replacing any forward points given to
     * the constructor. The flags are reset first so that repeated calls reflect only the current
     * swaps.
     */
    public void processRequest(Log logger)
    {
        UIDFactory uid = new DefaultUIDFactory("PR8");        
        // Outrights and swap far legs share this table, so an outright and a swap far leg with the
        // same key yield one request; e.g. a 1M outright plus a swap with a 1M far leg give one
        // entry.
        Hashtable ht = new Hashtable(); 
        
        // Near legs of forward-forward swaps, kept apart so they end up in nearFwdPointsPR rather
        // than fwdPointsPR.
        Hashtable htNFwds = new Hashtable();
        hasTSpotSwap = hasOSpotSwap = hasOTSwap = false;
        if(outrightPR != null)
        {
            for(int i = 0; i < outrightPR.length; i++){

                String key = getPRKey(outrightPR[i].getFwdPRLeg());

                // The first request for a key wins; later outrights with the same key add nothing,
                // even with a different amount or side.
                if(!ht.containsKey(key)){
                    DefaultFwdPointsPR fpoint;
                    ht.put(key, fpoint = new DefaultFwdPointsPR(uid.create(),
                            outrightPR[i].getCcyPair(), outrightPR[i].getLeftRight(),
                            outrightPR[i].getFwdPRLeg().getBuySell(),
                            outrightPR[i].getFwdPRLeg().getAmount(),
                            outrightPR[i].getFwdPRLeg().getMaturityDate(),
                            outrightPR[i].getFwdPRLeg().getTenorId())); 
                    if(logger.isDebugEnabled())
                        logger.debug("processRequest or fwd " + fpoint);
                }
            }
            
            // Needs at least one outright when spotPR is null; an empty array here throws
            // ArrayIndexOutOfBoundsException.
            if(spotPR == null) // else use the price embedded in the outright
                spotPR = outrightPR[0].getSpotPR();
        }

        if(swapPR != null)
        {
            for(int i = 0; i < swapPR.length; i++)
            {
                PRLeg nearLeg = swapPR[i].getNearPRLeg();
                PRLeg farLeg = swapPR[i].getFarPRLeg();
                logger.debug("farLeg " + farLeg);
                logger.debug("nearLeg " + nearLeg);

                // keep separate list of nested FwdFwds to be quoted sequentially and off spot                
                if(swapPR[i].isFwdFwd()){

                    String key = getPRKey(nearLeg);
                    if(!htNFwds.containsKey(key))
                    {
                        DefaultFwdPointsPR fpoint2;
                        htNFwds.put(key, fpoint2 = new DefaultFwdPointsPR(uid.create(),
                                swapPR[i].getCcyPair(), swapPR[i].getLeftRight(), nearLeg)); 
                        if(logger.isDebugEnabled())
                            logger.debug("processRequest nearLeg" + nearLeg);
                        if(logger.isDebugEnabled())
                            logger.debug("processRequest swap nfwd " + fpoint2);
                    }
                }

                // create an fwd points from farleg with ccypair and left/right but ignoring the 
                // nearleg and any ccyREF info on the swap 
                if("T".equals(farLeg.getTenorId()) ||
                (farLeg.getMaturityDate() != null && farLeg.getMaturityDate().isBeforeSpot())){
                    // A far leg on tenor T or dated before spot is flagged as an OT swap and still
                    // gets a forward-points request for the far leg.
                    hasOTSwap = true;
                    if(logger.isDebugEnabled())
                        logger.debug("processRequest OT");

                    String key = getPRKey(farLeg);
                    if(!ht.containsKey(key))
                    {
                        DefaultFwdPointsPR fpoint;
                        ht.put(key, fpoint = new DefaultFwdPointsPR(uid.create(),
                                swapPR[i].getCcyPair(), swapPR[i].getLeftRight(), farLeg)); 
                    }
                }
                else if("SPOT".equals(farLeg.getTenorId()) ||
                        (farLeg.getMaturityDate() != null && farLeg.getMaturityDate().isSpot())){
                    // A far leg at spot gets no forward-points request; only the near tenor
                    // decides between the TSpot and OSpot flags, and any other near tenor sets
                    // neither.
                    if(logger.isDebugEnabled())
                        logger.debug("processRequest tenor " +  nearLeg.getTenorId());
                    if("T".equals(nearLeg.getTenorId())){
                        if(logger.isDebugEnabled())
                            logger.debug("processRequest TSpot");
                        hasTSpotSwap = true;
                    }
                    else if("O".equals(nearLeg.getTenorId())){
                        if(logger.isDebugEnabled())
                            logger.debug("processRequest OSpot");
                        hasOSpotSwap = true;
                    }
                }
                else{
                    // An ordinary forward far leg goes through the same keyed duplicate check as
                    // the outrights.
                    String key = getPRKey(farLeg);
                    if(!ht.containsKey(key)){
                        DefaultFwdPointsPR fpoint;
                        ht.put(key, fpoint = new DefaultFwdPointsPR(uid.create(),
                                swapPR[i].getCcyPair(), swapPR[i].getLeftRight(), farLeg)); 
                        if(logger.isDebugEnabled())
                            logger.debug("processRequest farLeg " + farLeg);
                        if(logger.isDebugEnabled())
                            logger.debug("processRequest swap fwd " + fpoint );
                    }
                }
            }
            
            // Reached only when neither an explicit spot nor the first outright supplied one.
            if(spotPR == null) // else use the spot in the swap
                spotPR = swapPR[0].getSpotPR();
        }

        if(logger.isDebugEnabled())
            logger.debug("processRequest fwds "+ ht.size() + " nearFwds " + htNFwds.size());

        // The array is sized to the table so that toArray fills every slot; element order follows
        // Hashtable enumeration, not request order.
        fwdPointsPR = new FwdPointsPR[ht.size()];

        if(ht != null)
            toArray(fwdPointsPR, ht.elements());

        nearFwdPointsPR = new FwdPointsPR[htNFwds.size()];

        if(htNFwds != null && htNFwds != null)
            toArray(nearFwdPointsPR, htNFwds.elements());
    }
    
    /**
     * objs must have room for every element of the enumeration, or ArrayIndexOutOfBoundsException
     * is thrown.
     */
    private void toArray(Object[] objs, Enumeration objEnum)
    {
        int j = 0;
        while(objEnum.hasMoreElements())
            objs[j++] = objEnum.nextElement();
    }
    
    /**
     * nearFwdPointsPR and the swap flags are not included.
     */
    public String toString()
    {
        return "[PRSet(id=" + id + ", " +
        "ccyPair=" + ccyPair +"," +
        "spot=" +spotPR +"," + 
        "fwd="+arrayToString(fwdPointsPR)+ "," +
        "outright=" +arrayToString(outrightPR) +"," +
        "swap="+arrayToString(swapPR)+")]";
    }
    
    /**
     * A null array prints as [()], and {a, null} prints as [(a,null)].
     */
    private static String arrayToString(Object[] objs)
    {
        StringBuffer sb = new StringBuffer("[(");
        
        if(objs != null) {
        // objs may be external to this class
        // and not properly initialised
        	for(int i = 0; i < objs.length; i++)
        	{
        		if(i > 0) sb.append(",");
        		Object obj = objs[i];
        		// set nulls as strings
        		sb.append((obj != null ? obj : "null"));
        	}
        }
        
        sb.append(")]");

        return sb.toString();
    }
    
    /**
     * Builds the batch key from both tenor ids and maturity dates through LocalNameFactory; spot
     * and forward-points requests are rejected with PricingException.
     */
    private String prKey(PR pr) throws PricingException
    {
        String quoteId = null;

        if(pr instanceof SwapPR){
            SwapPR swap = (SwapPR)pr;
            quoteId = LocalNameFactory.createSwapQuoteId(
                    swap.getNearPRLeg().getTenorId(), swap.getFarPRLeg().getTenorId(),
                    swap.getNearPRLeg().getMaturityDate(),  swap.getFarPRLeg().getMaturityDate());
        }
        else if(pr instanceof OutrightPR){
            OutrightPR outright = (OutrightPR)pr;
            quoteId = LocalNameFactory.createOutrightQuoteId(outright.getFwdPRLeg().getTenorId(), 
                    outright.getFwdPRLeg().getMaturityDate());
        }
        else
            throw new PricingException(ExceptionType.BUSINESS_NORMAL, 
                    "PR type " + pr.getClass().getName() + " not supported", null);

        return quoteId;
    }
    /**
     * Prepare new copies of outright and swap
     * 
     * @throws PricingException
     */
    private void update() throws PricingException
    {
        // Looping from the last index down means that for a duplicate key the lower index is put
        // last and wins; e.g. indices 0 and 2 with the same key leave index 0 in the table.
        if(swapPR != null)
        {
            swapPRcopy = new Hashtable();
            for(int i = swapPR.length-1; i >= 0; --i)
                swapPRcopy.put(prKey(swapPR[i]), swapPR[i]);
        }
        
        if(outrightPR != null)
        {
            outrightPRcopy = new Hashtable();
            for(int i = outrightPR.length-1; i >= 0; --i)
                outrightPRcopy.put(prKey(outrightPR[i]), outrightPR[i]);            
        }
        
        // Set only after both tables are built, so a PricingException from prKey leaves updating
        // false and the next edit takes the snapshot again.
        updating = true;
    }

    /**
     * Returns null for a type whose array was null at snapshot time and which has had no addPR
     * since.
     */
    private Hashtable getCopyTable(PR pr) throws PricingException
    {
        Hashtable updateTable = null;
        if(pr instanceof SwapPR){
            updateTable = swapPRcopy;
        }
        else if(pr instanceof OutrightPR){
            updateTable = outrightPRcopy;
        }
        else
            throw new PricingException(ExceptionType.BUSINESS_NORMAL, 
                    "PR type " + pr.getClass().getName() + " not supported", null);

        return updateTable;
    }

    /**
     * Throws when no addPR or removePR came first. Only arrays whose tables exist are replaced, so
     * e.g. a batch of outright edits on a set with no swaps keeps swapPR null; the new arrays
     * follow Hashtable enumeration order.
     */
    public synchronized void commit() throws PricingException
    {
        if(!updating)
            throw new PricingException(ExceptionType.BUSINESS_NORMAL, 
                               "no updates to sync id " + id, null);
        
        if(outrightPRcopy != null){
            OutrightPR[] prs = new OutrightPR[outrightPRcopy.size()];
            int i = 0;
            for(Enumeration e = outrightPRcopy.elements(); e.hasMoreElements(); ++i)
                prs[i] = (OutrightPR)e.nextElement();

            outrightPR = prs;
        }
        
        if(swapPRcopy != null){
            SwapPR[] prs = new SwapPR[swapPRcopy.size()];
            int i = 0;
            for(Enumeration e = swapPRcopy.elements(); e.hasMoreElements(); ++i)
                prs[i] = (SwapPR)e.nextElement();
            swapPR = prs;
        }
        // Clearing the tables and the flag makes the next edit take a fresh snapshot from the
        // committed arrays.
        outrightPRcopy = null;
        swapPRcopy = null;
        updating = false;
    }

    /**
     * A request with the same prKey as an existing one replaces it, and the change is hidden from
     * the getters until commit. getCopyTable throws for types other than swap and outright, so the
     * else branch below only ever receives outrights.
     */
    public void addPR(PR pr) throws PricingException
    {
        if(!updating)
            update();
        
        Hashtable updateTable = getCopyTable(pr);
        if(updateTable == null)
        {
            updateTable = new Hashtable();
            if(pr instanceof SwapPR)
                swapPRcopy = updateTable;
            else
                outrightPRcopy = updateTable;
        }
        updateTable.put(prKey(pr), pr);
    }

    /**
     * Matches by prKey, not identity, so any request with the same tenors and dates removes the
     * stored one. A missing key throws PricingException and leaves the batch open.
     */
    public void removePR(PR pr) throws PricingException
    {
        if(!updating)
            update();
        
        Hashtable updateTable = getCopyTable(pr);
        String key = prKey(pr);
        
        if(updateTable.containsKey(key))
            updateTable.remove(key);
        else
            throw new PricingException(ExceptionType.BUSINESS_NORMAL, 
                    "PR " + pr + " not found", null);
    }
}
