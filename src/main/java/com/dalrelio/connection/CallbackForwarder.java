/*
 * Wraps a SessionCallbacks object in a native-backed SessionBase and provides one private method
 * per callback. Each method invokes its callback and swallows any Exception it throws. Query and
 * message calls report failures through SdkBridge.reportCallError, while open, close and
 * state-change calls use reportNotifyError. Calls that return a value yield null on failure.
 */
package com.dalrelio.connection;

import android.util.Pair;

import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.SessionBase;
import com.dalrelio.engine.SdkBridge;

// forwards calls to the supplied callbacks, reporting their errors
public final class CallbackForwarder
    extends SessionBase
{
    /**
     * Set only by the constructor. If it is null, every forward call throws a
     * NullPointerException, which is caught and reported like any other callback failure.
     */
    private SessionCallbacks callbacks = null;

    private final Pair forwardInfo()
    {
        Pair info;
        try
        {
            info = callbacks.getInfo();
        } catch (Exception error)
        {
            SdkBridge.reportCallError(error);
            info = null;
        }
        return info;
    }

    private final String forwardDescription()
    {
        String description;
        try
        {
            description = callbacks.getDescription();
        } catch (Exception error)
        {
            SdkBridge.reportCallError(error);
            description = null;
        }
        return description;
    }

    private final void forwardMessage(String type, String text)
    {
        try
        {
            callbacks.onMessage(type, text);
        } catch (Exception error)
        {
            SdkBridge.reportCallError(error);
        }
    }

    private final void forwardDispatch(ConnectionListener connection, String type, NativeObject msg)
    {
        try
        {
            callbacks.dispatch(connection, type, msg);
        } catch (Exception error)
        {
            SdkBridge.reportCallError(error);
        }
    }

    private final void forwardOpen(NativeObject peer)
    {
        try
        {
            callbacks.onOpen(peer);
        } catch (Exception error)
        {
            SdkBridge.reportNotifyError(error);
        }
    }

    private final void forwardClose(NativeObject peer)
    {
        try
        {
            callbacks.onClose(peer);
        } catch (Exception error)
        {
            SdkBridge.reportNotifyError(error);
        }
    }

    private final void forwardStateChange(boolean connected, NativeObject peer)
    {
        try
        {
            callbacks.onStateChanged(connected, peer);
        } catch (Exception error)
        {
            SdkBridge.reportNotifyError(error);
        }
    }

    CallbackForwarder(SessionCallbacks callbacks)
    {
        // The handle returned by native e goes to the superclass before callbacks is stored.
        super(e());
        this.callbacks = callbacks;
    }

    /**
     * Frees the native side through releaseNative. The callbacks reference is not cleared.
     */
    public void dispose()
    {
        releaseNative();
    }

    private static final native long e();
}
