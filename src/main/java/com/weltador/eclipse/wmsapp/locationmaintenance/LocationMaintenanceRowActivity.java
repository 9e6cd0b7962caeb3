/*
 * Shows one stock location row of a product for editing and sends the edited row back through the
 * presenter. onCreate reads the LocationMaintenance put object and the OldLocation row from the
 * intent and binds the row to the layout. It also fills the location-type and status drop-downs
 * and keeps a baseline copy for comparison. The save menu item runs isDataChanged against that
 * baseline; saveChanges then copies field values and picked dates into the bound row and calls
 * presenter.saveChanges. The presenter reports back through the IView callbacks, and
 * onActionComplete closes this screen and opens LocationViewMaintActivity with the returned data.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.databinding.LocationMaintRowDataBinding;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Implements IView so LocationPresenterImpl can drive the progress dialog and completion callback.
 * Implements View.OnClickListener so the three date fields open a date picker.
 */
public class LocationMaintenanceRowActivity extends WMSBaseActivity implements IView, View.OnClickListener {
    private Context context;
    private LocationPresenterImpl presenter;
    /**
     * The row being edited; the binding holds this same object, so saveChanges reads it back
     * through getLocation().
     */
    private OldLocation oldLocation;
    /**
     * Comes from the intent, supplies the description and lot flag, and is filled with the new row
     * and sent to the presenter on save.
     */
    private LocationMaintenance locationMaintenancePutObj;
    private LocationMaintRowDataBinding locationMaintRowDataBinding;
    private ProgressDialog mProgress;
    /**
     * mYear, mMonth and mDay are reset to today each time a date picker opens and seed its initial
     * selection.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private String prodId;
    private boolean isAuthorised;
    private Menu menu;
    /**
     * Dates chosen in the picker, in database form; each stays null until the user picks that
     * date, and saveChanges then falls back to the matching old* value.
     */
    private String expDateForUpdate;
    private String receiveDateForUpdate;
    private String lastCountDateForUpdate;
    /**
     * Raw date strings from the intent, kept before setDateToRequiredFormat rewrites the bound row
     * into display form.
     */
    private String oldReceiveDate;
    private String oldExpDate;
    private String oldLastCountDate;
    /**
     * Characters after the first one of the incoming location type; saveChanges appends them again
     * to a one-letter type.
     */
    private String vend_cust_val;
    /**
     * locationValues, locationDropDownKeys and locationDropDownValues are parallel by index:
     * position i of the label list maps to key i and helper word i.
     */
    private ArrayList<String> locationValues;
    private ArrayList<String> locationDropDownValues;
    private ArrayList<String> locationDropDownKeys;
    /**
     * The three status lists are parallel by index in the same way, e.g. index 1 gives key "S",
     * label "S - Secondary" and helper "SEC".
     */
    private ArrayList<String> locationStatDropDownKeys;
    private ArrayList<String> locationStatDropDownValues;
    private ArrayList<String> locationStatValues;
    /**
     * Baseline that isDataChanged compares every field against.
     */
    private OldLocation oldLocationCompareTo;
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> statAdapter;
    private String wareHouseUpdateKey;
    private SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception in setup goes to parseException, and every step after the failing one is
        // skipped.
        try {

            super.onCreate(savedInstanceState);
            // The binding must exist before addClickListeners, which attaches listeners to its
            // views.
            locationMaintRowDataBinding = DataBindingUtil.setContentView(this, R.layout.location_maint_row_data);
            InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            setSupportActionBar((Toolbar) findViewById(R.id.locationMaintRowToolbar));
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            context = this;
            presenter = new LocationPresenterImpl(this);
            addClickListeners();


            vend_cust_val = "";


            if (getIntent() != null) {

                // The put object, the row and the authorisation flag all come from the launching
                // intent.
                locationMaintenancePutObj = getIntent().getParcelableExtra("LocationMaintenanceObj");
                oldLocation = getIntent().getParcelableExtra("oldLocation");
                isAuthorised = getIntent().getBooleanExtra("isAuthorised", false);

                /* Set the value to the new location after barcode scan */

                OldLocation newLocationObj = getIntent().getParcelableExtra("newLocation");
                // A row produced by a barcode scan replaces the row that was passed in.
                if (newLocationObj != null) {
                    oldLocation = newLocationObj;

                }

                // Without a row there is nothing to show, and every later step would dereference
                // it.
                if (oldLocation == null) {
                    return;
                }

                // Defaults to "0" when the extra is absent; it is passed back as "scannedInput"
                // when leaving this screen.
                prodId = String.valueOf(getIntent().getIntExtra("prodId", 0));
                // Captured here because setDateToRequiredFormat later overwrites these fields on
                // the same object.
                oldReceiveDate = oldLocation.getReceiveDate();
                oldExpDate = oldLocation.getExpirationDate();
                oldLastCountDate = oldLocation.getLastCount();

                // Example: type "WABC" leaves vend_cust_val "ABC", and the next line cuts the type
                // to "W".
                if (oldLocation.getLocationType().length() > 1) {
                    vend_cust_val = oldLocation.getLocationType().substring(1);
                }

                oldLocation.setLocationType(oldLocation.getLocationType().substring(0, Math.min(1, oldLocation.getLocationType().length())));

                if (oldLocation.getLocationType().startsWith("W") || oldLocation.getLocationType().startsWith("C")) {
                    // Keep only the type key
                    oldLocation.setLocationType(oldLocation.getLocationType().substring(0, 1));
                }

                // Binding the row first lets the quantity strings below override the numeric
                // fields in the layout.
                locationMaintRowDataBinding.setLocation(oldLocation);

                // Null quantities are shown as an empty string so the text fields stay blank.
                if (oldLocation.getMinQuantity() == null) {
                    locationMaintRowDataBinding.setMinQty("");
                } else {
                    locationMaintRowDataBinding.setMinQty(String.valueOf(oldLocation.getMinQuantity()));
                }

                if (oldLocation.getMaxQuantity() == null) {
                    locationMaintRowDataBinding.setMaxQty("");
                } else {
                    locationMaintRowDataBinding.setMaxQty(String.valueOf(oldLocation.getMaxQuantity()));
                }

                if (oldLocation.getOnHandQuantity() == null) {
                    locationMaintRowDataBinding.setOnHand("");
                } else {
                    locationMaintRowDataBinding.setOnHand(String.valueOf(oldLocation.getOnHandQuantity()));
                }

                // The description comes from the put object, not from the row.
                locationMaintRowDataBinding.setProductDescription(locationMaintenancePutObj.getDescription());

            }

            /* Converting the date fields to the display format */

            setDateToRequiredFormat();

            // Helper words, shown under the field for the matching key.
            locationValues = new ArrayList<>();
            locationValues.add("Stock");
            locationValues.add("Review");
            locationValues.add("Display");
            locationValues.add("Defective");
            locationValues.add("OverShip");
            locationValues.add("Vehicle");
            locationValues.add("WHSE");
            locationValues.add("Tagged");
            locationValues.add("Consign");

            // Only six labels are offered in the list, so W, T and C can appear only from the
            // incoming row, never from a pick.
            locationDropDownValues = new ArrayList<>();
            locationDropDownValues.add("S - Stock");
            locationDropDownValues.add("R - Review");
            locationDropDownValues.add("L - Display");
            locationDropDownValues.add("F - Defective");
            locationDropDownValues.add("O - OverShipment");
            locationDropDownValues.add("V - Vehicle");

            locationDropDownKeys = new ArrayList<>();
            locationDropDownKeys.add("S");
            locationDropDownKeys.add("R");
            locationDropDownKeys.add("L");
            locationDropDownKeys.add("F");
            locationDropDownKeys.add("O");
            locationDropDownKeys.add("V");
            locationDropDownKeys.add("W");
            locationDropDownKeys.add("T");
            locationDropDownKeys.add("C");

            locationStatValues = new ArrayList<>();
            locationStatValues.add("Primary");
            locationStatValues.add("SEC");
            locationStatValues.add("Floating");
            locationStatValues.add("Remnant");

            locationStatDropDownValues = new ArrayList<>();
            locationStatDropDownValues.add("P - Primary");
            locationStatDropDownValues.add("S - Secondary");
            locationStatDropDownValues.add("F - Floating");
            locationStatDropDownValues.add("R - Remnant");

            locationStatDropDownKeys = new ArrayList<>();
            locationStatDropDownKeys.add("P");
            locationStatDropDownKeys.add("S");
            locationStatDropDownKeys.add("F");
            locationStatDropDownKeys.add("R");

            // The adapter lists the labels while the field itself holds only the key.
            adapter = new ArrayAdapter<>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationDropDownValues);
            locationMaintRowDataBinding.locationTypeTIL.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            locationMaintRowDataBinding.locationTypeTIL.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            locationMaintRowDataBinding.locationTypeTIL.setAdapter(adapter);
            // The field shows the one-letter key, e.g. type "R" gives index 1 and text "R".
            if (oldLocation.getLocationType().isEmpty()) {
                locationMaintRowDataBinding.locationTypeTIL.setText("");
            } else {

                int index;
                if (oldLocation.getLocationType().startsWith("W") || oldLocation.getLocationType().startsWith("C"))
                    index = locationDropDownKeys.indexOf(oldLocation.getLocationType().substring(0, 1));
                else
                    index = locationDropDownKeys.indexOf(oldLocation.getLocationType());
                locationMaintRowDataBinding.locationTypeTIL.setText(locationDropDownKeys.get(index));
            }


