// Stands in for the app's native UPnP library (not available here): all the values of one name in
// a DIDL-Lite object (ServiceList).
package com.dalrelio.standin;

import com.dalrelio.engine.ServiceList;
import com.dalrelio.engine.ValueDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ServiceList.class)
public class ShadowServiceList {

    @Implementation
    protected ValueDescriptor[] bg(long ptr) {
        DidlLookup lookup = (DidlLookup) StandInNetwork.object(ptr);
        ValueDescriptor[] result = new ValueDescriptor[lookup.nodes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ReflectionHelpers.callConstructor(ValueDescriptor.class,
                    ClassParameter.from(long.class, StandInNetwork.handleOf(lookup.nodes.get(i))));
        }
        return result;
    }
}
