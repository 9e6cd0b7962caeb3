/*
 * Lists the products of an unverified receive in a RecyclerView with two modes switched by
 * showPrintView. Normal mode shows the quantity with back-order and UPC buttons. Print mode shows
 * a checkbox and an editable label quantity instead. Row clicks, checkbox clicks and quantity
 * edits write straight into the UnverifiedSelectProduct objects held in products, and button
 * clicks go to listener. The filter rebuilds products from the productsFull snapshot that
 * setProducts makes, and errorInfo adds a warning chip to rows whose warehouse ID has an entry.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectProduct;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PrintLabelUnverifiedSelectAdapter extends RecyclerView.Adapter<PrintLabelUnverifiedSelectAdapter.MyViewHolder> implements Filterable {

    /**
     * Receives back-order and UPC button clicks with position -1 and the row's product. The
     * clicked view is the only thing that tells the two buttons apart.
     */
    private RecyclerViewClickListener listener;

    public ArrayList<UnverifiedSelectProduct> getProducts() {
        return products;
    }

    /**
     * The list actually displayed. Filtering clears and refills it in place, so it stays the same
     * object that was passed to setProducts.
     */
    private ArrayList<UnverifiedSelectProduct> products;
    /**
     * Unfiltered snapshot that every filter pass starts from.
     */
    private ArrayList<UnverifiedSelectProduct> productsFull;
    /**
     * Maps a product's warehouse ID to the warning text for that row. When it is null, no chips
     * are shown.
     */
    private HashMap<String, String> errorInfo;

    public boolean isShowPrintView() {
        return showPrintView;
    }

    /**
     * Rebinds every row, because the mode changes which views are visible in all of them.
     */
    public void setShowPrintView(boolean showPrintView) {
        this.showPrintView = showPrintView;
        notifyDataSetChanged();
    }

    private boolean showPrintView = false;
    /**
     * Both arguments are unused, and products stays null until setProducts is called, while
     * getItemCount reads it.
     */
    public PrintLabelUnverifiedSelectAdapter(String prNumber, String orderNumber) {
    }

    public ArrayList<UnverifiedSelectProduct> getProductsFull() {
        return productsFull;
    }

    /**
     * Replaces only the filter source and leaves the displayed list alone, so the next filter pass
     * decides what appears.
     */
    public void setProductsFull(ArrayList<UnverifiedSelectProduct> productsFull) {
        this.productsFull = productsFull;
    }

    /**
     * Keeps the caller's list as the displayed one but copies it for productsFull. Filtering later
     * changes the caller's list while the copy keeps the full set.
     */
    public void setProducts(ArrayList<UnverifiedSelectProduct> products) {
        this.products = products;
        productsFull = new ArrayList<>(products);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.unverified_label_print_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        UnverifiedSelectProduct currentProduct = products.get(position);
        try {
            // Print mode swaps the plain quantity text and the button row for the checkbox and the
            // editable label-quantity field.
            if(showPrintView){
                holder.printLayout.setVisibility(View.VISIBLE);
                holder.qtyTextInputLayout.setVisibility(View.VISIBLE);
                holder.prodQty.setVisibility(View.GONE);
                // Concatenates quantity and unit with no separator, so 5 and EA display as 5EA.
                holder.printProdQty.setText(currentProduct.getQuantity()+currentProduct.getProductUOM());
                // Setting this text fires the holder's TextWatcher, which parses it back into the
                // product at the holder's adapter position.
                holder.printQty.setText(currentProduct.getLabelQuantity().toString());
                holder.buttonLL.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            else{
                holder.prodQty.setVisibility(View.VISIBLE);
                holder.printLayout.setVisibility(View.GONE);
                holder.qtyTextInputLayout.setVisibility(View.GONE);
                holder.buttonLL.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.prodDescription.setText(currentProduct.getProductDesc());
            holder.prodQty.setText(currentProduct.getQuantity()+currentProduct.getProductUOM());
            // Checking the box from the model's flag on every bind stops a recycled row from
            // showing the previous product's check state.
            holder.checkBox.setChecked(currentProduct.isSelected());
            //setting error info for products
            String productErrorInfo = errorInfo != null ? errorInfo.get(currentProduct.getWarehouseID()) : null;
            // An empty warning string hides the chip the same way a missing entry does.
            if(productErrorInfo != null && !productErrorInfo.isEmpty()){
                holder.errorInfoChip.setVisibility(View.VISIBLE);
                holder.errorInfoChip.setText(errorInfo.get(currentProduct.getWarehouseID()));
            }
            else{
                holder.errorInfoChip.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){
            // Any exception during binding goes to the application's handler instead of
            // propagating, so the row can be left partly bound.
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public Filter getFilter() {
        return productsFilter;
    }

    /**
     * Matches case-insensitively on the product description. For example, "bolt" keeps "Hex Bolt
     * 10mm" and drops "Washer". A null or empty query restores the whole of productsFull.
     */
    private final Filter productsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<UnverifiedSelectProduct> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(productsFull);
            } else {
                String filterPattern = charSequence.toString().toLowerCase();
                for (UnverifiedSelectProduct unverifiedSelectProduct : productsFull) {
                    if (unverifiedSelectProduct.getProductDesc().toLowerCase().contains(filterPattern)) {
                        filteredList.add(unverifiedSelectProduct);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clears and refills the shown list instead of replacing it, then redraws all rows.
            products.clear();
            products.addAll((ArrayList) filterResults.values);
            notifyDataSetChanged();
        }
    };

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private MaterialTextView prodDescription;
        private TextInputLayout qtyTextInputLayout;
        private MaterialTextView prodQty;
        private MaterialCardView printLabelCardView;
        private MaterialCheckBox checkBox;
        private MaterialButton backOrderBtn;
        private MaterialButton upcBtn;
        private TextInputEditText printQty;
        private Chip errorInfoChip;
        private LinearLayout printLayout;
        private LinearLayout buttonLL;
        private MaterialTextView printProdQty;


        /**
         * Listeners are attached once per holder and look up the product by getAdapterPosition
         * when they fire, so a recycled holder acts on whichever row it currently shows.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            try {
                prodDescription = itemView.findViewById(R.id.productDescriptionULPTV);
                qtyTextInputLayout = itemView.findViewById(R.id.qtyTextInputLayout);
                prodQty = itemView.findViewById(R.id.quantityUoMULPTV);
                printLabelCardView = itemView.findViewById(R.id.unverifiedLabelPrintCV);
                checkBox = itemView.findViewById(R.id.isSelectedForPrint);
                backOrderBtn = itemView.findViewById(R.id.backOrderBtn);
                upcBtn = itemView.findViewById(R.id.upcBtn);
                printQty = itemView.findViewById(R.id.QtyValue);
                errorInfoChip = itemView.findViewById(R.id.errorInfoChip);
                printLayout = itemView.findViewById(R.id.printLayout);
                buttonLL = itemView.findViewById(R.id.buttonLL);
                printProdQty = itemView.findViewById(R.id.qty_uom);


                printLabelCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card taps only count in print mode, and each tap flips the model's
                        // selected flag.
                        if(showPrintView && getAdapterPosition() != RecyclerView.NO_POSITION){
                            products.get(getAdapterPosition()).setSelected(!products.get(getAdapterPosition()).isSelected());
                            // toggle the checkbox nested inside the card layout
                            View firstChild = printLabelCardView.getChildAt(0);
                            // Finds the checkbox by layout nesting: the card's first child
                            // RelativeLayout, then that layout's first child LinearLayout, then
                            // that layout's first child. It flips the box visually to match the
                            // model. setChecked does not fire the checkbox's click listener, so
                            // the flag is not flipped twice.
                            if (firstChild instanceof RelativeLayout) {
                                View secondChild = ((RelativeLayout) firstChild).getChildAt(0);
                                if (secondChild instanceof LinearLayout) {
                                    MaterialCheckBox checkBox = (MaterialCheckBox) ((LinearLayout) secondChild).getChildAt(0);
                                    checkBox.setChecked(!checkBox.isChecked());
                                }
                            }
                        }
                    }
                });
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here the widget has already toggled itself, so only the model flag needs
                        // flipping to stay in step.
                        if(showPrintView && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            products.get(getAdapterPosition()).setSelected(!products.get(getAdapterPosition()).isSelected());
                        }
                    }
                });

                printQty.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        String qty = s.toString();
                        // Clearing the field leaves the product's previous label quantity
                        // unchanged.
                        if (!qty.isEmpty()) {
                            products.get(getAdapterPosition()).setLabelQuantity(Integer.parseInt(qty));
                        }
                    }});

                backOrderBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons pass -1 instead of the row position. The product argument
                        // identifies the row.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            listener.onClick(v, -1, products.get(getAdapterPosition()));
                    }
                });
                upcBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            listener.onClick(v, -1, products.get(getAdapterPosition()));
                    }
                });

            } catch (Exception ex) {
                InitApplication.getInstance().parseException(ex);
            }
        }

    }


    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public HashMap<String, String> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Does not notify the adapter, so chips change only when rows are next rebound, for example
     * through setShowPrintView or a filter pass.
     */
    public void setErrorInfo(HashMap<String, String> errorInfo) {
        this.errorInfo = errorInfo;
    }
}
