/*
 * Opens news.db through a private SQLiteOpenHelper and runs each query, insert, update and delete
 * against the table that the URI names, once the URI has been checked against the matcher. Queries
 * register their URI on the returned cursor, so a CursorLoader watching that URI reloads after any
 * write to it. NewsDatabase creates both tables the first time the file is opened.
 */
package com.landevan.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the news and categories tables. The table is the URI's last segment; selection,
 * arguments and sort order are passed through, and every write notifies the URI's observers.
 */
public class NewsProvider extends ContentProvider {

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(NewsContract.AUTHORITY, "news", 1);
        MATCHER.addURI(NewsContract.AUTHORITY, "categories", 2);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new NewsDatabase(getContext());
        return true;
    }

    /**
     * The matcher only guards the name: a URI matching news or categories yields that segment as
     * the SQL table name, while URIs with extra segments, such as an appended id, match nothing
     * and throw IllegalArgumentException.
     */
    private static String table(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return uri.getLastPathSegment();
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets a CursorLoader holding this cursor reload when notifyChange is later called for the
        // same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so the returned URI then ends in -1;
        // observers are notified either way.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        // Observers are notified even when no row matched and count is 0.
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either table.
        return null;
    }

    private static class NewsDatabase extends SQLiteOpenHelper {

        NewsDatabase(Context context) {
            // onCreate below runs only when news.db does not exist yet.
            super(context, "news.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT NOT NULL)");
            // favorite defaults to 0, so rows inserted without it are not favourites; categories
            // holds one category row's _id, and image may be null.
            db.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT NOT NULL, url TEXT NOT NULL, favorite INTEGER NOT NULL DEFAULT 0,"
                    + " categories INTEGER REFERENCES categories(_id), image TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far.
        }
    }
}
