/*
 * Shows one row per receiving order, with the order number and, when there is a quantity, the
 * quantity joined to its unit of measure. The owning screen passes in the list and a click
 * listener, and can later swap in a new list through setReceivePOData. A tap anywhere on a row
 * sends that row's model back through the listener.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.RecvVerifyModel;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;

import java.util.ArrayList;

public class RecvVerifyAdapter extends RecyclerView.Adapter<RecvVerifyAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after a
     * notify call.
     */
    private ArrayList<RecvVerifyModel> receivePOData;
    private RecyclerViewClickListener listener;

    RecvVerifyAdapter(ArrayList<RecvVerifyModel> poList, RecyclerViewClickListener listener) {
        receivePOData = poList;
        this.listener = listener;
    }

    /**
     * Replaces the backing list and redraws every row; a null list is allowed and shows as empty
     * through getItemCount.
     */
    void setReceivePOData(ArrayList<RecvVerifyModel> receivePOData) {
        this.receivePOData = receivePOData;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recv_verify_row, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        RecvVerifyModel po = receivePOData.get(position);

        // Rows are recycled, so the colour and paint flags are reset on each bind so that styling
        // from an earlier row is not carried over.
        myViewHolder.orderNum.setTextColor(Color.BLACK);
        myViewHolder.orderNum.setPaintFlags(0);
        myViewHolder.orderNum.setText(po.getOrderId());

        // A quantity of zero leaves the field blank; otherwise the number and unit are joined with
        // no space, so 12 and "EA" show as "12EA".
        if (po.getProductQty() == 0) {
            myViewHolder.quantityWithUOM.setText("");
        } else {
            myViewHolder.quantityWithUOM.setText(po.getProductQty() + "" + po.getProductUOM());
        }
    }

    @Override
    public int getItemCount() {
        return (receivePOData == null ? 0 : receivePOData.size());
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderNum;
        TextView quantityWithUOM;

        public MyViewHolder(View view) {
            super(view);
            orderNum = view.findViewById(R.id.PONumberTV);
            quantityWithUOM = view.findViewById(R.id.QtyUoMTV);

            LinearLayout linearLayout = view.findViewById(R.id.recvVerifyRowLinearLayout);
            // The listener is read when the tap happens, so a listener set later through
            // setClickListener is still used. The position argument is always -1; the receiver
            // gets the row model from the holder's current adapter position instead.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAbsoluteAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onClick(v, -1, (receivePOData.get(pos)));
                    }
                }
            });
        }
    }
}
