/*
 * Shows seven fixed text rows in a RecyclerView and reports a tapped row to one listener. The
 * titles come from a static array, so a row's adapter position is also its index in that array. A
 * listener set through setOnItemClickListener receives the tapped view and that position, and a
 * caller maps the position back to a menu action.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.social.dloader.R;

/**
 * The rows of the More tab, in the order that MoreFragment.onItemClick expects.
 */
public class MoreMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A title's index is the position a click reports, so "App lock" is 0 and "About" is 6.
     * Inserting or reordering a title shifts every later position a handler receives.
     */
    private static final String[] TITLES = {
            "App lock", "Guide", "Rate", "Update", "Share app", "More apps", "About"
    };

    OnMenuItemClickListener listener;
    private Context context;

    public MoreMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated against the parent but not attached to it, so the XML layout params
        // are kept and RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_more, viewGroup, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((MenuViewHolder) viewHolder).titleView.setText(TITLES[position]);
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.txt_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before any listener is set is ignored.
                    if (listener != null) {
                        // The position is read at tap time, not bind time. It can be
                        // RecyclerView.NO_POSITION (-1) while a layout is pending, and it is
                        // passed on unchanged.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
