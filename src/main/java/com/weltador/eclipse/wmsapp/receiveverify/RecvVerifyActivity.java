/*
 * Runs the receive-verify scan screen, where one input field takes either a product or an order,
 * depending on which radio button is checked. In product mode, typing fetches product descriptions
 * for an autocomplete list, either at once or after a short delay. Enter, Next or picking a
 * suggestion turns the input into a product number, stored in prodNum, and asks the presenter for
 * receive tasks. In order mode, the input asks for open orders instead. The presenter reports back
 * through onActionComplete and the view-contract methods, which fill the task list, the toolbar
 * search adapter and the menu items. Tapping a task opens the main verify screen, and the carton
 * menu path posts a carton and shows a summary of the result.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ReportActivity;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.autoreceive.AutoReceiveDialogFragment;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.futureledger.FutureLedgerActivity;
import com.weltador.eclipse.wmsapp.historyledger.HistoryLedgerActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.CartonReceiveOrders;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrderResult;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrdersModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyPrintLabelModel;
import com.weltador.eclipse.wmsapp.receiveverifymain.RecvVerifyMainActivity;
import com.weltador.eclipse.wmsapp.unverifiedselect.UnVerifiedSelectActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * This activity lets the user scan a product or an order,
 * shows the matching receive tasks in a list and provides navigation to the next screen.
 */
