/*
 * Keeps one static SQLite handle for the bookmark, search history and trending key tables. The
 * handle is opened lazily through an SQLiteOpenHelper and reopened if it was closed.
 * beginTransaction and endTransaction act on that same static handle, so they do nothing until
 * getDatabase has opened it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
	private static SQLiteDatabase database;
	private static SQLiteOpenHelper helper;

	public static synchronized SQLiteDatabase getDatabase(Context context) {
		// If opening fails, the exception is printed and the previous value is returned, which may
		// be null.
		if (database == null || !database.isOpen()) {
			try {
				helper = new DatabaseHelper(context);
                database = helper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return database;
	}

    /**
     * Skips silently when no handle exists yet or the handle is closed.
     */
    public static void beginTransaction() {
        if(database != null) {
            if(database.isOpen()) {
                database.beginTransaction();
            }
        }
    }

    public static void endTransaction() {
        if(database != null) {
            if(database.isOpen()) {
                // The transaction is marked successful before it is ended, so all work since
                // beginTransaction is committed.
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }

	static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;
        private static final String DATABASE_NAME = "bookmarkDB";

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			BookmarkDao.createTable(db);
			SearchHistoryDao.createTable(db);
            TrendingKeyDao.createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
