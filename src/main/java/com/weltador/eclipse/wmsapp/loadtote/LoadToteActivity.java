/*
 * Drives a loading screen where a worker scans a tote, confirms it through a chain of yes/no
 * dialogs, and then scans the truck ID to load it. LoadTotePresenter makes the requests, and their
 * outcomes arrive in onActionComplete. A lookup can come from the launching intent, the scan
 * bottom sheet, pull-to-refresh or reloadData, and it returns the tote list. The scanned tote is
 * then validated and assigned, a truck scan updates it, and back or the toolbar action can release
 * it. Shared fields carry the flow between callbacks: actionFlag marks the request in flight,
 * counter picks the shown tote, clearData and backPressed steer what follows an answer, and
 * currentHeaderValue decides whether the main field reads a tote name or a truck ID.
 */
package com.weltador.eclipse.wmsapp.loadtote;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.closetask.ToteContentsDialogFragment;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.LoadToteModel;
import com.weltador.eclipse.wmsapp.model.OrderInfo;
import com.weltador.eclipse.wmsapp.model.ToteInfo;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements IView and builds LoadTotePresenter with this activity; results come back through
 * onActionComplete, keyed by an action name taken from string resources.
 */
public class LoadToteActivity extends WMSBaseActivity implements IView {


    private MaterialTextView manifestID;

    private MaterialTextView salesOrder;

    /**
     * Holds the presenter's ship-via value, and validateTruckIDScan compares the scanned truck ID
     * against this displayed text, ignoring case.
     */
    private MaterialTextView shipVia;

    private ExpandableTextView customerName;

    /**
     * Underlined and clickable; its trimmed text is the tote ID handed to the contents dialog.
     */
    private MaterialTextView toteId;

    /**
     * Shown only when setTableData finds the displayed tote being loaded by a user other than
     * picker.
     */
    private MaterialTextView toteAssignedUser;

    /**
     * Its text also appears in the release prompt of dialogToReleaseTote.
     */
    private MaterialTextView location;

    private TextInputLayout textInputLayout;

    private TextInputEditText scannedInputField;

    private MaterialButton submit;

    /**
     * Non-cancelable and indeterminate; onActionComplete dismisses it before looking at which
     * action finished.
     */
    private ProgressDialog mProgress;

    private SwipeRefreshLayout pullToRefresh;

    private LoadTotePresenter presenter;

    /**
     * Set only in the Get branch of onActionComplete (onCreate uses a local of the same name), and
     * checkLoadableStatus reads its normal load status for the Waiting prompt, so that answer must
     * arrive before a tote is checked.
     */
    private LoadToteModel loadToteModel;

    private MaterialTextView stopNumTV;

    /**
     * Taken from the presenter after each answer. validateToteScan uses an index into
     * presenter.getToteNames() to pick from this list, so the two are read as parallel.
     */
    private ArrayList<ToteInfo> toteArrayList;

    /**
     * Index into toteArrayList of the tote shown on screen and used for truck updates and
     * releases; set to 0 on a fresh list or to the scanned tote's position when it is assigned.
     */
    private int counter;

    /**
     * Set by the Get answer: true when a scanned tote was matched. A later Put answer with no
     * assign or release flag then clears the screen and reopens the scan sheet, otherwise it only
     * returns to the tote prompt.
     */
    private boolean clearData;

    private TextSwitcher textSwitcher;

    /**
     * The TextSwitcher's current header view, fetched again after each setText because the
     * switcher swaps which child is current.
     */
    private TextView tv;

    /**
     * Request in flight: -1 none, 0 truck ID update, 1 assign, 2 release. resetData(String) puts
     * it back to -1, and onActionComplete branches on it.
     */
    private int actionFlag;

    /**
     * Set on back navigation and cleared only when the release dialog is declined; while true, a
     * release answer sends the user to the dashboard.
     */
    private boolean backPressed;

