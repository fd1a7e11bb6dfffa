/*
 * Routes cache notifications to per-stream UpdateThreads obtained from an UpdateManager. Two maps
 * are kept in step under addRemoveLock: stream id to its one cache key, and cache key to a Vector
 * of stream ids. Writers never mutate a stored Vector; they put a modified clone, so cacheUpdated
 * and updateStreams, which read without the lock, iterate a snapshot that later adds and removes
 * cannot change. Each matching stream is queued with its stream id, the cache and the key, and a
 * stream with no UpdateThread is skipped.
 */
package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.fxplus.pricing.ratereceiver.AdapterCacheObserver;
import com.db.fxplus.pricing.ratereceiver.UpdateManager;
import com.db.fxplus.pricing.ratereceiver.UpdateThread;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Title:        DefaultObserver Implementation for QuoteSets freeshed from remote rate services.
 * Description:  DefaultObserver Implementation for QuoteSets freeshed from remote rate services.
 */

public class DefaultAdapterCacheObserver implements AdapterCacheObserver {

   private UpdateManager updateManager;
   private Hashtable cacheKeyToStreams;
   private Hashtable streamsToCacheKeys;
   private Object addRemoveLock;

   public DefaultAdapterCacheObserver(UpdateManager updateManager) {
      cacheKeyToStreams = new Hashtable();
      streamsToCacheKeys = new Hashtable();
      addRemoveLock = new Object();
      this.updateManager = updateManager;
   }

   /**
    * Treats a cancellation as an update for every key this observer knows, whichever cache it came
    * from, so each registered stream is queued once and re-reads the cache.
    */
   public void cacheCancelled(AdapterCache cache) {
      synchronized(addRemoveLock) {
         Enumeration iter = cacheKeyToStreams.keys();
         while (iter.hasMoreElements()) {
            cacheUpdated(cache, (String)iter.nextElement());
         }
      }
   }

   public void cacheUpdated(AdapterCache cache, String cacheKey) {
      // An unknown key yields no streams and therefore no work.
      Vector streams = (Vector)cacheKeyToStreams.get(cacheKey);
      if (streams != null) {
         Enumeration iter = streams.elements();
         while (iter.hasMoreElements()) {
            String streamId = (String)iter.nextElement();
            UpdateThread thread = updateManager.getUpdateThread(streamId);
            if (thread != null) {
                thread.queue(streamId, cache, cacheKey);
            }
         }
      }
   }

   /**
    * Queues only streams registered under the key that also appear in streamIds; for key K holding
    * streams [a, b] and streamIds [b, c], only b is queued, and the break stops scanning once a
    * stream has matched.
    */
   public void updateStreams(AdapterCache cache, String cacheKey, String[] streamIds) {
      Vector streams = (Vector)cacheKeyToStreams.get(cacheKey);
      if (streams != null) {
         Enumeration iter = streams.elements();
         while (iter.hasMoreElements()) {
            String streamId = (String)iter.nextElement();
            for (int i=0; i < streamIds.length; i++) {
               if (streamIds[i].equals(streamId)) {
                  UpdateThread thread = updateManager.getUpdateThread(streamId);
                  if (thread != null) {
                     thread.queue(streamId, cache, cacheKey);
                  }
                  break;
               }
            }
         }
      }
   }

   public void addStreamId(String key, String streamId) {
      synchronized(addRemoveLock) {
         // A stream belongs to one key at a time; for example, if s sits under K1 and
         // addStreamId(K2, s) is called, s is first removed from K1's Vector, and K1 is dropped if
         // that empties it.
         String oldKey = (String)streamsToCacheKeys.get(streamId);
         if (oldKey != null && !oldKey.equals(key)) {
            removeStreamId(streamId);
         }
         // put returns null only for a stream with no current key, so adding the same stream under
         // the same key again leaves its Vector unchanged and creates no duplicate.
         if (streamsToCacheKeys.put(streamId, key) == null) {
            Vector streams = (Vector)cacheKeyToStreams.get(key);
            Vector clonedStreams;
            if (streams == null) {
               clonedStreams = new Vector();
            }
            else {
               clonedStreams = (Vector)streams.clone();
            }
            clonedStreams.addElement(streamId);
            cacheKeyToStreams.put(key, clonedStreams);
         }
      }
   }

   /**
    * Returns true only when the stream was found in its key's Vector; a key whose Vector becomes
    * empty is removed so cacheUpdated stops seeing it.
    */
   public boolean removeStreamId(String streamId) {
      boolean removed = false;
      synchronized(addRemoveLock) {
         String key = (String)streamsToCacheKeys.remove(streamId);
         if (key != null) {
            Vector streams = (Vector)cacheKeyToStreams.get(key);
            if (streams != null) {
               Vector clonedStreams = (Vector)streams.clone();
               removed = clonedStreams.removeElement(streamId);
               if (clonedStreams.size() > 0) {
                  cacheKeyToStreams.put(key, clonedStreams);
               }
               else {
                  cacheKeyToStreams.remove(key);
               }
            }
         }
      }
      return removed;
   }

   /**
    * Read without the lock; the result can be out of date if addStreamId or removeStreamId runs at
    * the same time.
    */
   public String getKeyByStreamId(String streamId) {
      return (String)streamsToCacheKeys.get(streamId);
   }
}
