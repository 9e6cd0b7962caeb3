/*
 * Lists the products packed in one carton. Each row shows the product description and the packed
 * quantity followed by its unit of measure, all read by position from the list given to the
 * constructor.
 */
package com.weltador.eclipse.wmsapp.loadcarton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.CartonPackItem;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;

import java.util.ArrayList;

public class CartonInfoAdapter extends RecyclerView.Adapter<CartonInfoAdapter.CartonInfoViewHolder> {
    /**
     * Kept at 0. Binding here never reads it, so it has no effect on how rows look.
     */
    public int selectedItem = 0;
    private CartonInfoDialogFragment cartonInfoDialogFragment;
    private ArrayList<CartonPackItem> productDetails;
    private RecyclerViewClickListener listener;
    private RecyclerViewClickListener row_listener;

    public CartonInfoAdapter(ArrayList<CartonPackItem> productDetails, CartonInfoDialogFragment cartonInfoDialogFragment) {
        // Kept by reference, so changes to the caller's list show after a notify call.
        this.productDetails = productDetails;
        this.cartonInfoDialogFragment = cartonInfoDialogFragment;
    }

    @NonNull
    @Override
    public CartonInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prod_info_row, parent, false);
        return new CartonInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartonInfoViewHolder holder, final int position) {
        holder.productName.setText(productDetails.get(position).getProductDescription());
        // Quantity and unit are joined with no separator, so a quantity of 12 with unit EA shows
        // as "12EA".
        holder.onHandqty.setText(productDetails.get(position).getPackedQuantity() + productDetails.get(position).getUm());

    }

    @Override
    public int getItemCount() {
        // One row per packed item in the list.
        return productDetails.size();
    }

    /**
     * Holds a row's two text views, found once when the row view is created, so binding only sets
     * text.
     */
    class CartonInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView productName;
        private TextView onHandqty;

        public CartonInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.prodNameTCLRTV);
            onHandqty = itemView.findViewById(R.id.QtyTCLRTV);
        }
    }
}
