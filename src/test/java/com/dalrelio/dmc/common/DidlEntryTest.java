package com.dalrelio.dmc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.upnp_renderer.common.ResourceSelector;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DidlEntryTest {

    /**
     * This entry answers every lookup with null and every child list as empty. It must still read
     * as type 0, not a container, with no details and no resource to play, and none of these calls
     * may throw.
     */
    @Test
    public void anEntryWithoutClassIdOrResourceIsAnUnknownItemWithNothingToPlay() {
        // a DIDL entry that a server sent with no child nodes at all
        DataSource entry = new DataSource() {
            public Resolver getNode(String path) {
                return null;
            }

            public Resolver getNodeAt(String indices, int pos) {
                return null;
            }

            public Resolver getNodeByName(String name) {
                return null;
            }

            // This returns an empty list, not null, so code that walks the children sees zero of
            // them.
            public ArrayList listChildren(String path) {
                return new ArrayList();
            }

            public int countChildren(String path) {
                return 0;
            }
        };
        MediaItemInfo info = new MediaItemInfo(entry, true);
        assertEquals(0, info.getType());
        assertFalse(info.isContainer());
        assertFalse(info.hasDetails());
        // A null result, rather than an exception, is what tells callers there is nothing to play.
        assertNull(ResourceSelector.selectResource(entry));
    }
}
