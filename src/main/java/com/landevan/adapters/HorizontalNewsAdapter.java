/*
 * Shows news titles from a cursor in a horizontal list and reports each row tap, with that row's
 * title and URL, to an OnNewsClickListener. It starts with no cursor and relies on
 * CursorRecyclerAdapter to track and position the cursor. It reads column 0 as the title and
 * column 1 as the URL.
 */
package com.landevan.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landevan.R;

public class HorizontalNewsAdapter
        extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    private final OnNewsClickListener listener;

    public HorizontalNewsAdapter(Context context, OnNewsClickListener listener) {
        super(context, null);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_adapter_news, parent,false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Repeats the base check, so a missing or invalidated cursor shows no rows.
        if (dataValid && cursor != null)
            return super.getItemCount();
        else
            return 0;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor, Context context) {
        final NewsViewHolder viewHolder = (NewsViewHolder) holder;
        // Title and URL are copied out before the lambda because the cursor will have moved to
        // other rows by the time of a tap.
        final String title = cursor.getString(0);
        final String url = cursor.getString(1);
        viewHolder.itemView.setOnClickListener(view -> {
            // With a null listener, taps on a row do nothing.
            if (listener != null) {
                listener.onNewsClick(title, url);
            }
        });
        viewHolder.title.setText(title);
    }

    private class NewsViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public NewsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_name);
        }
    }

    public interface OnNewsClickListener {
        void onNewsClick(String title, String url);
    }
}
