/*
 * Robolectric tests of the block list, WebActivity and a launch that carries a url. openWeb builds
 * WebActivity from an intent with only the url extra, so no title is set. Waits on
 * UrlBlocker.isBlockedUrl let the list load in the background before blocked requests are checked.
 * The client's interception is called directly, since Robolectric's WebView only records loaded
 * URLs.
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

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landevan.activities.MainActivity;
import com.landevan.activities.WebActivity;
import com.landevan.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 3 (a push's url) and 7: the block list, reading a site and the favourites strip. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static WebActivity openWeb(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        return Robolectric.buildActivity(WebActivity.class, intent.putExtra("url", url)).setup().get();
    }

    @Test
    public void appStartLoadsTheBlockListForHostsAndTheirSubdomains() throws Exception {
        // The block list loads in the background after the app starts, so this polls until
        // doubleclick.net is blocked.
        idleUntil(() -> UrlBlocker.isBlockedUrl("https://doubleclick.net/"));
        // A subdomain of a listed host is blocked as well.
        assertTrue(UrlBlocker.isBlockedUrl("https://ad.doubleclick.net/ads.js"));
        assertFalse(UrlBlocker.isBlockedUrl("http://www.bbc.com/"));
        // A bare word with no scheme or host is expected not to match.
        assertFalse(UrlBlocker.isBlockedUrl("doubleclick"));
    }

    @Test
    public void rowTapOpensTheSiteUnderItsTitle() throws Exception {
        MainActivity main = launchHome();
        page(main, 0).getChildAt(0).performClick();
        Intent read = nextStartedActivity();
        assertEquals(WebActivity.class.getName(), read.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, read).setup().get();
        // The row tap's intent carries the title_string and url extras that WebActivity reads.
        assertEquals("O Globo", web.getTitle());
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("https://oglobo.globo.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void blockedRequestGetsAnEmptyAnswer() throws Exception {
        WebView webView = openWeb("https://oglobo.globo.com/").findViewById(R.id.web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        idleUntil(() -> UrlBlocker.isBlockedUrl("https://doubleclick.net/"));

        WebResourceResponse blocked =
                client.shouldInterceptRequest(webView, "https://ad.doubleclick.net/ads.js");
        // read() returning -1 straight away shows the body is empty.
        assertEquals(-1, blocked.getData().read());
        // null lets the WebView load the request normally.
        assertNull(client.shouldInterceptRequest(webView, "https://oglobo.globo.com/logo.png"));
    }

    @Test
    public void stripTapLoadsThatFavouriteInPlace() throws Exception {
        launchHome();
        // BBC is the only favourite, so the strip shows one row.
        markFavorite("BBC");
        WebActivity web = openWeb("https://oglobo.globo.com/");
        RecyclerView strip = web.findViewById(R.id.rv_favorites);
        // Waits for the favourites loader to fill the strip.
        idleUntil(() -> strip.getChildCount() == 1);

        strip.getChildAt(0).performClick();
        assertEquals("BBC", web.getTitle());
        assertEquals("http://www.bbc.com/",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void launchWithAUrlOpensMainThenTheSite() {
        AppPreferences.clearFirstInstallations(RuntimeEnvironment.getApplication());
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // On a later launch with a url extra, the splash starts both activities during setup.
        Robolectric.buildActivity(SplashActivity.class, push.putExtra("url", "http://www.bbc.com/"))
                .setup();

        // The host gives the started activities back most recent first: the site, then beneath it
        // MainActivity.
        Intent read = nextStartedActivity();
        assertEquals(WebActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("http://www.bbc.com/", read.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
