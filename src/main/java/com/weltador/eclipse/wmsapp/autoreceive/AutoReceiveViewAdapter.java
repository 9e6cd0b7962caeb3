package com.weltador.eclipse.wmsapp.autoreceive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * Lists the products of open orders and adds up their basic-UOM quantities for label printing.
 */
public class AutoReceiveViewAdapter extends RecyclerView.Adapter<AutoReceiveViewAdapter.MyViewHolder> {
    private ArrayList<AutoReceiveOpenOrderModel> receiveOpenOrdersList;
    private int labelPrintQty;

    public AutoReceiveViewAdapter(ArrayList<AutoReceiveOpenOrderModel> receiveOpenOrdersList) {
        this.receiveOpenOrdersList = receiveOpenOrdersList;
        this.labelPrintQty=0;
    }

    @Override
    public AutoReceiveViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewProduct = LayoutInflater.from(parent.getContext()).inflate(R.layout.prod_info_row, parent, false);
        return new AutoReceiveViewAdapter.MyViewHolder(viewProduct);
    }

    @Override
    public void onBindViewHolder(AutoReceiveViewAdapter.MyViewHolder holder, int position) {
        AutoReceiveOpenOrderModel mReceiveOrderInfo = receiveOpenOrdersList.get(position);
        holder.prodDesc.setText(mReceiveOrderInfo.getProdDesc());
        holder.quantity.setText(String.valueOf(mReceiveOrderInfo.getBasicUOMQty()));
        // The running total grows on every bind, and rows are bound again when they scroll back or
        // refresh. getLabelPrintQty recomputes the total from the list, so it sums distinct rows,
        // not bind calls.
        labelPrintQty+=mReceiveOrderInfo.getBasicUOMQty();

    }

    @Override
    public int getItemCount() {
        return receiveOpenOrdersList.size();
    }

    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView prodDesc;
        MaterialTextView quantity;

        public MyViewHolder(View itemView) {
            super(itemView);
            prodDesc = itemView.findViewById(R.id.prodNameTCLRTV);
            quantity = itemView.findViewById(R.id.QtyTCLRTV);
        }

    }
    /**
     * Replacing the list resets the total to 0 but does not notify the adapter. The caller must
     * trigger a refresh, and the total is recomputed from the list when it is read.
     */
    public void setReceiveOpenOrdersList(ArrayList<AutoReceiveOpenOrderModel> receiveOpenOrdersList) {
        this.receiveOpenOrdersList = receiveOpenOrdersList;
        this.labelPrintQty=0;
    }

    public int getLabelPrintQty() {
        labelPrintQty=0;
        for (AutoReceiveOpenOrderModel item : receiveOpenOrdersList) {
            labelPrintQty+=item.getBasicUOMQty();
        }
        return labelPrintQty;
    }
}
