/*
 * Shows one carton's header, lets the user edit its tracking number, packer, package type, staging
 * location and status, and then moves on to the packing or status screen. onCreate reads the
 * launching intent and asks the presenter either to load an existing carton by number or to create
 * a new carton or master carton. The presenter reports back through onActionComplete, which stores
 * the returned CartonHeaderData in cartonHeaderData and fills the fields. The update button,
 * formUpdateCartonHeaderData and the navigation paths that carry the carton all read
 * cartonHeaderData, so they rely on a load having finished first. The tote, isMasterCarton and
 * userList extras are carried forward to the packing screen.
 */
package com.weltador.eclipse.wmsapp.cartonheader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.cartonpacking.CartonPackingActivity;
import com.weltador.eclipse.wmsapp.cartonstatus.CartonStatusActivity;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * Acts as the view for CartonHeaderPresenterImpl: it only calls the presenter, and the presenter
 * calls back showProgress, dismissProgress, showToastMessage, onActionComplete and the navigation
 * methods.
 */
public class CartonHeaderActivity extends WMSBaseActivity implements ICartonHeader.ICartonHeaderView{

    private MaterialTextView invoiceNumberField;
    private MaterialTextView cartonNumberField;
    private MaterialTextView shipViaField;
    private MaterialTextView manifestField;
    /**
     * packageType is the badge that shows Master or Carton; onCreate has a local String with the
     * same name that hides this field inside that method.
     */
    private MaterialTextView weightField,packageType;
    private LinearLayout manifestLayout, weightLayout;
    private TextInputEditText trackingNumberField, locationField;
    private MaterialAutoCompleteTextView packerField;
    private AutoCompleteTextView packageTypeField, statusField;
    private Button updateButton;
    /**
     * Latest header returned by the server; it stays null until the first GetCartonHeader or
     * UpdateCatonHeader response reaches onActionComplete.
     */
    private CartonHeaderData cartonHeaderData;
    private ProgressDialog mProgress;
    private CartonHeaderPresenterImpl cartonHeaderPresenter;
    /**
     * Both come from intent extras and choose the screen that goToPreviousActivity opens.
     */
    private boolean isFromPacking, isEmptyOrder;
    /**
     * Passed to carton creation and forwarded to the packing screen; getStringExtra replaces the
     * empty default with null when the extra is absent.
     */
    private String tote = "";
    /**
     * Chooses master-carton creation in onCreate and the badge in setDisplayData, and is forwarded
     * to the packing screen.
     */
    boolean isMasterCarton = false;

