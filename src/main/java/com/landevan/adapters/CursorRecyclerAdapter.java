/*
 * Base RecyclerView adapter that shows the rows of a Cursor, with subclasses supplying bindView.
 * It keeps the current cursor, a dataValid flag and the index of the _id column. A DataSetObserver
 * registered on whichever cursor is current flips dataValid and redraws the list when that cursor
 * changes or is invalidated. Callers replace the data through swapCursor, which moves the observer
 * to the new cursor and returns the previous one.
 */
package com.landevan.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    final private Context context;
    boolean dataValid;
    Cursor cursor;
    private int rowIdColumn;
    private final ChangeObserver changeObserver;

    CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.dataValid = cursor != null;
        // Unlike swapCursor, this uses getColumnIndex, which returns -1 instead of throwing when
        // there is no _id column.
        this.rowIdColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        this.changeObserver = new ChangeObserver();
        if (cursor != null) {
            cursor.registerDataSetObserver(changeObserver);
        }
    }

    Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 instead of throwing when the data is invalid or the position is outside the
        // cursor.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // Moves the shared cursor onto this row so that bindView reads this row's columns.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindView(holder, cursor, context);
    }

    protected abstract void bindView(VH holder, Cursor cursor, Context context);

    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor again changes nothing and returns null, so callers can't tell
        // this apart from having had no previous cursor.
        if (newCursor == cursor) {
            return null;
        }
        final Cursor oldCursor = cursor;
        if (oldCursor != null && changeObserver != null) {
            oldCursor.unregisterDataSetObserver(changeObserver);
        }
        cursor = newCursor;
        if (newCursor != null) {
            if(changeObserver != null){
                newCursor.registerDataSetObserver(changeObserver);
            }
            // Throws IllegalArgumentException if the new cursor has no _id column.
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    /**
     * An onInvalidated call makes getItemCount() report 0 items until the next onChanged sets dataValid
     * again.
     */
    private class ChangeObserver
            extends DataSetObserver {


        @Override
        public void onChanged() {
            super.onChanged();
            // Any change marks the data valid again and redraws every row, since the observer
            // isn't told which rows changed.
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }

    }
}
