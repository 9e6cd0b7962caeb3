/*
 * Shows a bottom sheet where the user enters quantities in each unit of measure of a product and
 * gets the total in the lowest unit. The order quantity, order unit, unit rows and a flag come in
 * through the fragment arguments and are read in onCreateDialog. onViewCreated then finds the
 * views, hands the rows to UOMCalculatorRecyclerAdapter and wires the buttons. Calculate reads
 * each row's entry, sums quantity times pick quantity into the adapter and enables Done, which is
 * disabled until then. Done sends the adapter's new quantity, the order quantity in the lowest
 * unit and this dialog to the listener given through setListener.
 */
package com.weltador.eclipse.wmsapp.uominquiry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UOMCalculatorDialog extends BottomSheetDialogFragment {

    private OnReceive listener;
    private MaterialButton calculateBtn;
    private ImageView closeDialog;
    private RecyclerView prodUomQtyRecyclerView;
    private  UOMCalculatorRecyclerAdapter adapter;
    private ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
    /**
     * The order quantity in orderUom, taken from the quantity argument; it is 0 when no arguments
     * are set.
     */
    private int orderQuantity;
    /**
     * Set by Calculate from the row that matches orderUom; it stays 0 if no row matches.
     */
    private int orderQuantityInLowestUom;
    private String orderUom;
    private boolean getOrderUomQty;
    private MaterialButton doneBtn;


    public UOMCalculatorDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults: zero quantities, a null unit and list,
        // and false for the flag.
        if (getArguments() != null) {
            orderQuantity = getArguments().getInt("quantity");
            orderUom = getArguments().getString("uom");
            orderQuantityInLowestUom = 0;
            uomCalculatorModelArrayList = getArguments().getParcelableArrayList("uomQuantityModelData");
            getOrderUomQty = getArguments().getBoolean("getOrderUomQty");
        }
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // expand the bottom sheet fully once it is shown
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the container the Material bottom sheet dialog places its
                // content in. It can be found only once the dialog is shown, which is why this
                // lookup runs in the show listener.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.uom_calculate_on_input_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found before the adapter and click listeners use them. Done starts
        // disabled so it cannot send a result before Calculate has run.
        createViewComponents(view);
        displayProductUomQty();
        addClickListeners();
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        disableDoneBtn();
    }

    // to display product UOM, quantity in each UOM and to get quantity entered in each UOM from user
    private void displayProductUomQty() {

        try {
            adapter = new UOMCalculatorRecyclerAdapter(uomCalculatorModelArrayList, getOrderUomQty);
            // The order quantity goes to the adapter as its lowest-unit order quantity, and the
            // order unit is passed along with it.
            adapter.setLowestUomOrderQty(orderQuantity);
            adapter.setOrderUom(orderUom);
            adapter.notifyDataSetChanged();
            prodUomQtyRecyclerView.setAdapter(adapter);
            // The fragment's context is given to the adapter as its listener.
            adapter.setListener(getContext());
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void createViewComponents(View view) {
        try {
            closeDialog = view.findViewById(R.id.UOMCalcInfoWindowCloseButton);
            prodUomQtyRecyclerView  = view.findViewById(R.id.uomCalculatorListRecyclerView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(prodUomQtyRecyclerView.getContext());
            prodUomQtyRecyclerView.setLayoutManager(layoutManager);
            prodUomQtyRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            calculateBtn = view.findViewById(R.id.calculateBtn);
            doneBtn = view.findViewById(R.id.doneBtn);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Widens the dialog window to the full screen width, with its height fitted to the
            // content.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    // listener to calculate button
    // to calculate and show total possible order quantity by entered quantity in each UOM
    private void addClickListeners() {
        calculateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int totalOrderedQty = 0;
                    // Reads the typed value from each row's visible view. A row scrolled off
                    // screen has no view, so the pick quantity already stored in its model is used.
                    for (int index=0; index<uomCalculatorModelArrayList.size(); index++) {
                        View rowView = Objects.requireNonNull(prodUomQtyRecyclerView.getLayoutManager()).findViewByPosition(index);
                        if (rowView != null) {
                            TextInputEditText pickQty = rowView.findViewById(R.id.pickQtyUomTV);
                            if (!Objects.requireNonNull(pickQty.getText()).toString().trim().isEmpty()) {
                                // A non-numeric entry makes parseInt throw. The catch reports it,
                                // and the total and the Done button stay unchanged.
                                uomCalculatorModelArrayList.get(index).setPickQuantity(Integer.parseInt(pickQty.getText().toString().trim()));
                            } else {
                                uomCalculatorModelArrayList.get(index).setPickQuantity(0);
                            }
                        }
                        // Worked example: an EA row with quantity 1 and pick 3 and a CS row with
                        // quantity 12 and pick 2 give 1*3 + 12*2 = 27 in the lowest unit.
                        totalOrderedQty += (uomCalculatorModelArrayList.get(index).getQuantity() * uomCalculatorModelArrayList.get(index).getPickQuantity());
                        // The row that matches the order unit converts the order quantity, e.g. an
                        // order of 2 CS at 12 per case gives 24.
                        if (uomCalculatorModelArrayList.get(index).getUom().equalsIgnoreCase(orderUom)) {
                            orderQuantityInLowestUom = orderQuantity * uomCalculatorModelArrayList.get(index).getQuantity();
                        }
                    }
                    // The adapter gets the total as a double, and notifyDataSetChanged redraws the
                    // rows so the total shows.
                    adapter.setTotalOrderedQty((double) totalOrderedQty);
                    adapter.notifyDataSetChanged();

                    enableDoneBtn();
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("newQty", adapter.getNewQtyForOrderUom());
                    map.put("orderQuantityInLowestUom", orderQuantityInLowestUom);
                    // The dialog itself is included so the receiver has a handle on it, for
                    // example to dismiss it.
                    map.put("dialog", UOMCalculatorDialog.this);
                    // setListener must have been called before Done is tapped.
                    listener.onReceive(map);
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
                }
        });
    }

    public void setListener(OnReceive listener) {
        this.listener = listener;
    }

    public void enableDoneBtn() {
        doneBtn.setEnabled(true);
        Drawable doneBtnBackground = doneBtn.getBackground();
        // Full alpha marks the enabled state; disableDoneBtn dims the same background to 120 out
        // of 255.
        doneBtnBackground.setAlpha(255);
    }

    public void disableDoneBtn() {
        doneBtn.setEnabled(false);
        Drawable doneBtnBackground = doneBtn.getBackground();
        doneBtnBackground.setAlpha(120);
    }

}
