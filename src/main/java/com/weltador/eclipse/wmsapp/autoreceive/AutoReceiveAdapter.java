/*
 * RecyclerView adapter that lists open purchase-order lines, one row per
 * AutoReceiveOpenOrderModel. Each row shows the PO number, the date, the quantity joined to its
 * unit of measure, and the remit-to name. Taps on a row's card go to the listener registered
 * through setClickListener, along with the row's position and model. The adapter holds the
 * caller's list by reference, so after setReceiveOpenOrdersList swaps it, notifyDataSetChanged
 * must be called to redraw.
 */
package com.weltador.eclipse.wmsapp.autoreceive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class AutoReceiveAdapter extends RecyclerView.Adapter<AutoReceiveAdapter.MyViewHolder> {

    /**
     * This is the caller's list object, not a copy, so any change the caller makes to it shows up
     * here after the next notify.
     */
    private ArrayList<AutoReceiveOpenOrderModel> receiveOpenOrdersList;
    /**
     * The listener stays null until setClickListener is called, and the card click handler invokes
     * it directly, so it must be set before rows can be tapped.
     */
    private RecyclerViewClickListener listener;

    AutoReceiveAdapter(ArrayList<AutoReceiveOpenOrderModel> receiveOpenOrders) {
        this.receiveOpenOrdersList = receiveOpenOrders;
    }

    public ArrayList<AutoReceiveOpenOrderModel> getReceiveOpenOrdersList() {
        return receiveOpenOrdersList;
    }

    void setReceiveOpenOrdersList(ArrayList<AutoReceiveOpenOrderModel> receiveOpenOrdersList) {
        this.receiveOpenOrdersList = receiveOpenOrdersList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.autorecv_select_row, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        AutoReceiveOpenOrderModel item = receiveOpenOrdersList.get(i);
        myViewHolder.orderId.setText(item.getPoNum());
        myViewHolder.shipDate.setText(item.getDate());
        // Quantity and UOM are concatenated with no separator, so a quantity of 12 with UOM CS
        // displays as 12CS.
        myViewHolder.qtyUom.setText(item.getProdQty() + item.getProdUOM());
        myViewHolder.shipFromVendorName.setText(item.getRemitToName());
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list is current, so an empty list renders no rows.
        return receiveOpenOrdersList.size();
    }

    public void setClickListener(RecyclerViewClickListener clickListener) {
        this.listener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView qtyUom;
        private TextView orderId, shipDate, shipFromVendorName;

        public MyViewHolder(View view) {
            super(view);

            qtyUom = view.findViewById(R.id.qty_uom);
            orderId = view.findViewById(R.id.PO_num);
            shipDate = view.findViewById(R.id.date);
            shipFromVendorName = view.findViewById(R.id.vendor_name);

            // Only the card view gets the click handler, and the row's other views have no click
            // handling of their own.
            MaterialCardView cardView = view.findViewById(R.id.autoRecvProdInfoCV);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) while the layout is changing;
                    // such taps are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is read from the current list at tap time, so the reported model
                    // matches the list installed by the latest setReceiveOpenOrdersList.
                    listener.onClick(v, position, receiveOpenOrdersList.get(position));
                }
            });
        }
    }
}
