/*
 * Shows serial-number history records. Each row shows the order id, the date converted through
 * Tools.convertToDateFormat, and the quantity. The whole list can be swapped through
 * setSerialNumberHistories, which redraws every row. A null list is shown as zero rows.
 */
package com.weltador.eclipse.wmsapp.serialnumber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.SerialNumberHistory;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class SerialNumberHistoryAdapter extends RecyclerView.Adapter<SerialNumberHistoryAdapter.MyViewHolder> {

    /**
     * Not final, because the setter replaces it wholesale. Null is allowed, and getItemCount
     * treats it as empty.
     */
    private ArrayList<SerialNumberHistory> serialNumberHistories;

    private RecyclerViewClickListener listener;

    /**
     * Package-private, so only classes in this package can build the adapter.
     */
    SerialNumberHistoryAdapter(ArrayList<SerialNumberHistory> serialNumberHistories) {
        this.serialNumberHistories = serialNumberHistories;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_hist_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SerialNumberHistory serialNumberHistory = serialNumberHistories.get(position);

        holder.orderNum.setText(serialNumberHistory.getOrderId());

        holder.date.setText(Tools.convertToDateFormat(serialNumberHistory.getDate()));

        // The quantity is displayed through its own toString, so the text format follows that
        // type.
        holder.quantityWithUOM.setText(serialNumberHistory.getQuantity().toString());
    }

    @Override
    public int getItemCount() {
        return (serialNumberHistories == null) ? 0 : serialNumberHistories.size();
    }

    public ArrayList<SerialNumberHistory> getSerialNumberHistories() {
        return serialNumberHistories;
    }

    public void setSerialNumberHistories(ArrayList<SerialNumberHistory> serialNumberHistories) {
        this.serialNumberHistories = serialNumberHistories;
        // Rebinds every row, since no per-item diff is computed.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        MaterialTextView date;
        MaterialTextView quantityWithUOM;
        MaterialTextView orderNum;

        public MyViewHolder(View view) {
            super(view);
            orderNum = view.findViewById(R.id.order_id);
            quantityWithUOM = view.findViewById(R.id.qty);
            date = view.findViewById(R.id.date);
        }


    }
}
