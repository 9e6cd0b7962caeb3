/*
 * A screen that moves product quantities from one warehouse tote into another. Scanning a from
 * tote asks the presenter for its data, and onActionComplete loads its products, quantities and
 * candidate to totes into parallel lists and maps. Scanning a to tote then checks tote statuses,
 * may ask for confirmation or for a new tote, and ends in enableButtons, which switches the scan
 * field to product entry. A product scan moves it to quantity entry, and the quantity is sent as a
 * put request built in setPutDataForConsolidateTote. Results come back through onActionComplete,
 * and errors through setErrorForToToteScan, both driven by the shared flags, the mode string and
 * the reused put model.
 */
package com.weltador.eclipse.wmsapp.toteconsolidation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.ConsolidateToteProduct;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesModel;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesProductPutModel;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesPutModel;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesResult;
import com.weltador.eclipse.wmsapp.model.StageSelectModel;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.ToToteModel;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.totemaintainence.ToteMaintainenceActivity;
import com.weltador.eclipse.wmsapp.uominquiry.UOMCalculatorDialog;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Takes presenter callbacks through IView, and the UOM calculator's result through OnReceive.
 */
public class ToteConsolidationActivity extends WMSBaseActivity implements IView, OnReceive {

    /**
     * Response for the current from tote; every lookup uses only results index 0, so the from-tote
     * data and to-tote list come from that entry.
     */
    private ConsolidateTotesModel consolidateTotesModel;
    /**
     * One shared, non-cancellable spinner, shown by the presenter through showProgress and closed
     * on any edit of the three input fields.
     */
    private ProgressDialog mProgress;
    private Gson gson;
    /**
     * Names of the candidate to totes, kept at the same indexes as getToTote() so indexOf can find
     * a tote's status and location.
     */
    private ArrayList<String> toTotesList;
    /**
     * Product ids, kept at the same indexes as the from tote's product list and as
     * productDescList.
     */
    private ArrayList<String> productIdList;
    private ArrayList<String> productDescList;
    /**
     * Starting quantity per product id, refilled only when a new from tote is loaded; the
     * over-commit check uses it to work out how much is already moved.
     */
    private LinkedHashMap<String, Double> prodFromQTYHashMap;
    /**
     * Starts equal to the from quantity and is reduced by each successful single-product move, so
     * it holds the quantity still left to move, not the moved amount.
     */
    private LinkedHashMap<String, Double> prodMovedQTYHashMap;
    /**
     * Products sent with the next put; it holds at most the one product entered since the last
     * enableButtons or error.
     */
    private List<ConsolidateTotesProductPutModel> productListForPutModel;
    /**
     * The from and to tote, in that order, offered by the packages dialog.
     */
    private ArrayList<String> toteList;
    /**
     * Tote name passed to the tote maintenance screen once its data comes back.
     */
    private String toteForToteMaint;
    /**
     * True until setProductLists runs for a from tote, so the quantity maps are loaded once per
     * from tote and later calls keep the reduced values.
     */
    private boolean entersForFirstTime = true;
    private ToteConsolidationPresenterImpl toteConsolidationPresenter;
    /**
     * Start time taken when product entry opens; sent with every move and move-all put.
     */
    private StringBuilder startTimeForMoveOperation;
    /**
     * The request reused for each put; its createNew value carries over between puts and survives
     * errors.
     */
    private ConsolidateTotesPutModel consolidateTotesPutModel;
    private String branchId;
    private String picker;
    /**
     * One-shot flag that makes the next put a bare check of an unknown to tote.
     */
    private boolean isToToteChecking;
    /**
     * Set by the move-all button; onActionComplete uses it to treat the put response as a move
     * all, and an error clears it.
     */
    private boolean isMoveAllClicked;
    /**
     * Set after a single-product move; the next back press then opens tote maintenance for the to
     * tote instead of leaving.
     */
    private boolean isTaskCompleted;
    /**
     * Tells the tote maintenance screen whether it was opened from the packages dialog.
     */
    private boolean packagesButtonClicked;
    /**
     * Entry mode of the scan field; any value other than the product-scan text makes
     * validateInputs read the field as a quantity.
     */
    private String currentScanHeader;
    /**
     * Index last ticked in the packages dialog.
     */
    private int selectedItem = 0;
    // Widgets
    private TextInputEditText fromTote, toTote, scanInput;
    private TextInputLayout fromToteTIL, toToteTIL, scanInputTIL;
    private MaterialTextView fromLocation, toLocation;
    private MaterialButton next, packages, moveAll;
    private ExpandableTextView prodDescTV;
    private LinearLayout prodLL;
    /**
     * Product being entered: id and UoM are set on the product scan, and quantity on the quantity
     * entry.
     */
    private ConsolidateTotesProductPutModel consolidateTotesProductPutModel;

