/*
 * Shows carton pack items as selectable rows, each with its tote, product description and to-pack
 * quantity, and a radio button that marks one selected position. The owning dialog passes in the
 * list and a click listener through setters before it attaches the adapter. Tapping a row's card
 * or its radio button stores that position in selectedItem, reports the item to the listener and
 * redraws every row, so only one radio stays checked. The dialog reads the public selectedItem
 * field directly to find the row to print.
 */
package com.weltador.eclipse.wmsapp.cartonpackopenitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.CartonPackItem;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class CartonPackOpenItemAdapter extends RecyclerView.Adapter<CartonPackOpenItemAdapter.MyViewHolder> {
    private ArrayList<CartonPackItem> openItemList;
    /**
     * Starts at 0, so the first row shows as checked until the user taps another; the dialog
     * resets it to 0 whenever it swaps lists.
     */
    public int selectedItem = 0;
    private RecyclerViewClickListener listener;
    CartonPackOpenItemDialog cartonPackOpenItemDialog;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carton_pack_open_items_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The radio state is set again on every bind because recycled holders would otherwise keep
        // the checked state of the row they last showed.
        holder.radioButton.setChecked(position == selectedItem);
        holder.tote.setText(openItemList.get(position).getTote());
        holder.productDesc.setText(openItemList.get(position).getProductDescription());
        // Shows the to-pack quantity followed by the unit of measure.
        holder.onHandQuantity.setText(openItemList.get(position).getToPackQuantity() + openItemList.get(position).getUm());
    }

    @Override
    public int getItemCount() {
        return openItemList.size();
    }

    public void setContext(CartonPackOpenItemDialog cartonPackOpenItemDialog) {
        this.cartonPackOpenItemDialog = cartonPackOpenItemDialog;
    }

    /**
     * Stores the caller's list reference. It must be set before the adapter is attached, because
     * getItemCount calls size() on it.
     */
    public void setOpenItemList(ArrayList<CartonPackItem> openItemList) {
        this.openItemList = openItemList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView tote, onHandQuantity;
        ExpandableTextView productDesc;
        RadioButton radioButton;
        MaterialCardView materialCardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tote = itemView.findViewById(R.id.tote_val);
            productDesc = itemView.findViewById(R.id.product_desc_val);
            onHandQuantity = itemView.findViewById(R.id.ohq_val);
            materialCardView = itemView.findViewById(R.id.openItemsCard);
            radioButton = itemView.findViewById(R.id.printRadioBox);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the holder is being removed or laid out,
                    // so the click is ignored instead of indexing the list with -1.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selectedItem = getAbsoluteAdapterPosition();
                    // The listener must already be set, since it is called without a null check.
                    listener.onClick(v, getAbsoluteAdapterPosition(), openItemList.get(getAbsoluteAdapterPosition()));
                    // A full rebind is needed so the row that was checked before gets its radio
                    // cleared.
                    notifyDataSetChanged();
                }
            };

            materialCardView.setOnClickListener(clickListener);
            radioButton.setOnClickListener(clickListener);

        }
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
