package unnamed;

public class AppConstants {
    /** The app's video folder, below the external storage root. */
    public static final String FOLDER_PATH = "/VideoDownloader/";

    public static final String ACTION_UPDATE = "com.video.social.dloader.ACTION_UPDATE";
    public static final String ACTION_REFRESH_BOOKMARKS = "com.video.social.dloader.ACTION_REFRESH_BOOKMARKS";
    public static final String ACTION_SEARCH_HISTORY_EMPTY = "com.video.social.dloader.ACTION_SEARCH_HISTORY_EMPTY";
}
