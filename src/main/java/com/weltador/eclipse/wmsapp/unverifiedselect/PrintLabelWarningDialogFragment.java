/*
 * A dialog that lists print items with checkboxes under a title, and on Continue passes only the
 * selected items to an OnReceive callback. The items and title come from the "printData" and
 * "title" arguments, read in onCreateDialog before the view exists. onViewCreated then builds the
 * list and wires the two buttons. Without setReceive, Continue passes the items to the activity.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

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
import com.weltador.eclipse.wmsapp.model.PrintItemList;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class PrintLabelWarningDialogFragment extends DialogFragment  {
    /**
     * This is the same list the adapter holds, so checkbox taps change the selected flags of these
     * objects.
     */
    private ArrayList<PrintItemList> printData;
    private String title;
    private PrintLabelWarningAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Receives the selected items when Continue is tapped; it is never called on Cancel.
     */
    private OnReceive receive;

    public PrintLabelWarningDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments, printData and title stay null.
        if (getArguments() != null) {
            printData = getArguments().getParcelableArrayList("printData");
            title = getArguments().getString("title");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated here; the list, title and buttons are filled in onViewCreated.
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

        // A vertical list with a divider between rows.
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        buildRecyclerView();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, and then the selection is read from the adapter's
                // list. For example, with three items and only the second unchecked, the first and
                // third are passed, in their original order.
                dismiss();
                ArrayList<PrintItemList> toBePrinted = new ArrayList<>();
                ArrayList<PrintItemList> printItemLists = adapter.getPrintItemLists();
                for (PrintItemList itemList : printItemLists) {
                    if (itemList.isSelected())
                        toBePrinted.add(itemList);
                }
                // If setReceive was not called on this instance (e.g. after recreation), an activity
                // that implements OnReceive receives the items instead.
                OnReceive target = receive;
                if (target == null && getActivity() instanceof OnReceive)
                    target = (OnReceive) getActivity();
                if (target != null)
                    target.onReceive(toBePrinted);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses the dialog; no items are passed on.
                dismiss();
            }
        });
    }

    private void buildRecyclerView() {
        // A new adapter is given printData itself, so the selected flags are kept on the argument
        // objects.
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
