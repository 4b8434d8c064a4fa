/*
 * Java face of a native connection object. Each ConnectionListener method passes the object's own
 * native pointer to a private native method. Where a session or peer is given, it passes both the
 * Java object and that object's native pointer.
 */
package com.dalrelio.connection;

import com.dalrelio.engine.NativeObject;

public final class NativeConnection
    extends NativeObject
    implements ConnectionListener 
{
    private final native void a(long self, SessionCallbacks callbacks, NativeObject session, 
            long nativeSession);
    private final native void b(long self, SessionCallbacks callbacks, NativeObject session, 
            long nativeSession);
    private final native boolean ay(long self);
    private final native void aE(long self);
    private final native void aF(long self);
    private final native void j(long self, NativeObject peer, long nativePeer);
    private final native void k(long self, NativeObject peer, long nativePeer);

    private static final native long aJ(String uid);

    /**
     * Wraps an existing pointer and passes true to NativeObject.
     */
    public NativeConnection(long ptr)
    {
        super(ptr, true);
    }

    /**
     * Takes its pointer from native aJ for the uid and passes false to NativeObject.
     */
    public NativeConnection(String uid)
    {
        super(aJ(uid), false);
    }

    @Override
    public void attach(SessionCallbacks callbacks, NativeObject session)
    {
        // session must be non-null, because its getNativePtr runs before the native call and
        // throws on null. The same holds for peer in addPeer and removePeer.
        a(getNativePtr(), callbacks, session, session.getNativePtr());
    }
    
    @Override
    public void detach(SessionCallbacks callbacks, NativeObject session)
    {
        b(getNativePtr(), callbacks, session, session.getNativePtr());
    }
    
    @Override
    public boolean isActive()
    {
        return ay(getNativePtr());
    }

    @Override
    public void pause()
    {
        aE(getNativePtr());
    }

    @Override
    public void resume()
    {
        aF(getNativePtr());
    }

    @Override
    public void addPeer(NativeObject peer)
    {
        j(getNativePtr(), peer, peer.getNativePtr());
    }

    @Override
    public void removePeer(NativeObject peer)
    {
        k(getNativePtr(), peer, peer.getNativePtr());
    }
}
