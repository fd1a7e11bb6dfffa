package com.db.fxit.fxplusimpl.entity.manager;

import com.db.fxit.fxplusimpl.util.EventHelper;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.event.EntityEvent;
import com.db.fxplus.entity.event.EntityListener;
import com.db.fxplus.entity.manager.EntityManager;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.transaction.Transaction;
import com.db.fxplus.transaction.TransactionEvent;
import com.db.fxplus.transaction.TransactionException;
import com.db.fxplus.transaction.TransactionFactory;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.StateChangeListener;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;
import com.db.tradingplus.server.jdbc.Query;
import com.db.tradingplus.server.jdbc.ResultRowReader;
import com.db.tradingplus.server.services.profiler.Profiler;
import com.db.tradingplus.server.util.PeriodMetric;
import com.db.tradingplus.server.util.SimpleMetric;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/** AbstractEntityManager
 * Base class for all entity managers.
 */
public abstract class AbstractEntityManager implements EntityManager
{   
    /**
     * Uses the runtime class, so messages written by this base class are logged under the concrete
     * subclass's name.
     */
    protected Log log = LogFactory.getLog( this.getClass() );
    private boolean running;
    private EventHelper eventHelper;
    /**
     * Maps each transaction (the event source) to a Vector of EntityEventListenerMap entries. The
     * entries wait there until action 1, 2 or 3 for that transaction removes the list.
     */
    private Hashtable transactions = new Hashtable();
    private EntityCache cache;
    private Context context;
    
    /** c'tor. */
    public AbstractEntityManager()
    {
        // Every listener is cast to EntityListener and every event to EntityEvent, so only those
        // types may be registered or fired here. The listenerType argument is ignored.
        eventHelper = new EventHelper()
        {
            public void processEvent( Object listener, Object event, int listenerType )
            {
                ( (EntityListener) listener ).actionPerformed( (EntityEvent) event );
            }
        };
    }
    
    /** c'tor. */
    public AbstractEntityManager( Context context, int cacheSize )
    {
        // Delegating first guarantees the event helper exists. The no-argument constructor leaves
        // the cache null, so setCache must be called before any cache method is used.
        this();
        this.context = context;
        cache = new EntityCache( cacheSize );
    }
    
    /** Set context. */
    public void setContext( Context context )
    {
        this.context = context;
    }
    
    /** Set cache. */
    public void setCache( EntityCache cache )
    {
        this.cache = cache;
    }
      
    /**
     * Invalidate all in the cache.  
     */
    public void invalidate() 
    {
        if ( log.isDebugEnabled() ) log.debug( "invalidate ALL" );           
        // notify listeners of the refresh
        cache.clear();
        // Listeners get the same action code 3 as a single-key invalidation, but with a null key,
        // so they must handle a null key.
        eventHelper.fireEvent( new EntityEvent( this, null, 3 ), 0 );
    }

    /**
     * Invalidate a particular key in the cache.
     * @param  key  the key
     */
    public boolean invalidate( String key )
    {
        // Listeners are notified only when the key was cached. A miss returns false and fires
        // nothing.
        boolean refreshed = false;
        
        // remove this key from the cache
        Object value = cache.remove( key );
        if ( value != null )
        {
            // notify listeners of the refresh
            eventHelper.fireEvent( new EntityEvent( this, key, 3 ), 0 );
            if ( log.isDebugEnabled() ) log.debug( "invalidate " + key + " in " + getEntityName() );
            refreshed = true;
        }
        else
        {
            // the key was not found so there is nothing to do
            log.debug( "invalidate nothing found for " + key + " in " + getEntityName() );
        }
        
        return refreshed;
    }
    
