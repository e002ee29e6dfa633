/*
 * Persists trending search keys in the trendingkey table as Id_Auto and Name pairs and reads them
 * back as TrendingItem objects. createTable runs once when the database file is built. The other
 * methods operate on the database passed to the constructor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TrendingKeyDao {

	private final SQLiteDatabase database;

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("Create Table trendingkey(Id_Auto INTEGER,Name text)");
	}

	public TrendingKeyDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Deletes all rows with this item's id. Any failure is printed and ignored.
	 */
	public void deleteTrendingKey(TrendingItem item) {
		try {
			database.delete("trendingkey", "Id_Auto = " + item.getId(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long insertTrendingKey(TrendingItem item) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("Id_Auto", item.getId());
		initialValues.put("Name", item.getName());
		// With CONFLICT_IGNORE, a constraint clash returns -1 instead of throwing. A successful
		// insert returns the new rowid.
		return database.insertWithOnConflict("trendingkey",null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * The highest Id_Auto comes first, and columns are read by position. A failed query yields the
	 * rows collected so far, and the cursor is closed in finally.
	 */
	public ArrayList<TrendingItem>  getAllTrendingKeys() {
		Cursor c = null;
		ArrayList<TrendingItem> keys = new ArrayList<>();
		try {
			String sql = "SELECT * FROM trendingkey ORDER BY Id_Auto DESC";
			c = database.rawQuery(sql, null);
			if (c.moveToFirst()) {
				do {	
					TrendingItem item = new TrendingItem();
					item.setId(c.getInt(0));
					item.setName(c.getString(1));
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
	 * Counts the rows whose name matches exactly. A null name is searched as the text "null".
	 */
	public boolean existsByName(String name) {
		String sql = "SELECT * FROM trendingkey where Name = ?";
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
	 * Queries the whole table only to count its rows, and returns true when the count is 1 or
	 * more.
	 */
	public boolean hasTrendingKeys() {
		Cursor c = database.rawQuery("SELECT * FROM trendingkey", null);
		int count = c == null ? 0 : c.getCount();
		if (c != null) {
			c.close();
		}
		if(count > 0) {
			return true;
		} else {
			return false;
		}
	}
}
