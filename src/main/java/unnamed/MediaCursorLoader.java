package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** One query of a content provider, kept so that it can be run when wanted. */
public class MediaCursorLoader {
    private final Context context;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public MediaCursorLoader(Context context, Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    public Cursor load() {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
