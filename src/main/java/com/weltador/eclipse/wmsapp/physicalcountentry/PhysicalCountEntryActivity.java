/*
 * Runs a scanner-driven physical count entry screen as a sequence of steps. The header text in the
 * TextSwitcher, mirrored in currentHeaderValue, names the current step: scan product, scan
 * location, scan lot or enter quantity. validateInputs sends the typed or scanned value to the
 * presenter according to that step. Replies come back through onActionComplete, keyed by action
 * name, which fills the labels, updates physicalCountEntry and physicalSelectModel, and calls
 * resetData to move to the next step. A submitted quantity ends the cycle, clears the display and
 * returns to product scanning. Toolbar items act on the current product.
 */
package com.weltador.eclipse.wmsapp.physicalcountentry;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.futureledger.FutureLedgerActivity;
import com.weltador.eclipse.wmsapp.historyledger.HistoryLedgerActivity;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.PhysicalCountEntry;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectModel;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.physicalselect.PhysicalSelectActivity;
import com.weltador.eclipse.wmsapp.udmaint.UPCActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as the TextWatcher of the main scan field, so scanner input
 * and presenter replies both land in this one object.
 */
public class PhysicalCountEntryActivity extends WMSBaseActivity implements IView, TextWatcher {

    /**
     * The placeholder strings are trimmed resource texts, compared case-insensitively with
     * currentHeaderValue to decide which step is active. scannedProduct holds the product id
     * reported by the presenter, and scannedProductId holds the text entered in the product
     * dialog.
     */
    private String countDesc, countId, controlFrom, scanProductPlaceholderStr,
            scanLocationPlaceholderStr, enterQtyPlaceholderStr,
            scanLotPlaceholderStr, currentHeaderValue, scannedProduct, scannedProductId;

    private EditText scannedInputTxtField;
    private MaterialTextView  countIdTV, countDescTV, endControlNumTV,
            ControlNumTV, productIdTV, lotTV, locationTV, quantityTV, descTV;
    private MaterialAutoCompleteTextView typeTV, uomTV;
    private ArrayList<String> productUoms, locationTypes;
    private TextSwitcher textSwitcher;
    private TextView tv;
    private Button submitButton;
    private Menu menu;
    private AlertDialog scanProductDialog;

    private ProgressDialog mProgress;
    private ControlRecordData controlRecordData;

    private ArrayAdapter typeAdapter, uomAdapter;
    private boolean isAuthorisedToView, isAuthorisedToEdit;
    private ArrayList<String> authKeys;
    private TextInputLayout locationTypeLayout, uomLayout, scanInputLayout;
    private LinearLayout lotLL;
    private PhysicalCountEntryPresenterImpl presenter;
    /**
     * Accumulates the product, location, type, lot, UoM and quantity sent on submit. One instance
     * lives for the whole activity, and resetDisplay clears only its lot, so other values stay
     * until a later step overwrites them.
     */
    private PhysicalCountEntry physicalCountEntry ;
    /**
     * The count line being worked on. It arrives as an intent extra from physical select, is
     * otherwise built in onActionComplete, and stays null until then; several menu actions test it
     * before use.
     */
    private PhysicalSelectModel physicalSelectModel ;
    /**
     * The product's location record from the last LocationMaintenanceGet reply. Its lot flag
     * decides whether the lot step runs and how count lines are matched.
     */
    private LocationMaintenance locationMaintenance;
    /**
     * crQty is the branch's quantity warning level, where 0 turns the check off. endControlNum
     * comes from the intent, is advanced for each new line, and is displayed or passed on.
     */
    private int endControlNum, crQty;

    /**
     * True only while a product entered in the scan product dialog is being looked up, so the scan
     * search reply opens location maintenance instead of continuing the count.
     */
    private boolean isFromScanProductDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before createViewComponents looks up any view.
        setContentView(R.layout.activity_count_entry);
        // The branch from the user_details preferences is the key into the per-branch
        // warning-level map read below.
        SharedPreferences prefs = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        String branch = prefs.getString("branch", null);

        locationTypes = new ArrayList<>();
        controlRecordData =  InitApplication.getInstance().getControlRecordData();
        // Looked up per branch. For example, a map value of 500 for the user's branch makes any
        // count above 500 ask for confirmation.
        crQty =  controlRecordData.getRfPhysicalCountQtyWarningLevel().get(branch);
        // When the control record lists no location types, stock and display are offered by
        // default. Only the first character of the chosen entry is kept, for example S.
        if(controlRecordData.getLocationTypesToBeIncludedInPhysicalCount().size() == 0){
            locationTypes.add("S - Stock");
            locationTypes.add("L - Display");
        } else {
            locationTypes.addAll(controlRecordData.getLocationTypesToBeIncludedInPhysicalCount());
        }

