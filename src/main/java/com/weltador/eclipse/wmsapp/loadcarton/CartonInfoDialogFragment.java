/*
 * Dialog that shows one carton's number as its title and lists the products packed in it. The
 * carton number and item list arrive as serialized arguments and are read in onCreateDialog. That
 * runs before onViewCreated, which builds a CartonInfoAdapter from them and attaches it with a
 * vertical list layout and divider lines. The close icon dismisses the dialog, and onResume
 * stretches the window to full width.
 */
package com.weltador.eclipse.wmsapp.loadcarton;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.CartonPackItem;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Objects;

public class CartonInfoDialogFragment extends DialogFragment {

    private OnReceive onReceive;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private CartonInfoAdapter cartonInfoAdapter;
    private Context context;
    private MaterialTextView cartonNum;
    private ImageView dismissDialog;
    private LoadCartonActivity loadCartonActivity;
    private String cartonNumber, shipVia;
    private ArrayList<CartonPackItem> productDetails;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Whenever arguments exist, this key must be present: toString on a missing value
            // throws.
            cartonNumber = getArguments().getSerializable("selectedCartonNum").toString();
            // Unchecked cast, so the list must have been stored under this key as a serializable
            // ArrayList of CartonPackItem.
            productDetails = (ArrayList<CartonPackItem>) getArguments().getSerializable("productDetails");
        }
        loadCartonActivity = new LoadCartonActivity();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.carton_info_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        cartonNum = view.findViewById(R.id.cartonInfoDialogTitle);
        // Uses productDetails read in onCreateDialog. DialogFragment creates the dialog before the
        // view, so the list is already set here.
        cartonInfoAdapter = new CartonInfoAdapter(productDetails, this);
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.cartonProductsRV);
        dismissDialog = view.findViewById(R.id.cartonInfoWindowCloseButton);
        dismissDialog.setOnClickListener(v -> {
            dismiss();
        });
        cartonNum.setText(cartonNumber);
        // A VERTICAL divider draws a line between stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        buildRecyclerView();
        buildRecyclerView();
    }

    /**
     * Gives the list a fresh vertical LinearLayoutManager and attaches the one adapter built in
     * onViewCreated.
     */
    private void buildRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(cartonInfoAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull throws at once if the dialog or its window is missing, instead of failing
        // later on the attributes.
        WindowManager.LayoutParams lp = Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
