/*
 * Shows the location map as a selectable list in a dialog and forwards the chosen row's type map
 * to an OnReceive callback. The map comes from the argument "forSelectLocation" in onCreateDialog,
 * which runs before the view is created. onViewCreated then builds the adapter from that map.
 * setOnReceive must be called before a row is clicked. setContext must be called before the view
 * is built, because the divider uses that field. onResume widens the window to full width.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;

import java.util.HashMap;

public class SelectLocationDialog extends DialogFragment implements RecyclerViewClickListener {
    private HashMap<String, LocDetails> locationDetails;
    private ImageView dismissDialog;
    private MoveProductDialogFragment moveProductDialogFragment;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SelectLocationAdapter selectLocationAdapter;
    private Context context;
    private OnReceive onReceive;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // With no arguments, locationDetails stays null, and building the adapter's lists from
            // it would then fail.
            locationDetails = (HashMap<String, LocDetails>) getArguments().getSerializable("forSelectLocation");
        }
        // Replaces any fragment passed to setMoveProductDialogFragment before the dialog was
        // shown. Setting it after showing keeps it.
        moveProductDialogFragment = new MoveProductDialogFragment();
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_location_dialog, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Created here rather than in onCreateDialog, because the adapter needs the view-created
        // dialog that it dismisses on a click.
        selectLocationAdapter = new SelectLocationAdapter(locationDetails, this);
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.locationListRV);
        View v = view;
        dismissDialog = v.findViewById(R.id.close);
        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buildRecyclerView();
    }

    private void buildRecyclerView() {

        selectLocationAdapter.setListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Uses the context field from setContext, while the layout manager uses getContext().
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        selectLocationAdapter.setRowListener(this);
        recyclerView.setAdapter(selectLocationAdapter);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MoveProductDialogFragment getMoveProductDialogFragment() {
        return moveProductDialogFragment;
    }

    public void setMoveProductDialogFragment(MoveProductDialogFragment moveProductDialogFragment) {
        this.moveProductDialogFragment = moveProductDialogFragment;
    }

    @Override
    public void onClick(View view, int position, Object object) {
        // Receives the type-to-quantity map built by the adapter and hands it to the caller
        // unchanged.
        onReceive.onReceive(object);
    }

    public void setOnReceive(OnReceive onReceive) {
        this.onReceive = onReceive;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Sets the window size after the dialog is shown, where the window attributes are
            // available. Any failure is reported instead of thrown.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
