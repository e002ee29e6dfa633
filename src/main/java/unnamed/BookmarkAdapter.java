/*
 * Shows whatever list setItems last gave it and never edits that list itself. Renames and deletes
 * go straight to its own BookmarkManager, then a refresh broadcast asks any listener to reload and
 * call setItems again. Row taps go to the optional click listener with the row's position.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.video.social.dloader.R;

import java.util.ArrayList;

/**
 * Lists bookmarks with their name and url. A row's menu renames or deletes the bookmark, after
 * which the refresh broadcast reloads the list.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May stay null, in which case row taps are ignored.
     */
    BookmarkItemClickListener listener;

    /**
     * Null until setItems is called; getItemCount treats that as an empty list.
     */
    private ArrayList<BookmarkItem> items;
    private Context context;
    private BookmarkManager bookmarkManager;

    public BookmarkAdapter(Context context) {
        this.context = context;
        bookmarkManager = new BookmarkManager(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_bookmark, viewGroup, false);
        return new BookmarkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BookmarkViewHolder holder = (BookmarkViewHolder) viewHolder;
        // The bound item, not its position, is captured for the menu, so the menu acts on the
        // bookmark this row showed even after the list is replaced.
        final BookmarkItem item = getItems().get(position);
        holder.nameView.setText(item.getName());
        holder.urlView.setText(item.getUrl());
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    public ArrayList<BookmarkItem> getItems() {
        return items;
    }

    /**
     * Takes the list reference as given and redraws every row.
     */
    public void setItems(ArrayList<BookmarkItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface BookmarkItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(BookmarkItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sent after both rename and delete; if nothing receives it, the shown list keeps its old
     * rows.
     */
    private void refresh() {
        context.sendBroadcast(new Intent(AppConstants.ACTION_REFRESH_BOOKMARKS));
    }

    protected void showPopupMenu(View rootView, final BookmarkItem item) {
        PopupMenu popup = new PopupMenu(context, rootView);
        popup.getMenuInflater().inflate(R.menu.menu_item_bookmark, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_rename:
                        showRenameDialog(item);
                        return true;
                    case R.id.menu_delete:
                        // Deletes by id, so the bookmark is removed even if its name has changed
                        // since the row was bound.
                        bookmarkManager.deleteBookmark(item.getId());
                        refresh();
                        return true;
                }
                // Any other menu id is left unhandled by returning false.
                return false;
            }
        });
        popup.show();
    }

    private void showRenameDialog(final BookmarkItem item) {
        final EditText nameField = new EditText(context);
        nameField.setText(item.getName());
        new AlertDialog.Builder(context)
                .setTitle("Rename")
                .setView(nameField)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text becomes the name as it is, and the item object itself is
                        // changed before updateBookmark stores it.
                        item.setName(nameField.getText().toString());
                        bookmarkManager.updateBookmark(item);
                        refresh();
                    }
                })
                .show();
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView urlView;
        View menuButton;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.txt_name);
            this.urlView = itemView.findViewById(R.id.txt_url);
            this.menuButton = itemView.findViewById(R.id.menu_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives RecyclerView.NO_POSITION, which is -1, while
                        // the row is being removed, and the listener then receives that value.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
