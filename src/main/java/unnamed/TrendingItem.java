package unnamed;

/** A trending search key: an id and a name, as a search history entry has. */
public class TrendingItem extends HistoryItem {
}
