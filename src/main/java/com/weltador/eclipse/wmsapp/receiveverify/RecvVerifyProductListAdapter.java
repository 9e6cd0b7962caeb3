/*
 * Shows receive-verify label items in a RecyclerView, switching each row between a print mode
 * (quantity field and checkbox) and a normal mode (UPC maintenance button), and filters rows by
 * description text. The adapter keeps two lists: productList, which the rows render and which the
 * filter clears and refills in place, and productListFull, a snapshot copied once in the
 * constructor that every filter pass searches. Taps on a row's info area, checkbox or button all
 * go to the single clickListener, which has to be set before the first tap. Typed print quantities
 * are written straight back into the models in productList.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.RecvVerifyPrintLabelModel;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class RecvVerifyProductListAdapter extends RecyclerView.Adapter<RecvVerifyProductListAdapter.MyViewHolder>
        implements Filterable {
    /**
     * Copied once at construction; setProductList does not refresh it, so filtering always
     * searches the items first given.
     */
    private final ArrayList<RecvVerifyPrintLabelModel> productListFull;
    private ArrayList<RecvVerifyPrintLabelModel> productList;
    private RecyclerViewClickListener clickListener;
    /**
     * Starts false, so rows begin in normal mode until setShowPrintView is called.
     */
    private boolean showPrintView;

    /**
     * The caller's list becomes productList itself, not a copy, so later filtering clears and
     * refills that same list object.
     */
    RecvVerifyProductListAdapter(ArrayList<RecvVerifyPrintLabelModel> productList) {
        this.productList = productList;
        productListFull = new ArrayList<>(productList);
    }

    ArrayList<RecvVerifyPrintLabelModel> getProductListFull() {
        return productListFull;
    }

    ArrayList<RecvVerifyPrintLabelModel> getProductList() {
        return productList;
    }

    /**
     * Replaces only the displayed list and redraws every row; productListFull keeps the snapshot
     * taken in the constructor.
     */
    void setProductList(ArrayList<RecvVerifyPrintLabelModel> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecvVerifyProductListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.receive_verify_product_row, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecvVerifyProductListAdapter.MyViewHolder holder, int position) {
        RecvVerifyPrintLabelModel recvVerifyPrintLabelModel = productList.get(position);
        // Every visibility is set in both branches because holders are recycled: a row first bound
        // in print mode must be reset when it is rebound in normal mode.
        if (showPrintView) {
            holder.printQty.setVisibility(View.VISIBLE);
            // The quantity text is refreshed only in print mode; setting it also fires the
            // TextWatcher attached in MyViewHolder.
            holder.enterPrintQty.setText(String.valueOf(recvVerifyPrintLabelModel.getPrintQty()));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.upcMaintBtn.setVisibility(View.GONE);
        } else {
            holder.printQty.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.upcMaintBtn.setVisibility(View.VISIBLE);
        }


        holder.prodDesc.setText(recvVerifyPrintLabelModel.getProdDescription());
        // The checkbox mirrors isSelected on every bind; clicking it does not change the model
        // here, it only notifies clickListener.
        holder.checkBox.setChecked(recvVerifyPrintLabelModel.isSelected());
        // For example, quantity 12 and UOM "CS" display as "12 CS".
        holder.quantityWithUOM.setText(recvVerifyPrintLabelModel.getProductQty() + " " + recvVerifyPrintLabelModel.getProductUOM());
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public void setClickListener(RecyclerViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Filter getFilter() {
        return prodListFilter;
    }

    /**
     * Redraws all rows so each picks up the new mode in onBindViewHolder.
     */
    public void setShowPrintView(boolean isChecked) {
        this.showPrintView = isChecked;
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView prodDesc, quantityWithUOM;
        LinearLayout prodInfoLL;
        MaterialCheckBox checkBox;
        MaterialButton upcMaintBtn;
        TextInputLayout printQty;
        TextInputEditText enterPrintQty;

        public MyViewHolder(final View view) {
            super(view);
            prodDesc = view.findViewById(R.id.productDescription);
            quantityWithUOM = view.findViewById(R.id.QtyUoMTV);
            prodInfoLL = view.findViewById(R.id.prodInfoLL);
            checkBox = view.findViewById(R.id.printLabelCheckBox);
            upcMaintBtn = view.findViewById(R.id.upcMaintBtn);
            printQty = view.findViewById(R.id.qtyTextInputLayout);
            enterPrintQty = view.findViewById(R.id.QtyValue);

            // All three listeners pass -1 and the row's model, so the receiver tells them apart by
            // the view argument; the NO_POSITION check skips taps on a row that is being removed
            // or is not yet laid out.
            prodInfoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    clickListener.onClick(v, -1, productList.get(getAdapterPosition()));
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    clickListener.onClick(v, -1, productList.get(getAdapterPosition()));
                }
            });

            upcMaintBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    clickListener.onClick(v, -1, productList.get(getAdapterPosition()));
                }
            });

            enterPrintQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text leaves the stored quantity unchanged, so clearing the field keeps
                    // the last number; non-empty text is parsed as an int, e.g. "5" sets printQty
                    // to 5.
                    String qtyStr = editable.toString();
                    if (!qtyStr.isEmpty()) {
                        productList.get(getAdapterPosition()).setPrintQty(Integer.parseInt(qtyStr));
                    }
                }
            });
        }
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it, so only
     * publishResults touches productList.
     */
    private final Filter prodListFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<RecvVerifyPrintLabelModel> filteredList = new ArrayList<>();
            // Null or empty text restores every item from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(productListFull);
            } else {
                // Lower-cased, then trimmed: " Box " becomes "box" and matches "Shoe BOX"; a
                // constraint of only spaces becomes empty, and because every description contains
                // the empty string, all items match.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (RecvVerifyPrintLabelModel item : productListFull) {
                    if (item.getProdDescription().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clears and refills productList in place rather than swapping the reference, so the
            // list the adapter was built with changes too.
            productList.clear();
            productList.addAll((ArrayList) results.values);
            notifyDataSetChanged();
        }
    };
}
