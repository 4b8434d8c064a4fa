// Stands in for the app's native UPnP library (not available here): one AVTransport +
// RenderingControl instance of a renderer (Element2): the answer bindings, the actions (Play,
// Stop, Pause, Next, Previous, Seek, SetVolume, SetMute) and the queries (GetTransportInfo,
// GetPositionInfo, GetVolume, GetMute). ctx is the one-shot binding that gets the answer.
// A renderer that has left the network answers every request with error 501.
package com.dalrelio.standin;

import com.dalrelio.engine.CallbackBinding;
import com.dalrelio.engine.DelegateBinding;
import com.dalrelio.engine.Element2;
import com.dalrelio.engine.NativeObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Element2.class)
public class ShadowElement2 {

    private static final long ACTION_FAILED = 501;

    private static Renderer renderer(long ptr) {
        return (Renderer) StandInNetwork.object(ptr);
    }

    // ---- answer bindings

    @Implementation
    protected long a(long ptr, CallbackBinding value, long valuePtr) {
        Renderer r = renderer(ptr);
        synchronized (StandInNetwork.class) {
            r.callbackBindings.add(valuePtr);
        }
        return valuePtr;
    }

    @Implementation
    protected void b(long ptr, CallbackBinding value, long valuePtr) {
        Renderer r = renderer(ptr);
        synchronized (StandInNetwork.class) {
            r.callbackBindings.remove(valuePtr);
        }
    }

    @Implementation
    protected long a(long ptr, DelegateBinding output, long outputPtr) {
        Renderer r = renderer(ptr);
        synchronized (StandInNetwork.class) {
            r.delegateBindings.add(outputPtr);
        }
        return outputPtr;
    }

    @Implementation
    protected void b(long ptr, DelegateBinding value, long valuePtr) {
        Renderer r = renderer(ptr);
        synchronized (StandInNetwork.class) {
            r.delegateBindings.remove(valuePtr);
        }
    }

    // ---- actions

    // The renderer when it is on the network; otherwise answers ctx with the failure of failAs and returns null.
    private static Renderer reachable(long ptr, Action failAs, long ctx) {
        Renderer r = renderer(ptr);
        if (StandInNetwork.isOnNetwork(r)) {
            return r;
        }
        r.answerAction(failAs, ACTION_FAILED, ctx);
        return null;
    }

    private static void act(long ptr, Action action, Object argument, long ctx) {
        Renderer r = reachable(ptr, action, ctx);
        if (r != null) {
            r.act(action, argument, ctx);
        }
    }

    // Play(Speed)
    @Implementation
    protected void c(long ptr, String field, NativeObject item, long itemPtr) {
        act(ptr, Action.PLAY, field, itemPtr);
    }

    // Stop
    @Implementation
    protected void f(long ptr, NativeObject val, long itemPtr) {
        act(ptr, Action.STOP, null, itemPtr);
    }

    // Pause
    @Implementation
    protected void g(long ptr, NativeObject item, long itemPtr) {
        act(ptr, Action.PAUSE, null, itemPtr);
    }

    // Next
    @Implementation
    protected void c(long ptr, NativeObject val, long itemPtr) {
        act(ptr, Action.NEXT, null, itemPtr);
    }

    // Previous
    @Implementation
    protected void h(long ptr, NativeObject item, long itemPtr) {
        act(ptr, Action.PREVIOUS, null, itemPtr);
    }

    // Seek REL_TIME, in seconds
    @Implementation
    protected void a(long ptr, float dsc, NativeObject item, long itemPtr) {
        act(ptr, Action.SEEK, dsc, itemPtr);
    }

    // SetVolume(channel, volume)
    @Implementation
    protected void a(long ptr, String field, long idx, NativeObject item, long itemPtr) {
        act(ptr, Action.SET_VOLUME, idx, itemPtr);
    }

    // SetMute(channel, mute)
    @Implementation
    protected void a(long ptr, String field, boolean value, NativeObject item, long itemPtr) {
        act(ptr, Action.SET_MUTE, value, itemPtr);
    }

    // ---- queries, answered from the renderer's state variables

    // GetTransportInfo
    @Implementation
    protected void a(long ptr, NativeObject field, long fieldPtr) {
        Renderer r = reachable(ptr, Action.STOP, fieldPtr);
        if (r != null) {
            r.answerTransportInfo(fieldPtr);
        }
    }

    // GetPositionInfo
    @Implementation
    protected void e(long ptr, NativeObject val, long itemPtr) {
        Renderer r = reachable(ptr, Action.STOP, itemPtr);
        if (r != null) {
            r.answerPositionInfo(itemPtr);
        }
    }

    // GetVolume(channel)
    @Implementation
    protected void b(long ptr, String v, NativeObject obj, long itemPtr) {
        Renderer r = reachable(ptr, Action.SET_VOLUME, itemPtr);
        if (r != null) {
            r.answerVolume(itemPtr);
        }
    }

    // GetMute(channel)
    @Implementation
    protected void a(long ptr, String field, NativeObject item, long itemPtr) {
        Renderer r = reachable(ptr, Action.SET_MUTE, itemPtr);
        if (r != null) {
            r.answerMute(itemPtr);
        }
    }
}
