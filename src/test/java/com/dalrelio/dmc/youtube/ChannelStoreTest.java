package com.dalrelio.dmc.youtube;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChannelStoreTest {

    /**
     * Captured when the test object is built, because firstRun changes the JVM-wide default
     * locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    // The channels imported on first run for a device in that language, as "user/title/thumbnail".
    private static String firstRun(Locale language) {
        Locale.setDefault(language);
        // Both the stored prefs and the loaded flag are reset, so load imports again as it does on
        // a first run.
        ChannelStore.prefs().edit().clear().commit();
        ReflectionHelpers.setStaticField(ChannelStore.class, "loaded", false);
        ArrayList entries = new ArrayList();
        ChannelStore.load(entries);
        StringBuilder out = new StringBuilder();
        for (Object o : entries) {
            ChannelStore.ChannelEntry e = (ChannelStore.ChannelEntry) o;
            out.append(e.getUser()).append('/').append(e.getTitle()).append('/').append(e.getThumbnail()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void importTakesTheDeviceLanguageElseEnglishAndSkipsIncompleteEntries() {
        // de lists ZDFmediathek, whose entry has no thumbnail, and nasatelevision in other case
        assertEquals("ZDFinfo/ZDFinfo/https://yt3.ggpht.com/zdfinfo.jpg arte/ARTE/https://yt3.ggpht.com/arte.jpg"
                + " NASAtelevision/NASA/https://yt3.ggpht.com/nasa.jpg", firstRun(Locale.GERMAN));
        // There is no Japanese list, so the English one is imported.
        assertEquals("NASAtelevision/NASA/https://yt3.ggpht.com/nasa.jpg TEDtalksDirector/TED/https://yt3.ggpht.com/ted.jpg"
                + " Google/Google/https://yt3.ggpht.com/google.jpg", firstRun(Locale.JAPANESE));
    }
}
