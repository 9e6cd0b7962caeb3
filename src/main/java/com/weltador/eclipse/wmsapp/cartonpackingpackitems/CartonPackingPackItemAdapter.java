/*
 * Shows packed carton items as selectable rows, each with a radio button, and tracks one selected
 * position. The owning dialog gives it the list, a back reference and a click listener through
 * setters before attaching it. Tapping a row's card or radio button stores that position, passes
 * the row's item to the listener and rebinds every row so only that row shows checked.
 * selectedItem is public, and the dialog reads it when printing.
 */
package com.weltador.eclipse.wmsapp.cartonpackingpackitems;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.CartonPackItem;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class CartonPackingPackItemAdapter extends RecyclerView.Adapter<CartonPackingPackItemAdapter.MyViewHolder> {
    private ArrayList<CartonPackItem> packItemList;
    CartonPackingPackItemDialog cartonPackingPackItemDialog;
    private RecyclerViewClickListener listener;
    /**
     * Position of the checked row. It starts at 0, so the first row shows checked; it changes only
     * on a row tap or through setSelectedItem.
     */
    public int selectedItem = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        MaterialTextView tote, onHandQuantity;
        ExpandableTextView productDesc;
        MaterialCardView materialCardView;
        MaterialRadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);

            tote = itemView.findViewById(R.id.tote_val);
            productDesc = itemView.findViewById(R.id.product_desc_val);
            onHandQuantity = itemView.findViewById(R.id.ohq_val);
            materialCardView = itemView.findViewById(R.id.packItemsCard);
            radioButton = (MaterialRadioButton) itemView.findViewById(R.id.printRadioBox);

            // One listener is shared by the card and the radio button, so tapping either one
            // selects the row in the same way.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder has no position while its row is being removed or laid out again,
                    // and -1 must not be used as a list index.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selectedItem = getAbsoluteAdapterPosition();
                    listener.onClick(v, getAbsoluteAdapterPosition(), packItemList.get(getAbsoluteAdapterPosition()));
                    // Every row is rebound because the row that was checked before must also be
                    // unchecked.
                    notifyDataSetChanged();
                }
            };
            materialCardView.setOnClickListener(onClickListener);
            radioButton.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    @Override
    public CartonPackingPackItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carton_packing_pack_items_row, parent, false); //inflate the view with the row options

        return new MyViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Holders are recycled, so the checked state is set on every bind; a reused view would
        // otherwise keep another row's state.
        holder.radioButton.setChecked(position == selectedItem);
        holder.tote.setText(packItemList.get(position).getTote());
        holder.productDesc.setText(packItemList.get(position).getProductDescription());
        // Quantity and unit are joined with no separator, for example 12 and "EA" give "12EA".
        holder.onHandQuantity.setText(String.valueOf(packItemList.get(position).getPackedQuantity()) + packItemList.get(position).getUm());
    }

    @Override
    public int getItemCount() {
        // A list that was never set throws NullPointerException here, so setOpenItemList must be
        // called before the adapter is attached.
        return packItemList.size();
    }

    public void setContext(CartonPackingPackItemDialog cartonPackingPackItemDialog) {
        this.cartonPackingPackItemDialog = cartonPackingPackItemDialog;
    }

    /**
     * The list reference is stored without copying, and nothing is notified; callers call
     * notifyDataSetChanged themselves.
     */
    public void setOpenItemList(ArrayList<CartonPackItem> packItemList) {
        this.packItemList = packItemList;
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
