/*
 * Base wrapper holding one native pointer. The constructor stores the pointer and passes it with
 * the owner flag to the native a. Finalization calls af on it whenever it is non-zero.
 */
package com.dalrelio.engine;

public class NativeObject {
    private final native void a(long ptr,boolean owner); 
    private final native void af(long ptr); 

    /**
     * Zero means no native object, and then finalize skips the af call.
     */
    private long nativePtr = 0;

    public NativeObject(long self,boolean owner) {
        nativePtr=self;
        a(nativePtr,owner);
    }

    public final long getNativePtr() { return nativePtr; }

    @Override
    protected void finalize() throws Throwable   {
        try {
            if (nativePtr!=0)
                af(nativePtr);
        }
        catch (Exception e) {}
        finally {
            super.finalize();
        }
    }

    /**
     * Returns whether both objects wrap the same native pointer.
     */
    public final boolean isSameNative(NativeObject obj2) {
        // Compares raw pointers, so two distinct wrappers of the same handle count as equal; obj2
        // must not be null.
        return nativePtr==obj2.nativePtr; }

}
