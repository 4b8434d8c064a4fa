// Stands in for the app's native UPnP library (not available here): a media server's
// ContentDirectory (Router): browse bindings, Browse DirectChildren and Browse Metadata over the
// content tree computed from the shared folders; an unknown object id answers failure.
package com.dalrelio.standin;

import com.dalrelio.engine.HandlerBinding;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.Router;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Router.class)
public class ShadowRouter {

    private static MediaServer server(long ptr) {
        return (MediaServer) StandInNetwork.object(ptr);
    }

    @Implementation
    protected void a(long ptr, HandlerBinding binding, long bindingPtr) {
        MediaServer server = server(ptr);
        synchronized (StandInNetwork.class) {
            server.browseBindings.add(bindingPtr);
        }
    }

    @Implementation
    protected void b(long ptr, HandlerBinding binding, long bindingPtr) {
        MediaServer server = server(ptr);
        synchronized (StandInNetwork.class) {
            server.browseBindings.remove(bindingPtr);
        }
    }

    // Browse Metadata
    @Implementation
    protected void e(long ptr, String id, NativeObject ctx, long ctxPtr) {
        MediaServer server = server(ptr);
        List<DidlObject> items = null;
        if (StandInNetwork.isOnNetwork(server)) {
            DidlObject item = server.browseMetadata(id);
            if (item != null) {
                items = new ArrayList<>();
                items.add(item);
            }
        }
        StandInNetwork.answerBrowse(server, ctxPtr, items);
    }

    // Browse DirectChildren
    @Implementation
    protected void f(long ptr, String id, NativeObject ctx, long ctxPtr) {
        MediaServer server = server(ptr);
        List<DidlObject> items = StandInNetwork.isOnNetwork(server) ? server.browseChildren(id) : null;
        StandInNetwork.answerBrowse(server, ctxPtr, items);
    }
}
