/*
 * Keeps one shared quote stream per client, currency pair and spread setting, and passes each
 * incoming quote set to every order processor registered on it. Processors are grouped in a
 * two-level table: client id to key to a holder. Creating a holder submits a spot RFDS through the
 * registry's "OrderBridge", and the holder registers itself as that stream's quote listener.
 * Quotes arrive through the holder's processQuote and go synchronously to a copy of its listener
 * list. cancel drops processors by order leg and, once a holder is empty, cancels its RFDS and
 * removes it. Where locks nest, the client table is always taken before the holder.
 */
package com.db.fxit.fxplusimpl.orders;

import com.db.abfx.cash.server.service.orderbridge.OrderBridge;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.orders.OrderException;
import com.db.fxplus.orders.OrderLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class QuoteSetProcessorManager
{
    private Log log = null;

    /**
     * Maps a client id to a Hashtable that maps getCcyPairKey keys to Processors holders. A
     * client's table is created on first add and is never removed; inner keys are removed only by
     * cancel.
     */
    private Hashtable ccyPairsByClientId;

    /**
     * Holds suspend keys from getSuspendKey. While a leg's key is present, addQuoteSetProcessor
     * ignores new processors for it.
     */
    private Vector suspendedProcessors = null;

    public QuoteSetProcessorManager()
    {
        log = LogFactory.getLog(this.getClass());
        ccyPairsByClientId = new Hashtable();
        suspendedProcessors = new Vector();
    }

    /**
     * Registers the processor under its client and key, creating the holder and its RFDS on first
     * use. It then primes the processor with the bridge's latest quote set, if there is one. When
     * the suspend key is present nothing happens, and the caller gets no sign of it.
     */
    public void addQuoteSetProcessor(QuoteSetProcessor processor) throws Exception
    {
        if(log.isDebugEnabled())
            log.debug("In addQuoteSetProcessor");
        
        try
        {
            OrderLeg orderLeg = processor.getOrderLeg();
            if( log.isDebugEnabled() )
            {
                log.debug("processor.getOrderLeg(): " +  orderLeg);
                log.debug("suspendKey: " + getSuspendKey(orderLeg) );
            }

            // The suspend key takes its spread flag from the leg type through hasSpread, not from
            // processor.isSpreadApply(). An unknown leg type therefore throws OrderException
            // before anything is registered.
            if (!suspendedProcessors.contains(getSuspendKey(orderLeg)))
            {
                if( log.isDebugEnabled() )
                    log.debug("addQuoteSetProcessor(" + processor + ") CALLED");
    
                Processors processors = null;
    
                Hashtable ccyPairsByClientIds = null;
    
                // Only the client lookup and creation run under the outer lock. That lock is
                // released before the client table is locked, so the two are never held together.
                synchronized (ccyPairsByClientId)
                {
                    if( log.isDebugEnabled())
                        log.debug("Getting processor by Ccy pair ");
                    // get the client hashtable
                    ccyPairsByClientIds = (Hashtable) ccyPairsByClientId.get(processor.getClientId());
    
                    if (ccyPairsByClientIds == null)
                    {
                        // getting ccy pairs by client
                        ccyPairsByClientIds = new Hashtable();
                        ccyPairsByClientId.put(processor.getClientId(), ccyPairsByClientIds);
                    }
                }
    
                // Creating the holder under this lock means only one Processors, and so only one
                // RFDS submission, is made per key. The processor joins it under the same lock, so
                // cancel cannot shut the holder down in between.
                synchronized (ccyPairsByClientIds)
                {
                    if( log.isDebugEnabled() )
                        log.debug("Creating processor hashtable for Ccy pair");
                    // get the processors for the specified key
                    String key = getCcyPairKey(orderLeg, processor.isSpreadApply() );
                    // The key uses processor.isSpreadApply(), so spread and non-spread processors
                    // for the same pair share neither holder nor RFDS.
                    processors = (Processors) ccyPairsByClientIds.get(key);
                    // The Processors constructor submits the RFDS and can throw. In that case no
                    // key is stored, and the exception reaches the catch below.
                    if (processors == null)
                    {
                        // create a new holder for the processors
                        processors = new Processors(
                                orderLeg.getParentOrder().getOriginatorId(),
                                orderLeg.getParentOrder().getClientId(),
                                orderLeg.getCcyPair(), processor.isSpreadApply());
                        ccyPairsByClientIds.put(key, processors);
                    }
    
                    // add the processor to the processors
                    synchronized (processors)
                    {
                        if( log.isDebugEnabled() )
                            log.debug("Adding processor");
                        // addProcessor also makes the holder a bridge quote listener, so live
                        // quotes can reach this processor before the priming step below runs.
                        processors.addProcessor(processor);
                    }
                }
    
                // check if we already have a quote set
                OrderBridge ordBridge = (OrderBridge)Registry.getInstance().lookup("OrderBridge");
                
                // This runs outside all locks and uses the holder's RFDS id. A null result only
                // means no quote set is held yet.
                QuoteSet quoteSet = ordBridge.getLatestQuoteSet( 
                        CcyPair.createCcyPair(orderLeg.getCcyPair() ),
                        orderLeg.getParentOrder().getClientId(),
                        processor.isSpreadApply(), processors.getId());
                                
                if (quoteSet != null)
                {
                    processor.processQuoteSet(quoteSet);
                }
                if( log.isDebugEnabled() )
                    log.debug("Leaving QSPM");
            }
        }
        catch( Exception e )
        {
            // Only NullPointerException is logged with the processor. Every exception, including
            // that one, is rethrown unchanged.
            if( e instanceof NullPointerException )
                log.error( "Problem adding to quote set processor: " +
                        processor.toString(), e );
            throw e;
        }
    }

    /**
     * Detaches one processor from its holder; a missing client table or key makes this a no-op. An
     * emptied holder stays in the table, and its RFDS is not cancelled here; only cancel shuts a
     * holder down.
     */
    public void removeQuoteSetProcessor(QuoteSetProcessor processor)
    {
        log.debug("removeQuoteSetProcessor(" + processor + ") CALLED");

        Processors processors = null;

        Hashtable ccyPairsByClientIds = null;

        synchronized (ccyPairsByClientId)
        {
            //          get the client hashtable
            ccyPairsByClientIds = (Hashtable) ccyPairsByClientId.get(processor
                    .getClientId());
        }

        if (ccyPairsByClientIds == null)
            return;

        synchronized (ccyPairsByClientIds)
        {
            //          get the processors for the specified key
            String key = getCcyPairKey(processor.getOrderLeg(), processor.isSpreadApply());
            processors = (Processors) ccyPairsByClientIds.get(key);
        }

        //      remove the processor from the processors
        if (processors != null)
            synchronized (processors)
            {
                processors.removeProcessor(processor);
            }
    }

    /**
     * Keys live in a Vector, so suspending the same leg twice stores two copies and one resume
     * removes only one. The leg stays suspended until every copy is gone.
     */
    public void suspendAddingProcessors(OrderLeg orderLeg) throws OrderException
    {
        suspendedProcessors.add(getSuspendKey(orderLeg));
    }

    public void resumeAddingProcessors(OrderLeg orderLeg) throws OrderException
    {
        suspendedProcessors.remove(getSuspendKey(orderLeg));
    }

    private String getSuspendKey(OrderLeg orderLeg) throws OrderException
    {
        // Example: pair "EURUSD" on a T leg for client "C1" gives "EURUSDsC1".
        return getCcyPairKey(orderLeg) + orderLeg.getParentOrder().getClientId();
    }

    /**
     * The spread flag comes from the leg type. Types other than T, C, S and O throw OrderException
     * before anything is removed.
     */
    public void cancel(OrderLeg orderLeg) throws Exception
    {
        log.debug("cancel(" + orderLeg + ") CALLED");
                
        cancel(orderLeg, hasSpread(orderLeg));
    }

    /**
     * Removes every processor on this leg from the matching holder. If none remain, it cancels the
     * RFDS and drops the key, so a later add creates a fresh holder and submits a new RFDS. A
     * missing client table or key is a no-op.
     */
    public void cancel(OrderLeg orderLeg, boolean spreadApply) throws Exception
    {
        log.debug("cancel(" + orderLeg + "), " +
                "isSpreadApply (" + spreadApply + ") CALLED");

        String clientId = orderLeg.getParentOrder().getClientId();

        Processors processors = null;

        Hashtable ccyPairsByClientIds = null;

        String key = getCcyPairKey(orderLeg, spreadApply);

        // get the client hashtable
        synchronized (ccyPairsByClientId)
        {
            ccyPairsByClientIds = (Hashtable) ccyPairsByClientId.get(clientId);
        }

        //      get the processors for the specified key
        if (ccyPairsByClientIds != null)
        {
            //          get the processors for the specified key
            // The client table stays locked until the key is dropped, so no add joins a holder
            // that is being shut down.
            synchronized (ccyPairsByClientIds)
            {
                processors = (Processors) ccyPairsByClientIds.get(key);

                if (processors != null)
                    synchronized (processors)
                    {
                        // Matching uses OrderLeg.equals, so processors of other legs keep the
                        // holder alive.
                        processors.removeAll(orderLeg);
                        if( processors.getProcessorCount() == 0 )
                        {
                            // shutdown runs before the key is removed. If it throws, the empty
                            // holder stays under its key and the exception reaches the caller.
                            processors.shutdown();
                            ccyPairsByClientIds.remove(key);
                            processors = null;
                        }
                    }
            }
        }

    }

    private String getCcyPairKey(OrderLeg orderLeg) throws OrderException
    {
        return getCcyPairKey( orderLeg, hasSpread(orderLeg) );
    }

    /**
     * Example: pair "EURUSD" gives "EURUSDs" with spread and "EURUSDz" without, keeping both
     * variants apart in one client table.
     */
    private String getCcyPairKey(OrderLeg orderLeg, boolean spreadApply )
    {
            if( spreadApply )
                return orderLeg.getCcyPair() + "s";
            else
                return orderLeg.getCcyPair() + "z";
    }

    /**
     * Throws OrderException of type BUG for any leg type other than T, C, S or O, so every caller
     * keying by leg type can fail this way.
     */
    private boolean hasSpread(OrderLeg orderLeg) throws OrderException
    {
        if( (orderLeg.getLegType() == 'T') || (orderLeg.getLegType() == 'C') )
        {
            //these order types need spreads
            return true;
        }
        else if ( (orderLeg.getLegType() == 'S') || (orderLeg.getLegType() == 'O') )
        {
            //these order types don't need spreads
            return false;
        }
        else
        {
            throw new OrderException(ExceptionType.BUG, "Unknown order leg type: " + orderLeg.getLegType() );
        }
    }

    /**
     * Holder for all processors sharing one client, pair and spread setting. It owns the RFDS
     * stream, acts as its QuoteListener, and relays each quote set through its ProcessorThread.
     * addProcessor and removeProcessor keep the processors Vector and the listener list in step.
     */
    private class Processors implements QuoteListener
    {
        private String id;
        private String userId;
        private String clientId;
        private String ccyPair;
        private boolean applySpread;

        private Vector processors;

        private ProcessorThread processorThread = new ProcessorThread();

        /**
         * The spot RFDS is submitted first and the returned stream id is kept. The other fields
         * are set afterwards, so getRfdsId works only from its arguments.
         */
        public Processors(String userId, String clientId, String ccyPair, boolean applySpread ) throws Exception
        {
            id = getRfdsId(userId, clientId, ccyPair, applySpread);
            log.debug("streamId after submitting RFDS in QuoteSetProcessorManager.Processors: " + id);
            processors = new Vector();
            this.userId = userId;
            this.clientId = clientId;
            this.ccyPair = ccyPair;
            this.applySpread = applySpread;
        }

        private String getRfdsId(String userId, String clientId, String ccyPair,
                boolean applySpread)
        {
            OrderBridge ordBridge = (OrderBridge)Registry.getInstance().lookup("OrderBridge");
            
            return ordBridge.submitSpotRFDS(userId, clientId, ccyPair, applySpread );
        }

        /* (non-Javadoc)
         * @see com.db.fxplus.coreserver.QuoteListener#processQuote(java.lang.String, com.db.fxplus.pricing.quote.QuoteSet)
         */
        public void processQuote(String id, QuoteSet quoteSet)
        {
            // Delivery runs on the caller's thread, because addToQuoteSets calls each listener
            // before returning. The id argument is not used.
            processorThread.addToQuoteSets(quoteSet);           
        }

        /* (non-Javadoc)
         * @see com.db.fxplus.coreserver.QuoteListener#cancelAllQuotes(java.lang.String)
         */
        public void cancelAllQuotes(String id)
        {
            // Only logged: processors are not told, and the RFDS stays open.
            log.warn("QuoteListener - Received CancelAllQuotes event from ["
                    + id + "]");
        }

        public synchronized String getId()
        {
            return id;
        }

        /**
         * addQuoteListener is called again for every processor added, so the bridge is asked once
         * per processor, not once per holder.
         */
        public void addProcessor(QuoteSetProcessor quoteSetProcessor)
        {
            processors.add(quoteSetProcessor);
            processorThread.addListener(quoteSetProcessor);
            
            OrderBridge ordBridge = (OrderBridge)Registry.getInstance().lookup("OrderBridge");
	        
	        ordBridge.addQuoteListener(CcyPair.createCcyPair(ccyPair), clientId, applySpread, getId(), this);
            
        }

        public int getProcessorCount()
        {
            return processors.size();
        }

        /**
         * Mirrors addProcessor: removeQuoteListener is called once per removal, whether or not the
         * processor was present.
         */
        public void removeProcessor(QuoteSetProcessor processor)
        {
            processors.remove(processor);
            processorThread.removeListener(processor);
            
            OrderBridge ordBridge = (OrderBridge)Registry.getInstance().lookup("OrderBridge");
            
            ordBridge.removeQuoteListener(CcyPair.createCcyPair(ccyPair), clientId, applySpread, getId(), this);
            
        }

        /**
         * Matches are gathered first and removed afterwards, because removeProcessor changes the
         * processors Vector and would break a live iterator. The Vector's lock is held throughout;
         * its own add and remove calls re-enter it.
         */
        public void removeAll(OrderLeg orderLeg)
        {
            Vector toRemove = new Vector();
            synchronized (processors)
            {
                // get rid of them all
                Iterator it = processors.iterator();
                while (it.hasNext())
                {
                    QuoteSetProcessor processor = (QuoteSetProcessor) it.next();
                    if (processor.getOrderLeg().equals(orderLeg))
                        toRemove.add(processor);
                }
                log.debug("removeAll(): removing " + toRemove.size() + " processors");
                it = toRemove.iterator();
                while (it.hasNext())
                {
                    QuoteSetProcessor processor = (QuoteSetProcessor) it
                            .next();
                    removeProcessor(processor);
                }
            }
        }

        /**
         * Cancels the RFDS associated with this processor
         * 
         * @throws Exception
         */
        public void shutdown() throws Exception
        {
             OrderBridge ordBridge = (OrderBridge)Registry.getInstance().lookup("OrderBridge");
            
            ordBridge.cancelSpotRFDS(userId, clientId, ccyPair, applySpread);
        }
    }

    /**
     * Keeps the listener list and notifies it on whichever thread calls addToQuoteSets; no thread
     * is started here.
     */
    private class ProcessorThread
    {

        private ArrayList listeners = new ArrayList();

        public ProcessorThread()
        {
        }

        public void addToQuoteSets(QuoteSet quoteSet)
        {
            notifyListeners(quoteSet);
        }

       
        public void addListener(QuoteSetProcessor listener)
        {
            synchronized (listeners)
            {
                listeners.add(listener);
            }
        }

        public void removeListener(QuoteSetProcessor listener)
        {
            synchronized (listeners)
            {
                listeners.remove(listener);
            }
        }

        /**
         * The list is copied under its lock and walked without it. Listeners can therefore be
         * added or removed during delivery without blocking or upsetting the loop, and a change
         * applies from the next quote set.
         */
        private void notifyListeners(QuoteSet quoteSet)
        {
           
           ArrayList listeners2 = null;
           synchronized (listeners)
           {
               listeners2 = (ArrayList) listeners.clone();
           }

           Iterator listIter = listeners2.iterator();
           while (listIter.hasNext())
           {
               QuoteSetProcessor quoteSetProcessor = (QuoteSetProcessor) listIter
                       .next();
               // An OrderException from one processor is logged, and the rest still receive the
               // quote set. Any other exception ends the loop and reaches processQuote's caller.
               try
               {
                   quoteSetProcessor.processQuoteSet(quoteSet);
               } 
               catch (OrderException e)
               {
                   log.warn("Problem processing QuoteSet", e);
               }
           }
           
        }

    }
}
