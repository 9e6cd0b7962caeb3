/*
 * Runs the carton packing screen. It loads one carton, or a master carton, through the presenter,
 * and lets the user scan a product and change its packed and to-pack quantities. Each change is
 * sent back as an update. Every update goes through updateCartonData with a passOnParam map of
 * flags, and the presenter's reply comes back through onActionComplete. findNextAction then reads
 * those flags to decide whether to reset the screen, open the next-carton sheet or leave for the
 * status screen. The public confirm dialogs set flags on the carton object and in the map, then
 * send the update again. Shared state is the loaded cartonPack or masterCartonPack, the selected
 * cartonPackItem and its index, and isMasterCarton, which picks between the two models in almost
 * every method.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.cartonheader.CartonHeaderActivity;
import com.weltador.eclipse.wmsapp.cartonpackingpackitems.CartonPackingPackItemDialog;
import com.weltador.eclipse.wmsapp.cartonpackopenitems.CartonPackOpenItemDialog;
import com.weltador.eclipse.wmsapp.cartonstatus.CartonStatusActivity;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.CartonPackItem;
import com.weltador.eclipse.wmsapp.model.MasterCartonItem;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.model.PrintCarton;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity - of Carton packing.
 */
@SuppressWarnings("unchecked")
public class CartonPackingActivity extends WMSBaseActivity implements ICartonPacking.ICartonPackingView {

    private SharedPreferences pref; // Shared preferences holding the user details
    private String branch;
    private MaterialTextView invoiceInputField;
    private MaterialTextView cartonField;
    private MaterialTextView shipViaField;
    private MaterialTextView statusField;
    private MaterialButton submitScan;
    private MaterialButton submitCarton;
    private TextInputEditText packQtyField;
    private TextInputLayout packQtyLayout;
    private TextInputEditText toPackField;
    private TextInputLayout toPackLayout;
    private TextInputLayout countInputLayout;
    private TextInputEditText countField;
    private AutoCompleteTextView typeInputField;
    private TextInputLayout typeLayout;
    private ExpandableTextView productDescriptionValue;
    private MaterialTextView packageType;
    private MaterialTextView packUom;
    private MaterialTextView toPackUom;
    private TextInputEditText productScanField;
    private TextInputLayout productScanFieldLayout;
    private MaterialTextView openItemCountField;
    private MaterialTextView openCartonCountField;
    private String productId;
    /**
     * Starts empty, but onCreate replaces it with the "tote" intent extra, which can be null.
     * Every reader checks for both null and empty before using it as a tote filter.
     */
    private String tote = "";
    private ArrayList<CartonPackItem> packingItemList; // To store the carton items
    private ProgressDialog mProgress;

    private CartonHeaderData cartonHeaderData; // Carton header data
    private CartonPack cartonPack; // Carton data
    private CartonPackPresenterImpl cartonPackPresenter;
    private CartonPackItem cartonPackItem;
    /**
     * Groups the loaded items by their tote value, and is rebuilt from scratch on every load or
     * reset. Items whose tote is null or empty are not added to any group.
     */
    private HashMap<String, ArrayList<CartonPackItem>> toteSpecificItemList;
    /**
     * Index of cartonPackItem within packingItemList. It is -1 while no item is selected.
     * findLoadItemData sets it, resetPackingScreenData clears it, and verifyPackQty writes the
     * edited item back at this index.
     */
    private int cartonPackItemPos = -1;
    /**
     * Read from the launching intent. It chooses masterCartonPack over cartonPack everywhere and
     * enables the extra count and package-type inputs that master cartons need.
     */
    private boolean isMasterCarton;
    private MasterCartonPack masterCartonPack;
    private ArrayAdapter<String> packageTypeAdapter;
    private ArrayList<String> packageTypes;
    private ArrayAdapter<String> dropDownAdapter;
    /**
     * When true, setDisplayData selects the productId passed in the intent right after loading, as
     * if it had been scanned with a leading dot.
     */
    private boolean isControlFromOpenPackItems;

    /**
     * Kept as a field so the master-carton update response can dismiss the dialog after the
     * update.
     */
    private OpenCartonsDialog openCartonsDialog;
    /**
     * Only carried through to the carton header screen when the user opens it from the menu.
     */
    private ArrayList<String> userList;
    /**
     * Only forwarded to the open-items dialog.
     */
    private boolean isEditCarton = false;

