/*
 * Shows cycle-count tasks in a RecyclerView and reports taps back through a
 * RecyclerViewClickListener. The backing list is replaced as a whole through setCycleArrayList,
 * which redraws every row. A null element marks the progress row; getItemViewType chooses it and
 * onCreateViewHolder inflates it as a LoadingViewHolder. setListener must be called before any row
 * is tapped, because the click handler calls the listener directly.
 */
package com.weltador.eclipse.wmsapp.cyclecountprecursor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.Cycle;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * Adapter for the cycle count list; a null entry in the backing list is shown as the loading row of the next page.
 */
public class CycleCountPrecursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Cycle> cycleArrayList;
    private CycleCountPrecursorActivity context;
    private RecyclerViewClickListener listener;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; any value other than
     * VIEW_TYPE_ITEM gets the loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final MaterialTextView prodId;
        private final MaterialTextView prodDesc;
        private final MaterialTextView location;
        private final MaterialTextView qty;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prodId = itemView.findViewById(R.id.precursorProdIdValue);
            prodDesc = itemView.findViewById(R.id.precursorProdDescValue);
            location = itemView.findViewById(R.id.precursorLocationValue);
            qty = itemView.findViewById(R.id.precursorQtyValue);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or is not yet laid out reports NO_POSITION, and
                    // reading the list at -1 would throw.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only item rows carry this handler, so the element passed is a Cycle rather
                    // than the null loading marker.
                    listener.onClick(v, getAbsoluteAdapterPosition(), cycleArrayList.get(getAbsoluteAdapterPosition()));
                }
            });
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cycle_count_precursor_row, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no binding; their progress bar shows as inflated.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            Cycle cycle = cycleArrayList.get(position);
            myViewHolder.prodId.setText(cycle.getProductId());
            myViewHolder.prodDesc.setText(cycle.getDescription());
            myViewHolder.location.setText(cycle.getLocation());
            Double onhandQty = cycle.getOnhandQty();
            // Whole numbers drop the decimal, so 12.0 shows as "12" while 12.5 stays "12.5". A
            // null quantity shows nothing before the unit.
            String qtyText = onhandQty == null ? "" : onhandQty % 1 == 0 ? String.valueOf(onhandQty.longValue()) : String.valueOf(onhandQty);
            myViewHolder.qty.setText(qtyText + " " + cycle.getUom());
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView can be attached before
        // data arrives.
        return cycleArrayList == null ? 0 : cycleArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cycleArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public void setContext(CycleCountPrecursorActivity cycleCountPrecursorActivity) {
        this.context = cycleCountPrecursorActivity;
    }

    public void setCycleArrayList(ArrayList<Cycle> cycleArrayList) {
        this.cycleArrayList = cycleArrayList;
        // Redraws every row, because no per-item change information is kept.
        notifyDataSetChanged();
    }
}
