package com.dalrelio.imagecache;

public final class Pair2 {

    private final Object first, second;
    
    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public boolean equals(Object target) {
        boolean out = false;
        
        if ((target != null) && (target instanceof Pair2)) {
            Pair2 src = (Pair2) target;
            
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
        return this.first.hashCode() ^ this.second.hashCode();
    }
}
