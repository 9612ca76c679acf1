/*
 * Lists news rows from a cursor, each showing a logo drawable named by the row, or else its title,
 * plus a heart icon for its favorite state. A tap on the heart reports the row's news id and its
 * old state to an OnFavoriteClickListener. A tap on the row opens WebActivity with its title and
 * URL. A long press records the position, which getSelectedPosition exposes. removeItem hides a
 * row at once by wrapping the cursor until a new cursor is swapped in.
 */
package com.landevan.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landevan.R;
import com.landevan.activities.WebActivity;
import com.landevan.database.NewsContract;

public class FavoriteNewsAdapter
        extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    private final OnFavoriteClickListener listener;
    private final Context context;
    /**
     * Set on each long press and read through getSelectedPosition; it starts at 0.
     */
    private int selectedPosition;

    public FavoriteNewsAdapter(Context context, OnFavoriteClickListener listener) {
        // Starts with no cursor, so the list stays empty until swapCursor supplies one.
        super(context, null);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_news, parent,false);
        return new FavoriteViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return super.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor, Context context) {
        final FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        // Columns are read by index: 0 title, 1 URL, 2 favorite flag, 3 news id, 4 logo drawable
        // name; any value above 0 in column 2 counts as favorite.
        final boolean favoriteOn = cursor.getInt(2) > 0;
        viewHolder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context,
                favoriteOn ? R.drawable.heart_on : R.drawable.heart_off));

        final int newsId = cursor.getInt(3);
        // These values are captured now because the cursor moves on to other rows before any click
        // happens.
        final boolean wasFavorite = favoriteOn;

        viewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (listener != null) {
                    listener.onFavoriteClick(newsId, wasFavorite);
                }
            }
        });

        // A row with a logo name shows the image and hides the title; otherwise the title text
        // takes its place.
        if (cursor.getString(4) != null) {
            viewHolder.logoImage.setImageDrawable(loadImageDrawable(cursor.getString(4),
                    context));
            viewHolder.logoImage.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.GONE);
        } else {
            viewHolder.logoImage.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.VISIBLE);
            // getTitle moves the cursor to its own current position, so the getPosition call below
            // still reads this row.
            viewHolder.title.setText(getTitle(cursor.getPosition()));
        }

        final int position = cursor.getPosition();

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                setSelectedPosition(position);
                // Returning false leaves the event unconsumed, so the view's own long-click
                // handling still runs after the position is recorded.
                return false;
            }
        });

    }

    public String getTitle(int position) {
        Cursor cursor = getCursor();
        // Gives an empty string when there is no cursor or the position is outside it.
        return (cursor != null && cursor.moveToPosition(position)) ?
                cursor.getString(0) : "";
    }

    private String getUrl(int position) {
        Cursor cursor = getCursor();
        // Falls back to a fixed search-site address when there is no cursor or the position is
        // outside it.
        return (cursor != null && cursor.moveToPosition(position)) ? cursor.getString(1) :
                "https://google.com";
    }

    // Removes the news entry when its logo drawable can't be loaded
    private static Drawable loadImageDrawable(final String name,
                                              final Context context) {
        // getIdentifier returns 0 for an unknown name and getDrawable then throws, so a missing
        // drawable sends control to the catch block.
        try {
            return ContextCompat.getDrawable(context, context.getResources().
                    getIdentifier(name, "drawable", "com.landevan"));
        } catch (Exception ex) {
            // Deletes every news row with this image name and notifies observers of the news URI;
            // returning null leaves the logo view empty for this bind.
            context.getContentResolver().delete(NewsContract.NewsTable.CONTENT_URI,
                    "news.image = ?", new String[]{name});
            context.getContentResolver().notifyChange(NewsContract.NewsTable.CONTENT_URI, null);
            return null;
        }
    }

    private class FavoriteViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener {
        private final TextView title;
        private final ImageView favoriteIcon;
        private final ImageView logoImage;

        public FavoriteViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            favoriteIcon = itemView.findViewById(R.id.image_favorite);
            logoImage = itemView.findViewById(R.id.image_logo);
            title = itemView.findViewById(R.id.news_name);
        }

        @Override
        public void onClick(final View v) {
            // Title and URL are looked up by adapter position at click time, so they go through
            // any removeItem wrapper.
            Intent i = new Intent(context, WebActivity.class);
            i.putExtra("title_string", getTitle(getAdapterPosition()));
            i.putExtra("url", getUrl(getAdapterPosition()));
            // ^^^Aqui eu passo o título da notícia para o objeto Intent com o comando putExtra^^^
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // The cast throws ClassCastException if context is not an Activity.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation
                        ((Activity) context);
                context.startActivity(i, options.toBundle());
            } else {

                context.startActivity(i);
            }
        }

        @Override
        public void onCreateContextMenu(final ContextMenu menu, final View v,
                                        final ContextMenu.ContextMenuInfo menuInfo) {
            // Item id 1 identifies the single remove entry to whatever handles the menu selection.
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.remove);
        }
    }

    /**
     * Takes the row at position out of the shown list at once, by showing the cursor without it,
     * until the next cursor from the loader replaces it.
     */
    public void removeItem(final int position) {
        // swapCursor moves the observer onto the wrapper and reads its _id column, so the wrapped
        // cursor needs one.
        swapCursor(new CursorWrapper(getCursor()) {
            @Override
            public int getCount() {
                // Example: removing position 2 from 5 rows shows 4; shown positions 0 and 1 map to
                // rows 0 and 1, shown 2 and 3 map to rows 3 and 4, and getPosition maps them back
                // the other way.
                return super.getCount() - 1;
            }

            @Override
            public int getPosition() {
                final int shown = super.getPosition();
                return shown > position ? shown - 1 : shown;
            }

            @Override
            public boolean moveToPosition(final int shown) {
                return super.moveToPosition(shown < position ? shown : shown + 1);
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public interface OnFavoriteClickListener {
        /**
         * wasFavorite is the state shown when the row was bound; the listener decides what the new
         * state becomes.
         */
        void onFavoriteClick(int newsId, boolean wasFavorite);
    }
}
