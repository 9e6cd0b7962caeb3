/*
 * Shows a list of heat number entries as rows, each with its quantity and heat number, and reports
 * taps on a row's delete icon to a RecyclerViewClickListener along with the row's position and
 * item. The adapter keeps the list it is given by reference, so a caller may change the rows by
 * editing the list returned from getHeatNumbers and must then call notifyDataSetChanged to refresh
 * the display. setListener must be called before any delete icon is tapped.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.HeatNumberPut;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class HeatNumberAdapter extends RecyclerView.Adapter<HeatNumberAdapter.MyViewHolder> {

    /**
     * Backing rows; a null list is treated as empty by getItemCount.
     */
    private ArrayList<HeatNumberPut.HeatNumber> heatNumbers;
    private RecyclerViewClickListener listener;


    @NonNull
    @Override
    public HeatNumberAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.heat_number_row, viewGroup, false);
        return new HeatNumberAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HeatNumberAdapter.MyViewHolder holder, int i) {
        // Text is read from the list at each bind, so edits to the shared list show up once
        // notifyDataSetChanged is called.
        HeatNumberPut.HeatNumber item = heatNumbers.get(i);
        holder.prodQty.setText(String.valueOf(item.getQuantity()));
        holder.heatNumberVal.setText(item.getHeatNumber());
    }

    @Override
    public int getItemCount() {
        return heatNumbers == null ? 0 : heatNumbers.size();
    }

    HeatNumberAdapter(ArrayList<HeatNumberPut.HeatNumber> heatNumbers) {
        this.heatNumbers = heatNumbers;
        notifyDataSetChanged();
    }

    /**
     * Inner non-static class, so the delete handler reads the adapter's current list and listener
     * at click time rather than when the row is built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView prodQty;
        MaterialTextView heatNumberVal;
        ImageView delete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prodQty = itemView.findViewById(R.id.prodQty);
            heatNumberVal = itemView.findViewById(R.id.heatNumberValue);
            delete = itemView.findViewById(R.id.heatDeleteIcon);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so rows shifted by an earlier delete
                    // report their current index; a click during a pending layout is ignored.
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The view argument is passed as null; the receiver gets the row index and the
                    // item itself.
                    listener.onClick(null, position, heatNumbers.get(position));
                }
            });
        }
    }

    public ArrayList<HeatNumberPut.HeatNumber> getHeatNumbers() {
        return heatNumbers;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setHeatNumbers(ArrayList<HeatNumberPut.HeatNumber> heatNumbers) {
        this.heatNumbers = heatNumbers;
        notifyDataSetChanged();
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }
}
