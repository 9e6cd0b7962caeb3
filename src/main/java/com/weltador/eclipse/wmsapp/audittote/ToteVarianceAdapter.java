/*
 * Shows each product of an audited tote as a list row with its id, description, expected and
 * actual quantity and a check box, and keeps each row's check state in the Product objects of the
 * list it was given. Whoever holds that list therefore sees the user's choices. Taps on the check
 * box, or on the row's description or quantity areas, flip that flag and rebind the list. A tap on
 * the back-order button passes the row's Product to the listener set through setListener.
 * setProducts supplies the data and redraws; until it is called the list is empty.
 */
package com.weltador.eclipse.wmsapp.audittote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.Product;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class ToteVarianceAdapter extends RecyclerView.Adapter<ToteVarianceAdapter.MyViewHolder> {

    /**
     * Held by reference, so check flags and the zero defaults written during binding land in the
     * caller's Product objects.
     */
    private ArrayList<Product> products;
    /**
     * Receives back-order taps; it has to be set before the first such tap, since the click
     * handler calls it directly.
     */
    private RecyclerViewClickListener listener;

    public ToteVarianceAdapter() {
        initialize();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_variance_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            Product current = products.get(position);
            holder.prodId.setText(current.getProductId());
            holder.prodDesc.setText(current.getProductDesc());
            // Missing quantities are set to 0 in the Product itself, not only on screen, so later
            // reads of a row that has been bound see 0 instead of null.
            if (current.getActualQty() == null) {
                current.setActualQty(0);
            }
            if (current.getExpectedQty() == null) {
                current.setExpectedQty(0);
            }
            // Quantity and unit are joined with no space: expected 3 with unit EA shows 3EA.
            holder.expQty.setText(current.getExpectedQty() + current.getProductUoM());
            holder.actualQty.setText(current.getActualQty() + current.getProductUoM());
            holder.checkBox.setChecked(current.isChecked());
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before setProducts is first called, yields no rows.
        return (products == null ? 0 : products.size());
    }

    /**
     * Inner rather than static, so its click handlers can reach the adapter's products, listener
     * and notifyDataSetChanged.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        MaterialTextView prodId, prodDesc, actualQty, expQty;
        MaterialButton backOrderBtn;
        MaterialCheckBox checkBox;
        LinearLayout checkBoxLayout, qtyInfoLL, prodDescLL;

        public MyViewHolder(View itemView) {
            super(itemView);
            prodId = itemView.findViewById(R.id.prdId);
            prodDesc = itemView.findViewById(R.id.prodDesc);
            actualQty = itemView.findViewById(R.id.actQty);
            expQty = itemView.findViewById(R.id.expQty);
            backOrderBtn = itemView.findViewById(R.id.backOrderBtn);
            checkBoxLayout = itemView.findViewById(R.id.checkboxLL);
            checkBox = itemView.findViewById(R.id.checkbox);
            prodDescLL = itemView.findViewById(R.id.prodDescLL);
            qtyInfoLL = itemView.findViewById(R.id.qtyInfoLL);
            backOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or is not laid out yet; using it
                    // would index the list with -1.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The view argument is null; the receiver works from the position and the
                    // Product.
                    listener.onClick(null, getAbsoluteAdapterPosition(), products.get(getAbsoluteAdapterPosition()));
                }
            });
            checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A tap on this area does not touch the box, so the box is toggled by hand and
                    // its new state is then copied to the model.
                    checkBox.setChecked(!checkBox.isChecked());
                    products.get(getAbsoluteAdapterPosition()).setChecked(checkBox.isChecked());
                    // Rebinding redraws every row from the model, so recycled rows show the stored
                    // flags.
                    notifyDataSetChanged();
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A click on the box has already toggled it, so only its current state is
                    // copied.
                    products.get(getAbsoluteAdapterPosition()).setChecked(checkBox.isChecked());
                    notifyDataSetChanged();
                }
            });
            qtyInfoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    checkBox.setChecked(!checkBox.isChecked());
                    products.get(getAbsoluteAdapterPosition()).setChecked(checkBox.isChecked());
                    notifyDataSetChanged();
                }
            });
            prodDescLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    checkBox.setChecked(!checkBox.isChecked());
                    products.get(getAbsoluteAdapterPosition()).setChecked(checkBox.isChecked());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Empty; it is called from the constructor.
     */
    private void initialize() {
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    /**
     * Replaces the list and redraws; passing null clears all rows.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }
}
