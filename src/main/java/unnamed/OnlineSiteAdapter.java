/*
 * Binds a list of SiteItem objects to RecyclerView rows, each painting a colour swatch and showing
 * a title, and reports row taps to one listener. The list is null until setItems supplies one,
 * which also triggers a full rebind. A tap reports the view and the adapter position, which a
 * caller turns back into a SiteItem through getItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.social.dloader.R;

import java.util.ArrayList;

/**
 * Lists the sites of the Online tab, each row with the site's colour and title.
 */
public class OnlineSiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnSiteClickListener listener;

    private ArrayList<SiteItem> items;
    private Context context;

    public OnlineSiteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_site, viewGroup, false);
        return new SiteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SiteViewHolder holder = (SiteViewHolder) viewHolder;
        SiteItem item = getItem(position);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // item's colour must be a valid form such as "#ff0000", which paints the swatch red.
        holder.colorView.setBackgroundColor(Color.parseColor(item.getColor()));
        holder.titleView.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        // Before setItems runs, items is null and the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * This needs setItems to have run and a position inside the list, because it reads the stored
     * list directly.
     */
    public SiteItem getItem(int position) {
        return items.get(position);
    }

    public void setItems(ArrayList<SiteItem> items) {
        // The caller's list itself is kept. Changes the caller makes to it later show only after
        // another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnSiteClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnSiteClickListener listener) {
        this.listener = listener;
    }

    public class SiteViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        TextView titleView;

        public SiteViewHolder(View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(R.id.view_color);
            this.titleView = itemView.findViewById(R.id.txt_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time and can be
                        // RecyclerView.NO_POSITION (-1) while a layout is pending.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