        Intent intent = getIntent();
        // countId, controlFrom and countDesc are read as strings, and endControlNum defaults to 0
        // when absent.
        if(intent != null) {
            countId = intent.getStringExtra("countId");
            controlFrom = intent.getStringExtra("controlFrom");
            countDesc = intent.getStringExtra("countDesc");
            endControlNum = intent.getIntExtra("endControlNum", 0);
        }

        productUoms = new ArrayList<>();
        physicalCountEntry = new PhysicalCountEntry();
        // The count id is set once here; later steps fill in the rest of the entry.
        physicalCountEntry.setPhysicalCycleCountId(countId);

        presenter = new PhysicalCountEntryPresenterImpl(this);
        // View lookups must run before the physical select prefill and the listener wiring below,
        // since both use these fields.
        createViewComponents();

        // Coming from physical select, the chosen line arrives as a parcelable and its product is
        // shown right away. onCreateOptionsMenu also shows the product actions in this case.
        if(controlFrom.equalsIgnoreCase("Physical Select")){
            physicalSelectModel = intent.getParcelableExtra("physicalSelectModel");
            productIdTV.setText(physicalSelectModel.getProductId());
            descTV.setText(physicalSelectModel.getProductDesc());
        }

        navigateListeners();
        addTextListeners();
        countIdTV.setText(countId);
        countDescTV.setText(countDesc);
        endControlNumTV.setText(String.valueOf(endControlNum));