    /**
     * Rebuilt on each showBottomSheetDialogScanForToteLoad call, so this always refers to the
     * latest sheet; the Get answer dismisses it.
     */
    private BottomSheetDialog bottomSheetDialog_scan_tote;

    /**
     * The active prompt text. When it equals scanTruckIDPlaceholderStr, scans go to the truck
     * check and back or the toolbar action asks to release; any other value treats scans as tote
     * names.
     */
    private String currentHeaderValue;

    /**
     * Read from the launching model, then replaced by the presenter's value on each Get answer;
     * when true, a scanned tote is validated without first checking it against the tote names.
     */
    private boolean isUnDirected;

    /**
     * Read from the "user_details" preferences; may be null if never stored, in which case no name
     * equals it and any other loader is shown.
     */
    private String picker;

    private RelativeLayout rl_parent;

    private String scanTotePlaceholderStr;

    private String scanTruckIDPlaceholderStr;

    private TextInputLayout scan_layout_bottom_sheet;

    /**
     * The last ID sent to a lookup, trimmed by Tools.trimSpecialToteValues. The Get answer matches
     * it against tote names, and refreshes repeat the lookup with it.
     */
    private String scannedId;

    /**
     * The visible label of the checked radio button in the scan sheet; any label other than
     * "Directed" makes the lookup undirected.
     */
    private String toteScanOption;

