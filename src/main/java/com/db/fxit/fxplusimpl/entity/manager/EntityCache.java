package com.db.fxit.fxplusimpl.entity.manager;

import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.util.PeriodMetric;
import com.db.tradingplus.server.util.SimpleMetric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cache that removes elements on a least-recently-used basis.
 */
public class EntityCache {

    /**
     * Maximum number of items allowed in this cache.
     */
    private int maximumSize;

    /**
     * Map of all the elements (keyed by each entity's key) in this cache.
     */
    private Map elements = new HashMap();

    /**
     * High-level mechanism to keep track of highly-availableKeys. Higher-level
     * methods (i.e. the public ones) deal w/thread safety.
     */
    private Set highlyAvailableKeys = new HashSet();

    /**
     * Comparator for comparing access times of this object's elements.
     */
    private Comparator comparator = new AccessTimeComparator();

    /**
     * Metric for the lifetime of removed objects.
     */
    private SimpleMetric lifetime = new SimpleMetric();

    /**
     * Metric for the number of hits that removed objects had.
     */
    private SimpleMetric hitCount = new SimpleMetric();

    /**
     * Metric for the turnover in this cache.
     */
    private PeriodMetric turnover = new PeriodMetric(10);
    
    /**
     * Standard Logging object.
     */
    private static final Log log = LogFactory.getLog(EntityCache.class);

    /**
     * Construct an EntityCache with the given maximum size.
     * @param maximumSize the maximum number of entities that this cache will 
     * 	hold; values not greater than zero fall back to 10
     */
    public EntityCache(int maximumSize) {
        // A zero or negative size falls back to 10, so add() always has at least one slot to work
        // with; new EntityCache(0) holds 10 entities.
        this.maximumSize = maximumSize > 0 ? maximumSize : 10;
    }

    /**
     * Returns the current maximum size for this cache.
     * @return the current maximum size for this cache.
     */
    public synchronized int getMaximumSize() {
        return maximumSize;
    }

    /**
     * Resets the maximum size of this cache to the new specified max.
     * @param max
     */
    public synchronized void setMaximumSize(int max) {
        // Stored as given, with no fallback to 10; a lower maximum takes effect only on later
        // adds, and each add removes at most one element.
        maximumSize = max;
    }

    /**
     * Adds an entity key to the set of "highly available" keys whose entities
     * this cache purges only after all other entities.
     * @param key
     */
    public synchronized void addHighlyAvailableKey(String key) {
        // Read only when a new element is created in add(), so an entity already cached under this
        // key keeps its old flag until it is removed and added again.
        highlyAvailableKeys.add(key);
    }

    /**
     * Removes the given key as a "highly available" key.
     * @param key
     */
    public synchronized void removeHighlyAvailableKey(String key) {
        // An element already cached under this key keeps its flag; only later inserts see the
        // change.
        highlyAvailableKeys.remove(key);
    }

    /**
     * Return an array of the (currently) highly available keys in this cache.
     * @return String[]
     */
    public synchronized String[] getHighlyAvailableKeys() {
        return (String[]) highlyAvailableKeys.toArray(new String[0]);
    }

