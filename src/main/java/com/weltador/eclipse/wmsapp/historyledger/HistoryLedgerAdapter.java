/*
 * Shows history ledger entries in a RecyclerView, in which a null entry in the list stands for a
 * loading row rather than a ledger record. setHistoricalData stores the list by reference and
 * redraws everything. getItemViewType picks the row kind per position, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the text fields of ledger rows. The same list
 * object is returned by getCycleArrayList, so callers that change it must notify the adapter
 * themselves.
 */
package com.weltador.eclipse.wmsapp.historyledger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.HistoricalData;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * RecyclerView Adapter for history ledger entries
 */
public class HistoryLedgerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType: 0 for a ledger row, 1 for a loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * May be null until data is set, which getItemCount treats as an empty list.
     */
    private ArrayList<HistoricalData> historicalData;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout and holder.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_ledger_row, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder mViewHolder = (MyViewHolder) holder;
            // Only non-null entries reach this branch, since a null entry is given the loading
            // view type and holder.
            HistoricalData data = historicalData.get(position);
            mViewHolder.ref_id.setText(data.getReference());
            // The post date gets a "Z" suffix, which in ISO 8601 text marks a time as UTC, before
            // it is formatted.
            mViewHolder.date.setText(Tools.convertToDateFormat(data.getPostDate() + "Z"));
            mViewHolder.order_type.setText(data.getType());


            // A quantity whose decimal part is all zeros is shown as a whole number: "12.00"
            // becomes "12", while "12.50" is shown unchanged.
            if (data.getOnHand().toString().split("\\.")[1].matches("0+")) {
                mViewHolder.onHand.setText(data.getOnHand().toString().split("\\.")[0]);
            } else {
                mViewHolder.onHand.setText(data.getOnHand().toString());
            }
            mViewHolder.cust_name.setText(data.getCustomerVendor());
            mViewHolder.cust_po.setText(data.getCustomerPO());
            mViewHolder.inOut.setText(data.getInOut());
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return historicalData == null ? 0 : historicalData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The list is non-null here because RecyclerView asks only for positions below
        // getItemCount.
        return historicalData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Returns the same list the adapter renders, not a copy, so edits made through it appear only
     * after a notify call.
     */
    public ArrayList<HistoricalData> getCycleArrayList() {
        return historicalData;
    }

    public void setHistoricalData(ArrayList<HistoricalData> historicalData) {
        this.historicalData = historicalData;
        // Every row is rebound, because no finer change information is passed.
        notifyDataSetChanged();
    }

    //History ledger ViewHolder for a single row
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound once per inflated history_ledger_row and reused when RecyclerView recycles the
         * holder.
         */
        private final MaterialTextView ref_id, date, inOut, onHand, cust_name, cust_po, order_type;

        public MyViewHolder(final View view) {
            super(view);
            ref_id = (MaterialTextView) view.findViewById(R.id.ref_id);
            date = (MaterialTextView) view.findViewById(R.id.date);
            inOut = (MaterialTextView) view.findViewById(R.id.in_out_label);
            onHand = (MaterialTextView) view.findViewById(R.id.on_hand_value);
            cust_name = (MaterialTextView) view.findViewById(R.id.cus_value);
            cust_po = (MaterialTextView) view.findViewById(R.id.po_value);
            order_type = view.findViewById(R.id.type);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            // Keeps the spinner from the item_loading layout.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }


    }
}
