/*
 * Binds a list of unverified receive orders to card rows in a RecyclerView, one card per list
 * entry. The holder looks up its text views and sets a click handler on the card once, when the
 * row is created, and onBindViewHolder fills those views for each position. A tap is passed to the
 * listener given through setClickListener, along with the position and the order at that position.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class UnVerifiedSelectAdapter extends RecyclerView.Adapter<UnVerifiedSelectAdapter.MyViewHolder> {
    /**
     * Kept by reference from the constructor, so later changes the caller makes to this list show
     * here after a notify call.
     */
    private final ArrayList<UnverifiedSelectResult> receiveOrdersList;

    /**
     * Read at click time, so a listener set after the rows exist still gets taps; while it is
     * null, taps are ignored.
     */
    public RecyclerViewClickListener listener;

    UnVerifiedSelectAdapter(ArrayList<UnverifiedSelectResult> unverifiedSelectOrders) {
        this.receiveOrdersList = unverifiedSelectOrders;
    }

    @NonNull
    @Override
    public UnVerifiedSelectAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unverified_select_row, parent, false);
        return new UnVerifiedSelectAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnVerifiedSelectAdapter.MyViewHolder holder, int position) {
        final UnverifiedSelectResult order = receiveOrdersList.get(position);
        // Shows the order id, a dot, then the invoice number padded to at least three digits, e.g.
        // order 1234 with invoice 7 reads 1234.007.
        holder.purchaseOrder.setText(order.getOrderId() + "." + String.format("%03d", order.getInvoiceNumber()));
        holder.shipVia.setText(order.getShipVia());
        // The line item count is the size of the order's product list.
        holder.numberOfLineItems.setText(String.valueOf(order.getProducts().size()));
        holder.vendorName.setText(order.getShipFromName());
    }

    @Override
    public int getItemCount() {
        return receiveOrdersList.size();
    }

    public void setClickListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private MaterialTextView vendorName;
        private MaterialTextView shipVia;
        private MaterialTextView numberOfLineItems;
        private MaterialTextView purchaseOrder;

        public MyViewHolder(@NonNull View view) {
            super(view);
            try {
                vendorName = view.findViewById(R.id.vendorNameUSTV);
                shipVia = view.findViewById(R.id.shipViaUSTV);
                numberOfLineItems = view.findViewById(R.id.numberOfLineItemsUSTV);
                purchaseOrder = view.findViewById(R.id.purchaseOrderUSTV);

                final MaterialCardView cardView = view.findViewById(R.id.unverifiedSelectCV);

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time because a recycled holder shows
                        // different rows; NO_POSITION means the row is being removed or not yet
                        // laid out, so the tap is dropped.
                        int position = getAdapterPosition();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            listener.onClick(v, position, receiveOrdersList.get(position));
                        }
                    }
                });

            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        }
    }
}
