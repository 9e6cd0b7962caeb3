/*
 * Drives a replenishment pick one task card at a time. Tasks for the stored branch and picker are
 * loaded through ReplenishmentPresenter. The user scans the product, confirms the quantity, scans
 * the pick location, scans the lot when the task needs one, and finally scans a tote or a put
 * location. currentHeaderValue holds the current step as one of the placeholder strings, and
 * validateInputs acts according to it; resetData moves to a step, and setCardData binds a card and
 * then calls resetData. Every server result returns through onActionComplete, keyed by an API name
 * string, which either advances the step or opens a confirm dialog. oldQty, oldLocation and oldLot
 * snapshot the card as loaded, so edits can be flagged on submit or reverted when paging away.
 */
package com.weltador.eclipse.wmsapp.replenishmentpick;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.databinding.ActivityReplenishmentBinding;
import com.weltador.eclipse.wmsapp.futureledger.FutureLedgerActivity;
import com.weltador.eclipse.wmsapp.historyledger.HistoryLedgerActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ProductInventoryLocationData;
import com.weltador.eclipse.wmsapp.model.ReplenishmentCompleteModel;
import com.weltador.eclipse.wmsapp.model.UserReplenishment;
import com.weltador.eclipse.wmsapp.model.UserReplenishmentList;
import com.weltador.eclipse.wmsapp.putawayselect.PutAwaySelectActivity;
import com.weltador.eclipse.wmsapp.replenishselect.ReplenishmentSelectActivity;
import com.weltador.eclipse.wmsapp.udmaint.UPCActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the text watcher on the single scan field, and reloads the
 * task list on pull-to-refresh.
 */
