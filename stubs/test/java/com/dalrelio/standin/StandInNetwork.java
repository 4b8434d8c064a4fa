// Stands in for the app's native UPnP library (not available here): the one in-memory network that
// holds all its state (handles, bindings, stacks, control points, media servers, renderers).
// The shadows in this package are the library's native methods; they call in here. Answers and
// events are posted to the main looper, never delivered inside the native call. StandInProvider
// clears everything after each test (@Resetter).
//
// Public API for tests and the launcher:
//   addRenderer(name), addMediaServer(name, folders...), removeDevice(udn),
//   getDevices(), getOwnServer(), getOwnRenderer(), toLocalPath(url).
package com.dalrelio.standin;

import android.os.Handler;
import android.os.Looper;

import com.dalrelio.engine.SessionBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class StandInNetwork {

    // handle -> model object, and back
    private static final Map<Long, Object> objects = new HashMap<>();
    private static final IdentityHashMap<Object, Long> handles = new IdentityHashMap<>();
    private static long nextHandle = 1;
    // binding handle -> the Java binding (SessionBase.an / aq)
    private static final Map<Long, SessionBase> bindings = new HashMap<>();
    // "ip:port" of the stacks made here
    private static final Map<String, Stack> ports = new HashMap<>();
    private static final List<ControlPoint> controlPoints = new ArrayList<>();
    // udn -> device, in the order they appeared
    private static final LinkedHashMap<String, NetDevice> devices = new LinkedHashMap<>();
    private static MediaServer ownServer;
    // DIDL text sent to a renderer -> the object it came from
    private static final Map<String, DidlObject> sentMetadata = new HashMap<>();
    // lookups already made on a DIDL object or node: owner -> key -> lookup
    private static final IdentityHashMap<Object, Map<String, DidlLookup>> lookups = new IdentityHashMap<>();
    // devices added by a test or the launcher live on other hosts
    private static int otherHosts = 0;

    private StandInNetwork() {
    }

    @Resetter
    public static synchronized void reset() {
        objects.clear();
        handles.clear();
        nextHandle = 1;
        bindings.clear();
        ports.clear();
        controlPoints.clear();
        devices.clear();
        ownServer = null;
        sentMetadata.clear();
        lookups.clear();
        otherHosts = 0;
    }

    // ---------------------------------------------------------------- public API

    // Adds another renderer to the network; control points see it appear.
    public static synchronized OtherRenderer addRenderer(String name) {
        OtherRenderer renderer = new OtherRenderer(newUdn("renderer", name), name, otherHost());
        announce(renderer);
        return renderer;
    }

    // Adds another media server sharing the given folders (root containers "1", "2", ...).
    public static synchronized MediaServer addMediaServer(String name, File... folders) {
        MediaServer server = new MediaServer(newUdn("server", name), name, "Media server", otherHost());
        for (int i = 0; i < folders.length; i++) {
            server.addFolder(String.valueOf(i + 1), folders[i].getName(), folders[i].getAbsolutePath());
        }
        announce(server);
        return server;
    }

    // Takes a device off the network; control points see it leave.
    public static synchronized void removeDevice(String udn) {
        NetDevice device = devices.get(udn);
        if (device != null) {
            withdraw(device);
        }
    }

    public static synchronized List<NetDevice> getDevices() {
        return new ArrayList<>(devices.values());
    }

    // The app's own media server (PlaybackBridge), or null.
    public static synchronized MediaServer getOwnServer() {
        return ownServer;
    }

    // The app's own renderer (SessionPlayer), or null.
    public static synchronized OwnRenderer getOwnRenderer() {
        for (NetDevice device : devices.values()) {
            if (device instanceof OwnRenderer) {
                return (OwnRenderer) device;
            }
        }
        return null;
    }

    // The local file behind a URL that a media server of the network handed out, or null.
    public static synchronized String toLocalPath(String url) {
        for (NetDevice device : devices.values()) {
            if (device instanceof MediaServer) {
                String path = ((MediaServer) device).toLocalPath(url);
                if (path != null) {
                    return path;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- handles

    static synchronized long newHandle(Object o) {
        long h = nextHandle++;
        if (o != null) {
            objects.put(h, o);
            if (!handles.containsKey(o)) {
                handles.put(o, h);
            }
        }
        return h;
    }

    // The handle of that object, made on first use.
    static synchronized long handleOf(Object o) {
        Long h = handles.get(o);
        return h != null ? h : newHandle(o);
    }

    static synchronized Object object(long h) {
        return objects.get(h);
    }

    static synchronized void forget(long h) {
        Object o = objects.remove(h);
        if (o != null && Long.valueOf(h).equals(handles.get(o))) {
            handles.remove(o);
        }
    }

    static synchronized void bind(long h, SessionBase binding) {
        bindings.put(h, binding);
    }

    static synchronized void unbind(long h) {
        bindings.remove(h);
    }

    static synchronized SessionBase binding(long h) {
        return bindings.get(h);
    }

    // ---------------------------------------------------------------- stacks and control points

    // A stack on ip:port; a port already taken throws, as the library does.
    static synchronized long openStack(String ip, String port, String userAgent, boolean hosting) {
        String key = ip + ":" + port;
        if (ports.containsKey(key)) {
            throw new IllegalStateException("port already in use: " + key);
        }
        Stack stack = new Stack(ip, port, userAgent, hosting);
        ports.put(key, stack);
        return newHandle(stack);
    }

    static synchronized Stack stack(long h) {
        Object o = objects.get(h);
        return o instanceof Stack ? (Stack) o : null;
    }

    static synchronized long openControlPoint(Stack stack) {
        ControlPoint cp = new ControlPoint(stack);
        controlPoints.add(cp);
        return newHandle(cp);
    }

    static synchronized List<Renderer> renderers() {
        List<Renderer> list = new ArrayList<>();
        for (NetDevice device : devices.values()) {
            if (device instanceof Renderer) {
                list.add((Renderer) device);
            }
        }
        return list;
    }

    static synchronized List<MediaServer> mediaServers() {
        List<MediaServer> list = new ArrayList<>();
        for (NetDevice device : devices.values()) {
            if (device instanceof MediaServer) {
                list.add((MediaServer) device);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- devices

    private static String newUdn(String kind, String name) {
        otherHosts++;
        byte[] seed = (kind + ":" + otherHosts + ":" + name).getBytes(StandardCharsets.UTF_8);
        return "uuid:" + UUID.nameUUIDFromBytes(seed);
    }

    private static Stack otherHost() {
        return new Stack("192.168.77." + (10 + otherHosts), "8200", "StandIn/1.0 UPnP/1.0", true);
    }

    // A device appears: every discovery listener hears of it.
    static synchronized void announce(NetDevice device) {
        NetDevice old = devices.get(device.udn);
        if (old != null) {
            withdraw(old);
        }
        devices.put(device.udn, device);
        notifyRelays(device instanceof Renderer ? "dispatchDeviceEnter" : "dispatchItemEnter", device.handle);
    }

    // A device leaves: the listeners hear of it, and of the changed list.
    static synchronized void withdraw(NetDevice device) {
        if (devices.get(device.udn) != device) {
            return;
        }
        devices.remove(device.udn);
        if (device == ownServer) {
            ownServer = null;
        }
        if (device instanceof Renderer) {
            notifyRelays("dispatchDeviceLeave", device.handle);
            notifyRelays("dispatchFilter", device.handle);
        } else {
            notifyRelays("dispatchItemLeave", device.handle);
            notifyRelays("dispatchFlags", device.handle);
        }
    }

    private static void notifyRelays(String method, long deviceHandle) {
        for (ControlPoint cp : controlPoints) {
            for (Long relay : cp.relays) {
                dispatch(relay, cp.relays, method, ClassParameter.from(long.class, deviceHandle));
            }
        }
    }

    static synchronized void setOwnServer(MediaServer server) {
        if (ownServer != null) {
            withdraw(ownServer);
        }
        ownServer = server;
        announce(server);
    }

    static synchronized boolean isOnNetwork(NetDevice device) {
        return device != null && devices.get(device.udn) == device;
    }

    // ---------------------------------------------------------------- DIDL

    static synchronized void rememberMetadata(String didl, DidlObject item) {
        sentMetadata.put(didl, item);
    }

    // The DescribedItem handle for DIDL text a renderer holds, or 0.
    static synchronized long metadataHandle(String didl) {
        DidlObject item = didl == null ? null : sentMetadata.get(didl);
        return item == null ? 0 : handleOf(item);
    }

    // StreamLookup.findValue / findValues on a DIDL object or node; the same key gives the same handle.
    static synchronized long lookup(long ptr, String key, boolean all) {
        Object owner = objects.get(ptr);
        if (key == null || !(owner instanceof DidlObject || owner instanceof DidlNode)) {
            return 0;
        }
        Map<String, DidlLookup> cache = lookups.get(owner);
        if (cache == null) {
            cache = new HashMap<>();
            lookups.put(owner, cache);
        }
        String cacheKey = (all ? "*" : "1") + key;
        DidlLookup found = cache.get(cacheKey);
        if (found == null) {
            List<DidlNode> nodes;
            if (all) {
                nodes = owner instanceof DidlObject ? ((DidlObject) owner).findAll(key) : ((DidlNode) owner).findAll(key);
                if (nodes.isEmpty()) {
                    return 0;
                }
            } else {
                DidlNode node = owner instanceof DidlObject ? ((DidlObject) owner).findOne(key) : ((DidlNode) owner).findOne(key);
                if (node == null) {
                    return 0;
                }
                nodes = new ArrayList<>();
                nodes.add(node);
            }
            found = new DidlLookup(key, nodes);
            cache.put(cacheKey, found);
        }
        return handleOf(found);
    }

    // ---------------------------------------------------------------- answers, posted to the main looper

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void invoke(Object target, String method, ClassParameter<?>... params) {
        ReflectionHelpers.callInstanceMethod(target, method, params);
    }

    // Posts a call of a binding's private dispatch method; it is dropped if by then the binding was
    // closed (SessionBase.aq) or unregistered from where it listened (registeredIn).
    static void dispatch(long h, Collection<Long> registeredIn, String method, ClassParameter<?>... params) {
        post(() -> {
            SessionBase target;
            synchronized (StandInNetwork.class) {
                target = bindings.get(h);
                if (target == null || (registeredIn != null && !registeredIn.contains(h))) {
                    return;
                }
            }
            invoke(target, method, params);
        });
    }

    private static ClassParameter<Long> handleParam(long h) {
        return ClassParameter.from(long.class, h);
    }

    // engine.EventDispatcher answers: the open succeeded / failed, the device changed
    static void sinkOpened(Renderer r, long sink) {
        dispatch(sink, r.sinks, "dispatchOpen", handleParam(r.handle), handleParam(r.elementHandle), handleParam(sink));
    }

    static void sinkFailed(Renderer r, long sink) {
        dispatch(sink, r.sinks, "dispatchFail", handleParam(r.handle), handleParam(sink));
    }

    static void sinkChanged(Renderer r, long sink) {
        dispatch(sink, r.sinks, "dispatchChange", handleParam(r.handle));
    }

    // AVTransport action without data (DelegateBinding)
    static void answerTransport(Renderer r, long ctx, long code) {
        dispatch(ctx, r.delegateBindings, "dispatchRemove", handleParam(r.elementHandle),
                handleParam(code), handleParam(ctx));
    }

    // RenderingControl action without data (CallbackBinding)
    static void answerRendering(Renderer r, long ctx, long code) {
        dispatch(ctx, r.callbackBindings, "dispatchClear", handleParam(r.elementHandle),
                handleParam(code), handleParam(ctx));
    }

    static void answerTransportInfo(Renderer r, long ctx, String state, String status, float speed, String speedText) {
        dispatch(ctx, r.delegateBindings, "dispatchEvent", handleParam(r.elementHandle), handleParam(0),
                handleParam(ctx), ClassParameter.from(String.class, state), ClassParameter.from(String.class, status),
                ClassParameter.from(float.class, speed), ClassParameter.from(String.class, speedText));
    }

    static void answerPositionInfo(Renderer r, long ctx, String uri, long track, double duration,
            String durationStatus, double position, String positionStatus, long meta) {
        dispatch(ctx, r.delegateBindings, "dispatchEvent", handleParam(r.elementHandle), handleParam(0),
                handleParam(ctx), ClassParameter.from(String.class, uri), handleParam(track),
                ClassParameter.from(double.class, duration), ClassParameter.from(String.class, durationStatus),
                ClassParameter.from(double.class, position), ClassParameter.from(String.class, positionStatus),
                handleParam(meta));
    }

    static void answerVolume(Renderer r, long ctx, long volume) {
        dispatch(ctx, r.callbackBindings, "dispatchSet", handleParam(r.elementHandle), handleParam(0),
                handleParam(ctx), handleParam(volume));
    }

    static void answerMute(Renderer r, long ctx, boolean mute) {
        dispatch(ctx, r.callbackBindings, "dispatchSet", handleParam(r.elementHandle), handleParam(0),
                handleParam(ctx), ClassParameter.from(boolean.class, mute));
    }

    // Browse answers (HandlerBinding), in the library's order: results, done, ok.
    static void answerBrowse(MediaServer server, long ctx, List<DidlObject> items) {
        if (items == null) {
            dispatch(ctx, server.browseBindings, "dispatchFlag", handleParam(server.routerHandle),
                    ClassParameter.from(boolean.class, false), handleParam(ctx));
            return;
        }
        com.dalrelio.engine.DescribedItem[] array = new com.dalrelio.engine.DescribedItem[items.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = new com.dalrelio.engine.DescribedItem(handleOf(items.get(i)));
        }
        dispatch(ctx, server.browseBindings, "dispatchParams", handleParam(server.routerHandle),
                ClassParameter.from(com.dalrelio.engine.DescribedItem[].class, array), handleParam(ctx));
        dispatch(ctx, server.browseBindings, "dispatchStart", handleParam(server.routerHandle), handleParam(ctx));
        dispatch(ctx, server.browseBindings, "dispatchFlag", handleParam(server.routerHandle),
                ClassParameter.from(boolean.class, true), handleParam(ctx));
    }
}
