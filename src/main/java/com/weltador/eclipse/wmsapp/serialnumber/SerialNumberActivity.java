/*
 * Lets the user view, scan, generate and remove the serial numbers attached to one order line, and
 * sends every change to the server through a presenter. onCreate reads the intent extras, builds
 * the views and then calls the presenter's onLoad. Server replies come back through
 * onActionComplete, keyed by request ID strings. setFragmentData then rebuilds two pieces of
 * shared state: serialNumbers, the ordered list the user sees, and serialNumberList, the same
 * entries keyed by lineId. Scans, range generation, deletes and stock-override confirmations all
 * end in updateSerialNumbers, which posts either one line or every mapped line. handleOnfinish
 * returns a result to the calling screen.
 */
package com.weltador.eclipse.wmsapp.serialnumber;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
import com.weltador.eclipse.wmsapp.model.SerialHistory;
import com.weltador.eclipse.wmsapp.model.SerialList;
import com.weltador.eclipse.wmsapp.model.SerialNumberPutModel;
import com.weltador.eclipse.wmsapp.model.SerialNumbersModel;
import com.weltador.eclipse.wmsapp.model.SerialNumbersResult;
import com.weltador.eclipse.wmsapp.model.UserPutAwayResult;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Acts as the view for the serial number presenter and as the row click listener of the serial
 * list adapter, so row taps arrive in onClick.
 */
public class SerialNumberActivity extends WMSBaseActivity implements ISerialNumberContract.ISerialNumberView, RecyclerViewClickListener {
    private TextInputEditText startingSerialNum;
    private TextInputEditText endingSerialNum;
    private TextInputEditText incrementNum;
    private ImageView dismissRangeDialog;
    private MaterialTextView orderData;
    private MaterialTextView productData;
    private MaterialTextView locationData;
    private MaterialTextView qtyData;
    private RecyclerView serialNumberRecyclerView;
    private LinearLayout serialLayout;
    private MaterialAutoCompleteTextView scanField;
    private TextInputLayout scanLayout;
    /**
     * Serial numbers in display order; index i is the row the user sees as line #(i+1). It is
     * rebuilt from every server response and padded with empty strings during range generation.
     */
    private ArrayList<String> serialNumbers;
    private SerialNumbersModel serialNumbersModel;
    /**
     * Serial entries keyed by lineId. When the range and multi-choice flows call
     * updateSerialNumbers with no single line, every value in this map is sent.
     */
    private HashMap<Integer, SerialList> serialNumberList;
    private RecvVerifyMainResult recvVerifyMainResult;
    private UserPutAwayResult userPutAwayResult;
    private boolean isReceive;
    /**
     * Suggestions for the scan field's autocomplete, set only when the caller is "Picking". Values
     * are removed once they are scanned or already assigned.
     */
    private ArrayList<String> defaultSerialNumbers;
    private SharedPreferences pref;
    private String branch;
    private SerialNumberFragmentRecyclerViewAdapter serialNumberFragmentRecyclerViewAdapter;
    private Gson gson;
    private ExpandableTextView descriptionSNRValue;
    private MaterialButton rangeDialogDoneBtn;
    private MaterialButton doneBtn;
    private MaterialButton submitScan;
    private MaterialButton rangeBtn;
    private ExpandableTextView prodDescriptionET;
    private String warehouseID;
    private String prodDescription;
    private String prodId;
    /**
     * Enables the history option in the row bottom sheet; set from the comingFrom extra in
     * onCreate.
     */
    private boolean viewSerialHistory;
    private List<Boolean> nonStockSerialCheckedList;

