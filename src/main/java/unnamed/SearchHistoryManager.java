/*
 * Gives callers a Context-based front for search history storage and builds a new SearchHistoryDao
 * over the shared database for each call. An insert runs inside a DatabaseManager transaction that
 * is committed afterwards. Deletes, reads and name lookups run without a transaction.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class SearchHistoryManager {

	private Context mContext;

	public SearchHistoryManager(Context context) {
		mContext = context;
	}

	public void addSearchHistory(HistoryItem item) {
		SearchHistoryDao dataSource = new SearchHistoryDao(
				DatabaseManager.getDatabase(mContext));

        // getDatabase in the line above must run first, because beginTransaction does nothing
        // until the static handle is open.
        DatabaseManager.beginTransaction();

		dataSource.insertSearchHistory(item);

        DatabaseManager.endTransaction();

	}

	public void deleteSearchHistory(HistoryItem item) {
		new SearchHistoryDao(DatabaseManager.getDatabase(mContext))
				.deleteSearchHistory(item);
	}

	public ArrayList<HistoryItem> getAllSearchHistory() {
		return new SearchHistoryDao(DatabaseManager.getDatabase(mContext))
				.getAllSearchHistory();
	}

	public HistoryItem findByName(String name) {
		return new SearchHistoryDao(DatabaseManager.getDatabase(mContext))
				.findByName(name);
	}

	/**
	 * Loads every entry and then issues one delete per entry by id. If two entries share an id,
	 * the first delete already removes both, and the second matches nothing.
	 */
	public void clearSearchHistory() {
		SearchHistoryDao dataSource = new SearchHistoryDao(DatabaseManager.getDatabase(mContext));
		ArrayList<HistoryItem> searchHistories = dataSource.getAllSearchHistory();
        for(HistoryItem item : searchHistories) {
            dataSource.deleteSearchHistory(item);
        }
	}
}
