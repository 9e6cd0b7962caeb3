/*
 * Supplies order suggestions for an auto-complete field by matching the typed text against a full
 * order list. setReceivedOrders must provide that list before filtering starts; the Filter narrows
 * it by a case-insensitive substring match on the order id. publishResults stores the result for
 * selectFirstOrder and loads it into the adapter. A tap on a row's order id, or selectFirstOrder
 * when exactly one suggestion remains, passes the chosen order to the listener.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.RecvVerifyModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class AutoCompleteSearchOrderAdapter extends ArrayAdapter<RecvVerifyModel> {

    private ArrayList<RecvVerifyModel> orderListFull;
    private RecyclerViewClickListener listener;
    /**
     * Latest filter result, kept even when empty so that selectFirstOrder sees a search with no
     * matches.
     */
    private ArrayList<Object> suggestions;

    public AutoCompleteSearchOrderAdapter(@NonNull Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, parent, false);
            }

            final MaterialTextView txtOrderId = convertView.findViewById(R.id.orderIDValue);
            // A new listener is attached on every bind, so a recycled view reports the item at its
            // current position. Position -1 is passed, so the item itself identifies the choice;
            // listener must be set before a tap.
            txtOrderId.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(v, -1, getItem(position));
                }
            });

            RecvVerifyModel orderInfoModel = getItem(position);

            if (orderInfoModel != null)
                txtOrderId.setText(orderInfoModel.getOrderId());
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

        return convertView;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return orderFilter;
    }

    private Filter orderFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs on a filter worker thread and builds a local list; publishResults hands it to
            // the suggestions list that selectFirstOrder reads. orderListFull must be set before filtering starts.
            ArrayList<Object> suggestions = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                suggestions.addAll(orderListFull);
            } else {
                // Lowercased, then trimmed: " PO12 " becomes "po12" and matches order id "PO1234".
                // Text of only spaces becomes empty, which every id contains, so every order
                // matches.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (RecvVerifyModel orderId : orderListFull) {
                    if (orderId.getOrderId().toLowerCase().contains(filterPattern)) {
                        suggestions.add(orderId);
                    }
                }
            }

            results.values = suggestions;
            results.count = suggestions.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            suggestions = (ArrayList<Object>) results.values;
            // With no matches the adapter keeps its previous rows, while suggestions becomes
            // empty.
            if (results.count > 0) {
                clear();
                addAll((ArrayList<RecvVerifyModel>) results.values);
                notifyDataSetChanged();
            }
        }
    };

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    void setReceivedOrders(ArrayList<RecvVerifyModel> receivedOrders) {
        // A copy, so later changes to the caller's list do not change what is searched.
        this.orderListFull = new ArrayList<>(receivedOrders);
    }

    public void selectFirstOrder() {
        // Fires only when exactly one suggestion remains, passing a null view and position -1.
        if (suggestions != null && suggestions.size() == 1) {
            listener.onClick(null, -1, suggestions.get(0));
        }
    }
}
