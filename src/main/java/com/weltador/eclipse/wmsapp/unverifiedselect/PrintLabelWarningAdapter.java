/*
 * Shows print items as rows holding a description, the total print quantity and a checkbox, and
 * keeps each item's selected flag in step with taps. The list is held by reference.
 * setPrintItemLists swaps it without notifying, and getPrintItemLists returns the same objects,
 * which carry the selections the dialog reads back. A tap on either the checkbox or the whole row
 * toggles the flag of the item at the holder's adapter position.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.PrintItemList;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class PrintLabelWarningAdapter extends RecyclerView.Adapter<PrintLabelWarningAdapter.MyViewHolder> {
    /**
     * Starts empty, so the count is 0 until a list is set; if null is passed to setPrintItemLists,
     * getItemCount throws.
     */
    private ArrayList<PrintItemList> printItemLists = new ArrayList<>();

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.prod_desc_with_print_qty_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The check state is set from the model on every bind, so a recycled row never keeps the
        // check of the item it showed before.
        PrintItemList printItemList = printItemLists.get(position);
        holder.prodDesc.setText(printItemList.getProdDesc());
        // The total print quantity is an object and is turned into text with toString.
        holder.prodQty.setText(printItemList.getTotalPrintQuantity().toString());
        holder.checkBox.setChecked(printItemList.isSelected());
    }

    @Override
    public int getItemCount() {
        return printItemLists.size();
    }

    /**
     * An inner class, so the click listeners can reach the adapter's list.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView prodDesc, prodQty;
        MaterialCheckBox checkBox;
        RelativeLayout relativeLayout;
        LinearLayout rowLL;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prodDesc = itemView.findViewById(R.id.productDescriptionULPTV);
            prodQty = itemView.findViewById(R.id.quantityUoMULPTV);
            checkBox = itemView.findViewById(R.id.isSelectedForPrint);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            rowLL = itemView.findViewById(R.id.rowLL);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The checkbox has already toggled itself on screen, so only the model flag is
                    // flipped to match.
                    printItemLists.get(getAdapterPosition()).setSelected(!printItemLists.get(getAdapterPosition()).isSelected());
                }
            });

            rowLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A row tap flips the visible checkbox by reaching the first child of
                    // relativeLayout's first child, but only when that child is a LinearLayout.
                    // With any other layout only the model flag changes.
                    View rb = relativeLayout.getChildAt(0);
                    if (rb instanceof LinearLayout) {
                        MaterialCheckBox checkBox = (MaterialCheckBox) ((LinearLayout) rb).getChildAt(0);
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                    printItemLists.get(getAdapterPosition()).setSelected(!printItemLists.get(getAdapterPosition()).isSelected());
                }
            });
        }
    }

    public ArrayList<PrintItemList> getPrintItemLists() {
        // The live list is returned, so the caller sees the flags the clicks changed.
        return printItemLists;
    }

    public void setPrintItemLists(ArrayList<PrintItemList> printItemLists) {
        // Nothing is notified here; buildRecyclerView in the dialog calls notifyDataSetChanged
        // after setting the list.
        this.printItemLists = printItemLists;
    }
}
