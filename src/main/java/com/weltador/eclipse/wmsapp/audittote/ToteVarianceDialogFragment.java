/*
 * Presents a tote's audit variance in a full-screen dialog and lets the user confirm checked
 * products, request a re-audit or back-order a single product. Each request goes through the
 * ToteVariancePresenterImpl built in onCreateDialog. The tote data arrives as the "auditToteGet"
 * argument and fills a ToteVarianceAdapter. The adapter's back-order button calls onClick, which
 * leads to a quantity prompt either directly, through a ship-complete check, or through an order
 * picker whose choice comes back via onReceive. The server's answer arrives in onActionComplete,
 * which either refreshes the list in place or closes the dialog and hands the outcome to the
 * listener set with setReceiveListener.
 */
package com.weltador.eclipse.wmsapp.audittote;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.AuditToteGet;
import com.weltador.eclipse.wmsapp.model.AuditToteGetResult;
import com.weltador.eclipse.wmsapp.model.Orders;
import com.weltador.eclipse.wmsapp.model.Product;
import com.weltador.eclipse.wmsapp.model.ToteAuditProduct;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ToteVarianceDialogFragment extends DialogFragment implements RecyclerViewClickListener, IView, OnReceive {

    /**
     * Told when the dialog closes after a server reply: with null for an empty or AUDITED result,
     * otherwise with the whole AuditToteGet.
     */
    private OnReceive receiveListener;
    private ToteVarianceAdapter adapter;
    private ProgressDialog mProgress;
    private ToteVariancePresenterImpl presenter;
    /**
     * The tote being shown; it is replaced by the first result of each handled reply and cleared
     * on dismiss.
     */
    private AuditToteGetResult result;
    /**
     * Saved by onClick so that onReceive, which gets only an order back from the picker, knows
     * which product to back-order.
     */
    private String selectedProductId;
    /**
     * Order status codes that need a ship-complete check before back-ordering, mapped to the words
     * used in the warning text.
     */
    private HashMap<String, String> orderStatus;
    /**
     * Per-branch back-order setting: 0 skips the check, 1 always asks the user, and any other
     * value asks only when the user holds the RFBOShipComplete key.
     */
    private int rfEnableBOCheck;
    private boolean rfBoShipCompleteAllowed;

    public void setReceiveListener(OnReceive receiveListener) {
        this.receiveListener = receiveListener;
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments neither result nor presenter is set, and createComponents then throws
        // at result.getTote(), which its catch hands to parseException.
        if (getArguments() != null) {
            result = getArguments().getParcelable("auditToteGet");
            presenter = new ToteVariancePresenterImpl(this);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audit_variance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createComponents(view);
    }

    private void createComponents(View view) {
        try {
            TextView toteId = view.findViewById(R.id.tote_id);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            MaterialButton saveChanges = view.findViewById(R.id.confirmBtn);
            // The user cannot cancel the progress dialog; it stays up until dismissProgress,
            // onActionComplete or onDestroyView closes it.
            mProgress = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            Chip reAudit = view.findViewById(R.id.reAuditChip);
            //Set adapter to recycler view
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            adapter = new ToteVarianceAdapter();
            recyclerView.setAdapter(adapter);
            // The fragment itself handles back-order taps through onClick.
            adapter.setListener(this);
            //Load tote-order details
            toteId.setText(result.getTote());
            buildRecyclerView();
            //Close button on click
            view.findViewById(R.id.closeDialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            saveChanges.setOnClickListener(view1 -> {
                submitChanges();
            });
            reAudit.setOnClickListener(view1 -> {
                // A re-audit sends no product list, only the tote, its status and the action
                // "reaudit".
                presenter.confirmProductAudit(null, result.getTote(), result.getStatus(), "reaudit");
            });
            // The setting is looked up by the branch stored in the "user_details" preferences; if
            // this lookup throws, the catch below leaves rfEnableBOCheck at 0 and orderStatus
            // unset.
            rfEnableBOCheck = InitApplication.getInstance().getControlRecordData().getRfEnableBOCheck().get(InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("branch", null));
            rfBoShipCompleteAllowed = InitApplication.getInstance().getValidAuthKeys().contains("RFBOShipComplete");
            orderStatus = new HashMap<>();
            orderStatus.put("C", "Call When Complete");
            orderStatus.put("H", "Ship When Complete");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void submitChanges() {
        // Counts checked rows; with three rows and one checked it reaches 1, and all three are
        // sent with confirm flags true, false and false.
        int count = 0;
        try {
            ArrayList<Product> products = adapter.getProducts();
            ArrayList<ToteAuditProduct> toteAuditProducts = new ArrayList<>();
            // Every row is sent, checked or not; the confirm flag tells the server which rows the
            // user accepted.
            for (Product product : products) {
                ToteAuditProduct toteAuditProduct = new ToteAuditProduct();
                toteAuditProduct.setProductUoM(product.getProductUoM());
                toteAuditProduct.setProductId(product.getProductId());
                toteAuditProduct.setProductQty(product.getActualQty());
                toteAuditProduct.setConfirmFlag(product.isChecked());
                toteAuditProducts.add(toteAuditProduct);
                if (product.isChecked())
                    count++;
            }
            // Nothing is sent unless at least one row is checked.
            if (count > 0) {
                presenter.confirmProductAudit(toteAuditProducts, result.getTote(), result.getStatus(), "CLOSE");
            } else {
                showToastMessage("No products selected.Please select at-least one product to confirm.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Skipped once onDismiss has cleared the adapter.
     */
    private void buildRecyclerView() {
        if (adapter != null) {
            adapter.setProducts(result.getProductList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearText() {

    }

    @Override
    public void showSnackBar(String message) {

    }

    /**
     * mProgress exists only after createComponents has run; calls before that do nothing.
     */
    @Override
    public void showProgress(String message) {
        if (mProgress != null) {
            mProgress.setMessage(message);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Closing the progress dialog here keeps it from outliving the fragment's view.
        if (mProgress != null)
            mProgress.dismiss();
        super.onDestroyView();
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void showToastMessage(String message, int toastTime) {
        Toast.makeText(getContext(), message, toastTime).show();
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    /**
     * Only replies named by the AuditTotePutAPI string are handled; any other reply just closes
     * the progress dialog.
     */
    @Override
    public void onActionComplete(Object additionalData, String action) {
        try {
            if (mProgress != null)
                mProgress.dismiss();
            if (action.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.AuditTotePutAPI))) {
                AuditToteGet auditToteGet = (AuditToteGet) additionalData;
                // An empty result list means nothing is left for the tote, so the rows are
                // cleared, the dialog closes and the caller gets null.
                if (auditToteGet.getResults().size() == 0) {
                    adapter.setProducts(null);
                    dismiss();
                    receiveListener.onReceive(null);
                } else {
                    // The first result becomes the current tote for any further requests from this
                    // dialog.
                    result = auditToteGet.getResults().get(0);
                    // A tote that is now AUDITED needs no more work, so the dialog closes.
                    if (auditToteGet.getResults().get(0).getStatus().equalsIgnoreCase("AUDITED")) {
                        dismiss();
                        receiveListener.onReceive(null);
                    } else {
                        // Matching ignores case, so the "CLOSE" sent by submitChanges counts as
                        // close. After a back-order or close, the dialog stays open with the
                        // refreshed products. Any other action, such as "reaudit", closes it and
                        // passes the reply up.
                        if (presenter.getAction().equalsIgnoreCase("backorder")) {
                            adapter.setProducts(result.getProductList());
                        } else if (presenter.getAction().equalsIgnoreCase("close")) {
                            adapter.setProducts(result.getProductList());
                        } else {
                            dismiss();
                            receiveListener.onReceive(auditToteGet);
                        }
                    }
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Called by the adapter's back-order button. No orders shows a message. One order with status
     * C or H goes through the ship-complete check, and one order with any other status goes
     * straight to the quantity prompt. Two or more orders open a picker.
     */
    @Override
    public void onClick(View view, int position, Object object) {
        try {
            selectedProductId = ((Product) object).getProductId();
            Product product = (Product) object;
            if (product.getOrdersList().size() == 0) {
                Toast.makeText(getContext(), "Could not find any orders.", Toast.LENGTH_LONG).show();
            } else if (product.getOrdersList().size() == 1) {
                if (orderStatus.containsKey(product.getOrdersList().get(0).getOrderStatus())) {
                    checkForShipWhenCompleteOrderStatus(product.getOrdersList().get(0), selectedProductId, null);
                } else {
                    askForQtyToShip(product.getOrdersList().get(0), selectedProductId);
                }
            } else {
                showItemPickingList(product);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The picker returns its choice through onReceive. Any fragment tagged "dialog" is removed in
     * the same transaction, and the transaction goes on the back stack so Back closes the picker.
     */
    private void showItemPickingList(Product prodInfo) {
        try {
            ItemPickSelectFragment obj = new ItemPickSelectFragment();
            obj.setReceiveListener(this::onReceive);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("orderList", prodInfo.getOrdersList());
            obj.setArguments(bundle);
            FragmentManager ft = getActivity().getSupportFragmentManager();
            FragmentTransaction tr = ft.beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                tr.remove(prev);
            }
            tr.addToBackStack(null);
            obj.show(tr, "FragmentDialog");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The sheet is expanded and cannot be cancelled by Back or an outside tap; only Cancel, or an
     * OK with a valid quantity, closes it.
     */
    private void askForQtyToShip(Orders orderInfo, String selectedProductInfo) {
        try {
            BottomSheetDialog verifyPasswordDialog = new BottomSheetDialog(getContext());
            verifyPasswordDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            verifyPasswordDialog.setContentView(R.layout.enter_qty_to_ship);
            verifyPasswordDialog.setCancelable(false);
            EditText qtyValue = verifyPasswordDialog.findViewById(R.id.QtyValue);
            Button okButton = verifyPasswordDialog.findViewById(R.id.OKBtnVPQ);
            MaterialTextView uom = verifyPasswordDialog.findViewById(R.id.Uom);
            if (uom != null)
                uom.setText(orderInfo.getUoM());
            TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Because && binds tighter than ||, this fires on the Done action or on an
                    // IME_NULL key-down; returning true consumes every editor action.
                    if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL
                            && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // this calls the click listener below
                        okButton.callOnClick();
                    }
                    return true;
                }
            };
            if (qtyValue != null)
                qtyValue.setOnEditorActionListener(listener);
            Button cancel = verifyPasswordDialog.findViewById(R.id.cancelBtnVPQ);
            if (cancel != null)
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyPasswordDialog.cancel();
                    }
                });
            if (okButton != null)
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank entry is ignored and the sheet stays open; a non-number is
                        // reported through parseException and also leaves the sheet open.
                        if (qtyValue.getText().toString().trim().isEmpty())
                            return;
                        else {
                            int qty;
                            try {
                                qty = Integer.parseInt(qtyValue.getText().toString());
                            } catch (NumberFormatException e) {
                                InitApplication.getInstance().parseException(e);
                                return;
                            }
                            // The back-order quantity has to be below the order quantity: with an
                            // order of 5, entering 5 shows the message while 4 is sent.
                            if (qty >= orderInfo.getQty()) {
                                showToastMessage("back-order qty cannot be greater than order qty.", Toast.LENGTH_SHORT);
                            } else {
                                ArrayList<ToteAuditProduct> toteAuditProducts = new ArrayList<>();
                                ToteAuditProduct toteAuditProduct = new ToteAuditProduct();
                                // One unconfirmed line is sent, tied to the order through its wid
                                // and carrying the quantity entered.
                                toteAuditProduct.setConfirmFlag(false);
                                toteAuditProduct.setWid(orderInfo.getWid());
                                toteAuditProduct.setProductQty(qty);
                                toteAuditProduct.setProductId(selectedProductId);
                                toteAuditProduct.setProductUoM(orderInfo.getUoM());
                                toteAuditProducts.add(toteAuditProduct);
                                presenter.confirmProductAudit(toteAuditProducts, result.getTote(), result.getStatus(), "backorder");
                                // The sheet closes as soon as the request is handed to the
                                // presenter, before any reply arrives.
                                verifyPasswordDialog.dismiss();
                            }
                        }
                    }
                });
            verifyPasswordDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            verifyPasswordDialog.show();
        } catch (
                Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Dropping adapter and result turns buildRecyclerView into a no-op once the dialog is gone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        adapter = null;
        result = null;
    }

    /**
     * Receives the picker's choice as a map with "orderInfo" and "dialogFragment" entries; the
     * product comes from selectedProductId, set earlier in onClick.
     */
    @Override
    public void onReceive(Object additionalData) {
        try {
            String selectedProductInfo;
            HashMap<String, Object> data = (HashMap<String, Object>) additionalData;
            Orders orderInfo = (Orders) data.get("orderInfo");
            ItemPickSelectFragment dialogFrag = (ItemPickSelectFragment) data.get("dialogFragment");
            if (orderInfo != null) {
                // Same status rule as for a product with a single order in onClick.
                if (orderStatus.containsKey(orderInfo.getOrderStatus())) {
                    selectedProductInfo = selectedProductId;
                    checkForShipWhenCompleteOrderStatus(orderInfo, selectedProductInfo, dialogFrag);
                } else {
                    askForQtyToShip(orderInfo, selectedProductId);
                }
            } else {
                askForQtyToShip(orderInfo, selectedProductId);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * rfEnableBOCheck picks the path: 0 goes straight to the quantity prompt and 1 asks the user
     * first. Any other value asks only if the user holds the ship-complete key, and otherwise
     * refuses with a message.
     */
    private void checkForShipWhenCompleteOrderStatus(Orders orderInfo, String selectedProductId, BottomSheetDialogFragment dialogFrag) {
        if (rfEnableBOCheck == 0)
            askForQtyToShip(orderInfo, selectedProductId);
        else if (rfEnableBOCheck == 1)
            checkIfUserIsOkayToContinue(orderInfo, selectedProductId);
        else if (rfBoShipCompleteAllowed) {
            checkIfUserIsOkayToContinue(orderInfo, selectedProductId);
        } else {
            showToastMessage("Failed to adjust the quantities. B/O Authorization for Ship Complete is required.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Warns the user about the order's completion status; status H, for example, gives "Cannot
     * back-order. Ticket was a Ship When Complete Order. Continue B/O ?".
     */
    private void checkIfUserIsOkayToContinue(Orders orderInfo, String selectedProductId) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Yes continues to the quantity prompt.
                        askForQtyToShip(orderInfo, selectedProductId);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // This dismiss belongs to the fragment, because the listener has none of
                        // its own, so No closes the whole variance dialog and not only the alert.
                        dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The alert cannot be cancelled, so the user has to pick Yes or No.
        builder.setMessage("Cannot back-order. Ticket was a " + orderStatus.get(orderInfo.getOrderStatus()) + " Order. Continue B/O ?")
                .setIcon(R.drawable.ic_baseline_warning_24).setTitle("Save Changes ?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
    }
}