    private ArrayList<String> packageTypes;
    private ArrayAdapter<String> packageTypeAdapter;
    private ArrayList<String> statusList;
    private ArrayAdapter<String> statusAdapter;
    /**
     * Packer suggestions from the intent; when one is picked, only the text before its first dash
     * is kept.
     */
    private ArrayList<String> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carton_header);
        // The dialog cannot be cancelled, so the user cannot dismiss it while a request is still
        // running.
        mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
        mProgress.setMessage("Loading Carton Data...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        cartonHeaderPresenter = new CartonHeaderPresenterImpl(this);
        // Must run before the adapters below are attached, because they use the views that it
        // looks up.
        createViewComponents();

        Intent intent = getIntent();
        String packageType = "";
        String invoiceNumber = "";
        String cartonNumber = "";
        // An absent string extra comes back null, so cartonNumber is null-checked below, and
        // invoiceNumber, packageType and tote may also be null.
        if (intent != null) {
            packageType = intent.getStringExtra("packageType");
            invoiceNumber = intent.getStringExtra("invoiceNumber");
            tote = intent.getStringExtra("tote");
            isEmptyOrder = intent.getBooleanExtra("isEmptyOrder",false);
            cartonNumber = intent.getStringExtra("cartonNumber");
            isFromPacking = intent.getBooleanExtra("isFromPacking",false);
            isMasterCarton = intent.getBooleanExtra("isMasterCarton", false);
            userList = intent.getStringArrayListExtra("userList");
        }

        if(userList != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, R.layout.autocomplete_customlayout,
                            R.id.customAutocomplete, userList);
            // With a threshold of 1, suggestions appear after the first typed character.
            packerField.setThreshold(1);
            packerField.setAdapter(adapter);
            // After 100 ms, writes the field's current text back into it and moves the cursor to
            // its end.
            packerField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    packerField.setText(packerField.getText().toString());
                    packerField.setSelection(packerField.getText().length());
                }
            }, 100);
        }

        loadStatusList();
        loadPackageTypes();

        // A non-empty carton number loads that carton with deleteCarton false. Otherwise a carton
        // is created for the invoice, and a master carton when isMasterCarton is set, in which
        // case packageType is not used.
        if(cartonNumber != null && !cartonNumber.isEmpty()) {
            cartonHeaderPresenter.getCartonHeaderData(cartonNumber, false);
        } else {
            if(isMasterCarton) {
                createMasterCarton(invoiceNumber);
            } else{
                createCarton(invoiceNumber, packageType);
            }
        }
    }

    private void createMasterCarton(String invoiceNumber) {
        cartonHeaderPresenter.createNewMasterCarton(invoiceNumber, tote);
    }

    private void createCarton(String invoiceNumber, String packageType) {
        cartonHeaderPresenter.createNewCarton(invoiceNumber, packageType, tote);
    }

    private void loadPackageTypes() {
        packageTypes = InitApplication.getInstance().getControlRecordData().getValidPackageTypes();
        packageTypeAdapter = new ArrayAdapter<String>
                (this, R.layout.autocomplete_customlayout,
                        R.id.customAutocomplete, packageTypes);
        // With a threshold of 100, suggestions from typing appear only once 100 characters have
        // been entered.
        packageTypeField.setThreshold(100);
        packageTypeField.setAdapter(packageTypeAdapter);
    }

    private void loadStatusList() {
        // The five status values are fixed here and listed in this order.
        statusList = new ArrayList<>();
        statusList.add("INPACK");
        statusList.add("PACKED");
        statusList.add("STAGED");
        statusList.add("LOADED");
        statusList.add("SHIPPED");
        statusAdapter = new ArrayAdapter<String>
                (this, R.layout.autocomplete_customlayout,
                        R.id.customAutocomplete, statusList);
        statusField.setThreshold(100);
        statusField.setAdapter(statusAdapter);
    }

    private void createViewComponents() {
        // An exception during the lookups goes to parseException, and the activity carries on with
        // whatever views were already found.
        try {

            Toolbar mainToolbar = findViewById(R.id.cartonHeaderActivityMainToolBar);
            setSupportActionBar(mainToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            invoiceNumberField = findViewById(R.id.invoiceNumberField);
            cartonNumberField = findViewById(R.id.cartonValue);
            shipViaField = findViewById(R.id.shipViaValue);
            manifestField = findViewById(R.id.ManifestValue);
            weightField = findViewById(R.id.weightValue);
            manifestLayout = findViewById(R.id.manifestLayout);
            weightLayout = findViewById(R.id.weightLayout);
            trackingNumberField = findViewById(R.id.trackingNumberField);
            packerField = findViewById(R.id.packer);
            packageTypeField = findViewById(R.id.typeInputField);
            locationField = findViewById(R.id.locationField);
            statusField = findViewById(R.id.statusField);
            updateButton = findViewById(R.id.submitCarton);
            packageType = findViewById(R.id.packageType);
            // Needs packerField and updateButton, so it must come after their lookups.
            addTextListeners();
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.toolbar, menu);
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
        // Returns true even if inflating the menu failed, so the menu is still shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Only logout is handled here; the toolbar's up arrow is handled by onSupportNavigateUp.
        switch (item.getItemId()) {
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void addTextListeners() {
        packerField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                String selectedItem = String.valueOf(parent.getItemAtPosition(position));
                // Keeps only the text before the first dash, so a suggestion "P01 - Packer One"
                // becomes "P01".
                packerField.setText(selectedItem.split("-")[0].trim());
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only updates when at least one editable field differs from the loaded data. The
                // location is compared against the location setDisplayData showed, and
                // cartonHeaderData must already be loaded or this throws a NullPointerException.
                if(!trackingNumberField.getText().toString().trim().equals(cartonHeaderData.getTrackingNumber()) ||
                        !packerField.getText().toString().trim().equals(cartonHeaderData.getPackerId()) ||
                        !packageTypeField.getText().toString().trim().equals(cartonHeaderData.getTypeOfPackage()) ||
                        !locationField.getText().toString().trim().equals(cartonHeaderData.getCartonStagingLocation().isEmpty() ? cartonHeaderData.getDefaultStagingLocation() : cartonHeaderData.getCartonStagingLocation()) ||
                        !statusField.getText().toString().trim().equals(cartonHeaderData.getCartonStatus())) {
                    // The server's reply to this update comes back to onActionComplete as
                    // UpdateCatonHeader.
                    CartonHeaderData updateCartonHeaderData = formUpdateCartonHeaderData();
                    cartonHeaderPresenter.updateCartonHeaderData(updateCartonHeaderData);
                }
            }
        });
    }

    /**
     * Copies the identifying and read-only values from the loaded header, then sets the five
     * editable values from the trimmed field text.
     */
    private CartonHeaderData formUpdateCartonHeaderData() {
        CartonHeaderData updateHeaderData = new CartonHeaderData();
        updateHeaderData.setCartonId(cartonHeaderData.getCartonId());
        updateHeaderData.setInvoiceNumber(cartonHeaderData.getInvoiceNumber());
        updateHeaderData.setCartonNumber(cartonHeaderData.getCartonNumber());
        updateHeaderData.setCartonStagingLocation(cartonHeaderData.getCartonStagingLocation());
        updateHeaderData.setBranchId(cartonHeaderData.getBranchId());
        updateHeaderData.setCartonWeight(cartonHeaderData.getCartonWeight());
        updateHeaderData.setManifestId(cartonHeaderData.getManifestId());
        updateHeaderData.setOrderId(cartonHeaderData.getOrderId());
        updateHeaderData.setMasterId(cartonHeaderData.getMasterId());
        updateHeaderData.setShipVia(cartonHeaderData.getShipVia());
        updateHeaderData.setUpdateKey(cartonHeaderData.getUpdateKey());
        updateHeaderData.setCartonStatus(statusField.getText().toString().trim());
        updateHeaderData.setTypeOfPackage(packageTypeField.getText().toString().trim());
        updateHeaderData.setTrackingNumber(trackingNumberField.getText().toString().trim());
        updateHeaderData.setPackerId(packerField.getText().toString().trim());
        // Replaces the staging location copied earlier with what the user entered or left showing.
        updateHeaderData.setCartonStagingLocation(locationField.getText().toString().trim());
        return updateHeaderData;
    }

    @Override
    public void showProgress(String message) {
        // A single dialog is reused, and each call replaces its message.
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void goToPreviousActivity() {
        // isFromPacking is checked before isEmptyOrder. The first and last branches open the
        // packing screen with the same extras, so only isEmptyOrder without isFromPacking leads to
        // the status screen, and that path reads the invoice number from cartonHeaderData. Every
        // branch calls finish, so this screen is removed from the back stack.
        if(isFromPacking) {
            Intent cartonHeaderIntent = new Intent(this, CartonPackingActivity.class);
            cartonHeaderIntent.putExtra("cartonHeaderData", cartonHeaderData);
            cartonHeaderIntent.putExtra("tote", tote);
            cartonHeaderIntent.putExtra("isMasterCarton", isMasterCarton);
            cartonHeaderIntent.putStringArrayListExtra("userList", userList);
            startActivity(cartonHeaderIntent);
            finish();
        } else if(isEmptyOrder) {
            Intent cartonHeaderIntent = new Intent(this, CartonStatusActivity.class);
            cartonHeaderIntent.putExtra("invoiceNumber", cartonHeaderData.getInvoiceNumber());
            startActivity(cartonHeaderIntent);
            finish();
        } else {
            Intent cartonHeaderIntent = new Intent(this, CartonPackingActivity.class);
            cartonHeaderIntent.putExtra("cartonHeaderData", cartonHeaderData);
            cartonHeaderIntent.putExtra("tote", tote);
            cartonHeaderIntent.putExtra("isMasterCarton", isMasterCarton);
            cartonHeaderIntent.putStringArrayListExtra("userList", userList);
            startActivity(cartonHeaderIntent);
            finish();
        }
    }

    /**
     * Called after a successful update, so the packing screen receives the refreshed header.
     */
    public void gotoPackingScreen() {
        Intent cartonHeaderIntent = new Intent(this, CartonPackingActivity.class);
        cartonHeaderIntent.putExtra("cartonHeaderData", cartonHeaderData);
        cartonHeaderIntent.putExtra("tote", tote);
        cartonHeaderIntent.putExtra("isMasterCarton", isMasterCarton);
        cartonHeaderIntent.putStringArrayListExtra("userList", userList);
        startActivity(cartonHeaderIntent);
        finish();
    }

    /**
     * Opens the status screen with no extras; the presenter calls this when carton creation fails.
     */
    public void gotoStatusActivityOnFailure() {
        Intent cartonStatusIntent = new Intent(this, CartonStatusActivity.class);
        startActivity(cartonStatusIntent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just closes this screen; it always goes through
        // goToPreviousActivity.
        goToPreviousActivity();
    }

    /**
     * This callback and the three empty callbacks after it do nothing on this screen.
     */
    @Override
    public void goToNextActivity(Object addlIntentData) {
    }

    @Override
    public void showDialogWindow(String text, boolean flag) {

    }

    @Override
    public void showSnackBar(String text) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void onActionComplete(Object object, String operation) {
        // The presenter passes every successful operation here except CreateCarton, which it turns
        // into a follow-up GetCartonHeader load.
        APISucessResponse apiSucessResponse =(APISucessResponse) object;
        // Operations are told apart by comparing the name against string resources; a name that
        // matches none of them is ignored.
        if(operation.equals(InitApplication.getInstance().getString(R.string.GetCartonHeader))) {
            cartonHeaderData = (CartonHeaderData) apiSucessResponse.getResponseDto();
            setDisplayData();
        } else if(operation.equals(InitApplication.getInstance().getString(R.string.UpdateCatonHeader))) {
            cartonHeaderData = (CartonHeaderData) apiSucessResponse.getResponseDto();
            showToastMessage("Updated Successfully.", Toast.LENGTH_LONG);
            setDisplayData();
            gotoPackingScreen();
        } else if(operation.equals(InitApplication.getInstance().getString(R.string.UpdateMasterCartonPack))
                || operation.equals(InitApplication.getInstance().getString(R.string.UpdateCartonPack))) {
            gotoStatusScreen();
        }
    }

    private void setDisplayData() {
        invoiceNumberField.setText(cartonHeaderData.getInvoiceNumber());
        cartonNumberField.setText(cartonHeaderData.getCartonNumber());
        shipViaField.setText(cartonHeaderData.getShipVia());
        manifestField.setText(cartonHeaderData.getManifestId());
        weightField.setText(cartonHeaderData.getCartonWeight());
        trackingNumberField.setText(cartonHeaderData.getTrackingNumber());
        packerField.setText(cartonHeaderData.getPackerId());
        packageTypeField.setText(cartonHeaderData.getTypeOfPackage());
        // Falls back to the default staging location when the carton has none, the same rule the
        // update button uses, so an untouched default location does not count as a change.
        if(cartonHeaderData.getCartonStagingLocation().isEmpty())
            locationField.setText(cartonHeaderData.getDefaultStagingLocation());
        else
            locationField.setText(cartonHeaderData.getCartonStagingLocation());
        statusField.setText(cartonHeaderData.getCartonStatus());

        // The badge text and its background colour depend only on isMasterCarton, not on the
        // loaded data.
        if(isMasterCarton) {
            packageType.setText("Master");
            packageType.setBackgroundColor(Color.parseColor("#FF0000"));
        } else {
            packageType.setText("Carton");
            packageType.setBackgroundColor(Color.parseColor("#FFA500"));
        }
    }

    public void gotoStatusScreen() {
        // finish comes before startActivity here; the launch still happens because finish only
        // marks the activity to close.
        finish();
        Intent executeIntent = new Intent(this, CartonStatusActivity.class);
        startActivity(executeIntent);
    }
}
