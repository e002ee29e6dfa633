/*
 * Lists saved bookmarks and opens a tapped one by starting OnlineWebActivity with its url and
 * name, but only when the network is available. initViews sets up the list and empty view,
 * registers a refresh receiver and starts the first load. loadBookmarks reads every row through
 * BookmarkManager inside a BackgroundTask, hands the result to the adapter and shows or hides the
 * empty view. An ACTION_REFRESH_BOOKMARKS broadcast reruns the load, and onDestroy unregisters the
 * receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.social.dloader.R;
import com.video.social.dloader.ui.OnlineWebActivity;

import java.util.ArrayList;

public class BookmarkFragment extends BaseFragment {

    private BookmarkAdapter adapter;
    private RecyclerView recyclerView;

    View emptyView;
    ImageView emptyImage;
    TextView emptyText;
    BackgroundTask loadTask;

    private ArrayList<BookmarkItem> bookmarks;
    private BookmarkManager bookmarkManager;
    private boolean initialized = false;


    @Override
    protected void initViews(View root) {
        bookmarkManager = new BookmarkManager(activity);
        adapter = new BookmarkAdapter(activity);
        recyclerView = root.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BookmarkAdapter.BookmarkItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes the adapter's current list, which is the list the
                // last load passed to setItems.
                openBookmark(adapter.getItems().get(position));
            }
        });

        emptyView = root.findViewById(R.id.layout_empty);
        emptyView.setVisibility(View.GONE);
        emptyImage = root.findViewById(R.id.img_empty);
        emptyText = root.findViewById(R.id.txt_empty);
        emptyText.setText("You haven't any website bookmark");

        // This registration is paired with unregisterReceiver in onDestroy, so the two calls must
        // stay matched.
        registerRefreshReceiver();
        loadBookmarks();

        initialized = true;
    }

    public void openBookmark(BookmarkItem item) {
        // Without a connection, only a long toast is shown and no activity is started.
        if(AppUtils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, OnlineWebActivity.class);
            intent.putExtra("urlOpen", item.getUrl());
            intent.putExtra("title", item.getName());
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "No Internet connection. Please check and try again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookmark_fragment;
    }

    public void loadBookmarks() {
        // Cancels any earlier task and drops it before a new one is built, so only one load task
        // is held at a time.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        // The field starts as an empty list. doInBackground replaces it with the query result, and
        // onPostExecute hands the adapter whichever list the field then holds.
        bookmarks = new ArrayList<>();

        final BackgroundTask finalTask = new BackgroundTask(activity) {
            @Override
            protected void doInBackground() {
                bookmarks = bookmarkManager.getAllBookmarks();
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                adapter.setItems(bookmarks);
                // One or more rows hide the empty-state layout. Zero rows, including the empty
                // list the DAO returns after a failed query, show it.
                if (bookmarks.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        this.loadTask = finalTask;
        finalTask.start();
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check repeats the filter.
            if (intent.getAction().equals(AppConstants.ACTION_REFRESH_BOOKMARKS)) {
                loadBookmarks();
            }
        }
    };

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_REFRESH_BOOKMARKS);
        activity.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews for the activity the fragment is attached to.
        activity.unregisterReceiver(refreshReceiver);
    }

}
