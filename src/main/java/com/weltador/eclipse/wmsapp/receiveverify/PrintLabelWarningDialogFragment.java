/*
 * Dialog that lists print items for the user to tick and hands the ticked ones back. The arguments
 * "printData" and "title" are read in onCreateDialog, which runs before onCreateView and
 * onViewCreated, so both are ready when the list and title are built. Continue dismisses the
 * dialog and passes the selected items to the OnReceive set through setReceive; Cancel only
 * dismisses.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class PrintLabelWarningDialogFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<PrintOrderList> printData;
    private PrintLabelWarningAdapter adapter;

    private OnReceive receive;
    private String title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The adapter gets this list itself, so the selection flags it toggles are set on
            // these objects.
            printData = getArguments().getParcelableArrayList("printData");
            title = getArguments().getString("title");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prod_print_warning_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        Button continueButton = view.findViewById(R.id.print_continue);
        Button cancelButton = view.findViewById(R.id.print_cancel);
        MaterialTextView titleTV = view.findViewById(R.id.title);
        titleTV.setText(title);

        // A vertical list with a divider line between rows.
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        buildRecyclerView();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Picks items by the flags the adapter toggled, in list order; if none is ticked,
                // onReceive still gets an empty list. The list is built after dismiss, from the
                // adapter that is still held here.
                ArrayList<PrintOrderList> printList = new ArrayList<>();
                for (PrintOrderList printOrder : adapter.getPrintItemLists()) {
                    if (printOrder.isSelected()) {
                        printList.add(printOrder);
                    }
                }

                // receive must have been set with setReceive before Continue is tapped.
                receive.onReceive(printList);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void buildRecyclerView() {
        adapter = new PrintLabelWarningAdapter();
        adapter.setPrintItemLists(printData);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public OnReceive getReceive() {
        return receive;
    }

    public void setReceive(OnReceive receive) {
        this.receive = receive;
    }
}
