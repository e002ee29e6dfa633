/*
 * Binds search history entries to list rows, each showing the entry name and a clear button.
 * Tapping a row reports its adapter position to the listener set through setOnItemClickListener.
 * Tapping clear removes the entry from the in-memory list and, through SearchHistoryManager, from
 * the database, and broadcasts ACTION_SEARCH_HISTORY_EMPTY when no entries remain. The list given
 * to setItems is held by reference, so clear-button removals also change the caller's list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.social.dloader.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    SearchHistoryItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is created by inflateViewHolder, so the cast always succeeds.
        bindViewHolder((SearchHistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    private ArrayList<HistoryItem> items;

    public ArrayList<HistoryItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<HistoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private Context context;
    private SearchHistoryManager historyManager;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        historyManager = new SearchHistoryManager(context);
    }

    @Override
    public int getItemCount() {
        // A null list, which is the state before setItems is called, counts as zero rows.
        return getItems() == null ? 0 : getItems().size();
    }

    public void bindViewHolder(SearchHistoryViewHolder viewHolder, int position) {
        final HistoryItem item = getItems().get(position);
        // Appending an empty string makes a null name display as the text "null" instead of
        // passing null to setText.
        viewHolder.nameView.setText(item.getName() + "");
        viewHolder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList.remove(Object) drops the first element equal to item, using equals.
                // The database delete then matches rows by the item's id.
                getItems().remove(item);
                historyManager.deleteSearchHistory(item);
                // Checked after the removal, so clearing the last entry (size 1 to 0) sends the
                // broadcast.
                if(getItems().size() <= 0) {
                    context.sendBroadcast(new Intent(AppConstants.ACTION_SEARCH_HISTORY_EMPTY));
                }
                notifyDataSetChanged();
            }
        });
    }
    public SearchHistoryViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // With a null parent, the layout_* attributes on the XML root are not applied to the row.
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.item_search_history, null);
        return new SearchHistoryViewHolder(v);

    }

    public interface SearchHistoryItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(SearchHistoryItemClickListener listener) {
        this.listener = listener;
    }

    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView clearButton;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.txt_name);
            this.clearButton = itemView.findViewById(R.id.btn_clear);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be RecyclerView.NO_POSITION (-1) while the holder is being
                    // removed, and it reaches the listener unchanged.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

}