public class RecvVerifyActivity extends WMSBaseActivity implements RecyclerViewClickListener,
        IReceiveVerifyContract.IReceiveVerifyView, OnReceive {

    /**
     * Wraps the scan field; product-selection errors are shown here, and its end icon resets the
     * screen.
     */
    private TextInputLayout scanInputTIL;
    private MaterialAutoCompleteTextView scanProductOrPOField;
    /**
     * Product number chosen for the current tasks; the ledger, location and auto-receive screens
     * read it.
     */
    private String prodNum;
    /**
     * Receive tasks now on screen; its size (0 or 1 versus more) picks the isOrderSizeOne flag
     * sent to the next screens.
     */
    private ArrayList<RecvVerifyModel> orderList;
    private RecvVerifyAdapter adapter;
    private Handler handler;
    private Runnable runnable;
    /**
     * Milliseconds that startHandler waits before running the delayed product-description lookup.
     */
    private final long delay = 1000;
    private final long last_text_edit = 0;
    /**
     * Descriptions offered as autocomplete suggestions; setProductAdapter copies them into
     * productList.
     */
    private ArrayList<String> productDescArray;
    /**
     * Maps a lower-case product description or scanned text to the product number passed to
     * nextStep.
     */
    private LinkedHashMap<String, String> productInfoHashmap;
    private ArrayAdapter<String> productList;
    private MenuItem locationMaintItem, historyLedgerItem, futureLedgerItem;
    /**
     * Only ever set to true in this class, so once granted they stay granted for the life of the
     * activity.
     */
    private boolean isAuthorisedToEdit, isAuthorisedToView;
    private ArrayList<String> authKeys;
    private HashMap<Object, Object> additionalData;
    private MaterialButton nextButton, checkOpenOrdersButton;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    /**
     * Adapter for the toolbar search box, rebuilt each time a non-null task list arrives.
     */
    private AutoCompleteSearchOrderAdapter searchAdapter;
    private ReceiveVerifyPresenterImpl presenter;
    private TextView cartonInput;
    private String scannedCartonId;
    /**
     * Index of the last box tapped in the Select Box list; the Done button posts the label at this
     * index.
     */
    private int checkedItem = 0;
    /**
     * Box labels from the open-boxes response, shown by showAvailableBoxes.
     */
    private String[] cartonArr;
    private AlertDialog scanCartonDialog;
    private int lastAPICallAt;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RadioButton scanOrderRadioButton, scanProductRadioButton;
    /**
     * Open-order response kept so that a tap on a bottom-sheet row can be matched back to its
     * result by position.
     */
    private ReceiveOpenOrdersModel receiveOpenOrdersModel;
    /**
     * Shared progress dialog; showProgress may swap it for a new styled one, so other code
     * dismisses whatever instance the field holds.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recv_verify);
        createViewComponents();
        productDescArray = new ArrayList<>();
        productInfoHashmap = new LinkedHashMap<>();
        handler = new Handler();
        // The runnable reads the field when it runs, not when it is posted, so a delayed lookup
        // uses the latest text.
        runnable = () -> presenter.getProductDescInfo(scanProductOrPOField.getText().toString());
        productList = new ArrayAdapter<>(getApplicationContext(),
                R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
        // Suggestions drop down only after three characters, which matches the length checks in
        // the text watcher.
        scanProductOrPOField.setThreshold(3);
        // The description list is still empty here, so this only clears the field's adapter.
        setProductAdapter();
        addClickListeners();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The presenter is created after the listeners are attached; the listeners read the field
        // only when an event fires, so input must not arrive before this line.
        presenter = new ReceiveVerifyPresenterImpl(this);
    }

    /**
     * Method to initialize all View components
     */
    private void createViewComponents() {
        // Failures while building the views are handed to parseException, so onCreate carries on.
        try {
            // Builds an unshown progress dialog so that showProgress and dismissProgress have an
            // instance from the start.
            mProgress = new ProgressDialog(RecvVerifyActivity.this);
            String message_ = "Please wait...";
            mProgress.setMessage(message_);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            Toolbar toolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            scanProductOrPOField = findViewById(R.id.scan_input);
            scanProductOrPOField.requestFocus();
            scanInputTIL = findViewById(R.id.scan_inputTIL);
            RecyclerView recyclerView = findViewById(R.id.recvVerifyRecyclerView);
            nextButton = findViewById(R.id.submitScan);
            checkOpenOrdersButton = findViewById(R.id.checkOpenOrdersButton);
            swipeRefreshLayout = findViewById(R.id.recvVerifySRL);
            scanOrderRadioButton = findViewById(R.id.radio_button_order);
            scanProductRadioButton = findViewById(R.id.radio_button_product);
            // Product mode is the default; the text watcher and the submit paths branch on these
            // radio buttons.
            scanProductRadioButton.setChecked(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            orderList = new ArrayList<>();
            // The adapter starts with an empty list; setAdapterForRecyclerview later gives it the
            // tasks.
            adapter = new RecvVerifyAdapter(orderList, RecvVerifyActivity.this);
            adapter.notifyDataSetChanged();
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
            // Reused for every task tap, so its warehouse and tote-type entries are overwritten
            // each time.
            additionalData = new HashMap<>();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addClickListeners() {
        try {
            scanProductOrPOField.setOnItemClickListener((parent, arg1, position, arg3) -> {
                // Suggestions are lower-cased before lookup because the product map is searched by
                // lower-case keys.
                String prodDesc = ((String) parent.getItemAtPosition(position)).toLowerCase();
                try {
                    if (productInfoHashmap.containsKey(prodDesc)) {
                        // A known description goes straight to the task request with its mapped
                        // product number.
                        nextStep(productInfoHashmap.get(prodDesc));
                    } else {
                        // An unknown pick stays on this screen and shows an inline error instead.
                        scanInputTIL.setErrorTextAppearance(R.style.error_appearance);
                        scanInputTIL.setError("Invalid product");
                        scanInputTIL.requestFocus();
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }

            });

            scanProductOrPOField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit clears the inline error set by a failed suggestion pick.
                    scanInputTIL.setError("");
                    if (scanProductRadioButton.isChecked()) {
                        // Example: "abcd" has length 4, and 4 % 3 = 1, so a lookup is queued for
                        // one second later; "abcdef" fails this test and cancels the queued
                        // lookup, because the branch below sends its own lookup at once. Text
                        // starting with "." never triggers a lookup.
                        if ((!editable.toString().startsWith(".") && scanProductRadioButton.isChecked() && (editable.toString().length() % 3 != 0)) && editable.toString().length() > 3) {
                            startHandler();
                        } else {
                            stopHandler();
                        }
                        // Below three characters the stored suggestions and mappings are thrown
                        // away, so an older lookup cannot be matched.
                        if ((!editable.toString().startsWith(".") && scanProductRadioButton.isChecked()) && editable.toString().length() < 3) {
                            productDescArray.clear();
                            productInfoHashmap.clear();
                        }
                        // If a run of six spaces follows some text, only the part before it is
                        // kept and searched. Setting the text runs this watcher again with the
                        // shorter value, which then goes through the length checks.
                        if (editable.toString().lastIndexOf("      ") > 0) {
                            String potokenOnly = editable.toString().split("      ")[0];
                            scanProductOrPOField.setText(potokenOnly);
                            scanProductOrPOField.setSelection(0);
                            presenter.getWarehouseScanSearch(potokenOnly);
                        } else if (!editable.toString().startsWith(".") && ((editable.toString().length() % 3) == 0) && (editable.toString().length() != 0) && scanProductRadioButton.isChecked()) {
                            presenter.getProductDescInfo(scanProductOrPOField.getText().toString());
                        } else if (!editable.toString().startsWith(".") && editable.toString().length() < 3 && scanProductRadioButton.isChecked()) {
                            productDescArray.clear();
                            productInfoHashmap.clear();
                            // With the lists emptied, setProductAdapter detaches the adapter,
                            // which hides stale suggestions.
                            setProductAdapter();
                        }
                    } else {
                        // Order mode ignores typing and reacts only to the six-space form, asking
                        // for open orders with the text before it.
                        if (editable.toString().lastIndexOf("      ") > 0) {
                            String potokenOnly = editable.toString().split("      ")[0];
                            scanProductOrPOField.setText(potokenOnly);
                            scanProductOrPOField.setSelection(0);
                            presenter.getWarehouseReceiveOpenOrders(potokenOnly);
                        }
                    }
                }
            });

            nextButton.setOnClickListener(view -> {
                // Submit uses the same rules as the Enter key: empty text plays the invalid-scan
                // sound, order mode asks for open orders, and product mode uses the stored mapping
                // if the text is a known key, otherwise a warehouse scan search.
                if (scanProductOrPOField.getText() != null) {
                    if (scanProductOrPOField.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                    } else {
                        try {
                            // Trimmed and lower-cased so it can match the product map's keys.
                            String scannedProdNum = scanProductOrPOField.getText().toString().trim().toLowerCase();
                            if (scanOrderRadioButton.isChecked()) {
                                presenter.getWarehouseReceiveOpenOrders(scannedProdNum);
                            } else {
                                if (productInfoHashmap.containsKey(scannedProdNum)) {
                                    nextStep(productInfoHashmap.get(scannedProdNum));
                                } else {
                                    presenter.getWarehouseScanSearch(scannedProdNum);
                                }
                            }

                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);

                        }
                    }
                }
            });

            scanProductOrPOField.setOnEditorActionListener((v, actionId, event) -> {
                // Handles both a hardware Enter key-down and the keyboard's Send action; returning
                // true consumes the event.
                if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    if (scanProductOrPOField.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                        // Returning false on empty text lets the key event go on to other
                        // handlers.
                        return false;
                    }
                    try {
                        String scannedProdNum = scanProductOrPOField.getText().toString().trim().toLowerCase();
                        if (scanOrderRadioButton.isChecked()) {
                            presenter.getWarehouseReceiveOpenOrders(scannedProdNum);
                        } else {
                            if (productInfoHashmap.containsKey(scannedProdNum)) {
                                nextStep(productInfoHashmap.get(scannedProdNum));
                            } else {
                                presenter.getWarehouseScanSearch(scannedProdNum);
                            }
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                    return true;
                }
                return false;
            });

            // Opens the auto-receive dialog for the current prodNum.
            checkOpenOrdersButton.setOnClickListener(view -> displayAutoReceivingDialog());

            // The end icon resets the screen: empty field, hidden open-orders button and an empty
            // task list.
            scanInputTIL.setEndIconOnClickListener(view -> {
                scanProductOrPOField.setText("");
                checkOpenOrdersButton.setVisibility(View.GONE);
                setAdapterForRecyclerview(new ArrayList<>());
                scanProductOrPOField.requestFocus();
            });

            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Refresh repeats the scan search with the current text in either mode and does
                // nothing when the field is blank.
                if (scanProductOrPOField != null && scanProductOrPOField.getText() != null && !scanProductOrPOField.getText().toString().trim().isEmpty()) {
                    presenter.getWarehouseScanSearch(scanProductOrPOField.getText().toString().trim());
                }
                // The pull indicator is cleared right after the request is sent, not when results
                // come back.
                swipeRefreshLayout.setRefreshing(false);
            });
            scanProductRadioButton.setOnClickListener(v -> {
                scanProductOrPOField.setHint("Scan Product");
            });

            scanOrderRadioButton.setOnClickListener(v -> {
                scanProductOrPOField.setHint("Scan Order");
                // Order mode drops the product suggestions and detaches the dropdown so
                // descriptions are no longer offered.
                productDescArray.clear();
                scanProductOrPOField.setAdapter(null);
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    /**
     * Records the product number before the request so that later menu actions and
     * goToNextActivity use it.
     */
    private void nextStep(final String scannedProdNum) {
        setProdNum(scannedProdNum);
        presenter.getWarehouseReceiveTasks(scannedProdNum);
    }

    @Override
    public void onBackPressed() {
        // Back always ends this screen and returns to the dashboard, whatever screen was open
        // before.
        super.onBackPressed();
        finish();
        Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
        startActivity(i);

    }

    /**
     * Handles "Back" button press in the toolbar.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true after the switch; logout returns at once and unknown
        // items go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_loc_maint:
                // Location maintenance needs a product; without one only a toast is shown.
                if (prodNum != null && !prodNum.isEmpty()) {
                    authKeys = InitApplication.getInstance().getValidAuthKeys();
                    if (authKeys.contains("ProductLocationEdit")) {
                        isAuthorisedToEdit = true;
                    }
                    if (authKeys.contains("ProductLocationView")) {
                        isAuthorisedToView = true;
                    }
                    // View permission is required; edit permission also picks the editable screen
                    // over the view-only one.
                    if (isAuthorisedToView) {
                        if (isAuthorisedToEdit) {
                            Intent intent = new Intent(getApplicationContext(), LocationViewMaintActivity.class);
                            intent.putExtra("scannedInput", prodNum);
                            intent.putExtra("isAuthorised", isAuthorisedToEdit);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), LocationMaintViewModeActivity.class);
                            intent.putExtra("scannedInput", prodNum);
                            intent.putExtra("isAuthorised", isAuthorisedToEdit);
                            startActivity(intent);
                        }
                    } else {
                        showSnackBar("User is not Authorized to access to the Product Location Maintainence");
                    }
                } else {
                    showToastMessage("Invalid Product ID found.Please re-scan and then try again.", Toast.LENGTH_LONG);
                }
                break;
            case R.id.action_unverified_select:
                // This screen is closed before the unverified-select screen opens, so Back there
                // does not return here.
                finish();
                Intent unverifiedSelectActivityIntent = new Intent(getApplicationContext(),
                        UnVerifiedSelectActivity.class);
                startActivity(unverifiedSelectActivityIntent);
                break;
            case R.id.action_history_ledger:
                Intent intent = new Intent(getApplicationContext(), HistoryLedgerActivity.class);
                // prodNum may still be null here; the ledger screens get whatever value is stored.
                intent.putExtra("productId", prodNum);
                intent.putExtra("comingFrom", "receiveVerify");
                startActivity(intent);
                break;
            case R.id.action_future_ledger:
                Intent futureLedgerIntent = new Intent(getApplicationContext(), FutureLedgerActivity.class);
                futureLedgerIntent.putExtra("productId", prodNum);
                futureLedgerIntent.putExtra("comingFrom", "receiveVerify");
                startActivity(futureLedgerIntent);
                break;
            case R.id.action_edi_856:
                showScanCartonDialog();
                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(RecvVerifyActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showScanCartonDialog() {
        try {
            // The positive button is given a null listener and replaced after show(), so a click
            // requests open boxes without closing the dialog. getButton returns the button only
            // once the dialog is shown.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RecvVerifyActivity.this).setPositiveButton("View Open Boxes", null); //Set to null. We override the onclick
            builder.setTitle("Scan Carton/Pallet");
            LayoutInflater inflater = LayoutInflater.from(RecvVerifyActivity.this);
            final View dialogView = inflater.inflate(R.layout.activity_input_qty, null);
            // The quantity layout is reused for free text; its label is hidden and the input type
            // is switched to plain text.
            cartonInput = dialogView.findViewById(R.id.QtyValue);
            cartonInput.setInputType(InputType.TYPE_CLASS_TEXT);
            TextView cartonInputLabel = dialogView.findViewById(R.id.QtyLabel);
            cartonInputLabel.setVisibility(View.GONE);
            builder.setView(dialogView);
            cartonInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            cartonInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        // Enter or Send posts the trimmed carton id; the result arrives in
                        // onActionComplete under the container-receive action.
                        presenter.putContainerReceiveOrders(cartonInput.getText().toString().trim());
                        return true;
                    }
                    return false;

                }
            });
            scanCartonDialog = builder.show();
            cartonInput.requestFocus();
            scanCartonDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getOpenBoxes();
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Shows the open-box labels as a single-choice list. Tapping a row records its index and
     * copies the label into the carton field, and Done posts the label at the recorded index.
     */
    private void showAvailableBoxes() {

        DialogInterface.OnClickListener dialogClickListener;
        checkedItem = 0;
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is dismissed first; only the positive button triggers a post.
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        presenter.putContainerReceiveOrders(cartonArr[checkedItem].trim());
                        break;
                }
            }
        };
        DialogInterface.OnClickListener finalDialogClickListener = dialogClickListener;
        new androidx.appcompat.app.AlertDialog.Builder(RecvVerifyActivity.this)
                .setTitle("Select Box")
                .setSingleChoiceItems(cartonArr, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        checkedItem = which;
                        String selected = cartonArr[which];
                        cartonInput.setText(selected);
                    }
                }).setPositiveButton("Done", finalDialogClickListener
        ).create().show();
    }


    @Override
    public void onClick(View view, int position, Object object) {
        if (object instanceof RecvVerifyModel) {
            RecvVerifyModel orderModel = (RecvVerifyModel) object;
            // These keys are the ones goToNextActivity reads back from the map.
            additionalData.put("wareHouseID", orderModel.getWarehouseID());
            additionalData.put("toteTypes", orderModel.getToteTypes());
            goToNextActivity(additionalData);
        } else if (object instanceof ReceiveOpenOrderResult) {
            presenter.getProductsBasedOnSelectedPosition((ReceiveOpenOrderResult) receiveOpenOrdersModel.getResults().get(position));
        }
    }


    /**
     * This method is used to display a progress dialog while a request is running
     */
    @Override
    public void showProgress(final String message_) {

        // If a dialog is already up, only its message changes, so back-to-back requests do not
        // stack dialogs.
        if (mProgress.isShowing()) {
            mProgress.setMessage(message_);
        } else {
            // Otherwise a new styled, non-cancelable dialog replaces the field's instance.
            mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
            mProgress.setMessage(message_);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            mProgress.show();
        }

    }

    /**
     * This method is used to cancel the progress bar
     */
    @Override
    public void dismissProgress() {
        mProgress.dismiss();

    }

    @Override
    public void clearText() {
        // Resets the screen for a new scan. It uses the menu item fields, which are assigned in
        // onCreateOptionsMenu, so it needs the options menu to exist.
        scanProductOrPOField.setText("");
        scanProductOrPOField.requestFocus();
        historyLedgerItem.setVisible(false);
        futureLedgerItem.setVisible(false);
        locationMaintItem.setVisible(false);
        // Clears the task list by passing null data to the adapter.
        adapter.setReceivePOData(null);
    }

    /**
     * This method is used for displaying a toast message
     */
    @Override
    public void showToastMessage(final String string, final int duration) {
        // A message means the request has finished, so any progress dialog is closed before the
        // toast.
        if (mProgress != null) {
            mProgress.dismiss();
        }
        Toast.makeText(this, string, duration).show();
    }

    /**
     * This method is used for diplaying a snack bar message
     */
    @Override
    public void showSnackBar(String textMessage) {
        // Created as indefinite and then given a 9000 ms duration, so the bar stays for nine
        // seconds.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.receiverVerifyLL),
                textMessage,
                Snackbar.LENGTH_INDEFINITE).setDuration(9000);
        View snackView = snackbar.getView();
        TextView textView = snackView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.toolbar, menu);
            // Shows the unverified-select, carton-scan and search items; the ledger and location
            // items are only stored here and stay hidden until tasks load.
            menu.findItem(R.id.action_unverified_select).setVisible(true);
            menu.findItem(R.id.action_edi_856).setVisible(true);
            MenuItem item = menu.findItem(R.id.action_search).setVisible(true);
            // These fields are assigned only here and through the setter; the presenter callbacks
            // that toggle them depend on this having run.
            locationMaintItem = menu.findItem(R.id.action_loc_maint);
            historyLedgerItem = menu.findItem(R.id.action_history_ledger);
            futureLedgerItem = menu.findItem(R.id.action_future_ledger);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setQueryHint("Search....");
            mSearchAutoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            // Anchors the suggestions under the search icon so the dropdown does not cover the
            // toolbar.
            mSearchAutoComplete.setDropDownAnchor(R.id.action_search);
            mSearchAutoComplete.setDropDownBackgroundResource(R.color.white);
            mSearchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        // Enter selects the first matching order. If the text does not match the
                        // order-select pattern from resources, the dropdown opens so the user can
                        // choose.
                        if (searchAdapter != null) {
                            searchAdapter.selectFirstOrder();
                            if (!mSearchAutoComplete.getText().toString().matches(getString(R.string.regex_for_order_select))) {
                                mSearchAutoComplete.showDropDown();
                            } else {
                                searchAdapter.selectFirstOrder();
                            }
                        }
                        // The event is consumed even when no search adapter exists yet.
                        return true;
                    }
                    return false;

                }
            });
            mSearchAutoComplete.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A six-space run in the search text counts as a finished scan and selects the
                    // first order.
                    if (s.toString().lastIndexOf("      ") > 0 && searchAdapter != null) {
                        searchAdapter.selectFirstOrder();
                    }
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return true;
    }


    /**
     * This method is used to go to next activity
     */
    @Override
    public void goToNextActivity(Object addlIntentData) {

        // Expects the HashMap filled in onClick, with a String warehouse id and a list of tote
        // types.
        HashMap<?, ?> map = (HashMap<?, ?>) addlIntentData;
        Intent nextActivity = new Intent(getApplicationContext(), RecvVerifyMainActivity.class);
        nextActivity.putExtra("wareHouseID", (String) map.get("wareHouseID"));
        nextActivity.putExtra("invokeWarehouseScanSearchAPI", true);
        nextActivity.putExtra("productId", prodNum);
        // isOrderSizeOne is sent only when there are zero or one tasks; otherwise the extra is
        // left out.
        if (orderList.size() == 1 || orderList.size() == 0) {
            nextActivity.putExtra("isOrderSizeOne", true);
        }
        nextActivity.putExtra("toteTypes", (ArrayList<?>) map.get("toteTypes"));
        startActivity(nextActivity);
        // This screen is closed so Back from the main verify screen does not return here.
        finish();
    }


    @Override
    public void setProdNum(final String prodNum) {
        this.prodNum = prodNum;
    }

    @Override
    public void choosePrinter() {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // Dispatches on the action name, compared case-insensitively with string resources; each
        // branch casts additionalData to the type that action returns.
        if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                .getString(R.string.GetWarehouseReceiveTasksAPI))) {
            dismissProgress();
            // Tasks have loaded, so the open-orders button and the product menu items become
            // visible.
            checkOpenOrdersButton.setVisibility(View.VISIBLE);
            locationMaintItem.setVisible(true);
            historyLedgerItem.setVisible(true);
            futureLedgerItem.setVisible(true);
            setAdapterForRecyclerview(additionalData);

        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                .getString(R.string.ProductBasicInfoAPI))) {
            dismissProgress();
            // The map and the description list are both replaced before the adapter is refreshed
            // from them.
            setProductInfoHashmap(Tools.setProductCollections((JSONObject) additionalData));
            setProductDescArray(Tools.getProductDescArray());
            setProductAdapter();

        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                .getString(R.string.GetOpenBoxesAPI))) {
            dismissProgress();
            // The open-boxes result is a String array of box labels.
            cartonArr = (String[]) additionalData;
            showAvailableBoxes();
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                .getString(R.string.PutContainerReceiveOrdersAPI))) {
            dismissProgress();
            processData((CartonReceiveOrders) additionalData);
        }

    }

    private void processData(final CartonReceiveOrders cartonReceiveOrders) {

        // Example: no success messages and exactly one warning shows that warning first; Continue
        // then opens the status summary. Every other mix goes straight to the summary.
        if ((cartonReceiveOrders.getSuccessMsgs().size() == 0) && cartonReceiveOrders.getWarnings().size() == 1) {
            displayWarningWithStatus(cartonReceiveOrders);

        } else {
            displayProcessedStatus(cartonReceiveOrders);
        }
    }

    private void displayWarningWithStatus(final CartonReceiveOrders cartonReceiveOrders) {
        AlertDialog.Builder dialogBuilderForAlreadyProcessed = new AlertDialog.Builder(this);
        dialogBuilderForAlreadyProcessed.setTitle("Warning");
        dialogBuilderForAlreadyProcessed.setMessage(cartonReceiveOrders.getWarnings().get(0));
        dialogBuilderForAlreadyProcessed.setCancelable(false);
        dialogBuilderForAlreadyProcessed.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                displayProcessedStatus(cartonReceiveOrders);

            }
        });

        dialogBuilderForAlreadyProcessed.show();
    }

    private void displayProcessedStatus(final CartonReceiveOrders cartonReceiveOrders) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Status");

        // Missing counts are set to 0 so the summary shows numbers, not "null".
        if (cartonReceiveOrders.getOrdersProcessed() == null) {
            cartonReceiveOrders.setOrdersProcessed(0);
        }
        if (cartonReceiveOrders.getItemsPosted() == null) {
            cartonReceiveOrders.setItemsPosted(0);
        }

        // More than one warning shows counts plus the warning total; exactly one success message
        // is shown inline; otherwise only the counts are shown.
        if (cartonReceiveOrders.getWarnings().size() > 1) {
            dialogBuilder.setMessage("Orders Processed : " + cartonReceiveOrders.getOrdersProcessed()
                    + "\nItems Posted : " + cartonReceiveOrders.getItemsPosted() + "\nWarnings : " + cartonReceiveOrders.getWarnings().size());
        } else if (cartonReceiveOrders.getSuccessMsgs().size() == 1) {
            dialogBuilder.setMessage("Orders Processed : " + cartonReceiveOrders.getOrdersProcessed() + "\n Items Posted : " + cartonReceiveOrders.getItemsPosted() + "\n" + cartonReceiveOrders.getSuccessMsgs().get(0));
        } else {
            dialogBuilder.setMessage("Orders Processed : " + cartonReceiveOrders.getOrdersProcessed() + "\n Items Posted : " + cartonReceiveOrders.getItemsPosted());

        }

        dialogBuilder.setCancelable(false);

        // With more than one success message or warning, a View Report button passes both lists to
        // the report screen; otherwise there is only Close.
        if (cartonReceiveOrders.getSuccessMsgs().size() > 1 || cartonReceiveOrders.getWarnings().size() > 1) {

            dialogBuilder.setPositiveButton("View Report", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
                    intent.putStringArrayListExtra("warnings", cartonReceiveOrders.getWarnings());
                    intent.putStringArrayListExtra("successMsgs", cartonReceiveOrders.getSuccessMsgs());
                    startActivity(intent);
                }
            });

            dialogBuilder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Closing clears the carton field so the next carton can be scanned.
                    if (cartonInput != null) {
                        cartonInput.setText("");
                    }
                }
            });
        } else {
            dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cartonInput != null) {
                        cartonInput.setText("");
                    }

                }
            });
        }

        dialogBuilder.show();
    }

    private void setAdapterForRecyclerview(Object receiveTasksResults) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        try {
            // Unchecked cast; the caller must pass a list of RecvVerifyModel or null. Null
            // replaces orderList but leaves the adapters untouched.
            orderList = (ArrayList<RecvVerifyModel>) receiveTasksResults;
            if (adapter != null && orderList != null) {

                adapter.setReceivePOData(orderList);
                adapter.notifyDataSetChanged();

            }
            if (orderList != null) {
                // A new search adapter is built from the same tasks so the toolbar search can pick
                // among them; this activity listens for its selections.
                searchAdapter = new AutoCompleteSearchOrderAdapter(RecvVerifyActivity.this);
                searchAdapter.setReceivedOrders(orderList);
                mSearchAutoComplete.setAdapter(searchAdapter);

                searchAdapter.setListener(this);
            }
            // The keyboard is hidden so the results are not covered.
            Tools.hideKeyboard(this);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void setPrinterInformationList(PrinterInformationList printerInformationList) {

    }

    @Override
    public void setErrorForScanProductOrPOField(String message) {
        // Any rejected scan hides the product menu items, because no product is selected anymore.
        hideLocationMaintOption();
        if (scanOrderRadioButton.isChecked()) {
            // In order mode the message from the presenter is replaced with a fixed "Invalid
            // Order" text.
            showToastMessage("Invalid Order", Toast.LENGTH_LONG);
        } else {
            showToastMessage(message, Toast.LENGTH_LONG);
        }
        InitApplication.getInstance().playMediaOnInValidScan();
        // The field is emptied and focused so the next scan replaces the bad one.
        scanProductOrPOField.setText("");
        scanProductOrPOField.requestFocus();
        Tools.hideKeyboard(this);


    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void showProductListDialogFragment(String orderId, String entityName,
                                              ArrayList<RecvVerifyPrintLabelModel> productsList) {
        Intent productListDialogIntent = new Intent(getApplicationContext(), RecvVerifyPrintProductsActivity.class);
        productListDialogIntent.putExtra("orderId", orderId);
        productListDialogIntent.putExtra("entityName", entityName);
        productListDialogIntent.putParcelableArrayListExtra("productsList", productsList);
        // This screen finishes before the print-products screen opens, so it is not kept behind
        // it.
        finish();
        startActivity(productListDialogIntent);
    }

    @Override
    public void showCheckForOpenOrderDialog() {
        // Empties the task list before asking, so no earlier results stay visible.
        Tools.hideKeyboard(this);
        setAdapterForRecyclerview(new ArrayList<>());
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        // Yes opens the auto-receive dialog for the current product.
                        displayAutoReceivingDialog();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No clears the input and the stored product number and hides the
                        // open-orders button.
                        scanProductOrPOField.setText("");
                        prodNum = "";
                        checkOpenOrdersButton.setVisibility(View.GONE);
                        dialog.dismiss();
                        break;
                }
            }
        };
        new MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle)
                .setTitle(R.string.check_for_open_orders)
                .setMessage("No orders found. Do you wish to check for open orders?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void hideLocationMaintOption() {
        locationMaintItem.setVisible(false);
        historyLedgerItem.setVisible(false);
        futureLedgerItem.setVisible(false);
    }

    @Override
    public void showBottomSheetForOrderList(ReceiveOpenOrdersModel receiveOpenOrdersModel) {
        // Stored so onClick can map a tapped row position back to its ReceiveOpenOrderResult.
        this.receiveOpenOrdersModel = receiveOpenOrdersModel;
        ArrayList<ReceiveOpenOrderResult> openOrderResults = receiveOpenOrdersModel.getResults();
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(RecvVerifyActivity.this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.activity_autorecv);
            RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.autoRecvRecyclerView);
            MaterialTextView openOrderTextView = bottomSheetDialog.findViewById(R.id.closeToteDialogTitle);
            openOrderTextView.setText("Choose Order");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ReceiveOpenOrderAdapter receiveOpenOrderAdapter = new ReceiveOpenOrderAdapter(openOrderResults);
            receiveOpenOrderAdapter.notifyDataSetChanged();
            receiveOpenOrderAdapter.setClickListener(this);
            // The scanned text is passed in upper case as the order id to the row adapter.
            receiveOpenOrderAdapter.setOrderIdValue(scanProductOrPOField.getText().toString().trim().toUpperCase());
            recyclerView.setAdapter(receiveOpenOrderAdapter);
            bottomSheetDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void displayAutoReceivingDialog() {
        AutoReceiveDialogFragment autoReceiveDialogFragment = new AutoReceiveDialogFragment();
        Bundle args = new Bundle();
        args.putString("prodNum", prodNum);
        // Same zero-or-one rule as goToNextActivity for the isOrderSizeOne flag.
        if (orderList.size() == 1 || orderList.size() == 0) {
            args.putBoolean("isOrderSizeOne", true);
        }
        autoReceiveDialogFragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removes an earlier dialog fragment under that tag before the new one is added.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // This activity is the dialog's listener, so its result returns through onReceive.
        autoReceiveDialogFragment.setListener(this);
        autoReceiveDialogFragment.show(ft, "FragmentDialog");
    }

    @Override
    public void onReceive(Object messageFromDialog) {
        // The dialog's message must be a Boolean telling whether open orders were found.
        boolean openOrdersFound = (Boolean) messageFromDialog;
        if (scanProductOrPOField != null && scanProductOrPOField.getText() != null) {
            if (openOrdersFound) {
                // When open orders exist, the scan search is repeated with the current text to
                // reload the tasks.
                presenter.getWarehouseScanSearch(scanProductOrPOField.getText().toString().trim());
            } else {
                scanProductOrPOField.requestFocus();
            }
        }
    }


    public MenuItem getLocationMaintItem() {
        return locationMaintItem;
    }


    public void setLocationMaintItem(MenuItem locationMaintItem) {
        this.locationMaintItem = locationMaintItem;
    }

    /**
     * Copies the current descriptions into the dropdown adapter and opens it, unless the activity
     * is finishing. An empty list detaches the adapter so no suggestions show.
     */
    public void setProductAdapter() {
        if (productDescArray.size() != 0) {
            productList.clear();
            productList.addAll(productDescArray);
            scanProductOrPOField.setThreshold(3);
            if (!isFinishing()) {
                scanProductOrPOField.setAdapter(productList);
                scanProductOrPOField.showDropDown();
            }
        } else {
            scanProductOrPOField.setAdapter(null);
        }
    }


    /**
     * Replaces the list reference; setProductAdapter must run afterwards for the dropdown to
     * change.
     */
    public void setProductDescArray(ArrayList<String> prodArray) {
        this.productDescArray = prodArray;
    }


    /**
     * Replaces the whole mapping; keys are looked up by lower-case text.
     */
    public void setProductInfoHashmap(LinkedHashMap<String, String> prodInfo) {
        this.productInfoHashmap = prodInfo;
    }

    private void startHandler() {
        // Queues the delayed description lookup, which runs after the set delay unless stopHandler
        // removes it first.
        handler.postDelayed(runnable, delay);
    }

    private void stopHandler() {
        // Removes any pending lookup that has not run yet, for example when the length reaches a
        // multiple of three.
        handler.removeCallbacks(runnable);
    }
}
