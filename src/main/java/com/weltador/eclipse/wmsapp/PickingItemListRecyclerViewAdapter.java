/*
 * Fills a RecyclerView with one row per staged product, showing its description, pick quantity
 * with unit, tote, staging location and picker. The adapter keeps the list it is given and reads
 * it on each bind, so the row count is always that list's current size. The rows show up to date
 * after a notify call, because the list is not copied. The row views are looked up once per
 * inflated row in the holder, then reused on each bind.
 */
package com.weltador.eclipse.wmsapp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;

import java.util.ArrayList;

public class PickingItemListRecyclerViewAdapter extends RecyclerView.Adapter<PickingItemListRecyclerViewAdapter.MyViewHolder> {
    /**
     * Holds the caller's list rather than a copy. A null list makes getItemCount throw.
     */
    private final ArrayList<StageSelectProduct> stageSelectProductArrayList;

    public PickingItemListRecyclerViewAdapter(ArrayList<StageSelectProduct> stageSelectProductArrayList) {
        this.stageSelectProductArrayList = stageSelectProductArrayList;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picking_list_item_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickingItemListRecyclerViewAdapter.MyViewHolder holder, int position) {
        StageSelectProduct stageSelectProduct = stageSelectProductArrayList.get(position);
        holder.prodDescription.setText(stageSelectProduct.getProductDesc());
        // The quantity and unit are joined with no space, so a quantity of 5 with unit EA shows as
        // 5EA.
        holder.qty.setText(stageSelectProduct.getProductPickQty()+ stageSelectProduct.getProductUoM());
        // A row with a tote counts as picked and shows in normal black text. A row with no tote
        // shows "TO BE PICKED" in red. An unpicked row clears its location text, so a recycled
        // row does not keep the previous product's location.
        if(stageSelectProduct.getTote()!= null && !stageSelectProduct.getTote().equals("")) {
            holder.tote.setText(stageSelectProduct.getTote());
            // The style and color are set on every bind because a recycled holder may still have
            // red text from an unpicked row.
            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            holder.tote.setTypeface(typeface);
            holder.tote.setTextColor(Color.rgb(0, 0, 0));
            if (stageSelectProduct.getStagingLocation().trim().isEmpty()) {
                holder.location.setTextColor(Color.rgb(0, 0, 0));
            } else {
                holder.location.setTextColor(Color.BLACK);
            }
            holder.location.setText(stageSelectProduct.getStagingLocation());
        } else {
            holder.tote.setText("TO BE PICKED");
            holder.tote.setTextColor(Color.RED);
            holder.location.setText("");
        }
        // The picker is shown whether or not the row has a tote.
        holder.pickerUserId.setText(stageSelectProduct.getPicker());
    }
    @Override
    public int getItemCount() {
        return stageSelectProductArrayList.size();
    }
    /**
     * Caches the row's five views when the row is inflated, so onBindViewHolder only sets text and
     * colors.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView prodDescription;
        TextView qty, tote, location, pickerUserId;
        public MyViewHolder(View view) {
            super(view);
            prodDescription = view.findViewById(R.id.prodNameTCLRTV);
            qty = view.findViewById(R.id.QtyTCLRTV);
            tote = view.findViewById(R.id.totePILTV);
            location = view.findViewById(R.id.staging_location_TV);
            pickerUserId = view.findViewById(R.id.pickerUserIdPILTV);
        }
    }
}
