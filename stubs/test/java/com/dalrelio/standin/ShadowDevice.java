// Stands in for the app's native UPnP library (not available here): a renderer as a control point
// sees it (Device): its description, its one AVTransport + RenderingControl instance, its
// listeners (EventDispatcher sinks), and opening an item on it (SetAVTransportURI).
package com.dalrelio.standin;

import com.dalrelio.engine.ContentItem;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.Device;
import com.dalrelio.engine.Element2;
import com.dalrelio.engine.EventDispatcher;
import com.dalrelio.engine.NativeObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Device.class)
public class ShadowDevice extends ShadowPredicateFilter {

    private static Renderer renderer(long ptr) {
        return (Renderer) StandInNetwork.object(ptr);
    }

    @Implementation
    protected long ax(long ptr) {
        return renderer(ptr).statusHandle;
    }

    @Implementation
    protected Element2[] az(long ptr) {
        Element2 element = ReflectionHelpers.callConstructor(Element2.class,
                ClassParameter.from(long.class, renderer(ptr).elementHandle));
        return new Element2[] {element};
    }

    @Implementation
    protected void a(long ptr, EventDispatcher sink, long sinkPtr) {
        Renderer r = renderer(ptr);
        synchronized (StandInNetwork.class) {
            r.sinks.add(sinkPtr);
        }
    }

    @Implementation
    protected void b(long ptr, EventDispatcher sink, long sinkPtr) {
        Renderer r = renderer(ptr);
        synchronized (StandInNetwork.class) {
            r.sinks.remove(sinkPtr);
        }
    }

    @Implementation
    protected void c(long ptr, ContentItem server, long serverPtr, DescribedItem item, long itemPtr,
            boolean forceNew, NativeObject owner, long ownerPtr) {
        open(ptr, itemPtr, ownerPtr);
    }

    @Implementation
    protected void d(long ptr, DescribedItem item, long itemPtr, boolean forceNew, NativeObject owner, long ownerPtr) {
        open(ptr, itemPtr, ownerPtr);
    }

    private static void open(long ptr, long itemPtr, long ownerPtr) {
        Renderer r = renderer(ptr);
        Object item = StandInNetwork.object(itemPtr);
        if (!StandInNetwork.isOnNetwork(r) || !(item instanceof DidlObject)) {
            StandInNetwork.sinkFailed(r, ownerPtr);
            return;
        }
        r.open((DidlObject) item, ownerPtr);
    }
}