    /**
     * Below methods are used to create and initialize the activity
     *
     * @param savedInstanceState bundle of saved instance
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before createViewComponents calls findViewById, otherwise every
        // view lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carton_packing);

        // Initialize the progress dialog
        mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
        // setDisplayData dismisses this dialog once the loaded carton has been shown.
        mProgress.setMessage("Loading Carton Data...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        // Get the branch value stored in shared preferences
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        // Stays null when no branch was ever saved under this key.
        branch = pref.getString("branch", null);

        // All loads and updates go through the presenter. Its results come back to this view
        // through onActionComplete.
        cartonPackPresenter = new CartonPackPresenterImpl(this, isMasterCarton);

        Intent intent = getIntent();
        if (intent != null) {
            // cartonHeaderData supplies the invoice and carton numbers for the first load and for
            // every menu action, so the rest of the screen depends on this extra.
            cartonHeaderData = intent.getParcelableExtra("cartonHeaderData");
            isControlFromOpenPackItems = intent.getBooleanExtra("isControlFromOpenPackItems", false);
            productId = intent.getStringExtra("productID");
            // Replaces the empty default, and becomes null when the extra is absent.
            tote = intent.getStringExtra("tote");
            isEditCarton = intent.getBooleanExtra("isEditCarton", false);
            isMasterCarton = intent.getBooleanExtra("isMasterCarton", false);
            userList = intent.getStringArrayListExtra("userList");
        } else {
            showToastMessage("Something went wrong please try again...", Toast.LENGTH_LONG);
            finish();
        }

        // Create all the components on the layout like textField, textInputLayout, autoCompleteField, etc
        createViewComponents();

        // The mode chooses which load the presenter runs. The response arrives in
        // onActionComplete, which stores the model and fills the screen.
        if (isMasterCarton) {
            cartonPackPresenter.getMasterCartonPackingData(cartonHeaderData.getInvoiceNumber(), cartonHeaderData.getCartonNumber());
        } else {
            cartonPackPresenter.getCartonPackingData(cartonHeaderData.getInvoiceNumber(), cartonHeaderData.getCartonNumber());
        }
    }

    /**
     * This method sets up the toolbar and binds the layout views: invoice, carton, ship via and status fields,
     * open item and open carton counts, scan field, pack quantity and to-pack fields and the submit buttons.
     */
    private void createViewComponents() {
        // Any failure while binding views is passed to the application's shared exception handler
        // instead of crashing the activity.
        try {

            // Tool_bar
            final Toolbar toolbar = findViewById(R.id.cartonPackActivityMainToolBar);
            setSupportActionBar(toolbar);
            // The up arrow leads to onSupportNavigateUp, which goes through the same back-press
            // update as the hardware back key.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            invoiceInputField = findViewById(R.id.invoiceNumberField);
            cartonField = findViewById(R.id.cartonValue);
            shipViaField = findViewById(R.id.shipViaValue);
            statusField = findViewById(R.id.statusValue);
            openItemCountField = findViewById(R.id.openItemCountField);
            openCartonCountField = findViewById(R.id.openCartonCountField);

            countField = findViewById(R.id.countField);
            typeInputField = findViewById(R.id.typeInputField);
            countInputLayout = findViewById(R.id.countInputLayout);
            typeLayout = findViewById(R.id.typeLayout);

            productScanField = findViewById(R.id.scan_input);
            productScanFieldLayout = findViewById(R.id.scanFieldLayout);
            submitScan = findViewById(R.id.submitScan);
            packQtyField = findViewById(R.id.packQtyField);
            packQtyLayout = findViewById(R.id.packQtyLayout);
            toPackField = findViewById(R.id.toPackField);
            toPackLayout = findViewById(R.id.toPackLayout);
            submitCarton = findViewById(R.id.submitCarton);
            productDescriptionValue = findViewById(R.id.productDescriptionValue);
            packUom = findViewById(R.id.packUom);
            toPackUom = findViewById(R.id.toPackUom);
            // Count and package type stay hidden until setDisplayData shows them for a master
            // carton.
            countInputLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);

            packageType = findViewById(R.id.packageType);
            // Listeners go on after every field is bound, because their handlers refer to several
            // of these views.
            addTextListeners();
            // At this point no carton is loaded yet, so the reset only clears and disables the
            // fields; the model branches are skipped.
            resetPackingScreenData();
            // packageTypes must be loaded here, because the next-carton sheet in getPackageType
            // reads it in both modes.
            loadPackageTypes();

            String productScanFieldHint;
            // In master mode the scan field also accepts a carton number: a failed product lookup
            // offers a carton search through confirmForCartonScan.
            if (isMasterCarton) {
                productScanFieldHint = "Scan Product/Carton";
                productScanField.setHint(productScanFieldHint);
            } else {
                productScanFieldHint = "Scan Product";
                productScanField.setHint(productScanFieldHint);
            }


        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Returns true for input that starts with a dot, contains any non-digit, or is shorter than
     * ten characters. For example, ".123" and "12345" give true, and "1234567890" gives false.
     */
    private boolean isProductScan(final String scannedInput) {
        boolean isDigitsOnly = TextUtils.isDigitsOnly(scannedInput);
        return scannedInput.startsWith(".") || !isDigitsOnly || scannedInput.length() < 10;
    }

    /**
     * This method is used to create the main menu bar of the activity.
     *
     * @param menu menuBar of activity
     * @return return the boolean if menu is created or not
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Uses the shared toolbar menu. It hides logout and shows only the packing actions
            // handled in onOptionsItemSelected.
            getMenuInflater().inflate(R.menu.toolbar, menu);
            // It is used to make the specific icons in the menu bar to be invisible
            MenuItem logOut = menu.findItem(R.id.action_logout);
            logOut.setVisible(false);

            // It is used to make the specific icons in the menu bar to be visible
            MenuItem cartonHeader = menu.findItem(R.id.action_Carton_Header);
            cartonHeader.setVisible(true);

            MenuItem cartonStatus = menu.findItem(R.id.action_Carton_status);
            cartonStatus.setVisible(true);

            MenuItem cartonPrintLabel = menu.findItem(R.id.action_Carton_print_label);
            cartonPrintLabel.setVisible(true);

            MenuItem nextCarton = menu.findItem(R.id.action_next_carton);
            nextCarton.setVisible(true);

            MenuItem openItems = menu.findItem(R.id.action_open_items);
            openItems.setVisible(true);

            MenuItem packedItems = menu.findItem(R.id.action_packer_items);
            packedItems.setVisible(true);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        // Returns true even if the inflation or a lookup above threw, so the menu is still shown.
        return true;
    }

    /**
     * This method is used to perform the actions when any menu icons are clicked
     *
     * @param item item that is clicked
     * @return return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the header screen for the same carton and invoice, then finishes this screen
            // without sending any update.
            case R.id.action_Carton_Header: {
                Intent intent = new Intent(getApplicationContext(), CartonHeaderActivity.class);
                intent.putExtra("cartonNumber", cartonHeaderData.getCartonNumber());
                intent.putExtra("invoiceNumber", cartonHeaderData.getInvoiceNumber());
                intent.putExtra("tote", tote);
                intent.putExtra("isFromPacking", true);
                intent.putExtra("isMasterCarton", isMasterCarton);
                intent.putStringArrayListExtra("userList", userList);
                startActivity(intent);
                finish();
                break;
            }
            // Leaves for the status screen for this carton without sending an update.
            case R.id.action_Carton_status: {
                Intent intent = new Intent(getApplicationContext(), CartonStatusActivity.class);
                intent.putExtra("cartonNumber", cartonHeaderData.getCartonNumber());
                intent.putExtra("invoiceNumber", cartonHeaderData.getInvoiceNumber());
                intent.putExtra("isFromPacking", true);
                startActivity(intent);
                finish();
                break;
            }
            // productId is null until a scan resolves, and setProductErrorMessage sets it back to
            // null, so printing needs a current product.
            case R.id.action_Carton_print_label: {
                if (productId == null) {
                    showToastMessage("No product currently selected", Toast.LENGTH_LONG);
                } else {
                    showPrintLabelDialog();
                }
                break;
            }
            // Sends the current carton with NextCarton set. updateCartonData then skips forcing
            // the incomplete flag, and findNextAction opens the next-carton sheet when the outcome
            // allows it.
            case R.id.action_next_carton: {
                HashMap<String, Object> passOnParam = getDefaultPassOnParams();
                passOnParam.put("NextCarton", true);
                if (isMasterCarton) {
                    updateCartonData(null, masterCartonPack, passOnParam);
                } else {
                    updateCartonData(cartonPack, null, passOnParam);
                }
                break;
            }
            // A master carton that still has cartons not marked "YES" shows the open-cartons
            // dialog first. Otherwise, and in plain mode, the open-items dialog is shown.
            case R.id.action_open_items: {
                if (isMasterCarton) {
                    if (getMasterCartonItemPackedCount() > 0) {
                        try {
                            openCartonsDialog = new OpenCartonsDialog();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("masterCartonData", masterCartonPack);
                            openCartonsDialog.setContext(this);
                            openCartonsDialog.setArguments(bundle);
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            // Removes any fragment tagged "dialog" and adds the transaction to the
                            // back stack, so the dialog can be dismissed with back.
                            Fragment prev = fm.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            // Create and show the dialog.
                            openCartonsDialog.show(ft, "FragmentDialog");
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    } else {
                        callOpenItems();
                    }
                } else {
                    callOpenItems();
                }
                break;
            }
            case R.id.action_packer_items: {
                try {
                    if (isMasterCarton) {
                        // Total cartons minus those not marked "YES" gives the packed ones. For
                        // example, five cartons with two not "YES" gives 3, so the packed-cartons
                        // dialog opens.
                        if (masterCartonPack.getMasterCartonPackedList().size() - getMasterCartonItemPackedCount() > 0) {
                            try {
                                PackedCartonsDialog openCartonsDialog = new PackedCartonsDialog();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("masterCartonData", masterCartonPack);
                                openCartonsDialog.setContext(this);
                                openCartonsDialog.setArguments(bundle);
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                Fragment prev = fm.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                // Create and show the dialog.
                                openCartonsDialog.show(ft, "FragmentDialog");
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                        } else {
                            callPackItems();
                        }
                    } else {
                        callPackItems();
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
                break;
            }
            default:
                // Other items, including the home arrow, go to the base class.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the open-items dialog with the header, tote, edit and master flags, and the full item
     * list of whichever model is active.
     */
    public void callOpenItems() {
        try {
            CartonPackOpenItemDialog packItemDialog = new CartonPackOpenItemDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cartonHeaderData", cartonHeaderData);
            bundle.putString("tote", tote);
            bundle.putBoolean("isEditCarton", isEditCarton);
            bundle.putBoolean("isMasterCarton", isMasterCarton);

            if (isMasterCarton) {
                // The value stored under the key toteSpecificItemList is the model's whole item
                // list, not the tote-grouped map.
                bundle.putSerializable("toteSpecificItemList", masterCartonPack.getCartonPackItems());
            } else {
                bundle.putSerializable("toteSpecificItemList", cartonPack.getCartonPackItems());
            }

            packItemDialog.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            packItemDialog.show(ft, "FragmentDialog");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Same dialog setup as callOpenItems, but for packed items. It passes only the header, tote
     * and item list, and has no exception guard.
     */
    public void callPackItems() {
        CartonPackingPackItemDialog packedItemDialog = new CartonPackingPackItemDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("cartonHeaderData", cartonHeaderData);
        bundle.putString("tote", tote);

        if (isMasterCarton) {
            bundle.putSerializable("toteSpecificItemList", masterCartonPack.getCartonPackItems());
        } else {
            bundle.putSerializable("toteSpecificItemList", cartonPack.getCartonPackItems());
        }

        packedItemDialog.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        packedItemDialog.show(ft, "FragmentDialog");
    }

    /**
     * This method is used to add TextChangedListener to the TextInputEditText when user enters any inputs.
     */
    private void addTextListeners() {
        // Enter or IME send on the scan field resolves the trimmed text through the presenter. The
        // answer returns as WarehouseScanSearchAPI and is handled by validateProduct.
        productScanField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    productId = productScanField.getText().toString().trim();

                    cartonPackPresenter.getProductIdForScannedInput(productId);
                    return true;
                }
                return false;
            }
        });

        // Watches the scan field so that input ending in a run of six spaces is submitted without
        // an enter key.
        productScanField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("Editable Value", s.toString());
                // Any edit clears the previous error shown on the scan field.
                productScanFieldLayout.setError(null);
                try {
                    // When a six-space run appears after at least one character, only the text
                    // before the first run is resolved. For example, "12345      X" becomes
                    // "12345". A run at index 0 is ignored.
                    if (s.toString().lastIndexOf("      ") > 0) {
                        Log.d("index", s.toString().lastIndexOf("      ") + "");
                        productId = s.toString().split("      ")[0];
                        cartonPackPresenter.getProductIdForScannedInput(productId);
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });
        /*  Adds Listener to Input of PackQty.
         *   1. if(packedQty < PackQty)
         *  	-> decrements toPackQty by the required amount.
         *   2. if(packedQty > PackQty)
         *  	-> increments toPackQty by the required amount.
         *  Also changes the packedQty to the set PackQty.
         */
        packQtyField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts only to an enter key-down or the IME send action. Other editor events
                // return false and are left to the default handling.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    // Blank fields are set to "0" so the parse below and the later comparisons
                    // always get a number.
                    if (packQtyField.getText().toString() == null || packQtyField.getText().toString().trim().isEmpty()) {
                        packQtyField.setText("0");
                    }
                    if (toPackField.getText().toString() == null || toPackField.getText().toString().trim().isEmpty()) {
                        toPackField.setText("0");
                    }