    /**
     * Add a new entity to this cache. 
     * @param entity
     * @throws IllegalArgumentException if the parameter is null
     */
    public synchronized void add(Entity entity) {
        if (entity == null) {
            throw new IllegalArgumentException("Entity is null");
        }

        final String key = entity.getKey();

        // Re-adding a cached key keeps its element, so hit count, creation time and access time
        // carry over, the access time is not refreshed, and no turnover is counted.
        CacheElement element = (CacheElement) elements.get(key);

        if (element != null) {
            // Just update the entity for it's key
            element.setEntity(entity);
            return;
        }
        else {
            // If at max capacity remove the min (i.e. least recently used one)
            if (elements.size() >= maximumSize) {
                // The comparator sorts highly available elements after all others, so this picks
                // the least recently accessed ordinary element; a highly available one goes only
                // when every element is highly available. The scan covers every element on each
                // eviction.
                final CacheElement cacheElement = (CacheElement) Collections.min(elements.values(),
                        comparator);
                if (cacheElement.isHighlyAvailableEntity()) {
                    log.info("Highly available entity with key " + cacheElement.getEntity().getKey() +
                            " is removing because the cache is full");
                }
                // Going through remove() adds the evicted element's lifetime and hit count to the
                // metrics and counts one turnover.
                remove(cacheElement.getEntity().getKey());
            }

            // Insert the new entity into the cache
            final boolean highlyAvailable = highlyAvailableKeys.contains(key);
            elements.put(key, new CacheElement(entity, highlyAvailable));
            // An insert that evicts therefore updates turnover twice, once here and once in
            // remove().
            turnover.update(1);
        }
    }

    /**
     * Retrieve an object from the cache.
     * @param key
     * @return the updated entity with the given key or null if it isn't found
     * 	in this cache.
     */
    public synchronized Entity get(Object key) {
        // hit() moves the access time forward, and the least recently used order is based on that
        // time; an existing key that is never read stays first in line for eviction.
        CacheElement element = (CacheElement) elements.get(key);
        if (element != null) {
            element.hit();
            return element.getEntity();
        }
        return null; // cache miss
    }

    public synchronized int size() {
        return elements.size();
    }

    /**
     * Empties this cache. The metrics are kept.
     */
    public synchronized void clear() {
        // Elements dropped here are not added to the lifetime or hit metrics and do not count as
        // turnover.
        elements.clear();
    }

    /**
     * Remove an entity from this cache by its key.
     * @param key of entity to be removed.
     * @return <code>Object</code>
     */
    public synchronized Object remove(String key) {
        final CacheElement element = (CacheElement) elements.remove(key);
        if (element != null) {
            lifetime.update(element.getLifetimeInSeconds());
            hitCount.update(element.getHitCount());
            turnover.update(1);
        }
        return element;
    }

    /**
     * Returns the keys for the entities currently in this cache.
     * @return a collection of the keys belonging to a keyed object
     *  in this cache.
     */
    public synchronized Collection keys() {
        // A view of the live key set, not a copy: later changes to the cache show through it.
        return Collections.unmodifiableCollection(elements.keySet());
    }

    /**
     * Returns the entries in this cache.
     * @return a collection that is a view of the entries in this cache. This
     *  is an unmodifible Collection of Map Entry objects. Objects of type
     *  java.util.Map.Entry
     */
    public synchronized Collection entries() {
        // Entry values are CacheElement objects, not Entity objects; like keys(), this is a live
        // view.
        return Collections.unmodifiableCollection(elements.entrySet());
    }

    /**
     * Return a copy of the entities currently in this cache.
     * @return <code>Collection</code>
     */
    public synchronized Collection values() {
        // Unlike keys() and entries(), this is a new list, so later cache changes do not show in
        // it.
        final List values = new ArrayList(elements.size());
        for (Iterator iter = elements.values().iterator(); iter.hasNext();) {
            final CacheElement element = (CacheElement) iter.next();
            values.add(element.getEntity());
        }
        return values;
    }

    /**
     * Return the lifetime metric for the objects in this cache.
     * @return <code>SimpleMetric</code> copy of this metric that also includes
     * 	the current objects still in this cache.
     */
    public synchronized SimpleMetric getLifetimeMetric() {
        // Adds each live element's current age to the removed elements' figures, so the result
        // changes on every call.
        SimpleMetric metric = new SimpleMetric(lifetime);
        for (Iterator iter = elements.values().iterator(); iter.hasNext();) {
            final CacheElement element = (CacheElement) iter.next();
            metric.update(element.getLifetimeInSeconds());
        }
        return metric;
    }

