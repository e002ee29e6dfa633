/*
 * Reads and writes rows of the tbBookmark table through a SQLiteDatabase supplied by the caller.
 * createTable runs when the database file is first built, and each instance then wraps the open
 * database to insert, delete, rename and list BookmarkItem values. The id, name and url of a
 * BookmarkItem map to the table's three columns.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BookmarkDao {

	private final SQLiteDatabase database;

	/**
	 * No primary key or unique constraint is declared, so rows may share an id or a name, and the
	 * CONFLICT_IGNORE insert has no constraint to hit.
	 */
	public static void createTable(SQLiteDatabase db){
		db.execSQL("Create Table tbBookmark(id integer,name text,url text)");
	}

	public BookmarkDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Any exception is printed and swallowed, so the caller cannot tell whether a row was removed.
	 */
	public void deleteBookmark(int id){
		try {
			database.delete("tbBookmark", "id = " + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long insertBookmark(BookmarkItem bookmark){
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", bookmark.getName());
		initialValues.put("url", bookmark.getUrl());
		initialValues.put("id", bookmark.getId());
		// Returns the new rowid, or -1 when the insert was ignored or failed.
		return database.insertWithOnConflict("tbBookmark",null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Columns are read by position (0 id, 1 name, 2 url), matching the create order, and the
	 * highest id comes first. If the query throws, the rows gathered so far are returned and
	 * finally still closes the cursor.
	 */
	public ArrayList<BookmarkItem>  getAllBookmarks() {
		Cursor c = null;
		ArrayList<BookmarkItem> keys = new ArrayList<>();
		try {
			String sql = "SELECT * FROM tbBookmark ORDER BY id DESC";
			c = database.rawQuery(sql, null);
			if (c.moveToFirst()) {
				do {	
					BookmarkItem item = new BookmarkItem();
					item.setId(c.getInt(0));
					item.setName(c.getString(1));
					item.setUrl(c.getString(2));
                    keys.add(item);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			return keys;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return keys;
	}

    /**
     * True when at least one row has exactly this name. String.valueOf turns a null name into the
     * text "null", which is then searched for.
     */
    public boolean existsByName(String name) {
        String sql = "SELECT * FROM tbBookmark where name = ?";
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(name)});

        int n = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        if(n > 0) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Only the name column changes, and the row is matched by id. The returned count of changed
	 * rows is 0 when no row has that id.
	 */
	public int updateBookmark(BookmarkItem bookmark) {
		ContentValues newValues = new ContentValues();
		newValues.put("name", bookmark.getName());
		return database.update("tbBookmark", newValues, "id = ?", new String[]{String.valueOf(bookmark.getId())});
	}
}
