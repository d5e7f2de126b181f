package com.fenvivia.android.common.image;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * Two tiers: a strong LruMap of recent entries, plus weak references for every key. Evicted
 * bitmaps stay reachable until they are collected.
 */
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
		 * Removes map entries whose weak references the collector has queued. This runs before
		 * every put and get.
		 */
		private void expungeStaleEntries() {          	
			for(KeyedWeakReference<K,V> KeywReference = (KeyedWeakReference<K, V>) referenceQueue
					.poll(); KeywReference != null; KeywReference = (KeyedWeakReference<K, V>) referenceQueue
					.poll()) {          		
				referenceMap.remove(KeywReference.key);          		
			}          	
		}
		
		public final synchronized V put(K key, V value) {           	
			expungeStaleEntries();           	
			lruCache.put(key, value);           	
			KeyedWeakReference<K,V> keywReference = referenceMap.put(key, new KeyedWeakReference<K,V>(key, value,                   			
					referenceQueue));           	
			// Returns the previous value only if its weak reference is still live.
			return keywReference == null ? null : keywReference.get();           	
		} 
		
		public final synchronized V get(K key) {           	
			expungeStaleEntries();           	
			// Tries the LRU tier first. On a miss, a weakly held value may still be alive.
			V value = lruCache.get(key);           	
			if(value == null) {          		
			KeyedWeakReference<K,V> keywReference = referenceMap.get(key);         		
				if(keywReference == null) {           			 
					value = null;                    		
				} else {          			
					value = keywReference.get();          		
				}          	
			}           	
			return value;           	
		}           
		
		 

	}
