/*
 * Access-ordered LinkedHashMap capped at 20 entries. BitmapCache uses it as its strong cache
 * layer.
 */
package com.fenvivia.android.common.image;

import java.util.LinkedHashMap;
import java.util.Map;

/** 
 * 按访问顺序排列、最多保留20项的LRU映射
 */  
final class LruMap<K, V> extends LinkedHashMap<K,V> {
	
	final BitmapCache owner;
	
    private final int maxSize; 
  
    LruMap(BitmapCache<K, V> bitmapCache) {  
        // true selects access order: get moves an entry to the end, so the eldest entry is the
        // least recently used.
        super(16, 0.75f, true);  
		owner = bitmapCache;
               
        maxSize = 20;  
    }  
  
    @Override
    protected final boolean removeEldestEntry(Map.Entry entry) {  
        // Checked after each insertion: the 21st entry evicts the least recently used one, so the
        // size stays at 20.
        return size() > maxSize;  
    }  
  
}
