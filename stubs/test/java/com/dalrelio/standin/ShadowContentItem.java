// Stands in for the app's native UPnP library (not available here): a media server as a control
// point sees it (ContentItem): its description and its ContentDirectory (Router).
package com.dalrelio.standin;

import com.dalrelio.engine.ContentItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ContentItem.class)
public class ShadowContentItem {

    @Implementation
    protected long ba(long ptr) {
        return ((MediaServer) StandInNetwork.object(ptr)).statusHandle;
    }

    @Implementation
    protected long bb(long ptr) {
        return ((MediaServer) StandInNetwork.object(ptr)).routerHandle;
    }
}
