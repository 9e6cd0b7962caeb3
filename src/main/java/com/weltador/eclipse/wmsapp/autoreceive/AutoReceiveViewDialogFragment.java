/*
 * Shows the open receiving lines of one purchase order in a bottom sheet and lets the user either
 * receive everything at once or print labels for the whole order. The order arrives as the
 * "orderInformation" argument, and onViewCreated asks an AutoReceivePresenterImpl for its
 * products. Results come back through onActionComplete, which fills the list adapter or closes the
 * sheet when nothing is open, and dismisses the progress dialog that onResume shows. Label
 * printing runs as a chain: a chosen format string reaches onReceive, its id goes to the presenter
 * to look up printers, and choosePrinter then uses the list stored by setPrinterInformationList.
 */
package com.weltador.eclipse.wmsapp.autoreceive;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.SelectLabelFormatDialogFragment;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * Acts as the auto-receive view for its presenter, as a print-contract callback, and as the
 * OnReceive target for the chosen label format.
 */
public class AutoReceiveViewDialogFragment extends BottomSheetDialogFragment implements IAutoReceiveContract.IAutoReceiveView, IPrintContract, OnReceive {

    /**
     * Gets the order, marked for receiving all items, when the receive-all button is tapped; the
     * host must supply it through setListener before that button is used.
     */
    private OnReceive listener;
    private AutoReceivePresenterImpl presenter;
    /**
     * Created in onResume; showProgress and dismissProgress call it directly, so they rely on
     * onResume having run first.
     */
    private ProgressDialog mProgress;
    private AppCompatButton recvAllBtn, printAllBtn;
    /**
     * Starts empty for the adapter and is replaced by the presenter's result in onActionComplete.
     */
    private ArrayList<AutoReceiveOpenOrderModel> openOrdersList;
    private AutoReceiveViewAdapter adapter;
    private AutoReceiveOpenOrderModel orderInfo;
    private AppCompatImageView closeBtn;
    private SelectLabelFormatDialogFragment selectLabelFormatDialogFragment;
    /**
     * Holds the name part of the last format string received in onReceive.
     */
    private String formatName;
    private PrinterInformationList printerInformationList;