    /**
     * Return the turnover metric for this cache.
     * @return <code>PeriodMetric</code> for the turnover metric.
     */
    public synchronized PeriodMetric getTurnoverMetric() {
        // Returns the live metric object itself, unlike the lifetime and hit count getters.
        return turnover;
    }

    /**
     * A metric for how many times the entities of this cache have been hit.
     * @return <code>SimpleMetric</code> for how many times the entities of
     * 	this cache have been hit.
     */
    public synchronized SimpleMetric getHitCountMetric() {
        // Adds each live element's hits so far to the figures of removed elements.
        final SimpleMetric metric = new SimpleMetric(hitCount);
        for (Iterator iter = elements.values().iterator(); iter.hasNext();) {
            final CacheElement element = (CacheElement) iter.next();
            metric.update(element.getHitCount());
        }
        return metric;
    }

    /**
     * This class is used to keep track of information held about objects
     * in the cache.
     */
    protected static class CacheElement {

        private Entity entity;

        private long creationTime;

        private long lastAccessTime;

        /**
         * Maximum gap between accesses.
         */
        private long maximumHitGap;

        private int hitCount;

        private boolean highlyAvailableEntity;

        public CacheElement(Entity entity, boolean highAvailability) {
            // Both times start equal, so the first hit's gap is measured from creation.
            creationTime = lastAccessTime = System.currentTimeMillis();
            this.entity = entity;
            highlyAvailableEntity = highAvailability;
        }

        public boolean isHighlyAvailableEntity() {
            return highlyAvailableEntity;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int count) {
            hitCount = count;
        }

        public long getCreationTime() {
            return creationTime;
        }

        public void setLastAccessTime(long time) {
            lastAccessTime = time;
        }

        public long getLastAccessTime() {
            return lastAccessTime;
        }

        public long getMaximumHitGap() {
            return maximumHitGap;
        }

        public void setMaximumHitGap(long gap) {
            maximumHitGap = gap;
        }

        public void setEntity(Entity ent) {
            entity = ent;
        }

        public Entity getEntity() {
            return entity;
        }

        public int getLifetimeInSeconds() {
            long now = System.currentTimeMillis();
            // Truncated to whole seconds: an element 1999 ms old reports 1.
            final long lifetime = (now - creationTime) / 1000;
            return (int) lifetime;
        }

        public void hit() {
            final long now = System.currentTimeMillis();
            // Keeps the longest gap between accesses: created at 0 ms with hits at 500 and 3000
            // gives 2500.
            maximumHitGap = Math.max(now - lastAccessTime, maximumHitGap);
            lastAccessTime = now;
            hitCount++;
        }
    }

    /**
     * This can be used to sort objects by access time.
     */
    protected class AccessTimeComparator implements Comparator {

        /**
         * Compares this object with the specified object. If one of the cache
         * entries is highly-available and the other isn't then the other one
         * sorts first. Otherwise the result is based on a compare of their
         * access times (i.e. see CacheElement's l.a.t.).
         */
        public int compare(Object first, Object second) {
            final CacheElement e1 = (CacheElement) first;
            final CacheElement e2 = (CacheElement) second;

            final boolean firstIsPermanent = e1.isHighlyAvailableEntity();
            final boolean secondIsPermanent = e2.isHighlyAvailableEntity();

            // A highly available element sorts greater, so it is never the minimum while an
            // ordinary one exists.
            if (firstIsPermanent && !secondIsPermanent) {
                return 1;
            }
            else {
                if (!firstIsPermanent && secondIsPermanent) {
                    return -1;
                }
            }

            // Equal times return 0; Collections.min then keeps whichever it met first.
            final long t1 = e1.getLastAccessTime();
            final long t2 = e2.getLastAccessTime();

            if (t1 > t2) {
                return 1;
            }
            else {
                if (t1 < t2) {
                	return -1;
                }
                else {
                	return 0;
                }
            }
        }
    }
}
