/*
 * Robolectric tests of the data the app keeps: the first launch's seeding, the favourite heart,
 * the remove menu and rows whose logo is missing. Each test starts from a fresh application and
 * database, so the counts it checks are the seed's own: 91 news rows in 4 categories, 47 of them
 * in category 1.
 */
package com.landevan;

import static com.landevan.AppDriver.count;
import static com.landevan.AppDriver.idleUntil;
import static com.landevan.AppDriver.launchHome;
import static com.landevan.AppDriver.nextStartedActivity;
import static com.landevan.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.landevan.activities.MainActivity;
import com.landevan.adapters.FavoriteNewsAdapter;
import com.landevan.database.NewsContract.CategoriesTable;
import com.landevan.database.NewsContract.NewsTable;
import com.landevan.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2, 5, 8 and 9: the seed, favourites, removal and rows without a logo. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    @Test
    public void firstLaunchSeedsTheDataThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // The counts below are read right after this returns, so the seed must be written by the
        // time the splash starts MainActivity.
        idleUntil(() -> (next[0] = nextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(AppPreferences.getFirstInstallations(splash));
        assertEquals(4, count(CategoriesTable.CONTENT_URI, null));
        assertEquals(91, count(NewsTable.CONTENT_URI, null));
        // The argument is the text 1, which SQLite converts to the INTEGER column's affinity
        // before comparing.
        assertEquals(47, count(NewsTable.CONTENT_URI, "categories = ?", "1"));
    }

    @Test
    public void heartTapFlipsTheFavoriteAndTheHeart() throws Exception {
        MainActivity main = launchHome();
        // A fresh seed has no favourites, so the first row starts with heart_off.
        assertEquals(R.drawable.heart_off, heartOfFirstRow(main));

        // The heart is flipped through the app's own click handler; idleUntil waits for the
        // provider write to come back through the loader and rebind the row.
        main.findViewById(R.id.image_favorite).performClick();
        idleUntil(() -> heartOfFirstRow(main) == R.drawable.heart_on);
        // O Globo is the first row of the first page, as ScreenJobsTest also asserts.
        assertEquals(1, count(NewsTable.CONTENT_URI, "favorite = 1 AND name = ?", "O Globo"));

        page(main, 0).getChildAt(0).findViewById(R.id.image_favorite).performClick();
        idleUntil(() -> heartOfFirstRow(main) == R.drawable.heart_off);
        // Zero favourites overall, so the second tap cleared the same row rather than marking
        // another.
        assertEquals(0, count(NewsTable.CONTENT_URI, "favorite = 1"));
    }

    private static int heartOfFirstRow(MainActivity main) {
        ImageView heart = page(main, 0).getChildAt(0).findViewById(R.id.image_favorite);
        // getCreatedFromResId tells which drawable resource the ImageView was last given.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void removeFromTheContextMenuDeletesOnlyThatRow() throws Exception {
        MainActivity main = launchHome();
        RecyclerView list = page(main, 0);
        FavoriteNewsAdapter adapter = (FavoriteNewsAdapter) list.getAdapter();

        // Row 1 of page 0; the assertions below expect it to be Jornal Do Brasil, with Folha de S.
        // Paulo moving up into its place.
        list.getChildAt(1).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, menu.getListView().getCount());
        assertEquals("Remove", menu.getListView().getItemAtPosition(0).toString());
        shadowOf(menu).clickOnItem(0);

        // Checked right after the click with no idling, so the adapter must drop the row itself
        // rather than wait for the loader's requery.
        assertEquals(46, adapter.getItemCount());
        assertEquals("Folha de S. Paulo", adapter.getTitle(1));
        assertEquals(0, count(NewsTable.CONTENT_URI, "name = ?", "Jornal Do Brasil"));
        assertEquals(90, count(NewsTable.CONTENT_URI, null));
        // The last wait lets the reload started by the delete's notification finish, and checks
        // that it still gives 46.
        idleUntil(() -> list.getChildCount() > 0 && adapter.getItemCount() == 46);
    }

    @Test
    public void bindingARowWithoutItsLogoDeletesTheRowsWithThatImage() throws Exception {
        MainActivity main = launchHome();
        ContentValues values = new ContentValues();
        values.put("image", "no_such_logo");
        // Two rows get an image name with no matching drawable; binding them is expected to delete
        // every row carrying that name, leaving 89 of 91.
        main.getContentResolver().update(NewsTable.CONTENT_URI, values, "name IN (?, ?)",
                new String[] {"O Globo", "Marca"});

        idleUntil(() -> count(NewsTable.CONTENT_URI, "image = ?", "no_such_logo") == 0);
        assertEquals(89, count(NewsTable.CONTENT_URI, null));
    }
}
