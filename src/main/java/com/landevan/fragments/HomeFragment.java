/*
 * Builds a category tab bar: loader 0 reads every category row, and the first non-empty result is
 * copied into a CategoryPagerAdapter. That adapter's pages are category-filtered FavoritesFragment
 * instances on the child fragment manager. The loader restarts on every resume, but later results
 * are ignored while the adapter exists. refreshFavorites reaches into those child pages to reload
 * their lists.
 */
package com.landevan.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landevan.R;
import com.landevan.database.NewsContract;

import java.util.List;

/**
 * Shows one tab per category row. The pager adapter is built from the first non-empty categories
 * result and kept until onDestroyView() clears it.
 */
public class HomeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Column order matters here, because the pager adapter reads the id with getInt(0) and the
     * name with getString(1).
     */
    private static final String[] CATEGORY_PROJECTION = new String[] {
            "categories._id",
            "categories.name"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = v.findViewById(R.id.pager);
        tabLayout = v.findViewById(R.id.sliding_tabs);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loader id 0 is the only id onCreateLoader answers for, so the same id is used here, in
        // onResume() and in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter here lets the next load after the view is recreated build a fresh
        // adapter for the new ViewPager.
        clearAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 0) {
            // There is no selection, argument or sort, so every category row comes back in
            // whatever order the provider returns.
            return new CursorLoader(getActivity(), NewsContract.CategoriesTable.CONTENT_URI, CATEGORY_PROJECTION,
                    null, null, null);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            // Only allow to create the pager adapter once
            if (data != null && data.getCount() > 0 && pagerAdapter == null) {
                // The constructor copies the ids and names into arrays, so the cursor itself is
                // not kept after this call.
                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), data);
                viewPager.setAdapter(pagerAdapter);
                // Creates one tab per page, each titled by getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        private final int[] categoryIds;
        private final String[] categoryNames;

        public CategoryPagerAdapter(FragmentManager fm, Cursor data) {
            super(fm);
            categoryIds = new int[data.getCount()];
            categoryNames = new String[categoryIds.length];
            // Rewinds before the loop, since the cursor may arrive at any position, so moveToNext
            // starts at row 0. With four rows, i runs from 0 to 3 and fills both arrays in cursor
            // order.
            data.moveToPosition(-1);
            int i = 0;
            while(data.moveToNext()) {
                categoryIds[i] = data.getInt(0);
                categoryNames[i] = data.getString(1);
                i++;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new category-filtered fragment; for example, position 1 gets the id
            // stored in categoryIds[1].
            return FavoritesFragment.newCategoryInstance(categoryIds[position]);
        }

        @Override
        public int getCount() {
            return categoryIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryNames[position];
        }
    }

    private void clearAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    public void refreshFavorites() {
        // Only FavoritesFragment children are reloaded, and any other child fragment is skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof FavoritesFragment) {
                ((FavoritesFragment) fragment).reloadFavorites();
            }
        }
    }
}
