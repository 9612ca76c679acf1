/*
 * Test helpers that wait on the app's background work and read or change the provider directly.
 * launchHome runs SplashActivity, waits for the intent it starts, builds MainActivity from that
 * intent and waits until the first page's list has rows. page digs that list out of the container
 * fragment's child fragments. count and markFavorite go through the content resolver, so the
 * provider's change notifications reach any open loaders.
 */
package com.landevan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.landevan.activities.MainActivity;
import com.landevan.database.NewsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app from its start in the tests: the seeder, the loaders and AsyncTasks work on
 * real background threads, so each wait idles the main looper until the condition holds.
 */
final class AppDriver {

    private AppDriver() {
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each advancing the main looper's clock by 10 ms and sleeping 10 ms of
        // real time, so about five seconds of real waiting before the test fails.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        fail("the app did not get there in time");
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, selection, args, null)) {
            // try-with-resources closes the cursor; a null selection counts every row.
            return cursor.getCount();
        }
    }

    static void markFavorite(String name) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                NewsContract.NewsTable.CONTENT_URI, values, "name = ?", new String[] {name});
    }

    /** The first launch: SplashActivity seeds the data, then MainActivity is started. */
    static MainActivity launchHome() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array, because the lambda can only write into an effectively final holder.
        final Intent[] main = new Intent[1];
        idleUntil(() -> (main[0] = nextStartedActivity()) != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        // Waits until the first page exists and shows at least one row, so callers can touch its
        // children at once.
        idleUntil(() -> page(activity, 0) != null && page(activity, 0).getChildCount() > 0);
        return activity;
    }

    /** The news list of the home's page number index, once the pager has made it. */
    static RecyclerView page(MainActivity activity, int index) {
        List<Fragment> pages = activity.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().getFragments();
        // Returns null until the pager has made that many pages, which lets idleUntil poll without
        // an exception.
        return pages.size() > index ? (RecyclerView) pages.get(index).getView().findViewById(R.id.rv)
                : null;
    }
}
