// Stands in for the app's native UPnP library (not available here): clears the in-memory network
// after each test. Robolectric calls the reset of every ShadowProvider listed in
// META-INF/services/org.robolectric.internal.ShadowProvider (a @Resetter of a shadow given only
// in robolectric.properties is not called by itself).
package com.dalrelio.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class StandInProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        StandInNetwork.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return new ArrayList<>();
    }
}
