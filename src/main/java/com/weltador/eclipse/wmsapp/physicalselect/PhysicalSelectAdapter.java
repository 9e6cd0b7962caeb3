/*
 * Renders count-sheet rows in a RecyclerView. Each non-null element becomes a product card, and
 * each null element becomes a loading row shown while the next page is fetched. The list comes
 * from setPhysicalSelectArrayList and is stored as given, so elements the caller adds appear after
 * a notify call. A tap on a card is passed to the registered RecyclerViewClickListener along with
 * that row's model.
 */
package com.weltador.eclipse.wmsapp.physicalselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectModel;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PhysicalSelectAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    private ArrayList<PhysicalSelectModel> physicalSelectArrayListFull;
    private RecyclerViewClickListener listener;

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Maps one-letter location type codes to display names; it is filled in the constructor, and
     * an unknown code shows as an empty name.
     */
    private final HashMap<String, String> locationTypeMap = new HashMap<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.physical_select_row, parent, false);
            return new MyViewHolder(rowView);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  MyViewHolder) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;

            PhysicalSelectModel physicalSelectModel = physicalSelectArrayListFull.get(position);

            myViewHolder.prodId.setText(physicalSelectModel.getProductId());

            myViewHolder.prodDesc.setText(physicalSelectModel.getProductDesc());

            // The tick shows only when a quantity is present; INVISIBLE rather than GONE keeps its
            // layout space.
            if (physicalSelectModel.getQuantity() != null)
                myViewHolder.greenTick.setVisibility(View.VISIBLE);
            else
                myViewHolder.greenTick.setVisibility(View.INVISIBLE);

            // For example, location A1 with type S shows "A1 / Stock", an empty location shows "--
            // / Stock", and a null full location shows just "--".
            if (physicalSelectModel.getFullLocation() != null) {
                if (!physicalSelectModel.getLocation().isEmpty()) {
                    myViewHolder.location.setText(physicalSelectModel.getLocation() + " / " + locationTypeMap.getOrDefault(physicalSelectModel.getLocationType(), ""));
                } else
                    myViewHolder.location.setText("-- / " + locationTypeMap.getOrDefault(physicalSelectModel.getLocationType(), ""));
            } else
                myViewHolder.location.setText("--");
        }
        else if (holder instanceof  LoadingViewHolder) {

            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

            showLoadingView(loadingViewHolder, position);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which is how clearGridView removes all rows.
        return physicalSelectArrayListFull == null ? 0 : physicalSelectArrayListFull.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the load-more placeholders and get the loading layout.
        return physicalSelectArrayListFull.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final MaterialTextView prodId;
        private final ExpandableTextView prodDesc;
        private final MaterialTextView location;
        private final ImageView greenTick;
        private final LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            prodId = itemView.findViewById(R.id.product_id_val);
            prodDesc = itemView.findViewById(R.id.prod_desc_val);
            location = itemView.findViewById(R.id.loc_val);
            greenTick = itemView.findViewById(R.id.green_tick);
            linearLayout = itemView.findViewById(R.id.linearLayout);

            MaterialCardView card = itemView.findViewById(R.id.physicalSelectCard);
            card.setOnClickListener(view -> {
                // NO_POSITION comes up when the row was removed or the adapter is mid-update, so
                // the click is dropped instead of reading a stale index.
                int pos = getAbsoluteAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                listener.onClick(view, pos, physicalSelectArrayListFull.get(pos));
            });
        }

    }
    public RecyclerViewClickListener getListener() {
        return listener;
    }
    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }
    /**
     * Takes an Object and casts it without a check; null is accepted and makes the list empty.
     */
    public void setPhysicalSelectArrayList(Object physicalSelectArrayList) {
        this.physicalSelectArrayListFull = (ArrayList<PhysicalSelectModel>) physicalSelectArrayList;
    }
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
    public PhysicalSelectAdapter(){
        locationTypeMap.put("S", "Stock");
        locationTypeMap.put("F", "Defective");
        locationTypeMap.put("O", "OverShip");
        locationTypeMap.put("R", "Review");
        locationTypeMap.put("L", "Display");
        locationTypeMap.put("T", "Tagged");
        locationTypeMap.put("C", "Consign");
        locationTypeMap.put("W", "WHSE");
        locationTypeMap.put("V", "Vehicle");
    }
}
