/*
 * Shows local videos as list rows with a thumbnail, name, formatted duration and size, and an
 * overflow menu for each row. Row taps go to the listener set through setOnItemClickListener. The
 * menu can play the file in VideoPlayerActivity, share, rename or delete it through AppUtils, or
 * open a store page for an editing app. AdConfig decides whether the edit entry is shown and which
 * package it points to. Items come from setItems, are held by reference and are redrawn with a
 * full data-change notification.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.social.dloader.R;
import com.video.social.dloader.ui.VideoPlayerActivity;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    VideoItemClickListener listener;

    private ArrayList<VideoItem> items;
    private Activity activity;
    /**
     * Queried each time a popup opens, for both the edit flag and the package name.
     */
    private AdConfig prefs;

    public VideoListAdapter(Activity activity) {
        this.activity = activity;
        prefs = new AdConfig(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating against the parent without attaching applies the XML layout params, and
        // RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.video_row, viewGroup, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        final VideoItem item = getItems().get(position);
        holder.nameView.setText(item.getName());
        // Appending an empty string turns whatever the formatter returns into a String for
        // setText, and the size line below does the same.
        holder.durationView.setText(SizeFormatter.formatTime(item.getDuration()) + "");
        holder.sizeView.setText(AppUtils.formatSize(item.getSize()) + "");
        // The thumbnail source is the MediaStore external video URI with the item id appended, so
        // the id must be a MediaStore row id. ImageLoader loads the image into the view.
        ImageLoader.getInstance().displayImage(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.getId()).toString(), holder.thumbnail);

        // The listener is set again on every bind, so a recycled row's button acts on the item
        // currently bound to that row.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, item, position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    public ArrayList<VideoItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<VideoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface VideoItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(VideoItemClickListener listener) {
        this.listener = listener;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameView;
        TextView durationView;
        TextView sizeView;
        View menuButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.image_preview);
            this.nameView = itemView.findViewById(R.id.txt_name);
            this.durationView = itemView.findViewById(R.id.txt_duration);
            this.sizeView = itemView.findViewById(R.id.txt_size);
            this.menuButton = itemView.findViewById(R.id.menu_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This can be NO_POSITION (-1) during removal animations, and the value is
                    // passed on unchecked.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    protected void showPopupMenu(View rootView, final VideoItem item, final int position) {
        PopupMenu popup = new PopupMenu(activity, rootView);
        popup.getMenuInflater().inflate(R.menu.menu_item_video, popup.getMenu());
        MenuItem menuItem = popup.getMenu().findItem(R.id.menu_edit);
        // A flag above zero shows the edit entry, and zero or below hides it. For example, a flag
        // of 1 shows the entry and 0 hides it.
        if(prefs.getEditAppFlag() > 0) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem clickedItem) {
                // Each handled entry returns true to consume the click, and any other id falls
                // through to false.
                switch (clickedItem.getItemId()) {
                    case R.id.menu_play:
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        // The player receives the file path under the key "videofilename".
                        intent.putExtra("videofilename", item.getFilePath());
                        activity.startActivity(intent);
                        return true;
                    case R.id.menu_share:
                        AppUtils.shareVideo(activity, item.getFilePath());
                        return true;
                    case R.id.menu_edit:
                        // The store listing address is built from the package name that AdConfig
                        // supplies.
                        AppUtils.openLink(activity, "https://play.google.com/store/apps/details?id=" + prefs.getEditAppPackage());
                        return true;
                    case R.id.menu_rename:
                        AppUtils.renameVideo(activity, item);
                        return true;
                    case R.id.menu_delete:
                        AppUtils.deleteVideo(activity, item);
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }
}
