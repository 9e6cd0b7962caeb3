/*
 * Shows a product's quantity in each unit of measure as an expanded bottom sheet. The order
 * quantity, the order unit and the list of unit rows arrive as fragment arguments when the dialog
 * is created. Once the view is inflated, the list view is set up first and then filled by an
 * adapter configured with those values. A failure while building the list, the views or the window
 * size is reported through the application's exception parser instead of being thrown.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class UOMInquiryDialog extends BottomSheetDialogFragment {

    /**
     * Null when no arguments were given, in which case the adapter receives null.
     */
    private ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
    private RecyclerView prodUomQtyRecyclerView;
    private ImageView closeDialog;

    /**
     * Passed to the adapter as its lowest-unit order quantity; it stays 0 when no arguments were
     * given.
     */
    private int orderQuantity;
    private String orderUom;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The keys quantity, uom and uomQuantityModelData must match what the caller put into
            // the arguments bundle.
            orderQuantity = getArguments().getInt("quantity");
            orderUom = getArguments().getString("uom");
            uomCalculatorModelArrayList = getArguments().getParcelableArrayList("uomQuantityModelData");
        }
        BottomSheetDialog d = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Opens fully expanded rather than at the peek height.
        d.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return d;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uom_calculator_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the recycler view must be found and given a layout manager before the
        // adapter is attached to it.
        createViewComponents(view);
        displayProductUomQty();
    }

    private void displayProductUomQty() {
        try {
            UOMInquiryRecyclerAdapter uomCalculatorRecyclerAdapter = new UOMInquiryRecyclerAdapter(uomCalculatorModelArrayList);
            // The adapter gets the order quantity and unit before updatePickQuantity runs, so that
            // step works with both values.
            uomCalculatorRecyclerAdapter.setLowestUomOrderQty(orderQuantity);
            uomCalculatorRecyclerAdapter.setOrderUom(orderUom);
            uomCalculatorRecyclerAdapter.updatePickQuantity();
            uomCalculatorRecyclerAdapter.notifyDataSetChanged();
            uomCalculatorRecyclerAdapter.setListener(getContext());
            prodUomQtyRecyclerView.setAdapter(uomCalculatorRecyclerAdapter);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    private void createViewComponents(View view) {
        try {
            prodUomQtyRecyclerView = view.findViewById(R.id.uomCalculatorListRecyclerView);
            closeDialog = view.findViewById(R.id.close);
            closeDialog.setOnClickListener(view1 -> dismiss());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(prodUomQtyRecyclerView.getContext());
            prodUomQtyRecyclerView.setLayoutManager(linearLayoutManager);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Runs on each resume so the sheet spans the full width and is only as tall as its
            // content.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }
}
