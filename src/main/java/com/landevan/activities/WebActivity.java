/*
 * Loads the URL from the intent's url extra into a WebView whose client answers blocked requests
 * with an empty body, and titles the screen from the title_string extra when that extra is
 * present. A CursorLoader queries the favourite rows of the news table in the stored sort order
 * and hands each cursor to HorizontalNewsAdapter. Tapping a strip item calls back onNewsClick,
 * which retitles the screen and loads that URL in the same WebView.
 */
package com.landevan.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landevan.R;
import com.landevan.UrlBlocker;
import com.landevan.adapters.HorizontalNewsAdapter;
import com.landevan.database.NewsContract;
import com.landevan.preferences.AppPreferences;

import java.io.ByteArrayInputStream;

/**
 * Shows one site in a WebView, with the favourites in a strip to switch sites in place. Requests
 * to blocked hosts get an empty answer.
 */
public class WebActivity extends CommonActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        HorizontalNewsAdapter.OnNewsClickListener {

    /**
     * HorizontalNewsAdapter reads the title at index 0 and the URL at index 1.
     */
    private static final String[] FAVORITES_PROJECTION = new String[] {
            "news.name",
            "news.url",
            "news._id"
    };

    private WebView webView;
    private HorizontalNewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final String title = getIntent().getStringExtra("title_string");
        if (title != null) {
            setTitle(title);
        }
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // shouldInterceptRequest is called off the UI thread, and a non-null response
                // replaces the network load; here the zero-length stream makes the body empty.
                if (UrlBlocker.isBlockedUrl(url)) {
                    return new WebResourceResponse("text/plain", "utf-8",
                            new ByteArrayInputStream(new byte[0]));
                }
                // The base WebViewClient returns null, which lets the WebView fetch the resource
                // itself.
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));

        final RecyclerView rv = findViewById(R.id.rv_favorites);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        newsAdapter = new HorizontalNewsAdapter(this, this);
        rv.setAdapter(newsAdapter);
        // Loader id 0 is the only one here; initLoader reuses an existing loader across
        // configuration changes instead of querying again.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null sort from AppPreferences gives no ORDER BY. The provider registers the cursor for
        // change notifications, so marking a favourite elsewhere reloads the strip.
        return new CursorLoader(this, NewsContract.NewsTable.CONTENT_URI, FAVORITES_PROJECTION,
                "favorite = 1", null, AppPreferences.getSort(this));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        newsAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor before the loader closes it.
        newsAdapter.swapCursor(null);
    }

    @Override
    public void onNewsClick(String title, String url) {
        setTitle(title);
        webView.loadUrl(url);
    }
}
