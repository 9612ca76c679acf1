/*
 * Writes the favorite column of one news row on an AsyncTask worker thread, through a
 * ContentResolver update matched on _id.
 */
package com.landevan.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.landevan.database.NewsContract;

public class FavoriteUpdater extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final int newsId;
    private final boolean unfavorite;

    public FavoriteUpdater(Context context, int newsId, boolean unfavorite) {
        this.context = context;
        this.newsId = newsId;
        this.unfavorite = unfavorite;
    }

    @Override
    protected String doInBackground(Void... args) {
        ContentValues values = new ContentValues();
        // When unfavorite is true the row stores 0, and when it is false it stores 1.
        values.put("favorite", unfavorite ? 0 : 1);
        // The id is bound as a selection argument, so newsId 7 gives "_id=?" with the argument
        // "7". The task's result is always null.
        context.getContentResolver().update(NewsContract.NewsTable.CONTENT_URI, values, "_id=?",
                new String[]{String.valueOf(newsId)});
        return null;
    }
}