    public AutoReceiveViewDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Forces the sheet into its expanded state each time it is shown, so the whole list is
        // visible and not just the collapsed peek height.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Stops a tap outside the sheet from closing it while products are loading or being
            // reviewed.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.autoreceive_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new AutoReceivePresenterImpl(this);
        // The order is read before the product request and before createViewComponents, which both
        // dereference orderInfo.
        if (getArguments() != null && getArguments().getParcelable("orderInformation") != null) {
            orderInfo = getArguments().getParcelable("orderInformation");
        }
        if (orderInfo != null) {
            presenter.getProducts(orderInfo.getPoNum(), orderInfo.getGenerationId());
        }
        createViewComponents(view);
        addClickListeners();
    }

    private void createViewComponents(final View view) {
        openOrdersList = new ArrayList<>();
        recvAllBtn = view.findViewById(R.id.recv_all_button);
        printAllBtn = view.findViewById(R.id.print_all_button);
        closeBtn = view.findViewById(R.id.closeWindow);
        RecyclerView recyclerView = view.findViewById(R.id.autoRecvViewRecyclerView);
        MaterialTextView title = view.findViewById(R.id.autoReceiveViewTitle);
        // For an order whose PO number is 4501 the heading reads "Recv : 4501".
        String heading = "Recv : " + orderInfo.getPoNum();
        title.setText(heading);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the empty list; setRecyclerViewAdapter later hands it the loaded
        // orders.
        adapter = new AutoReceiveViewAdapter(openOrdersList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    private void addClickListeners() {
        recvAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The sheet is closed first, then the order is tagged with the "all" option
                    // string and passed on; any exception, such as an unset listener, is routed to
                    // parseException.
                    dismiss();
                    orderInfo.setAutoReceivingOptions(InitApplication.getInstance().getString(R.string.all));
                    listener.onReceive(orderInfo);

                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });
        printAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseLabelFormatDialog();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showChooseLabelFormatDialog() {
        try {
            // Builds a single print request covering every item of this order with quantity 1, and
            // tags the arguments with the calling screen so the label dialog knows where it was
            // opened from.
            PrintOrderList printOrderList = new PrintOrderList();
            ArrayList<PrintOrderList> ordersToBePrinted = new ArrayList<PrintOrderList>();
            printOrderList.setOrderId(orderInfo.getPoNum());
            printOrderList.setGenerationId(orderInfo.getGenerationId());
            printOrderList.setPrintQuantity(1);
            printOrderList.setPrintSelection("AllItems");
            ordersToBePrinted.add(printOrderList);
            LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ordersToBePrinted", ordersToBePrinted);
            bundle.putString("callingActivity", "controlFromAutoReceiveView");
            labelPrintDialogFragment.setArguments(bundle);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

            // Any fragment tagged "dialog" is removed in the same transaction; the new dialog is
            // shown under "FragmentDialog" and added to the back stack so Back closes it.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            labelPrintDialogFragment.show(ft, "FragmentDialog");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is widened to full screen width and sized to its content on every resume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        // A blocking progress dialog is created and shown on the first resume, and it closes only
        // when dismissProgress or setRecyclerViewAdapter runs.
        if (mProgress == null) {
            mProgress = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
            mProgress.setMessage("Loading Products...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            mProgress.show();
        }
    }

    @Override
    public void showProgress(String loadingText) {
        // Reuses the dialog created in onResume, only changing its message before showing it
        // again.
        mProgress.setMessage(loadingText);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the progress dialog from staying on screen after the sheet's view
        // is gone.
        if (mProgress != null)
            mProgress.dismiss();
        super.onDestroyView();
    }

    @Override
    public void showDialogWindow(String message, boolean closeParentActivity) {

    }

    @Override
    public void showToastMessage(String message, int len) {
        Toast.makeText(getContext(), message, len).show();
    }

    @Override
    public void onActionComplete(Object dataObject, String apiType) {
        // Dispatches on the API name, compared case-insensitively with string resources. For open
        // orders, a non-empty list fills the adapter; zero results show "No Open Orders Found" and
        // close the sheet.
        if (apiType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI))) {
            dismissProgress();
            openOrdersList = (ArrayList<AutoReceiveOpenOrderModel>) dataObject;
            if (openOrdersList.size() > 0) {
                setRecyclerViewAdapter();
            } else {
                Toast.makeText(getContext(), "No Open Orders Found", Toast.LENGTH_SHORT).show();
                dismissProgress();
                dismiss();
            }
        } else if (apiType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintRfLabel))) {
            dismissProgress();
            // The reported count comes from the adapter, not from the print response.
            Toast.makeText(getContext(), "Successfully Printed " + adapter.getLabelPrintQty() + " Labels", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void clearText() {

    }

    private void setRecyclerViewAdapter() {
        try {
            // The adapter's list is swapped and refreshed before the progress dialog is closed, so
            // the user sees the rows as soon as loading ends.
            adapter.setReceiveOpenOrdersList(openOrdersList);
            adapter.notifyDataSetChanged();
            mProgress.dismiss();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public OnReceive getListener() {
        return listener;
    }

    /**
     * Must be called by whoever shows this sheet, before the receive-all button can work.
     */
    public void setListener(OnReceive listener) {
        this.listener = listener;
    }

    @Override
    public void doPrint(String printerID) {
        PrintOrderList printOrderList = new PrintOrderList();
        ArrayList<PrintOrderList> ordersToBePrinted = new ArrayList<PrintOrderList>();
        printOrderList.setOrderId(orderInfo.getPoNum());
        printOrderList.setGenerationId(orderInfo.getGenerationId());
        printOrderList.setPrintQuantity(1);
        printOrderList.setPrintSelection("AllItems");
        ordersToBePrinted.add(printOrderList);
    }

    @Override
    public void onReceive(Object selectedFormat) {
        // Message format: "<formatName>~<formatId>"
        String formatSelection = (String) selectedFormat;
        this.formatName = formatSelection.split("~")[0];
        String formatId = formatSelection.split("~")[1];
        presenter.getTicketPrinters(formatId);
    }

    @Override
    public void setPrinterInformationList(PrinterInformationList informationList) {
        // Kept for choosePrinter, which reads this field and not a parameter.
        this.printerInformationList = informationList;
    }

    @Override
    public void choosePrinter() {
        try {
            // With no list or an empty list a toast is shown; with exactly one printer it prints
            // straight to that printer's id; with two or more a picker dialog is opened.
            if (printerInformationList != null && printerInformationList.getPrinterInformations().size() > 0) {
                if (printerInformationList.getPrinterInformations().size() == 1) {
                    // selectLabelFormatDialogFragment is never assigned in this class, so it is
                    // only dismissed when it has been set.
                    if (selectLabelFormatDialogFragment != null) {
                        selectLabelFormatDialogFragment.dismiss();
                    }
                    doPrint(printerInformationList.getPrinterInformations().get(0).getPrinterId());
                } else {
                    if (selectLabelFormatDialogFragment != null) {
                        selectLabelFormatDialogFragment.dismiss();
                    }
                    PrinterListDialogFragment printerListDialogFragment = new PrinterListDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                    printerListDialogFragment.setArguments(bundle);
                    // The picker gets the printers under "printerList", plus this fragment as its
                    // printer callback so the user's choice comes back here.
                    printerListDialogFragment.setContext(getContext());
                    printerListDialogFragment.setPrinterBl(this);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    printerListDialogFragment.show(ft, "FragmentDialog");
                }
            } else {
                showToastMessage("Unable to find a printer to print.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void goToNextActivity(Object data) {
        // Do nothing.
    }

    @Override
    public void goToPreviousActivity() {
        // Do nothing.
    }

    @Override
    public void showSnackBar(String message) {
        // Do nothing.
    }
}
