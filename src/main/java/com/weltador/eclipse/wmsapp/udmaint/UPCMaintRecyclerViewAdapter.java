/*
 * Shows each ProductSecondaryUPC value as a row with a remove icon and a set-primary button. Both
 * buttons call one listener with the row position and null data, so the listener must tell them
 * apart by the clicked view. The list is kept by reference and must be set before the RecyclerView
 * asks for its size, because getItemCount does not check for null. setListener must be called
 * before any tap, because the click handlers call the listener without a null check.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.ProductSecondaryUPC;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class UPCMaintRecyclerViewAdapter extends RecyclerView.Adapter<UPCMaintRecyclerViewAdapter.MyViewHolder>{

    private List<ProductSecondaryUPC> productSecondaryUPCList;
    private RecyclerViewClickListener listener;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.secondary_upc_row,
                parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is always below getItemCount, so this index stays in range while the list is
        // not changed without a notify call.
        ProductSecondaryUPC productSecondaryUPC = productSecondaryUPCList.get(position);
        holder.secondaryUPCValue.setText(productSecondaryUPC.getSecondaryUpc());
    }

    @Override
    public int getItemCount() {
        return productSecondaryUPCList.size();
    }

    public List<ProductSecondaryUPC> getProductSecondaryUPCList() {
        return productSecondaryUPCList;
    }

    public void setProductSecondaryUPCList(List<ProductSecondaryUPC> productSecondaryUPCList) {
        this.productSecondaryUPCList = productSecondaryUPCList;
        // A full redraw is used because the new list may differ from the old one in any row.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private MaterialTextView secondaryUPCValue;
        private ImageView removeUpc;
        private MaterialButton setPrimaryBtn;
        public MyViewHolder(View itemView) {
            super(itemView);

            secondaryUPCValue = itemView.findViewById(R.id.secondaryUPCValue);
            // The resource id deleteIcon is the entry name that UPCMaintFragment.onClick checks to
            // choose removal over swapping.
            removeUpc = itemView.findViewById(R.id.deleteIcon);
            setPrimaryBtn = itemView.findViewById(R.id.setPrimBtn);

            removeUpc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a row that is being removed or that has not been laid out have no
                    // position and are dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onClick(v,getAdapterPosition(),null);
                }
            });

            setPrimaryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onClick(v,getAdapterPosition(),null);
                }
            });
        }
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

}
