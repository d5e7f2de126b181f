package com.fenvivia.android.common.image;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Carries its key so that, once the referent is cleared and queued, the matching map entry can be
 * removed.
 */
final class KeyedWeakReference<K, V> extends WeakReference<V> {  
          
        /** 
         * Key that we are holding a weak reference for 
         */  
        K key;  
        
        public KeyedWeakReference(K key, V referent,ReferenceQueue<V> referenceQueue) {
			super(referent, referenceQueue);
			this.key=key;
		}    
          
    }
