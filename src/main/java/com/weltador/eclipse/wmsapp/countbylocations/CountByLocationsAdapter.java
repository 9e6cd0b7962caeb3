/*
 * Binds a list of cycle-count location rows to a RecyclerView: a null entry becomes a loading row,
 * and any other entry becomes a card showing description, product id and quantity. The hosting
 * activity must be passed in through setContext before item rows bind, because each bind reads its
 * two chip flags to show or hide the id and quantity sections. Card taps go to the listener set
 * through setListener, along with the row's position and its CycleLoc. Replacing the list through
 * setCycleLocArrayList redraws all rows.
 */
package com.weltador.eclipse.wmsapp.countbylocations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class CountByLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CycleLoc> cycleLocArrayList;
    /**
     * Set only through setContext and read on every item bind for the chip visibility flags.
     */
    private CountByLocationsActivity context;
    private RecyclerViewClickListener listener;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public CountByLocationsAdapter(ArrayList<CycleLoc> cycleLocArrayList) {
        this.cycleLocArrayList = cycleLocArrayList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final MaterialTextView prodDesc;
        private final MaterialTextView prodId;
        private final MaterialTextView prodQty;
        private final LinearLayout prodIdLayout;
        private final LinearLayout prodQtyLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prodDesc = itemView.findViewById(R.id.prodDesc);
            prodId = itemView.findViewById(R.id.prod_id_val);
            prodQty = itemView.findViewById(R.id.qty_val);
            prodIdLayout = itemView.findViewById(R.id.prod_id_layout);
            prodQtyLayout = itemView.findViewById(R.id.qtyLayout);

            MaterialCardView Itemcardviewss = itemView.findViewById(R.id.countByLocationsCard);
            Itemcardviewss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or is not yet bound has no position, so the
                    // tap is ignored rather than indexing the list with NO_POSITION (-1).
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener must be set before the first tap, because it is called without
                    // a null check.
                    listener.onClick(v, getAbsoluteAdapterPosition(), cycleLocArrayList.get(getAbsoluteAdapterPosition()));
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
        // Any type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cycle_count_locations_row, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            CycleLoc cycleLocActivity = cycleLocArrayList.get(position);
            myViewHolder.prodDesc.setText(cycleLocActivity.getDescription());
            myViewHolder.prodId.setText(cycleLocActivity.getProductId().toString());
            // The quantity's text must contain a dot followed by digits. For 12.0 the part after
            // the dot parses to 0, so only 12 is shown, followed by the unit. For 12.5 the whole
            // value is shown as 12.5 followed by the unit. The unit is appended with no space.
            int decimalPart = Integer.parseInt(cycleLocActivity.getTotalQuantity().toString().split("\\.")[1]);
            if (decimalPart == 0) {
                String[] whole = cycleLocActivity.getTotalQuantity().toString().split("\\.");
                myViewHolder.prodQty.setText(whole[0] + cycleLocActivity.getUom());
            } else {
                myViewHolder.prodQty.setText(cycleLocActivity.getTotalQuantity() + cycleLocActivity.getUom());
            }

            // Visibility is set in both branches because recycled holders keep the state of the
            // row they showed last.
            if (context.isProdIdChipIsSelected()) {
                myViewHolder.prodIdLayout.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.prodIdLayout.setVisibility(View.GONE);
            }

            if (context.isQuantityIdChipIsSelected()) {
                myViewHolder.prodQtyLayout.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.prodQtyLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are only called for
        // positions below this count.
        return cycleLocArrayList == null ? 0 : cycleLocArrayList.size();
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public void setCycleLocArrayList(ArrayList<CycleLoc> cycleLocArrayList) {
        this.cycleLocArrayList = cycleLocArrayList;
        // Redraws every row, since no range of changes is tracked.
        notifyDataSetChanged();
    }

    public ArrayList<CycleLoc> getCycleLocArrayList() {
        return this.cycleLocArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries mark loading rows. For example, a list [a, b, null] shows two cards and
        // then a loading row.
        return cycleLocArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setContext(CountByLocationsActivity countByLocationsActivity) {
        this.context = countByLocationsActivity;
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }
}
