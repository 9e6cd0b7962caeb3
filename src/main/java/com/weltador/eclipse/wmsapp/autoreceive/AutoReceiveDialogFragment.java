/*
 * Bottom sheet that looks up open purchase-order lines for a scanned product number and receives
 * the line the user picks. onCreateDialog reads the prodNum and isOrderSizeOne arguments and shows
 * a progress dialog. onViewCreated then builds the list and the presenter and starts the lookup,
 * whose result comes back through onActionComplete. Tapping a row opens
 * AutoReceiveOptionsDialogFragment with this fragment as its listener. The chosen order comes back
 * to onReceive, which starts the receive call; when that completes, the sheet closes and reports
 * to its own OnReceive listener. isOrderSizeOne decides whether closing the sheet starts
 * RecvVerifyActivity or only dismisses it.
 */
package com.weltador.eclipse.wmsapp.autoreceive;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.receiveverify.RecvVerifyActivity;
import com.weltador.eclipse.wmsapp.receiveverifymain.RecvVerifyMainActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class AutoReceiveDialogFragment extends BottomSheetDialogFragment implements IAutoReceiveContract.IAutoReceiveView,
        RecyclerViewClickListener, OnReceive {

    /**
     * onActionComplete replaces this with the lookup result, and row taps index into it, so it has
     * to be the same list the adapter shows.
     */
    private ArrayList<AutoReceiveOpenOrderModel> openOrdersList;

    private AutoReceiveAdapter adapter;
    private AutoReceiveOptionsDialogFragment autoReceiveOptionsDialogFragment;
    private AutoReceivePresenterImpl presenter;

    private ImageView close;
    /**
     * The product and line ids are captured in onReceive before the receive call, so they can
     * still be returned in the result map once the call completes.
     */
    private int productIdInRecvVerifyMain;
    private int productLineIdInRecvVerifyMain;
    private ProgressDialog mProgress;
    /**
     * When true, closing the sheet with the close button, or because no orders were found, starts
     * RecvVerifyActivity instead of only dismissing.
     */
    private boolean isOrderSizeOne = false;

    private String prodNum;

    /**
     * The host supplies this through setListener; onActionComplete calls it directly after a
     * receive, so it must be set before the sheet is shown.
     */
    private OnReceive listener;

    public AutoReceiveDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            prodNum = getArguments().getString("prodNum");
            isOrderSizeOne = getArguments().getBoolean("isOrderSizeOne", false);
        }
        // The progress dialog is created and shown before the view exists, because every later
        // path, including onDestroyView, dismisses it and the lookup started in onViewCreated
        // relies on it.
        mProgress = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
        mProgress.setMessage("Checking For Open PO#...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.show();

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the sheet do not close it, so the close button and onActionComplete are
        // the only ways it gets dismissed.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.activity_autorecv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            createViewComponents(view);
            presenter = new AutoReceivePresenterImpl(this);
            // Starts the open-orders lookup; the rows arrive in onActionComplete under the
            // GetReceiveOpenOrdersAPI name.
            presenter.getOpenOrders(prodNum);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    private void createViewComponents(View view) {
        try {
            // The list starts empty, so the adapter has something to render until the lookup
            // result arrives.
            openOrdersList = new ArrayList<>();
            close = view.findViewById(R.id.close);
            RecyclerView recyclerView = view.findViewById(R.id.autoRecvRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new AutoReceiveAdapter(openOrdersList);
            adapter.notifyDataSetChanged();
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOrderSizeOne) {
                        dismiss();
                        Intent intent = new Intent(getContext(), RecvVerifyActivity.class);
                        startActivity(intent);
                    } else {
                        dismiss();
                        // The false result goes only to a RecvVerifyActivity listener; any other
                        // listener gets no callback when the sheet is closed.
                        if (listener instanceof RecvVerifyActivity) {
                            listener.onReceive(false);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActionComplete(Object additionalInformation, String actionCompleted) {
        try {
            // The action name is matched case-insensitively against two string resources, and any
            // other name leaves the sheet unchanged.
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI))) {
                // The unchecked cast expects the list of rows the interactor attaches to the
                // lookup response.
                openOrdersList = (ArrayList<AutoReceiveOpenOrderModel>) additionalInformation;
                // With rows present, the progress is dismissed inside setRecyclerViewAdapter; with
                // none, a toast is shown, the progress is dismissed, and the sheet closes.
                if (openOrdersList.size() > 0) {
                    setRecyclerViewAdapter();
                } else {
                    Toast.makeText(getContext(), "No Open Orders Found", Toast.LENGTH_SHORT).show();
                    dismissProgress();
                    if (isOrderSizeOne) {
                        this.dismiss();
                        Intent intent = new Intent(getContext(), RecvVerifyActivity.class);
                        startActivity(intent);
                    } else {
                        dismiss();
                    }
                }
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutReceiveOpenOrdersApi))) {
                // The options sheet exists only after a row has been tapped, so it is checked for
                // null before being dismissed.
                if (autoReceiveOptionsDialogFragment != null) {
                    autoReceiveOptionsDialogFragment.dismiss();
                }
                dismissProgress();

                dismiss();
                // A RecvVerifyMainActivity listener gets a map with productId, lineId and the raw
                // JSON response, for example productId 42 and lineId 3; any other listener gets
                // true.
                if (listener instanceof RecvVerifyMainActivity) {
                    // This branch casts the payload to the whole APISucessResponse rather than to
                    // a list.
                    APISucessResponse result = (APISucessResponse) additionalInformation;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("productId", productIdInRecvVerifyMain);
                    map.put("lineId", productLineIdInRecvVerifyMain);
                    map.put("jsonResponse", result.getJsonResponse());
                    listener.onReceive(map);
                } else {
                    listener.onReceive(true);
                }
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull throws if the dialog or its window is missing; otherwise the sheet spans
        // the full screen width and wraps its content height.
        WindowManager.LayoutParams params = Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    private void setRecyclerViewAdapter() {
        try {
            // The adapter is handed the new list reference because onActionComplete replaced
            // openOrdersList; without this it would keep the empty list from createViewComponents.
            adapter.setReceiveOpenOrdersList(openOrdersList);
            adapter.notifyDataSetChanged();
            mProgress.dismiss();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void showToastMessage(String message, int showFor) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void showProgress(String msg) {
        mProgress.setMessage(msg);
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
        // The progress dialog is dismissed before the view is torn down, so it does not outlive
        // the sheet.
        mProgress.dismiss();
        super.onDestroyView();
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void onClick(View v, int pos, Object object) {
        // The order is read from this fragment's list by position; after setRecyclerViewAdapter,
        // that is the same list the adapter shows.
        AutoReceiveOpenOrderModel orderInfo = openOrdersList.get(pos);
        autoReceiveOptionsDialogFragment = new AutoReceiveOptionsDialogFragment();
        autoReceiveOptionsDialogFragment.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("openOrderInfo", orderInfo);
        autoReceiveOptionsDialogFragment.setArguments(bundle);
        // Any fragment tagged dialog is removed in the same transaction, and adding it to the back
        // stack lets Back close the options sheet.
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        // Create and show the dialog.
        ft.addToBackStack(null);
        autoReceiveOptionsDialogFragment.show(ft, "FragmentDialog");
    }

    @Override
    public void onReceive(Object data) {
        // Only an AutoReceiveOpenOrderModel starts a receive call; data of any other type is
        // ignored.
        if (data instanceof AutoReceiveOpenOrderModel) {
            AutoReceiveOpenOrderModel orderInfo = (AutoReceiveOpenOrderModel) data;
            productIdInRecvVerifyMain = orderInfo.getProductId();
            productLineIdInRecvVerifyMain = orderInfo.getLineItem();
            presenter.putReceiveOpenOrdersApi(orderInfo);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss is forwarded to the host activity when it implements OnDismissListener, so
        // the host learns the sheet has closed.
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    public OnReceive getListener() {
        return listener;
    }

    public void setListener(OnReceive listener) {
        this.listener = listener;
    }

    @Override
    public void showSnackBar(String snackBarMessage) {

    }

    @Override
    public void choosePrinter() {

    }

    @Override
    public void setPrinterInformationList(PrinterInformationList printerInformationList) {

    }
}
