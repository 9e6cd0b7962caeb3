/*
 * Lists open receive orders as cards showing the order id, the vendor name and one shared
 * orderIdValue text, with the quantity view hidden. It keeps the list it is given, and a card tap
 * passes the view, the absolute position and the order at that position to the listener set with
 * setClickListener.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrderResult;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class ReceiveOpenOrderAdapter extends RecyclerView.Adapter<ReceiveOpenOrderAdapter.MyViewHolder> {

    private ArrayList<ReceiveOpenOrderResult> receiveOpenOrderResults;
    private RecyclerViewClickListener listener;
    /**
     * One value set by the caller and shown in the date view of every row, not taken per item.
     */
    private String orderIdValue;

    public String getOrderIdValue() {
        return orderIdValue;
    }

    public void setOrderIdValue(String orderIdValue) {
        this.orderIdValue = orderIdValue;
    }

    public ArrayList<ReceiveOpenOrderResult> getReceiveOpenOrderResults() {
        return receiveOpenOrderResults;
    }

    public void setReceiveOpenOrderResults(ArrayList<ReceiveOpenOrderResult> receiveOpenOrderResults) {
        // Replaces the list reference only; the caller must notify the adapter for the rows to
        // change.
        this.receiveOpenOrderResults = receiveOpenOrderResults;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView qtyUom;
        private final TextView orderId;
        private final TextView shipDate;
        private final TextView shipFromVendorName;

        public MyViewHolder(View itemView) {
            super(itemView);
            qtyUom = itemView.findViewById(R.id.qty_uom);
            orderId = itemView.findViewById(R.id.PO_num);
            shipDate = itemView.findViewById(R.id.date);
            shipFromVendorName = itemView.findViewById(R.id.vendor_name);
            MaterialCardView cv = itemView.findViewById(R.id.autoRecvProdInfoCV);

            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps while the row has no valid position, such as during removal, when
                    // indexing would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reports getAbsoluteAdapterPosition but reads the item at getAdapterPosition;
                    // the two are equal unless this adapter sits inside a ConcatAdapter.
                    listener.onClick(v, getAbsoluteAdapterPosition(), receiveOpenOrderResults.get(getAdapterPosition()));
                }
            });
        }

    }

    /**
     * Keeps the given list itself, which must not be null, since getItemCount reads its size.
     */
    ReceiveOpenOrderAdapter(ArrayList<ReceiveOpenOrderResult> myDataset) {
        receiveOpenOrderResults = myDataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.autorecv_select_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        final ReceiveOpenOrderResult currentItem = receiveOpenOrderResults.get(position);
        myViewHolder.orderId.setText(currentItem.getOrderId());
        // Every row shows the same orderIdValue; null leaves the view empty.
        myViewHolder.shipDate.setText(orderIdValue);
        myViewHolder.shipFromVendorName.setText(currentItem.getShipFromName());
        // Hidden on each bind, so no row shows a quantity, even in a recycled view.
        myViewHolder.qtyUom.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return receiveOpenOrderResults.size();
    }

    public void setClickListener(RecyclerViewClickListener clickListener) {
        this.listener = clickListener;
    }
}
