/*
 * Shows a row of filter choices and reports taps to a FilterListener. Each row gets a thumbnail
 * drawable from a parallel list and its own index as the label, and one row carries a selection
 * mark. A tap records the new selectedPosition, rebinds every row so that only that row shows the
 * mark, then passes the index and the b_2 at that index to the listener. The item count comes from
 * filters, but thumbnails are looked up by the same position, so thumbs needs at least as many
 * entries as filters.
 */
package fortune.watercam.water.watercamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ezandroid.ezfilter.core.b_2;

import fortune.watercam.water.watercamera.R;
import fortune.watercam.water.watercamera.callback.FilterListener;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<b_2> filters;
    /**
     * Starts at 0, so the first filter is marked before any tap.
     */
    private int selectedPosition = 0;
    private FilterListener listener;
    /**
     * Drawable resource ids indexed like filters; the empty list here is replaced by the
     * constructor argument.
     */
    private ArrayList<Integer> thumbs=new ArrayList<>();

    public FilterAdapter(Context context, ArrayList<b_2> filters, FilterListener listener, ArrayList<Integer> thumbs) {
        this.thumbs=thumbs;
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filteritem, parent, false);
        return new FilterViewHolder(itemView);
    }
    public void bindFilterItem(FilterViewHolder holder, final int position) {

        Log.e("Water_cam_FilterAdapter","thumb size:::"+thumbs.size());
        holder.thumbnail.setImageResource(thumbs.get(position));
        holder.label.setText(String.valueOf(position));
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is updated before notifyDataSetChanged so the rebind moves the
                // mark, and the listener is only told afterwards.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onFilterChanged(position,filters.get(position));

            }
        });

        // Both branches set the visibility because holders are recycled and would otherwise keep a
        // stale mark. INVISIBLE keeps the mark's space, so rows do not shift when the selection
        // moves.
        if (selectedPosition == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder
    {

        private final ImageView thumbnail;

        private final TextView label;

        private final ImageView selectedMark;

        public FilterViewHolder(View itemView)
        {
            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.iv_filter);

            this.label = itemView.findViewById(R.id.tv_filter);

            this.selectedMark = itemView.findViewById(R.id.selected);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FilterViewHolder instances.
        bindFilterItem((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }
}
