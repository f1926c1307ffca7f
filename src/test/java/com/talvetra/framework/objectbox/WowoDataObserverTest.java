package com.talvetra.framework.objectbox;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WowoDataObserverTest {

    /**
     * The session list rests on it: bursts of store updates reach the screen once, the latest,
     * and no faster than every 32 ms.
     */
    @Test
    public void deliversLatestOncePerInterval() {
        final List<String> delivered = new ArrayList<>();
        WowoDataObserver<String> observer = new WowoDataObserver<String>(10, null) {
            @Override
            public void onIntervalData(String data) {
                delivered.add(data);
            }
        };
        observer.onData("a");
        observer.onData("b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        assertEquals("b", delivered.get(0));

        observer.onData("c");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(31));
        assertEquals(1, delivered.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("c", delivered.get(1));
    }
}
