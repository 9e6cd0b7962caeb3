/*
 * RecyclerView adapter showing one row per packed carton number. It binds each string from the
 * supplied list to the carton_val text of a packed_cartons_row layout.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class PackedCartonsAdapter  extends RecyclerView.Adapter<PackedCartonsAdapter.MyViewHolder>{

    // Creating a list to add Packed Cartons List
    private ArrayList<String> packCartonList;
    private PackedCartonsDialog packedCartonsDialog;
    private RecyclerViewClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        /**
         * Looked up once per row so that binding does no view search.
         */
        MaterialTextView cartonNumber;

        public MyViewHolder(View view) {
            super(view);
            cartonNumber = (MaterialTextView)  view.findViewById(R.id.carton_val);
        }

    }

    @NonNull
    @Override
    public PackedCartonsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.packed_cartons_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PackedCartonsAdapter.MyViewHolder holder, final int position) {
        // Position indexes the list directly, so it always stays within the size that getItemCount
        // reported.
        holder.cartonNumber.setText(packCartonList.get(position));
    }

    @Override
    public int getItemCount() {
        return packCartonList.size();
    }

    public void setContext(PackedCartonsDialog context) {this.packedCartonsDialog = context;}

    /**
     * Stores the caller's list by reference, not a copy. It must be set before the RecyclerView
     * asks for the item count, because getItemCount reads it without a null check.
     */
    public void setPackedCartonList(ArrayList<String> packCartons) {
        this.packCartonList = packCartons;
    }

    public RecyclerViewClickListener getListener() { return listener; }

    public void setListener(RecyclerViewClickListener listener) { this.listener = listener; }
}