    /** 
    * Refresh a particular key in the cache by retrieving it from the database.
    * @param  key  the key
    */
   protected boolean refreshFromDatabase( String key )
   {
       // Returns true only when lookup finds the entity again. Any exception from lookup is
       // logged and reported as false.
       boolean refreshed = false;
    
       // remove this key from the cache in case of failure
       Object entity = cache.remove( key );
       // Removing first forces lookup past the cache. If lookup throws, entity still holds the
       // removed value, so the catch puts it back. If lookup returns null, the key stays removed.
       try
       {
           entity = lookup( key );
           if ( entity != null )
           {
               // notify listeners of the refresh
               eventHelper.fireEvent( new EntityEvent( this, key, 3 ), 0 );
               refreshed = true;
               log.info( key + " refreshed in " + getEntityName() );
           }
           else
           {
               // the key was not found so there is nothing to do
               log.info( key + " not found in " + getEntityName() );
           }
       }
       catch ( Exception e )
       {
           log.error( "Unable to refresh " + key + " in " + getEntityName(), e );
           // restore the item back to the cache if it was not null
           if ( entity != null )
           {
               addToCache( (Entity) entity );
           }
       }
   
       return refreshed;
    }
    
    /**
     * Add a listener to this entity manager. Entity listeners are responsible 
     * for reacting to events that change the type of data managed by
     * this entity manager.
     */
    public void addEntityListener( EntityListener listener )
    {
        eventHelper.addListener( listener );
    }

    /**
     * remove a listener from this entity manager if it exists.
     */
    public void removeEntityListener( EntityListener listener )
    {
        eventHelper.removeListener( listener );
    }
    
    /** 
     * Get the number of active transactions 
     * @return active transactions
     */
    public int getActiveTransactions() 
    {
        // Counts every transaction that has a queued-event list, including lists created by
        // addEvent without a start event.
        return transactions.size();
    }
    
    /**
     * Handle a events for any transaction.
     * @param  event  the event to handle
     */
    public void transactionActionPerformed( TransactionEvent event )
    {
        Vector transactionEvents;
        // The action code decides the outcome: 0 opens or resets the list, 1 publishes and removes
        // it, and 2 and 3 discard it unpublished. Other codes are ignored.
        switch( event.getAction() )
        {
            case 0:
                // new transaction started for event source.
                // if there is already one there just re-initialise
                if ( transactions.containsKey( event.getSource() ) ) 
                {
                    ( (Vector) transactions.get( event.getSource() ) ).clear();
                }
                else
                {
                    transactions.put( event.getSource(), new Vector() );
                }
                break;
                
            case 1:
                // broadcast the changes to the participating entity managers.
                // Changes to other types of resources are not published.
                transactionEvents = (Vector) transactions.remove( event.getSource() );
                EntityEvent entityEvent = null;
                // The list is removed before publishing. Events queued for the same source while
                // listeners run therefore go into a new list that this pass does not publish. A
                // null list means nothing was queued.
                if ( null != transactionEvents )
                {
                    Iterator i = transactionEvents.iterator();
                    while ( i.hasNext() )
                    {
                        EntityEventListenerMap map = (EntityEventListenerMap) i.next();
                        entityEvent = map.getEntityEvent();
                        
                        // Entries are handled in queue order. Unbound events update the cache
                        // first and then go to every listener. Bound events go only to their own
                        // listener and leave the cache untouched.
                        if ( !map.hasBoundListener() )
                        {
                            // Update the cache
                            updateCache( entityEvent );

                            // Fire event to all listeners
                            if ( log.isDebugEnabled() ) log.debug( "Firing event(" + event + ") to all listeners" );
                            eventHelper.fireEvent( entityEvent, 0 );
                        }
                        else
                        {
                            if ( log.isDebugEnabled() ) log.debug( "Firing event(" + event + ") to bound listener(" + map.getEventListener() + ")" );
                            eventHelper.fireEvent( map.getEventListener(), entityEvent, 0 );
                        }    
                    }
                }
                break;
                
            case 2:                
            case 3:
                // just dispose
                transactions.remove( event.getSource() );
                break;
            default:
                // do nothing
        }
    }
    
    /**
     * Add an entity to the cache.
     * @param  entity  the entity to add
     */
    protected void addToCache( Entity entity )
    {
        cache.add( entity );
    }

    /**
     * Update the entity cache after a transaction event.
     * @param  e  the event
    */
    protected void updateCache( EntityEvent e )
    {
        Date start = Profiler.getInstance().startTimer();
        // The key is always removed, but only actions 0 and 2 reload it. After any other action
        // the key stays out of the cache until the next lookup.
        try
        {
            // remove 
            cache.remove( e.getEntityKey() );

            // try load if load or reload
            if ( 0 == e.getAction() || 2 == e.getAction() )
            {
                // An EntityException is logged, not rethrown, so one failed reload still lets the
                // commit loop publish the remaining events. The lookup result is discarded; the
                // reload only helps if lookup itself caches what it reads.
                try
                {
                    lookup( e.getEntityKey() );
                }
                catch ( EntityException ee )
                {
                    log.error( "The cache could not be updated.", ee );
                }
            }
        }
        finally
        {
            Profiler.getInstance().stopTimer( "Events", "AbstractEntityManager - update cache", start );
        }
    }

