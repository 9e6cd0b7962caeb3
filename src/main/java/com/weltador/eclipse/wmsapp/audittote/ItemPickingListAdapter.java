/*
 * Shows orders as rows with a radio button and keeps one selected position, which the bottom sheet
 * reads. Tapping a row's radio button or its layout stores that row's adapter position and redraws
 * every row. onBindViewHolder then recomputes each checked state from selectedItem, so only one
 * radio button is checked. The order list starts empty, and setOrders replaces it with the
 * caller's list rather than a copy.
 */
package com.weltador.eclipse.wmsapp.audittote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.Orders;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * The following class is the adapter class which will build
 * the recycler view and populate the corresponding data associated accordingly
 */
public class ItemPickingListAdapter extends RecyclerView.Adapter<ItemPickingListAdapter.MyViewHolder> {

    private RecyclerViewClickListener listener;
    private ArrayList<Orders> orders;
    /**
     * 0-based. It starts at 0, so the first row is preselected, and it is not reset when setOrders
     * swaps in a new list.
     */
    private int selectedItem = 0;

    public int getSelectedItem() {
        return selectedItem;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        LinearLayout linearLayout;
        MaterialTextView qty;
        MaterialTextView orderId;
        MaterialTextView shipVia;
        MaterialTextView location;
        RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            qty = itemView.findViewById(R.id.order_qty);
            orderId = itemView.findViewById(R.id.order_id);
            shipVia = itemView.findViewById(R.id.ship_via);
            location = itemView.findViewById(R.id.location_val);
            radioButton = itemView.findViewById(R.id.orderSelected);
            linearLayout = itemView.findViewById(R.id.linearLayout);

            // The radio button and the whole row share this handler, so tapping either selects the
            // row. notifyDataSetChanged rebinds every row, which clears the previously checked
            // radio button.
            View.OnClickListener onClickListener = view -> {
                selectedItem = getAbsoluteAdapterPosition();
                notifyDataSetChanged();
            };
            radioButton.setOnClickListener(onClickListener);
            linearLayout.setOnClickListener(onClickListener);

        }

    }

    public ItemPickingListAdapter() {
        initialize();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            Orders order = orders.get(position);
            // Quantity and UoM are joined without a space: qty 12 with UoM "EA" shows "12EA". A
            // row that fails to bind is reported through parseException.
            holder.qty.setText(order.getQty().toString() + order.getUoM());
            holder.orderId.setText(order.getOrderId());
            holder.shipVia.setText(order.getShipVia());
            holder.location.setText(order.getLocation());
            holder.radioButton.setChecked((position == selectedItem));
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }

    /**
     * This builds the recycler view basic required components
     */
    private void initialize() {
        orders = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Returns the same list as getOrders.
     */
    public ArrayList<Orders> getProducts() {
        return orders;

    }


    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<Orders> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<Orders> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

}
