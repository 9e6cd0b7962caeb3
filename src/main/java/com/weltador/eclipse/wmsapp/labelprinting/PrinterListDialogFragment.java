/*
 * Shows a bottom sheet listing the printers passed in its arguments, and routes the chosen printer
 * id when Print is pressed. The caller sets the "printerList" and "printInitiatedFrom" arguments
 * and injects the possible targets through setters before the sheet is shown. onCreateDialog reads
 * the arguments, and onViewCreated wires the close and print buttons and builds the list through
 * PrinterRecyclerAdapter. When printInitiatedFrom is "CloseButton" or "BackButton", the id goes to
 * the OnReceive listener and the sheet stays open. Otherwise it goes to the doPrint of one target,
 * chosen from which fields are set and from the context's type, and the sheet then closes.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.cartonstatus.CartonStatusActivity;
import com.weltador.eclipse.wmsapp.closetask.CloseTaskActivity;
import com.weltador.eclipse.wmsapp.model.PrinterInformation;
import com.weltador.eclipse.wmsapp.receiveverifymain.RecvVerifyMainActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PrinterListDialogFragment extends BottomSheetDialogFragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Button printButton;
    private ImageView closeDialog;
    private PrinterRecyclerAdapter adapter;
    /**
     * Used only to test the caller's type when choosing a print target.
     */
    private Context context;
    private ArrayList<PrinterInformation> printers;
    private LabelPrintDialogFragment labelPrintDialogFragment;
    private CartonStatusActivity cartonStatusActivity;
    private CloseTaskActivity closeTaskActivity;
    private RecvVerifyMainActivity recvVerifyMainActivity;
    /**
     * "CloseButton" or "BackButton" switch Print to returning the id through the listener; any
     * other value, or null, prints.
     */
    private String printInitiatedFrom;
    /**
     * Fallback target used when neither a label dialog nor a carton activity has been set.
     */
    private IPrintContract printerBl;
    private OnReceive listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // onCreateDialog runs before the view is created, so printers is already filled by the
        // time buildRecyclerView passes it to the adapter.
        if (getArguments() != null) {
            printers = getArguments().getParcelableArrayList("printerList");
            printInitiatedFrom = getArguments().getString("printInitiatedFrom");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.print_selection_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            recyclerView = view.findViewById(R.id.locationList);
            layoutManager = new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(layoutManager);
            // Adds a vertical divider between printer rows.
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            printButton = view.findViewById(R.id.printer_print);
            closeDialog = view.findViewById(R.id.close);
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int totalItemCount = printers.size();
                    // selectedItem is used as an index into printers, so it must be a valid
                    // position in that list.
                    int pos = adapter.selectedItem;
                    String printerId = printers.get(pos).getPrinterId();
                    // The listener must be set on this path; it receives a map holding the key
                    // "printerId", and the sheet is not dismissed here.
                    if (printInitiatedFrom != null && (printInitiatedFrom.equals("CloseButton") || printInitiatedFrom.equals("BackButton"))) {
                        HashMap<String, Object> response = new HashMap<>();
                        response.put("printerId", printerId);
                        listener.onReceive(response);
                    } else {

                        // The checks run in order: if neither a label dialog nor a carton activity
                        // is set, printerBl is used even when the context is
                        // RecvVerifyMainActivity. With that context, no label dialog and a carton
                        // activity set, the first two checks fail and recvVerifyMainActivity
                        // prints.
                        if (labelPrintDialogFragment == null && cartonStatusActivity == null) {
                            printerBl.doPrint(printerId);
                        } else if (context instanceof CartonStatusActivity) {
                            cartonStatusActivity.doPrint(printerId);
                        } else if (context instanceof RecvVerifyMainActivity && labelPrintDialogFragment == null) {
                            recvVerifyMainActivity.doPrint(printerId);
                        } else {
                            labelPrintDialogFragment.doPrint(printerId);
                        }
                        // The sheet closes only after the id has been routed to a print target.
                        dismiss();
                    }
                }
            });
            // The adapter is built after the buttons are wired, and the print click reads it later
            // through the field.
            buildRecyclerView();
        } catch (Exception e) {
            // Any failure during view setup goes to the application's exception parser instead of
            // crashing.
            InitApplication.getInstance().parseException(e);
        }
    }

    private void buildRecyclerView() {
        try {
            // Declares that the list's own size does not change with its contents, which lets
            // RecyclerView skip some layout passes.
            recyclerView.setHasFixedSize(true);
            adapter = new PrinterRecyclerAdapter(printers);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The type of this context selects between the carton and receive-verify targets on print.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public LabelPrintDialogFragment getLabelPrintDialogFragment() {
        return labelPrintDialogFragment;
    }

    public void setLabelPrintDialogFragment(LabelPrintDialogFragment labelPrintDialogFragment) {
        this.labelPrintDialogFragment = labelPrintDialogFragment;
    }

    public IPrintContract getPrinterBl() {
        return printerBl;
    }

    public void setPrinterBl(IPrintContract printerBl) {
        this.printerBl = printerBl;
    }

    public CartonStatusActivity getCartonStatusActivity() {
        return cartonStatusActivity;
    }

    public void setCartonStatusActivity(CartonStatusActivity cartonStatusActivity) {
        this.cartonStatusActivity = cartonStatusActivity;
    }

    public void setRecvVerifyMain(RecvVerifyMainActivity recvVerifyMainActivity) {
        this.recvVerifyMainActivity = recvVerifyMainActivity;
    }

    public OnReceive getListener() {
        return listener;
    }

    public void setListener(OnReceive listener) {
        this.listener = listener;
    }
}