                    // Master cartons require both a package count and a package type before any
                    // quantity change goes on.
                    if (isMasterCarton) {
                        String countFieldValue = countField.getText().toString().trim();
                        if (countFieldValue == null || countFieldValue.isEmpty()) {
                            showToastMessage("Please enter the count.", Toast.LENGTH_LONG);
                            return false;
                        }
                        String selectedPackageTypeValue = typeInputField.getText().toString().trim();
                        if (selectedPackageTypeValue == null || selectedPackageTypeValue.isEmpty()) {
                            showToastMessage("Please select the package type.", Toast.LENGTH_LONG);
                            return false;
                        }
                    }

                    int packQty;
                    try {
                        packQty = Integer.parseInt(packQtyField.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        InitApplication.getInstance().parseException(e);
                        return true;
                    }

                    // verifyPackQty checks the value against the selected item and sends the
                    // update when it changed.
                    verifyPackQty(packQty);

                    return true;
                }
                return false;
            }
        });

        // Same guards as the pack-quantity listener, but a lower to-pack value leads to the
        // back-order question instead of an update.
        toPackField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {

                    if (toPackField.getText().toString() == null || toPackField.getText().toString().trim().isEmpty()) {
                        toPackField.setText("0");
                    }
                    if (packQtyField.getText().toString() == null || packQtyField.getText().toString().trim().isEmpty()) {
                        packQtyField.setText("0");
                    }

                    if (isMasterCarton) {
                        String countFieldValue = countField.getText().toString().trim();
                        if (countFieldValue == null || countFieldValue.isEmpty()) {
                            showToastMessage("Please enter the count.", Toast.LENGTH_LONG);
                            return false;
                        }
                        String selectedPackageTypeValue = typeInputField.getText().toString().trim();
                        if (selectedPackageTypeValue == null || selectedPackageTypeValue.isEmpty()) {
                            showToastMessage("Please select the package type.", Toast.LENGTH_LONG);
                            return false;
                        }
                    }

                    int toPackQty;
                    try {
                        toPackQty = Integer.parseInt(toPackField.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        InitApplication.getInstance().parseException(e);
                        return true;
                    }

                    // Values above the current to-pack or below zero are rolled back in the field.
                    // A smaller value asks for back-order confirmation.
                    verifyToPackQty(toPackQty);

                    return true;
                }
                return false;
            }
        });

        // The button takes the same path as enter on the scan field.
        submitScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productId = productScanField.getText().toString().trim();

                cartonPackPresenter.getProductIdForScannedInput(productId);
            }
        });

        // Applies whatever changed in both quantity fields: the to-pack check runs first, and the
        // pack check runs only under the conditions below.
        submitCarton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productDescription = productDescriptionValue.getText().toString().trim();
                // An empty description means no item was loaded by findLoadItemData, and this
                // keeps cartonPackItem from being used while it is null.
                if (productDescription == null || productDescription.isEmpty()) {
                    showToastMessage("Please scan an item to be packed.", Toast.LENGTH_LONG);
                } else {
                    if (toPackField.getText().toString() == null || toPackField.getText().toString().trim().isEmpty()) {
                        toPackField.setText("0");
                    }
                    if (packQtyField.getText().toString() == null || packQtyField.getText().toString().trim().isEmpty()) {
                        packQtyField.setText("0");
                    }

                    int toPackQty, packQty;
                    try {
                        toPackQty = Integer.parseInt(toPackField.getText().toString().trim());
                        packQty = Integer.parseInt(packQtyField.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        InitApplication.getInstance().parseException(e);
                        return;
                    }
                    // When both fields still equal the item's values, nothing is sent.
                    if (toPackQty == cartonPackItem.getToPackQuantity() && packQty == cartonPackItem.getPackedQuantity()) {
                        showToastMessage("Nothing changed to pack.", Toast.LENGTH_LONG);
                    } else {

                        if (isMasterCarton) {
                            String countFieldValue = countField.getText().toString().trim();
                            if (countFieldValue == null || countFieldValue.isEmpty()) {
                                showToastMessage("Please enter the count.", Toast.LENGTH_LONG);
                                return;
                            }
                            String selectedPackageTypeValue = typeInputField.getText().toString().trim();
                            if (selectedPackageTypeValue == null || selectedPackageTypeValue.isEmpty()) {
                                showToastMessage("Please select the package type.", Toast.LENGTH_LONG);
                                return;
                            }
                        }

                        // Checks to-pack first. A decrease opens confirmBackOrderDialog, and only
                        // that dialog's Yes answer changes the item.
                        if (!toPackField.getText().toString().trim().isEmpty()) {
                            int toPackQuantity = Integer.parseInt(toPackField.getText().toString().trim());
                            verifyToPackQty(toPackQuantity);
                        }

                        // Pack quantity is checked only when to-pack did not drop and pack
                        // differs. For example, with the item at to-pack 10 and packed 0, fields
                        // 10 and 4 send the pack change, while fields 8 and 4 only ask about back
                        // order.
                        if (!packQtyField.getText().toString().trim().isEmpty() && !toPackField.getText().toString().trim().isEmpty()
                                && toPackQty >= cartonPackItem.getToPackQuantity() && packQty != cartonPackItem.getPackedQuantity()) {
                            int packQuantity = Integer.parseInt(packQtyField.getText().toString().trim());
                            verifyPackQty(packQuantity);
                        }
                    }
                } // End of else
            }
        });


        // Each edit writes the typed count straight into the selected item, so it goes out with
        // the next update.
        if (countField != null) {
            countField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank text is skipped so clearing the field does not try to parse an empty
                    // string.
                    if (!countField.getText().toString().trim().isEmpty()) {
                        int selectedCountValue = Integer.valueOf(countField.getText().toString().trim());
                        cartonPackItem.setPackageCount(selectedCountValue);
                    }
                }
            });
        }

        // Picking a package type from the list stores it on the selected item, and it is sent with
        // the next update.
        if (typeInputField != null) {
            typeInputField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectedPackageTypeValue = typeInputField.getText().toString().trim();
                    cartonPackItem.setTypeOfPackage(selectedPackageTypeValue);
                }
            });
        }
    }

    /**
     * Linear search of the master carton's packed list by carton number. Returns the first
     * matching index, or -1 when nothing matches or no master carton is loaded.
     */
    private int isValidCarton(String cartonNumber) {
        if (masterCartonPack != null) {
            ArrayList<MasterCartonItem> cartonPackItemList = masterCartonPack.getMasterCartonPackedList();
            for (int index = 0; index < cartonPackItemList.size(); index++) {
                if (cartonNumber.equals(cartonPackItemList.get(index).getCartonNumber())) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Types come from the application's control record in both modes, because the next-carton
     * sheet needs them. The inline adapter is only attached for master cartons.
     */
    private void loadPackageTypes() {

        packageTypes = InitApplication.getInstance().getControlRecordData().getValidPackageTypes();
        if (isMasterCarton) {
            packageTypeAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, packageTypes);
            // A threshold of 100 characters keeps typed text from opening the suggestion list.
            typeInputField.setThreshold(100);
            typeInputField.setAdapter(packageTypeAdapter);
        }
    }

    /**
     * Sets the packed quantity of the current item and moves the change into or out of the to-pack quantity.
     *
     * @param packQty new packed quantity
     */
    private void handlePackQtyChange(int packQty) {
        // The sum of packed and to-pack stays the same. With packed 2 and to-pack 8, a new pack of
        // 5 moves 3 units, giving packed 5 and to-pack 5. Lowering packed 5 to 3 adds 2 back, and
        // an equal value changes nothing.
        int currPackedQty = cartonPackItem.getPackedQuantity();
        int currToPackQty = cartonPackItem.getToPackQuantity();
        // Change packQty -= currPackQty (i.e. change)
        // toPackQty -= change; (i.e. subtract or add)
        if (currPackedQty < packQty) {

            cartonPackItem.setPackedQuantity(packQty);
            cartonPackItem.setToPackQuantity(currToPackQty - (packQty - currPackedQty));
        } else if (currPackedQty > packQty) {
            cartonPackItem.setPackedQuantity(packQty);
            cartonPackItem.setToPackQuantity(currToPackQty + (currPackedQty - packQty));
        }
    }

    /**
     * This method will reset the values of the input fields in the layout
     */
    private void resetPackingScreenData() {
        // Clears every input for the next scan. Setting the scan text to "" also runs its watcher,
        // which finds no six-space run and does nothing more.
        productScanField.setText("");
        toPackField.setText("");
        packQtyField.setText("");
        productDescriptionValue.setText("");
        packUom.setText("");
        toPackUom.setText("");
        countField.setText("");
        typeInputField.setText("");
        // Quantity, count and type inputs stay disabled until findLoadItemData selects an item.
        toPackLayout.setEnabled(false);
        packQtyLayout.setEnabled(false);
        countInputLayout.setEnabled(false);
        typeLayout.setEnabled(false);

        // Clears the selection index so no earlier position is reused.
        cartonPackItemPos = -1;
        // Once a model is loaded, its complete flag is cleared, the tote groups are rebuilt and
        // the counts are shown again. Before loading, both model branches are skipped.
        if (isMasterCarton) {
            if (masterCartonPack != null) {
                masterCartonPack.setCompleteCartonFlag(null);
                loadToteSpecificItemList();
                setDisplayData();
            }
        } else {
            if (cartonPack != null) {
                cartonPack.setCompleteCartonFlag(null);
                loadToteSpecificItemList();
                setDisplayData();
            }
        }
    }

    /**
     * This method is used to show the Progress dialog while data is loading.
     *
     * @param msg message that is shown in progress dialog
     */
    @Override
    public void showProgress(String msg) {
        // Shows the given message in the loading dialog.
        mProgress.setMessage(msg);
        mProgress.show();
    }

    /**
     * This method is used to dismiss the Progress dialog.
     */
    @Override
    public void dismissProgress() {
        // Closes the loading dialog; setDisplayData calls this when it finishes normally.
        mProgress.dismiss();
    }

    /**
     * This method sends the carton update flagged as a back press; the next screen is chosen once the update completes.
     */
    @Override
    public void goToPreviousActivity() {
        // Leaving the screen still sends the current carton. With OnBackPressed set,
        // updateCartonData does not force the incomplete flag, and findNextAction picks the next
        // screen from the reply.
        HashMap<String, Object> passOnParam = getDefaultPassOnParams();
        passOnParam.put("OnBackPressed", true);
        if (isMasterCarton) {
            updateCartonData(null, masterCartonPack, passOnParam);
        } else {
            updateCartonData(cartonPack, null, passOnParam);
        }
    }

    @Override
    public void showDialogWindow(String message, boolean requestForPermission) {
    }

    /**
     * This method is used to handle the results of the API calls
     *
     * @param response APISucessResponse data
     * @param method   name of method
     */

    @Override
    public void onActionComplete(Object response, String method) {
        // Every result is expected to be an APISucessResponse. The method name says which request
        // it answers and how to cast its payload.
        APISucessResponse apiSucessResponse = (APISucessResponse) response;
        if (method.equals(InitApplication.getInstance().getString(R.string.GetCartonPacking))) {
            // A fresh carton load replaces the model, then regroups and redraws the screen.
            cartonPack = (CartonPack) apiSucessResponse.getResponseDto();
            loadToteSpecificItemList();
            setDisplayData();
        } else if (method.equalsIgnoreCase(getString(R.string.WarehouseScanSearchAPI))) {
            // The scan search returns a list of product id strings, and validateProduct uses only
            // the first one.
            validateProduct((ArrayList<String>) apiSucessResponse.getResponseDto());
        } else if (method.equalsIgnoreCase(getString(R.string.UpdateCartonPack))) {
            // The update response replaces the model before the next step is chosen, so later
            // counts read the server's quantities.
            cartonPack = (CartonPack) apiSucessResponse.getResponseDto();
            findNextAction(apiSucessResponse);
        } else if (method.equalsIgnoreCase(getString(R.string.GetMasterCartonPacking))) {
            masterCartonPack = (MasterCartonPack) apiSucessResponse.getResponseDto();
            loadToteSpecificItemList();
            setDisplayData();
        } else if (method.equalsIgnoreCase(getString(R.string.UpdateMasterCartonPack))) {
            // A carton marked from the open-cartons dialog is now updated, so that dialog is
            // closed before moving on.
            if (openCartonsDialog != null) {
                openCartonsDialog.dismiss();
            }
            masterCartonPack = (MasterCartonPack) apiSucessResponse.getResponseDto();
            findNextAction(apiSucessResponse);
        }
    }

    private void findNextAction(APISucessResponse apiSucessResponse) {
        // The response's additional data is read as a map with the same keys updateCartonData
        // sends. Each missing key counts as false.
        HashMap<String, Object> passOnParam = (HashMap<String, Object>) apiSucessResponse.getAdditionalData();
        boolean nextCarton = false;
        if (passOnParam.get("NextCarton") != null) {
            nextCarton = (boolean) passOnParam.get("NextCarton");
        }
        boolean deleteCartonConfirmed = false;
        if (passOnParam.get("DeleteCartonConfirmed") != null) {
            deleteCartonConfirmed = (boolean) passOnParam.get("DeleteCartonConfirmed");
        }
        boolean noToDelete = false;
        if (passOnParam.get("NoToDelete") != null) {
            noToDelete = (boolean) passOnParam.get("NoToDelete");
        }
        boolean noToCompleteCarton = false;
        if (passOnParam.get("NoToCompleteCarton") != null) {
            noToCompleteCarton = (boolean) passOnParam.get("NoToCompleteCarton");
        }
        boolean onBackOrderPressed = false;
        if (passOnParam.get("OnBackPressed") != null) {
            onBackOrderPressed = (boolean) passOnParam.get("OnBackPressed");
        }
        boolean processComplete = false;
        if (passOnParam.get("ProcessComplete") != null) {
            processComplete = (boolean) passOnParam.get("ProcessComplete");
        }


        // The carton was deleted
        if (deleteCartonConfirmed) {
            // Deletion takes priority over every other flag. The screen then opens the next-carton
            // sheet, or leaves for the status screen.
            showToastMessage("Carton deleted.", Toast.LENGTH_LONG);

            if (nextCarton) {
                nextCarton();
            } else {
                gotoStatusScreen();
                finish();
            }
        }

        // The carton was kept and the process is complete
        else if (noToDelete && processComplete) {
            // The user kept the carton and the process finished, for example after the
            // directed-location sheet.
            showToastMessage("Packed item successfully.", Toast.LENGTH_LONG);
            if (nextCarton) {
                nextCarton();
            } else {
                gotoStatusScreen();
                finish();
            }
        }

        // The carton was not completed
        else if (noToCompleteCarton && onBackOrderPressed) {
            // Going back with the carton left incomplete always leaves for the status screen.
            gotoStatusScreen();
            finish();
        } else if (noToCompleteCarton) {
            // This is the usual result after a quantity change. For example, verifyPackQty sends
            // an empty map, updateCartonData adds NoToCompleteCarton because lines remain open,
            // and the code arrives here, shows the toast and resets for the next scan.
            if (nextCarton) {
                nextCarton();
            } else if (isFoundOpenItems()) {
                if (onBackOrderPressed) {
                    gotoStatusScreen();
                    finish();
                } else {
                    showToastMessage("Packed item successfully.", Toast.LENGTH_LONG);
                    resetPackingScreenData();
                }
            } else {
                gotoStatusScreen();
                finish();
            }
        }

        // Continue packing while open items remain, otherwise return to the status screen
        else {
            // Reached when no decisive flag was set, such as an update sent after the last open
            // line was packed. With no open items left it shows the status screen, and with open
            // items it resets unless the user was leaving.
            if (isFoundOpenItems()) {
                if (onBackOrderPressed) {
                    if (processComplete) {
                        showToastMessage("Packed item successfully.", Toast.LENGTH_LONG);
                    }
                    gotoStatusScreen();
                    finish();
                } else {
                    resetPackingScreenData();
                }
            } else {
                if (processComplete) {
                    showToastMessage("Packed item successfully.", Toast.LENGTH_LONG);
                }
                gotoStatusScreen();
                finish();
            }
        }
    }

    /*
     * This method checks whether open items (or, for a master carton, unpacked cartons) remain
     */
    private boolean isFoundOpenItems() {
        // A master carton counts as open while any carton is not marked "YES" or any line still
        // has a quantity to pack.
        if (isMasterCarton) {
            return getMasterCartonItemPackedCount() > 0 || getOpenItemCount() > 0;
        } else {
            return getOpenItemCount() > 0;
        }
    }

    /**
     * This method builds the default parameters passed on with a carton update
     *
     * @return return passOn parameters
     */
    private HashMap<String, Object> getDefaultPassOnParams() {
        // Starts each update with delete unconfirmed and references to both current models. The
        // dialogs later load the models from this map rather than from the fields.
        HashMap<String, Object> passOnParam = new HashMap<>();
        passOnParam.put("DeleteCartonConfirmed", false);
        passOnParam.put("NoCartonDelete", false);
        passOnParam.put("cartonPack", cartonPack);
        passOnParam.put("masterCartonPack", masterCartonPack);
        return passOnParam;
    }

    /**
     * This method will verify the Pack Quantity input by the user.
     * If the user inputs the incorrect Pack Quantity, then the appropriate toast message is displayed
     * else the cartonPackItem gets updated as per the input Qty
     *
     * @param packQty input pack quantity
     */
    private void verifyPackQty(int packQty) {

        // Repeats the master-carton input checks, because submitCarton can reach this method
        // directly.
        if (isMasterCarton) {
            String countFieldValue = countField.getText().toString().trim();
            if (countFieldValue == null || countFieldValue.isEmpty()) {
                showToastMessage("Please enter the count.", Toast.LENGTH_LONG);
                return;
            }
            String selectedPackageTypeValue = typeInputField.getText().toString().trim();
            if (selectedPackageTypeValue == null || selectedPackageTypeValue.isEmpty()) {
                showToastMessage("Please select the package type.", Toast.LENGTH_LONG);
                return;
            }
        }

        // Reads the field again. All callers pass the value parsed from this same field, so both
        // usually agree.
        int currentPackQty = Integer.parseInt(packQtyField.getText().toString().trim());
        // Negative input is rolled back to the item's current packed quantity.
        if (packQty < 0) {
            packQtyField.setText(String.valueOf(cartonPackItem.getPackedQuantity()));
            showToastMessage("Pack quantity can not be -Ve.", Toast.LENGTH_LONG);
        } else if (cartonPackItem.getToPackQuantity() + cartonPackItem.getPackedQuantity() < packQty) {
            packQtyField.setText(String.valueOf(cartonPackItem.getPackedQuantity()));
            showToastMessage("Pack quantity exceeds amount to be packed.", Toast.LENGTH_LONG);
        } else if ((currentPackQty) != cartonPackItem.getPackedQuantity()) {
            handlePackQtyChange(packQty);
            packingItemList.set(cartonPackItemPos, cartonPackItem);

            if (isMasterCarton) {
                masterCartonPack.setCartonPackItems(packingItemList);
                updateCartonData(null, masterCartonPack, new HashMap<>());
            } else {
                cartonPack.setCartonPackItems(packingItemList);
                updateCartonData(cartonPack, null, new HashMap<>());
            }
        } else {
            // An equal value sends nothing.
            showToastMessage("Nothing changed to pack.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Rebuilds the tote map from the active model's items. For example, items on totes A, A and B
     * give A with two items and B with one, and items without a tote are skipped.
     */
    private void loadToteSpecificItemList() {
        toteSpecificItemList = new HashMap<String, ArrayList<CartonPackItem>>();
        ArrayList<CartonPackItem> totePackingItemList;
        if (isMasterCarton) {
            // The active model must already be loaded, because this reads its item list directly.
            totePackingItemList = masterCartonPack.getCartonPackItems();
        } else {
            totePackingItemList = cartonPack.getCartonPackItems();
        }

        for (int index = 0; index < totePackingItemList.size(); index++) {
            CartonPackItem tempItem = totePackingItemList.get(index);
            String tote = tempItem.getTote();
            if (tote != null && !tote.isEmpty()) {
                ArrayList<CartonPackItem> tempItemList = toteSpecificItemList.get(tote);
                // The first item for a tote creates its list, and later items are appended to the
                // same list.
                if (tempItemList == null) {
                    tempItemList = new ArrayList<>();
                    tempItemList.add(tempItem);
                } else {
                    tempItemList.add(tempItem);
                }
                toteSpecificItemList.put(tote, tempItemList);
            }
        }
    }

    /**
     * A non-empty result selects the first returned id, while null or empty results show "Invalid
     * Product". Any exception goes to the shared exception handler.
     */
    private void validateProduct(ArrayList<String> product) {
        try {
            if (product != null && !product.isEmpty()) {
                for (String productId : product) {
                    Log.d("product", productId);

                    String scannedProduct = productScanField.getText().toString().trim();
                    if (scannedProduct.startsWith(".")) {
                        scannedProduct = scannedProduct.substring(1);
                    }

                    Log.d("Product", "Valid product");
                    // Looks up the item by the numeric id, and the method returns after the first
                    // element in the list.
                    findLoadItemData(Integer.parseInt(productId));
                    return;
                }
                setProductErrorMessage("Invalid Product");
            } else {
                setProductErrorMessage("Invalid Product");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            clearText();
        }
    }

    @Override
    public void clearText() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
    }

    @Override
    public void showSnackBar(String message) {
    }

    /**
     * In master mode every product error becomes a question about searching for a carton. In plain
     * mode the error is shown on the field, the invalid-scan sound plays and the field is cleared
     * for another scan.
     */
    public void setProductErrorMessage(String message) {
        if (isMasterCarton) {
            confirmForCartonScan(message);
        } else {
            // Cleared first: the field's text watcher clears the error on every change.
            productScanField.setText("");
            productScanFieldLayout.setErrorEnabled(true);
            // Clearing productId also blocks the print-label menu until a valid scan.
            productId = null;
            productScanFieldLayout.setErrorTextAppearance(R.style.error_appearance);
            productScanFieldLayout.setError(message);
            InitApplication.getInstance().playMediaOnInValidScan();
            productScanField.requestFocus();
        }
    }

    private void findLoadItemData(int productId) {
        // Both values are cleared first, so a failed lookup never leaves the previous item
        // selected.
        packingItemList = null;
        cartonPackItem = null;
        if (isMasterCarton) {
            packingItemList = masterCartonPack.getCartonPackItems();
        } else {
            packingItemList = cartonPack.getCartonPackItems();
        }

        if (tote != null && !tote.isEmpty()) {
        }

        // Takes the first line whose product id matches, whose tote is not null, and that has
        // either a non-empty tote or a quantity left. For example, tote "" with to-pack 3 matches,
        // while tote "" with 0 or a null tote does not.
        for (int index = 0; index < packingItemList.size(); index++) {
            CartonPackItem tempCartonItem = packingItemList.get(index);
            if (tempCartonItem.getProductId() == productId) {

                if (tempCartonItem.getTote() != null &&
                        (!tempCartonItem.getTote().isEmpty() || tempCartonItem.getToPackQuantity() > 0)) {
                    cartonPackItemPos = index;
                    cartonPackItem = tempCartonItem;
                    break;
                }
            }
        }

        // Enables quantity editing, and for master cartons also count and type, once a line is
        // found.
        if (cartonPackItem != null) {
            packQtyLayout.setEnabled(true);
            toPackLayout.setEnabled(true);

            if (isMasterCarton) {
                countInputLayout.setEnabled(true);
                typeLayout.setEnabled(true);
            }
            // Clear the flags left from an earlier update
            resetObjectFlags(cartonPack, masterCartonPack);

            // check if the Pack Qty is 0 already.
            if (cartonPackItem.getToPackQuantity() == 0) {
                // A matching line with nothing left to pack is reported as already packed and the
                // details are not shown.
                setProductErrorMessage("Item already Packed.");
                productScanField.requestFocus();
                return;
            }

            // The open counts are hidden while an item's details take their place.
            openItemCountField.setVisibility(View.GONE);
            openCartonCountField.setVisibility(View.GONE);
            productDescriptionValue.setText(cartonPackItem.getProductDescription());
            packUom.setText(cartonPackItem.getUm());
            toPackUom.setText(cartonPackItem.getUm());
            packQtyField.setText(String.valueOf(cartonPackItem.getPackedQuantity()));
            toPackField.setText(String.valueOf(cartonPackItem.getToPackQuantity()));

            // Ship via is shown with the selected line's own tote rather than the screen's tote.
            if (cartonPackItem.getTote() != null) {
                shipViaField.setText(cartonHeaderData.getShipVia() + "/" + cartonPackItem.getTote());
            } else {
                shipViaField.setText(cartonHeaderData.getShipVia() + "/");
            }
        } else {
            setProductErrorMessage("Part number not on tote.");
            productScanField.requestFocus();
        }
    }

    /**
     * Clears the six answer flags on whichever model matches the mode, so answers given for an
     * earlier item are not sent again. The model for the other mode may be null and is never
     * touched.
     */
    private void resetObjectFlags(CartonPack cartonPack, MasterCartonPack masterCartonPack) {
        if (isMasterCarton) {
            masterCartonPack.setDeleteCartonFlag(null);
            masterCartonPack.setCompleteCartonFlag(null);
            masterCartonPack.setOrderCompleteCartonFlag(null);
            masterCartonPack.setBackOrderFlag(null);
            masterCartonPack.setShipmentBackOrderFlag(null);
            masterCartonPack.setCartonStageLocationFlag(null);
        } else {
            cartonPack.setDeleteCartonFlag(null);
            cartonPack.setCompleteCartonFlag(null);
            cartonPack.setOrderCompleteCartonFlag(null);
            cartonPack.setBackOrderFlag(null);
            cartonPack.setShipmentBackOrderFlag(null);
            cartonPack.setCartonStageLocationFlag(null);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow follows the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It sends an update first, and findNextAction
        // decides where to go.
        goToPreviousActivity();
    } // Override the default back button functionality.

    /**
     * This method sets up the display data in the fields.
     */
    private void setDisplayData() {
        // Fills the header fields from the intent data and the loaded model, then checks that
        // there is something to pack.
        invoiceInputField.setText(cartonHeaderData.getInvoiceNumber());

        // The carton number comes from whichever model was loaded, and only master cartons show
        // the count and type inputs.
        if (isMasterCarton) {
            cartonField.setText(masterCartonPack.getCartonNumber());
            countInputLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            cartonField.setText(cartonPack.getCartonNumber());
            countInputLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
        }

        if (tote != null) {
            shipViaField.setText(cartonHeaderData.getShipVia() + "/" + tote);
        } else {
            shipViaField.setText(cartonHeaderData.getShipVia() + "/");
        }
        // Status and package type come from the header passed in the intent, not from the loaded
        // model.
        statusField.setText(cartonHeaderData.getCartonStatus() + "/" + cartonHeaderData.getTypeOfPackage());

        if (isMasterCarton) {
            ArrayList<CartonPackItem> packingListItems;

            // With a tote set, only that tote's lines count. If no line carries that tote, the map
            // lookup returns null and the screen treats it as empty.
            if (tote != null && !tote.isEmpty()) {
                packingListItems = toteSpecificItemList.get(tote);
            } else {
                packingListItems = masterCartonPack.getCartonPackItems();
            }
            int packedItems = getMasterCartonItemPackedCount();

            // A master carton is empty only when it has no lines to show and no carton left
            // unmarked.
            if ((packingListItems == null || packingListItems.size() == 0) && (masterCartonPack.getMasterCartonPackedList() == null || packedItems == 0)) {
                showToastMessage("Nothing to be Packed.", Toast.LENGTH_LONG);
                gotoStatusScreen();
                return;
            } else {
                // Shows open lines and the number of cartons not marked "YES".
                openItemCountField.setText("Open Lines - " + getOpenItemCount());
                openItemCountField.setVisibility(View.VISIBLE);
                openCartonCountField.setText("Open Cartons - " + packedItems);
                openCartonCountField.setVisibility(View.VISIBLE);
            }

        } else {
            ArrayList<CartonPackItem> packingListItems;

            if (tote != null && !tote.isEmpty()) {
                packingListItems = toteSpecificItemList.get(tote);
            } else {
                packingListItems = cartonPack.getCartonPackItems();
            }
            if (packingListItems == null || packingListItems.size() == 0) {
                showToastMessage("Nothing to be Packed.", Toast.LENGTH_LONG);
                gotoStatusScreen();
                return;
            } else {
                openItemCountField.setVisibility(View.VISIBLE);
                openItemCountField.setText(" Open Lines - " + getOpenItemCount());
                openCartonCountField.setVisibility(View.GONE);
            }
        }

        // Coming from the open-items list, the product is selected at once. The dot prefix matches
        // what a manual product entry would hold.
        if (isControlFromOpenPackItems) {
            productScanField.setText("." + productId);
            isControlFromOpenPackItems = false;
            findLoadItemData(Integer.parseInt(productId));
        }

        // A colored badge shows whether a master carton or a plain carton is being packed.
        if (isMasterCarton) {
            packageType.setText("Master");
            packageType.setBackgroundColor(Color.parseColor("#FF0000"));
        } else {
            packageType.setText("Carton");
            packageType.setBackgroundColor(Color.parseColor("#FFA500"));
        }


        dismissProgress();

    }

    /**
     * Counts master-carton entries whose packed value is anything other than exactly "YES". For
     * example, YES, NO, YES, NO gives 2. Callers treat this as the number of open cartons.
     */
    private int getMasterCartonItemPackedCount() {
        int cartonCount = 0;
        if (masterCartonPack.getMasterCartonPackedList() != null && masterCartonPack.getMasterCartonPackedList().size() != 0) {
            for (int index = 0; index < masterCartonPack.getMasterCartonPackedList().size(); index++) {
                MasterCartonItem cartonItem = masterCartonPack.getMasterCartonPackedList().get(index);
                if (!cartonItem.getPacked().equals("YES")) {
                    cartonCount++;
                }
            }
        }
        return cartonCount;
    }

    /**
     * Builds one print record from the header and the selected line, then opens the label dialog
     * with quantity totals.
     */
    private void showPrintLabelDialog() {
        try {
            PrintCarton printCarton = new PrintCarton();
            int toPackQuantity;
            ArrayList<PrintCarton> allOrdersToBePrinted = new ArrayList<>();
            printCarton.setCartonId(cartonHeaderData.getCartonId());
            printCarton.setOrderId(cartonHeaderData.getOrderId());
            printCarton.setInvoiceNumber(cartonHeaderData.getInvoiceNumber());
            printCarton.setLineItem(cartonPackItem.getLineItem());
            // Strips the leading dot so the text can be compared with the numeric product ids
            // below.
            if (productId.startsWith(".")) {
                productId = productId.substring(1);
            }
            int totalOHQ = 0;
            int currentItemPrintQty = 0;
            if (isMasterCarton) {
                for (int lineno = 0; lineno < masterCartonPack.getCartonPackItems().size(); lineno++) {
                    toPackQuantity = masterCartonPack.getCartonPackItems().get(lineno).getToPackQuantity();
                    totalOHQ = totalOHQ + toPackQuantity;
                    printCarton.setPrintQuantity(totalOHQ);
                    String currentProductId = String.valueOf(masterCartonPack.getCartonPackItems().get(lineno).getProductId());
                    if (currentProductId.equalsIgnoreCase(productId)) {
                        currentItemPrintQty = masterCartonPack.getCartonPackItems().get(lineno).getToPackQuantity();
                    }
                }
            } else {
                for (int lineno = 0; lineno < cartonPack.getCartonPackItems().size(); lineno++) {
                    toPackQuantity = cartonPack.getCartonPackItems().get(lineno).getToPackQuantity();
                    totalOHQ = totalOHQ + toPackQuantity;
                    printCarton.setPrintQuantity(totalOHQ);

                    String currentProductId = String.valueOf(cartonPack.getCartonPackItems().get(lineno).getProductId());
                    if (currentProductId.equalsIgnoreCase(productId)) {
                        currentItemPrintQty = cartonPack.getCartonPackItems().get(lineno).getToPackQuantity();
                    }
                }
            }
            allOrdersToBePrinted.add(printCarton);
            LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
            Bundle bundle = new Bundle();
            // The dialog receives both totals, the single print record and the calling screen's
            // name.
            bundle.putInt("totalOHQ", totalOHQ);
            bundle.putInt("currentItemQty", currentItemPrintQty);
            bundle.putParcelableArrayList("ordersToBePrinted", allOrdersToBePrinted);
            bundle.putString("callingActivity", "CartonPacking");
            labelPrintDialogFragment.setArguments(bundle);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            labelPrintDialogFragment.show(transaction, "FragmentDialog");

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method returns the number of items that still have a quantity to pack.
     *
     * @return return the count of open items
     */
    private int getOpenItemCount() {
        // Counts lines that still have a quantity to pack. For example, to-pack values 2, 0 and 4
        // give 2.
        ArrayList<CartonPackItem> cartonPackItems = new ArrayList<>();
        if (isMasterCarton) {
            cartonPackItems = masterCartonPack.getCartonPackItems();
        } else {
            cartonPackItems = cartonPack.getCartonPackItems();
        }
        int cartonCount = 0;
        for (int index = 0; index < cartonPackItems.size(); index++) {
            CartonPackItem cartonItem = cartonPackItems.get(index);
            if (cartonItem.getToPackQuantity() > 0) {
                cartonCount++;
            }
        }
        return cartonCount;
    }

    /**
     * Sets ProcessComplete, which findNextAction reads to show the success toast, and returns the
     * same map.
     */
    private HashMap<String, Object> setProcessComplete(HashMap<String, Object> passOnParam) {
        passOnParam.put("ProcessComplete", true);
        return passOnParam;
    }

    /**
     * Shows a bottom sheet that asks where to stage the carton. Submit, enter and close each set
     * the stage location, mark the process complete and send the update again with the same map.
     */
    public void collectDirectedLocation(String message, final HashMap<String, Object> passOnParam) {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.direct_location_bottom_sheet);

            MaterialTextView toteOrCarton = bottomSheetDialog.findViewById(R.id.toteOrCarton);
            MaterialTextView currentLocation = bottomSheetDialog.findViewById(R.id.currentLocationField);
            final TextInputEditText directedLocation = bottomSheetDialog.findViewById(R.id.directLocationField);

            MaterialButton submitButton = bottomSheetDialog.findViewById(R.id.submitScan);
            ImageView closeButton = bottomSheetDialog.findViewById(R.id.close);

            // The models come from the map, so the sheet changes the same objects that the earlier
            // update sent.
            final CartonPack cartonPack = loadCarton(passOnParam);
            final MasterCartonPack masterCartonPack = loadMasterCarton(passOnParam);

            // Shows the carton number and its current stage location from the model.
            if (isMasterCarton) {
                toteOrCarton.setText(masterCartonPack.getCartonNumber());
                currentLocation.setText(masterCartonPack.getCartonStageLocationFlag());

            } else {
                toteOrCarton.setText(cartonPack.getCartonNumber());
                currentLocation.setText(cartonPack.getCartonStageLocationFlag());
            }

            if (submitButton != null) {
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet is dismissed before the update is sent, in each of the three
                        // handlers.
                        bottomSheetDialog.dismiss();
                        if (isMasterCarton) {
                            // The typed location, trimmed, is sent as the new stage location.
                            masterCartonPack.setCartonStageLocationFlag(directedLocation.getText().toString().trim());
                            passOnParam.put("ProcessComplete", true);
                            updateCartonData(null, masterCartonPack, passOnParam);
                        } else {
                            cartonPack.setCartonStageLocationFlag(directedLocation.getText().toString().trim());
                            passOnParam.put("ProcessComplete", true);
                            updateCartonData(cartonPack, null, passOnParam);
                        }
                    }
                });
            }

            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        if (isMasterCarton) {
                            // Closing the sheet sends the fixed value "ABORT.API" instead of a
                            // typed location, and still marks the process complete.
                            masterCartonPack.setCartonStageLocationFlag("ABORT.API");
                            passOnParam.put("ProcessComplete", true);
                            updateCartonData(null, masterCartonPack, passOnParam);
                        } else {
                            cartonPack.setCartonStageLocationFlag("ABORT.API");
                            passOnParam.put("ProcessComplete", true);
                            updateCartonData(cartonPack, null, passOnParam);
                        }
                    }
                });
            }

            if (directedLocation != null) {
                directedLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Enter or IME send in the location field submits in the same way as the
                        // button.
                        if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                            bottomSheetDialog.dismiss();
                            if (isMasterCarton) {
                                masterCartonPack.setCartonStageLocationFlag(directedLocation.getText().toString().trim());
                                passOnParam.put("ProcessComplete", true);
                                updateCartonData(null, masterCartonPack, passOnParam);
                            } else {
                                cartonPack.setCartonStageLocationFlag(directedLocation.getText().toString().trim());
                                passOnParam.put("ProcessComplete", true);
                                updateCartonData(cartonPack, null, passOnParam);
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }

            bottomSheetDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Opens the package-type sheet for the current carton number and tote, with isEmptyOrder
     * false.
     */
    private void nextCarton() {
        getPackageType(cartonHeaderData.getCartonNumber(), tote, cartonHeaderData.getInvoiceNumber(), false);
    }

    /**
     * Asks for a package type in a bottom sheet. Submit hands the type, tote, invoice and
     * empty-order flag to the header screen and finishes this one.
     */
    public void getPackageType(String cartonToteId, final String tote, final String invoiceNumber, final boolean isEmptyOrder) {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.carton_package_type_inp);
            final TextInputLayout scanFieldLayout = bottomSheetDialog.findViewById(R.id.scanFieldLayout);
            final AutoCompleteTextView typeInputField = bottomSheetDialog.findViewById(R.id.typeInputField);
            MaterialTextView toteOrCarton = bottomSheetDialog.findViewById(R.id.toteOrCarton);
            Button submitButton = bottomSheetDialog.findViewById(R.id.submitScan);

            toteOrCarton.setText(cartonToteId);
            // The sheet has its own adapter over the same package types loaded in
            // loadPackageTypes.
            dropDownAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, packageTypes);
            // Starts with the first type selected, so packageTypes must contain at least one
            // entry.
            typeInputField.setText(packageTypes.get(0));

            typeInputField.setThreshold(100);
            typeInputField.setAdapter(dropDownAdapter);

            typeInputField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String packageType = typeInputField.getText().toString().trim();
                    // A cleared field keeps the sheet open and shows an error on the field.
                    if (!packageType.isEmpty()) {
                        bottomSheetDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), CartonHeaderActivity.class);
                        intent.putExtra("packageType", packageType);
                        intent.putExtra("tote", tote);
                        intent.putExtra("invoiceNumber", invoiceNumber);
                        intent.putExtra("isEmptyOrder", isEmptyOrder);
                        startActivity(intent);
                        finish();
                    } else {
                        scanFieldLayout.setError("Please select valid PackageType");
                    }
                }
            });

            bottomSheetDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Appends the exit question to the message. Yes leaves for the status screen without sending
     * anything, and No just closes the dialog.
     */
    public void confirmCloseWithoutUpdate(String message) {
        message = message + " Do you wish to exit without Updating?";
        AlertDialog.Builder builder = new AlertDialog.Builder(CartonPackingActivity.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                    gotoStatusScreen();
                });

        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * In master mode the scanned text is tried as a carton number. Yes marks the matching carton
     * "YES" and sends an update, while No or a missing carton clears the scan.
     */
    public void confirmForCartonScan(String message) {
        try {
            message = message + " Do you wish to search for carton instead?";
            AlertDialog.Builder builder = new AlertDialog.Builder(CartonPackingActivity.this);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes",
                    (dialog, which) -> {
                        dialog.dismiss();
                        // productId still holds the scanned text, because only the plain-mode
                        // error path clears it first.
                        int index = isValidCarton(productId);
                        if (index >= 0) {
                            // Marking the carton changes the packed list in place, then sends the
                            // model with an empty map.
                            masterCartonPack.getMasterCartonPackedList().get(index).setPacked("YES");
                            // Update the carton
                            updateCartonData(null, masterCartonPack, new HashMap<>());
                        } else {
                            showToastMessage("Invalid carton scanned.", Toast.LENGTH_LONG);
                            productScanField.setText("");
                            productScanField.requestFocus();
                            productId = null;
                        }

                    });

            builder.setNegativeButton("No", (dialog, which) -> {
                dialog.dismiss();
                productScanField.setText("");
                productScanField.requestFocus();
                productId = null;
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * The order of checks matters. An increase is refused, then a negative value, then a decrease
     * asks about back order, and an equal value does nothing. For example, with to-pack 10: 12 is
     * refused, -1 is refused and 7 opens the dialog.
     */
    private void verifyToPackQty(int toPackQty) {
        if (cartonPackItem.getToPackQuantity() < toPackQty) {
            toPackField.setText(String.valueOf(cartonPackItem.getToPackQuantity()));
            showToastMessage("Can't increase To-Pack quantity.", Toast.LENGTH_LONG);
        } else if (toPackQty < 0) {
            toPackField.setText(String.valueOf(cartonPackItem.getToPackQuantity()));
            showToastMessage("Can't make To-Pack quantity negative.", Toast.LENGTH_LONG);
        } else if (toPackQty < cartonPackItem.getToPackQuantity()) {
            confirmBackOrderDialog("To-Pack quantity decreased. Back order remaining quantity ?", getDefaultPassOnParams());
        } // end of Else If
    }

    /**
     * Returns the master model from the map only in master mode. Otherwise it returns null.
     */
    private MasterCartonPack loadMasterCarton(HashMap<String, Object> passOnParam) {
        MasterCartonPack masterCartonPack = null;

        if (isMasterCarton) {
            if (passOnParam.get("masterCartonPack") != null) {
                masterCartonPack = (MasterCartonPack) passOnParam.get("masterCartonPack");
            }
        }

        return masterCartonPack;
    }

    /**
     * Returns the plain model from the map, or null when the key is absent or holds null.
     */
    private CartonPack loadCarton(HashMap<String, Object> passOnParam) {
        CartonPack cartonPack = null;
        if (passOnParam.get("cartonPack") != null) {
            cartonPack = (CartonPack) passOnParam.get("cartonPack");
        }
        return cartonPack;
    }

    /**
     * Asks whether to back order the reduced quantity. BackOrderConfirmed is put in the map before
     * the user answers.
     */
    public void confirmBackOrderDialog(String message, HashMap<String, Object> passOnParam) {
        final CartonPack cartonPack = loadCarton(passOnParam);
        final MasterCartonPack masterCartonPack = loadMasterCarton(passOnParam);
        passOnParam.put("BackOrderConfirmed", true);

        AlertDialog.Builder builder = new AlertDialog.Builder(CartonPackingActivity.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    dialog.dismiss();
                    // Saves the old to-pack value so confirmShipmentBackOrderDialog can restore it
                    // if the user declines there.
                    passOnParam.put("toPackQty", cartonPackItem.getToPackQuantity());
                    // Applies the typed to-pack value to the item. The packed quantity stays as it
                    // was.
                    cartonPackItem.setToPackQuantity(Integer.valueOf(toPackField.getText().toString().trim()));

                    if (isMasterCarton) {
                        masterCartonPack.setBackOrderFlag(true);
                        updateCartonData(null, masterCartonPack, passOnParam);
                    } else {
                        cartonPack.setBackOrderFlag(true);
                        updateCartonData(cartonPack, null, passOnParam);
                    }
                });

        // No restores the field and clears the back-order flag without sending any update.
        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();

            toPackField.setText(String.valueOf(cartonPackItem.getToPackQuantity()));

            if (isMasterCarton) {
                masterCartonPack.setBackOrderFlag(null);
            } else {
                cartonPack.setBackOrderFlag(null);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks about back order at the shipment level. Yes sets that flag and sends the update again
     * with the same map.
     */
    public void confirmShipmentBackOrderDialog(String message, HashMap<String, Object> passOnParam) {
        final CartonPack cartonPack = loadCarton(passOnParam);
        final MasterCartonPack masterCartonPack = loadMasterCarton(passOnParam);

        passOnParam.put("ShipmentBackOrderConfirmed", true);

        AlertDialog.Builder builder = new AlertDialog.Builder(CartonPackingActivity.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    dialog.dismiss();
                    if (isMasterCarton) {
                        masterCartonPack.setShipmentBackOrderFlag(true);
                        updateCartonData(null, masterCartonPack, passOnParam);
                    } else {
                        cartonPack.setShipmentBackOrderFlag(true);
                        updateCartonData(cartonPack, null, passOnParam);
                    }
                });

        // No restores the to-pack value saved by confirmBackOrderDialog. For example, a change
        // from 10 to 7 is set back to 10 on the item and in the field, and no update is sent.
        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
            if (passOnParam.get("toPackQty") != null) {
                int oldToPackQty = (int) passOnParam.get("toPackQty");
                cartonPackItem.setToPackQuantity(oldToPackQty);
                toPackField.setText(String.valueOf(oldToPackQty));
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes sends the carton flagged for deletion. No sends it flagged to be kept. Each answer is
     * recorded in the map for findNextAction.
     */
    public void confirmDeleteCarton(String message, HashMap<String, Object> passOnParam) {
        CartonPack cartonPack = loadCarton(passOnParam);
        MasterCartonPack masterCartonPack = loadMasterCarton(passOnParam);

        final CartonPack finalCarton = cartonPack;
        final MasterCartonPack finalMasterCarton = masterCartonPack;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            dialog.dismiss();
            if (isMasterCarton) {
                finalMasterCarton.setDeleteCartonFlag(true);
                updateCartonData(null, finalMasterCarton, passOnParam);
            } else {
                finalCarton.setDeleteCartonFlag(true);
                updateCartonData(finalCarton, null, passOnParam);
            }
            passOnParam.put("DeleteCartonConfirmed", true);
            // Clears NoToDelete so an earlier No cannot combine with this deletion.
            passOnParam.put("NoToDelete", false); // reset the no-to delete

        });

        builder.setNegativeButton("No",
                (dialog, which) -> {
                    dialog.dismiss();
                    if (isMasterCarton) {
                        finalMasterCarton.setDeleteCartonFlag(false);
                        updateCartonData(null, finalMasterCarton, passOnParam);
                    } else {
                        finalCarton.setDeleteCartonFlag(false);
                        updateCartonData(finalCarton, null, passOnParam);
                    }
                    passOnParam.put("DeleteCartonConfirmed", false);
                    // With NoToDelete and a later ProcessComplete, findNextAction shows the
                    // success toast.
                    passOnParam.put("NoToDelete", true);
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Finishes this screen and opens the status screen without extras.
     */
    private void gotoStatusScreen() {
        finish();
        Intent intent = new Intent(CartonPackingActivity.this, CartonStatusActivity.class);
        startActivity(intent);
    }

    /**
     * Asks whether the carton is complete and sends the answer as the complete flag. No also sets
     * NoToCompleteCarton for findNextAction.
     */
    public void confirmCartonComplete(String message, HashMap<String, Object> passOnParam) {
        CartonPack cartonPack = loadCarton(passOnParam);
        MasterCartonPack masterCartonPack = loadMasterCarton(passOnParam);

        passOnParam.put("ConfirmCartonComplete", true);
        final CartonPack finalCarton = cartonPack;
        final MasterCartonPack finalMasterCarton = masterCartonPack;

        AlertDialog.Builder builder = new AlertDialog.Builder(CartonPackingActivity.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    dialog.dismiss();
                    if (isMasterCarton) {
                        finalMasterCarton.setCompleteCartonFlag(true);
                        updateCartonData(null, finalMasterCarton, passOnParam);
                    } else {
                        finalCarton.setCompleteCartonFlag(true);
                        updateCartonData(finalCarton, null, passOnParam);
                    }
                });

        builder.setNegativeButton("No", (dialog, id) -> {
            dialog.dismiss();
            if (isMasterCarton) {
                finalMasterCarton.setCompleteCartonFlag(false);
                updateCartonData(null, finalMasterCarton, passOnParam);
            } else {
                finalCarton.setCompleteCartonFlag(false);
                updateCartonData(finalCarton, null, passOnParam);
            }
            passOnParam.put("NoToCompleteCarton", true);
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks whether the order is complete. Either answer sets the order-complete flag and sends the
     * update again with the same map.
     */
    public void confirmOrderComplete(String message, HashMap<String, Object> passOnParam) {
        CartonPack cartonPack = loadCarton(passOnParam);
        MasterCartonPack masterCartonPack = loadMasterCarton(passOnParam);

        final CartonPack finalCarton = cartonPack;
        final MasterCartonPack finalMasterCarton = masterCartonPack;

        passOnParam.put("ConfirmOrderComplete", true);

        AlertDialog.Builder builder = new AlertDialog.Builder(CartonPackingActivity.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    dialog.dismiss();
                    if (isMasterCarton) {
                        finalMasterCarton.setOrderCompleteCartonFlag(true);
                        updateCartonData(null, finalMasterCarton, passOnParam);
                    } else {
                        finalCarton.setOrderCompleteCartonFlag(true);
                        updateCartonData(finalCarton, null, passOnParam);
                    }
                });

        builder.setNegativeButton("No",
                (dialog, which) -> {
                    dialog.dismiss();
                    if (isMasterCarton) {
                        finalMasterCarton.setOrderCompleteCartonFlag(false);
                        updateCartonData(null, finalMasterCarton, passOnParam);
                    } else {
                        finalCarton.setOrderCompleteCartonFlag(false);
                        updateCartonData(finalCarton, null, passOnParam);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Every update passes through here. In master mode the master model is sent, otherwise the
     * plain one, and the other argument may be null.
     */
    public void updateCartonData(CartonPack cartonPack, MasterCartonPack masterCartonPack, HashMap<String, Object> passOnParam) {

        boolean onBackPressed = false;
        if (passOnParam.get("OnBackPressed") != null) {
            onBackPressed = (boolean) passOnParam.get("OnBackPressed");
        }

        boolean nextCarton = false;
        if (passOnParam.get("NextCarton") != null) {
            nextCarton = (boolean) passOnParam.get("NextCarton");
        }

        // Unless the user is leaving or moving to the next carton, open items force the complete
        // flag to false and mark NoToCompleteCarton. For example, packing one of three lines is
        // sent as not complete.
        if (!onBackPressed && !nextCarton && isFoundOpenItems()) {
            passOnParam.put("NoToCompleteCarton", true);
            if (isMasterCarton) {
                masterCartonPack.setCompleteCartonFlag(false);
            } else {
                cartonPack.setCompleteCartonFlag(false);
            }
        }
        // The model actually sent replaces the one in the map, so dialogs opened from the reply
        // load the same objects.
        if (isMasterCarton) {
            passOnParam.put("masterCartonPack", masterCartonPack);
            cartonPackPresenter.updateMasterCartonPacking(masterCartonPack, passOnParam);
        } else {
            passOnParam.put("cartonPack", cartonPack);
            cartonPackPresenter.updateCartonPacking(cartonPack, passOnParam);
        }
    }
}
