/*
 * Builds both content URIs from the one authority, which NewsProvider's UriMatcher also registers,
 * so changing it affects both sides.
 */
package com.landevan.database;

import android.net.Uri;

/**
 * The content URIs of NewsProvider's two tables.
 */
public final class NewsContract {

    public static final String AUTHORITY = "com.landevan";

    public static final class NewsTable {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/news");
    }

    public static final class CategoriesTable {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/categories");
    }
}