public class ReplenishmentActivity extends WMSBaseActivity implements IReplenishmentTaskContract.IReplenishmentTaskView,
        TextWatcher, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Data binding for the layout; setCardData pushes the current card, its position and the card
     * total into it.
     */
    ActivityReplenishmentBinding replenishmentBinding;
    /**
     * The placeholder strings double as step identifiers: currentHeaderValue always holds one of
     * them, and every step check compares against it ignoring case. originalLot, originalLocation,
     * newLot and newLocation hold the values compared during a location or lot change; oldLot and
     * oldLocation are the snapshot taken by loadVars.
     */
    private String scanLocationPlaceholderStr, scanLotPlaceholderStr, scanProductPlaceholderStr, enterQtyPlaceholderStr,
            scanTotePlaceholderStr, scanPutLocationPlaceholderStr, currentHeaderValue, branchId, picker, originalLot, newLot,
            newLocation, originalLocation, oldLot, oldLocation;
    /**
     * currentCardPos is 1-based, so the shown card sits at list index currentCardPos - 1;
     * setCardData refreshes totalCardCount from the list size.
     */
    private int totalCardCount, lastAPICallAt, currentCardPos = 1;
    private UserReplenishmentList userReplenishmentList;
    private MaterialTextView locationField, lotField, quantityTxtView, productTxtView;
    private Gson gson;
    private RadioGroup radioGroup;
    private RadioButton toteButton, putLocButton;
    private ReplenishmentPresenter replenishmentPresenter;
    private ProgressDialog mProgress;
    private MaterialAutoCompleteTextView scannedInputTxtField;
    /**
     * Model last submitted (tote or put-location path); confirmLockToteImpl resubmits whatever this
     * field holds at that moment.
     */
    private ReplenishmentCompleteModel replenishmentCompleteModel;
    private ImageButton previousBtn, nextBtn;
    private Button submitButton;
    private TextSwitcher textSwitcher;
    private SharedPreferences pref;
    private TextView tv, productDescriptionTxtView, uomTxtView;
    private LinearLayout textSwitcherLL;
    /**
     * The card currently shown; setCardData sets it, and it is edited in place as quantity,
     * location or lot change.
     */
    private UserReplenishment userReplenishment;
    private TextInputLayout scanInputLayout;
    /**
     * Preference key for the last destination chosen: 1 after a put-location submit, 0 after a
     * tote submit. onCreate and resetData read it to preselect the destination step.
     */
    private final String BUTTON_STATE = "Button_State";

    private ControlRecordData controlRecordData;
    /**
     * True only when the control record maps this branch to true; it adds a blind quantity check
     * before the tote or put-location step.
     */
    private boolean isVerifyPickQty;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Quantity of the card as loaded. It is compared on submit to set the change-quantity flag and
     * is restored by resetCardData.
     */
    private int oldQty;
    //---------------autocompletetextviewwithrv-----------
    private ArrayList<String> productDescArray;
    /**
     * Maps each suggestion text to its product id; the editor action and item click handlers look
     * keys up in lower case.
     */
    private LinkedHashMap<String, String> productInfoHashmap;
    private ArrayAdapter<String> productList;
    /**
     * Translates a task's one-letter location type into the label used inside inventory keys, for
     * example "S" to "Stock".
     */
    private HashMap<String,String> locationType;
    //-------Handler------
    private Runnable runnable;
    /**
     * handler and runnable debounce product lookups: runnable queries descriptions for the field
     * text once the delay has passed.
     */
    private Handler handler;
    /**
     * Debounce delay, in milliseconds, for the product description lookup.
     */
    private final long delay = 1000;
    private final long last_text_edit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replenishmentBinding = DataBindingUtil.setContentView(this, R.layout.activity_replenishment);
        pref = InitApplication.getInstance().getSharedPreferences("user_details", MODE_PRIVATE);
        // Branch and picker come from the login preferences. They are used both to load tasks and
        // to read the per-branch pick-quantity setting.
        branchId = pref.getString("branch", null);
        picker = pref.getString("picker", null);

        gson = new Gson();
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        // The setting is a per-branch map; a missing branch leaves isVerifyPickQty false, and the
        // null check avoids unboxing a null Boolean.
        HashMap<String, Boolean> rfVerifyPickQty = controlRecordData.getRfVerifyPickQty();
        if (rfVerifyPickQty.get(branchId) != null) {
            isVerifyPickQty = rfVerifyPickQty.get(branchId);
        }

        Toolbar myToolbar = findViewById(R.id.replenishmentActivityToolBar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // One shared progress dialog that cannot be cancelled, so the user cannot act while it is
        // shown; showProgress and dismissProgress reuse it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        // The presenter is handed this view and reports back through onActionComplete and the
        // other view methods.
        replenishmentPresenter = new ReplenishmentPresenter(this);
        replenishmentCompleteModel = new ReplenishmentCompleteModel();
        // initComponent must run before the radio buttons and scan field below are used, because
        // it finds those views.
        initComponent();
        // Tote is the default destination; put location is checked instead only when the last
        // submit went to a put location.
        toteButton.setChecked(true);
        if (pref.getInt(BUTTON_STATE, 0) == 1) {
            putLocButton.setChecked(true);
        }

        //for autocompletetextviewwithrv
        productDescArray = new ArrayList<>();
        productInfoHashmap = new LinkedHashMap<>();
        handler = new Handler();
        // The runnable reads the field text when it runs, not when it was posted, so the query
        // always uses the latest text.
        runnable = () -> replenishmentPresenter.getProductDescInfo(scannedInputTxtField.getText().toString());
        productList = new ArrayAdapter<>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
        // The suggestion dropdown needs three characters, matching the three-character rhythm used
        // in afterTextChanged.
        scannedInputTxtField.setThreshold(3);
        setProductAdapter();

        navigateListeners();
        addTextListeners();
        // locationType, filled below, is needed only when an inventory response arrives, and that
        // happens after a card has been shown.
        loadData();
        locationType = new HashMap<>();
        locationType.put("S", "Stock");
        locationType.put("F", "Defective");
        locationType.put("O", "Overship");
        locationType.put("R", "Review");
        locationType.put("L", "Display");
        locationType.put("T", "Tagged");
        locationType.put("C", "Consign");
        locationType.put("W", "WHSE");
        locationType.put("V", "Vehicle");
    }

    /**
     * Caches the trimmed placeholder strings and finds the views; the header starts on the product
     * step.
     */
    private void initComponent() {

        scanLocationPlaceholderStr = getString(R.string.scan_pick_location).trim();
        scanLotPlaceholderStr = getString(R.string.scan_lot).trim();
        scanProductPlaceholderStr = getString(R.string.scan_product).trim();
        scanTotePlaceholderStr = getString(R.string.scan_tote).trim();
        scanPutLocationPlaceholderStr = getString(R.string.scan_put_location).trim();
        enterQtyPlaceholderStr = getString(R.string.update_qty).trim();

        locationField = findViewById(R.id.locationValue);
        lotField = findViewById(R.id.lotValue);

        textSwitcher = findViewById(R.id.header_label);
        // A TextSwitcher needs a factory before setText can be called; each view it makes is a
        // left-aligned MaterialTextView in the watcher font.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                MaterialTextView textView = new MaterialTextView(ReplenishmentActivity.this);
                textView.setAllCaps(false);
                textView.setTextAppearance(getApplicationContext(), R.style.fontForTextWatcher);
                textView.setGravity(Gravity.START);
                return textView;
            }
        });

        textSwitcher.setText("Scan Product");     //To Display the 1st Item

        previousBtn = findViewById(R.id.replenishmentPrev);
        nextBtn = findViewById(R.id.replenishmentNext);
        scannedInputTxtField = findViewById(R.id.scan_input);
        radioGroup = findViewById(R.id.location_radioGroup);
        scanInputLayout = findViewById(R.id.scanFieldLayout);
        submitButton = findViewById(R.id.submitScan);
        swipeRefreshLayout = findViewById(R.id.refreshReplenLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        quantityTxtView = findViewById(R.id.quantityValue);
        toteButton = findViewById(R.id.radio_button_tote);
        putLocButton = findViewById(R.id.radio_button_putLocation);
        productTxtView = findViewById(R.id.productIDValue);
        textSwitcherLL = findViewById(R.id.text_switch_panel);
        productDescriptionTxtView = findViewById(R.id.productDescriptionValue);
        uomTxtView = findViewById(R.id.uomValue);
        // The step starts at product scan, matching the header text set above.
        currentHeaderValue = scanProductPlaceholderStr;
    }


    private void loadData() {

        // Query string for the task list; for example, branch "10" and picker "AB" give
        // "BranchId=10&PickerId=AB".
        String param = "BranchId=" + branchId + "&PickerId=" + picker;

        replenishmentPresenter.loadData(param);
    }

    @Override
    public void showProgress(String msg) {
        // Does nothing when the dialog was never created.
        if (mProgress != null) {
            mProgress.setMessage(msg);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public void showSnackBar(String msg) {

    }

    @Override
    public void showDialogWindow(String msg, boolean isForceCloseWindow) {

    }

    @Override
    public void clearText() {
        // Clears the scan field. setText fires afterTextChanged with empty text, which on the
        // product step clears the suggestion data.
        scannedInputTxtField.setText("");
        scannedInputTxtField.setFocusable(true);
    }

    @Override
    public void showToastMessage(String msg, int duration) {
        Toast.makeText(getApplicationContext(), msg, duration).show();
    }

    @Override
    public void goToPreviousActivity() {
        // Finishing after starting the dashboard keeps this screen off the back stack.
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
//no use
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar, menu);

        //showing items
        MenuItem replenishmentIndex = menu.findItem(R.id.action_replenish_Select);
        replenishmentIndex.setVisible(true);
        MenuItem putAwayIndex = menu.findItem(R.id.action_putAway_select);
        putAwayIndex.setVisible(true);
        MenuItem locMaintIndex = menu.findItem(R.id.action_loc_maint);
        locMaintIndex.setVisible(true);
        MenuItem futureLedger = menu.findItem(R.id.action_future_ledger);
        futureLedger.setVisible(true);
        MenuItem historyLedger = menu.findItem(R.id.action_history_ledger);
        historyLedger.setVisible(true);
        MenuItem puIds = menu.findItem(R.id.action_pu_ids);
        puIds.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
            case R.id.action_future_ledger:
                Intent i_futuer = new Intent(getApplicationContext(), FutureLedgerActivity.class);
                // The ledger screens receive the product id shown on the current card.
                i_futuer.putExtra("productId", productTxtView.getText().toString().trim());
                i_futuer.putExtra("comingFrom", "Replenishment");
                startActivity(i_futuer);
                break;
            case R.id.action_history_ledger:
                Intent i_History = new Intent(getApplicationContext(), HistoryLedgerActivity.class);
                i_History.putExtra("productId", productTxtView.getText().toString().trim());
                i_History.putExtra("comingFrom", "Replenishment");
                startActivity(i_History);
                break;

            case R.id.action_loc_maint:

                // Product Location Maintenance requires the view authorization; when the edit
                // authorization is also present, the editable screen opens instead of the
                // view-only one.
                ArrayList<String> acceptedAuths = InitApplication.getInstance().getValidAuthKeys();

                boolean locationEdit_isEdit = acceptedAuths.contains("ProductLocationEdit");

                if (acceptedAuths.contains("ProductLocationView")) {
                    Intent i_locMaint;
                    if (locationEdit_isEdit) {
                        //enable
                        i_locMaint = new Intent(getApplicationContext(), LocationViewMaintActivity.class);
                        i_locMaint.putExtra("scannedInput", productTxtView.getText().toString().trim());
                    } else {
                        //disable
                        i_locMaint = new Intent(getApplicationContext(), LocationMaintViewModeActivity.class);
                        i_locMaint.putExtra("scannedInput", productTxtView.getText().toString().trim());
                    }

                    i_locMaint.putExtra("comingFrom", "PickTaskActivity");
                    i_locMaint.putExtra("isAuthorised", locationEdit_isEdit);
                    startActivity(i_locMaint);
                } else {
                    Toast.makeText(getApplicationContext(), "User is not Authorized to access the Product Location Maintenance.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_putAway_select:
                Intent i_pAs = new Intent(getApplicationContext(), PutAwaySelectActivity.class);
                startActivity(i_pAs);
                break;

            case R.id.action_replenish_Select:
                Intent i_rs = new Intent(getApplicationContext(), ReplenishmentSelectActivity.class);
                i_rs.putExtra("comingFrom", "Replenishment");
                startActivity(i_rs);
                break;

            case R.id.action_pu_ids:
                Intent i = new Intent(getApplicationContext(), UPCActivity.class);
                // The product id is passed as an int, so the shown product text has to parse as an
                // integer; the result comes back with request code 2.
                i.putExtra("productId", Integer.parseInt(productTxtView.getText().toString().trim()));
                i.putExtra("productDesc", productDescriptionTxtView.getText().toString().trim());
                startActivityForResult(i, 2);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /*
     * Handles the responses of the presenter's API calls
     * */
    @Override
    public void onActionComplete(Object response, String StringIdentifier) {
        // Every presenter result arrives here. StringIdentifier chooses the branch by comparing
        // against API name strings ignoring case, and the progress dialog is dismissed first in
        // every case.
        dismissProgress();

        if (StringIdentifier.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
            try {
                // The scan search returns the product ids that match the scanned text;
                // validateProduct checks them against the card.
                validateProduct((ArrayList<String>) response);
            } catch (Exception s) {
                s.printStackTrace();
            }
        } else if (StringIdentifier.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserReplenishmentTask))) {
            // Task list result: an empty list ends the screen through showMessage; otherwise the
            // first card is shown and snapshotted by loadVars.
            userReplenishmentList = gson.fromJson(response.toString(), UserReplenishmentList.class);
            if (userReplenishmentList.getUserReplenishmentList().size() == 0) {
                showMessage("No Item to Pick.", true);
            } else {
                setCardData(1, scanProductPlaceholderStr);
                //to update previously filled values of cards
                loadVars();

            }
        } else if (StringIdentifier.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
            dismissProgress();
            JSONObject productResponse = (JSONObject) response;
            // Product suggestion result: Tools builds the text-to-id map and the description list,
            // which replace the current ones before the dropdown is refreshed.
            LinkedHashMap<String, String> productInfoHashMap = Tools.setProductCollections(productResponse);
            setProductInfoHashmap(productInfoHashMap);
            ArrayList<String> productDescArray = Tools.getProductDescArray();
            setProductDescArray(productDescArray);
            setProductAdapter();
        } else if (StringIdentifier.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutUserReplenishmentTask))) {
            try {
                JSONObject putUserReplenObj = (JSONObject) response;
                String warehouseId = putUserReplenObj.getString("warehouseID");
            } catch (Exception s) {
                s.printStackTrace();
            }
            // Completion result: the finished card is removed and the position is kept in range.
            // With three cards and card 3 finished, index 2 is removed, the position becomes 2 and
            // the total becomes 2. Finishing card 1 of three keeps position 1, which now shows the
            // former card 2.
            showToastMessage("Replenishment completed successfully.", Toast.LENGTH_LONG);

            ArrayList<UserReplenishment> objectUserReplenishment = userReplenishmentList.getUserReplenishmentList();
            // The finished card is removed by its list index before the counters are adjusted.
            objectUserReplenishment.remove(currentCardPos - 1);

            if (currentCardPos == totalCardCount) {
                currentCardPos = currentCardPos - 1;
            }

            if (totalCardCount >= 1) {
                totalCardCount = totalCardCount - 1;
            }
            // When the last card is finished the total reaches 0, and the closing message is shown
            // instead of a card.
            if (totalCardCount < 1) {
                showMessage("No Open Task.", true);
                return;
            }
            userReplenishmentList.setUserReplenishmentList(objectUserReplenishment);
            // setCardData recounts cards from the shortened list, and the snapshot is retaken for
            // the card now shown.
            setCardData(currentCardPos, scanProductPlaceholderStr);
            //to update previously filled values of cards
            loadVars();


        } else if (StringIdentifier.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI))) {
            try {
                JSONObject putUserReplenObj = (JSONObject) response;
                // Location check result: the server's location replaces the card's location. The
                // flow then goes to the lot step, unless the task is marked "N", in which case
                // inventory is checked for the tote step.
                String dupLocation = putUserReplenObj.getString("location");
                String existingLocation = userReplenishment.getLocation();
                userReplenishment.setLocation(dupLocation);
                // Rebinding shows the new location; the step passed here is replaced at once by
                // the lot or tote step below.
                setCardData(currentCardPos, scanLocationPlaceholderStr);
                String isLot = userReplenishment.getIsLot();
                if (!isLot.equalsIgnoreCase("N")) {
                    resetData(scanLotPlaceholderStr);
                } else {
                    invokeProductInventoryApi(scanTotePlaceholderStr);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if (StringIdentifier.equalsIgnoreCase(getString(R.string.ProductInventoryListAPI))) {
            // Inventory result: responseDto maps inventory keys to location details, and
            // additionalData carries the step to move to if the pick is covered.
            APISucessResponse apiSucessResponse = (APISucessResponse) response;

            HashMap<String, ProductInventoryLocationData> productInventoryDetailsHashMap = (HashMap<String, ProductInventoryLocationData>) apiSucessResponse.getResponseDto();

            HashMap<String, Object> additionalData = (HashMap<String, Object>) apiSucessResponse.getAdditionalData();

            boolean isAvail = false;

            if (additionalData != null && !additionalData.isEmpty()) {
                String nextScannedValue = (String) additionalData.get("nextPlaceHolderString");
                String scannedLocation, scannedLot = "";

                // Which location and lot are matched depends on the step that started the check.
                // It is the newly scanned location, or the card location plus the newly scanned
                // lot, or the card location alone; the lot stays empty outside the lot step.
                if (currentHeaderValue.equalsIgnoreCase(scanLocationPlaceholderStr)) {
                    scannedLocation = newLocation;
                } else if (currentHeaderValue.equalsIgnoreCase(scanLotPlaceholderStr)) {
                    scannedLocation = locationField.getText().toString().trim();
                    scannedLot = newLot;
                } else {
                    scannedLocation = locationField.getText().toString().trim();
                }
                Log.d("loc",scannedLocation);
                Log.d("lot",scannedLot);
                Set<String> prdInvKeyList = productInventoryDetailsHashMap.keySet();
                for (String keyStr : prdInvKeyList) {
                    ProductInventoryLocationData productInventoryLocationDetail = productInventoryDetailsHashMap.get(keyStr);
                    // Keys have the form label~location~lot; for example, type "S", location "A1"
                    // and no lot give "Stock~A1~". A match whose quantity is below the quantity
                    // shown on the card raises the negative-quantity prompt. Otherwise the flow
                    // moves on, passing through the blind check first when the next step is the
                    // tote.
                    String scannedKey= locationType.get(userReplenishment.getLocationType())+"~"+scannedLocation+"~"+scannedLot;
                    if(keyStr.trim().equalsIgnoreCase(scannedKey)){
                        // Compares against the quantity displayed on the card, which already
                        // reflects any quantity edit made on this card.
                        if (productInventoryLocationDetail.getLocationQty() < Integer.parseInt(replenishmentBinding.quantityValue.getText().toString())) {
                            overCommitLocationLotQtyImpl();
                        } else {
                            if (nextScannedValue != null) {
                                if (nextScannedValue.equalsIgnoreCase(scanTotePlaceholderStr)) {
                                    if (isVerifyPickQty) {
                                        {
                                            verifyQuantity("Verify Picked Qty ", nextScannedValue);
                                        }
                                    } else {
                                        resetData(nextScannedValue);
                                    }
                                } else {
                                    resetData(nextScannedValue);
                                }
                            }
                        }
                        isAvail = true;
                    }

                }
                // Finding no matching key at all is treated like insufficient stock and also
                // raises the negative-quantity prompt.
                if (!isAvail) {
                    overCommitLocationLotQtyImpl();
                }
            }
        }
    }

    /**
     * Asks whether to proceed despite a tote lock. Yes resubmits replenishmentCompleteModel with
     * the lock check disabled; No clears the field and stays on the current step.
     */
    public void confirmLockToteImpl(String lockToteMsg) {
        dismissProgress();
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        replenishmentCompleteModel.setIgnoreLockToteCheck(true);
                        replenishmentPresenter.completeReplenishment(String.valueOf(userReplenishment.getProductId()), replenishmentCompleteModel);

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        clearText();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(lockToteMsg).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).create().show();
    }

    private void loadVars() {
        // Snapshot of the card as shown. It is compared later to set the change flags and restored
        // when leaving the card.
        oldQty = userReplenishment.getQuantity();
        oldLocation = userReplenishment.getLocation();
        oldLot = userReplenishment.getLot();
        newLot = null;
    }


    public void showMessage(String sMessage, final Boolean finishActivity) {
        // A null or empty message shows nothing. When finishActivity is true, Ok closes this
        // screen and opens the replenishment selection.
        if (sMessage != null && !sMessage.isEmpty()) {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
            dialog.setTitle("Replenishment Pick.");
            dialog.setMessage(sMessage);
            dialog.setCancelable(false);
            dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (finishActivity) {
                        ReplenishmentActivity.this.finish();
                        Intent i_rs = new Intent(getApplicationContext(), ReplenishmentSelectActivity.class);
                        startActivity(i_rs);
                    }
                }
            });
            dialog.show();
        }
    }

    private void setCardData(int cardPos, String nextStaticPlaceholderStr) {
        // Binds a card: the position and card total go to the binding, the card at index cardPos -
        // 1 becomes userReplenishment, and resetData then switches to the given step. cardPos must
        // be between 1 and the list size.
        currentCardPos = cardPos;
        replenishmentBinding.setCurrentCardPos(cardPos);

        totalCardCount = userReplenishmentList.getUserReplenishmentList().size();
        replenishmentBinding.setTotalCardCount(totalCardCount);
        userReplenishment = userReplenishmentList.getUserReplenishmentList().get(cardPos - 1);
        replenishmentBinding.setUserReplenishment(userReplenishment);

        // The submit label stays Next until a destination step sets it to Done.
        replenishmentBinding.setSubmitButtonText(InitApplication.getInstance().getString(R.string.nextFF));
        resetData(nextStaticPlaceholderStr);
    }

    @Override
    public void onBackPressed() {
        // The screen finishes first. The extra decides whether to return to replenishment
        // selection or to the dashboard, and any exception here, including one from an absent
        // extra, goes to parseException.
        finish();
        try {
            String sBack = getIntent().getStringExtra("comingFrom");
            if (sBack.equals("Replenishment Select")) {
                Intent i_rs = new Intent(getApplicationContext(), ReplenishmentSelectActivity.class);
                i_rs.putExtra("comingFrom", "Dashboard");
                startActivity(i_rs);
            } else {
                startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    private void resetData(String nextStaticPlaceholderStr) {
        // Moves the screen to the given step: it clears the suggestions and the scan field, sets
        // currentHeaderValue, and adjusts the header, input type and button text for that step.
        try {
            textSwitcherLL.setVisibility(View.VISIBLE);
            productDescArray.clear();
            setProductAdapter();
            // A tote step becomes the put-location step when the last submit went to a put
            // location; the radio group appears only for these destination steps.
            if (nextStaticPlaceholderStr.equalsIgnoreCase(scanTotePlaceholderStr)) {
                if (pref.getInt(BUTTON_STATE, 0) == 1) {
                    nextStaticPlaceholderStr = scanPutLocationPlaceholderStr;
                }
                replenishmentBinding.locationRadioGroup.setVisibility(View.VISIBLE);
            } else {
                replenishmentBinding.locationRadioGroup.setVisibility(View.GONE);
            }

            dismissProgress();
            // Plays the valid-scan sound on every step change, including when paging between
            // cards.
            InitApplication.getInstance().playMediaOnValidScan();
            scannedInputTxtField.setInputType(InputType.TYPE_CLASS_TEXT);
            scannedInputTxtField.setText("");
            currentHeaderValue = nextStaticPlaceholderStr;
            // For the destination steps the header panel is hidden, and the radio buttons show the
            // choice instead.
            if (nextStaticPlaceholderStr.equalsIgnoreCase(scanTotePlaceholderStr) || nextStaticPlaceholderStr.equalsIgnoreCase(scanPutLocationPlaceholderStr)) {
                textSwitcherLL.setVisibility(View.INVISIBLE);
            } else {
                textSwitcher.setText(nextStaticPlaceholderStr);
                // The factory made the current header view, so its size and caps are set again on
                // every step change.
                tv = (TextView) textSwitcher.getCurrentView();
                tv.setTextSize(16);
                tv.setAllCaps(false);
            }

            clearText();

            // The quantity step is prefilled with the card quantity as a number field, with the
            // cursor at the end, so Enter accepts it unchanged.
            if (nextStaticPlaceholderStr.equalsIgnoreCase(enterQtyPlaceholderStr)) {
                scannedInputTxtField.setText(String.valueOf(userReplenishment.getQuantity()));
                scannedInputTxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
                int length = String.valueOf(userReplenishment.getQuantity()).length();
                scannedInputTxtField.setSelection(length);
            } else if (nextStaticPlaceholderStr.equalsIgnoreCase(scanTotePlaceholderStr) || nextStaticPlaceholderStr.equalsIgnoreCase(scanPutLocationPlaceholderStr)) {
                submitButton.setText(InitApplication.getInstance().getString(R.string.done));
            } else {
                // Every other step clears the field with the Next label, and the hint is blanked
                // on the product step.
                if (nextStaticPlaceholderStr.equalsIgnoreCase(scanProductPlaceholderStr)) {
                    scannedInputTxtField.setHint("");
                }
                scannedInputTxtField.setText("");
                submitButton.setText(InitApplication.getInstance().getString(R.string.nextFF));
            }

            scannedInputTxtField.requestFocus();
            // Restores the clear icon, in its blue tint, on the field.
            scanInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            scanInputLayout.setEndIconTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.interactive_blue));
        } catch (Exception e) {
            dismissProgress();
            InitApplication.getInstance().parseException(e);
            clearText();
        }
    }

    private void navigateListeners() {
        //Button listener for move to the previous product
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both paging buttons first revert edits to the current card, then wrap around.
                // Previous from card 1 goes to the last card when there are several; Next from the
                // last card goes to card 1; with a single card both stay on card 1.
                replenishmentPresenter.onButtonClick(getString(R.string.prev));
                //to update previously filled values of cards
                resetCardData();
                resetData(scanProductPlaceholderStr);

                if (currentCardPos == 1 && totalCardCount > 1) {
                    currentCardPos = totalCardCount;
                } else if (currentCardPos > 1) {
                    currentCardPos = currentCardPos - 1;
                }
                setCardData(currentCardPos, scanProductPlaceholderStr);
                //to update previously filled values of cards
                loadVars();
            }
        });
        //Button listener for move to the next product
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replenishmentPresenter.onButtonClick(getString(R.string.next));
                //to update previously filled values of cards
                resetCardData();
                resetData(scanProductPlaceholderStr);

                if (currentCardPos < totalCardCount) {
                    currentCardPos = currentCardPos + 1;
                } else {
                    currentCardPos = 1;
                }
                setCardData(currentCardPos, scanProductPlaceholderStr);
                //to update previously filled values of cards
                loadVars();
            }
        });
        //submit button validates the scanned input
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty submit plays the invalid sound. On the product step, text matching a
                // suggestion is checked directly by its id; anything else goes through
                // validateInputs.
                if (scannedInputTxtField.getText().toString().isEmpty()) {
                    showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                    InitApplication.getInstance().playMediaOnInValidScan();
                } else {
                    try {
                        String searchedText = scannedInputTxtField.getText().toString().trim().toLowerCase();
                        // The trimmed text is lowercased before the lookup, as in the editor action.
                        if (productInfoHashmap.containsKey(searchedText) && currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)) {
                            String prodId = productInfoHashmap.get(searchedText);
                            nextStep(prodId);
                        } else {
                            validateInputs();
                        }

                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }

            }
        });
    }

    /**
     * If quantity, lot or location changed, the current card is reverted to the loadVars snapshot
     * and written back to the list, so paging away discards unfinished edits.
     */
    private void resetCardData() {
        if (oldQty != userReplenishment.getQuantity() || !oldLot.equals(userReplenishment.getLot()) || !oldLocation.equals(userReplenishment.getLocation())) {
            userReplenishment.setQuantity(oldQty);
            userReplenishment.setLot(oldLot);
            userReplenishment.setLocation(oldLocation);
            ArrayList<UserReplenishment> objectUserReplenishment = userReplenishmentList.getUserReplenishmentList();
            objectUserReplenishment.set(currentCardPos - 1, userReplenishment);
        }
    }

    private void addTextListeners() {
        
        scannedInputTxtField.addTextChangedListener(this);
        // Choosing a suggestion checks its product id against the card; a text that is not in the
        // map shows an error under the field.
        scannedInputTxtField.setOnItemClickListener((parent, view, position, id) -> {

            String selectedProduct = (String) parent.getItemAtPosition(position);
            selectedProduct = selectedProduct.toLowerCase();
            try {
                if(productInfoHashmap.containsKey(selectedProduct)){
                    nextStep(productInfoHashmap.get(selectedProduct));
                }else{
                    scanInputLayout.setErrorTextAppearance(R.style.error_appearance);
                    scanInputLayout.setError("Invalid product");
                    scanInputLayout.requestFocus();
                }

            }catch (Exception s){
                InitApplication.getInstance().parseException(s);

            }


        });

        scannedInputTxtField.setOnEditorActionListener((textView, actionId, event) -> {

            // A hardware Enter key-down or the IME Send action submits just like the button;
            // returning true consumes the event.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEND) {
                if (scannedInputTxtField.getText().toString().isEmpty()) {
                    showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                    InitApplication.getInstance().playMediaOnInValidScan();
                    return false;
                } else {
                    try {
                        String searchedText = scannedInputTxtField.getText().toString().trim().toLowerCase();
                        if (productInfoHashmap.containsKey(searchedText) && currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)) {
                            String prodId = productInfoHashmap.get(searchedText);
                            nextStep(prodId);
                        } else {
                            validateInputs();
                        }

                    } catch (Exception s) {
                        InitApplication.getInstance().parseException(s);
                    }
                    return true;
                }
            }

            return false;
        });

        // Choosing a destination only changes the step; the field keeps any text already typed.
        toteButton.setOnClickListener(v -> {
            currentHeaderValue = scanTotePlaceholderStr;
            textSwitcherLL.setVisibility(View.INVISIBLE);

        });

        putLocButton.setOnClickListener(v -> {
            currentHeaderValue = scanPutLocationPlaceholderStr;
            textSwitcherLL.setVisibility(View.INVISIBLE);

        });
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    private void validateInputs() {

        // Dispatches the scanned text by step. On the product step, the OVERRIDE text looks up the
        // card's own product id prefixed with "." and marks the card as overridden; any other text
        // is looked up as scanned.
        if (currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)) {
            if ((scannedInputTxtField.getText().toString().trim()).equalsIgnoreCase(getString(R.string.OVERRIDE))) {
                userReplenishment.setOverrideProduct(true);
                replenishmentPresenter.getProductIdForScannedInput("." + productTxtView.getText().toString().trim());
            } else {
                userReplenishment.setOverrideProduct(false);
                replenishmentPresenter.getProductIdForScannedInput(scannedInputTxtField.getText().toString().trim());
            }
        } else if (currentHeaderValue.equalsIgnoreCase(enterQtyPlaceholderStr)) {
            // Quantity step: an equal quantity goes straight to the location step. A different one
            // is stored on the card, and the card is rebound so the new quantity is shown and used
            // by the inventory check.
            int entQty = Integer.parseInt(scannedInputTxtField.getText().toString().trim());
            int actQty = Integer.valueOf(quantityTxtView.getText().toString().trim());
            if (actQty == entQty) {
                resetData(scanLocationPlaceholderStr);
            } else {
                // The edited card is written back into the list at the same index.
                userReplenishment.setQuantity(entQty);
                ArrayList<UserReplenishment> objectUserReplenishment = userReplenishmentList.getUserReplenishmentList();
                objectUserReplenishment.set(currentCardPos - 1, userReplenishment);
                setCardData(currentCardPos, scanLocationPlaceholderStr);
            }
        } else if (currentHeaderValue.equalsIgnoreCase(scanLocationPlaceholderStr)) {

            // Location step: the location is trimmed by Tools and compared, ignoring case, with
            // the task location. A match goes to the inventory check for isLot "N" or to the lot
            // step for "L"; any other value stays on this step. A mismatch asks for confirmation
            // before the new location is validated.
            originalLocation = userReplenishmentList.getUserReplenishmentList().get(currentCardPos - 1).getLocation();
            newLocation = Tools.trimSpecialLocationValues(scannedInputTxtField.getText().toString().trim());
            // The field shows the trimmed location that is being compared.
            scannedInputTxtField.setText(newLocation);
            if ((originalLocation).equalsIgnoreCase(newLocation)) {
                String isLot = userReplenishment.getIsLot();
                if (isLot.equalsIgnoreCase("N")) {
                    invokeProductInventoryApi(scanTotePlaceholderStr);
                } else if (isLot.equalsIgnoreCase("L")) {
                    resetData(scanLotPlaceholderStr);
                }
            } else {
                confirmChange("Do you wish to change the location?", true, false, newLocation, "", false);
            }
        } else if (currentHeaderValue.equalsIgnoreCase(scanLotPlaceholderStr)) {

            // Lot step: the trimmed lot is compared with the lot shown on the card. A match checks
            // inventory; a mismatch asks for confirmation first.
            originalLot = userReplenishmentList.getUserReplenishmentList().get(currentCardPos - 1).getLot();
            newLot = Tools.trimSpecialLotValues(scannedInputTxtField.getText().toString().trim());
            scannedInputTxtField.setText(newLot);
            if (lotField.getText().toString().trim().equalsIgnoreCase(newLot)) {
                invokeProductInventoryApi(scanTotePlaceholderStr);
            } else {
                confirmChange("Do you wish to change the Lot?", false, true, "", newLot, false);
            }
        } else if (currentHeaderValue.equalsIgnoreCase(scanTotePlaceholderStr)) {

            // Tote step: records tote as the last destination, then builds the completion model
            // from the card. Change flags are set where location, lot or quantity differ from the
            // loadVars snapshot.
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(BUTTON_STATE, 0);
            edit.commit();

            String scannedTote = scannedInputTxtField.getText().toString().trim().toUpperCase();
            // The tote text is upper-cased before the prefix check; the field then shows, and the
            // request sends, the value trimmed by Tools.
            if (scannedTote.startsWith("%T") || scannedTote.startsWith("^")) {
                scannedTote = Tools.trimSpecialToteValues(scannedTote);
                scannedInputTxtField.setText(scannedTote);
            }

            ReplenishmentCompleteModel replenModel = new ReplenishmentCompleteModel();
            replenModel.setPicker(userReplenishment.getPicker());
            replenModel.setBranchId(userReplenishment.getBranchId());
            replenModel.setLocation(userReplenishment.getLocation());
            // The pick location is compared with the snapshot, so a location accepted earlier on
            // this card counts as a change.
            if (!oldLocation.equalsIgnoreCase(userReplenishment.getLocation())) {
                replenModel.setChangePickLocation(true);
            }
            replenModel.setLot(userReplenishment.getLot());
            if (!oldLot.equalsIgnoreCase(userReplenishment.getLot())) {
                replenModel.setChangeLot(true);
            }
            replenModel.setPickId(userReplenishment.getPickId());
            replenModel.setProductId(userReplenishment.getProductId());
            replenModel.setPutLocation(userReplenishment.getPutLocation());
            replenModel.setQuantity(userReplenishment.getQuantity());
            replenModel.setQuantityConfirmation(userReplenishment.getQuantity());
            replenModel.setTote(scannedTote);
            replenModel.setOverrideProduct(userReplenishment.isOverrideProduct());
            replenModel.setWarehouseID(userReplenishment.getWarehouseOP());
            if (oldQty != userReplenishment.getQuantity()) {
                replenModel.setChangeQty(true);
            }
            // Kept in the field so that a lock-tote "Yes" resubmits this tote pick.
            replenishmentCompleteModel = replenModel;
            replenishmentPresenter.completeReplenishment(String.valueOf(userReplenishment.getProductId()), replenModel);
        } else if (currentHeaderValue.equalsIgnoreCase(scanPutLocationPlaceholderStr)) {
            // Put-location step: records put location as the last destination. A scan matching the
            // task's put location completes directly; otherwise the user confirms the change
            // first.
            String putLocation = userReplenishment.getPutLocation();
            String scannedPutLoc = Tools.trimSpecialLocationValues(scannedInputTxtField.getText().toString().trim());
            scannedInputTxtField.setText(scannedPutLoc);

            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(BUTTON_STATE, 1);
            edit.commit();

            if (putLocation.equalsIgnoreCase(scannedPutLoc)) {
                completeReplenishmentPick(putLocation, scannedPutLoc);
            } else {
                confirmChange("Do you wish to change the put location?", true, false, scannedPutLoc, "", true);
            }
        }

    }

    /**
     * Builds the completion model for a put-location finish, flags put-location, pick-location,
     * lot and quantity changes against the task and the snapshot, and submits it. The model stays
     * in the field, which confirmLockToteImpl resubmits.
     */
    private void completeReplenishmentPick(String putLocation, String scannedPutLoc) {
        replenishmentCompleteModel = new ReplenishmentCompleteModel();
        replenishmentCompleteModel.setPicker(userReplenishment.getPicker());
        replenishmentCompleteModel.setBranchId(userReplenishment.getBranchId());
        replenishmentCompleteModel.setLocation(userReplenishment.getLocation());
        replenishmentCompleteModel.setLot(userReplenishment.getLot());
        replenishmentCompleteModel.setPickId(userReplenishment.getPickId());
        replenishmentCompleteModel.setProductId(userReplenishment.getProductId());
        replenishmentCompleteModel.setPutLocation(scannedPutLoc);
        replenishmentCompleteModel.setScannedPutLoc(true);
        if (!putLocation.equalsIgnoreCase(scannedPutLoc)) {
            replenishmentCompleteModel.setChangePutLocation(true);
        }
        if (!oldLocation.equalsIgnoreCase(userReplenishment.getLocation())) {
            replenishmentCompleteModel.setChangePickLocation(true);
        }
        replenishmentCompleteModel.setLot(userReplenishment.getLot());
        if (!oldLot.equalsIgnoreCase(userReplenishment.getLot())) {
            replenishmentCompleteModel.setChangeLot(true);
        }
        if (oldQty != userReplenishment.getQuantity()) {
            replenishmentCompleteModel.setChangeQty(true);
        }
        replenishmentCompleteModel.setQuantity(userReplenishment.getQuantity());
        replenishmentCompleteModel.setQuantityConfirmation(userReplenishment.getQuantity());
        replenishmentCompleteModel.setWarehouseID(userReplenishment.getWarehouseOP());
        replenishmentCompleteModel.setOverrideProduct(userReplenishment.isOverrideProduct());
        replenishmentPresenter.completeReplenishment(String.valueOf(userReplenishment.getProductId()), replenishmentCompleteModel);
    }

    /**
     * Yes on a location change either completes with the scanned put location or asks the
     * presenter to validate the new pick location. Yes on a lot change stores the lot, rebinds the
     * card and checks inventory. No clears the field and keeps the step.
     */
    public void confirmChange(String confirmMsg, final Boolean locationFlag, final Boolean lotFlag, final String updatedValue, final String newlot, final boolean isPutLocationScanned) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        if (locationFlag) {
                            if (isPutLocationScanned) {
                                completeReplenishmentPick(userReplenishment.getPutLocation(), scannedInputTxtField.getText().toString().trim());
                            }else {
                                replenishmentPresenter.validateLocation(updatedValue);
                            }
                        } else if (lotFlag) {
                            String existingLot = userReplenishment.getLot();
                            userReplenishment.setLot(newlot);
                            setCardData(currentCardPos, scanLotPlaceholderStr);
                            invokeProductInventoryApi(scanTotePlaceholderStr);

                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        clearText();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(confirmMsg).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).create().show();
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        Log.d("Editable Value", s.toString());

        try {
            // For product-step text not starting with ".", lengths above 3 that are not multiples
            // of 3 (for example 4, 5 or 7) schedule a lookup after the delay. Each call adds
            // another pending post, and any other text removes all of them.
            if (!s.toString().startsWith(".") && currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr) &&  s.toString().length() % 3 != 0 && s.toString().length()>3) {
                startHandler();
            }else{
                stopHandler();

            }
            // Under 3 characters the suggestion data is cleared.
            if (!s.toString().startsWith(".") && currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr) && s.toString().length() <3) {
                productDescArray.clear();
                productInfoHashmap.clear();
            }

            // Any typing clears a previous error message and restores the clear icon.
            scanInputLayout.setErrorEnabled(false);
            scanInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            scanInputLayout.setEndIconTintList(ContextCompat.getColorStateList(this, R.color.interactive_blue));


                // Text containing six spaces after its first character is cut at the first such
                // run and submitted. The setText re-enters this watcher with the shortened text
                // before validateInputs runs.
                if (s.toString().lastIndexOf("      ") > 0 ) {
                    Log.d("index", s.toString().lastIndexOf("      ") + "");
                    scannedInputTxtField.setText(s.toString().split("      ")[0]);
                    validateInputs();

                }else if(!s.toString().startsWith(".") && s.toString().length() % 3 == 0 && s.toString().length()!=0 && currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)){
                    replenishmentPresenter.getProductDescInfo(scannedInputTxtField.getText().toString());
                }else if(!s.toString().startsWith(".") && s.toString().length()<3 && currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)){
                    productDescArray.clear();
                    productInfoHashmap.clear();
                    setProductAdapter();
                }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * The product is valid when any returned id equals the card's product id ignoring case, which
     * moves to the quantity step. Otherwise, including for null or empty results, the field shows
     * an error and is cleared.
     */
    private void validateProduct(ArrayList<String> productArray) {
        try {
            if (productArray != null && !productArray.isEmpty()) {
                String scannedTxt = String.valueOf(userReplenishment.getProductId());
                for (String s : productArray) {
                    Log.d("product", s);
                    if (s.equalsIgnoreCase(scannedTxt)) {
                        Log.d("Product", "Valid product");
                        resetData(enterQtyPlaceholderStr);
                        return;
                    }
                }
            }
            scannedInputTxtField.setError("Invalid Product");
            InitApplication.getInstance().playMediaOnInValidScan();
            scannedInputTxtField.setText("");
            scannedInputTxtField.requestFocus();

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            clearText();
        }

    }

    @Override
    public void onRefresh() {
        // Reloads the task list and stops the refresh spinner at once.
        loadData();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Blind quantity check: the card quantity is blurred while the user types it. The text must
     * equal the shown quantity exactly, so "05" fails against "5". Done or Ok with a match unblurs
     * the quantity and moves to nxtScannedValue; Cancel returns to the location step.
     */
    private void verifyQuantity(String labelText, final String nxtScannedValue) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // The bottom sheet opens fully expanded and cannot be dismissed by an outside touch or by
        // Back.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.setContentView(R.layout.verify_picked_qty);
        bottomSheetDialog.setCancelable(false);

        EditText quantityValue = (EditText) bottomSheetDialog.findViewById(R.id.QtyValue);
        TextView quantityLabelTxtView = (TextView) bottomSheetDialog.findViewById(R.id.verifyPickedLabel);
        quantityLabelTxtView.setText(labelText);

        quantityValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {

                // The Done action, or an unspecified action on key-down, runs the same check as
                // Ok.
                if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (!exampleView.getText().toString().equals(quantityTxtView.getText().toString())) {
                        quantityLabelTxtView.setText("INCORRECT QTY! Abort to change or Verify Picked");
                        quantityValue.setText("");

                    } else {
                        bottomSheetDialog.cancel();
                        quantityTxtView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        quantityTxtView.getPaint().setMaskFilter(null);
                        resetData(nxtScannedValue);
                    }
                }
                return true;
            }
        });

        Button cancelBtn = (Button) bottomSheetDialog.findViewById(R.id.cancelBtnVPQ);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the location step but keeps the card's quantity, location and
                // lot as they are.
                textSwitcher.setText(scanLocationPlaceholderStr);
                currentHeaderValue = scanLocationPlaceholderStr;
                scannedInputTxtField.setInputType(InputType.TYPE_CLASS_TEXT);
                scannedInputTxtField.setText("");
                scannedInputTxtField.requestFocus();
                quantityTxtView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                quantityTxtView.getPaint().setMaskFilter(null);
                bottomSheetDialog.cancel();
            }
        });
        Button okBtn = (Button) bottomSheetDialog.findViewById(R.id.OKBtnVPQ);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!quantityValue.getText().toString().equals(quantityTxtView.getText().toString())) {
                    quantityLabelTxtView.setText("INCORRECT QTY! Abort to change or Verify Picked");
                    quantityValue.setText("");
                } else {  //qty same
                    bottomSheetDialog.cancel();
                    quantityTxtView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    quantityTxtView.getPaint().setMaskFilter(null);
                    resetData(nxtScannedValue);
                }
            }
        });

        // Any earlier blur is cleared before a new one is applied.
        quantityTxtView.getPaint().setMaskFilter(null);
        // hide the quantity to pick while the picker verifies it
        applyBlurMaskFilter(quantityTxtView, BlurMaskFilter.Blur.NORMAL);
        quantityValue.requestFocus();
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheetDialog.show();

    }

    private void applyBlurMaskFilter(TextView tv, BlurMaskFilter.Blur style) {
        // The blur radius is half the text size, so 40 px text gives 20. Mask filters need the
        // software layer in order to draw.
        float radius = tv.getTextSize() / 2;
        BlurMaskFilter filter = new BlurMaskFilter(radius, style);
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(filter);
    }

    //-----------for autocompletetextviewwithrv--------------------------
    public void setProductAdapter() {
        // Rebuilds the adapter from the current list and opens the dropdown; an empty list removes
        // the adapter, so no stale suggestions appear.
        if (productDescArray.size() != 0) {
            productList = new ArrayAdapter<>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            scannedInputTxtField.setThreshold(3);
            scannedInputTxtField.setAdapter(productList);
            scannedInputTxtField.showDropDown();
        } else {
            scannedInputTxtField.setAdapter(null);
        }

    }
    public void setProductDescArray(ArrayList<String> productDescArray) {
        // Replaces the list reference; setProductAdapter must run afterwards to show it.
        this.productDescArray = productDescArray;
    }

    public void setProductInfoHashmap(LinkedHashMap<String, String> productInfoHashmap) {
        this.productInfoHashmap = productInfoHashmap;
    }

    private void startHandler() {
        // Posts the lookup without removing earlier posts.
        handler.postDelayed(runnable, delay);
    }

    private void stopHandler() {
        // Removes every pending post of the lookup runnable.
        handler.removeCallbacks(runnable);
    }
    //-----------for autocompletetextviewwithrv--------------------------


    private void nextStep(String prodId) {
        // The same product check as validateProduct, for a single id taken from the suggestion
        // map.
        String scannedTxt = String.valueOf(userReplenishment.getProductId());
        if (prodId.equalsIgnoreCase(scannedTxt)) {
            resetData(enterQtyPlaceholderStr);
        } else {
            scannedInputTxtField.setError("Invalid Product");
            InitApplication.getInstance().playMediaOnInValidScan();
            scannedInputTxtField.setText("");
            scannedInputTxtField.requestFocus();
        }
    }


    /**
     * Requests inventory for the shown product and passes the next step along as additionalData,
     * which comes back with the result in onActionComplete.
     */
    private void invokeProductInventoryApi(String nxtScannedValue) {

        try {
            showProgress("Validating Inventory. Please Wait...");
            HashMap<String, Object> additionalData = new HashMap<>();
            additionalData.put("nextPlaceHolderString", nxtScannedValue);
            replenishmentPresenter.getProductInventoryDetails(productTxtView.getText().toString().trim(), additionalData);
        } catch (Exception e) {
            dismissProgress();
            InitApplication.getInstance().parseException(e);
            clearText();
        }
    }

    public int getCurrentIndexQty() {
        // Valid only after setCardData has bound a card.
        return userReplenishment.getQuantity();
    }

    /**
     * Warns that the pick would make the location quantity negative. Yes applies the scanned
     * location, plus the lot for "L" tasks, then goes to the destination step, through the blind
     * check if it is enabled. No restores the task values and goes back to the quantity step.
     */
    private void overCommitLocationLotQtyImpl() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String nextStaticPlaceholderStr;
                        if (userReplenishment.getIsLot().equalsIgnoreCase("L")) {
                            userReplenishment.setLocation(newLocation);
                            userReplenishment.setLot(newLot);
                            setCardData(currentCardPos, scanTotePlaceholderStr);

                        } else {
                            userReplenishment.setLocation(newLocation);
                            setCardData(currentCardPos, scanTotePlaceholderStr);
                        }
                        // The destination is the tote step, which resetData turns into the
                        // put-location step when that was the last choice.
                        nextStaticPlaceholderStr = scanTotePlaceholderStr;

                        if (isVerifyPickQty) {
                            {
                                verifyQuantity("Verify Picked Qty ", nextStaticPlaceholderStr);
                            }
                        } else {
                            resetData(nextStaticPlaceholderStr);
                        }
                        break;


                    case DialogInterface.BUTTON_NEGATIVE:
                        if (userReplenishment.getIsLot().equalsIgnoreCase("L")) {
                            userReplenishment.setLot(originalLot);
                        }

                        userReplenishment.setLocation(originalLocation);
                        // After restoring, the card is rebound on the quantity step, so the user
                        // repeats quantity, location and lot.
                        setCardData(currentCardPos, enterQtyPlaceholderStr);
                        break;
                }
            }
        };

        String message;

        // The message names the lot only once a lot has been scanned, since newLot stays null
        // until then.
        String overCommitQty = String.valueOf(quantityTxtView.getText());
        if (newLot == null) {
            message = "Picking " + overCommitQty + replenishmentBinding.uomValue.getText() + " from \nLocation : " + newLocation + "\nwill make location qty Negative.\nPick Anyway?";
        } else {
            message = "Picking " + overCommitQty + replenishmentBinding.uomValue.getText() + " from \nLocation : " + newLocation + "\nLot : " + newLot + "\nwill make location qty Negative.\nPick Anyway?";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).create().show();

    }


}