    /** 
     * Closes the connection without throwing a checked exception. Allows the connection
     * to be nulled, eg closeConnection(connection, log) rather than code such as:
     * <CODE>
     *    if ( conn != null ) { try { conn.close(); } catch ( Exception e ) { } conn = null;
     * </CODE>
     * @param conn the connection to close
     * @param log the log to use for logging any errors
     */
    protected void closeConnection( CachedConnection conn, Log log )
    {
        // A null connection is ignored and a close failure is only logged. The log argument is
        // used only when close fails.
        if (conn == null) return;
        try { conn.close(); } catch ( Exception e ) { log.error( "Unable to close connection.", e ); }
    }

    /** 
     * Closes the transaction without throwing a checked exception. Allows the transaction
     * to be nulled, eg closeTransaction(tran, log) rather than code such as:
     * <CODE>
     *    if ( tran != null ) { try { tran.close(); } catch ( Exception e ) { } tran = null;
     * </CODE>
     * @param trans the transaction to close
     * @param log the log to use for logging any errors
     */
    protected void closeTransaction( Transaction trans, Log log )
    {
        if (trans == null) return;
        try { trans.close(); } catch ( Exception e ) { log.error( "Unable to close transaction.", e ); }
    }

    
    /** 
     * Releases the prepared statement without throwing a checked exception. Allows the 
     * the statement to be nulled, eg releasePreparedStatement(connection, statement, log) rather than code such as:
     * <CODE>
     *       if ( conn != null )
     *           if ( statement != null ) try { conn.releasePreparedStatement( statement ); } catch ( Exception e ) { } statement = null;
     *       conn = null;
     * </CODE>
     * @param conn the connection to release the statement to
     * @param statement the statement to close
     * @param log the log to use for logging any errors, may be null
     */
    protected static void releasePreparedStatement( CachedConnection conn, PreparedStatement statement, Log log )
    {
        // Either null skips the release. A failed release is logged only when log is non-null.
        if ( (conn == null) || (statement == null) )
            return;
        try { conn.releasePreparedStatement( statement ); } catch ( SQLException e ) { if ( log != null ) log.error( "Unable to release prepared statement.", e ); }
    }

    
    /**
     * Lookup an entity from the cache.
     */
    protected Entity getEntity( Object key )
    {
        // Reads the cache only. Subclasses treat a null result as a miss and load from the
        // database.
        return cache.get( key );
    }
        
    /**
     * Add an event for a given transaction
     */
    protected void addEvent( EntityEvent entityEvent, Transaction transaction )
    {
        // Holds the map lock across the check-then-put on the map and the scan-then-add on the
        // list, so both act as one step.
        synchronized ( transactions )
        {
            Vector transactionEvents = (Vector) transactions.get( transaction );
            // Only the last five queued entries are compared, so an equal event queued further
            // back is added again. With 8 entries, indexes 7 down to 3 are checked; with 3
            // entries, all three are. Bound-listener entries take part in the comparison too.
            if ( null != transactionEvents )
            {
                // check latest few items
                for ( int i = transactionEvents.size(); i > Math.max( 0, ( transactionEvents.size() - 5 ) ); --i )
                {
                    EntityEventListenerMap m = (EntityEventListenerMap) transactionEvents.get( i - 1 );
                    if ( entityEvent.equals( m.getEntityEvent() ) )
                    {
                        return;
                    }
                }
            }
            else
            {
                // A transaction with no start event still gets a list, created here on first use.
                transactionEvents = new Vector();
                transactions.put( transaction, transactionEvents );
            }
            transactionEvents.add( new EntityEventListenerMap( entityEvent ) );
        } 
    }
    
    
    /**
     * Add an event for a given transaction with a listener
     */
    protected void addEvent( Object listener, EntityEvent entityEvent, Transaction transaction )
    {
        // Unlike the unbound overload, this one makes no duplicate check, so every call queues a
        // new entry. The listener is cast to EntityListener, so any other type fails here.
        if ( log.isDebugEnabled() ) log.debug( "Adding event(" + entityEvent + ") to be published to bound listener(" + listener + ")" );
        synchronized ( transactions )
        {
            Vector transactionEvents = (Vector) transactions.get( transaction );
            if ( null == transactionEvents )
            {
                transactionEvents = new Vector();
                transactions.put( transaction, transactionEvents );
            }
            transactionEvents.add( new EntityEventListenerMap( entityEvent, (EntityListener) listener ) );
        } 
    }
    