        // Starts the cycle at product scanning, which also plays the valid-scan sound and leaves
        // an empty, focused input.
        resetData(scanProductPlaceholderStr);
    }

    private void createViewComponents() {
        // Trimmed so that later comparisons with the header value, which is always set from these
        // same strings, match exactly apart from case.
        scanLocationPlaceholderStr = getString(R.string.scan_location).trim();
        scanProductPlaceholderStr = getString(R.string.scan_product).trim();
        enterQtyPlaceholderStr = getString(R.string.update_qty).trim();
        scanLotPlaceholderStr = getString(R.string.scan_lot).trim();

        countIdTV = (MaterialTextView) findViewById(R.id.countVal);
        countDescTV = (MaterialTextView) findViewById(R.id.countdescVal);
        endControlNumTV = (MaterialTextView) findViewById(R.id.controlNumVal);

        locationTV = (MaterialTextView) findViewById(R.id.productLocationValue) ;
        productIdTV = (MaterialTextView) findViewById(R.id.productIDValue) ;
        lotTV = (MaterialTextView) findViewById(R.id.lotValue) ;
        descTV = (MaterialTextView) findViewById(R.id.productDescriptionValue) ;
        typeTV = (MaterialAutoCompleteTextView) findViewById(R.id.locationTypeTIL) ;
        uomTV = (MaterialAutoCompleteTextView) findViewById(R.id.uomEditValue) ;
        quantityTV = (MaterialTextView) findViewById(R.id.quantityValue) ;
        scanInputLayout = (TextInputLayout) findViewById(R.id.scanFieldLayout);

        lotLL = (LinearLayout) findViewById(R.id.info_panel03) ;

        ControlNumTV = (MaterialTextView) findViewById(R.id.controlNoValue) ;

        locationTypeLayout = (TextInputLayout) findViewById(R.id.layout_locationType) ;
        uomLayout = (TextInputLayout) findViewById(R.id.layout_uom) ;

        textSwitcher = (TextSwitcher) findViewById(R.id.header_label);
        // Every header view the switcher creates gets the same style, so switching steps keeps the
        // same look.
        textSwitcher.setFactory(() -> {
            MaterialTextView t = new MaterialTextView(PhysicalCountEntryActivity.this);
            t.setAllCaps(false);
            t.setTextAppearance(getApplicationContext(), R.style.fontForTextWatcher);
            t.setGravity(Gravity.START);
            return t;
        });
        // This initial header is replaced by the product placeholder when resetData runs at the
        // end of onCreate.
        textSwitcher.setText("Scan Product");

        scannedInputTxtField = (EditText) findViewById(R.id.scan_input);
        scannedInputTxtField.setInputType(InputType.TYPE_CLASS_TEXT);
        scannedInputTxtField.setText("");

        submitButton = (Button) findViewById(R.id.submitScan);

        Toolbar toolbar = findViewById(R.id.countEntryToolBar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A non-cancelable, indeterminate dialog for presenter requests; the reply branches in
        // onActionComplete and resetData dismiss it.
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        // Styles the view the switcher currently shows and captures its text as the starting step.
        tv = (MaterialTextView) textSwitcher.getCurrentView();
        tv.setTextSize(16);
        tv.setAllCaps(false);
        currentHeaderValue = tv.getText().toString().trim();
    }

    /**
     * This method is to reset data for each changing header
     * @param placeHolderValue refers to the current header value ie scan location or qty etc.
     */
    private void resetData(String placeHolderValue){
        // Every step change passes through here. It ends any progress dialog, plays the valid-scan
        // tone, and restores text input and the Next label before applying the setup for the
        // target step.
        try {
            dismissProgress();
            InitApplication.getInstance().playMediaOnValidScan();

            scannedInputTxtField.setInputType(InputType.TYPE_CLASS_TEXT);
            submitButton.setText(R.string.next);

            // Quantity step: the location type is locked, the UoM list and current UoM come from
            // physicalSelectModel, and the field switches to numeric input with the Done label.
            if(placeHolderValue.equalsIgnoreCase(enterQtyPlaceholderStr)) {
                typeTV.setClickable(false);
                locationTypeLayout.setEnabled(false);
                uomTV.setText(physicalSelectModel.getUoM());
                productUoms = (ArrayList<String>) physicalSelectModel.getDefaultUoM();
                uomAdapter = new ArrayAdapter<>(getApplicationContext(),
                        R.layout.autocomplete_customlayout, R.id.customAutocomplete, productUoms);
                uomTV.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                uomTV.setDropDownHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                // A quantity already on the count line is prefilled, and the cursor is placed
                // after it; for example, 12 puts the cursor at position 2.
                if(physicalSelectModel.getQuantity()!=null) {
                    scannedInputTxtField.setText(physicalSelectModel.getQuantity().toString());
                }
                uomTV.setClickable(true);
                uomLayout.setEnabled(true);
                submitButton.setText(R.string.done);

                scannedInputTxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(physicalSelectModel.getQuantity()!=null) {
                    scannedInputTxtField.setSelection(physicalSelectModel.getQuantity().toString().length());
                }

            } else  if(placeHolderValue.equalsIgnoreCase(scanLocationPlaceholderStr)){
                // Location step: the type becomes selectable, and the product menu items appear
                // now that a product is known. menu is the instance saved in onCreateOptionsMenu.
                typeTV.setClickable(true);
                locationTypeLayout.setEnabled(true);

                menu.findItem(R.id.action_pu_ids).setVisible(true);
                menu.findItem(R.id.action_history_ledger).setVisible(true);
                menu.findItem(R.id.action_future_ledger).setVisible(true);
                typeAdapter = new ArrayAdapter<>(getApplicationContext(),
                        R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationTypes);
                typeTV.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                typeTV.setDropDownHeight(WindowManager.LayoutParams.WRAP_CONTENT);

                // Any lot flag other than N, in any case, shows the lot panel; for example, Y
                // shows it and n hides it.
                if(!physicalSelectModel.getIsLot().equalsIgnoreCase("N")) {
                    lotLL.setVisibility(View.VISIBLE);
                } else {
                    lotLL.setVisibility(View.GONE);
                }

            } else if (placeHolderValue.equalsIgnoreCase(scanLotPlaceholderStr)) {
                // The lot step keeps the already chosen location type fixed.
                typeTV.setClickable(false);
                locationTypeLayout.setEnabled(false);
            }

            textSwitcher.setText(placeHolderValue);
            tv = (TextView) textSwitcher.getCurrentView();
            tv.setTextSize(16);
            tv.setAllCaps(false);
            // validateInputs reads currentHeaderValue, so it must change together with the visible
            // header text.
            currentHeaderValue = placeHolderValue;

            // A prefilled nonzero quantity is kept and focused for confirmation. In every other
            // case, including a quantity of 0 or none, the field is emptied; for example, 0 is
            // cleared while 7 stays.
            if (placeHolderValue.equalsIgnoreCase(enterQtyPlaceholderStr) &&
                    physicalSelectModel.getQuantity() != null &&
                    !physicalSelectModel.getQuantity().toString().trim().equals("0")){
                scannedInputTxtField.requestFocus();
            } else {
                clearText();
            }
        } catch (Exception ex){
            // Any failure during setup is reported through parseException and still leaves an
            // empty, focused input.
            dismissProgress();
            InitApplication.getInstance().parseException(ex);
            clearText();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that resetData can show the product-specific items later in the flow.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.toolbar, menu);
        menu.findItem(R.id.printer).setVisible(true);
        menu.findItem(R.id.action_loc_maint).setVisible(true);
        // A product is already known when coming from physical select, so its ledger and product
        // ID actions are visible from the start.
        if(controlFrom.equalsIgnoreCase("Physical Select")) {
            menu.findItem(R.id.action_pu_ids).setVisible(true);
            menu.findItem(R.id.action_history_ledger).setVisible(true);
            menu.findItem(R.id.action_future_ledger).setVisible(true);
        }

        // Physical select is always reachable, as are printing and location maintenance.
        menu.findItem(R.id.action_physical_select).setVisible(true);
        return true;
    }

    @Override
    public void showProgress(String message) {
        // The null checks let showProgress and dismissProgress run without a dialog instance.
        if(mProgress != null) {
            mProgress.setMessage(message);
            mProgress.show();
        }
    }

    @Override
    public void showSnackBar(String message) {
        // Not Required Here
    }

    @Override
    public void dismissProgress() {
        if(mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getApplicationContext(), message, length).show();
    }

    @Override
    public void clearText(){
        // Called after each step and on errors, so the next scan lands in an empty, focused field.
        scannedInputTxtField.setText("");
        scannedInputTxtField.requestFocus();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always starts the dashboard as a new activity and finishes this one, instead of
        // returning to whatever screen opened it.
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
        finish();
    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // Each branch handles the reply for one presenter action, identified by comparing the
        // action name with a string resource. Most branches move the step sequence forward.
        try {
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                    .getString(R.string.ProductBasicInfoAPI))) {
                // Product lookup reply: the presenter now holds the UoMs, id and description for
                // the product just searched.
                productUoms = presenter.getProductUoms();
                scannedProduct = presenter.getProductId();
                // No UoMs together with no description means the product was not found. The input
                // is cleared, an error is shown on the scan field and the invalid-scan sound
                // plays; onTextChanged removes the error on the next keystroke.
                if(productUoms.size() == 0 && presenter.getProductDescription()== null){
                    dismissProgress();
                    scannedInputTxtField.setText("");
                    scanInputLayout.setError("Please enter a valid product");
                    InitApplication.getInstance().playMediaOnInValidScan();
                } else {
                    // The product id string is parsed as an integer here and again when the
                    // location record arrives.
                    presenter.loadLocations(Integer.parseInt(scannedProduct));
                }
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                    .getString(R.string.LocationMaintenanceGet))) {
                // Location record reply: a fresh physicalSelectModel is built from the product
                // lookup and this record, replacing any earlier one, and the screen moves to
                // location scanning. A null record leaves the screen on the current step.
                dismissProgress();
                locationMaintenance = (LocationMaintenance) additionalData;
                if (locationMaintenance != null) {
                    physicalCountEntry.setProductId(Integer.parseInt(scannedProduct));
                    physicalSelectModel = new PhysicalSelectModel();
                    physicalSelectModel.setProductId(scannedProduct);
                    physicalSelectModel.setProductDesc(presenter.getProductDescription());
                    // countId is parsed into an Integer for the model; for example, the intent
                    // string 25 becomes 25.
                    physicalSelectModel.setCountId(Integer.valueOf(countId));
                    physicalSelectModel.setDefaultUoM(productUoms);
                    physicalSelectModel.setUoM(locationMaintenance.getInventoryUom());
                    productIdTV.setText(scannedProduct);
                    physicalSelectModel.setIsLot(locationMaintenance.getIsLot());
                    descTV.setText(presenter.getProductDescription());
                    // The default location type is the first letter of the first offered type; for
                    // example, S - Stock gives S.
                    typeTV.setText(locationTypes.get(0).substring(0, 1));
                    resetData(scanLocationPlaceholderStr);
                }
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                    .getString(R.string.WarehouseScanSearchAPI))) {
                // Scan search reply: the resolved value is read from the scannedInput key of the
                // returned map.
                HashMap commonData = (HashMap) additionalData;
                dismissProgress();
                String s = (String) commonData.get("scannedInput");
                // Main-screen scans continue with a product lookup on the value prefixed by a
                // period. Dialog scans first clear the flag, so the next main scan takes the
                // normal path, and then open location maintenance.
                if(!isFromScanProductDialog) {
                    presenter.getProductUoms("." + s);
                }else {
                    isFromScanProductDialog = false;
                    callLocationMaint(s);
                }
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                    .getString(R.string.WarehouseLocationCheckAPI))) {
                // Location check reply: the checked location and the type currently in the type
                // field are stored on the entry, and the location is shown.
                JSONObject jsonData = (JSONObject) additionalData;
                String location  = jsonData.getString("location");
                physicalCountEntry.setLocationType(typeTV.getText().toString());
                physicalCountEntry.setLocation(location);
                locationTV.setText(location);

                // Lot products go to the lot step. Others fetch count lines for product and
                // location right away, for example
                // countId=25&productId=1001&location=A1&startPage=0&startControlNum=0&pageSize=0.
                if(!physicalSelectModel.getIsLot().equalsIgnoreCase("N")){
                    resetData(scanLotPlaceholderStr);
                }else {
                    String s = "countId=" + countId + "&productId=" + physicalCountEntry.getProductId()
                            + "&location=" + physicalCountEntry.getLocation() +
                            "&startPage=0" + "&startControlNum=0" + "&pageSize=0";
                    presenter.getPhysicalSelectData(s);
                }
            } else if (actionCompleted.equalsIgnoreCase(getApplicationContext()
                    .getString(R.string.GetPhysicalCycleCountLoadInAPI))) {
                // Count line reply: lines are matched against the type in the type field and, for
                // lot products, also against the lot in the input field.
                dismissProgress();
                PhysicalSelectResult physicalSelectResult = (PhysicalSelectResult) additionalData;
                List<PhysicalSelectModel> physicalSelectList = physicalSelectResult.getWarehousePhysicalCycleCountLoadIn();
                // Each match replaces physicalSelectModel and calls resetData again, so when
                // several lines match, the last one wins and sets the control number shown.
                for(PhysicalSelectModel pcm : physicalSelectList) {
                    if(pcm.getLocationType().equalsIgnoreCase(typeTV.getText().toString().trim()) &&
                            locationMaintenance.getIsLot().equalsIgnoreCase("N")) {
                        physicalSelectModel = pcm;
                        physicalCountEntry.setControlId(pcm.getControlNumber());
                        ControlNumTV.setText(String.valueOf(pcm.getControlNumber()));
                        resetData(enterQtyPlaceholderStr);

                    }else if(pcm.getLocationType().equalsIgnoreCase(typeTV.getText().toString().trim()) &&
                                    pcm.getLot().equalsIgnoreCase(scannedInputTxtField.getText().toString().trim()) &&
                                    !locationMaintenance.getIsLot().equalsIgnoreCase("N")) {
                        // Lot match: the lot comes from the input field, which validateInputs left
                        // holding the trimmed lot value, and the control number is also stored on
                        // the entry.
                        lotTV.setText(scannedInputTxtField.getText().toString().trim());
                        physicalSelectModel = pcm;
                        physicalCountEntry.setControlId(pcm.getControlNumber());
                        physicalCountEntry.setLot(scannedInputTxtField.getText().toString().trim());
                        ControlNumTV.setText(String.valueOf(pcm.getControlNumber()));
                        resetData(enterQtyPlaceholderStr);

                    }
                }
                // No matching physical select line for this product and location,
                // so the entry is treated as a new line
                if(ControlNumTV.getText().toString().trim().equalsIgnoreCase("")){
                    // The blank-label test above relies on resetDisplay emptying ControlNumTV
                    // after each submit. The *New* marker set here later tells the submit reply
                    // that a new line was counted.
                    ControlNumTV.setText("*New*");
                    physicalCountEntry.setControlId(null);
                    // For lot products, the scanned lot is still recorded so the new line carries
                    // it.
                    if(!locationMaintenance.getIsLot().equalsIgnoreCase("N")) {
                        lotTV.setText(scannedInputTxtField.getText().toString().trim());
                        physicalCountEntry.setLot(scannedInputTxtField.getText().toString().trim());
                    }
                    resetData(enterQtyPlaceholderStr);
                }
            } else if(actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                                .getString(R.string.PutPhysicalCountEntryAPI))){
                // Submit reply: confirms completion with the productId taken from the response.
                dismissProgress();
                JSONObject jsonData = (JSONObject) additionalData;
                String productId = jsonData.getString("productId");
                showToastMessage("Physical Cycle Count Completed for " + productId, Toast.LENGTH_LONG);

                /* Show the next control number on screen when a new line was counted */
                if(ControlNumTV.getText().toString().equalsIgnoreCase("*New*")) {
                    // Advanced once per new line; for example, an end control number of 120
                    // becomes and shows 121.
                    endControlNum = endControlNum + 1;
                    endControlNumTV.setText(String.valueOf(endControlNum));
                }

                // The display is cleared before returning to product scanning, so the next cycle
                // starts with blank labels, which the *New* and blank control number tests depend
                // on.
                resetDisplay();
                resetData(scanProductPlaceholderStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks every product label and locks the UoM picker. physicalCountEntry loses its lot, and
     * otherwise it and physicalSelectModel keep their values.
     */
    private void resetDisplay(){
        physicalCountEntry.setLot(null);
        locationTV.setText("");
        productIdTV.setText("");
        lotTV.setText("");
        ControlNumTV.setText("");
        descTV.setText("");
        typeTV.setText("");
        uomTV.setText("");
        uomTV.setClickable(false);
        uomLayout.setEnabled(false);
    }

    /**
     * Wires the scan field and both drop-downs; any exception while wiring is passed to
     * parseException.
     */
    private void addTextListeners() {
        try {
            // The activity itself watches the scan field; see afterTextChanged for how scanner
            // input is detected.
            scannedInputTxtField.addTextChangedListener(PhysicalCountEntryActivity.this);
            scannedInputTxtField.setOnEditorActionListener((v, actionId, event) -> {
                // Submits on an Enter key-down or on editor action 4. An empty field only warns
                // and returns false, so the key is not consumed.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == 4)) {
                    if (scannedInputTxtField.getText().toString().isEmpty()) {
                        showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    }
                    validateInputs();
                    return true;
                }
                return false;
            });

            uomTV.setOnTouchListener((view, motionEvent) -> {
                // The UoM list opens only when the product has units. Attaching the adapter here,
                // and calling filter(null) in the task posted 100 ms later, makes the full list
                // show even when a unit is already in the field.
                if(productUoms.size() > 0) {
                    uomTV.setDropDownHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    uomTV.setAdapter(uomAdapter);
                    new android.os.Handler().postDelayed(
                            () -> {
                                if(!uomTV.getText().toString().equals("")) {
                                    uomAdapter.getFilter().filter(null);
                                }
                                uomTV.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                                uomTV.showDropDown();
                            }, 100);
                }
                // Returning false lets the view's normal touch handling continue.
                return false;
            });

            // A picked UoM is stored on the entry at once; validateInputs also copies the field's
            // text when submitting.
            uomTV.setOnItemClickListener((parent, view, position, id) -> {
                String selectedUom = uomTV.getText().toString().trim();
                uomTV.setText(selectedUom);
                physicalCountEntry.setUoM(selectedUom);
            });

            // Only the code letter of the picked type is kept, both on screen and on the entry;
            // for example, L - Display becomes L.
            typeTV.setOnItemClickListener((parent,view,position,id)->{

                String selectedType = typeTV.getText().toString().trim();
                typeTV.setText(selectedType.substring(0,1));
                physicalCountEntry.setLocationType((selectedType.substring(0,1)));
            });
            typeTV.setOnTouchListener((view,motionEvent)->{
                // Same delayed, unfiltered drop-down behavior as the UoM field, using the location
                // type list.
                if(locationTypes.size()>0) {
                    typeTV.setDropDownHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    typeTV.setAdapter(typeAdapter);
                    new android.os.Handler().postDelayed(
                            () -> {
                                if(!typeTV.getText().toString().equals("")) {
                                    typeAdapter.getFilter().filter(null);
                                }
                                typeTV.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                                typeTV.showDropDown();
                            }, 100);

                }
                return false;
            });
        }catch (Exception ex){InitApplication.getInstance().parseException(ex);}
    }

    private void navigateListeners() {
        try {
            // The Next/Done button uses the same empty check as the Enter key and then the same
            // step dispatch.
            submitButton.setOnClickListener(v -> {
                if (scannedInputTxtField.getText().toString().isEmpty()) {
                    showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                    InitApplication.getInstance().playMediaOnInValidScan();
                    return;
                }
                validateInputs();
            });
        }catch (Exception ex) {InitApplication.getInstance().parseException(ex);}
    }

    /**
     * Routes the field's value by the current step. Each presenter call starts a request whose
     * reply is handled by a branch of onActionComplete, and any failure, such as a bad number,
     * ends in parseException.
     */
    private void validateInputs() {
        try {
            if (currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)){
                String scanValue = scannedInputTxtField.getText().toString().trim();
                // The product step sends the trimmed scan to the warehouse scan search.
                presenter.getWarehouseScanSearch(scanValue);

            } else if (currentHeaderValue.equalsIgnoreCase(enterQtyPlaceholderStr)){
                // Non-numeric text throws here and is caught below, so nothing is submitted.
                int qty = Integer.parseInt(scannedInputTxtField.getText().toString().trim());
                // With crQty 100, a quantity of 150 asks for confirmation while 100 submits
                // directly. With crQty 0, every quantity submits directly.
                if (qty > crQty && crQty !=0) {
                    confirmChange("Are you sure the qty is " + qty + " ?", String.valueOf(qty));
                } else {
                    // A direct submit sets the bypass flag just as a confirmed one does, then
                    // sends the quantity and the UoM text from the field.
                    physicalCountEntry.setByPassPCCQWarningLevelCR(true);
                    physicalCountEntry.setQuantity(qty);
                    physicalCountEntry.setUoM(uomTV.getText().toString());
                    presenter.updateCountSheetdata(physicalCountEntry);
                }
            } else if (currentHeaderValue.equalsIgnoreCase(scanLocationPlaceholderStr)) {
                // The location text is normalized with Tools and written back, so the field shows
                // exactly what is validated.
                String scanValue = Tools.trimSpecialLocationValues(scannedInputTxtField.getText().toString().trim());
                scannedInputTxtField.setText(scanValue);
                presenter.validateLocation(scanValue);
            } else if (currentHeaderValue.equalsIgnoreCase(scanLotPlaceholderStr)) {
                // The lot query adds the lot to the product and location filter, for example
                // ...&location=A1&lot=L5&startPage=0&startControlNum=0&pageSize=0.
                String scanValue = Tools.trimSpecialLotValues(scannedInputTxtField.getText().toString().trim());
                scannedInputTxtField.setText(scanValue);
                String lotQuery = "countId=" + countId + "&productId=" + physicalCountEntry.getProductId()
                        + "&location=" + physicalCountEntry.getLocation() + "&lot=" + Uri.encode(scanValue)
                        + "&startPage=0" + "&startControlNum=0" + "&pageSize=0";
                presenter.getPhysicalSelectData(lotQuery);
            }
        } catch (Exception ex){InitApplication.getInstance().parseException(ex);}
    }

    /**
     * @param message the confirmation question shown to the user
     * @param scannedValue refers to the current scanned value of the input edit text value field
     */
    public void confirmChange(String message, String scannedValue) {
        try {
            // Yes submits the same entry as the direct path in validateInputs. No clears the
            // input, so the quantity can be entered again on the same step.
            DialogInterface.OnClickListener btnlistener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            try {
                                physicalCountEntry.setByPassPCCQWarningLevelCR(true);
                                physicalCountEntry.setQuantity(Integer.parseInt(scannedValue));
                                physicalCountEntry.setUoM(uomTV.getText().toString());
                                presenter.updateCountSheetdata(physicalCountEntry);
                            } catch (Exception ex) {
                                InitApplication.getInstance().parseException(ex);
                            }
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            clearText();
                            break;
                    }
                }
            };

            // Built with the AppCompat builder, unlike the scan product dialog, which uses the
            // platform AlertDialog.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setPositiveButton("Yes", btnlistener)
                    .setNegativeButton("No", btnlistener)
                    .create()
                    .show();
        } catch (Exception ex){InitApplication.getInstance().parseException(ex);}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not required here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any typing clears the invalid-product error set in onActionComplete.
        scanInputLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("Editable Value", s.toString());
        try {
            // A run of six spaces past the first character marks a complete scan. The text before
            // the first run is kept and submitted; for example, 1001 followed by six spaces
            // becomes 1001. The shortened text has no such run, so the setText call does not
            // trigger a second submit.
            if (s.toString().lastIndexOf("      ") > 0) {
                Log.d("index", s.toString().lastIndexOf("      ") + "");
                scannedInputTxtField.setText(s.toString().split(" {6}")[0]);
                validateInputs();
            }
        } catch (Exception ex){InitApplication.getInstance().parseException(ex);}
    }

    /**
     * Menu actions act on the current product; most of them read physicalSelectModel, which is
     * null until a product is loaded or passed in.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_loc_maint:
                try{
                    // Rights are read from the valid auth keys on each use; the two flags are only
                    // ever set to true here.
                    authKeys = InitApplication.getInstance().getValidAuthKeys();
                    if(authKeys.contains("ProductLocationEdit")){
                        isAuthorisedToEdit = true;
                    }

                    if(authKeys.contains("ProductLocationView")) {
                        isAuthorisedToView = true;
                    }

                    // Without a current product, a dialog asks for one, and its search reply then
                    // opens location maintenance.
                    if (physicalSelectModel != null) {
                        callLocationMaint(physicalSelectModel.getProductId());
                    } else {
                        showScanProductDialog();
                    }
                }catch (Exception ex){InitApplication.getInstance().parseException(ex);}
                break;
            case R.id.action_pu_ids:
                try{
                    intent = new Intent(getApplicationContext(), UPCActivity.class);
                    // The product id must parse as an integer for the UPC screen; failures go to
                    // parseException.
                    intent.putExtra("productId", Integer.parseInt(physicalSelectModel.getProductId()));
                    intent.putExtra("productDesc", physicalSelectModel.getProductDesc());
                    startActivityForResult(intent, 2);
                }catch (Exception ex){ InitApplication.getInstance().parseException(ex);}
                break;
            case R.id.action_physical_select:
                // endControlNum is passed under the key endControlNumber.
                intent = new Intent(getApplicationContext(), PhysicalSelectActivity.class);
                intent.putExtra("countId", countId);
                intent.putExtra("countDesc", countDesc);
                intent.putExtra("endControlNumber", endControlNum);
                startActivity(intent);
                // falls through to the default handling
            default:
                return super.onOptionsItemSelected(item);
            case R.id.printer:
            try {
                // Printing needs a current product. Its id is passed as an int, together with a
                // fixed calling-activity marker.
                if (physicalSelectModel!=null) {
                    LabelPrintDialogFragment newFragment = new LabelPrintDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("callingActivity","controlFromLocationMaint");
                    bundle.putInt("product",Integer.parseInt(physicalSelectModel.getProductId()));
                    newFragment.setArguments(bundle);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Any fragment tagged dialog is removed in the same transaction before the
                    // print dialog is added and put on the back stack.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    newFragment.show(ft, "FragmentDialog");

                } else {
                    showToastMessage("No Item Active", Toast.LENGTH_LONG);
                }
            }catch (Exception ex){ InitApplication.getInstance().parseException(ex);}
            break;

            case R.id.action_history_ledger:
                intent = new Intent(getApplicationContext(), HistoryLedgerActivity.class);
                // Both ledgers take the product id from the on-screen label rather than from the
                // model.
                intent.putExtra("productId", productIdTV.getText().toString().trim());
                intent.putExtra("comingFrom", "Physical Count");
                startActivity(intent);
                break;
            case R.id.action_future_ledger:
                intent = new Intent(getApplicationContext(), FutureLedgerActivity.class);
                intent.putExtra("productId", productIdTV.getText().toString().trim());
                intent.putExtra("comingFrom", "Physical Count");
                startActivity(intent);
                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
        }
        // Handled items report true; unmatched items, and physical select after it starts its
        // screen, return the superclass result.
        return true;
    }

    /**
     * The edit right opens the editable location screen, and a view-only right opens the view mode
     * screen; both receive the scanned product and a caller marker. Without the view right, the
     * denial message goes to showSnackBar.
     */
    private void callLocationMaint(String scannedString) {
        Intent intent;
        try {
            if (isAuthorisedToView) {
                if (isAuthorisedToEdit) {
                    intent = new Intent(getApplicationContext(), LocationViewMaintActivity.class);
                    intent.putExtra("scannedInput", scannedString);
                    intent.putExtra("comingFrom", "PhysicalCountEntry");
                    intent.putExtra("isAuthorised", isAuthorisedToEdit);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), LocationMaintViewModeActivity.class);
                    intent.putExtra("scannedInput", scannedString);
                    intent.putExtra("comingFrom", "PhysicalCountEntry");
                    intent.putExtra("isAuthorised", isAuthorisedToEdit);
                    startActivity(intent);
                }
            } else {
                showSnackBar("User is not Authorized to access to the Product Location Maintainence");
            }
        } catch (Exception ex){InitApplication.getInstance().parseException(ex);}
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
        // Not Required here
    }

    @Override
    public void goToPreviousActivity() {
        // Not Required here
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
        // Not Required Here
    }

    /**
     * To show small dialog with a single input edit text view to enter the item to be looked for
     * */
    private void showScanProductDialog() {
        // A reused input layout with its label hidden collects a product. A scanner suffix, Enter
        // or OK each set isFromScanProductDialog, start the warehouse scan search and close the
        // dialog.
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton("Cancel", null).setCancelable(false);
            alertDialog.setTitle("Scan Product");
            View view = LayoutInflater.from(this).inflate(R.layout.activity_input_qty, null);
            TextInputEditText editQty = view.findViewById(R.id.QtyValue);
            editQty.setInputType(InputType.TYPE_CLASS_TEXT);
            ((TextView) view.findViewById(R.id.QtyLabel)).setVisibility(View.GONE);
            alertDialog.setView(view);

            editQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Not Required for this method
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Not Required for this method
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Same six-space scanner check as the main field, but the whole text is
                        // trimmed instead of split.
                        if (s.toString().lastIndexOf("      ") > 0) {
                            scannedProductId = s.toString().trim();
                            isFromScanProductDialog = true;
                            presenter.getWarehouseScanSearch(scannedProductId);
                            scanProductDialog.cancel();
                        }
                    } catch (Exception ex) {
                        // Clearing the flag on failure keeps a later main-screen scan from being
                        // routed to location maintenance.
                        isFromScanProductDialog = false;
                        InitApplication.getInstance().parseException(ex);
                    }
                }
            });
            editQty.setOnEditorActionListener((v, actionId, event) -> {
                try {
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                            && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == 4)) {
                        scannedProductId = editQty.getText().toString().trim();
                        isFromScanProductDialog = true;
                        presenter.getWarehouseScanSearch(scannedProductId);
                        scanProductDialog.cancel();
                        return true;
                    }
                } catch (Exception ex) {
                    isFromScanProductDialog = false;
                    InitApplication.getInstance().parseException(ex);
                }
                return false;
            });
            // The buttons are looked up after show, since the dialog creates them then. Replacing
            // the positive listener means the dialog closes only through the explicit cancel
            // calls.
            scanProductDialog = alertDialog.show();
            editQty.requestFocus();
            scanProductDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                try {
                    scannedProductId = editQty.getText().toString().trim();
                    isFromScanProductDialog = true;
                    presenter.getWarehouseScanSearch(scannedProductId);
                    scanProductDialog.cancel();
                } catch (Exception ex) {
                    isFromScanProductDialog = false;
                    InitApplication.getInstance().parseException(ex);
                }
            });
            // Cancel only closes the dialog and leaves the flag unchanged.
            scanProductDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if(scanProductDialog != null){
                    scanProductDialog.cancel();
                }
            });
        } catch (Exception ex){
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Marks the current entry as a new control line and moves on to quantity entry.
     * */
    public void setModelForNewProduct(){
            // Same steps as the no-match branch of the count line reply: marks the line as new,
            // records the lot for lot products and moves to quantity entry.
            ControlNumTV.setText("*New*");
            physicalCountEntry.setControlId(null);
            if (!locationMaintenance.getIsLot().equalsIgnoreCase("N")) {
                lotTV.setText(scannedInputTxtField.getText().toString().trim());
                physicalCountEntry.setLot(scannedInputTxtField.getText().toString().trim());
            }
                resetData(enterQtyPlaceholderStr);
    }
}
