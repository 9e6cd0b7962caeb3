/*
 * Shows a checklist of print items, each row with a product description, a print quantity and a
 * check box, for the print warning dialog. The adapter keeps the list it is given, not a copy, and
 * row taps flip each item's selected flag in that list, so the dialog reads the choices straight
 * from getPrintItemLists.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class PrintLabelWarningAdapter extends RecyclerView.Adapter<PrintLabelWarningAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setPrintItemLists is called.
     */
    private ArrayList<PrintOrderList> printItemLists = new ArrayList<>();

    public PrintLabelWarningAdapter() {
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prod_desc_with_print_qty_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PrintOrderList printOrderList = printItemLists.get(position);
        holder.prodDesc.setText(printOrderList.getProdDesc());
        // getPrintQuantity returns an object whose text is shown, so it must not be null.
        holder.prodQty.setText(printOrderList.getPrintQuantity().toString());
        // Set from the model on every bind, so a recycled row does not keep the previous item's
        // tick.
        holder.checkBox.setChecked(printOrderList.isSelected());
    }

    @Override
    public int getItemCount() {
        return printItemLists.size();
    }

    public ArrayList<PrintOrderList> getPrintItemLists() {
        return printItemLists;
    }

    public void setPrintItemLists(ArrayList<PrintOrderList> printItemLists) {
        this.printItemLists = printItemLists;
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView prodDesc;
        MaterialTextView prodQty;
        MaterialCheckBox checkBox;
        RelativeLayout relativeLayout;
        LinearLayout rowLL;

        /**
         * Listeners are attached once per holder and read the position at click time, because one
         * holder is rebound to many items.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            prodDesc = itemView.findViewById(R.id.productDescriptionULPTV);
            prodQty = itemView.findViewById(R.id.quantityUoMULPTV);
            checkBox = itemView.findViewById(R.id.isSelectedForPrint);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            rowLL = itemView.findViewById(R.id.rowLL);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION occurs while the item is being removed or the data is changing;
                    // used as an index it would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The check box has already toggled itself, so only the model is flipped.
                    printItemLists.get(getAdapterPosition()).setSelected(!printItemLists.get(getAdapterPosition()).isSelected());
                }
            });

            rowLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Takes the box as the first child of the first child of relativeLayout, so
                    // this depends on the row layout keeping that order; if that child is not a
                    // LinearLayout, only the model flips.
                    View v = relativeLayout.getChildAt(0);
                    if (v instanceof LinearLayout) {
                        LinearLayout ll = (LinearLayout) v;
                        MaterialCheckBox cb = (MaterialCheckBox) ll.getChildAt(0);
                        cb.setChecked(!cb.isChecked());
                    }
                    printItemLists.get(getAdapterPosition()).setSelected(!printItemLists.get(getAdapterPosition()).isSelected());
                }
            });
        }
    }
}
