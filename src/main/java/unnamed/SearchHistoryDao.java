/*
 * Stores search history entries in the searchhistory table as Id_Auto and Name pairs and converts
 * rows to HistoryItem objects. createTable runs when the database file is first built. The other
 * methods work on the open database passed to the constructor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SearchHistoryDao {

	private final SQLiteDatabase database;

	public static void createTable(SQLiteDatabase db){
		db.execSQL("Create Table searchhistory(Id_Auto INTEGER,Name text)");
	}

	public SearchHistoryDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Deletes every row with this item's id and ignores the name. Any exception is printed and
	 * swallowed.
	 */
	public void deleteSearchHistory(HistoryItem item){
		try {
			database.delete("searchhistory", "Id_Auto = " + item.getId(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long insertSearchHistory(HistoryItem item){
		ContentValues initialValues = new ContentValues();
		initialValues.put("Id_Auto", item.getId());
		initialValues.put("Name", item.getName());
		// Gives back the new rowid, or -1 when the insert was skipped or failed.
		return database.insertWithOnConflict("searchhistory",null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Rows come newest first by Id_Auto and are read by position (0 id, 1 name). A query exception
	 * returns whatever was collected before it.
	 */
	public ArrayList<HistoryItem>  getAllSearchHistory() {
		Cursor c = null;
		ArrayList<HistoryItem> keys = new ArrayList<>();
		String sql;
		try {
			sql = "SELECT * FROM searchhistory ORDER BY Id_Auto DESC";

			c = database.rawQuery(sql, null);
			if (c.moveToFirst()) {
				do {
					HistoryItem item = new HistoryItem();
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
	 * Never returns null. With no match, a new HistoryItem with default fields is returned, and
	 * with several matches only the first row is used.
	 */
	public HistoryItem findByName(String name) {
		String sql = "SELECT * FROM searchhistory where Name = ?";
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(name)});
		HistoryItem item = new HistoryItem();
		if (c.moveToFirst()) {
			item.setId(c.getInt(0));
			item.setName(c.getString(1));
		}
		c.close();
		return item;
	}
}
