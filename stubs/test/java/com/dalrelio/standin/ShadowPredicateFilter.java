// Stands in for the app's native UPnP library (not available here): the range of a PredicateFilter,
// which on a renderer (Device) is its volume range, 0..max volume.
package com.dalrelio.standin;

import com.dalrelio.engine.PredicateFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PredicateFilter.class)
public class ShadowPredicateFilter {

    @Implementation
    protected long ao(long ptr) {
        return 0;
    }

    @Implementation
    protected long ap(long ptr) {
        Object device = StandInNetwork.object(ptr);
        return device instanceof Renderer ? ((Renderer) device).maxVolume : 0;
    }
}
