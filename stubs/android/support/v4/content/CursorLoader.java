/*
 * Keeps the latest cursor, redelivers it on each start, and reloads when none is held or a content
 * change was flagged; a replaced cursor, or the held one on reset, is closed.
 */
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the support library's CursorLoader: queries the content resolver (on the calling
 * thread) and loads again when the provider notifies the cursor's URI.
 */
public class CursorLoader extends Loader<Cursor> {

    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private Cursor cursor;

    public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        Cursor data = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (data != null) {
            data.registerContentObserver(observer);
        }
        deliverResult(data);
    }

    /** Hands the new cursor on, then closes the one it replaces. */
    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data) {
            old.close();
        }
    }

    @Override
    protected void onReset() {
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
    }
}
