/*
 * Runs a step-by-step cycle count screen for a list of Cycle tasks: for the task at cycleCounter
 * the user scans the product, then the location, then the lot when the task is lot-tracked ("L"),
 * and finally enters a quantity. The step in progress is the header text shown in the
 * TextSwitcher, mirrored in currentHeaderValue; validateInputs branches on it and resetData moves
 * to the next step. Data and server work go through CheckCountsPresenterImpl, which answers
 * through onActionComplete with an action name and redraws tasks through setTableData and the
 * setters. The intent extras read in onCreate choose one of three entry modes, and that choice
 * decides the first data load and where goToNextActivity and onBackPressed go. A quantity that
 * differs from on-hand leads to a confirmation and then a bottom sheet whose options depend on the
 * user's auth keys and a per-branch control record.
 */
package com.weltador.eclipse.wmsapp.checkcounts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.countbylocations.CountByLocationsActivity;
import com.weltador.eclipse.wmsapp.cyclecountprecursor.CycleCountPrecursorActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.futureledger.FutureLedgerActivity;
import com.weltador.eclipse.wmsapp.historyledger.HistoryLedgerActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.Cycle;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksList;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the presenter's view (IView) and as the receiver for the related-counts dialog
 * (OnReceive); all screen state lives in the fields below and is shared between the listeners, the
 * presenter callbacks and the dialogs.
 */
public class CheckCountsActivity extends WMSBaseActivity implements TextWatcher, OnReceive, IView {
    /**
     * Created in onCreate before any view is bound, so every listener can call it.
     */
    private CheckCountsPresenterImpl presenter;
    /**
     * Read-only info chips for the current task; prodId's text is also the value a scanned product
     * is matched against and the product id sent to the ledger screens.
     */
    private MaterialTextView countTypeTxtView, prodId, prodDesc, prodUom, lotValue, location, countTextView, locationStatus, locationType;
    private LinearLayout lotView;
    private Toolbar putAwayActivityToolBar;
    private ImageView nextBtn, previousBtn, editIcon;
    private ArrayList<String> authKeys;
    private TextSwitcher textSwitcher;
    /**
     * These four trimmed step labels are the only values currentHeaderValue takes after resetData,
     * and validateInputs compares against them case-insensitively to pick the branch.
     */
    private String scanLocationPlaceholderStr ;
    private String scanProductPlaceholderStr ;
    private String enterQtyPlaceholderStr ;
    private String enterLotPlaceholderStr;
    /**
     * currentHeaderValue names the active step; filterLocation is handed back to the precursor
     * screen; statusChangeOption holds the status picked in the status sheet.
     */
    private String currentHeaderValue, filterLocation, statusChangeOption;
    /**
     * countTypeMap maps filter radio labels to the codes sent with presenter.getData;
     * locationStatusMap maps one-letter status codes to display names, and is used in both
     * directions.
     */
    private HashMap<String,String> countTypeMap, locationStatusMap;
    /**
     * Holds the text of the option chosen in the quantity-change sheet; it is compared against
     * string resources when the sheet's button is pressed.
     */
    private String qtyChangeOption;
    private TextInputEditText scannedInputTxtField;
    private TextInputLayout scanFieldLayout;
    private MaterialButton submitButton;
    /**
     * cycleCounter indexes cycleArrayList and is zero-based; totalCount is only the denominator
     * shown as "position/total" and is lowered by setTableData.
     */
    private int cycleCounter, totalCount;
    private ArrayList<Cycle> cycleArrayList;
    private TextView tv;
    private ProgressDialog mProgress;
    /**
     * isFromCountByLocations is true only in the count-by-locations entry mode; removeIndex
     * becomes true when the last task is completed, and is passed back to that screen.
     */
    private boolean isOverrideProduct, isAuthorisedToView, isAuthorisedToEdit, isFromCountByLocations, removeIndex;
    private String countType, countTypeForDisplay, callingActivity, locationFilter;
    /**
     * enterRelatedCounts marks a related-tasks request in flight; statusEdited marks a location
     * status changed during the current step and is cleared by every resetData.
     */
    private boolean enterRelatedCounts, statusEdited, quantityIdChipIsSelected, prodIdChipIsSelected;
    /**
     * Rounded variance in the smallest unit, computed in the quantity-change sheet and passed to
     * the related counts dialog as "variance".
     */
    private double stopImmediateVariance;
    /**
     * qtys and uoms are parallel lists: uoms.get(i) is a unit code and qtys.get(i) is its
     * conversion factor, which the variance calculation looks up by index.
     */
    private ArrayList<Integer> qtys;
    private ArrayList<String> uoms;

