/*
 * Robolectric tests of MainActivity and SplashActivity as a user sees them: the splash hand-off,
 * the category tabs, the favourites screen, the sort and push menu items and the rate dialog. Menu
 * items are made by running MainActivity's own onCreateOptionsMenu into a PopupMenu's menu and are
 * then passed to onOptionsItemSelected, so their checked states come from the stored preferences.
 * Lists are read through FavoriteNewsAdapter.getTitle rather than through the shown views, which
 * covers rows not yet laid out.
 */
package com.landevan;

import static com.landevan.AppDriver.idleUntil;
import static com.landevan.AppDriver.launchHome;
import static com.landevan.AppDriver.markFavorite;
import static com.landevan.AppDriver.nextStartedActivity;
import static com.landevan.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.landevan.activities.MainActivity;
import com.landevan.adapters.FavoriteNewsAdapter;
import com.landevan.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3, 4, 6, 10, 11 and 13: MainActivity's screens, menu and rate question. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    /** The options menu as MainActivity makes it, with each item's checked state. */
    private static Menu optionsMenu(MainActivity main) {
        // A PopupMenu supplies a real Menu outside the action bar; building a new one on each call
        // reads every item's checked state fresh from AppPreferences.
        Menu menu = new PopupMenu(main, new View(main)).getMenu();
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    private static List<String> titles(RecyclerView list) {
        FavoriteNewsAdapter adapter = (FavoriteNewsAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getTitle(i));
        }
        return titles;
    }

    @Test
    public void laterLaunchOpensMainAndFinishesTheSplash() {
        // Clearing the first-installation flag makes this a later launch; nextStartedActivity is
        // read with no idling, so the splash must start MainActivity during setup.
        AppPreferences.clearFirstInstallations(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash itself sets the second-installation flag that MainActivity's rate question
        // checks.
        assertTrue(AppPreferences.getSecondInstallation(splash));
    }

    @Test
    public void homeShowsATabPerCategoryWithItsNews() throws Exception {
        MainActivity main = launchHome();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);

        assertEquals(4, tabs.getTabCount());
        assertEquals(main.getString(R.string.cat_general), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.cat_international), tabs.getTabAt(3).getText());
        // 47 rows matches the seed's count for category 1, so page 0 shows that category; page 1
        // is expected to hold 8.
        assertEquals(47, page(main, 0).getAdapter().getItemCount());
        assertEquals("O Globo", titles(page(main, 0)).get(0));
        assertEquals(8, page(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void favouritesScreenShowsOnlyTheFavourites() throws Exception {
        MainActivity main = launchHome();
        // Marked through the provider after launch, so the favourites screen opened next must
        // query them itself.
        markFavorite("Lance");
        markFavorite("BBC");

        main.onOptionsItemSelected(optionsMenu(main).findItem(R.id.action_favorites));
        // The sliding tabs vanish once FavoritesFragment replaces HomeFragment in the container,
        // so rv now finds the favourites list.
        idleUntil(() -> main.findViewById(R.id.sliding_tabs) == null
                && ((RecyclerView) main.findViewById(R.id.rv)).getChildCount() == 2);
        assertEquals(List.of("Lance", "BBC"), titles(main.findViewById(R.id.rv)));
    }

    @Test
    public void sortByNameOrdersTheShownRowsAndTurnsBackOff() throws Exception {
        MainActivity main = launchHome();

        main.onOptionsItemSelected(optionsMenu(main).findItem(R.id.action_sort));
        assertEquals("news.name", AppPreferences.getSort(main));
        // Waits for the page to reload away from its unsorted first row; MainActivity calls
        // HomeFragment.refreshFavorites, and the list reorders when that query returns.
        idleUntil(() -> !titles(page(main, 0)).get(0).equals("O Globo"));
        List<String> sorted = new ArrayList<>(titles(page(main, 0)));
        // sort(null) uses String's natural order, which matches SQLite's default BINARY collation
        // for plain ASCII titles.
        sorted.sort(null);
        assertEquals(sorted, titles(page(main, 0)));
        assertTrue(optionsMenu(main).findItem(R.id.action_sort).isChecked());

        // A second tap stores null, and the first row goes back to O Globo once the page reloads.
        main.onOptionsItemSelected(optionsMenu(main).findItem(R.id.action_sort));
        assertNull(AppPreferences.getSort(main));
        idleUntil(() -> titles(page(main, 0)).get(0).equals("O Globo"));
    }

    @Test
    public void pushItemStoresItsState() throws Exception {
        MainActivity main = launchHome();
        // Push starts checked, so its stored default is on.
        assertTrue(optionsMenu(main).findItem(R.id.action_push).isChecked());

        main.onOptionsItemSelected(optionsMenu(main).findItem(R.id.action_push));
        assertFalse(AppPreferences.getPushEnabled(main));
        assertFalse(optionsMenu(main).findItem(R.id.action_push).isChecked());

        main.onOptionsItemSelected(optionsMenu(main).findItem(R.id.action_push));
        assertTrue(AppPreferences.getPushEnabled(main));
    }

    @Test
    public void rateQuestionComesOnceOnALaterLaunchAndNeverOnTheFirst() {
        // MainActivity without the second-installation flag shows no dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        AppPreferences.setSecondInstallation(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // The positive button starts the store intent built from getPackageName, here
        // com.landevan.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.landevan", store.getDataString());

        // On a third launch getAskedRate is already set, so the list of shown dialogs still holds
        // only the one question.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
