/*
 * Two-level in-memory cache. The strong layer is a size-bounded LRU map; the second layer holds
 * weak references to every value put in. A value evicted from the LRU stays reachable through its
 * weak reference until the collector clears it. Cleared references arrive on referenceQueue and
 * are purged at the start of each put and get. Both public methods are synchronized because
 * LoadTask calls put from its background thread.
 */
package com.fenvivia.android.common.image;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public final class BitmapCache<K,V>{  
	    final ImageLoader owner;
	    /* Maps keys directly to their values */
	    private final HashMap<K,V> lruCache;
	    /* Maps keys to their weak references */

	    private final HashMap<K,KeyedWeakReference<K,V>> referenceMap;
	    /* Reference queue for cleared weak references */

	    private ReferenceQueue<V> referenceQueue;	
		
		public BitmapCache(ImageLoader imageLoader) {
			owner = imageLoader;
			referenceMap = new  HashMap<K,KeyedWeakReference<K,V>>();
			referenceQueue = new ReferenceQueue<V>();
			lruCache = new LruMap<K,V>(this);
		}
		
		/**
		 * Drains the queue so that referenceMap drops keys whose values have been collected.
		 */
		private void expungeStaleEntries() {          	
			for(KeyedWeakReference<K,V> reference = (KeyedWeakReference<K, V>) referenceQueue
					.poll(); reference != null; reference = (KeyedWeakReference<K, V>) referenceQueue
					.poll()) {          		
				referenceMap.remove(reference.key);          		
			}          	
		}
		
		public final synchronized V put(K key, V value) {           	
			expungeStaleEntries();           	
			lruCache.put(key, value);           	
			KeyedWeakReference<K,V> reference = referenceMap.put(key, new KeyedWeakReference<K,V>(key, value,                   			
					referenceQueue));           	
			// Returns the previous value for the key only if it has not yet been collected;
			// otherwise returns null.
			return reference == null ? null : reference.get();           	
		} 
		
		public final synchronized V get(K key) {           	
			expungeStaleEntries();           	
			V value = lruCache.get(key);           	
			// An LRU miss falls back to the weak map. A value found there is returned but is not
			// put back into the LRU map.
			if(value == null) {          		
			KeyedWeakReference<K,V> reference = referenceMap.get(key);         		
				if(reference == null) {           			 
					value = null;                    		
				} else {          			
					value = reference.get();          		
				}          	
			}           	
			return value;           	
		}           
		
		 

	}
