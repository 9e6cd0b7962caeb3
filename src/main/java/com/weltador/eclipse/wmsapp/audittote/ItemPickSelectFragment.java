/*
 * Shows the orders from its arguments in a bottom sheet with single selection and reports the
 * chosen order to a listener. The orders are read under the key "orderList" in onCreateDialog,
 * which runs before the view exists, so createComponents can hand them to the adapter. Pressing
 * continue dismisses the sheet and sends the order at the adapter's selected position, inside a
 * map under "orderInfo". setReceiveListener must be called before continue is pressed. Of the view
 * and click callbacks, only showToastMessage acts; the rest are empty.
 */
package com.weltador.eclipse.wmsapp.audittote;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.Orders;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Bottom sheet that lists the orders passed in the arguments and
 * hands the selected order back to the receive listener
 */
public class ItemPickSelectFragment extends BottomSheetDialogFragment implements RecyclerViewClickListener, IView {

    /**
     * Receives the chosen order; the continue handler calls it directly, so it must be set first.
     */
    private OnReceive receiveListener;
    /**
     * Taken from the arguments; it stays null when no arguments were given.
     */
    private ArrayList<Orders> orders;
    private ItemPickingListAdapter adapter;


    public void setReceiveListener(OnReceive receiveListener) {
        this.receiveListener = receiveListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            orders = getArguments().getParcelableArrayList("orderList");

        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Tapping outside leaves the sheet open, so the close and continue buttons are the
            // on-screen ways out.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.bottom_sheet_for_back_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createComponents(view);
    }


    /**
     * The following method will create all the necessary components required
     *
     * @param root is the UI
     */
    private void createComponents(View root) {
        try {
            MaterialButton continueBtn = root.findViewById(R.id.continueBtn);
            RecyclerView splitOrderLocations = root.findViewById(R.id.orderList);
            splitOrderLocations.setLayoutManager(new LinearLayoutManager(splitOrderLocations.getContext()));
            adapter = new ItemPickingListAdapter();
            splitOrderLocations.setAdapter(adapter);
            adapter.setListener(this);
            // Runs after the adapter is attached, so the orders read in onCreateDialog reach it
            // here.
            buildRecyclerView();

            root.findViewById(R.id.close).setOnClickListener(v -> dismiss());
            // Example: with three orders and the second row tapped, getSelectedItem returns 1 and
            // orders.get(1) is sent. Without any tap, the first order (0) is sent. The sheet is
            // dismissed before the listener runs.
            continueBtn.setOnClickListener(v -> {
                dismiss();
                int position = adapter.getSelectedItem();
                HashMap<String, Object> addlData = new HashMap<>();
                addlData.put("orderInfo", orders.get(position));
                receiveListener.onReceive(addlData);
            });

        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }

    /**
     * This method is used to build the recycler view
     * with the orders list
     */
    private void buildRecyclerView() {
        if (adapter != null) {
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToastMessage(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    @Override
    public void onClick(View view, int position, Object item) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window span the parent's width and size its height to the content. This
        // runs in onStart, when the dialog window exists; requireNonNull fails at once if it does
        // not.
        WindowManager.LayoutParams params = Objects.requireNonNull(Objects.requireNonNull(getDialog())
                .getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showDialogWindow(String message, boolean isFinish) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void onActionComplete(Object object, String updateAction) {

    }

    @Override
    public void goToNextActivity(Object apiResult) {

    }

    @Override
    public void goToPreviousActivity() {

    }
}
