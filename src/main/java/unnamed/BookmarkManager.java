/*
 * Gives callers a Context-based front for bookmark storage. Each call fetches the shared database
 * from DatabaseManager, wraps it in a new BookmarkDao and forwards the request. Only the context
 * is stored, so the calls need no particular order.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class BookmarkManager {
    private Context context;

    public BookmarkManager(Context context) {
        this.context = context;
    }

    public void addBookmark(BookmarkItem item) {
        BookmarkDao bookmarkDao = new BookmarkDao(DatabaseManager.getDatabase(context));
        bookmarkDao.insertBookmark(item);
    }

    public ArrayList<BookmarkItem> getAllBookmarks() {
        return new BookmarkDao(DatabaseManager.getDatabase(context)).getAllBookmarks();
    }

    public boolean isBookmarked(String name) {
        return new BookmarkDao(DatabaseManager.getDatabase(context)).existsByName(name);
    }

    public int updateBookmark(BookmarkItem item) {
        return new BookmarkDao(DatabaseManager.getDatabase(context)).updateBookmark(item);
    }

    /**
     * The argument is passed on as the row id that BookmarkDao deletes by, not as a list index.
     */
    public void deleteBookmark(int position) {
        new BookmarkDao(DatabaseManager.getDatabase(context)).deleteBookmark(position);
    }
}
