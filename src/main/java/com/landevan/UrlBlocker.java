/*
 * Holds a set of blocked host names, read line by line from the "block" asset by a background
 * task, and answers whether a URL's host or any parent domain is in the set. The set is
 * synchronized because a worker thread fills it while lookups may come from other threads. A
 * lookup made before loading finishes sees only the lines read so far.
 */
package com.landevan;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UrlBlocker {

    private static final Set<String> blockedHosts = Collections.synchronizedSet(new HashSet<String>());

    public static void loadBlockList(final Context context) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... voids) {
                try {
                    // A failed read keeps whatever lines were already added, and no error reaches
                    // the caller.
                    readBlockList(context);
                } catch (IOException e) {
                    // ignored
                }
                return null;
            }

        }.execute();
    }

    private static void readBlockList(final Context context) throws IOException {
        final InputStream is = context.getAssets().open("block");
        final BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = br.readLine()) != null) {
            blockedHosts.add(line);
        }
        is.close();
    }

    public static boolean isBlockedUrl(final String url) {
        final Uri uri = Uri.parse(url);
        // A URL with no host gives a null host, which isBlockedHost reports as not blocked.
        return uri != null && isBlockedHost(uri.getHost());
    }

    // A host is blocked if it or any of its parent domains is listed
    private static boolean isBlockedHost(final String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Example: for a.b.com it checks a.b.com, then b.com, then stops at com because a name
        // with no dot is never looked up; a trailing dot also ends the recursion through the
        // length check.
        final int index = host.indexOf(".");
        if (index >= 0) {
            return blockedHosts.contains(host) ||
                    (index + 1 < host.length()) && isBlockedHost(host.substring(index + 1));
        }
        return false;
    }

}