    /**
     * Return the event helper for broadcasting events to listeners.
     */
    protected EventHelper getEventHelper()
    {
        return eventHelper;
    }

    /**
     * Begin a transaction.
     * @throws EntityException 
     */
    protected Transaction beginTransaction( TransactionFactory factory ) throws EntityException
    {
        Transaction transaction;
        // Any Throwable from create, register or begin, Errors included, is logged and rethrown as
        // EntityException. Registration precedes begin, so this manager is already registered when
        // begin runs.
        try
        {
            transaction = factory.createTransaction();
            transaction.register( this );
            transaction.begin();
            return transaction;
        }
        catch ( Throwable e )
        {
            log.error( "", e );
            throw new EntityException( ExceptionType.NULL, e.getMessage(), e );
        }
    }

    /**
     * End a transaction.
     */
    protected void endTransaction( Transaction transaction ) throws EntityException
    {
        // Only a TransactionException from commit triggers a rollback. A rollback failure is only
        // logged, and the commit failure is what gets rethrown. Other exceptions propagate without
        // a rollback.
        try
        {
            transaction.commit();
        }
        catch ( TransactionException e )
        {
            rollbackTransaction( transaction, log );
            throw new EntityException( ExceptionType.NULL, e.getMessage(), e );
        }
    }

    
    /**
    * Rollback the transaction.
    */
   protected void rollbackTransaction( Transaction transaction, Log log )
   {
       // A null transaction is ignored. Rollback failures are logged rather than thrown, so the
       // caller's original failure survives.
       if (transaction == null) return;
       try { transaction.rollback(); } catch ( Exception e ) { log.error( "Unable to rollback transaction", e ); }
   }
    
    /**
    * Execute a "Query" and convert the results into a Vector.
    * @param cPool  pool from which to draw a connection (closed afterwards)
    * @param q  Query to execute
    * @param rowReader  reader for the result rows
    * @return non-null Vector
    * @throws EntityException wraps any exceptions that arise
    */
   public Vector executeQuery(ConnectionPool cPool, Query q, ResultRowReader rowReader) throws EntityException {
       Vector output;
       // The connection is closed in finally even if the read fails. Both SQLException and
       // RuntimeException are wrapped. A null result from executeAndRead makes the Vector
       // constructor throw, so it also surfaces as EntityException. Errors are not caught.
       try {
           Connection conn = cPool.getConnection();
           try {
               Collection results = q.executeAndRead(conn, rowReader);
               output = new Vector(results);
           } finally {
               conn.close();
           }
       } catch (SQLException e) {
           log.debug("", e);
           throw new EntityException(ExceptionType.NULL, "Database exception encountered.", e);
       } catch (RuntimeException e){
           log.debug("", e);
           throw new EntityException(ExceptionType.NULL, "Database exception encountered.", e);           
       }
       return output;
   }
    
    /** Return reference to context. */
    protected Context getContext()
    {
        return context;
    }
    
    /** Return reference to cache. */
    protected EntityCache getCache()
    {
       return cache;
    }
    
    /**
     * Return the max size of this managers cache.
     * 
     * @return the max size of this managers cache
     */
    protected int getCacheSize()
    {
        // Returns the maximum capacity, not the current number of entries.
        return this.cache.getMaximumSize();
    }
    
    
    /** Returns a collection of the cached values.
    * @return all cached values
    */
    public Collection cachedValues()
    {
       return cache.values();
    }

    
    /** Returns a collection of the cached keys.
    * @return all cached keys
    */
    public Collection cachedKeys()
    {
       return cache.keys();
    }
    