    /**
     * Lets the presenter tell whether quantities came in through intent extras instead of from the
     * task.
     */
    public boolean isFromCountByLocations() {
        return isFromCountByLocations;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before createViewComponents calls findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_counts);
        try{
            // Labels are trimmed so that they compare equal to currentHeaderValue, which resetData
            // sets to exactly these strings.
            scanLocationPlaceholderStr = getString(R.string.scan_location).trim();
            scanProductPlaceholderStr = getString(R.string.scan_product).trim();
            enterQtyPlaceholderStr = getString(R.string.enter_qty).trim();
            enterLotPlaceholderStr = getString(R.string.scan_lot).trim();
            // Starting these as empty strings lets later isEmpty and trim calls run before the
            // user has chosen anything.
            qtyChangeOption = "";
            countType = "";
            enterRelatedCounts = false;
            // Keys are the localized labels of the filter radio buttons, so the lookup in
            // showBottomSheetDialog works only while the layout uses these same resource strings.
            countTypeMap = new HashMap<>();
            countTypeMap.put(getApplicationContext().getString(R.string.all_counts), "All");
            countTypeMap.put(getApplicationContext().getString(R.string.a_ranked_items), "A");
            countTypeMap.put(getApplicationContext().getString(R.string.b_ranked_items), "B");
            countTypeMap.put(getApplicationContext().getString(R.string.c_ranked_items), "C");
            countTypeMap.put(getApplicationContext().getString(R.string.greater_than_c_ranked_items), "OTHER");
            countTypeMap.put(getApplicationContext().getString(R.string.immediate_counts), "I");

            // Created before the views because the mode setup below calls into it straight after
            // the views and listeners exist.
            presenter = new CheckCountsPresenterImpl(this);
            // Views must be bound before navigateListeners and addTextChangedListeners attach
            // listeners to them, or those calls would hit null fields.
            createViewComponents();
            navigateListeners();
            addTextChangedListeners();
            Intent intent = getIntent();
            isFromCountByLocations = false;
            // A missing extra gives 0, which counts as "no product" in the mode test below.
            int prodId = intent.getIntExtra("productId",0);
            locationFilter = intent.getStringExtra("location");
            callingActivity = intent.getStringExtra("calledActivity");
            // Count-by-locations mode needs both a non-empty location and a non-zero product id;
            // otherwise the caller name picks precursor mode or the default full load.
            if(locationFilter != null && prodId!= 0 && !locationFilter.isEmpty()){
                CycleLoc cycleLoc = intent.getParcelableExtra("cycleLoc");
                // In this mode qtys and uoms come from the caller, and the quantity step leaves
                // them alone because isFromCountByLocations is true.
                qtys= intent.getIntegerArrayListExtra("qtys");
                uoms = intent.getStringArrayListExtra("codes");
                removeIndex = false;
                // This label matches the "Immediate Counts" case used to preselect the filter and
                // to pick the IM auth keys in the quantity-change sheet.
                countTypeForDisplay = "Immediate Counts";
                presenter.loadImmediateData(cycleLoc, qtys, locationFilter);
                isFromCountByLocations = true;
                quantityIdChipIsSelected = intent.getBooleanExtra("isQuantityIdChipIsSelected", false);
                prodIdChipIsSelected = intent.getBooleanExtra("isProdIdChipIsSelected", false);
            }else if ("CycleCountPrecursor".equalsIgnoreCase(callingActivity)) {
                countTypeForDisplay = intent.getStringExtra("countTypeForDisplay");
                cycleArrayList = intent.getParcelableArrayListExtra("CycleArrayList");
                cycleCounter = intent.getIntExtra("position", 0);
                totalCount = intent.getIntExtra("totalCount", 0);
                filterLocation = intent.getStringExtra("filterLocation");
                // The presenter is given the same list and index before setData reads them, so
                // both sides start on the same task.
                presenter.setDataForPrecursor(cycleCounter, cycleArrayList);
                setData();
                resetData(scanProductPlaceholderStr );
                countTypeTxtView.setText(countTypeForDisplay);
            }else{
                // Default mode: ask for all counts; the screen is drawn later, when the
                // GetCheckCountsAPI result reaches onActionComplete.
                presenter.getData("All", "","", 0,25);
                countTypeForDisplay = "All Counts";
            }
        }catch(Exception e){
            // Any failure during setup is handed to the application's exception handler and the
            // activity stays open.
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     *
     * method to set the listeners to the EditText view .This include afterTextChange and actionListener.
     */
    private void addTextChangedListeners(){
        scannedInputTxtField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /*At time of change*/
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*At time of change*/
            }

            // Every edit clears the error and helper text, so an error survives only if it is set
            // after the field has been changed.
            @Override
            public void afterTextChanged(Editable s) {
            /*At the end of text change*/
                scanFieldLayout.setError(null);
                scanFieldLayout.setHelperText("");
                Log.d("Editable Value", s.toString() );
                try{
                    // Scanned input is followed by a run of spaces; keep only the part before it
                    if(s.toString().lastIndexOf("      ") > 0){
                        Log.d("index",s.toString().lastIndexOf("      ") + "");
                        String temp = s.toString().split("      ")[0];
                        scannedInputTxtField.setText(temp);
                        validateInputs();
                    }
                }catch(Exception e){
                    InitApplication.getInstance().parseException(e);
                }
            }
        });

        // Fires on an Enter key-down or the keyboard's send action; returning false lets the
        // system handle the event as usual.
        scannedInputTxtField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // If the event is a key-down event on the "enter" button
            if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                //perform submit btn onclick event
                if(scannedInputTxtField.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                    InitApplication.getInstance().playMediaOnInValidScan();
                    return false;
                }
                validateInputs();
                return true;
            }
            return false;
        });

        // Same empty check as the Enter path, so typing and tapping Submit behave alike.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(scannedInputTxtField.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                    InitApplication.getInstance().playMediaOnInValidScan();
                    return;
                }
                validateInputs();
            }
        });

        editIcon.setOnClickListener( view -> showChooseLocationStatusOptions());

        // Tapping the status text opens the sheet only while the edit icon is visible, which
        // setData allows only for tasks with exactly one location entry.
        locationStatus.setOnClickListener(view -> {
            if(editIcon.getVisibility() == View.VISIBLE){
                showChooseLocationStatusOptions();
            }
        });

        prodDesc.setOnClickListener(new View.OnClickListener() {
            // The builder is made once per listener and reused; the description is read on each
            // click, so it always shows the task currently displayed.
            final AlertDialog.Builder builder = new AlertDialog.Builder(CheckCountsActivity.this);
            @Override
            public void onClick(View view) {
                builder.setTitle("Product Description");
                builder.setMessage(cycleArrayList.get(cycleCounter).getDescription());
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    private void showChooseLocationStatusOptions(){
        try{
            // Cleared on each opening so that pressing the button without a new choice falls back
            // to the current status.
            statusChangeOption = "";
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_for_status_change);
            final MaterialButton materialButton = bottomSheetDialog.findViewById(R.id.showResultsButton);
            RadioGroup radioGroup = bottomSheetDialog.findViewById(R.id.radioGroup);
            final ImageView closeIcon = bottomSheetDialog.findViewById(R.id.close);
            final String currentStatus =  locationStatus.getText().toString().trim();
            // Preselects the radio that matches the shown status name; empty text, "*Multiple*" or
            // any other value falls through to the first radio.
            switch(currentStatus){
                case "Secondary":
                    if(radioGroup != null) radioGroup.check(R.id.radioButton2);
                    break;
                case "Floating":
                    if(radioGroup != null) radioGroup.check(R.id.radioButton3);
                    break;
                case "Remnant":
                    if(radioGroup != null) radioGroup.check(R.id.radioButton4);
                    break;
                case "Primary":
                default:
                    if(radioGroup != null) radioGroup.check(R.id.radioButton1);
                    break;
            }
            // The listener is attached after the preselection, so only a real change by the user
            // fills statusChangeOption.
            if(radioGroup != null) {
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton radioButton = group.findViewById(checkedId);
                        statusChangeOption = radioButton.getText().toString();
                    }
                });
            }
            if(materialButton != null){
                materialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No change chosen: keep the current status, or "Primary" when nothing was
                        // shown.
                        if(statusChangeOption.isEmpty()){
                            if(currentStatus.isEmpty()){
                                statusChangeOption = "Primary";
                            }else{
                                statusChangeOption = currentStatus;
                            }
                        }
                        locationStatus.setVisibility(View.VISIBLE);
                        locationStatus.setText(statusChangeOption);
                        // The shown text is set first; updateLocationStatus then writes the
                        // matching one-letter code into the task.
                        updateLocationStatus(statusChangeOption);
                        bottomSheetDialog.dismiss();
                    }
                });
            }
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });
            bottomSheetDialog.show();
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    private void updateLocationStatus(String statusChangeOption) {
        // Marks the edit so displayEnterRelatedCountsDialog copies this status into the related
        // task list; the flag stays set even if no code matches.
        statusEdited = true;
        // Reverse lookup of the code by its display name, e.g. "Floating" gives "F", written into
        // the first location entry of the current task.
        for(Map.Entry<String,String> entry : locationStatusMap.entrySet()){
            if(entry.getValue().equals(statusChangeOption)){
                cycleArrayList.get(cycleCounter).getLocationInfo().get(0).setLocationStatus(entry.getKey());
            }
        }
    }

    /**
     * method to set the listeners on next and previous navigation buttons.
     */
    private void navigateListeners() {
        // The presenter receives the localized "prev" label to move the index, then the screen
        // returns to the product step.
        previousBtn.setOnClickListener(view -> {
            presenter.onButtonClick(getString(R.string.prev));
            resetData(scanProductPlaceholderStr);
        });

        nextBtn.setOnClickListener(view -> {
            // Next is ignored while the progress dialog is showing.
            if(!mProgress.isShowing()){
                presenter.onButtonClick(getString(R.string.next));
                resetData(scanProductPlaceholderStr);
            }
        });
    }

    /**
     * To set the view components and their components properties
     */
    private void createViewComponents(){
        try {
            putAwayActivityToolBar =  findViewById(R.id.checkCountsToolBar);
            // Using the toolbar as the action bar shows the up arrow, which onSupportNavigateUp
            // routes to onBackPressed.
            setSupportActionBar(putAwayActivityToolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            prodDesc = findViewById(R.id.productDescriptionValue);
            scanFieldLayout = findViewById(R.id.scanFieldLayout);
            locationType = findViewById(R.id.locationTypeValue);
            locationStatus = findViewById(R.id.locStatusValue);
            prodId = findViewById(R.id.productIDValue);
            lotView = findViewById(R.id.info_panel041);
            prodUom = findViewById(R.id.uomValue);
            location = findViewById(R.id.productLocationValue);
            lotValue = findViewById(R.id.lotValue);
            scannedInputTxtField = findViewById(R.id.scan_input);
            submitButton = findViewById(R.id.submitScan);
            nextBtn = findViewById(R.id.next);
            previousBtn = findViewById(R.id.prev);
            countTypeTxtView = findViewById(R.id.countTypeView);
            countTypeTxtView.setText("All Counts");
            countTextView = findViewById(R.id.countTextView);
            editIcon = findViewById(R.id.editIcon);
            textSwitcher = findViewById(R.id.textSwitcher);
            // The factory builds each view the switcher swaps in, so every header uses the same
            // style and start gravity.
            textSwitcher.setFactory(() -> {
                MaterialTextView tw = new MaterialTextView(CheckCountsActivity.this);
                tw.setTextAppearance(CheckCountsActivity.this, R.style.textSwitcherStyle);
                tw.setGravity(Gravity.START);
                return tw;
            });
            //Declare the ProgressDialog
            mProgress = new ProgressDialog(this);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            textSwitcher.setText("Scan Product");
            tv = (MaterialTextView) textSwitcher.getCurrentView();
            tv.setAllCaps(false);
            tv.setTextSize(16);
            // Read back from the shown view so that currentHeaderValue starts equal to the header
            // text; resetData later replaces it with a placeholder label.
            currentHeaderValue  = tv.getText().toString().trim();
            // Codes to names for display; updateLocationStatus walks this same map in reverse.
            locationStatusMap = new HashMap<>();
            locationStatusMap.put("P","Primary");
            locationStatusMap.put("S","Secondary");
            locationStatusMap.put("F","Floating");
            locationStatusMap.put("R","Remnant");
        }catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar, menu);
        // The ledger items are forced visible on this screen; both send the product id currently
        // shown.
        menu.findItem(R.id.action_history_ledger).setVisible(true);
        menu.findItem(R.id.action_future_ledger).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tune item opens the count type filter sheet.
        if (item.getItemId() == R.id.tune_withBadge ) {
            showBottomSheetDialog();
        } else if (item.getItemId() == R.id.action_logout ) {
            InitApplication.getInstance().logout(this);
        }else if(item.getItemId() == R.id.action_history_ledger){
            Intent nextIntent = new Intent(getApplicationContext(), HistoryLedgerActivity.class);
            nextIntent.putExtra("productId",prodId.getText().toString().trim());
            nextIntent.putExtra("comingFrom","Check Counts");
            startActivity(nextIntent);
        }else if(item.getItemId() == R.id.action_future_ledger){
            Intent nextIntent = new Intent(getApplicationContext(), FutureLedgerActivity.class);
            nextIntent.putExtra("productId",prodId.getText().toString().trim());
            nextIntent.putExtra("comingFrom","Check Counts");
            startActivity(nextIntent);
        }else{
            // Any other item, including home, goes to the base class.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * This method is used to perform preliminary validations for the entered values .If the entered values is valid we would
     * proceed for next with the values else we would throw the specified message and reset the view.
     */
    private void validateInputs(){
        // A step machine keyed on currentHeaderValue: each branch either moves on through
        // resetData or clears the field and shows an error, and any exception, such as an
        // unparsable quantity, goes to parseException.
        try{
            Log.d("currentHeaderValue", currentHeaderValue);
            Log.d("assertion",currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr) + "");
            Log.d("assertion",currentHeaderValue.trim().equalsIgnoreCase(scanProductPlaceholderStr.trim()) + "");
            // The product check finishes later: the presenter's search result comes back through
            // onActionComplete (WarehouseScanSearchAPI) to validateProduct.
            if (currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr) ) {
                // Typing the override keyword searches for the current task's own product id with
                // a "." prefix, e.g. "12345" becomes ".12345", instead of the typed text.
                if (scannedInputTxtField.getText().toString().trim().equalsIgnoreCase(getString(R.string.OVERRIDE)) ){
                    isOverrideProduct = true;
                    presenter.getProductIdForScannedInput("."+cycleArrayList.get(cycleCounter).getProductId());
                } else {
                    isOverrideProduct = false;
                    presenter.getProductIdForScannedInput(scannedInputTxtField.getText().toString().trim());
                }
                // The count start time is recorded when the product is submitted, before the later
                // steps.
                presenter.setStartCountTime(InitApplication.getInstance().setStartCountTime());
            }
            else if ( currentHeaderValue.equalsIgnoreCase(scanLocationPlaceholderStr) ) {
                // The scan is passed through trimSpecialLocationValues and compared
                // case-insensitively with the shown location; a mismatch clears the field before
                // the error is set so that the watcher does not erase it.
                if (!Tools.trimSpecialLocationValues(scannedInputTxtField.getText().toString().trim()).equalsIgnoreCase(location.getText().toString().trim())) {
                    scannedInputTxtField.setText("");
                    InitApplication.getInstance().playMediaOnInValidScan();
                    setErrorMsgToScanFieldLayout(getString(R.string.location_does_not_match));
                } else {
                    // Lot-tracked tasks ("L") go through the lot step; the others jump straight to
                    // the quantity.
                    if(cycleArrayList.get(cycleCounter).getIsLot().equalsIgnoreCase("L")){
                        resetData(enterLotPlaceholderStr);
                    }else{
                        resetData(enterQtyPlaceholderStr);

                    }
                }
            }
            else if ( currentHeaderValue.equalsIgnoreCase(enterLotPlaceholderStr) ) {
                // Writing the trimmed lot back fires the text watcher, and the comparison then
                // reads the trimmed text from the field.
                scannedInputTxtField.setText(Tools.trimSpecialLotValues(scannedInputTxtField.getText().toString().trim()));
                if(Objects.requireNonNull(scannedInputTxtField.getText()).toString().trim().equalsIgnoreCase(lotValue.getText().toString().trim())){
                    resetData(enterQtyPlaceholderStr);
                }else{
                    scannedInputTxtField.setText("");
                    InitApplication.getInstance().playMediaOnInValidScan();
                    setErrorMsgToScanFieldLayout("Lot entered does not match.Please try again.");
                }
            }
            else if ( currentHeaderValue.equalsIgnoreCase(enterQtyPlaceholderStr) ) {
                // Outside count-by-locations mode the units and factors come from the current
                // task, and on-hand is set to the task's total location quantity, so the
                // comparison below uses that total.
                if(!isFromCountByLocations){
                    uoms = cycleArrayList.get(cycleCounter).getUomCode();
                    qtys = cycleArrayList.get(cycleCounter).getUomQty();
                    cycleArrayList.get(cycleCounter).setOnhandQty(cycleArrayList.get(cycleCounter).getTotalLocationQty());
                }
                // An exact match completes the task at once with both flags false; any other
                // number goes to confirmation and then to the option sheet.
                if(Integer.parseInt(scannedInputTxtField.getText().toString())==cycleArrayList.get(cycleCounter).getOnhandQty()) {
                        presenter.completeCycleCountTask(Integer.parseInt(Objects.requireNonNull(scannedInputTxtField.getText()).toString().trim()),false, false);
                }else{
                   confirmAndShowOptionsForQtyChange(cycleArrayList.get(cycleCounter).getOnhandQty(),Integer.parseInt(Objects.requireNonNull(scannedInputTxtField.getText()).toString().trim()));
                }
            }
        }catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }
        

    /**
     * This method would trigger a confirmation dialog to check if the entered input is correct or not .
     * The parameters passed are the quantity on hand and the user entered value.
     * @param actualQty double value
     * @param enteredQty integer value
     */
    private void confirmAndShowOptionsForQtyChange(double actualQty, int enteredQty) {
        // Yes opens the option sheet with the shown unit; No only closes the dialog and leaves the
        // number in the field to be edited.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch(which){
                    case DialogInterface.BUTTON_POSITIVE://YES
                        showBottomSheetDialogForChangeQtyOptions(actualQty,enteredQty,prodUom.getText().toString());
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        // Not cancelable, so the user must answer Yes or No.
        builder.setMessage("Are you sure count is " + enteredQty + " " + cycleArrayList.get(cycleCounter).getUom()+" ?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();

    }

    /**
     * This method is used to receive messages from the related counts dialog via interface
     * @param message - object type carrying the message
     */
    @Override
    public void onReceive(Object message) {
        // The related counts dialog sends "done" when it has finished; the presenter then drops
        // the current task. A null message throws here.
        if(Objects.requireNonNull(message).toString().equalsIgnoreCase("done")){
            presenter.removeCurrentObj();
        }
    }


    /**
     *This method is used to show progress until the server response is received.
     * @param mesg - String type to display the text message to the users regarding the ongoing process
     */

    @Override
    public void showProgress(String mesg) {
        // Guarded because mProgress exists only after createViewComponents has run.
        if(mProgress!=null){
            mProgress.setMessage(mesg);
            mProgress.show();
        }
    }

    /**
     *This method has the task to shutdown the progress dialog after database operations or server call
     */
     @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    /**
     * This method is used to direct the navigation to the next activity .Upon completing all the transactions or reaching a decision .
     */
    @Override
    public void goToNextActivity(Object addlIntentData){
        Intent nextIntent;
        // The destination follows the caller name from the starting intent, compared
        // case-insensitively; with no known caller the user goes to the dashboard.
        if(callingActivity!=null &&  callingActivity.equalsIgnoreCase("CountByLocations")){
            nextIntent = new Intent(getApplicationContext(), CountByLocationsActivity.class);
            nextIntent.putExtra("location", locationFilter);
            // removeIndex is true only after the last task was completed through
            // PutCycleCountTaskAPI, and removeProductFromList is always true on this path, unlike
            // onBackPressed.
            nextIntent.putExtra("removeIndex", removeIndex);
            nextIntent.putExtra("removeProductFromList", true);
            nextIntent.putExtra("isProdIdChipIsSelected", prodIdChipIsSelected);
            nextIntent.putExtra("isQuantityIdChipIsSelected", quantityIdChipIsSelected);
        }else if(callingActivity!=null && callingActivity.equalsIgnoreCase("CycleCountPrecursor")){
            nextIntent = new Intent(getApplicationContext(), CycleCountPrecursorActivity.class);
            nextIntent.putExtra("calledActivity", "Check Counts");
            nextIntent.putExtra("countTypeForDisplay", countTypeForDisplay);
            // The precursor screen gets back the position reached, along with the filter label and
            // location it sent.
            nextIntent.putExtra("cycleCounter", cycleCounter);
            nextIntent.putExtra("filteredLocation", filterLocation);
        }else{
            nextIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
        }
        startActivity(nextIntent);
    }

    /**
     *
     * @param additionalData - Object type containing some additional info
     * @param actionCompleted - String type to inform the listeners about the task completion
     */
    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // The progress dialog is closed before any result is handled, whatever the action.
        dismissProgress();
        // Load result: by this point the presenter must have set cycleArrayList; an empty list
        // goes to goToPreviousActivity, otherwise the task at cycleCounter is drawn at the product
        // step.
        if (actionCompleted.equalsIgnoreCase(getApplicationContext().getString(R.string.GetCheckCountsAPI))) {
            if( cycleArrayList.size() < 1){
                goToPreviousActivity();
            }else{
                setData();
                resetData(scanProductPlaceholderStr);
                countTypeTxtView.setText(countTypeForDisplay);
            }
        }else if(actionCompleted.equalsIgnoreCase(getString(R.string.WarehouseScanSearchAPI))){
                // The search result is the list of product ids that match the scanned text.
                validateProduct((ArrayList<String>) additionalData);
        } else if (actionCompleted.equalsIgnoreCase(getString(R.string.PutCycleCountTaskAPI))) {
            // The body carries "productId" and "currentCountSize"; with more than one task left
            // the next one starts at the product step, otherwise removeIndex is set and the screen
            // is left.
            HashMap<String,Object> body = (HashMap<String, Object>) additionalData;
            showToastMessage("Cycle Count for " + body.get("productId") + " is complete.", Toast.LENGTH_LONG);
            clearText();
            if (((Integer) body.get("currentCountSize")) > 1) {
                resetData(scanProductPlaceholderStr);
            } else {
                removeIndex = true;
                goToNextActivity(null);
            }
        } else if (actionCompleted.equalsIgnoreCase(getString(R.string.QueueCycleCountAPI))) {
            // Same as completion, except that removeIndex stays unchanged, so the caller is not
            // told to drop the entry.
            HashMap<String,Object> body =  (HashMap<String, Object>) additionalData;
            showToastMessage("New cycle count queue created for " + body.get("productId"), Toast.LENGTH_LONG);
            clearText();
            if (((Integer) body.get("currentCountSize")) > 1) {
                resetData(scanProductPlaceholderStr);
            } else {
                goToNextActivity(null);
            }
        } else if(actionCompleted.equalsIgnoreCase(getString(R.string.GetRelatedCountsAPI))){
            // The related-tasks request is done, so the flag is cleared before the dialog opens.
            enterRelatedCounts = false;
            displayEnterRelatedCountsDialog(additionalData);
        } else if(actionCompleted.equalsIgnoreCase(getString(R.string.CheckCountsApiForTotal))){
            resetData(scanProductPlaceholderStr);
        }
    }
        /**
         * Method to display the Enter Related Counts Dialog Fragment
         * @param additionalData Object containing the Data from server
         */

    private void displayEnterRelatedCountsDialog(Object additionalData) {
        try{
            RelatedCountTasksModel relatedCountTasksModel = (RelatedCountTasksModel) additionalData;
            // When the status was changed in this step, the new code is copied into the first
            // related task with the same location, so the dialog shows the edited status.
            if(statusEdited){
                for(RelatedCountTasksList item : relatedCountTasksModel.getRelatedCountTasksLists()){
                    if(cycleArrayList.get(cycleCounter).getLocation().equalsIgnoreCase(item.getLocation())){
                        item.setStatus(cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getLocationStatus());
                        break;
                    }
                }
            }
            RelatedCountsDialogFragment editNameDialogFragment
                    = new RelatedCountsDialogFragment();
            // The dialog gets the related tasks plus the current task's unit, lot flag, mode,
            // rounded variance and on-hand quantity.
            Bundle bundle = new Bundle();
            bundle.putParcelable("relatedCountTasksModel",relatedCountTasksModel);
            bundle.putString("uom", cycleArrayList.get(cycleCounter).getUom());
            bundle.putString("isLot", cycleArrayList.get(cycleCounter).getIsLot());
            bundle.putBoolean("isFromCountByLocations", isFromCountByLocations);
            bundle.putDouble("variance", stopImmediateVariance);
            bundle.putDouble("onHandQty", cycleArrayList.get(cycleCounter).getOnhandQty());
            editNameDialogFragment.setArguments(bundle);
            // The dialog reports back through onReceive, where "done" removes the current task.
            editNameDialogFragment.setReceive(this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // Putting the transaction on the back stack lets Back close the dialog instead of the
            // activity.
            ft.addToBackStack(null);
            editNameDialogFragment.show(ft, "FragmentDialog");
        }catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method is used to validate the scanned product from the input field against the displayed product id
     * @param inputs - ArrayList<String> product ids found for the scanned input
     */
    private void validateProduct(ArrayList<String> inputs) {
        try{
            // A null or empty result falls through to the error below, the same as a list with no
            // match.
            if(inputs!= null && !inputs.isEmpty()) {
                for(String product : inputs){
                    Log.d("product", product);
                    // The first id that equals the shown product id, ignoring case, moves on to
                    // the location step; the rest are not checked.
                    if(product.equalsIgnoreCase(prodId.getText().toString().trim())){
                        Log.d("Product","Valid product");
                        resetData(scanLocationPlaceholderStr);
                        return;
                    }
                }
            }
            // The field is cleared before the error is set, because clearing fires the text
            // watcher, which resets the error.
            scannedInputTxtField.setText("");
            scanFieldLayout.setError("Invalid Product. Please provide a valid input.");
            InitApplication.getInstance().playMediaOnInValidScan();
            scannedInputTxtField.requestFocus();
        }catch(Exception e){
            InitApplication.getInstance().parseException(e);
            clearText();
        }
    }

    /**
     * This method returns the total count of the check counts
     * @return int
     */
    public int getTotalCount() {
        // Only the shown denominator; it does not have to equal cycleArrayList.size().
        return totalCount;
    }

    /**
     * This method sets the total count of the check counts activity layout
     * @param totalCount integer
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * This method is to set the local ArrayList of Cycle objects associated with the activity layout
     * @param cycleArrayList ArrayList
     */
    public void setCycleArrayList(ArrayList<Cycle> cycleArrayList) {
        // The list that setData and every other cycleCounter lookup read from.
        this.cycleArrayList = cycleArrayList;
    }

    /**
     * This method sets the obtained cycleCounter value to the local variable of type integer for the purpose of updating the UI of the corresponding tasks
     * @param cycleCounter integer
     */
    public void setCycleCounter(int cycleCounter) {
        // Must stay within cycleArrayList, because setData and the step checks index the list with
        // it directly.
        this.cycleCounter = cycleCounter;
    }

    /**
     * This method is used to set the UI values now obtained
     */
    private void setData(){
        try{
            //Set fragment content and counter value
            countTextView.setText((cycleCounter+1)+"/"+totalCount);
            prodDesc.setText(cycleArrayList.get(cycleCounter).getDescription());
            prodId.setText(cycleArrayList.get(cycleCounter).getProductId());
            prodUom.setText(cycleArrayList.get(cycleCounter).getUom());
            location.setText(cycleArrayList.get(cycleCounter).getLocation());

            // The lot panel appears only for lot-tracked tasks; for others it is GONE and takes no
            // space.
            if(cycleArrayList.get(cycleCounter).getIsLot().equalsIgnoreCase("L")){
                lotView.setVisibility(View.VISIBLE);
                lotValue.setText(cycleArrayList.get(cycleCounter).getLot());
            }else{
                lotView.setVisibility(View.GONE);
            }

            //Set location status and type chips
            if(cycleArrayList.get(cycleCounter).getLocationInfo().size() == 1){
                // An empty status code hides the chip; a code not in locationStatusMap shows as a
                // null text.
                if(cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getLocationStatus().trim().isEmpty()){
                    locationStatus.setVisibility(View.GONE);
                }else{
                    locationStatus.setVisibility(View.VISIBLE);
                    locationStatus.setText(locationStatusMap.get(cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getLocationStatus()));
                }
                editIcon.setVisibility(View.VISIBLE);
                locationType.setText(cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getLocationType());
            }else{
                locationStatus.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.INVISIBLE);
                locationStatus.setText("*Multiple*");
                locationType.setText("*Multiple*");
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method is used to update the counter and its values
     * @param currentCycleCountTask Cycle Object
     * @param cycleCounter integer
     * @param cycleArrayList ArrayList
     * @param status boolean, reduces the total count when true
     */
    public void setTableData(Cycle currentCycleCountTask, int cycleCounter, ArrayList<Cycle> cycleArrayList, boolean status){
        // Redraws from a task passed in by the caller; the lot flag and location entries are still
        // read from cycleArrayList at the given index.
        try{
            scanFieldLayout.setHelperText("");
            setCycleCounter(cycleCounter);
            // When status is true the total drops by one before drawing, e.g. index 2 with total 5
            // shows "3/4".
            if(status){ --totalCount; }
            //Set fragment content and counter value
            countTextView.setText((cycleCounter+1)+"/"+totalCount);
            prodDesc.setText(currentCycleCountTask.getDescription());
            prodId.setText(currentCycleCountTask.getProductId());
            prodUom.setText(currentCycleCountTask.getUom());
            location.setText(currentCycleCountTask.getLocation());

            if(cycleArrayList.get(cycleCounter).getIsLot().equalsIgnoreCase("L")){
                lotView.setVisibility(View.VISIBLE);
                lotValue.setText(currentCycleCountTask.getLot());
            }else{
                lotView.setVisibility(View.GONE);
            }

            if(cycleArrayList.get(cycleCounter).getLocationInfo().size() == 1){
                if(cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getLocationStatus().trim().isEmpty()){
                    locationStatus.setVisibility(View.GONE);
                    // Unlike setData, the old status text is also cleared here.
                    locationStatus.setText("");
                }else{
                    locationStatus.setVisibility(View.VISIBLE);
                    locationStatus.setText(locationStatusMap.get(cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getLocationStatus()));
                }
                editIcon.setVisibility(View.VISIBLE);
                locationType.setText(cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getLocationType());
            }else{
                locationStatus.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.INVISIBLE);
                locationStatus.setText("*Multiple*");
                locationType.setText("*Multiple*");
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method is used to reset the scan field and header for the given input step
     */
    private void resetData( String placeHolderValue) {
        try{
            // Every step change discards the status-edit mark, so it applies only to related tasks
            // fetched during the same step.
            statusEdited = false;
            scanFieldLayout.setHelperText("");
            // The product step sets the button to "next" and the quantity step sets it to "done";
            // the location and lot steps keep the previous label.
            if(placeHolderValue.equalsIgnoreCase(scanProductPlaceholderStr)){
                submitButton.setText(InitApplication.getInstance().getString(R.string.next));
            }
            // The valid-scan sound plays on every reset, including prev and next navigation.
            InitApplication.getInstance().playMediaOnValidScan();
            // The input goes back to text first, so only the quantity step gets the number
            // keyboard.
            scannedInputTxtField.setInputType(InputType.TYPE_CLASS_TEXT);
            Log.d("scannedInputTextField", scannedInputTxtField.getText().toString());
            textSwitcher.setText(placeHolderValue);
            tv = (MaterialTextView) textSwitcher.getCurrentView();
            tv.setAllCaps(false);
            tv.setTextSize(16);
            // Stored as the placeholder itself, not read back from the view, so validateInputs
            // compares against the exact label.
            currentHeaderValue = placeHolderValue;
            // Clearing fires the text watcher, which also clears any error or helper text.
            scannedInputTxtField.setText("");
            scannedInputTxtField.requestFocus();
            if(placeHolderValue.equalsIgnoreCase(enterQtyPlaceholderStr)){
                scannedInputTxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
                scannedInputTxtField.setSelection(scannedInputTxtField.length());
                submitButton.setText(InitApplication.getInstance().getString(R.string.done));
            }
            clearText();
        }catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method to set the corresponding error message to the UI
     * @param error String
     */
    public void setErrorMsgToScanFieldLayout(String error) {
        scanFieldLayout.setError(error);
    }

    /**
     * This method to inflate the bottom sheet dialog
     */
    public void showBottomSheetDialog() {
        try{
            //Build dialog skeleton
            final  BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            // The sheet opens fully expanded.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_filter_by_counts);
            final MaterialButton button = bottomSheetDialog.findViewById(R.id.showResultsButton);
            RadioGroup radioGroup = bottomSheetDialog.findViewById(R.id.radioGroup);

            //Get the previous selection and check the corresponding radio button
            switch (countTypeForDisplay){
                case "Immediate Counts":
                    radioGroup.check(R.id.radioButton2);
                    break;
                case "A Ranked Items":
                    radioGroup.check(R.id.radioButton3);
                    break;
                case "B Ranked Items":
                    radioGroup.check(R.id.radioButton4);
                    break;
                case "C Ranked Items":
                    radioGroup.check(R.id.radioButton5);
                    break;
                case "> C Ranked Items":
                    radioGroup.check(R.id.radioButton6);
                    break;
                case "All Counts":
                default:
                    radioGroup.check(R.id.radioButton1);
                    break;
            }


            //Assign On-click listeners

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = group.findViewById(checkedId);
                    countType = countTypeMap.get(radioButton.getText().toString());
                    countTypeForDisplay = radioButton.getText().toString();
                }
            });
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no type chosen yet, countType is empty and the button does nothing.
                        if(!countType.trim().isEmpty()) {
                            presenter.getData(countType, "","", 1, 25);
                            onBackPressed();
                            bottomSheetDialog.dismiss();
                        }
                    }
                });
            }
            //Show the bottom sheet dialog
            bottomSheetDialog.show();
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method to inflate the bottom sheet dialog to indicate user
     * if he/she wants to skip, queue , enter related etc counts.
     *
     * @param actualQty double
     * @param enteredQty int
     * @param locationUom String
     */
    private void showBottomSheetDialogForChangeQtyOptions(double actualQty,int enteredQty, String locationUom) {
        try{
            //Build dialog skeleton
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_qty_change_options);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            final MaterialButton button = bottomSheetDialog.findViewById(R.id.showResultsButton);
            MaterialTextView textView = bottomSheetDialog.findViewById(R.id.header);
            ImageView imageView = bottomSheetDialog.findViewById(R.id.close);
            // The default option, so pressing the button without touching the radios takes the
            // location maintenance path.
            qtyChangeOption = InitApplication.getInstance().getString(R.string.location_maintenance);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });

            // The variance in the smallest unit is (entered - on-hand) times the shown unit's
            // factor, rounded. Example: qtys [1, 12], uoms ["U1", "U12"], shown unit "U12",
            // entered 5, on-hand 3 gives round(2 × 12) = 24.0.
            double immediateVarianceQtyActual = Math.round( (enteredQty - actualQty) * qtys.get(uoms.indexOf(locationUom)) );
            stopImmediateVariance = immediateVarianceQtyActual;
            String strImmediateQtyInMinUom;
            // Positive values get a "+" so the header reads as an adjustment; negative values
            // already carry "-".
            if(immediateVarianceQtyActual>0){
                strImmediateQtyInMinUom = "+"+immediateVarianceQtyActual;
            }else{
                strImmediateQtyInMinUom = String.valueOf(immediateVarianceQtyActual);
            }
            // For a whole value the ".0" is dropped, and the code of the unit with the smallest
            // factor is appended: "+24.0" becomes "+24U1", giving "Adjustment of +24U1".
            if(Integer.parseInt(strImmediateQtyInMinUom.split("\\.")[1])==0){
                strImmediateQtyInMinUom = strImmediateQtyInMinUom.split("\\.")[0] +
                        uoms.get(qtys.indexOf(Collections.min(qtys)));
            }else{
                strImmediateQtyInMinUom = strImmediateQtyInMinUom +
                        uoms.get(qtys.indexOf(Collections.min(qtys)));
            }
            textView.setText("Adjustment of " +strImmediateQtyInMinUom);
            RadioGroup radioGroup = bottomSheetDialog.findViewById(R.id.radioGroup);
            RadioButton one = (RadioButton)bottomSheetDialog.findViewById(R.id.radioButton1);
            RadioButton two = (RadioButton)bottomSheetDialog.findViewById(R.id.radioButton2);
            RadioButton three = (RadioButton)bottomSheetDialog.findViewById(R.id.radioButton3);
            ArrayList<String> authKeys = InitApplication.getInstance().getValidAuthKeys();
            ControlRecordData controlRecord = InitApplication.getInstance().getControlRecordData();
            SharedPreferences sharedPrefs = InitApplication.getInstance().getSharedPreferences("user_details", MODE_PRIVATE);
            // Immediate tasks, or the immediate filter, are checked against the IM keys and the
            // rest against the plain keys; in each set the first rule that matches wins.
            if(cycleArrayList.get(cycleCounter).isImmediate() || countTypeForDisplay.equalsIgnoreCase("Immediate Counts")){
                // The all-options key leaves every radio visible.
                if(authKeys.contains("DispAllOptionsIM")){
                // display all options

                }else if(authKeys.contains("DispEnterRelatedAndQueueIM")){
                    // display enter related and queue related counts options
                    if (one != null) {
                        one.setVisibility(View.GONE);
                        one.setChecked(false);
                    }
                    if (two != null) {
                        two.setVisibility(View.GONE);
                    }
                    if (three != null) {
                        three.setChecked(true);
                        qtyChangeOption = InitApplication.getInstance().getString(R.string.queue_related_counts);
                    }
                }else if(authKeys.contains("DispEnterRelatedIM")){
                    // go directly to get related counts and show enter related counts options
                    enterRelatedCounts = true;
                    presenter.getRelatedTasks(cycleArrayList.get(cycleCounter).getProductId(), cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getFullLocation());
                    bottomSheetDialog.dismiss();
                    return;
                } else if (sharedPrefs.getString("branch",null) != null && !controlRecord.getAllowAbortFromRelatedCount().get(sharedPrefs.getString("branch",null))) {
                    // go directly to get related counts and show enter related counts options
                    enterRelatedCounts = true;
                    presenter.getRelatedTasks(cycleArrayList.get(cycleCounter).getProductId(), cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getFullLocation());
                    bottomSheetDialog.dismiss();
                    return;
                }
            } else {
                if (authKeys.contains("DispAllOptions")) {
                    // display all options
                }else if (authKeys.contains("DispEnterRelatedAndQueue")){
                    // display enter related and queue related counts options
                    if(one!=null){
                        one.setVisibility(View.GONE);
                        one.setChecked(false);
                    }
                    if(two!=null){
                        two.setVisibility(View.GONE);
                    }
                    if(three!=null){
                        three.setChecked(true);
                        qtyChangeOption = InitApplication.getInstance().getString(R.string.queue_related_counts);
                    }
                }else if (authKeys.contains("DispEnterRelated")){
                    // go directly to get related counts and show enter related counts options
                    enterRelatedCounts = true;
                    presenter.getRelatedTasks(cycleArrayList.get(cycleCounter).getProductId(), cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getFullLocation());
                    bottomSheetDialog.dismiss();
                    return;
                } else if (sharedPrefs.getString("branch",null) != null && !controlRecord.getAllowAbortFromRelatedCount().get(sharedPrefs.getString("branch",null))) {
                    // go directly to get related counts and show enter related counts options
                    enterRelatedCounts = true;
                    presenter.getRelatedTasks(cycleArrayList.get(cycleCounter).getProductId(), cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getFullLocation());
                    bottomSheetDialog.dismiss();
                    return;
                }
            }


            //Assign On-click listeners
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // This will get the radiobutton that has changed in its check state
                    RadioButton checkedRadioButton = group.findViewById(checkedId);
                    qtyChangeOption = checkedRadioButton.getText().toString();
                }
            });
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skipping completes the task with the first flag true; queuing completes
                        // it with the second flag true.
                        if(qtyChangeOption.equalsIgnoreCase(getApplicationContext().getString(R.string.skip_related_counts))){
                            presenter.completeCycleCountTask(Integer.parseInt(Objects.requireNonNull(scannedInputTxtField.getText()).toString().trim()),true, false);
                            bottomSheetDialog.dismiss();
                        }else if(qtyChangeOption.equalsIgnoreCase(getApplicationContext().getString(R.string.queue_related_counts))){
                            presenter.completeCycleCountTask(Integer.parseInt(Objects.requireNonNull(scannedInputTxtField.getText()).toString().trim()),false, true);
                            bottomSheetDialog.dismiss();
                        }else if(qtyChangeOption.equalsIgnoreCase(getApplicationContext().getString(R.string.location_maintenance))){
                            try {
                                // The auth flags are only ever set to true, so once granted they
                                // stay granted for this activity instance.
                                if(authKeys.contains("ProductLocationEdit")){
                                    isAuthorisedToEdit = true;
                                }
                                if(authKeys.contains("ProductLocationView")){
                                    isAuthorisedToView = true;
                                }
                                // View permission is required; edit permission then picks the
                                // editable screen over the view-only one.
                                if(isAuthorisedToView){
                                    Intent intent;
                                    if(isAuthorisedToEdit){
                                        intent = new Intent( getApplicationContext(), LocationViewMaintActivity.class);
                                        intent.putExtra("scannedInput", cycleArrayList.get(cycleCounter).getProductId());
                                        intent.putExtra("comingFrom", "CheckCountsActivity");
                                        intent.putExtra("isAuthorised", isAuthorisedToEdit);
                                        startActivity(intent);
                                    }else{
                                        intent = new Intent( getApplicationContext(), LocationMaintViewModeActivity.class);
                                        intent.putExtra("scannedInput", cycleArrayList.get(cycleCounter).getProductId());
                                        intent.putExtra("comingFrom", "CheckCountsActivity");
                                        intent.putExtra("isAuthorised", isAuthorisedToEdit);
                                        startActivity(intent);
                                    }

                                }else {
                                    showSnackBar("User is not Authorized to access to the Product Location Maintenance");
                                }
                            }catch(Exception e){
                                InitApplication.getInstance().parseException(e);
                            }
                        }else if(qtyChangeOption.equalsIgnoreCase(getApplicationContext().getString(R.string.enter_related_counts))){
                            //Retrieve all valid sibling tasks
                            enterRelatedCounts = true;
                            presenter.getRelatedTasks(cycleArrayList.get(cycleCounter).getProductId(), cycleArrayList.get(cycleCounter).getLocationInfo().get(0).getFullLocation());
                            bottomSheetDialog.dismiss();
                        }
                    }
                });
            }
            bottomSheetDialog.show();
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onBackPressed()
    {

        // The base call runs first, then a screen chosen as in goToNextActivity is started, but
        // here removeProductFromList is false and no position or removeIndex is sent.
        super.onBackPressed();
        Intent nextIntent;
        if(callingActivity!=null && callingActivity.equalsIgnoreCase("CountByLocations")){
            nextIntent = new Intent(getApplicationContext(), CountByLocationsActivity.class);
            nextIntent.putExtra("location", locationFilter);
            nextIntent.putExtra("removeProductFromList", false);
            nextIntent.putExtra("isProdIdChipIsSelected", prodIdChipIsSelected);
            nextIntent.putExtra("isQuantityIdChipIsSelected", quantityIdChipIsSelected);
        }else if(callingActivity!=null && callingActivity.equalsIgnoreCase("CycleCountPrecursor")){
            nextIntent = new Intent(getApplicationContext(), CycleCountPrecursorActivity.class);
            nextIntent.putExtra("calledActivity", "Check Counts");
            nextIntent.putExtra("countTypeForDisplay", countTypeForDisplay);
            nextIntent.putExtra("filteredLocation", filterLocation);
        }else{
            nextIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
        }
        startActivity(nextIntent);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // The toolbar up arrow behaves the same as the Back key.
        onBackPressed();
        return true;
    }

    /**
     * The activity's own TextWatcher methods do nothing; the scan field's behaviour comes from the
     * anonymous watcher set in addTextChangedListeners.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /*At time of change*/
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /*At time of change*/
    }

    @Override
    public void afterTextChanged(Editable s) {
        /*At the end of text change*/
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
    }

    @Override
    public void clearText() {
    }

    @Override
    public void goToPreviousActivity() {
    }

    /**
     *
     * @return - integer value to indicate the entered quantity
     */
    public int getEnteredQuantity(){
        // Parses the trimmed field; throws NumberFormatException when the text is not an integer.
        return Integer.parseInt(scannedInputTxtField.getText().toString().trim());
    }

    @Override
    public void showSnackBar(String text) {
    }

    public MaterialTextView getCountTypeTxtView() {
        return countTypeTxtView;
    }

    public String getCountTypeForDisplay() {
        return countTypeForDisplay;
    }

    /**
     * True from a related-tasks request until its result arrives.
     */
    public boolean isEnterRelatedCounts() {
        return enterRelatedCounts;
    }

    public void setEnterRelatedCounts(boolean enterRelatedCounts) {
        this.enterRelatedCounts = enterRelatedCounts;
    }

    /**
     * Set by a status change in the status sheet and cleared by every resetData.
     */
    public boolean isStatusEdited() {
        return statusEdited;
    }

    public void setStatusEdited(boolean statusEdited) {
        this.statusEdited = statusEdited;
    }

    public String getFilterLocation() {
        return  filterLocation;
    }

    /**
     * Asks before changing a tagged quantity: Yes completes the task through the one-argument
     * overload, and No clears the field so a new quantity can be entered.
     */
    public void showAlertForTaggedQtyEdit() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch(which){
                    case DialogInterface.BUTTON_POSITIVE://YES
                        presenter.completeCycleCountTask(true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        scannedInputTxtField.setText("");
                        break;
                }
            }
        };

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        // Not cancelable, so one of the two buttons must be chosen.
        builder.setMessage("You are about to change a tagged qty. Continue?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();

    }
}