    private ProgressDialog mProgress;
    private SerialNumberPresenterImpl serialNumberPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serial_entry);
        // The branch from the "user_details" preferences is stored on every update request; it is
        // null when no branch was saved.
        pref = getApplicationContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        branch = pref.getString("branch", null);
        gson = new Gson();
        serialNumberList = new HashMap<>();
        viewSerialHistory = false;
        nonStockSerialCheckedList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            warehouseID = intent.getStringExtra("warehouseID");
            prodDescription = intent.getStringExtra("prodDescription");
            // The product ID arrives as an int extra and defaults to 0. It is kept as a String
            // because the history request takes it in that form.
            prodId = String.valueOf(intent.getIntExtra("prodId", 0));
            recvVerifyMainResult = intent.getParcelableExtra("recvVerifyMainResult");
            userPutAwayResult = intent.getParcelableExtra("putAwayResult");
            isReceive = intent.getBooleanExtra("isReceive", false);
            // Only the picking flow supplies preset serial numbers, which feed the scan field's
            // suggestions.
            if (intent.getStringExtra("comingFrom").equalsIgnoreCase("Picking")) {
                defaultSerialNumbers = intent.getStringArrayListExtra("serialNumberList");
            }
            Log.d("warehouseID", warehouseID);
            // History lookup is offered only for the receive-verify, putaway and putaway-immediate
            // callers; any other comingFrom value leaves it false.
            viewSerialHistory = intent.getStringExtra("comingFrom").equalsIgnoreCase("recvVerify") || intent.getStringExtra("comingFrom").equalsIgnoreCase("putaway") || intent.getStringExtra("comingFrom").equalsIgnoreCase("putawayImmediate") ? true : false;
        }

        // The presenter is built before the views, and onLoad runs after createComponent, so that
        // the response handlers in onActionComplete find every view already bound.
        serialNumberPresenter = new SerialNumberPresenterImpl(this, warehouseID);
        createComponent();
        serialNumberPresenter.onLoad();

    }

    private void createComponent() {
        serialLayout = findViewById(R.id.serialLayout);
        scanField = findViewById(R.id.scanHere);
        scanLayout = findViewById(R.id.scanFieldLayout);
        doneBtn = findViewById(R.id.doneBtn);
        rangeBtn = findViewById(R.id.rangeBtn);
        prodDescriptionET = findViewById(R.id.prodDescriptionSNDValue);
        orderData = findViewById(R.id.orderIDLabel);
        productData = findViewById(R.id.prodDescLabel);
        locationData = findViewById(R.id.location_CTValue);
        qtyData = findViewById(R.id.quantity_CTValue);
        submitScan = findViewById(R.id.submitScan);

        // Both the Done button and back navigation end in handleOnfinish, so the caller receives
        // the same result either way.
        doneBtn.setOnClickListener(v -> handleOnfinish());

        rangeBtn.setOnClickListener(v -> showSerialRangeDialog(v));

        //Enter key or send action on the scan field
        scanField.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter key-down or the keyboard's send action submits the scan. Returning
            // true consumes the event so the field does not also handle it.
            if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                validateSerialNumberScan();
                return true;
            }
            return false;
        });

        //Submit button next to scan field
        submitScan.setOnClickListener(view -> validateSerialNumberScan());

        //Logic for handling wedge scanner input ending in spaces
        scanField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("Editable Value", s.toString());
                try {
                    // The scanner ends its input with a run of six spaces. lastIndexOf > 0
                    // requires at least one character before the run. The text before the first
                    // run is kept and submitted; for example "ABC123      " becomes "ABC123". The
                    // setText call fires this watcher again, but the trimmed text has no run, so
                    // it does not loop.
                    if (s.toString().lastIndexOf("      ") > 0) {
                        Log.d("chip_bg_states.xml", "I am called");
                        Log.d("string length", "" + s.toString().length());
                        Log.d("index", "" + s.toString().lastIndexOf("      "));
                        scanField.setText(s.toString().split("      ")[0]);
                        validateSerialNumberScan();
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });

        // Non-cancelable indeterminate dialog shared by showProgress, dismissProgress and the
        // adapter setup after the first load.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        serialNumberRecyclerView = findViewById(R.id.serialNumScanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(serialNumberRecyclerView.getContext());
        serialNumberRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.VERTICAL);
        serialNumberRecyclerView.addItemDecoration(dividerItemDecoration);
        Toolbar toolbar = findViewById(R.id.serialNumberToolBar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        serialNumbers = new ArrayList<>();

    }

    /**
     * Ignores blank input. A value already in the list is only pointed out to the user; any other
     * value is sent to the server as a new line through callUpdateSerial.
     */
    public void validateSerialNumberScan() {
        String scanText = scanField.getText().toString().trim();
        if (scanText.trim().isEmpty()) {
            return;
        }
        // callUpdateSerial adds 1 to this count, so a new scan becomes the next lineId; with 3
        // mapped entries the new line is 4.
        int currentLineId = serialNumberList.size();
        // check if already in list
        int indexOf = serialNumbers.indexOf(scanText) + 1;

        // A scanned value that was a suggestion is removed from the suggestions, so it is not
        // offered again.
        if (defaultSerialNumbers != null && !defaultSerialNumbers.isEmpty()) {
            if (defaultSerialNumbers.contains(scanText)) {
                defaultSerialNumbers.remove(scanText);
                notifyDataSetChanged();
            }
        }
        // Rebuilds the autocomplete adapter so the dropdown reflects the suggestion just removed.
        setScanFieldAdapter();
        if (serialNumbers.contains(scanText)) {
            showToastMessage(scanText + " is already on line #" + indexOf, Toast.LENGTH_LONG);
            // Passes the zero-based index of the existing entry to the list adapter before
            // refreshing it.
            serialNumberFragmentRecyclerViewAdapter.setPosition(serialNumbers.indexOf(scanText));
            notifyDataSetChanged();
        } else {
            callUpdateSerial(currentLineId, scanText);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public void showProgress(String msg) {
        // Guards against calls that arrive before createComponent has built the dialog.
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
        // Hides the soft keyboard so it does not cover the snackbar shown at the bottom of
        // serialLayout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Snackbar snackbar = Snackbar.make(serialLayout, msg, BaseTransientBottomBar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void onActionComplete(Object additionalData, String requestID) {
        // The GetSerial reply is the initial load and the only branch that creates the list
        // adapter. The UpdateSerial branch refreshes that adapter, so a GetSerial reply has to be
        // handled first.
        if (requestID.equals(InitApplication.getInstance().getString(R.string.GetSerial))) {
            APISucessResponse res = (APISucessResponse) additionalData;
            setFragmentData(res.getJsonResponse(), 0);
            setRecyclerAdapterForSerialNumList();
            scanField.setText("");
        } else if (requestID.equals(InitApplication.getInstance().getString(R.string.UpdateSerial))) {
            APISucessResponse res = (APISucessResponse) additionalData;
            HashMap<String, Object> updationHashMap = (HashMap<String, Object>) res.getAdditionalData();
            // Reads back the lineId that updateSerialNumbers stored with the request. It is 0 when
            // the whole map was sent.
            int lineID = (int) updationHashMap.get("lineIdUpdating");
            setFragmentData(res.getJsonResponse(), lineID);
            notifyDataSetChanged();
            scanField.setText("");
        } else if (requestID.equals(InitApplication.getInstance().getString(R.string.SerialNumberHistoryAPI))) {
            APISucessResponse res = (APISucessResponse) additionalData;
            // History replies open a bottom sheet instead of changing the serial list.
            SerialHistory serialHistory = (SerialHistory) res.getResponseDto();
            showSerialHistoryBottomSheet(serialHistory);
        }
    }

    private void showSerialHistoryBottomSheet(SerialHistory serialHistory) {
        try {
            // Open a bottom sheet showing the history of the selected serial number
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            // Starts expanded so the full history list is visible without dragging.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_for_serial_hist);
            MaterialTextView serialDescription = bottomSheetDialog.findViewById(R.id.serialDescription);
            MaterialTextView serialValue = bottomSheetDialog.findViewById(R.id.serialValue);
            ImageView dismissSheet = bottomSheetDialog.findViewById(R.id.close);
            RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.serialHistListView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Only the first result of the history reply is shown; its serial number heads the
            // sheet and its history entries fill the list.
            SerialNumberHistoryAdapter serialNumberHistoryAdapter = new SerialNumberHistoryAdapter(serialHistory.getResults().get(0).getSerialNumberHistoryList());
            serialNumberHistoryAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(serialNumberHistoryAdapter);
            serialValue.setText(serialHistory.getResults().get(0).getSerialNumber());
            serialDescription.setText(prodDescription);
            dismissSheet.setOnClickListener(view1 -> {
                bottomSheetDialog.dismiss();
            });
            bottomSheetDialog.show();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Depends on the adapter that setRecyclerAdapterForSerialNumList creates.
     */
    public void notifyDataSetChanged() {
        serialNumberFragmentRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces all local serial state with the server's view of the order line. It updates the
     * header fields, asks about serial numbers the server reports for the stock check, and enables
     * or disables input depending on whether the line's quantity is already filled. lineIdUpdating
     * is passed on to the single-value confirmation dialog.
     */
    private void setFragmentData(JSONObject res, final int lineIdUpdating) {
        try {
            // Both collections are cleared first, so the response replaces local state rather than
            // merging with it.
            serialNumbers.clear();
            serialNumberList.clear();
            SerialNumbersResult serialNumbersResults = gson.fromJson(res.toString(), SerialNumbersResult.class);
            // Only the first result is used.
            serialNumbersModel = serialNumbersResults.getResults().get(0);
            orderData.setText(serialNumbersModel.getOrderId());
            qtyData.setText(serialNumbersModel.getQuantity().toString());
            locationData.setText(serialNumbersModel.getLocation());
            productData.setText(prodDescription);
            List<SerialList> selectedSerialNumbers = serialNumbersModel.getSerialList();

            // Copying stops at the first empty serial number; for example a server list of "A",
            // "", "B" yields only "A".
            for (int i = 0; i < selectedSerialNumbers.size(); i++) {
                if (selectedSerialNumbers.get(i).getSerialNumber().isEmpty()) {
                    break;
                }
                String serialNumber = selectedSerialNumbers.get(i).getSerialNumber();
                int lineID = selectedSerialNumbers.get(i).getLineId();
                serialNumbers.add(serialNumber);
                serialNumberList.put(lineID, selectedSerialNumbers.get(i));
            }

            // One flagged serial gets a yes/no confirmation. Several get a multi-choice list.
            List<String> nonStockSerialNumbers = serialNumbersModel.getNonStockSerialNumbers();
            if (nonStockSerialNumbers.size() > 0) {
                if (nonStockSerialNumbers.size() == 1) {
                    serialDialog(nonStockSerialNumbers, lineIdUpdating);
                } else {
                    chooseListOfSerialNumber(nonStockSerialNumbers);
                }
            }

            int limitSet = serialNumbersModel.getQuantity();
            // When the copied count equals the quantity (for example 5 of 5), scanning and range
            // entry are disabled; otherwise they are enabled again.
            if (limitSet == serialNumbers.size()) {
                // update UI
                scanField.setHint("All fields are already updated.");
                scanField.setEnabled(false);
                rangeBtn.setEnabled(false);
                submitScan.setEnabled(false);
                rangeBtn.setTextColor(Color.GRAY);
                rangeBtn.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.headed_divider)));
            } else {
                // update UI
                scanField.setHint("Add Serial No");
                scanField.setEnabled(true);
                rangeBtn.setEnabled(true);
                submitScan.setEnabled(true);
                rangeBtn.setTextColor(Color.BLACK);
                rangeBtn.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.interactive_blue)));
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Confirms one serial number flagged by the server. On Yes it resends that value with the
     * stock check ignored. The wording depends on isReceive: already in stock when receiving, not
     * in stock when selling.
     */
    private void serialDialog(final List<String> nonStockSerialNumbers, final int lineIdUpdating) {
        String message;
        if (isReceive) {
            message = "You are about to Assign a Serial Number " + nonStockSerialNumbers.get(0) + " which is Already in stock! \nContinue ?";
        } else {
            message = "You are about to Sell Product with Serial Number " + nonStockSerialNumbers.get(0) + " which is not in stock! \nContinue ?";
        }
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            SerialList serialList = new SerialList();
                            if (lineIdUpdating > 0) {
                                serialList.setLineId(lineIdUpdating);
                            } else {
                                serialList.setLineId(serialNumberList.size() + 1);
                            }
                            serialList.setSerialNumber(nonStockSerialNumbers.get(0));
                            // The true flag tells the server to skip the stock check that produced
                            // the prompt.
                            updateSerialNumbers(serialList, true);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }
                }
        ;
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(SerialNumberActivity.this).setMessage(message).setCancelable(false).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener);
        alertDialog.create().show();
    }

    /**
     * Lets the user pick which of several flagged serial numbers to keep. The choices are applied
     * only when Done is pressed.
     */
    private void chooseListOfSerialNumber(final List<String> nonStockSerialNumbers) {
        try {
            String title;
            if (isReceive) {
                title = "Already in stock, Update Serial Numbers?";
            } else {
                title = "Ignore Availability and Update Serial Numbers?";
            }
            String[] items = new String[nonStockSerialNumbers.size()];
            items = nonStockSerialNumbers.toArray(items);
            // The same array is written by the multi-choice listener and read by the Done handler,
            // so it holds the final ticked state.
            final boolean[] checked = new boolean[nonStockSerialNumbers.size()];
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            updateSelectedSerialNumberList(nonStockSerialNumbers, checked);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            };
            new AlertDialog.Builder(SerialNumberActivity.this).setTitle(title).setPositiveButton("Done", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener)
                    .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                            checked[i] = b;
                        }
                    }).create().show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Appends each ticked serial number to the map with consecutive lineIds after the current
     * size. For example, with 4 entries and ticks true, false, true, the values get lineIds 5 and
     * 6. The whole map is then sent with the stock check ignored.
     */
    private void updateSelectedSerialNumberList(List<String> nonStockSerialNumbers, boolean[] checked) {
        int lineCounter = serialNumberList.size();
        for (int i = 0; i < nonStockSerialNumbers.size(); i++) {
            if (checked[i]) {
                lineCounter += 1;
                SerialList serialList = new SerialList();
                serialList.setLineId(lineCounter);
                serialList.setSerialNumber(nonStockSerialNumbers.get(i));
                serialNumberList.put(lineCounter, serialList);
            }
        }
        updateSerialNumbers(null, true);
    }

    private void setRecyclerAdapterForSerialNumList() {
        try {
            // The adapter is recreated from serialNumbers with this activity as its click
            // listener, so row taps reach onClick.
            serialNumberFragmentRecyclerViewAdapter = new SerialNumberFragmentRecyclerViewAdapter(serialNumbers);
            serialNumberFragmentRecyclerViewAdapter.setListener(this);
            serialNumberFragmentRecyclerViewAdapter.notifyDataSetChanged();
            serialNumberRecyclerView.setAdapter(serialNumberFragmentRecyclerViewAdapter);
            // Remove already assigned serial numbers from the suggestion list
            if (defaultSerialNumbers != null) {
                // i-- after a removal keeps the index on the element that shifted into the removed
                // slot, so consecutive matches are not skipped.
                for (int i = 0; i < defaultSerialNumbers.size(); i++) {
                    if (!defaultSerialNumbers.isEmpty()) {
                        if (serialNumbers.contains(defaultSerialNumbers.get(i))) {
                            defaultSerialNumbers.remove(defaultSerialNumbers.get(i));
                            i--;
                        }
                    }
                }
            }

            setScanFieldAdapter();
            notifyDataSetChanged();

            // The progress dialog is closed on success. On failure it is closed and the screen
            // finishes, because the list would have no adapter.
            mProgress.dismiss();
        } catch (Exception e) {
            mProgress.dismiss();
            finish();
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Rebinds the scan field's suggestions to the current defaultSerialNumbers. A threshold of 1
     * shows matches after the first typed character.
     */
    private void setScanFieldAdapter() {
        ArrayAdapter adapter =
                new ArrayAdapter<String>
                        (getApplicationContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, defaultSerialNumbers);

        scanField.setThreshold(1);

        scanField.setAdapter(adapter);
        // reset the text, close the dropdown and move the cursor to the end after the adapter is set
        scanField.postDelayed(() -> {
            scanField.setText(scanField.getText().toString());
            scanField.dismissDropDown();
            scanField.setSelection(scanField.getText().length());
        }, 100);
    }

    /**
     * Builds the update request. With a null serialList every value in serialNumberList is sent;
     * otherwise only that one line is sent. The lineId of the single line, or 0 for the full list,
     * travels with the request, and onActionComplete reads it back.
     */
    private void updateSerialNumbers(SerialList serialList, boolean ignoreStockCheck) {

        SerialNumberPutModel serialNumberPutModel = new SerialNumberPutModel();
        serialNumberPutModel.setBranchId(branch);
        serialNumberPutModel.setWarehouseId(warehouseID);
        serialNumberPutModel.setIgnoreStockCheck(ignoreStockCheck);

        int lineIdUpdating = 0;
        List<SerialList> serialListSingleton = new ArrayList<>();
        if (serialList == null) {
            serialListSingleton = new ArrayList<>(serialNumberList.values());
        } else {
            lineIdUpdating = serialList.getLineId();
            serialListSingleton.add(serialList);
        }

        serialNumberPutModel.setSerialNumberList(serialListSingleton);

        HashMap<String, Object> updationHashMap = new HashMap<>();
        updationHashMap.put("lineIdUpdating", lineIdUpdating);
        serialNumberPresenter.updateSerialData(warehouseID, serialNumberPutModel, updationHashMap);
    }

    @Override
    public void clearText() {
    }

    @Override
    public void goToNextActivity(Object data) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showDialogWindow(String message, boolean forceClose) {
    }

    @Override
    public void onBackPressed() {
        handleOnfinish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Returns true only if every character is a digit by Character.isDigit, which also accepts
     * non-ASCII digits. An empty string returns true because the loop never runs.
     */
    static boolean isNumber(String str) {
        boolean ret = true;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View view, int position, Object object) {
        showOptionsBottomSheet(position, object);
    }

    /**
     * Offers history and delete actions for the tapped row. History stays dimmed and disabled
     * unless viewSerialHistory is set.
     */
    private void showOptionsBottomSheet(int position, Object object) {
        try {
            // Open a bottom sheet with the history and delete options for the selected serial number
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.serial_num_options);
            MaterialTextView serialHistory = bottomSheetDialog.findViewById(R.id.edit);
            if (!viewSerialHistory) {
                if (serialHistory != null) {
                    serialHistory.setAlpha(0.5f);
                    serialHistory.setEnabled(false);
                }
            } else {
                serialHistory.setAlpha(1f);
                serialHistory.setEnabled(true);
            }
            MaterialTextView delete = bottomSheetDialog.findViewById(R.id.delete);

            if (serialHistory != null) {
                serialHistory.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    // The serial number is looked up by the tapped row's index in serialNumbers
                    // when history is requested.
                    String serialNumber = serialNumbers.get(position);
                    serialNumberPresenter.getSerialHistory(prodId, serialNumber);
                });
            }

            if (delete != null) {
                delete.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    // Sends the row's value back with lineId position + 1 and the stock check
                    // applied.
                    callUpdateSerial(position, (String) object);
                });
            }
            bottomSheetDialog.show();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    private void callUpdateSerial(int lineId, String object) {
        SerialList serialList = new SerialList();
        serialList.setSerialNumber(object);
        serialList.setLineId(lineId + 1);
        updateSerialNumbers(serialList, false);
    }

    /**
     * Opens the range entry sheet. Its fields are kept in activity fields because
     * validateAndUpdateSerialRange reads them, both from the Done button and from the increment
     * field's Enter action.
     */
    private void showSerialRangeDialog(View v) {
        BottomSheetDialog dialog = new BottomSheetDialog(SerialNumberActivity.this);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setContentView(R.layout.serial_num_range_dialog);
        dialog.setCancelable(true);

        descriptionSNRValue = dialog.findViewById(R.id.descriptionSNRValue);
        descriptionSNRValue.setText(prodDescription);
        startingSerialNum = dialog.findViewById(R.id.startingSerialNumSNRValue);
        endingSerialNum = dialog.findViewById(R.id.endingSerialNumSNRValue);
        incrementNum = dialog.findViewById(R.id.incrementNumSNRValue);
        rangeDialogDoneBtn = dialog.findViewById(R.id.doneBtnSNR);
        dismissRangeDialog = dialog.findViewById(R.id.close);


        rangeDialogDoneBtn.setOnClickListener(view -> {
            validateAndUpdateSerialRange(dialog);
        });

        dismissRangeDialog.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // Enter or Next moves focus to the ending field once a start value is present. An empty
        // value shows an error and keeps focus.
        startingSerialNum.setOnEditorActionListener((v1, actionId, event) -> {
            if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                if (startingSerialNum.getText().toString().trim().isEmpty()) {
                    startingSerialNum.setError("Start Serial Number cannot be empty.");
                    startingSerialNum.setText("");
                    startingSerialNum.requestFocus();
                } else {
                    endingSerialNum.requestFocus();
                }
                return true;
            }
            return false;
        });
        endingSerialNum.setOnEditorActionListener((v1, actionId, event) -> {
            if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                if (endingSerialNum.getText().toString().trim().isEmpty()) {
                    endingSerialNum.setError("End Serial Number cannot be empty.");
                    endingSerialNum.setText("");
                    endingSerialNum.requestFocus();
                } else {
                    incrementNum.requestFocus();
                }
                return true;
            }
            return false;
        });

        // Enter or Next on the increment field submits the range directly, like the Done button.
        incrementNum.setOnEditorActionListener((v1, actionId, event) -> {
            if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                validateAndUpdateSerialRange(dialog);
                return true;
            }
            return false;
        });


        //Logic for handling wedge scanner input ending in spaces
        startingSerialNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scanner input ending in the six-space run is trimmed and focus moves to the
                // ending field. Input made only of spaces is rejected with an error.
                if (s.toString().lastIndexOf("      ") > 0) {
                    String startSerialNum = s.toString().trim();
                    if (startSerialNum.isEmpty()) {
                        startingSerialNum.setError("Start Serial Number cannot be empty.");
                        startingSerialNum.setText("");
                        startingSerialNum.requestFocus();
                    } else {
                        startingSerialNum.setText(startSerialNum);
                        endingSerialNum.requestFocus();
                    }
                }
            }
        });


        //Logic for handling wedge scanner input ending in spaces
        endingSerialNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scanner handling for the ending field; focus then moves to the increment
                // field.
                if (s.toString().lastIndexOf("      ") > 0) {
                    String endSerialNumber = s.toString().trim();
                    if (endSerialNumber.isEmpty()) {
                        endingSerialNum.setError("End Serial Number cannot be empty.");
                        endingSerialNum.setText("");
                        endingSerialNum.requestFocus();
                    } else {
                        endingSerialNum.setText(endSerialNumber);
                        incrementNum.requestFocus();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Turns a start serial, an end serial and a step into new serial numbers. It fills the
     * remaining quantity with them and then sends the whole map to the server. Every failed check
     * sets an error on the offending field, clears it and returns without changing the list.
     */
    private void validateAndUpdateSerialRange(Dialog dialog) {
        String startRange = startingSerialNum.getText().toString().trim();
        String endRange = endingSerialNum.getText().toString().trim();
        String incrementBy = incrementNum.getText().toString().trim();
        // All three fields are checked before returning, so every empty field shows its own error
        // at once.
        Boolean stopProcessing = false;
        if (incrementBy.trim().isEmpty()) {
            incrementNum.setError("You must have an increment number");
            incrementNum.setText("");
            stopProcessing = true;
        }
        if (startRange.trim().isEmpty()) {
            startingSerialNum.setError("You must select a starting number");
            startingSerialNum.setText("");
            stopProcessing = true;
        }
        if (endRange.trim().isEmpty()) {
            endingSerialNum.setError("You must select a ending number");
            endingSerialNum.setText("");
            stopProcessing = true;
        }
        if (stopProcessing) {
            return;
        }
        // Parses the trimmed value. Non-digit text is reported on the increment field. The step
        // below parses the trimmed text again as a BigInteger.
        int increment;
        try {
            increment = Integer.parseInt(incrementBy);
        } catch (NumberFormatException e) {
            incrementNum.setError("Increment must be a number");
            incrementNum.setText("");
            return;
        }
        int startIndex;
        int endIndex;
        String startPrefix = "";
        String startSuffix = "";
        String endPrefix = "";
        String endSuffix = "";
        BigInteger start, end;
        int maxLength = 0; // number of digits to zero pad to

        // Pure numbers are compared by value. Other serials use plain String comparison. The
        // endRange check cannot fail at this point because empty fields already returned above.
        if ((isNumber(startRange) && isNumber(endRange) ? new BigInteger(startRange).compareTo(new BigInteger(endRange)) : startRange.compareTo(endRange)) > 0 && !endRange.equals("")) {
            endingSerialNum.setError("Ending number must be greater than the starting number.");
            endingSerialNum.setText("");
            return;
        }
        // A zero or negative step would never move the loop forward, so it is rejected.
        if (increment < 1) {
            incrementNum.setError("Increment must be greater than 0");
            incrementNum.setText("");
            return;
        }
        // pure numbers
        if ((isNumber(startRange) && isNumber(endRange)) || endRange.equals("")) {
            start = new BigInteger(startRange);
            end = new BigInteger(endRange);
        } else {
            // find start/end of numeric sequence
            startIndex = 0;
            endIndex = -1;
            // Scans startRange from the right for its last run of digits. For "AB0123X", endIndex
            // becomes 5 (the '3') and startIndex becomes 2, so the counter is "0123".
            for (int i = startRange.length(); i > 0; i--) {
                String c = startRange.substring(i - 1, i);
                // endIndex == -1 marks that no digit has been found yet.
                if (isNumber(c) && endIndex == -1) {
                    endIndex = i - 1;
                } else if (!isNumber(c) && endIndex != -1) {
                    // found start
                    startIndex = i;
                    break;
                }
            }
            // no digit found: point at the first character so the check below rejects it
            if (endIndex == -1) {
                endIndex = startIndex;
            }
            // validate startRange
            String numericStart = startRange.substring(startIndex, endIndex + 1);
            if (!isNumber(numericStart)) {
                startingSerialNum.setError("Starting Number Must Contain a Numeric Element to Increment By.");
                startingSerialNum.setText("");
                return;
            }
            start = new BigInteger(numericStart);

            // validate endRange
            if (endRange.length() <= endIndex) {
                endingSerialNum.setError("Ending Number Must Contain a Numeric Element to Increment By.");
                endingSerialNum.setText("");
                return;
            }
            String numericEnd = endRange.substring(startIndex, endIndex + 1);
            if (!isNumber(numericEnd)) {
                endingSerialNum.setError("Ending Number Must Contain a Numeric Element to Increment By.");
                endingSerialNum.setText("");
                return;
            }
            end = new BigInteger(numericEnd);

            // The step may not exceed the number of values in the range. For start 10 and end 12
            // there are 3 values, so a step of 4 is rejected.
            if (BigInteger.valueOf(increment).compareTo(end.subtract(start).add(BigInteger.ONE)) > 0) {
                incrementNum.setError("Increment is too large.");
                incrementNum.setText("");
                return;
            }

            if (startIndex == 0) {
                startPrefix = "";
                endPrefix = "";
            } else {
                // Prefix and suffix are the text around the digit run, cut at the same positions
                // in both values.
                startPrefix = startRange.substring(0, startIndex);
                endPrefix = endRange.substring(0, startIndex);
            }
            startSuffix = startRange.substring(endIndex + 1);
            endSuffix = endRange.substring(endIndex + 1);

            if (!startPrefix.equals(endPrefix) || !startSuffix.equals(endSuffix)) {
                startingSerialNum.setError("Prefixes and Suffixes Must Match!");
                endingSerialNum.setError("Prefixes and Suffixes Must Match!");
                startingSerialNum.setText("");
                endingSerialNum.setText("");
                return;
            }

            // The counter width is kept through zero-padding. For example, "AB0098X" to "AB0102X"
            // by 2 gives AB0098X, AB0100X and AB0102X.
            maxLength = endIndex - startIndex + 1;
        }

        // Generation is capped at the line's quantity. Empty placeholders left by an earlier range
        // fill are removed before the existing entries are counted.
        int limit = serialNumbersModel.getQuantity();
        while (serialNumbers.remove("")) ;
        ArrayList<String> serialList = new ArrayList<>();

        if (!end.equals(0)) {
            BigInteger upperLimit = end.add(new BigInteger("1"));
            BigInteger step = new BigInteger(incrementBy);
            StringBuilder serialNumber = new StringBuilder();
            // Walks from start up to and including end by step. Example: start 5, end 11, step 3
            // gives 5, 8, 11. The loop stops once it has built quantity values.
            for (BigInteger i = start; (i.compareTo(upperLimit) < 0) && serialList.size() < limit; i = i.add(step)) {
                String s;
                if (maxLength != 0)
                    s = String.format("%0" + maxLength + "d", i);
                else
                    s = i.toString();
                serialNumber.append(startPrefix).append(s).append(startSuffix);
                serialList.add(serialNumber.toString());
                serialNumber.setLength(0);
            }
        } else {
            serialList.add(startRange);
        }

        // With no existing entries, generated values take lineIds 1 to n in order. Slots beyond
        // the generated count up to the quantity are padded with "" in the display list only, not
        // in the map.
        if (serialNumbers.size() == 0) {
            for (int i = 0; i < limit; i++) {
                if (i < serialList.size()) {
                    serialNumbers.add(serialList.get(i));
                    SerialList serialListSingleton = new SerialList();
                    serialListSingleton.setLineId(i + 1);
                    serialListSingleton.setSerialNumber(serialList.get(i));
                    serialNumberList.put(i + 1, serialListSingleton);
                } else {
                    serialNumbers.add("");
                }
            }
        } else {
            for (int i = serialNumbers.size(); i < limit; i++) {
                int runVar = -1;
                for (int j = 0; j < serialList.size(); j++) {
                    if (!serialNumbers.contains(serialList.get(j))) {
                        runVar = j;
                        break;
                    }
                }
                if (runVar >= 0) {
                    serialNumbers.add(serialList.get(runVar));
                    SerialList serialListSingleton = new SerialList();
                    serialListSingleton.setLineId(i + 1);
                    serialListSingleton.setSerialNumber(serialList.get(runVar));
                    serialNumberList.put(i + 1, serialListSingleton);
                }
            }
        }
        // Update all the serial/lineIds to the API
        dialog.dismiss();
        // The whole map is sent with the stock check applied, and the reply rebuilds the local
        // lists through setFragmentData.
        updateSerialNumbers(null, false);
    }

    /**
     * Returns result code 1 with the starting intent to four known callers. For receive-verify and
     * putaway it first attaches the object it was given. A caller not in the list gets no result
     * before the screen finishes.
     */
    private void handleOnfinish() {
        ComponentName callingActivity = getCallingActivity();
        // Callers are matched by class name, so this only works when the screen was started for a
        // result.
        if (callingActivity.getClassName().equals(PickActivity.class.getCanonicalName())) {
            Intent resultIntent = getIntent();
            setResult(1, resultIntent);
        } else if (callingActivity.getClassName().equals("com.weltador.eclipse.wmsapp.receiveverifymain.RecvVerifyMainActivity")) {
            Intent seriallist = getIntent();
            seriallist.putExtra("recvVerifyMainResult", this.recvVerifyMainResult);
            setResult(1, seriallist);
        } else if (callingActivity.getClassName().equals("com.weltador.eclipse.wmsapp.putaway.PutAwayActivity")) {
            Intent seriallist = getIntent();
            seriallist.putExtra("putAwayResult", this.userPutAwayResult);
            setResult(1, seriallist);
        } else if (callingActivity.getClassName().equals("com.weltador.eclipse.wmsapp.putawayimmediate.PutAwayImmediateActivity")) {
            Intent seriallist = getIntent();
            setResult(1, seriallist);
        }
        finish();
    }
}
