/*
 * Counts the FirebaseMessaging log lines ending in the app's topic to see whether
 * MyFirebaseInstanceIDService subscribed. It starts the service once with push at its default and
 * once after push is turned off.
 */
package com.landevan;

import static org.junit.Assert.assertEquals;

import com.landevan.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 12: a token refresh subscribes to the app's topic only while push is on. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static int subscriptions() {
        return (int) ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .filter(log -> log.msg.endsWith("topic com.landevan")).count();
    }

    @Test
    public void tokenRefreshSubscribesToTheTopicOnlyWithPushOn() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(1, subscriptions());

        AppPreferences.setPushEnabled(RuntimeEnvironment.getApplication(), false);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 2);
        // Still 1: the second start, with push off, added no subscription line.
        assertEquals(1, subscriptions());
    }
}