            // The status drop-down is built the same way as the type drop-down.
            statAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationStatDropDownValues);
            locationMaintRowDataBinding.statTIL.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            locationMaintRowDataBinding.statTIL.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            locationMaintRowDataBinding.statTIL.setAdapter(statAdapter);
            if (oldLocation.getLocationStatus().isEmpty()) {
                locationMaintRowDataBinding.statTIL.setText("");
            } else {
                // Example: status "F" gives index 2 and field text "F".
                int index = locationStatDropDownKeys.indexOf(oldLocation.getLocationStatus());
                locationMaintRowDataBinding.statTIL.setText(locationStatDropDownKeys.get(index));
            }


            /*
             * This ProgressDialog would be used whenever content is loading
             * dynamically
             */
            mProgress = new ProgressDialog(this);
            mProgress.setMessage("Please wait...");
            // The dialog cannot be dismissed by the user, so it stays until dismissProgress is
            // called.
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            sdf = new SimpleDateFormat();

            // A row passed from another tab wins as baseline; otherwise a clone is taken now,
            // after the dates were put in display form, so it matches what the date fields show.
            if (getIntent() != null && getIntent().getParcelableExtra("oldLocationFromTabOtherThanDetail") != null) {
                oldLocationCompareTo = getIntent().getParcelableExtra("oldLocationFromTabOtherThanDetail");
            } else {
                oldLocationCompareTo = (OldLocation) oldLocation.clone();
            }

            // The baseline type is cut to one letter to match the key held in the type field.
            oldLocationCompareTo.setLocationType(oldLocationCompareTo.getLocationType().substring(0, Math.min(1, oldLocationCompareTo.getLocationType().length())));

            // The lot field is shown only when the put object's isLot is "L", case-insensitively.
            if (!locationMaintenancePutObj.getIsLot().equalsIgnoreCase("L")) {
                locationMaintRowDataBinding.layoutLot.setVisibility(View.GONE);
            }

            // A single space keeps the helper area in place when there is no type; otherwise the
            // full word is shown, e.g. "F" gives index 3 and "Defective".
            if (oldLocation.getLocationType().isEmpty()) {
                locationMaintRowDataBinding.layoutLocationType.setHelperText(" ");
            } else {
                int index;
                if (oldLocation.getLocationType().startsWith("W") || oldLocation.getLocationType().startsWith("C"))
                    index = locationDropDownKeys.indexOf(oldLocation.getLocationType().substring(0, 1));
                else
                    index = locationDropDownKeys.indexOf(oldLocation.getLocationType());
                locationMaintRowDataBinding.layoutLocationType.setHelperText(locationValues.get(index));
            }

            // The status helper works the same way, e.g. "P" gives "Primary".
            if (oldLocation.getLocationStatus().isEmpty()) {
                locationMaintRowDataBinding.layoutStat.setHelperText(" ");
            } else {
                int index = locationStatDropDownKeys.indexOf(oldLocation.getLocationStatus());
                locationMaintRowDataBinding.layoutStat.setHelperText(locationStatValues.get(index));
            }

            /*
             * If a tote is present, display the tote as the location
             */
            if (!oldLocation.getTote().isEmpty()) {
                oldLocation.setLocation(oldLocation.getTote());
            } else {
                oldLocation.setLocation(oldLocation.getLocation());
            }

            // Unauthorised users see every field disabled; onCreateOptionsMenu also hides the save
            // item for them.
            if (!isAuthorised) {
                locationMaintRowDataBinding.layoutLastCount.setEnabled(false);
                locationMaintRowDataBinding.layoutRecvDate.setEnabled(false);
                locationMaintRowDataBinding.layoutExpDate.setEnabled(false);
                locationMaintRowDataBinding.layoutLocationType.setEnabled(false);
                locationMaintRowDataBinding.layoutLocation.setEnabled(false);
                locationMaintRowDataBinding.layoutLot.setEnabled(false);
                locationMaintRowDataBinding.layoutMaxQty.setEnabled(false);
                locationMaintRowDataBinding.layoutMinQty.setEnabled(false);
                locationMaintRowDataBinding.layoutOldType.setEnabled(false);
                locationMaintRowDataBinding.layoutOnHand.setEnabled(false);
                locationMaintRowDataBinding.layoutRType.setEnabled(false);
                locationMaintRowDataBinding.layoutStat.setEnabled(false);

            }

            /* To handle the scenario of onhand with .0 value
             * eg : 23.0
             *  the fraction is dropped from the display */
            String onHandVal = oldLocation.getOnHandQuantity().toString();
            // Takes the digits after the decimal point of the on-hand value; e.g. "23.0" gives 0
            // and the display becomes "23", while "23.5" is left as bound.
            int temp = Integer.parseInt(onHandVal.split("\\.")[1]);
            if (temp == 0) {
                locationMaintRowDataBinding.setOnHand(onHandVal.substring(0, onHandVal.length() - 2));
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Rewrites the three dates of the bound row, which is oldLocation itself, into display form
     * with Tools.convertToDateFormat. Null dates are left as they are, and a conversion failure
     * goes to parseException.
     */
    private void setDateToRequiredFormat() {
        try {
            /* Converting the date fields to the display format */
            if (oldLocation.getLastCount() != null) {
                String convertedDate = Tools.convertToDateFormat(oldLocation.getLastCount());
                locationMaintRowDataBinding.getLocation().setLastCount(convertedDate);
            }

            if (oldLocation.getExpirationDate() != null) {
                String convertedDate = Tools.convertToDateFormat(oldLocation.getExpirationDate());
                locationMaintRowDataBinding.getLocation().setExpirationDate(convertedDate);
            }

            if (oldLocation.getReceiveDate() != null) {
                String convertedDate = Tools.convertToDateFormat(oldLocation.getReceiveDate());
                locationMaintRowDataBinding.getLocation().setReceiveDate(convertedDate);
            }
        } catch (Exception exe) {
            InitApplication.getInstance().parseException(exe);
        }
    }

    /**
     * Wires the date fields to onClick, the two drop-downs to their touch and pick handlers, and
     * the location field to scan cleanup and the Enter key.
     */
    private void addClickListeners() {

        try {
            locationMaintRowDataBinding.expDateTIL.setOnClickListener(this);
            locationMaintRowDataBinding.lastCountDateTIL.setOnClickListener(this);
            locationMaintRowDataBinding.recvDateTIL.setOnClickListener(this);


            // Touching the field opens the full list; filter(null) clears filtering by the current
            // key text so all six labels show. Returning false lets normal touch handling
            // continue.
            locationMaintRowDataBinding.locationTypeTIL.setOnTouchListener((View touchedView, MotionEvent motionEvent) -> {

                if (locationDropDownValues.size() > 0) {

                        locationMaintRowDataBinding.locationTypeTIL.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                        if (!locationMaintRowDataBinding.locationTypeTIL.getText().toString().equals(""))
                            adapter.getFilter().filter(null);

                        locationMaintRowDataBinding.locationTypeTIL.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                        locationMaintRowDataBinding.locationTypeTIL.showDropDown();

                }

                return false;
            });

            // After a pick the field holds the full label, e.g. "O - OverShipment" gives index 4,
            // text "O" and helper "OverShip". This keeps the key form that isDataChanged compares
            // and saveChanges sends.
            locationMaintRowDataBinding.locationTypeTIL.setOnItemClickListener((parent, view, position, id) -> {
                String listItem = locationMaintRowDataBinding.locationTypeTIL.getText().toString().trim();
                int index = locationDropDownValues.indexOf(listItem);
                locationMaintRowDataBinding.locationTypeTIL.setText(locationDropDownKeys.get(index));
                locationMaintRowDataBinding.layoutLocationType.setHelperText(locationValues.get(index));
            });


            // Same open-on-touch behaviour as the type field, for the status list.
            locationMaintRowDataBinding.statTIL.setOnTouchListener((View touchedView, MotionEvent motionEvent) -> {

                if (locationStatDropDownValues.size() > 0) {

                    locationMaintRowDataBinding.statTIL.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                    if (!locationMaintRowDataBinding.statTIL.getText().toString().equals(""))
                        statAdapter.getFilter().filter(null);

                    locationMaintRowDataBinding.statTIL.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                    locationMaintRowDataBinding.statTIL.showDropDown();

                }

                return false;
            });

            // Example: picking "R - Remnant" gives index 3, text "R" and helper "Remnant".
            locationMaintRowDataBinding.statTIL.setOnItemClickListener((parent, view, position, id) -> {
                String listItem = locationMaintRowDataBinding.statTIL.getText().toString().trim();
                int index = locationStatDropDownValues.indexOf(listItem);
                locationMaintRowDataBinding.statTIL.setText(locationStatDropDownKeys.get(index));
                locationMaintRowDataBinding.layoutStat.setHelperText(locationStatValues.get(index));
            });



            /* Trim scanned location values down to the location itself */

            locationMaintRowDataBinding.locationValue.addTextChangedListener(new TextWatcher() {
                // A scanned value containing a run of six spaces is cut to the text before the
                // first run, passed through Tools.trimSpecialLocationValues and trimmed. Setting
                // the text fires this watcher again, but the result no longer holds such a run, so
                // it stops.
                @Override
                public void afterTextChanged(Editable editable) {
                    // Last index of the six-space separator pattern
                    int lastIndexOfSpecialPattern = editable.toString().lastIndexOf("      ");

                    // A run found only at position 0 is ignored.
                    if (lastIndexOfSpecialPattern > 0) {
                        String finalScannedValue = "";
                        String[] temp = editable.toString().split(" {6}");
                        finalScannedValue = temp[0];
                        finalScannedValue = Tools.trimSpecialLocationValues(finalScannedValue);
                        locationMaintRowDataBinding.locationValue.setText(finalScannedValue.trim());

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }


            });

            locationMaintRowDataBinding.locationValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Reacts to a hardware Enter key-down or the keyboard send action; any other
                    // action returns false and is left to the system.
                    if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {

                        // An empty field shows a toast and plays the invalid-scan sound, and the
                        // action is not consumed.
                        if (locationMaintRowDataBinding.locationValue.getText().toString().isEmpty()) {
                            showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        } else {
                            // Returning true consumes the action after the typed value is cleaned
                            // the same way as a scan.
                            locationMaintRowDataBinding.locationValue.setText(Tools.trimSpecialLocationValues(locationMaintRowDataBinding.locationValue
                                    .getText().toString().trim()));//removing the whitespace before and after the key entered.
                            return true;
                        }
                    }

                    return false;
                }
            });
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }

    /**
     * Runs only when emptyFieldCheck finds nothing empty. It fills the bound row from the form,
     * wraps it as the single new location, sets the request flags and sends the put object to the
     * presenter.
     */
    private void saveChanges() {
        try {
            if (!emptyFieldCheck()) {

                // Reset old locations
                locationMaintenancePutObj.setOldLocations(null);
                OldLocation newLocations = locationMaintRowDataBinding.getLocation();

                // Reset old locations
                locationMaintenancePutObj.setOldLocations(null);

                // The location text is cleaned again before the bound row is read for saving.
                locationMaintRowDataBinding.locationValue.setText(Tools.trimSpecialLocationValues(locationMaintRowDataBinding.locationValue
                        .getText().toString()));

                // A quantity that is not a whole number makes parseInt throw; the catch sends it
                // to parseException and nothing is saved.
                newLocations.setMinQuantity(Integer.parseInt(locationMaintRowDataBinding.minQtyTIL.getText().toString()));
                newLocations.setMaxQuantity(Integer.parseInt(locationMaintRowDataBinding.maxQtyTIL.getText().toString()));
                // On hand is parsed from the binding's onHand string, so a value such as "23"
                // becomes 23.0.
                newLocations.setOnHandQuantity(Double.parseDouble(locationMaintRowDataBinding
                        .getOnHand()));

                // Without a pick, the raw intent date is sent, so the display-form strings written
                // by setDateToRequiredFormat never reach the request.
                if (expDateForUpdate != null)
                    newLocations
                            .setExpirationDate(expDateForUpdate);
                else
                    newLocations.setExpirationDate(oldExpDate);

                if (receiveDateForUpdate != null)
                    newLocations
                            .setReceiveDate(receiveDateForUpdate);
                else
                    newLocations.setReceiveDate(oldReceiveDate);


                if (lastCountDateForUpdate != null)
                    newLocations.setLastCount(lastCountDateForUpdate);
                else
                    newLocations.setLastCount(oldLastCountDate);

                // Example: key "W" with vend_cust_val "ABC" is sent as "WABC"; a type already
                // longer than one character is left alone.
                if (!vend_cust_val.trim().isEmpty() && newLocations.getLocationType().substring(1).isEmpty())
                    newLocations.setLocationType(newLocations.getLocationType() + vend_cust_val);

                ArrayList<OldLocation> newLocation = new ArrayList<>();
                newLocation.add(newLocations);

                // Set the new location values to the locationMaintPutObj
                locationMaintenancePutObj.setNewLocations(newLocation);

                // These three flags are set to true on every save.
                locationMaintenancePutObj.setAutoGetOldLocations(true);
                locationMaintenancePutObj.setUpdateSubmittedRowIdsOnly(true);
                locationMaintenancePutObj.setChangeTotalQty(true);

                // The result returns through showProgress, dismissProgress and onActionComplete.
                presenter.saveChanges(locationMaintenancePutObj);
            }
        } catch (Exception exe) {
            InitApplication.getInstance().parseException(exe);
        }
    }

    /**
     * Returns true when a required field is empty, checking on hand, then max, then min; only the
     * first empty field gets a toast.
     */
    private boolean emptyFieldCheck() {

        if (locationMaintRowDataBinding.onHandTIL.getText().toString().isEmpty()) {
            showToastMessage("On Hand cannot be empty", Toast.LENGTH_LONG);
            return true;
        } else if (locationMaintRowDataBinding.maxQtyTIL.getText().toString().isEmpty()) {
            showToastMessage("MaxQty cannot be empty", Toast.LENGTH_LONG);
            return true;
        } else if (locationMaintRowDataBinding.minQtyTIL.getText().toString().isEmpty()) {
            showToastMessage("MinQty cannot be empty", Toast.LENGTH_LONG);
            return true;
        } else
            return false;


    }

    @Override
    public void showProgress(String message) {
        // The message argument is not used; the fixed "Please wait..." text is shown.
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // Closes this screen, then opens the location list for the same product. It passes
        // additionalData, which is cast to LocationMaintenance, and ignores actionCompleted.
        finish();
        showToastMessage(oldLocation.getLocation() + " updated successfully.", Toast.LENGTH_LONG);
        Intent intent = new Intent(getApplicationContext(),
                LocationViewMaintActivity.class);
        intent.putExtra("scannedInput", prodId);
        intent.putExtra("locationMaintenance", (LocationMaintenance) additionalData);
        startActivity(intent);
    }

    @Override
    public void showSnackBar(String errorMessage) {
    }

    @Override
    public void showDialogWindow(String dialogMessage, boolean isForceClose) {
    }

    @Override
    public void onClick(View v) {
        // Only the three date fields open the picker.
        if (v == locationMaintRowDataBinding.expDateTIL || v == locationMaintRowDataBinding.lastCountDateTIL || v == locationMaintRowDataBinding.recvDateTIL) {

            endIconClickListener((TextInputEditText) v);
        }

    }

    /**
     * Opens a date picker on today's date. On a pick it shows MM/dd/yy in the field and stores the
     * same date as an ISO 8601 string with a fixed time part for saving.
     */
    public void endIconClickListener(final TextInputEditText editText) {

        try {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    context, (view, year, monthOfYear, dayOfMonth) -> {

                // set day of month , month and year value in the edit text
                String year1 = String.valueOf(year);
                String month = null;
                // DatePickerDialog months are zero-based, so monthOfYear 2 becomes "03";
                // single-digit days are zero-padded the same way.
                if ((monthOfYear + 1) < 10) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = String.valueOf(monthOfYear + 1);
                }

                String day = null;
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }

                // The last two characters of the year give the short year of the display form.
                editText.setText(month + "/" + day + "/" + year1.substring(year1.length() - 2));

                String dateInForDatabaseFormat = year1 + "-" + month + "-" + day + "T06:00:00Z";
                // The view's resource entry name picks the target field; any view other than
                // expDateTIL or recvDateTIL updates the last-count date.
                String resName = getResources().getResourceEntryName(editText.getId());

                if (resName.equalsIgnoreCase("expDateTIL")) {
                    expDateForUpdate = dateInForDatabaseFormat;
                } else if (resName.equalsIgnoreCase("recvDateTIL")) {
                    receiveDateForUpdate = dateInForDatabaseFormat;

                } else {
                    lastCountDateForUpdate = dateInForDatabaseFormat;
                }

            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception exe) {
            InitApplication.getInstance().parseException(exe);
        }
    }

    /*
     * For Setting Options Menu (In this case, It is only Action Bar)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.toolbar, menu);
        // Save is shown only to authorised users and only when the row is not in process.
        menu.findItem(R.id.save).setVisible(!oldLocation.getInProcess() && isAuthorised);
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back closes this screen and reopens the list for the same product: the edit list for
        // authorised users, the view-only list otherwise.
        finish();

        if (isAuthorised) {
            Intent intent = new Intent(getApplicationContext(),
                    LocationViewMaintActivity.class);
            intent.putExtra("scannedInput", prodId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(),
                    LocationMaintViewModeActivity.class);
            intent.putExtra("scannedInput", prodId);
            startActivity(intent);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }

    /*
     * For handling events for Menu Items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_logout:

                InitApplication.getInstance().logout(this);
                return true;

            case R.id.save:
                try {
                    // Save proceeds only when some field differs from the baseline; an unchanged
                    // form does nothing.
                    if (isDataChanged()) {
                        saveChanges();
                    }
                } catch (Exception exe) {
                    InitApplication.getInstance().parseException(exe);
                }
            default:
                break;
        }

        // Every item is reported as handled.
        return true;
    }

    @Override
    public void goToNextActivity(Object additionalData) {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void clearText() {
    }

    /**
     * Compares each trimmed field, case-insensitively, against the baseline and returns true at
     * the first difference. An exception is sent to parseException and leads to false, so nothing
     * is saved.
     */
    public boolean isDataChanged() {

        try {

            String location = locationMaintRowDataBinding.locationValue.getText().toString()
                    .trim();
            String onHand = locationMaintRowDataBinding.onHandTIL.getText().toString().trim();
            String locationType = locationMaintRowDataBinding.locationTypeTIL.getText()
                    .toString().trim();

            String statVal = locationMaintRowDataBinding.statTIL.getText().toString().trim();

            String lotId = locationMaintRowDataBinding.lotIdTIL.getText().toString().trim();

            String lastCount = locationMaintRowDataBinding.lastCountDateTIL.getText().toString()
                    .trim();
            String receiveDate = locationMaintRowDataBinding.recvDateTIL.getText().toString()
                    .trim();
            String expDate = locationMaintRowDataBinding.expDateTIL.getText().toString().trim();

            String minQty = locationMaintRowDataBinding.minQtyTIL.getText().toString().trim();
            String maxQty = locationMaintRowDataBinding.maxQtyTIL.getText().toString().trim();
            String rtypeVal = locationMaintRowDataBinding.rTypeTIL.getText().toString().trim();
            String oldTypeVal = locationMaintRowDataBinding.oldTypeTIL.getText().toString().trim();


            // The location text is compared with the baseline location as held in
            // oldLocationCompareTo.
            if (!location.equalsIgnoreCase(oldLocationCompareTo.getLocation())) {
                return true;
            }

            if (!locationType.equalsIgnoreCase(oldLocationCompareTo.getLocationType())) {
                return true;
            }

            if (!statVal.equalsIgnoreCase(oldLocationCompareTo.getLocationStatus())) {
                return true;
            }

            if (!lotId.equalsIgnoreCase(oldLocationCompareTo.getLot())) {
                return true;
            }

            // A null or empty baseline date counts as changed only when the field now holds text.
            if (oldLocationCompareTo.getLastCount() == null || oldLocationCompareTo.getLastCount().isEmpty()) {
                if (!lastCount.isEmpty())
                    return true;
            } else {
                if (!lastCount.equalsIgnoreCase(oldLocationCompareTo.getLastCount())) {
                    return true;
                }
            }

            if (oldLocationCompareTo.getReceiveDate() == null || oldLocationCompareTo.getReceiveDate().isEmpty()) {
                if (!receiveDate.isEmpty())
                    return true;
            } else {
                if (!receiveDate.equalsIgnoreCase(oldLocationCompareTo.getReceiveDate())) {
                    return true;
                }
            }

            if (oldLocationCompareTo.getExpirationDate() == null || oldLocationCompareTo.getExpirationDate().isEmpty()) {
                if (!expDate.isEmpty())
                    return true;
            } else {
                if (!expDate.equalsIgnoreCase(oldLocationCompareTo.getExpirationDate())) {
                    return true;
                }
            }

            // Quantities are compared as text with the baseline number's toString, e.g. max 10
            // compares to "10".
            if (oldLocationCompareTo.getOnHandQuantity() == null) {
                if (!onHand.equalsIgnoreCase(""))
                    return true;
            } else {
                if (!onHand.equalsIgnoreCase(oldLocationCompareTo.getOnHandQuantity().toString())
                        && !(onHand + ".0").equalsIgnoreCase(oldLocationCompareTo.getOnHandQuantity().toString())) {
                    return true;
                }
            }

            if (oldLocationCompareTo.getMaxQuantity() == null) {
                if (!maxQty.equalsIgnoreCase(""))
                    return true;
            } else {
                if (!maxQty.equalsIgnoreCase(oldLocationCompareTo.getMaxQuantity().toString())) {
                    return true;
                }
            }

            if (oldLocationCompareTo.getMinQuantity() == null) {
                if (!minQty.equalsIgnoreCase(""))
                    return true;
            } else {
                if (!minQty.equalsIgnoreCase(oldLocationCompareTo.getMinQuantity().toString())) {
                    return true;
                }
            }

            if (!rtypeVal.equalsIgnoreCase(oldLocationCompareTo.getrType())) {
                return true;
            }

            if (!oldTypeVal.equalsIgnoreCase(oldLocationCompareTo.getOldType())) {
                return true;
            }

        } catch (Exception exe) {
            InitApplication.getInstance().parseException(exe);
        }

        // Reached when every field matches the baseline, or after an exception.
        return false;
    }
}