    /** 
     * Releases callable statement
     */
    public void releaseCallableStatement(CachedConnection conn, CallableStatement statement, Log log) {
        // Either argument being null makes this a no-op. Any failure is logged through the given
        // log.
        try {
            if ( null != conn ) {
                if ( null != statement ) {
                    conn.releaseCallableStatement( statement );
                }
            }
        }
        catch ( Exception e ) {
            log.error( "Error releasing callable statement", e );
        } 

    }   

    /**
     * Pairs a queued event with an optional listener. With a null listener, commit updates the
     * cache and sends the event to every listener; otherwise only that listener receives it.
     */
    private class EntityEventListenerMap
    {
        private EntityEvent event;
        private EntityListener listener;
        
        EntityEventListenerMap( EntityEvent event, EntityListener listener )
        {
            this.event = event;
            this.listener = listener;
        }

        EntityEventListenerMap( EntityEvent event )
        {
            this.event = event;
            this.listener = null;
        }
        
        public boolean hasBoundListener()
        {
            return ( listener != null );
        }
        public EntityEvent getEntityEvent()
        {
            return event;
        }
        public EntityListener getEventListener()
        {
            return listener;
        }
    }
    

    // ---------------------------------------------------------------------
    // Lifecycle methods
    // ---------------------------------------------------------------------
    
    /**
     * Initialise; does nothing.
     */
    public void init() throws Exception
    {
        // do nothing
    }
    
    /**
     * Mark this manager as running.
     */
    public void start() throws Exception
    {
        running = true;
    }

    /**
     * Mark this manager as no longer running.
     */
    public void shutdown( )
    {
        running = false;
    }

    /**
     * @return whether this manager is running
     */
    public boolean isRunning()
    {
        return running;
    }
    
    /**
     * State change listeners are not supported; does nothing.
     */
    public void addStateChangeListener( StateChangeListener listener )
    {
        // do nothing
    }

    /**
     * State change listeners are not supported; does nothing.
     */
    public void removeStateChangeListener( StateChangeListener listener )
    {
        // do nothing
    }
    
    /**
     * Get id.
     * @return id
     */
    public String getId()
    {
        // The id is the entity name, so every manager of the same entity reports the same id.
        return getEntityName();
    }
    
    // ---------------------------------------------------------------------
    // AbstractAdminMBean interface
    // ---------------------------------------------------------------------
    
    /**
     * Interface defining common management commands for
     * all entity managers.
     */
    public static interface AbstractAdminMBean
    {
        /**
         * The User and UserClient operations act on the user and user-client entity managers taken
         * from the context. The remaining operations act on this manager's own cache.
         */
        void setUserCacheMaximumSize( int size );
        
        int getUserCacheMaximumSize();
        
        int getUserCacheCurrentSize();
        
        void clearUserCache();
        
        void setUserClientCacheMaximumSize( int size );
        
        int getUserClientCacheMaximumSize();
        
        int getUserClientCacheCurrentSize();
        
        void clearUserClientCache();

        void setCacheMaximumSize( int size );
        
        int getCacheMaximumSize();
        
        int getCacheCurrentSize();
        
        void clearCache();
        
        void removeFromCache( String key );
        
        String showCacheMetrics();
        
        String[] getHighlyAvailableCacheKeys();
        
        void addHighlyAvailableCacheKey( String key );
        
        void removeHighlyAvailableCacheKey( String key );

    }
    
    /**
     * Implements adminstrative commands.
     */
    protected class AbstractAdmin implements AbstractAdminMBean
    {
        /**
         * @see AbstractAdminMBean#setUserCacheMaximumSize
         */
        public void setUserCacheMaximumSize( int size )
        {
            ( ( AbstractEntityManager ) context.getUserEntityManager() ).cache.setMaximumSize( size );
        }
    
        /**
         * @see AbstractAdminMBean#getUserCacheMaximumSize
         */
        public int getUserCacheMaximumSize()
        {
            // The context's user manager must be an AbstractEntityManager or the cast throws. Its
            // private cache field is reachable because this code sits inside the same class.
            return ( ( AbstractEntityManager ) context.getUserEntityManager() ).cache.getMaximumSize();
        }
        
