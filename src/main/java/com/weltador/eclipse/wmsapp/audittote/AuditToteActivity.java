/*
 * Runs the tote audit screen: the user scans products in a tote, enters counted quantities and
 * submits them through an AuditTotePresenterImpl that owns the pending lines. The tote's audit
 * data arrives as the "auditToteGet" intent extra and is handed to the presenter before any view
 * is built. A scanned product is resolved through presenter.getAdditionalInformation, and the
 * answer comes back through onActionComplete, which fills the product fields and moves focus to
 * quantity. Scanning a new tote in the bottom sheet calls presenter.loadAuditToteData; both that
 * answer and the variance dialog's answer (through onReceive) end in initialConfig, which resets
 * the screen for the new tote.
 */
package com.weltador.eclipse.wmsapp.audittote;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.AuditToteGet;
import com.weltador.eclipse.wmsapp.model.AuditToteGetResult;
import com.weltador.eclipse.wmsapp.model.Product;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.uominquiry.UOMCalculatorDialog;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as both the presenter's view (IView) and the receiver for dialog results (OnReceive), so
 * the presenter and the dialogs report back through onActionComplete and onReceive.
 */
public class AuditToteActivity extends WMSBaseActivity implements IView, OnReceive {

    /**
     * input is the tote field inside the bottom sheet, not in the activity layout; it is
     * reassigned each time the sheet is built.
     */
    private TextInputEditText prodScan, qty, input;
    /**
     * Holds the tote being audited; initialConfig and the AuditTotePutAPI response replace it, and
     * createViewComponents reads it, so it must be set before the views are built.
     */
    private AuditToteGetResult result;
    private TextView prodDesc, uomValue, prodIdValue;
    private MaterialTextView toteIDLabel;
    private MaterialButton submit, done;
    private MaterialButton auditOverrideBtn;
    private AuditTotePresenterImpl presenter;
    private TextInputLayout scan_layout, prodLayout, qtyTIL;
    /**
     * Only the most recently built sheet is kept, and the ToteAuditGetAPI branch of
     * onActionComplete dismisses that one.
     */
    private BottomSheetDialog bottomSheetDialog_audit_tote;
    private ProgressDialog mProgress;
    /**
     * Only set to "" in createViewComponents and through setAction; nothing in this class reads it
     * except getAction.
     */
    private String action;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit_tote);

        try {
            if (getIntent() != null) {
                // The presenter gets the same result object as this activity, so its product
                // lookups work against the tote shown on screen.
                result = getIntent().getParcelableExtra("auditToteGet");
                presenter = new AuditTotePresenterImpl(this);
                presenter.setAuditToteGetData(result);
            }
            createViewComponents();
            addListeners();

            // A tote that arrives in "Research" status opens the variance dialog at once, before
            // any scanning.
            if (result.getStatus().equalsIgnoreCase("Research")) {
                showToteVarianceDialog();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addListeners() {
        try {
            prodScan.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    try {
                                                        prodLayout.setError(null);
                                                        prodLayout.setHelperText("");
                                                        // A scan counts as finished only when the text holds
                                                        // a run of six spaces that starts after the first
                                                        // character. For example, "ABC123      " gives 6,
                                                        // which passes, while six spaces alone give 0 and
                                                        // are ignored.
                                                        if (s.toString().lastIndexOf("      ") > 0) {
                                                            String input = s.toString().trim();
                                                            // Writing the trimmed text back triggers this
                                                            // watcher again. When the space run was trailing it
                                                            // is gone after trimming, so the nested call does
                                                            // not start a second lookup.
                                                            prodScan.setText(input);

                                                            int index;
                                                            // A leading "." selects the first flag pair for
                                                            // checkIfProductAlreadyExists, and any other input
                                                            // selects the second. An index of -1 means no match
                                                            // in the tote's product list, so the raw input is
                                                            // sent for lookup instead.
                                                            if (input.startsWith(".")) {
                                                                index = presenter.checkIfProductAlreadyExists(input, true, false);
                                                            } else {
                                                                index = presenter.checkIfProductAlreadyExists(input, false, true);
                                                            }
                                                            if (index == -1) {
                                                                presenter.getAdditionalInformation(input);
                                                            } else {
                                                                Product product = result.getProductList().get(index);
                                                                // Looked up by exact id, as on the Enter/Send path below.
                                                                presenter.getAdditionalInformation("." + product.getProductId());
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        InitApplication.getInstance().parseException(e);
                                                    }
                                                }
                                            }
            );
            // The end icon on the product field resets the whole entry form, not only the product
            // text.
            prodLayout.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearText();
                }
            });
            submit.setOnClickListener(view -> {
                try {
                    // With no resolved product id, the press only flags an error. A filled product
                    // with an empty quantity, or with an error still on the product field, saves
                    // nothing and shows no message.
                    if (prodIdValue.getText().toString().trim().isEmpty()) {
                        prodLayout.setError("Please provide a valid product");
                        InitApplication.getInstance().playMediaOnInValidScan();
                    } else if (!qty.getText().toString().trim().isEmpty() && prodLayout.getError() == null) {
                        // The line is only queued in the presenter; nothing goes to the server
                        // until Done or Override calls submitData.
                        presenter.addCurrentProductAndQty(prodIdValue.getText().toString(), qty.getText().toString().trim(), uomValue.getText().toString().trim());
                        showToastMessage("Saved successfully.", Toast.LENGTH_SHORT);
                        clearText();
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            });
            qty.setOnEditorActionListener((v, actionId, event) -> {
                // Reacts to an Enter key-down or the keyboard's Send action. Other editor actions
                // return false so the system still handles them.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    // An empty quantity leaves the event unconsumed and saves nothing.
                    if (qty.getText().toString().isEmpty()) {
                        return false;
                    } else {
                        if (prodIdValue.getText().toString().trim().isEmpty()) {
                            prodLayout.setError("Please provide a valid product");
                            InitApplication.getInstance().playMediaOnInValidScan();
                        } else if (prodLayout.getError() == null) {
                            try {
                                presenter.addCurrentProductAndQty(prodIdValue.getText().toString(), qty.getText().toString().trim(), uomValue.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                InitApplication.getInstance().parseException(e);
                                return true;
                            }
                            showToastMessage("Saved successfully.", Toast.LENGTH_SHORT);
                            clearText();
                        }
                        return true;
                    }
                }
                return false;
            });

            prodScan.setOnEditorActionListener((v, actionId, event) -> {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    // Unlike the text watcher, this path runs on an explicit Enter or Send. It
                    // uses the same dot-prefix rule and the same lookup by "." plus product id
                    // when the product is already in the tote.
                    if (prodScan.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    } else {
                        String input = prodScan.getText().toString().trim();
                        int index;
                        if (input.startsWith(".")) {
                            index = presenter.checkIfProductAlreadyExists(input, true, false);
                        } else {
                            index = presenter.checkIfProductAlreadyExists(input, false, true);
                        }
                        if (index == -1) {
                            presenter.getAdditionalInformation(input);
                        } else {
                            Product product = result.getProductList().get(index);
                            presenter.getAdditionalInformation("." + product.getProductId());
                        }
                        return true;
                    }
                }
                return false;
            });
            done.setOnClickListener(view -> {
                // Without a tote on screen, Done opens the tote scan sheet instead of submitting.
                if (checkIfToteIsScanned()) {
                    if (presenter.getProductsToBeUpdated().size() > 0) {
                        // With lines already queued and no product on screen, the queued lines are
                        // submitted as they are.
                        if (prodIdValue.getText().toString().trim().isEmpty() && prodDesc.getText().toString().trim().isEmpty()) {
                            presenter.submitData(result.getTote(), result.getStatus(), "done");
                        } else if (!prodScan.getText().toString().trim().isEmpty() && !qty.getText().toString().trim().isEmpty()) {
                            // A product and quantity still on screen are first saved through the
                            // submit button. clearText empties prodScan only when that save
                            // succeeds, so the empty check below decides whether the audit is
                            // sent.
                            submit.callOnClick();
                            if (prodScan.getText().toString().trim().isEmpty()) {
                                presenter.submitData(result.getTote(), result.getStatus(), "done");
                            }
                        } else {
                            // A product left half-entered (scan or quantity missing) blocks the
                            // submit and shows a warning instead.
                            showToastMessage(getString(R.string.add_products_warning), Toast.LENGTH_SHORT);
                        }
                    } else {
                        // With no queued lines, submitData is called straight away, even if a
                        // product and quantity are still typed in; those values are not added.
                        presenter.submitData(result.getTote(), result.getStatus(), "done");
                    }
                }
            });

            // Quantity can't keep focus while the product field is empty; focus goes back to
            // product scanning.
            qty.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && prodScan.getText().toString().trim().isEmpty()) {
                    prodScan.requestFocus();
                }
            });

            qtyTIL.setEndIconOnClickListener(view -> {
                // The UOM calculator needs a resolved product, and a filled UOM field shows one.
                // The calculator gets the presenter's UOM quantities and the current UOM, and its
                // answer returns through onReceive as a Map.
                if (!uomValue.getText().toString().isEmpty()) {
                    ArrayList<UOMCalculatorModel> uomQty = presenter.getUomQty();
                    UOMCalculatorDialog dialog = new UOMCalculatorDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("uomQuantityModelData", uomQty);
                    bundle.putString("uom", uomValue.getText().toString().trim());
                    bundle.putBoolean("getOrderUomQty", true);
                    dialog.setArguments(bundle);
                    dialog.setListener(this::onReceive);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    // Any fragment tagged "dialog" is removed in the same transaction before the
                    // calculator is shown, and adding to the back stack lets Back close the
                    // dialog.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    dialog.show(ft, "FragmentDialog");
                } else {
                    prodLayout.setError("Please provide a valid product");
                }
            });

            auditOverrideBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkIfToteIsScanned()) {
                        // Override sends the tote with the "override" action instead of "done" and
                        // does not save a product or quantity still on screen.
                        presenter.submitData(result.getTote(), result.getStatus(), "override");
                    }
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Treats an empty tote label as no tote selected; it tells the user and opens the scan sheet,
     * so callers only need to check the return value.
     */
    private boolean checkIfToteIsScanned() {
        if (toteIDLabel.getText().toString().trim().isEmpty()) {
            showToastMessage("Please provide a valid tote.", Toast.LENGTH_LONG);
            showBottomSheetDialogScanForAuditTote();
            return false;
        }
        return true;
    }

    /**
     * Must run after result is set, since the tote label is filled from it. Failures are passed to
     * parseException rather than thrown, so a missing result leaves the later views unset.
     */
    private void createViewComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.auditToteToolBar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            prodScan = findViewById(R.id.scanProdET);
            qtyTIL = findViewById(R.id.qtyTIL);
            qty = findViewById(R.id.scan_input);
            toteIDLabel = findViewById(R.id.toteIDLabel);
            toteIDLabel.setText(result.getTote());
            submit = findViewById(R.id.submitScan);
            done = findViewById(R.id.doneBtn);
            auditOverrideBtn = findViewById(R.id.auditOverrideBtn);
            prodDesc = findViewById(R.id.prodDescValue);
            uomValue = findViewById(R.id.uomValue);
            prodIdValue = findViewById(R.id.prodIdValue);
            prodLayout = findViewById(R.id.scanProdLayout);
            // The progress dialog can't be cancelled by the user and has no fixed length, so only
            // dismissProgress or onActionComplete closes it.
            mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            prodScan.requestFocus();
            setAction("");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.toolbar, menu);
        // Shows the scan-tote toolbar action, which opens the tote scan sheet from
        // onOptionsItemSelected.
        MenuItem menuItem = menu.findItem(R.id.action_scan_tote);
        menuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_scan_tote) {
            showBottomSheetDialogScanForAuditTote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving with queued lines asks whether to save first. Leaving without any goes to the
        // dashboard and finishes this activity, so Back does not return here.
        if (presenter.getProductsToBeUpdated().size() > 0) {
            askForSaveChanges();
        } else {
            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void askForSaveChanges() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    // "Yes" goes through the Done button's checks, so it may ask for a tote or
                    // warn about a half-entered product instead of submitting.
                    case DialogInterface.BUTTON_POSITIVE:
                        done.callOnClick();
                        break;

                    // "No" drops the queued lines by leaving; they are never sent.
                    case DialogInterface.BUTTON_NEGATIVE:
                        Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save the changes ?")
                .setIcon(R.drawable.ic_baseline_warning_24)
                .setTitle("Save Changes ?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false)
                .create()
                .show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow follows the same save prompt as the Back button.
        onBackPressed();
        return true;
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showProgress(String message) {
        // Guarded because mProgress is only created in createViewComponents.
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
    public void clearText() {
        try {
            prodScan.setText("");
            uomValue.setText("");
            prodDesc.setText("");
            prodIdValue.setText("");
            qty.setText("");
            prodScan.requestFocus();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void onActionComplete(Object additionalData, final String actionCompleted) {
        try {
            mProgress.dismiss();
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
                ProductInformationModel productInfo = (ProductInformationModel) additionalData;
                // A null product model means the lookup found no exact match. The error it sets on
                // prodLayout also blocks the submit paths, which require that field to be free of
                // errors.
                if (productInfo == null) {
                    prodLayout.setError("Unable to find an exact match for the scanned product");
                } else {
                    prodIdValue.setText(productInfo.getId());
                    prodDesc.setText(productInfo.getDescription());
                    uomValue.setText(productInfo.getDefaultInventoryUom());
                    qty.requestFocus();
                }
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.AuditTotePutAPI))) {
                // After a submit, the first entry of the response becomes the current tote. An
                // audited tote clears the label and asks for the next tote; otherwise, if the tote
                // still lists products, the variance dialog opens for them.
                AuditToteGet auditToteGetData = (AuditToteGet) additionalData;
                result = auditToteGetData.getResults().get(0);
                if (auditToteGetData.getResults().get(0).getStatus().equalsIgnoreCase(getString(R.string.audited))) {
                    toteIDLabel.setText("");
                    showBottomSheetDialogScanForAuditTote();
                } else {
                    if (result!=null && result.getProductList().size() > 0) {
                        showToteVarianceDialog();
                    }
                }
            } else if (actionCompleted.equalsIgnoreCase(getApplicationContext().getString(R.string.ToteAuditGetAPI))) {
                dismissProgress();
                // Closes the tote scan sheet once the requested tote's data has arrived.
                bottomSheetDialog_audit_tote.dismiss();
                AuditToteGet auditToteGetData = (AuditToteGet) additionalData;
                // A tote already marked "AUDITED" needs confirmation before it is loaded for a
                // re-audit; any other status loads it at once.
                if (auditToteGetData.getResults().get(0).getStatus().equalsIgnoreCase("AUDITED")) {
                    dispConfirmationDialog(auditToteGetData);
                } else {
                    initialConfig(auditToteGetData);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }


    }

    /**
     * "Yes" loads the already audited tote through initialConfig, and "No" reopens the tote scan
     * sheet so another tote can be scanned.
     */
    private void dispConfirmationDialog(AuditToteGet auditToteGetData) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        initialConfig(auditToteGetData);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        showBottomSheetDialogScanForAuditTote();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This tote has already been audited. Continue ?")
                .setIcon(R.drawable.ic_baseline_warning_24)
                .setTitle("Re-Audit ?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void showToastMessage(final String message, final int msgLength) {
        Toast.makeText(getApplicationContext(), message, msgLength).show();
    }

    /**
     * Passes the current result to the variance dialog as "auditToteGet" and routes its answer to
     * onReceive.
     */
    private void showToteVarianceDialog() {
        try {
            ToteVarianceDialogFragment laneFilterDialogFragment = new ToteVarianceDialogFragment();
            laneFilterDialogFragment.setReceiveListener(this::onReceive);
            Bundle bundle = new Bundle();
            bundle.putParcelable("auditToteGet", result);
            laneFilterDialogFragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any fragment tagged "dialog" is removed before the variance dialog is shown, and
            // adding to the back stack lets Back close it.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            laneFilterDialogFragment.show(ft, "FragmentDialog");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onReceive(Object object) {
        try {
            if (object instanceof Map) {
                Map<Object, Object> data = (Map<Object, Object>) object;
                // "newQty" must be present in the Map; the cursor is then placed after the last
                // character so the user can keep typing.
                qty.setText(data.get("newQty").toString());
                qty.setSelection(qty.getText().toString().length());
                Object obj = data.get("dialog");
                // The calculator passes itself under "dialog" so it can be dismissed here once its
                // value is applied.
                if (obj != null) {
                    UOMCalculatorDialog dialog = (UOMCalculatorDialog) obj;
                    dialog.dismiss();
                }
            } else if (object == null) {
                toteIDLabel.setText("");
                showBottomSheetDialogScanForAuditTote();
            } else {
                initialConfig((AuditToteGet) object);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Switches the screen to another tote. It clears the entry fields, takes the first result,
     * shows its tote id, hands it to the presenter and clears the list of queued lines, so nothing
     * from the previous tote carries over.
     */
    private void initialConfig(AuditToteGet auditToteGet) {
        clearText();
        result = auditToteGet.getResults().get(0);
        toteIDLabel.setText(result.getTote());
        presenter.setAuditToteGetData(result);
        presenter.getProductsToBeUpdated().clear();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Builds a new tote scan sheet each time. Before that it clears the entry fields and the
     * presenter's queued lines, so unsent lines are dropped whenever the sheet opens.
     */
    private void showBottomSheetDialogScanForAuditTote() {
        try {
            clearText();
            presenter.getProductsToBeUpdated().clear();
            RadioGroup view;
            bottomSheetDialog_audit_tote = new BottomSheetDialog(this);
            bottomSheetDialog_audit_tote.setContentView(R.layout.scan_for_tote_load);
            scan_layout = bottomSheetDialog_audit_tote.findViewById(R.id.layout_scan);
            MaterialTextView header = bottomSheetDialog_audit_tote.findViewById(R.id.productDescriptionValue);
            header.setText(R.string.audit_tote);
            ImageView close = bottomSheetDialog_audit_tote.findViewById(R.id.close);
            input = bottomSheetDialog_audit_tote.findViewById(R.id.input);
            view = bottomSheetDialog_audit_tote.findViewById(R.id.radioGroup);
            // The shared layout holds a radio group that this screen hides.
            view.setVisibility(View.GONE);
            scan_layout.setHelperText("Tote Name");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog_audit_tote.dismiss();
                }
            });

            input.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {
                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 scan_layout.setError("");
                                                 // Uses the same six-space rule as product scanning.
                                                 // The text before the first run is kept, so "T100
                                                 // " becomes "T100", and rewriting it removes the
                                                 // run, so the nested watcher call does not load a
                                                 // second time.
                                                 if (s.toString().lastIndexOf("      ") > 0) {
                                                     input.setText(s.toString().split("      ")[0]);
                                                     try {
                                                         presenter.loadAuditToteData(input.getText().toString().trim());
                                                     } catch (Exception e) {
                                                         InitApplication.getInstance().parseException(e);
                                                     }
                                                 }
                                             }
                                         }
            );

            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Enter or Send with an empty field warns and plays the invalid-scan sound;
                    // otherwise the tote is loaded, and the answer arrives in onActionComplete
                    // under ToteAuditGetAPI.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        if (input.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        } else {
                            try {
                                presenter.loadAuditToteData(input.getText().toString().trim());
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

            bottomSheetDialog_audit_tote.show();

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

}