    @Override
    public void onActionComplete(Object addlData, String actionCompleted) {
        try {
            // Dismissed first so that no branch below, including early returns and exceptions,
            // leaves the progress dialog up.
            dismissProgress();
            // Action names come from string resources, so a renamed resource string would make
            // both branches miss and the answer would be ignored.
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI))) {

                // A lookup that arrives after a release begun from back navigation goes to the
                // dashboard, skipping the table refresh.
                if (actionFlag == 2 && backPressed) {
                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    startActivity(intent);
                    return;
                }

                isUnDirected = presenter.getIsUnDirected();

                toteArrayList = presenter.getToteArrayList();

                // On an empty list the previous table stays, and counter keeps its old value.
                if (toteArrayList.size() > 0) {
                    counter = 0;
                    setTableData();
                }

                if (bottomSheetDialog_scan_tote != null) {
                    bottomSheetDialog_scan_tote.dismiss();
                }

                loadToteModel = presenter.getLoadToteModel();

                // Undirected lookups validate the scanned ID at once. Directed ones do so only if
                // it names a tote in the sequence; a manifest ID or location scan falls to the
                // tote prompt. For example, scanning a manifest ID that is not a tote name sets
                // clearData false and shows "Scan Tote ID".
                if (isUnDirected) {
                    clearData = true;
                    validateToteScan(scannedId);
                } else {
                    if (presenter.getToteNames().contains(scannedId)) {
                        clearData = true;
                        validateToteScan(scannedId);
                    } else {
                        clearData = false;
                        resetData(scanTotePlaceholderStr);
                    }
                }

            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutWarehouseLoadToteAPI))) {
                // Answers to the assign, release and truck update requests all land here;
                // actionFlag tells which one it was.
                toteArrayList = presenter.getToteArrayList();

                if (toteArrayList.size() > 0) {
                    // The truck scan's answer no longer holds the loaded tote, so counter goes
                    // back to the first tote before setTableData reads it.
                    if (actionFlag == 0) {
                        counter = 0;
                    }
                    setTableData();

                    // An assign moves the flow to the truck prompt, so the next scan in the main
                    // field is checked as a truck ID.
                    if (actionFlag == 1) {
                        // after assigning tote
                        resetData(scanTruckIDPlaceholderStr);
                    } else if (actionFlag == 2) {
                        // after releasing tote
                        if (backPressed) {
                            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                            startActivity(intent);
                        } else {
                            resetData();
                            showBottomSheetDialogScanForToteLoad();
                        }
                    } else {
                        // Reached for the truck update (flag 0) and any other flag value;
                        // clearData from the last lookup picks a full reset with a new scan sheet
                        // or just the tote prompt.
                        if (clearData) {
                            resetData();
                            showBottomSheetDialogScanForToteLoad();
                        } else {
                            // after truck scan
                            resetData(scanTotePlaceholderStr);
                        }
                    }
                } else {
                    // An empty list means no totes remain; the scan sheet reopens, and for
                    // directed loading a fully loaded notice follows, passed an empty ID here.
                    resetData();
                    showBottomSheetDialogScanForToteLoad();
                    if (!isUnDirected) {
                        showManifestIsFullyLoaded("");
                    }
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Non-cancelable notice that the manifest is loaded; the listener only dismisses the dialog.
     * showScanToteInput passes the presenter's manifest ID, the Put answer an empty one.
     */
    private void showManifestIsFullyLoaded(String manifestId) {
        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Manifest " + manifestId + " is fully loaded.")
                    .setPositiveButton("Ok", dialogClickListener)
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before branching so that a release answer knows to leave for the dashboard; super is
        // not called, so back never simply closes this activity.
        backPressed = true;
        // A tote is assigned while the truck prompt is up, so leaving asks first whether to
        // release it.
        if (currentHeaderValue.equalsIgnoreCase(scanTruckIDPlaceholderStr)) {
            dialogToReleaseTote();
        } else {
            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.load_tote);

            // Views must exist before the listeners below are attached to them.
            createViewComponents();

            addNavigationListeners();

            addTextListeners();

            backPressed = false;
            // Built here, so progress callbacks are only valid once onCreate has run.
            mProgress = new ProgressDialog(this);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            counter = 0;
            clearData = false;
            // -1 means no request is in flight, so the first answer goes through the default
            // branches.
            actionFlag = -1;
            SharedPreferences sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            picker = sharedPreferences.getString("picker", null);
            scanTotePlaceholderStr = "Scan Tote ID";
            scanTruckIDPlaceholderStr = "Scan Truck ID";
            presenter = new LoadTotePresenter(this);
            Intent intent = getIntent();
            // May be null if the intent carries no model; isUnDirected then keeps its default
            // false until the first Get answer.
            LoadToteModel loadToteModel = (LoadToteModel) intent.getParcelableExtra("loadToteModel");
            scannedId = intent.getStringExtra("scannedId");
            // Trimmed the same way as IDs from the scan sheet, so the Get answer compares like
            // with like against tote names.
            scannedId = Tools.trimSpecialToteValues(scannedId);
            if (loadToteModel != null) {
                isUnDirected = loadToteModel.getUndirected();
            }
            // Starts the first lookup; its answer arrives in onActionComplete and drives the rest
            // of the screen.
            presenter.loadData(loadToteModel);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void validateInputs() {
        try {
            String scannedValue = scannedInputField.getText().toString().trim();
            // Whitespace-only input counts as empty here because of the trim, even though the
            // Enter handler lets it through.
            if (scannedValue.isEmpty()) {
                textInputLayout.setError("Please provide a valid input.");
            } else {
                if (!currentHeaderValue.equalsIgnoreCase(scanTruckIDPlaceholderStr)) {
                    // Passing an empty ID makes validateToteScan read the field itself.
                    validateToteScan("");
                } else {
                    validateTruckIDScan();
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void validateTruckIDScan() {
        try {
            String truckIDScan = Objects.requireNonNull(scannedInputField.getText()).toString();
            // Compared with the ship-via text on screen, not with the presenter,
            // case-insensitively; for example "trk1" matches a shown "TRK1".
            if (truckIDScan.equalsIgnoreCase(shipVia.getText().toString())) {
                actionFlag = 0;
                ToteInfo toteInfo = new ToteInfo();
                // Uses the tote at counter, the one set when it was assigned, so the truck update
                // targets the displayed tote.
                toteInfo.setToteName(toteArrayList.get(counter).getToteName());
                String truckID = presenter.getShipVia();
                toteInfo.setTruckId(truckID);
                toteInfo.setConfirmOutOfSequence(true);
                // The later setUndirected call overrides this false with isUnDirected.
                toteInfo.setUndirected(false);
                String manifestId = presenter.getManifestID();
                toteInfo.setManifestId(manifestId);
                // Unlike assignTote, this request sets continue-on-loading to true.
                toteInfo.setContinueOnLoading(true);
                toteInfo.setContinueOnPremature(true);
                toteInfo.setUndirected(isUnDirected);
                toteInfo.setActionFlag(actionFlag);
                presenter.updateTruckID(toteInfo);
            } else {
                textInputLayout.setError("Truck ID does not match. Please provide a valid input.");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void validateToteScan(String id) {
        try {
            // An empty ID means the call came from the main field, so the field's text is used.
            if (id.isEmpty()) {
                id = Objects.requireNonNull(scannedInputField.getText()).toString();
            }
            id = Tools.trimSpecialToteValues(id);
            // indexOf compares exactly after trimming, so case or extra characters that
            // trimSpecialToteValues leaves make the tote unknown.
            int result = presenter.getToteNames().indexOf(id);
            if (result == -1) {
                textInputLayout.setError("Scanned tote name is not a part of this sequence. Please provide a valid input.");
            } else {
                ToteInfo toteInfo = toteArrayList.get(result);
                // Starts the confirmation chain: picking, minimum level, loadable status,
                // sequence, then current loader, each able to stop the flow.
                checkIfOrderIsInPicking(toteInfo, result);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void checkIfToteIsLoadable(int result, ToteInfo toteInfo) {
        try {
            // Status is split on "~": one part means nobody holds the tote; otherwise the second
            // part is the state and the third the user. For example "A~LOADING~B" gives three
            // parts with B as the loader.
            String[] statusDelim = toteInfo.getStatus().split("~");
            if (statusDelim.length == 1) {
                // counter moves to the scanned tote before the table refresh so the screen and
                // later truck update use it.
                counter = result;
                setTableData();
                assignTote(toteInfo);
            } else {
                // A multi-part status whose second part is not LOADING ends the flow here with no
                // dialog and no reset.
                if (statusDelim[1].equalsIgnoreCase("LOADING")) {
                    confirmIfCurrentUserWantsToContinueLoading(statusDelim, toteInfo, result);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void assignTote(ToteInfo toteInfo) {
        try {
            // Marks the request as an assign so the Put answer switches to the truck prompt.
            actionFlag = 1;
            ToteInfo info = new ToteInfo();
            info.setToteName(toteInfo.getToteName());
            String truckID = presenter.getShipVia();
            info.setTruckId(truckID);
            info.setConfirmOutOfSequence(true);
            info.setUndirected(false);
            String manifestId = presenter.getManifestID();
            info.setManifestId(manifestId);
            // False here, whereas the truck update sends true; the release sends false too.
            info.setContinueOnLoading(false);
            info.setContinueOnPremature(true);
            info.setUndirected(isUnDirected);
            info.setActionFlag(actionFlag);
            presenter.assignTote(info);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addTextListeners() {
        try {
            scannedInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Scanners and keyboards differ: hardware Enter arrives as a key event, while
                    // the soft keyboard's send action arrives with a null event.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        // Checked without trim, so spaces pass this test and validateInputs
                        // reports them instead.
                        if (scannedInputField.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            // Returning false leaves the editor action unhandled, so the default
                            // handling still runs.
                            return false;
                        }
                        validateInputs();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addNavigationListeners() {
        try {
            scannedInputField.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit clears the previous error and helper text.
                    textInputLayout.setError(null);
                    textInputLayout.setHelperText("");
                    if (!s.toString().isEmpty()) {
                        // A run of six spaces after at least one character marks a complete scan.
                        // For "T123      " lastIndexOf gives 4, so the field becomes "T123" and is
                        // validated; text that starts with the spaces gives index 0 and is
                        // ignored.
                        if (s.toString().lastIndexOf("      ") > 0) {
                            Log.d("chip_bg_states.xml", "I am called");
                            Log.d("string length", "" + s.toString().length());
                            Log.d("index", "" + s.toString().lastIndexOf("      "));
                            // setText fires this watcher again, but the first split part holds no
                            // six-space run, so it does not loop.
                            scannedInputField.setText(s.toString().split("      ")[0]);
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

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!scannedInputField.getText().toString().trim().isEmpty()) {
                        validateInputs();
                    } else {
                        textInputLayout.setError("Please provide a valid input.");
                    }
                }
            });

            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Repeats the last lookup; the spinner is stopped right away rather than when
                    // the answer arrives.
                    presenter.loadData(scannedId, LoadToteActivity.this.isUnDirected);
                    pullToRefresh.setRefreshing(false);
                }
            });

            toteId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayToteInformation();
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void displayToteInformation() {
        // The tote and order IDs are read from the table views, so an empty table sends empty
        // strings.
        ToteContentsDialogFragment toteContents = new ToteContentsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMiscStaging", false);
        bundle.putString("selectedToteID", toteId.getText().toString().trim());
        bundle.putString("orderID", salesOrder.getText().toString().trim());
        toteContents.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any earlier fragment tagged "dialog" is removed in the same transaction before the
        // contents dialog is shown.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        toteContents.show(ft, "FragmentDialog");
    }

    private void createViewComponents() {
        try {
            setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(R.id.truckLoadToolBar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            manifestID = findViewById(R.id.manifestValue);
            shipVia = findViewById(R.id.shipViaValue);
            salesOrder = findViewById(R.id.orderValue);
            customerName = findViewById(R.id.customerValue);
            submit = findViewById(R.id.submitScan);
            toteId = findViewById(R.id.toteIDValue);
            // ORs in the underline flag, keeping the view's other paint flags.
            toteId.setPaintFlags(toteId.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            pullToRefresh = findViewById(R.id.refreshLayout);
            pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.interactive_blue));
            location = findViewById(R.id.locationValue);
            textInputLayout = findViewById(R.id.scanFieldLayout);
            scannedInputField = findViewById(R.id.scan_input);
            stopNumTV = findViewById(R.id.stopNumTV);
            rl_parent = findViewById(R.id.rl_parent);
            toteAssignedUser = findViewById(R.id.toteAssignedUser);

            textSwitcher = findViewById(R.id.header_label);
            textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // create the header text view and set its appearance and gravity
                    MaterialTextView tv2 = new MaterialTextView(LoadToteActivity.this);
                    tv2.setAllCaps(false);
                    tv2.setTextAppearance(getApplicationContext(), R.style.fontForTextWatcher);
                    tv2.setGravity(Gravity.START);
                    return tv2;
                }
            });

            // The first header is "Tote Name", which matches neither prompt. So back navigation
            // goes straight to the dashboard, and the scan field is checked as a tote name until
            // resetData sets a prompt.
            textSwitcher.setText("Tote Name");
            tv = (MaterialTextView) textSwitcher.getCurrentView();
            tv.setTextSize(16);
            tv.setAllCaps(false);
            // Taken from the view after setText, trimmed, so it starts as "Tote Name".
            currentHeaderValue = tv.getText().toString().trim();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        MenuItem item = menu.findItem(R.id.action_load_tote);
        // The load tote action is shown and logout hidden for this screen.
        item.setVisible(true);
        MenuItem item2 = menu.findItem(R.id.action_logout);
        item2.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_load_tote) {
            // Same test as back navigation: with a tote assigned, starting over asks to release it
            // first.
            if (currentHeaderValue.equalsIgnoreCase(scanTruckIDPlaceholderStr)) {
                dialogToReleaseTote();
            } else {
                // Otherwise the screen is cleared and a new scan sheet opens for a fresh lookup.
                resetData();
                showBottomSheetDialogScanForToteLoad();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void dialogToReleaseTote() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Releases the shown tote; its answer arrives in onActionComplete with
                        // actionFlag 2.
                        unassignTote();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No button clicked, stay on this screen
                        dialog.dismiss();
                        // Cleared so that later answers do not send the user to the dashboard.
                        backPressed = false;
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Release tote to location " + location.getText().toString() + " ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
    }

    private void unassignTote() {
        try {
            // Marks a release. It goes through presenter.assignTote like an assign, and the flag
            // in the request tells them apart.
            actionFlag = 2;
            ToteInfo info = new ToteInfo();
            // Releases the tote at counter, the one assigned and shown on screen.
            info.setToteName(toteArrayList.get(counter).getToteName());
            String truckID = presenter.getShipVia();
            info.setTruckId(truckID);
            info.setConfirmOutOfSequence(true);
            info.setUndirected(false);
            String manifestId = presenter.getManifestID();
            info.setManifestId(manifestId);
            info.setContinueOnLoading(false);
            info.setContinueOnPremature(true);
            info.setUndirected(isUnDirected);
            info.setActionFlag(actionFlag);
            presenter.assignTote(info);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void showProgress(String message) {
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void clearText() {
        // Also returns focus to the field so the next scan lands there.
        scannedInputField.setText("");
        scannedInputField.requestFocus();
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showSnackBar(String message) {
        Snackbar.make(rl_parent, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up behaves exactly like back, including the release prompt.
        onBackPressed();
        return true;
    }

    private void checkIfOrderIsInPicking(ToteInfo toteInfo, int result) {
        try {
            // The first gate of the chain; both Yes and the no-dialog path go on to the minimum
            // level check.
            if (toteInfo.getOrderInPicking()) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                checkOrderMinimumLevelStatus(toteInfo, result);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked, start over with a new scan
                                resetData();
                                showBottomSheetDialogScanForToteLoad();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Order still in Picking. Continue ?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
            } else {
                checkOrderMinimumLevelStatus(toteInfo, result);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void checkOrderMinimumLevelStatus(ToteInfo toteInfo, int result) {
        try {
            // A non-empty minimum level status names a stage the order is still in and is shown in
            // the prompt.
            if (!toteInfo.getMinimumLevelStatus().isEmpty()) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                checkLoadableStatus(toteInfo, result);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked, start over with a new scan
                                resetData();
                                showBottomSheetDialogScanForToteLoad();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Order still in " + toteInfo.getMinimumLevelStatus() + ". Continue ?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
            } else {
                checkLoadableStatus(toteInfo, result);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void checkLoadableStatus(ToteInfo toteInfo, int result) {
        try {
            // "Waiting" asks for confirmation, an empty status refuses loading, and any other
            // value goes on to the sequence check.
            if (toteInfo.getLoadableStatus().equalsIgnoreCase("Waiting")) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                checkForOutOfSequenceAndAssignTote(toteInfo, result);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked, start over with a new scan
                                resetData();
                                showBottomSheetDialogScanForToteLoad();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Tote is not " + loadToteModel.getNormalLoadStatus() + ". Continue with this tote ?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
            } else if (toteInfo.getLoadableStatus().isEmpty()) {
                // Unlike the other dialogs this one stays cancelable, so dismissing it without
                // pressing Ok skips the reset.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            resetData();
                            showBottomSheetDialogScanForToteLoad();
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Tote still in " + toteInfo.getStatus() + ". Cannot Load.").setPositiveButton("Ok", dialogClickListener).create().show();
            } else {
                checkForOutOfSequenceAndAssignTote(toteInfo, result);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void checkForOutOfSequenceAndAssignTote(ToteInfo toteInfo, int result) {
        // Out-of-sequence totes need an explicit Yes before the loadability check.
        if (toteInfo.getIsToteOutOfSequence()) {
            dispConfirmOutOfSequence(result, toteInfo);
        } else {
            checkIfToteIsLoadable(result, toteInfo);
        }
    }

    public void dispConfirmOutOfSequence(final int pos, final ToteInfo toteInfo) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        checkIfToteIsLoadable(pos, toteInfo);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No button clicked, start over with a new scan
                        resetData();
                        showBottomSheetDialogScanForToteLoad();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You are about to load this tote out of sequence. Continue ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
    }

    private void confirmIfCurrentUserWantsToContinueLoading(String[] statusDelim, ToteInfo toteInfo, int result) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // continue loading
                        counter = result;
                        setTableData();
                        assignTote(toteInfo);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No button clicked, go back to tote scan
                        resetData(scanTotePlaceholderStr);
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The third status part names the user currently loading the tote.
        builder.setMessage(statusDelim[2] + " is loading tote " + toteInfo.getToteName().trim() + ". Do you want to load it ?")
                .setIcon(R.drawable.ic_baseline_warning_24)
                .setTitle("WARNING")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .setCancelable(false).create().show();
    }

    private void resetData(String placeHolderText) {
        // Any reset ends the in-flight flag, so later answers take the default paths unless a new
        // request sets it.
        actionFlag = -1;
        // Restores plain text input for the next scan.
        scannedInputField.setInputType(InputType.TYPE_CLASS_TEXT);
        textSwitcher.setText(placeHolderText);
        tv = (TextView) textSwitcher.getCurrentView();
        tv.setTextSize(16);
        tv.setAllCaps(false);
        // Sets the mode checked by validateInputs, onBackPressed and the toolbar action.
        currentHeaderValue = placeHolderText;
        clearText();
    }

    private void resetData() {
        try {
            textInputLayout.setError(null);
            textInputLayout.setHelperText("");
            // Clears the table and the loader label, then returns to the tote prompt through the
            // overload.
            stopNumTV.setText("Stop No : ");
            manifestID.setText("");
            salesOrder.setText("");
            customerName.setText("");
            shipVia.setText("");
            toteId.setText("");
            location.setText("");
            toteAssignedUser.setVisibility(View.GONE);
            resetData(scanTotePlaceholderStr);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void setTableData() {
        try {
            textInputLayout.setError(null);
            textInputLayout.setHelperText("");
            // All rows read the tote at counter, so counter must be within the list; the order and
            // customer come from its first OrderInfo.
            stopNumTV.setText("Stop No : " + toteArrayList.get(counter).getStopPosition());
            manifestID.setText(presenter.getManifestID());
            String orderId = toteArrayList.get(counter).getOrderInfo().get(0).getOrderId();
            salesOrder.setText(orderId);
            customerName.setText(toteArrayList.get(counter).getOrderInfo().get(0).getShipToName());
            shipVia.setText(presenter.getShipVia());
            toteId.setText(toteArrayList.get(counter).getToteName());
            location.setText(toteArrayList.get(counter).getLocation());

            String[] statusDelim = toteArrayList.get(counter).getStatus().split("~");
            if (statusDelim.length == 1) {
                toteAssignedUser.setVisibility(View.GONE);
            } else {
                // The loader label shows only when the status says LOADING and the third part
                // differs from picker ignoring case; for example "A~LOADING~B" with picker "C"
                // shows B.
                if (statusDelim[1].equalsIgnoreCase("LOADING") && (!statusDelim[2].equalsIgnoreCase(picker))) {
                    toteAssignedUser.setText(statusDelim[2]);
                    toteAssignedUser.setVisibility(View.VISIBLE);
                } else {
                    toteAssignedUser.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public void setErrorForToteScan(String message) {
        // Reuses the last sheet and its layout, so showBottomSheetDialogScanForToteLoad must have
        // run before this is called.
        bottomSheetDialog_scan_tote.show();
        scan_layout_bottom_sheet.setError(message);
    }

    public void showScanToteInput(String manifestId) {
        // Guarded because the progress dialog exists only after onCreate.
        if (mProgress != null) {
            mProgress.dismiss();
        }
        resetData();
        showBottomSheetDialogScanForToteLoad();
        // Undirected loading has no manifest sequence, so only directed loading shows the fully
        // loaded notice.
        if (!isUnDirected) {
            showManifestIsFullyLoaded(manifestId);
        }
    }

    private void showBottomSheetDialogScanForToteLoad() {
        try {
            // A new non-cancelable sheet on each call; it closes only through the close icon or
            // the Get answer.
            bottomSheetDialog_scan_tote = new BottomSheetDialog(this);
            bottomSheetDialog_scan_tote.setCancelable(false);
            bottomSheetDialog_scan_tote.setContentView(R.layout.scan_for_tote_load);
            scan_layout_bottom_sheet = bottomSheetDialog_scan_tote.findViewById(R.id.layout_scan);
            MaterialTextView productDescription = bottomSheetDialog_scan_tote.findViewById(R.id.productDescriptionValue);
            productDescription.setText("Load Tote");
            ImageView close = bottomSheetDialog_scan_tote.findViewById(R.id.close);
            TextInputEditText input = bottomSheetDialog_scan_tote.findViewById(R.id.input);
            RadioGroup radioGroup = bottomSheetDialog_scan_tote.findViewById(R.id.radioGroup);
            radioGroup.check(R.id.radioButton1);
            // Each sheet starts in directed mode, matching the radio button checked just above.
            toteScanOption = "Directed";
            scan_layout_bottom_sheet.setHelperText("Manifest ID, Tote Name or Staging Location");

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, final int checkedId) {
                    final RadioButton r = (RadioButton) group.findViewById(checkedId);
                    // The mode is the checked button's visible label, so this relies on that label
                    // being "Directed".
                    toteScanOption = r.getText().toString();
                    if (toteScanOption.equalsIgnoreCase("Directed")) {
                        scan_layout_bottom_sheet.setHelperText("Manifest ID, Tote Name or Staging Location");
                    } else {
                        scan_layout_bottom_sheet.setHelperText("Tote Name");
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog_scan_tote.dismiss();
                    // Closing the sheet leaves for the dashboard, since the screen has nothing to
                    // show without a lookup.
                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    startActivity(intent);
                }
            });

            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    scan_layout_bottom_sheet.setError(null);
                    if (toteScanOption.equalsIgnoreCase("Directed")) {
                        scan_layout_bottom_sheet.setHelperText("Manifest ID, Tote Name or Staging Location");
                    } else {
                        scan_layout_bottom_sheet.setHelperText("Tote Name");
                    }
                    // Same six-space completion rule as the main field, and scannedId is saved as
                    // on the Enter path.
                    if (s.toString().lastIndexOf("      ") > 0) {
                        input.setText(s.toString().split("      ")[0]);
                        try {
                            // The lookup mode follows the radio choice; for example choosing any
                            // label other than "Directed" sends true.
                            boolean isUndirected = toteScanOption.equalsIgnoreCase("Directed") ? false : true;
                            presenter.loadData(input.getText().toString().trim(), isUndirected);
                            scannedId = Tools.trimSpecialToteValues(input.getText().toString().trim());
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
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

            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        if (input.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        }
                        try {
                            // Same lookup as the six-space path; the trimmed text is stored in
                            // scannedId so the Get answer can match it against tote names.
                            boolean isUndirected = toteScanOption.equalsIgnoreCase("Directed") ? false : true;
                            presenter.loadData(input.getText().toString().trim(), isUndirected);
                            scannedId = input.getText().toString().trim();
                            scannedId = Tools.trimSpecialToteValues(scannedId);
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                        // Returning true consumes the action once the lookup is sent, even if it
                        // threw and was reported.
                        return true;
                    }
                    return false;
                }
            });

            bottomSheetDialog_scan_tote.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public void reloadData() {
        // Same lookup as pull-to-refresh, using the last scanned ID and mode.
        presenter.loadData(scannedId, isUnDirected);
    }
}