    /**
     * Reads the user's picker and branch, creates the lists, maps and presenter, and prefills the
     * from tote when a model is passed in the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consolidate_tote);
        Toolbar myToolbar = findViewById(R.id.consolidateToolBar);
        setSupportActionBar(myToolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Both values come from the "user_details" preferences and may be null if absent; they are
        // copied into every put request.
        SharedPreferences pref = InitApplication.getInstance().
                getSharedPreferences("user_details", Context.MODE_PRIVATE);
        picker = pref.getString("picker", null);
        branchId = pref.getString("branch", null);
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        gson = new Gson();
        toTotesList = new ArrayList<>();
        productIdList = new ArrayList<>();
        productDescList = new ArrayList<>();
        prodFromQTYHashMap = new LinkedHashMap<>();
        prodMovedQTYHashMap = new LinkedHashMap<>();
        productListForPutModel = new ArrayList<>();
        toteList = new ArrayList<>();
        consolidateTotesPutModel = new ConsolidateTotesPutModel();
        toteConsolidationPresenter = new ToteConsolidationPresenterImpl(this);
        // An optional model handed over by another screen; without it the user must scan a from
        // tote first.
        if (getIntent() != null)
            consolidateTotesModel = getIntent().getParcelableExtra("consolidateTotesModel");
        if (consolidateTotesModel != null)
            setProductLists();
        createComponents();
        addListeners();


    }

    /**
     * Fills productIdList, productDescList and toTotesList from the first result, and on the first
     * pass for a from tote loads both quantity maps with each product's quantity. It appends
     * without clearing, so callers that load a new tote clear the lists first; any exception is
     * handed to parseException and the lists stay partly filled.
     */
    private void setProductLists() {
        try {
            for (int i = 0; i < consolidateTotesModel.getResults().get(0).getFromTote().getProductList().size(); i++) {
                productIdList.add(consolidateTotesModel.getResults().get(0).getFromTote().getProductList().get(i).getProductId());
                productDescList.add(consolidateTotesModel.getResults().get(0).getFromTote().getProductList().get(i).getProductDesc());
                // Both maps start with the same value; for a product with quantity 10 they hold 10
                // and 10 until a move lowers the second.
                if (entersForFirstTime) {
                    prodFromQTYHashMap.put(consolidateTotesModel.getResults().get(0).getFromTote()
                            .getProductList().get(i).getProductId(), consolidateTotesModel.getResults().get(0).getFromTote()
                            .getProductList().get(i).getProductQty());
                    prodMovedQTYHashMap.put(consolidateTotesModel.getResults().get(0).getFromTote()
                            .getProductList().get(i).getProductId(), consolidateTotesModel.getResults().get(0).getFromTote()
                            .getProductList().get(i).getProductQty());
                }
            }
            // The to-tote names are added in response order, which keeps index j here equal to
            // index j in getToTote().
            for (int j = 0; j < consolidateTotesModel.getResults().get(0).getToTote().size(); j++) {
                toTotesList.add(consolidateTotesModel.getResults().get(0).getToTote().get(j).getTote());
            }
            // Later calls, such as the one after a move, skip the maps so that their reduced
            // quantities survive.
            entersForFirstTime = false;
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }


    // Creates the components used in this activity
    private void createComponents() {
        try {
            fromTote = findViewById(R.id.toteFromET);
            fromToteTIL = findViewById(R.id.toteFromTL);
            fromLocation = findViewById(R.id.locFromValue);
            toTote = findViewById(R.id.toteToET);
            toToteTIL = findViewById(R.id.toteToTL);
            toLocation = findViewById(R.id.locToValue);
            scanInput = findViewById(R.id.scan_input);
            next = findViewById(R.id.submitScan);
            packages = findViewById(R.id.Packages);
            moveAll = findViewById(R.id.moveAllButton);
            scanInputTIL = findViewById(R.id.scanFieldLayout);
            prodDescTV = findViewById(R.id.prodValue);
            prodLL = findViewById(R.id.prodLabelLL);
            // With a passed-in model the from tote and its location are already known, so focus
            // skips ahead to the to-tote field.
            if (consolidateTotesModel != null) {
                fromTote.setText((consolidateTotesModel.getResults()).get(0).getFromTote().getTote());
                fromLocation.setText((consolidateTotesModel.getResults()).get(0).getFromTote().getLocation());
                toTote.requestFocus();
            } else
                fromTote.requestFocus();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }


    /**
     * Switches the screen into product-entry mode once a to tote is accepted: it locks both tote
     * fields, enables Next, packages and move all, and starts a fresh product model and product
     * list. It also restarts the move timing, so each product move is timed from the end of the
     * previous one.
     */
    private void enableButtons() {
        try {
            // Every move and move-all put sends this time, so those puts need this method to have
            // run first.
            startTimeForMoveOperation = new StringBuilder(InitApplication.getInstance().setStartCountTime());
            scanInput.requestFocus();
            InitApplication.getInstance().playMediaOnValidScan();
            // validateInputs and the scan watcher compare this text with "Product Scan", ignoring
            // case, to tell product mode from quantity mode.
            currentScanHeader = getString(R.string.product_scan);
            scanInputTIL.setHint("Scan Product");
            scanInput.setText("");
            prodLL.setVisibility(View.GONE);
            prodDescTV.setText("");
            next.setText(R.string.next);
            // The totes are fixed while products are moved, so each put names the same from and to
            // tote.
            fromTote.setClickable(false);
            fromTote.setEnabled(false);
            toTote.setClickable(false);
            toTote.setEnabled(false);
            next.setEnabled(true);
            next.setClickable(true);
            next.setBackgroundColor(getResources().getColor(R.color.interactive_blue));
            next.setTextColor(getResources().getColor(R.color.white));
            packages.setEnabled(true);
            packages.setClickable(true);
            packages.setBackgroundColor(getResources().getColor(R.color.white));
            packages.setTextColor(getResources().getColor(R.color.interactive_blue));
            packages.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.interactive_blue)));
            moveAll.setEnabled(true);
            moveAll.setClickable(true);
            moveAll.setBackgroundColor(getResources().getColor(R.color.white));
            moveAll.setTextColor(getResources().getColor(R.color.interactive_blue));
            moveAll.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.interactive_blue)));
            scanInput.setEnabled(true);
            scanInputTIL.setEnabled(true);
            scanInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // A new model is needed because the list sent with the last put still refers to the
            // old one.
            consolidateTotesProductPutModel = new ConsolidateTotesProductPutModel();
            productListForPutModel.clear();
            // Rebuilt each time so the packages dialog lists the current from tote first and the
            // to tote second.
            toteList.clear();
            toteList.add(Objects.requireNonNull(fromTote.getText()).toString().trim());
            toteList.add(Objects.requireNonNull(toTote.getText()).toString().trim());
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Wires the three input fields for both keyboard submit and scanner input, plus the buttons
     * and the calculator icon touch.
     */
    private void addListeners() {
        try {
            fromTote.setOnEditorActionListener((v, actionId, event) -> {
                // Treats a hardware Enter key-down or the IME send action as a submit; any other
                // key or action is left to the system by returning false.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    // The entered tote is trimmed, upper-cased and passed through
                    // trimSpecialToteValues, then written back so the field shows the value that
                    // is looked up.
                    String fromToteEntered = Tools.trimSpecialToteValues(Objects.requireNonNull(fromTote.getText()).toString().trim().toUpperCase());
                    fromTote.setText(fromToteEntered);
                    if (!fromToteEntered.isEmpty()) {
                        try {
                            toteConsolidationPresenter.getConsolidateToteData(fromToteEntered);
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    } else {
                        //If the field is empty, show error
                        setErrorForFromToteScan(getString(R.string.ToteCannotBeEmpty));
                    }
                    // The submit is consumed even when the field was empty and only an error was
                    // shown.
                    return true;
                }
                return false;
            });
            fromTote.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit closes the progress dialog and clears the field's error.
                    dismissProgress();
                    fromToteTIL.setErrorEnabled(false);
                    // A scanned value is terminated by six spaces
                    if (s.toString().lastIndexOf("      ") > 0) {
                        // The setText calls re-enter afterTextChanged, but the stripped text has
                        // no six-space run, so it does nothing more; "T100      " becomes "T100".
                        // A run at index 0 fails the > 0 test and is ignored.
                        fromTote.setText(s.toString().
                                split(" {6}")[0]);
                        String fromToteEntered = Tools.trimSpecialToteValues(Objects.requireNonNull(fromTote.getText()).toString());
                        fromTote.setText(fromToteEntered);
                        if (!fromToteEntered.isEmpty()) {
                            try {
                                toteConsolidationPresenter.getConsolidateToteData(fromToteEntered);
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                        } else {
                            //If the field is empty, show error
                            setErrorForFromToteScan(getString(R.string.ToteCannotBeEmpty));
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });


            // Validates the to tote: the from tote must be filled, and the entered tote is looked
            // up among the candidate to totes, either to check its status or to ask the server
            // about an unknown tote.
            toTote.setOnEditorActionListener((v, actionId, event) -> {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    //If the field is empty, show error
                    if (Objects.requireNonNull(fromTote.getText()).toString().trim().isEmpty())
                        setErrorForFromToteScan("From Tote cannot be blank");
                    else {
                        try {
                            // Normalised the same way as the from tote, so matching against
                            // toTotesList uses upper-case names.
                            String toToteEntered = Tools.trimSpecialToteValues(Objects.requireNonNull(toTote.getText()).toString().trim().toUpperCase());
                            toTote.setText(toToteEntered);
                            if (!toToteEntered.isEmpty()) {
                                // Without from-tote data nothing happens, since there are no
                                // candidates or statuses to check.
                                if (consolidateTotesModel != null) {
                                    if (toTotesList.contains(toToteEntered)) {
                                        // The index into toTotesList selects the same tote's
                                        // status and location in getToTote().
                                        int toContPos = toTotesList.indexOf(toToteEntered);
                                        // Only STAGED or AUDITED to totes can receive products;
                                        // any other status ends in the error below.
                                        if (consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("STAGED") ||
                                                consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("AUDITED")) {
                                            // From STAGED and to AUDITED asks to restage the to
                                            // tote, and from AUDITED and to STAGED asks to restage
                                            // the from tote. Any other pairing, including equal
                                            // statuses, goes straight to product entry.
                                            if (consolidateTotesModel.getResults().get(0).getFromTote().getStatus().equalsIgnoreCase("STAGED") &&
                                                    consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("AUDITED")) {
                                                toLocation.setText(consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getLocation());
                                                ShowToToteDialog("Tote:" + toToteEntered + " will be changed \nfrom 'AUDITED' to 'STAGED'," + "\nContinue?");
                                            } else if (consolidateTotesModel.getResults().get(0).getFromTote().getStatus().equalsIgnoreCase("AUDITED") &&
                                                    consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("STAGED")) {
                                                toLocation.setText(consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getLocation());
                                                ShowToToteDialog("Tote:" + consolidateTotesModel.getResults().get(0).getFromTote().getTote() +
                                                        " will be changed \nfrom 'AUDITED' to 'STAGED'," + "\nContinue?");
                                            } else {
                                                // A known tote is never created, so a createNew left
                                                // over from an earlier new-tote confirmation is
                                                // reset here.
                                                consolidateTotesPutModel.setCreateNew(false);
                                                toLocation.setText(consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getLocation());
                                                enableButtons();
                                            }
                                        } else {
                                            setErrorForToToteScan("Cannot consolidate totes with a status of " + consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus());
                                        }
                                    } else {
                                        // An unknown tote is sent as a check put. It takes the
                                        // from tote's location, and a "NEW TOTE flag should be
                                        // true" error then leads to the create prompt in
                                        // setErrorForToToteScan.
                                        isToToteChecking = true;
                                        toLocation.setText(fromLocation.getText().toString().trim());
                                        setPutDataForConsolidateTote();
                                    }
                                }
                            } else {
                                //If the field is empty, show error
                                setErrorForToToteScan(getString(R.string.ToteCannotBeEmpty));
                            }
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                    return true;
                }
                return false;
            });
            // Same validation as the editor action, run when a scanner appends the six-space
            // suffix; the from-tote check happens before the suffix is stripped.
            toTote.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    dismissProgress();
                    toToteTIL.setErrorEnabled(false);
                    // A scanned value is terminated by six spaces
                    if (s.toString().lastIndexOf("      ") > 0) {
                        //If the field is empty, show error
                        if (Objects.requireNonNull(fromTote.getText()).toString().trim().isEmpty())
                            setErrorForFromToteScan("From Tote cannot be blank");
                        else {
                            try {
                                // Stripping re-enters this watcher with text that has no six-space
                                // run, so the nested call does nothing more.
                                toTote.setText(s.toString().
                                        split(" {6}")[0]);
                                String toToteEntered = Tools.trimSpecialToteValues(Objects.requireNonNull(toTote.getText()).toString().trim().toUpperCase());
                                toTote.setText(toToteEntered);
                                if (!toToteEntered.isEmpty()) {
                                    if (consolidateTotesModel != null) {
                                        if (toTotesList.contains(toToteEntered)) {
                                            int toContPos = toTotesList.indexOf(toToteEntered);
                                            if (consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("STAGED") ||
                                                    consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("AUDITED")) {
                                                if (consolidateTotesModel.getResults().get(0).getFromTote().getStatus().equalsIgnoreCase("STAGED") &&
                                                        consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("AUDITED")) {
                                                    toLocation.setText(consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getLocation());
                                                    ShowToToteDialog("Tote:" + toToteEntered + " will be changed \nfrom 'AUDITED' to 'STAGED'," + "\nContinue?");
                                                } else if (consolidateTotesModel.getResults().get(0).getFromTote().getStatus().equalsIgnoreCase("AUDITED") &&
                                                        consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus().equalsIgnoreCase("STAGED")) {
                                                    toLocation.setText(consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getLocation());
                                                    ShowToToteDialog("Tote:" + consolidateTotesModel.getResults().get(0).getFromTote().getTote() +
                                                            " will be changed \nfrom 'AUDITED' to 'STAGED'," + "\nContinue?");
                                                } else {
                                                    consolidateTotesPutModel.setCreateNew(false);
                                                    toLocation.setText(consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getLocation());
                                                    enableButtons();
                                                }
                                            } else {
                                                setErrorForToToteScan("Cannot consolidate totes with a status of " + consolidateTotesModel.getResults().get(0).getToTote().get(toContPos).getStatus());
                                            }
                                        } else {
                                            isToToteChecking = true;
                                            toLocation.setText(fromLocation.getText().toString().trim());
                                            setPutDataForConsolidateTote();
                                        }
                                    }
                                } else {
                                    //If the field is empty, show error
                                    setErrorForToToteScan(getString(R.string.ToteCannotBeEmpty));
                                }
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            // Submits the product or quantity through validateInputs; an empty field gives a toast
            // and the invalid-scan sound instead.
            scanInput.setOnEditorActionListener((v, actionId, event) -> {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    if (Objects.requireNonNull(scanInput.getText()).toString().isEmpty()) {
                        showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                        InitApplication.getInstance().playMediaOnInValidScan();
                        // Returning false on an empty field lets the key event carry on to the
                        // system.
                        return false;
                    } else {
                        validateInputs();
                        return true;
                    }
                }
                return false;
            });
            // Scanned products are submitted as soon as the six-space suffix arrives; quantities
            // are typed, so in quantity mode nothing is submitted until Next or Enter.
            scanInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    dismissProgress();
                    scanInputTIL.setErrorEnabled(false);
                    if (currentScanHeader.equalsIgnoreCase("Product Scan")) {
                        if (s.toString().lastIndexOf("      ") > 0) {
                            scanInput.setText(s.toString().
                                    split(" {6}")[0]);
                            if (Objects.requireNonNull(scanInput.getText()).toString().trim().isEmpty()) {
                                showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                                InitApplication.getInstance().playMediaOnInValidScan();
                            } else
                                validateInputs();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            // Lets the user pick the from or the to tote and open its maintenance data.
            packages.setOnClickListener(v -> {
                chooseToteFromList(toteList);
            });
            // The flag makes setPutDataForConsolidateTote send a move-all request, and
            // onActionComplete later treats its response as a move all.
            moveAll.setOnClickListener(v -> {
                isMoveAllClicked = true;
                setPutDataForConsolidateTote();
            });
            // Same empty check as the keyboard submit before handing off to validateInputs.
            next.setOnClickListener(v -> {
                if (Objects.requireNonNull(scanInput.getText()).toString().trim().isEmpty()) {
                    showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                    InitApplication.getInstance().playMediaOnInValidScan();
                } else
                    validateInputs();
            });
            // Opens the UOM calculator when the right-hand drawable of the scan field is tapped
            // during quantity entry.
            scanInput.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // END_ICON_CUSTOM is negative and is set only by quantityFieldSetUp, so this
                    // test is true only in quantity mode.
                    if ((scanInputTIL.getEndIconMode()) < 0) { /* Quantity Screen */
                        if (event.getX() >= (scanInput.getRight() - scanInput.getCompoundDrawables()[2]
                                .getBounds().width())) { /* Only Calculator Image At right (drawable [2])*/
                            // The leading dot matches the form validateInputs accepts for a
                            // product id; the response arrives as ProductBasicInfoAPI and opens
                            // the calculator.
                            toteConsolidationPresenter.getAdditionalInformation("." + consolidateTotesProductPutModel.getProductId());
                            return true;
                        }
                    }
                }
                return false;
            });


        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * In product mode it resolves the scan to a product of the from tote and switches to quantity
     * entry. In quantity mode it checks the entry against the quantity still left and, if it fits,
     * sends a single-product put. A non-numeric quantity throws in parseDouble and goes to
     * parseException.
     */
    private void validateInputs() {
        try {
            if (currentScanHeader.equalsIgnoreCase("Product Scan")) {
                String prodEntered = Objects.requireNonNull(scanInput.getText()).toString().trim();
                // A from-tote field that no longer matches the loaded model blocks the scan with
                // an error.
                if (!consolidateTotesModel.getResults().get(0).getFromTote().getTote().
                        equalsIgnoreCase(Objects.requireNonNull(fromTote.getText()).toString().trim()))
                    setErrorForFromToteScan("Invalid Tote");
                else {
                    // A leading dot marks a product id, so ".12345" is looked up as "12345";
                    // without a dot the text must equal a product description.
                    if (scanInput.getText().toString().trim().startsWith(".")) {
                        prodEntered = prodEntered.substring(1);
                        if (productIdList.contains(prodEntered)) {
                            consolidateTotesProductPutModel.setProductId(prodEntered);
                            scanInputTIL.setHelperText(consolidateTotesModel.getResults()
                                    .get(0).getFromTote().getProductList().get(productIdList.indexOf(prodEntered)).getProductUoM());
                            quantityFieldSetUp();
                            consolidateTotesProductPutModel.setProductUoM(consolidateTotesModel.getResults().get(0)
                                    .getFromTote().getProductList().get(productIdList.indexOf(prodEntered)).getProductUoM());
                        } else
                            setErrorForScanInput("Product does not exist on the from tote.");
                    } else if (productDescList.contains(prodEntered)) {
                        // Descriptions and ids share indexes, so the description's index gives the
                        // matching id and the product's UoM.
                        consolidateTotesProductPutModel.setProductId(productIdList.get(productDescList.indexOf(prodEntered)));
                        scanInputTIL.setHelperText(consolidateTotesModel.getResults()
                                .get(0).getFromTote().getProductList().get(productDescList.indexOf(prodEntered)).getProductUoM());
                        quantityFieldSetUp();
                        consolidateTotesProductPutModel.setProductUoM(consolidateTotesModel.getResults().get(0)
                                .getFromTote().getProductList().get(productDescList.indexOf(prodEntered)).getProductUoM());
                    } else
                        setErrorForScanInput("Product does not exist on the from tote.");
                }
            } else {
                // This map holds the quantity still left on the from tote for this product.
                double movedQty = prodMovedQTYHashMap.get(consolidateTotesProductPutModel
                        .getProductId());
                // With from 10 and 6 left, an entry of 8 exceeds 6; moved becomes (10 - 6) + 8 =
                // 12, and the dialog shows From Qty 10 and Moved Qty 12.
                if (Double.parseDouble(Objects.requireNonNull(scanInput.getText()).toString().trim()) > movedQty) {
                    double overAllQty = (prodFromQTYHashMap.get(consolidateTotesProductPutModel
                            .getProductId()) - movedQty) + Double.parseDouble(scanInput.getText()
                            .toString().trim());
                    showDialogWindow("Cannot overcommit tote quantities: \n\n" +
                                    "From Qty : " + prodFromQTYHashMap.get(consolidateTotesProductPutModel
                                    .getProductId()).intValue() + consolidateTotesProductPutModel.getProductUoM() + "   \n" +
                                    "Moved Qty: " + (int) overAllQty + consolidateTotesProductPutModel.getProductUoM() + "   \n",
                            true);
                } else {
                    // The unparsed field text is used here; parseDouble accepts the surrounding
                    // spaces that trim() removed above.
                    consolidateTotesProductPutModel.setProductQty(Double.parseDouble(scanInput.getText().toString()));
                    // This adds the same product model that was filled in during the product scan.
                    // enableButtons creates a new model and clears this list after each successful
                    // put, and setErrorForToToteScan clears it after a failed one, so the list
                    // holds one product per request.
                    productListForPutModel.add(consolidateTotesProductPutModel);
                    // Neither flag is set at this point, so the put is built as a single-product
                    // move.
                    setPutDataForConsolidateTote();
                }
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Switches the scan field to numeric quantity entry for the product chosen in validateInputs,
     * showing its description and the calculator icon.
     */
    private void quantityFieldSetUp() {
        try {
            prodLL.setVisibility(View.VISIBLE);
            prodDescTV.setText((productDescList.get(productIdList.indexOf(consolidateTotesProductPutModel
                    .getProductId()))));
            scanInput.requestFocus();
            InitApplication.getInstance().playMediaOnValidScan();
            scanInputTIL.setHint("Enter Quantity");
            // Any text other than the product-scan text puts validateInputs and the scan watcher
            // into quantity handling.
            currentScanHeader = "Scan Quantity";
            scanInput.setText("");
            scanInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The icon mode is set to none before custom, and the custom mode is what the touch
            // listener checks for.
            scanInputTIL.setEndIconMode(TextInputLayout.END_ICON_NONE);
            scanInputTIL.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
            scanInputTIL.setEndIconDrawable(R.drawable.ic_calculate_24px);
            // Next now submits the quantity as a move.
            next.setText(R.string.move);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Builds and sends the put request in one of three modes, chosen in this order: a to-tote
     * check, a move all, or a single-product move. The common tote and user fields are refreshed
     * each time on the same reused model.
     */
    private void setPutDataForConsolidateTote() {
        try {
            consolidateTotesPutModel.setBranchId(branchId);
            consolidateTotesPutModel.setPicker(picker);
            consolidateTotesPutModel.setFromTote(Objects.requireNonNull(fromTote.getText())
                    .toString().trim());
            consolidateTotesPutModel.setFromToteLocation(fromLocation.getText().toString().trim());
            consolidateTotesPutModel.setToTote(Objects.requireNonNull(toTote.getText())
                    .toString().trim());

            // The check flag is cleared at once so it covers only this request; the check carries
            // no start time or product list.
            if (isToToteChecking) {
                isToToteChecking = false;
                consolidateTotesPutModel.setCreateNew(false);
                consolidateTotesPutModel.setMoveAll(false);
                consolidateTotesPutModel.setStatusChange(false);
            } else if (isMoveAllClicked) {
                // A move all sends no product list of its own, so the server decides what moves.
                consolidateTotesPutModel.setStartPickTime(startTimeForMoveOperation.toString());
                consolidateTotesPutModel.setMoveAll(true);
                consolidateTotesPutModel.setStatusChange(false);
            } else {
                consolidateTotesPutModel.setStartPickTime(startTimeForMoveOperation.toString());
                consolidateTotesPutModel.setProductList(productListForPutModel);
                // A new tote is not in toTotesList, so its status is not looked up. For a known
                // tote, statusChange is true when the two statuses differ, such as from STAGED and
                // to AUDITED after the user confirms.
                if (!consolidateTotesPutModel.getCreateNew()) {
                    boolean isStatusChange = !consolidateTotesModel.getResults().get(0).getToTote()
                            .get(toTotesList.indexOf(consolidateTotesPutModel.getToTote())).getStatus()
                            .equalsIgnoreCase(consolidateTotesModel.getResults().get(0).getFromTote()
                                    .getStatus());
                    consolidateTotesPutModel.setStatusChange(isStatusChange);
                } else
                    consolidateTotesPutModel.setStatusChange(false);
                consolidateTotesPutModel.setMoveAll(false);
                consolidateTotesPutModel.setProductList(productListForPutModel);
            }
            // The outcome arrives in onActionComplete for success or in setErrorForToToteScan for
            // failure.
            toteConsolidationPresenter.putConsolidateToteData(consolidateTotesPutModel);

        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }


    /**
     * After a completed move, the first back press loads tote maintenance data for the to tote and
     * clears the flag; otherwise it closes this screen and opens the dashboard.
     */
    @Override
    public void onBackPressed() {
        try {
            // Only the single-product move path sets this flag.
            if (isTaskCompleted) {
                isTaskCompleted = false;
                doLoadToteData(Objects.requireNonNull(toTote.getText()).toString().trim());
            } else {
                finish();
                startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Up navigation follows the same path as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Uses the single dialog created in onCreate, replacing only its message.
     */
    @Override
    public void showProgress(String message) {
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    /**
     * Inflates the shared toolbar menu, whose logout item is handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            InitApplication.getInstance().logout(ToteConsolidationActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These IView callbacks are left empty; this screen takes no action for them.
     */
    @Override
    public void clearText() {

    }

    @Override
    public void goToNextActivity(Object additionalData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    /**
     * Routes presenter results by comparing the action name with string resources. A fetch loads a
     * from tote, a put finishes a move or move all, a tote task result opens tote maintenance, and
     * product info opens the calculator.
     */
    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        try {
            // A new from tote replaces the model; the lists are cleared and the flag reset, so
            // setProductLists refills both the lists and the maps for this tote.
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_GetAPI))) {
                consolidateTotesModel = (ConsolidateTotesModel) additionalData;
                toTotesList.clear();
                productIdList.clear();
                productDescList.clear();
                // A new from tote resets the quantity maps, so they are filled again from the new
                // data. Clearing the lists here keeps them to the new tote's products and to totes,
                // at the same indexes as its data.
                entersForFirstTime = true;
                setProductLists();
                fromLocation.setText(consolidateTotesModel.getResults().get(0).getFromTote().getLocation());
                toTote.requestFocus();
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_PutAPI))) {
                // A move all goes straight to tote maintenance for the to tote, with no quantity
                // bookkeeping.
                if (isMoveAllClicked) {
                    isMoveAllClicked = false;
                    doLoadToteData(Objects.requireNonNull(toTote.getText()).toString().trim());
                } else {
                    // Reads the first product of the request just sent, which is the only one in
                    // productListForPutModel.
                    showToastMessage("Moved " + (int) consolidateTotesPutModel.getProductList().get(0).getProductQty() +
                            " Quantity of " + consolidateTotesPutModel.getProductList().get(0).getProductId(), Toast.LENGTH_LONG);
                    isTaskCompleted = true;
                    toteForToteMaint = Objects.requireNonNull(toTote.getText()).toString().trim();
                    // The quantity is read back from the scan field, which still holds it because
                    // enableButtons, which clears it, runs after this. With 6 left and 2 moved,
                    // the map becomes 4.
                    double currentMovedQty = prodMovedQTYHashMap.get(consolidateTotesPutModel.
                            getProductList().get(0).getProductId()) - Double.parseDouble(scanInput.getText().toString().trim());
                    prodMovedQTYHashMap.put(consolidateTotesPutModel.getProductList().get(0).getProductId(), currentMovedQty);
                    // Starts the next product with a new model, an empty list and a new start
                    // time, keeping both totes locked.
                    enableButtons();
                    // With entersForFirstTime false the maps keep their reduced values. The lists
                    // are appended to again, and indexOf still returns the first, matching
                    // entries.
                    setProductLists();
                }
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
                dismissProgress();
                // The result is parsed from its string form into StageSelectModel, and its results
                // are passed to tote maintenance along with the tote chosen for it.
                StageSelectModel mStageSelectResult = gson.fromJson((additionalData.toString()), StageSelectModel.class);
                ArrayList<StageSelectResult> results = mStageSelectResult.getResults();
                Intent toteMIntent = new Intent(getApplicationContext(), ToteMaintainenceActivity.class);
                toteMIntent.putExtra("scannedTote", toteForToteMaint);
                // The flag is reset here, so only the maintenance screen opened from the packages
                // dialog gets the button-click origin.
                if (packagesButtonClicked) {
                    packagesButtonClicked = false;
                    toteMIntent.putExtra("comingFrom", "ButtonClick from Tote Consolidation");
                } else
                    toteMIntent.putExtra("comingFrom", "Tote Consolidation");
                toteMIntent.putExtra("toteData", results);
                startActivity(toteMIntent);
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
                dismissProgress();
                showCalculatorDialog();
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }


    /**
     * Opens the UOM calculator for the current product with the presenter's UOM quantities; its
     * result returns through onReceive.
     */
    private void showCalculatorDialog() {
        try {
            ArrayList<UOMCalculatorModel> calculatorModelArrayList;
            calculatorModelArrayList = toteConsolidationPresenter.getUomQty();
            UOMCalculatorDialog uomCalculatorDialog = new UOMCalculatorDialog();
            Bundle mArgs = new Bundle();
            mArgs.putParcelableArrayList("uomQuantityModelData", calculatorModelArrayList);
            // The helper text was set to the product's UoM in validateInputs, so the calculator
            // converts to that unit.
            mArgs.putString("uom", scanInputTIL.getHelperText().toString().trim());
            mArgs.putBoolean("getOrderUomQty", true);
            uomCalculatorDialog.setArguments(mArgs);
            uomCalculatorDialog.setListener(this::onReceive);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any fragment tagged "dialog" is removed before the new dialog is shown and added to
            // the back stack.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            uomCalculatorDialog.show(ft, "FragmentDialog");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Shows the error under the from-tote field and moves focus there for a rescan.
     */
    public void setErrorForFromToteScan(String err) {
        fromToteTIL.setErrorTextAppearance(R.style.error_appearance);
        fromToteTIL.setError(err);
        fromTote.requestFocus();
    }

    /**
     * Shows the error under the scan field and keeps focus there, leaving the current entry mode
     * unchanged.
     */
    public void setErrorForScanInput(String err) {
        scanInputTIL.setErrorTextAppearance(R.style.error_appearance);
        scanInputTIL.setError(err);
        scanInput.requestFocus();

    }

    /**
     * A server error is routed by the current state. While a product or quantity is being entered,
     * it appears on the scan field. A missing tote prompts for creation, and from-tote errors go
     * to the from field. In every case the put model is replaced, keeping only createNew so a retry
     * to a new tote is still sent as one. A failed move all is forgotten, so the next put is a
     * single-product move, and the product list is emptied, so a retry sends its product once.
     */
    public void setErrorForToToteScan(String err) {
        try {
            // The scan-field check comes first, so even a new-tote error during product or
            // quantity entry is shown on the scan field.
            if (!Objects.requireNonNull(scanInput.getText()).toString().isEmpty())
                setErrorForScanInput(err);
            else if (err.contains("NEW TOTE flag should be true"))
                ShowToToteDialog(Objects.requireNonNull(toTote.getText()).toString().trim() + " doesn't exist!! Create new tote?");
            else if (err.contains("FROM TOTE"))
                setErrorForFromToteScan(err);
            else {
                toToteTIL.setErrorTextAppearance(R.style.error_appearance);
                toToteTIL.setError(err);
                toToteTIL.requestFocus();
            }
            // createNew is read before the model is replaced, because the fresh model would
            // otherwise drop it.
            boolean createNew = consolidateTotesPutModel.getCreateNew();
            consolidateTotesPutModel = new ConsolidateTotesPutModel();
            consolidateTotesPutModel.setCreateNew(createNew);
            isMoveAllClicked = false;
            productListForPutModel.clear();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }

    }


    /**
     * Asks a yes/no question about the to tote and picks the put mode from the message text. A
     * message containing "AUDITED" is a status confirmation, so createNew stays false. Any other
     * message is the create prompt, so Yes marks the tote as new, and either way product entry
     * opens.
     */
    public void ShowToToteDialog(final String message) {
        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                dialog.dismiss();
                switch (which) {
                    // Both confirmations open product entry through enableButtons; only createNew
                    // differs.
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        if (message.contains("AUDITED")) {
                            consolidateTotesPutModel.setCreateNew(false);
                            enableButtons();
                        } else {
                            consolidateTotesPutModel.setCreateNew(true);
                            enableButtons();
                        }
                        break;
                    // No clears the to tote and its location so another tote can be scanned.
                    case DialogInterface.BUTTON_NEGATIVE:
                        toTote.requestFocus();
                        toTote.setText("");
                        toLocation.setText("");
                        dialog.dismiss();
                        break;
                }
            };

            new AlertDialog.Builder(ToteConsolidationActivity.this).setMessage(message)
                    .setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).create().show();
        } catch (Exception ex) {
            dismissProgress();
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void showSnackBar(String message) {
    }

    /**
     * Shows the over-commit warning; when isForceCloseWindow is true, both Ok and cancelling clear
     * the scan field for a new quantity, and quantity mode stays active.
     */
    @Override
    public void showDialogWindow(String msg, final boolean isForceCloseWindow) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            dialog.dismiss();
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Ok button clicked
                    if (isForceCloseWindow) {
                        scanInput.setText("");
                        scanInput.requestFocus();
                    }
                    break;
            }

        };

        // Cancelling the dialog clears the scan field just as Ok does, so the wrong quantity is
        // not resubmitted.
        DialogInterface.OnCancelListener cancelDialogListener = dialog -> {
            if (isForceCloseWindow) {
                scanInput.setText("");
                scanInput.requestFocus();
            }
        };

        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(ToteConsolidationActivity.this).setMessage(msg)
                .setIcon(R.drawable.ic_baseline_warning_24)
                .setTitle("Over-Commit")
                .setPositiveButton("Ok", dialogClickListener)
                .setOnCancelListener(cancelDialogListener)
                .create();
        alertDialog.show();
    }


    /**
     * Records the tote for the maintenance screen and asks the presenter for its data; the result
     * comes back as GetToteTaskAPI in onActionComplete.
     */
    private void doLoadToteData(String selectedItemText) {
        try {
            toteForToteMaint = selectedItemText;
            String enteredToteScan = Tools.trimSpecialToteValues(selectedItemText);
            toteConsolidationPresenter.loadToteMaintData(enteredToteScan);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }


    /**
     * Lists the totes in a single-choice dialog with the first item checked; each tap stores its
     * index in selectedItem, and Done loads that tote's maintenance data.
     */
    public void chooseToteFromList(final ArrayList<String> toteList) {
        String[] items = toteList.toArray(new String[0]);
        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        packagesButtonClicked = true;
                        // The flag is set before loading so that onActionComplete marks the
                        // maintenance screen as opened by the button.
                        doLoadToteData(toteList.get(selectedItem));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        packagesButtonClicked = false;
                        dialog.dismiss();
                        break;
                }
            };

            // Tapping an item only updates selectedItem; nothing is loaded until Done is pressed.
            new AlertDialog.Builder(ToteConsolidationActivity.this).setTitle("Select Tote")
                    .setPositiveButton("Done", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener)
                    .setSingleChoiceItems(items, 0, (dialog, which) -> selectedItem = which)

                    .create()
                    .show();
        } catch (Exception ex) {
            dismissProgress();
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Puts the calculator's result into the scan field as the quantity; it is not submitted,
     * because the scan watcher submits only in product mode.
     */
    @Override
    public void onReceive(Object obj) {
        try {
            if (obj instanceof Map<?, ?>) {
                Map<?, ?> map = (Map<?, ?>) obj;
                // The "newQty" entry is shown as text, and the cursor is moved to its end for
                // editing.
                scanInput.setText(map.get("newQty").toString());
                scanInput.setSelection(scanInput.getText().toString().length());
                // The map may carry the calculator dialog itself, which is closed once its value
                // is used.
                if (map.get("dialog") != null)
                    ((UOMCalculatorDialog) map.get("dialog")).dismiss();
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }
}
