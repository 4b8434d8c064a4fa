/*
 * Immutable pair of two objects whose equality and hash use both parts. Both parts must be
 * non-null, because equals and hashCode call methods on them.
 */
package com.dalrelio.imagecache;

public final class ObjectPair {

    private final Object first, second;
    
    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public boolean equals(Object target) {
        boolean out = false;
        
        if ((target != null) && (target instanceof ObjectPair)) {
            ObjectPair src = (ObjectPair) target;
            
            if (this.first.equals(src.getFirst()) && this.second.equals(src.getSecond())) {
                out = true;
            }
        }
        
        return out;
    }
    
    public Object getSecond() {
        return this.second;
    }
    
    public Object getFirst() {
        return this.first;
    }
    
    @Override
    public int hashCode() {
        // XOR is symmetric, so (a, b) and (b, a) hash alike but are unequal, and a pair of two
        // equal parts hashes to 0.
        return this.first.hashCode() ^ this.second.hashCode();
    }
}
