/*
 * Gives callers a front for trending key storage. Each call wraps the shared database from
 * DatabaseManager in a new TrendingKeyDao. Inserts are bracketed by DatabaseManager transactions,
 * while reads, existence checks and deletes go straight to the DAO.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TrendingKeyManager {

	private Context context;

	public TrendingKeyManager(Context context) {
		this.context = context;
	}

	public void addTrendingKey(TrendingItem item) {
		TrendingKeyDao dataSource = new TrendingKeyDao(DatabaseManager.getDatabase(context));
        // The database is fetched in the line above before the transaction begins, because
        // beginTransaction needs the static handle to be open.
        DatabaseManager.beginTransaction();
        dataSource.insertTrendingKey(item);
        DatabaseManager.endTransaction();
	}

    /**
     * Inserts all items inside one transaction, so a list of N items is committed once at the end
     * instead of N times. An empty list begins and commits an empty transaction.
     */
    public void addTrendingKeys(List<TrendingItem> items) {
        TrendingKeyDao dataSource = new TrendingKeyDao(DatabaseManager.getDatabase(context));
        DatabaseManager.beginTransaction();
        int count = items.size();
        for(int i=0; i<count; i++) {
            dataSource.insertTrendingKey(items.get(i));
        }
        DatabaseManager.endTransaction();

    }

	public void deleteTrendingKey(TrendingItem item) {
		new TrendingKeyDao(DatabaseManager.getDatabase(context)).deleteTrendingKey(item);
	}

	public ArrayList<TrendingItem> getAllTrendingKeys() {
		return new TrendingKeyDao(DatabaseManager.getDatabase(context))
				.getAllTrendingKeys();
	}

    public boolean existsByName(String name) {
        return new TrendingKeyDao(DatabaseManager.getDatabase(context)).existsByName(name);
    }

	public boolean hasTrendingKeys() {
		TrendingKeyDao dataSource = new TrendingKeyDao(DatabaseManager.getDatabase(context));
		return dataSource.hasTrendingKeys();
	}
}
