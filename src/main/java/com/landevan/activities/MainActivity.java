/*
 * Hosts one fragment container: on a fresh start it adds HomeFragment, and after a recreate the
 * fragment manager restores whatever was shown. The options menu reads its checked states from
 * AppPreferences when it is built, and each tap writes the toggled state back. The sort toggle
 * then asks the fragment in the container to reload, so the new order shows at once. A one-time
 * rate dialog appears on launch when AppPreferences reports a second installation and the question
 * has not been asked yet.
 */
package com.landevan.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.landevan.R;
import com.landevan.fragments.FavoritesFragment;
import com.landevan.fragments.HomeFragment;
import com.landevan.preferences.AppPreferences;

/**
 * Shows the category tabs, and from its menu the favourites, the sort order and the push setting.
 */
public class MainActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped after recreation because the fragment manager already restores the container's
        // fragment, and adding again would stack a second HomeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragment()).commit();
        }
        // Asked once, and only on a launch after the first.
        if (AppPreferences.getSecondInstallation(this) && !AppPreferences.getAskedRate(this)) {
            // Marked before the dialog shows, so dismissing it or leaving the screen still counts
            // as asked.
            AppPreferences.setAskedRate(this);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.rate_question)
                    .setPositiveButton(R.string.rate_yes, (dialog, which) -> startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName()))))
                    .setNegativeButton(R.string.rate_no, null)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Checked means some sort order is stored; null is the unsorted default.
        menu.findItem(R.id.action_sort).setChecked(AppPreferences.getSort(this) != null);
        menu.findItem(R.id.action_push).setChecked(AppPreferences.getPushEnabled(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_favorites) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FavoritesFragment.newFavoritesInstance())
                    .addToBackStack(null).commit();
            return true;
        }
        if (id == R.id.action_sort) {
            item.setChecked(!item.isChecked());
            // Toggles between ordering by the news.name column and null, which passes no ORDER BY
            // to the provider's query.
            AppPreferences.setSort(this, item.isChecked() ? "news.name" : null);
            // Only the fragment now in the container is told to reload; any other fragment is left
            // as is.
            final Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
            if (shown instanceof HomeFragment) {
                ((HomeFragment) shown).refreshFavorites();
            } else if (shown instanceof FavoritesFragment) {
                ((FavoritesFragment) shown).reloadFavorites();
            }
            return true;
        }
        if (id == R.id.action_push) {
            item.setChecked(!item.isChecked());
            AppPreferences.setPushEnabled(this, item.isChecked());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
