/*
 * Drives a carton-to-truck loading screen that shows one carton at a time from a list the
 * presenter loads, and checks two scans per carton: the carton number, then the truck ID. onCreate
 * passes the intent's LoadCartonModel to LoadCartonPresenter, and the presenter answers through
 * onActionComplete. That call stores the carton list, shows entry 0 and sets the header to "Scan
 * Carton Number". Scanning the first carton's number switches the header to "Scan Truck ID".
 * Scanning a later carton asks the presenter to confirm loading out of sequence. A truck ID that
 * matches ship-via goes to presenter.loadToTruck. The fields counter, cartonArrayList,
 * currentHeaderValue and confirmOutOfSequence hold the state that every handler reads and changes.
 */
package com.weltador.eclipse.wmsapp.loadcarton;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.Carton;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.LoadCartonModel;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Objects;

public class LoadCartonActivity extends WMSBaseActivity implements IView {

    private TextInputEditText scannedInputField;
    private MaterialTextView shipVia, salesOrder, customerName, cartonNumber, location, cartonIdTextView, packageType, manifestID, stopNumTV;
    private RelativeLayout rl_parent;
    private ImageView next, previous;
    private TextInputLayout textInputLayout;
    private BottomSheetDialog bottomSheetDialog_scan;
    private String currentHeaderValue;
    String cartonId;
    /**
     * Index into cartonArrayList of the carton on screen; every step that shows or submits a
     * carton reads it, and it stays between 0 and size - 1.
     */
    private int counter;
    /**
     * Set to true only when the user accepts the out-of-sequence dialog, then sent with the truck
     * scan; setTableData and resetData() clear it, so it must be set after any table refresh.
     */
    private boolean confirmOutOfSequence;
    private Chip shipChip;
    private MaterialButton submit;
    private TextSwitcher textSwitcher;
    private TextView tv;
    CartonPack cartonPack;
    MasterCartonPack masterCartonPack;
    private String scanCartonPlaceholderStr, scanTruckIDPlaceholderStr;
    CartonHeaderData cartonHeaderData;
    private LoadCartonPresenter presenter;
    /**
     * Filled from the presenter when the load action completes; null until then, and handlers
     * treat an empty list as "no cartons loaded".
     */
    private ArrayList<Carton> cartonArrayList;
    private TextInputLayout scan_layout;
    private ProgressDialog mProgress;
    boolean isMasterCarton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            // Width in raw pixels from the display metrics; 720 or more picks the wider layout.
            double screenWidth = getScreenWidth();
            if (screenWidth >= 720) {
                setContentView(R.layout.load_carton_720_xml);
            } else {
                setContentView(R.layout.activity_load_carton);
            }
            // View lookup has to run before the listeners are attached, because they are
            // registered on the fields it fills.
            createViewComponents();
            addNavigationListeners();
            addTextListeners();
            mProgress = new ProgressDialog(this);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            counter = 0;
            confirmOutOfSequence = false;
            scanCartonPlaceholderStr = "Scan Carton Number";
            scanTruckIDPlaceholderStr = "Scan Truck ID";
            // The presenter is created last, so its first callback finds the views and the
            // progress dialog ready.
            presenter = new LoadCartonPresenter(this);
            LoadCartonModel loadCartonModel = getIntent().getParcelableExtra("loadCartonModel");
            presenter.loadData(loadCartonModel);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addTextListeners() {
        try {
            scannedInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                    // Accepts a hardware Enter key-down or the keyboard Send action; any other
                    // editor event returns false so the default handling goes on.
                    if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        // An empty field shows a toast and plays the invalid-scan sound; the
                        // untrimmed text is checked here, so spaces alone still pass on to
                        // validateInputs, which trims and rejects them.
                        if (scannedInputField.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        } else {
                            validateInputs();
                        }
                        return true;
                    } else {
                        return false;
                    }

                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Returns true for the two menu actions handled here and passes anything else to the base
        // class.
        if (itemId == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
        } else if (itemId == R.id.action_load_carton) {
            showCartonInput();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Routes the scanned text by the header state: "Scan Carton Number" goes to the carton check,
     * and any other header goes to the truck ID check.
     */
    private void validateInputs() {

        try {
            // A loaded but empty list reopens the load sheet instead of validating; a null list
            // skips this guard.
            if (cartonArrayList != null && cartonArrayList.size() == 0) {
                showToastMessage("Please Load the carton first.", Toast.LENGTH_SHORT);
                showCartonInput();
            } else {
                if (scannedInputField.getText().toString().trim().isEmpty()) {
                    textInputLayout.setError("Please provide a valid input.");
                } else {
                    // currentHeaderValue only equals one of the two placeholders after
                    // resetData(String) has run.
                    if (currentHeaderValue.equalsIgnoreCase(scanCartonPlaceholderStr)) {
                        validateCartonScan();
                    } else {
                        validateTruckIDScan();
                    }
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Checks the scanned truck ID against the ship-via value shown for the current carton,
     * ignoring case, and on a match submits the carton at counter.
     */
    private void validateTruckIDScan() {
        try {
            String scannedTruckID = Objects.requireNonNull(scannedInputField.getText()).toString();
            if (scannedTruckID.equalsIgnoreCase(shipVia.getText().toString())) {
                Carton carton = new Carton();
                carton.setCartonId(cartonArrayList.get(counter).getCartonId());
                carton.setTruckId(scannedTruckID);
                // Action flag 0 and "not skipped" mark a normal load, and the out-of-sequence flag
                // carries the user's earlier answer to the dialog.
                carton.setActionFlag(0);
                carton.setConfirmOutOfSequence(confirmOutOfSequence);
                carton.setIsSkippedCarton(false);
                presenter.loadToTruck(carton);

            } else {
                textInputLayout.setError("Truck ID does not match. Please provide a valid input.");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Decides whether the scanned carton is the next one in sequence (entry 0) or a later one that
     * needs confirmation.
     */
    private void validateCartonScan() {

        try {
            String scannedCartonNum = Objects.requireNonNull(scannedInputField.getText()).toString();
            // The comparison is always against the first carton, ignoring case, whatever counter
            // points to; a match shows that carton and moves straight to the truck ID scan.
            if (scannedCartonNum.equalsIgnoreCase(cartonArrayList.get(0).getCartonNumber())) {
                counter = 0;
                setTableData();
                resetData(scanTruckIDPlaceholderStr);
            } else {
                // The presenter's name list is searched case-sensitively, and its index is used
                // directly on cartonArrayList, so both lists must keep the same order and length.
                if (presenter.getCartonNames().contains(scannedCartonNum)) {
                    int index = presenter.getCartonNames().indexOf(scannedCartonNum);
                    // Index 0 already matched in the check above, so only a later position counts
                    // as out of sequence. Example: a scan found at index 3 sets counter to 3 and
                    // shows that carton.
                    if (index > 0) {
                        Carton temp = cartonArrayList.get(index);
                        counter = index;
                        setTableData();
                        Carton carton = new Carton();
                        carton.setCartonId(temp.getCartonId());
                        // The confirmation request carries the carton's own ship-via as the truck
                        // ID and false for out-of-sequence, because the user has not answered yet.
                        carton.setTruckId(temp.getShipVia());
                        carton.setActionFlag(0);
                        carton.setConfirmOutOfSequence(false);
                        carton.setIsSkippedCarton(false);
                        presenter.confirmOutOfSequence(carton);
                    } else {
                        textInputLayout.setError("Something went wrong!.Unable to find the scanned carton number though it exists.");
                    }
                } else {
                    textInputLayout.setError("Scanned carton number is not a part of this sequence. Please provide a valid input.");
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Wires the arrow buttons, the scan field watcher, the skip chip, submit and the tappable
     * carton number.
     */
    private void addNavigationListeners() {
        try {
            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With cartons loaded, the arrows move counter by one within the list bounds
                    // and reset the header to the carton scan; an empty list opens the load sheet
                    // instead.
                    if (cartonArrayList == null || cartonArrayList.size() != 0) {
                        if (counter != 0) {
                            counter = counter - 1;
                            setTableData();
                            resetData(scanCartonPlaceholderStr);
                        }
                    } else {
                        showCartonInput();
                    }
                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartonArrayList == null || cartonArrayList.size() != 0) {
                        // Stops at the last entry. Example: with 3 cartons and counter 2, Next
                        // does nothing.
                        if (cartonArrayList != null && counter != cartonArrayList.size() - 1) {
                            counter = counter + 1;
                            setTableData();
                            resetData(scanCartonPlaceholderStr);
                        }
                    } else {
                        showCartonInput();
                    }
                }
            });
            scannedInputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit clears the old error and helper text from the scan field.
                    textInputLayout.setError(null);
                    textInputLayout.setHelperText("");
                    // Input with a run of six spaces after its first character is cut to the text
                    // before the first such run and then validated. Example: "C100      X" becomes
                    // "C100". setText re-enters this watcher, but the cut text has no such run, so
                    // it does not loop.
                    if (editable.toString().lastIndexOf("      ") > 0) {
                        Log.d("chip_bg_states.xml", "I am called");
                        Log.d("string length", "" + editable.toString().length());
                        Log.d("index", "" + editable.toString().lastIndexOf("      "));
                        String cutEditable = editable.toString().split("      ")[0];
                        scannedInputField.setText(cutEditable);
                        validateInputs();
                    }
                }
            });
            shipChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping drops the first carton from the presenter's carton and name lists
                    // together, which keeps them aligned, and shows entry 0 again; the last
                    // remaining carton cannot be skipped.
                    if (cartonArrayList.size() > 1) {
                        showSnackBar(presenter.getCartonArrayList().get(0).getInvoiceNumber() + " is removed from the sequence.");
                        presenter.getCartonArrayList().remove(0);
                        presenter.getCartonNames().remove(0);
                        counter = 0;
                        setTableData();
                        resetData(scanCartonPlaceholderStr);
                    }
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!scannedInputField.getText().toString().trim().isEmpty()) {
                        validateInputs();
                    } else {
                        textInputLayout.setError("Please provide a valid input.");
                    }

                }
            });
            // Tapping the carton number fetches packing details for the carton on screen; the
            // result comes back through onActionComplete.
            cartonNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartonArrayList == null || cartonArrayList.isEmpty()) {
                        return;
                    }
                    String manifestId = cartonArrayList.get(counter).getInvoiceNumber();
                    cartonId = cartonArrayList.get(counter).getCartonId();
                    // The third character of the carton number chooses the request: '1' asks for
                    // master-carton packing and anything else for plain carton packing. Example:
                    // "AB1234" takes the master-carton path.
                    String tappedCartonNumber = cartonArrayList.get(counter).getCartonNumber();
                    if (tappedCartonNumber != null && tappedCartonNumber.length() > 2 && tappedCartonNumber.charAt(2) == '1'){
                        presenter.getMasterCartonPackingData(manifestId,cartonId);
                    }else {
                        presenter.getCartonPackingData(manifestId,cartonId);
                    }
                }
            });

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Opens CartonInfoDialogFragment with the shown carton number and the item list of either pack
     * type; if the carton list is empty, a snackbar is shown instead.
     */
    private void displayCartonInformation(Object object) {
        if (!cartonArrayList.isEmpty()) {
            CartonInfoDialogFragment newFragment = new CartonInfoDialogFragment();
            String tag = "FragmentDialog";

            /* Give some temporary data to dialog fragment */
            Bundle tmpData = new Bundle();
            tmpData.putString("selectedCartonNum", cartonNumber.getText().toString().trim());
            if (object instanceof CartonPack) {
                cartonPack = (CartonPack) object;
                // Only the item list is passed, under the same "productDetails" key for both pack
                // types, so the fragment reads them the same way.
                tmpData.putSerializable("productDetails", cartonPack.getCartonPackItems());
            }
            else if (object instanceof MasterCartonPack){
                masterCartonPack = (MasterCartonPack) object;
                tmpData.putSerializable("productDetails", masterCartonPack.getCartonPackItems());
            }

            // Set fragment arguments with temp data
            newFragment.setArguments(tmpData);

            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragTransaction.remove(prev);
            }
            // The transaction goes on the back stack, so Back closes the dialog before it reaches
            // this activity's own back handling.
            fragTransaction.addToBackStack(null);
            newFragment.show(fragTransaction, tag);
        } else {
            Snackbar.make(rl_parent, "Could not find any products.", Snackbar.LENGTH_LONG).show();
        }
    }

    private void createViewComponents() {
        try {

            Toolbar toolbar = findViewById(R.id.truckLoadToolBar);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
            manifestID = findViewById(R.id.manifestValue);
            shipVia = findViewById(R.id.shipViaValue);
            salesOrder = findViewById(R.id.orderValue);
            customerName = findViewById(R.id.custValue);
            cartonNumber = findViewById(R.id.cartonNumberValue);
            // Underlining marks the carton number as tappable for its packing details.
            cartonNumber.setPaintFlags(cartonNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            submit = findViewById(R.id.submitScan);
            cartonIdTextView = findViewById(R.id.cartonIDValue);
            location = findViewById(R.id.locationValue);
            textInputLayout = findViewById(R.id.scanFieldLayout);
            scannedInputField = findViewById(R.id.scan_input);
            stopNumTV = findViewById(R.id.stopNumTV);
            packageType = findViewById(R.id.packageTypeTitle);
            previous = findViewById(R.id.prev);
            rl_parent = findViewById(R.id.rl_parent);
            next = findViewById(R.id.next);
            shipChip = findViewById(R.id.skipChip);
            textSwitcher = findViewById(R.id.header_label);
            // The TextSwitcher builds its header views from this factory, so every view it
            // switches to shares the same style.
            textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {

                    MaterialTextView myText = new MaterialTextView(LoadCartonActivity.this);
                    myText.setAllCaps(false);
                    myText.setTextAppearance(getApplicationContext(), R.style.fontForTextWatcher);
                    myText.setGravity(Gravity.START);
                    return myText;
                }
            });
            textSwitcher.setText("Carton Number");
            tv = (MaterialTextView) textSwitcher.getCurrentView();
            tv.setTextSize(16);
            tv.setAllCaps(false);
            // Starts as "Carton Number", which matches neither scan placeholder until resetData
            // sets one.
            currentHeaderValue = tv.getText().toString().trim();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        MenuItem doneItem = menu.findItem(R.id.action_load_carton);
        doneItem.setVisible(true);
        return true;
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
        scannedInputField.setText("");
        scannedInputField.requestFocus();
    }

    @Override
    public void showSnackBar(String msg) {
        Snackbar.make(rl_parent, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onActionComplete(Object object, String action) {
        dismissProgress();
        // Each callback is matched to a request by its action name from string resources, ignoring
        // case; progress is dismissed first so no spinner is left open after any result.
        if (action.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI))) {
            cartonArrayList = presenter.getCartonArrayList();
            // A non-empty load shows the first carton, asks for its carton scan and closes the
            // load sheet; an empty result shows the sheet again so the user can retry.
            if (cartonArrayList.size() > 0) {
                counter = 0;
                setTableData();
                resetData(scanCartonPlaceholderStr);
                if (bottomSheetDialog_scan != null) {
                    bottomSheetDialog_scan.dismiss();
                }
            } else {
                // Only the intent's list gets here (the network path asks for input itself), when no sheet exists yet.
                showCartonInput();
            }

        }
        if (action.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonPacking))) {
            cartonPack = presenter.getCartonPack();
            displayCartonInformation(cartonPack);
        }
        if (action.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetMasterCartonPacking))) {
            masterCartonPack = presenter.getMasterCartonPack();
            displayCartonInformation(masterCartonPack);
        }
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void showDialogWindow(String errorMessage, boolean forceLogout) {

    }

    @Override
    public void goToNextActivity(Object additionalData) {

    }

    /**
     * Moves the screen to the scan stage named by placeHolderValue and clears the input; the
     * header must be one of the two placeholder strings, because validateInputs compares against
     * them.
     */
    private void resetData(String placeHolderValue) {
        scannedInputField.setInputType(InputType.TYPE_CLASS_TEXT);
        textSwitcher.setText(placeHolderValue);
        // setText may show the switcher's other view, so the current view is styled again after
        // each switch.
        tv = (TextView) textSwitcher.getCurrentView();
        tv.setTextSize(16);
        tv.setAllCaps(false);
        currentHeaderValue = placeHolderValue;
        clearText();
    }

    /**
     * Copies every field of the carton at counter into the labels and clears any earlier error and
     * the out-of-sequence flag.
     */
    private void setTableData() {
        try {
            textInputLayout.setError(null);
            textInputLayout.setHelperText("");
            confirmOutOfSequence = false;
            stopNumTV.setText("Stop# : " + cartonArrayList.get(counter).getStopPosition());
            manifestID.setText(cartonArrayList.get(counter).getManifestId());
            salesOrder.setText(cartonArrayList.get(counter).getInvoiceNumber());
            customerName.setText(cartonArrayList.get(counter).getCustName());
            shipVia.setText(cartonArrayList.get(counter).getShipVia());
            cartonIdTextView.setText(cartonArrayList.get(counter).getCartonId());
            cartonNumber.setText(cartonArrayList.get(counter).getCartonNumber());
            packageType.setText(cartonArrayList.get(counter).getCartonType());
            location.setText(cartonArrayList.get(counter).getStagingLocation());
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts the dashboard activity instead of only closing this screen.
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i("your tag", "Keycode: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                previous.performClick();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                next.performClick();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Yes keeps the jumped-to carton, asks for its truck ID and marks the load as out of sequence.
     * No returns to the first carton and its carton scan.
     */
    public void dispConfirmOutOfSequence() {


        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The flag is set after resetData(String), which leaves it alone;
                        // setTableData or resetData() would clear it.
                        resetData(scanTruckIDPlaceholderStr);
                        confirmOutOfSequence = true;
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        counter = 0;
                        setTableData();
                        resetData(scanCartonPlaceholderStr);
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage("You are about to load this manifest out of sequence. Continue ?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).create();
        dialog.show();
    }

    private double getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Clears the screen and opens a new, non-cancelable bottom sheet whose input is sent to
     * presenter.loadCarton; the sheet can only be closed by its close icon or by submitting.
     */
    public void showCartonInput() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            // The no-argument overload blanks all carton labels before the new load replaces the
            // list.
            resetData();
            bottomSheetDialog_scan = new BottomSheetDialog(LoadCartonActivity.this);
            bottomSheetDialog_scan.setCancelable(false);
            bottomSheetDialog_scan.setContentView(R.layout.scan_carton_num_bottom_sheet);
            scan_layout = bottomSheetDialog_scan.findViewById(R.id.layout_scan);
            TextInputEditText input = bottomSheetDialog_scan.findViewById(R.id.input);
            MaterialTextView productDescription = bottomSheetDialog_scan.findViewById(R.id.productDescriptionValue);
            ImageView close = bottomSheetDialog_scan.findViewById(R.id.close);
            productDescription.setText("Load Carton");
            scan_layout.setHelperText("Manifest ID, Carton ID, Carton Number or Staging Location");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog_scan.dismiss();
                }
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    scan_layout.setError("");
                    scan_layout.setHelperText("Manifest ID, Carton ID, Carton Number or Staging Location");
                    // Same six-space cut as the main scan field, followed by
                    // Tools.trimSpecialLocationValues. The sheet is dismissed right after the
                    // request is sent, and an error can bring it back through
                    // setErrorForCartonScan.
                    if (editable.toString().lastIndexOf("      ") > 0) {
                        String cutEditable = editable.toString().split("      ")[0];
                        cutEditable = Tools.trimSpecialLocationValues(cutEditable);
                        input.setText(cutEditable);
                        presenter.loadCarton(input.getText().toString().trim());
                        bottomSheetDialog_scan.dismiss();
                    }
                }
            });
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Enter or Send submits the trimmed text; empty input gives the invalid-scan
                    // toast and sound, and the sheet stays open.
                    if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        if (input.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        } else {
                            presenter.loadCarton(input.getText().toString().trim());
                            bottomSheetDialog_scan.dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            bottomSheetDialog_scan.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Blanks every carton label, clears errors and the out-of-sequence flag, then sets the header
     * to the carton scan prompt.
     */
    private void resetData() {
        try {
            textInputLayout.setError(null);
            textInputLayout.setHelperText("");
            confirmOutOfSequence = false;
            stopNumTV.setText("Stop# : ");
            manifestID.setText("");
            salesOrder.setText("");
            customerName.setText("");
            shipVia.setText("");
            cartonIdTextView.setText("");
            cartonNumber.setText("");
            packageType.setText("");
            location.setText("");
            resetData(scanCartonPlaceholderStr);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Shows the load sheet again with an error under its input; it reuses the sheet and layout
     * from the last showCartonInput call.
     */
    public void setErrorForCartonScan(String error) {
        bottomSheetDialog_scan.show();
        scan_layout.setError(error);
    }
}