        /**
         * @see AbstractAdminMBean#getUserCacheCurrentSize
         */
        public int getUserCacheCurrentSize()
        {
            return ( ( AbstractEntityManager ) context.getUserEntityManager() ).cache.size();
        }
        
        /**
         * @see AbstractAdminMBean#clearUserCache
         */
        public void clearUserCache()
        {
            ( ( AbstractEntityManager ) context.getUserEntityManager() ).cache.clear();
        }
        
        /**
         * @see AbstractAdminMBean#setUserClientCacheMaximumSize
         */
        public void setUserClientCacheMaximumSize( int size )
        {
            ( ( AbstractEntityManager ) context.getUserClientEntityManager() ).cache.setMaximumSize( size );
        }
    
        /**
         * @see AbstractAdminMBean#getUserClientCacheMaximumSize
         */
        public int getUserClientCacheMaximumSize()
        {
            return ( ( AbstractEntityManager ) context.getUserClientEntityManager() ).cache.getMaximumSize();
        }
        
        /**
         * @see AbstractAdminMBean#getUserClientCacheCurrentSize
         */
        public int getUserClientCacheCurrentSize()
        {
            return ( ( AbstractEntityManager ) context.getUserClientEntityManager() ).cache.size();
        }
        
        /**
         * @see AbstractAdminMBean#clearUserClientCache
         */
        public void clearUserClientCache()
        {
            ( ( AbstractEntityManager ) context.getUserClientEntityManager() ).cache.clear();
        }                

        /**
         * @see AbstractAdminMBean#setCacheMaximumSize
         */
        public void setCacheMaximumSize( int size )
        {
            cache.setMaximumSize( size );
        }
        
        /**
         * @see AbstractAdminMBean#getCacheMaximumSize
         */
        public int getCacheMaximumSize()
        {
            return cache.getMaximumSize();
        }
        
        /**
         * @see AbstractAdminMBean#getCacheCurrentSize
         */
        public int getCacheCurrentSize()
        {
            return cache.size();
        }
                
        /**
         * @see AbstractAdminMBean#clearCache
         */
        public void clearCache()
        {
            // Clears without firing any event, unlike invalidate(), so listeners are not told.
            cache.clear();
        }
        
        /**
         * @see AbstractAdminMBean#removeFromCache
         */
        public void removeFromCache( String key )
        {
            // Removes the key without notifying listeners, unlike invalidate(key).
            cache.remove( key );
        }

        /**
         * @see AbstractAdminMBean#showCacheMetrics
         */
        public String showCacheMetrics()
        {
            StringBuffer output = new StringBuffer();
            // The pre tags wrap the output so it displays as preformatted text.
            output.append( "<pre>\n" );
            // A failure while reading metrics is not thrown. Its stack trace is appended after the
            // lines already written, still inside the pre block.
            try
            {
                SimpleMetric lifeTime = cache.getLifetimeMetric();
                output.append( "Lifetime (seconds): " ).append( lifeTime.format() ).append( "\n" );
                
                PeriodMetric turnover = cache.getTurnoverMetric();
                output.append( "Turnover (within " ).append( turnover.getPeriodInSeconds() ).append( " seconds): " );
                output.append( turnover.format() ).append( "\n" );
                
                SimpleMetric hitCount = cache.getHitCountMetric();
                output.append( "Hit count: " ).append( hitCount.format() ).append( "\n" );
            }
            catch ( Exception e )
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter( sw );
                e.printStackTrace( pw );
                output.append( sw.getBuffer().toString() );
            }
            output.append( "</pre>\n" );
            return output.toString();
        }
        
        /**
         * @see AbstractAdminMBean#getHighlyAvailableCacheKeys
         */
        public String[] getHighlyAvailableCacheKeys()
        {
            return cache.getHighlyAvailableKeys();
        }

        /**
         * @see AbstractAdminMBean#addHighlyAvailableCacheKey
         */
        public void addHighlyAvailableCacheKey( String key )
        {
            cache.addHighlyAvailableKey( key );
        }

        /**
         * @see AbstractAdminMBean#removeHighlyAvailableCacheKey
         */
        public void removeHighlyAvailableCacheKey( String key )
        {
            cache.removeHighlyAvailableKey( key );
        }
    }
   
}
