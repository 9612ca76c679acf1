/*
 * Shows news rows in a grid, loaded by a CursorLoader from the news table and limited either to
 * favorites or to one category, depending on which factory built the fragment. onCreate reads
 * those arguments and onActivityCreated starts loader 1. onResume and reloadFavorites both restart
 * that loader, so the query runs again with the saved sort. Loaded cursors go into
 * FavoriteNewsAdapter, whose favorite clicks come back to onFavoriteClick and run a
 * FavoriteUpdater off the main thread. The context menu deletes the selected row from the provider
 * and the adapter, then notifies the news URI.
 */
package com.landevan.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.landevan.R;
import com.landevan.adapters.FavoriteNewsAdapter;
import com.landevan.database.NewsContract;
import com.landevan.preferences.AppPreferences;
import com.landevan.tasks.FavoriteUpdater;

public class FavoritesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, FavoriteNewsAdapter.OnFavoriteClickListener {

    /**
     * Each column is qualified with the news table name, and the adapter receives cursors with
     * exactly these five columns.
     */
    private static final String[] NEWS_PROJECTION = new String[] {
            "news.name",
            "news.url",
            "news.favorite",
            "news._id",
            "news.image"
    };

    private FavoriteNewsAdapter newsAdapter;
    private RecyclerView rv;
    /**
     * Both are set from the arguments in onCreate. The defaults are false and -1, so a favorites
     * instance has no category and a category instance has no favorites filter.
     */
    private boolean onlyFavorites;
    private int categoryId;

    /**
     * The "only_favorites" key must match the read in onCreate().
     */
    public static FavoritesFragment newFavoritesInstance() {
        FavoritesFragment f = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putBoolean("only_favorites", true);
        f.setArguments(args);
        return f;
    }

    /**
     * The "category" key must match the read in onCreate().
     */
    public static FavoritesFragment newCategoryInstance(int categoryId) {
        FavoritesFragment f = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putInt("category", categoryId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when one of the two factories built this fragment, so
        // onCreate relies on a factory having been used.
        onlyFavorites = getArguments().getBoolean("only_favorites", false);
        categoryId = getArguments().getInt("category", -1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorites, container, false);
        rv = v.findViewById(R.id.rv);
        // The grid has two columns when the portrait_only boolean resource is true and four
        // otherwise.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getBoolean(R.bool.portrait_only) ? 2 : 4);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        newsAdapter = new FavoriteNewsAdapter(getActivity(), this);
        rv.setAdapter(newsAdapter);
        // Long-pressing inside the list opens the menu built in onCreateContextMenu.
        registerForContextMenu(rv);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on every resume rebuilds the loader through onCreateLoader, so a sort saved
        // while this screen was hidden is applied on return.
        getLoaderManager().restartLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 1) {
            String selection = null;
            if (onlyFavorites) {
                selection = "favorite =  1";
            }
            // This check comes after the favorites filter, so a positive category wins if both
            // were set. For example, newCategoryInstance(3) gives "categories = 3", while
            // newFavoritesInstance leaves categoryId at -1 and keeps "favorite =  1".
            if (categoryId > 0) {
                selection = "categories = " + categoryId;
            }
            // The sort order is the saved sort string, or null when none has ever been saved.
            return new CursorLoader(getActivity(), NewsContract.NewsTable.CONTENT_URI, NEWS_PROJECTION, selection, null,
                    AppPreferences.getSort(getActivity()));
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 1) {
            // only swap the data cursor if there is data
            if (data != null && data.moveToFirst()) {
                // moveToFirst both tests for rows and positions the cursor on the first one. An
                // empty result is never swapped in, so the grid keeps the rows it last showed.
                newsAdapter.swapCursor(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor the loader is about to release so that the adapter stops reading it.
        newsAdapter.swapCursor(null);
    }

    @Override
    public void onFavoriteClick(int newsId, boolean removeFavorite) {
        // removeFavorite becomes the task's unfavorite flag: true writes 0 and false writes 1.
        FavoriteUpdater favoriteUpdater = new FavoriteUpdater(getActivity(), newsId, removeFavorite);
        favoriteUpdater.execute();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.remove, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final Activity activity = getActivity();
        // When the fragment is detached from its activity, it consumes the item without acting on
        // it.
        if (activity == null)
            return true;
        // The pages are offered the item in turn until one handles it: only the page on screen
        // owns the menu.
        if (item.getItemId() == R.id.action_remove && getUserVisibleHint()) {
            int position = newsAdapter.getSelectedPosition();
            // The row id comes from the adapter at the selected position and is joined into the
            // where clause. removeItem then updates the grid at once, without waiting for a
            // reload.
            activity.getContentResolver().delete(NewsContract.NewsTable.CONTENT_URI,
                    "news._id = " + rv.getAdapter().getItemId(position), null);
            newsAdapter.removeItem(position);

            // notify the change so that loaders showing the news list reload
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.getContentResolver().notifyChange(NewsContract.NewsTable.CONTENT_URI, null);
                }
            }, 250);
            // Returning true stops the item from being offered to the other pages.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    public void reloadFavorites() {
        // HomeFragment.refreshFavorites calls this for each of its child pages.
        getLoaderManager().restartLoader(1, null, this);
    }
}
