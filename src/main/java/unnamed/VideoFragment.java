/*
 * Queries MediaStore for video rows whose file path begins with the app folder and shows them in a
 * VideoListAdapter, highest id first. Tapping a row opens WatchVideoActivity with that row's path.
 * initViews builds the list, registers a MediaStore observer and starts the first load. Each
 * change the observer sees calls loadVideos again, which calls cancel on any earlier task and
 * starts a fresh BackgroundTask. That task reads the cursor in doInBackground and hands its list
 * to the adapter in onPostExecute. onDestroy removes the observer.
 */
package unnamed;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.video.social.dloader.R;
import com.video.social.dloader.ui.WatchVideoActivity;

import java.util.ArrayList;

/**
 * The Videos tab: the videos that MediaStore holds under the app folder, newest first. The list
 * reloads whenever MediaStore changes, as after a rename or a delete.
 */
public class VideoFragment extends BaseFragment {
    private VideoListAdapter adapter;
    private View emptyView;
    private BackgroundTask loadTask;

    /**
     * The Handler on the main looper makes onChange arrive on the main thread, so every reload
     * starts from there.
     */
    private final ContentObserver mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            loadVideos();
        }
    };

    @Override
    protected void initViews(View root) {
        adapter = new VideoListAdapter(activity);
        RecyclerView recyclerView = root.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoListAdapter.VideoItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, WatchVideoActivity.class);
                // The position indexes the adapter's current list, which is the one the last
                // finished load set.
                intent.putExtra("path", adapter.getItems().get(position).getFilePath());
                activity.startActivity(intent);
            }
        });
        emptyView = root.findViewById(R.id.txt_empty);
        // The empty text starts hidden and is shown only once a finished load finds no rows.
        emptyView.setVisibility(View.GONE);

        // Passing true also reports changes to individual video rows under this URI, such as a
        // single renamed or deleted file.
        activity.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        loadVideos();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment;
    }

    public void loadVideos() {
        // Several MediaStore changes can arrive while one load still runs. cancel is called on the
        // earlier task before loadTask is replaced.
        if (loadTask != null) {
            loadTask.cancel();
        }
        loadTask = new BackgroundTask(activity) {
            // Each task fills its own list, so a replaced task never adds rows to its successor's
            // result.
            final ArrayList<VideoItem> videos = new ArrayList<>();

            @Override
            protected void doInBackground() {
                String folder = Environment.getExternalStorageDirectory().getPath() + AppConstants.FOLDER_PATH;
                String[] projection = {
                        MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA
                };
                // The pattern is the folder path followed by %, so it matches any path that starts
                // with it, files in subfolders included. Ordering by _ID DESC puts the most
                // recently inserted rows first.
                Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Video.Media.DATA + " LIKE ?", new String[]{folder + "%"}, MediaStore.Video.Media._ID + " DESC");
                // When the query yields no cursor, the task returns with its list still empty.
                if (c == null) {
                    return;
                }
                // Column indexes 0 to 4 follow the order of the projection array, so changing one
                // order means changing the other.
                while (c.moveToNext()) {
                    VideoItem item = new VideoItem();
                    item.setId(c.getLong(0));
                    item.setName(c.getString(1));
                    item.setDuration(c.getLong(2));
                    item.setSize(c.getLong(3));
                    item.setFilePath(c.getString(4));
                    videos.add(item);
                }
                c.close();
            }

            @Override
            protected void onPostExecute() {
                adapter.setItems(videos);
                // An empty result shows the empty text; any rows hide it again.
                emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        loadTask.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, later MediaStore changes would keep calling loadVideos after the fragment
        // is destroyed.
        activity.getContentResolver().unregisterContentObserver(mediaObserver);
    }
}
