package com.dalrelio.dmc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotifierTest {

    /**
     * Records the last info map and the thread that delivered it.
     */
    static class Recorder extends StatusObserver {
        Map last;
        Thread thread;

        @Override
        public void onStatusUpdate(long status, Map info) {
            last = info;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postedUpdateReachesObserverOnMainLooperUntilReleased() {
        Recorder recorder = new Recorder();
        Notifier notifier = recorder.createNotifier();
        Map info = new HashMap();
        info.put("state", "PLAYING");

        notifier.post(1L, info);
        // post does not deliver at once; delivery waits for the main looper to run.
        assertNull(recorder.last);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(info, recorder.last);
        // The observer is called on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), recorder.thread);

        recorder.last = null;
        notifier.post(2L, info);
        // Releasing after posting but before the looper runs makes the pending update get dropped.
        recorder.release();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.last);
    }
}
