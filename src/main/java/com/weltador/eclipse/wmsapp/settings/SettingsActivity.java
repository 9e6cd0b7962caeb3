/*
 * Lets the user view and change the stored picker, branch, workstation and printer location.
 * Starting values come from the "user_details" preferences, and the auto-complete lists are filled
 * when the presenter calls back into setBranchAdapterData, setPickerAdapterData and
 * setWorkstationAdapterData. Each field is checked against its loaded list on an Enter key, an IME
 * send action or a scan, and any error is shown on its TextInputLayout. Leaving by back or up runs
 * every check: a changed, valid workstation goes through a re-login dialog; otherwise valid values
 * are saved, the printer location is pushed to the session, and the dashboard opens. A picker or
 * branch change also binds the RabbitMQ service so it subscribes again.
 */
package com.weltador.eclipse.wmsapp.settings;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.SessionsModel;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQService;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Serves as the view side of the settings presenter. The error set on each TextInputLayout doubles
 * as the validation result that onBackPressed reads back later.
 */
public class SettingsActivity extends WMSBaseActivity implements ISettingsView, AdapterView.OnItemSelectedListener {
    private ProgressDialog mProgress;
    private Button btnNext;
    private LinearLayout parentLayout;
    /**
     * picker, branch and workstationId hold the values loaded from preferences. currentBranch
     * keeps the branch as loaded at creation, so onBackPressed can tell whether the entered branch
     * differs from it.
     */
    private String userName, picker, branch, workstationId, currentBranch;
    private AppCompatAutoCompleteTextView pickerTextView, workstationTextView, branchTextView, printerLocationTextView;
    private SharedPreferences pref;
    private String hostURL;
    /**
     * These lists back both the auto-complete adapters and the validators, and a validator accepts
     * any text while its list is empty. The setXAdapterData callbacks replace a list whole rather
     * than adding to it.
     */
    private ArrayList<String> pickers, workStationList, branchList, printerLocations;
    private TextInputLayout pickerTextInputLayout, workstationTextInputLayout, branchTextInputLayout, printerTextInputLayout;
    private ISettingsContract.ISettingsPresenter settingsPresenter;
    private RabbitMQService rabbitmq_service;
    /**
     * Non-null while a connection made by createQueue is held; onDestroy unbinds it if so.
     */
    private ServiceConnection serviceConnection = null;
    private SwitchCompat advancedStageSelectSwitch;
    /**
     * Mirrors the switch, but is written to preferences only when onBackPressed saves
     * successfully.
     */
    private boolean showAdvancedStageSelect;
    private boolean isValidPicker = true;
    /**
     * When true, the picker is validated on back rather than right after a scan.
     */
    private boolean isForceValidPickerIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceConnection = null;
        setContentView(R.layout.settings);
        // Read before the listeners are attached, because the picker text watcher consults this
        // flag.
        isForceValidPickerIds = InitApplication.getInstance().getControlRecordData().isForceValidPickerIds();
        pickers = new ArrayList<>();
        workStationList = new ArrayList<>();
        branchList = new ArrayList<>();
        pref = InitApplication.getInstance().getSharedPreferences(
                "user_details", MODE_PRIVATE);
        // picker and branch default to null, while workstationId defaults to empty because later
        // code calls equals and length on it directly.
        picker = pref.getString("picker", null);
        branch = pref.getString("branch", null);
        currentBranch = branch;
        workstationId = pref.getString("workstationId", "");
        showAdvancedStageSelect = pref.getBoolean("showAdvancedStageSelect", false);
        // The presenter is created before the views exist, but onLoad runs only after they are
        // built and filled, since the presenter's callbacks in this class write into these text
        // views.
        settingsPresenter = new SettingsPresenterImpl(this);
        createViewComponents();
        workstationTextView.setText(workstationId);
        branchTextView.setText(branch);
        pickerTextView.setText(picker);
        settingsPresenter.onLoad();
        loadPrinterLocationList();
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra counts as a valid picker.
            isValidPicker = intent.getBooleanExtra("isValidPicker", true);
        }
        // When the caller marks the logged-in user as not a picker, a snackbar is shown and the
        // picker list is requested so a valid picker can be chosen.
        if(!isValidPicker){
            showSnackBar("Logged in user is not a picker. Please change the picker and continue.");
            settingsPresenter.loadPickerList();
        }
        // Listeners are attached last, so the setText calls above do not fire the watchers.
        // Otherwise the picker watcher could play a scan sound, or the error-clearing code could
        // run before any validation.
        addClickListeners();
    }

    private void createViewComponents() {
        try {
            //create a object for progress dialog.
            mProgress = new ProgressDialog(this);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);

            parentLayout = findViewById(R.id.parentLayout);
            Toolbar topToolBar = (Toolbar) findViewById(R.id.brselect_toolbar);
            setSupportActionBar(topToolBar);
            // The up arrow enabled here leads to onSupportNavigateUp, which runs the same checks
            // as back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            branchTextInputLayout = (TextInputLayout) findViewById(R.id.branchmenu);
            branchTextView = (AppCompatAutoCompleteTextView) findViewById(R.id.branchtextview);
            branchTextView.setInputType(InputType.TYPE_CLASS_TEXT);

            pickerTextInputLayout = (TextInputLayout) findViewById(R.id.pickermenu);
            pickerTextView = (AppCompatAutoCompleteTextView) findViewById(R.id.pickerTextView);
            pickerTextView.setInputType(InputType.TYPE_CLASS_TEXT);

            workstationTextInputLayout = (TextInputLayout) findViewById(R.id.terminalmenu);
            workstationTextView = (AppCompatAutoCompleteTextView) findViewById(R.id.WorkStationIDTextView);
            workstationTextView.setInputType(InputType.TYPE_CLASS_TEXT);

            printerTextInputLayout = (TextInputLayout) findViewById(R.id.printermenu);
            printerLocationTextView = (AppCompatAutoCompleteTextView) findViewById(R.id.printer_spinner);
            printerLocationTextView.setInputType(InputType.TYPE_CLASS_TEXT);

            advancedStageSelectSwitch = findViewById(R.id.advancedStageSelectSwitchButton);
            // The switch starts from the saved preference, and its listener keeps
            // showAdvancedStageSelect in step with it.
            if (showAdvancedStageSelect) {
                advancedStageSelectSwitch.setChecked(true);
            } else {
                advancedStageSelectSwitch.setChecked(false);
            }
        } catch (Exception e) {
            // Any failure while finding views is only reported. Later methods still dereference
            // these fields.
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds the printer-location choices from the valid location ids plus the current one, shows
     * the current location in the field, and sets up the auto-complete.
     */
    private void loadPrinterLocationList() {
        try {
            HashSet validLocations = InitApplication.getInstance().getValidPrinterLocationIds();
            // The current location is added so it is among the choices, and a set keeps it from
            // appearing twice.
            validLocations.add(InitApplication.getInstance().getPrinterLocationId());
            printerLocations = new ArrayList<>(validLocations);
            // If "Here" is the only choice, it is replaced by "Not Available", which
            // updatePrinterLocation then skips. For example, a valid set that is empty and a
            // current location of "Here" give ["Not Available"].
            if (printerLocations.size() == 1 && printerLocations.get(0).equalsIgnoreCase("Here")) {
                printerLocations.clear();
                printerLocations.add("Not Available");
            }
            // In the "Not Available" case, indexOf returns -1, and Math.max below clamps that to
            // 0, so the first entry is shown.
            int printerLocationIndex = printerLocations.indexOf(InitApplication.getInstance().getPrinterLocationId());
            ArrayAdapter<String> locationsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, printerLocations);
            printerLocationTextView.setThreshold(1);
            printerLocationTextView.setAdapter(locationsAdapter);
            printerLocationTextView.setText(printerLocations.get(Math.max(printerLocationIndex, 0)));
            // After 100 ms the text is re-applied, the drop-down that threshold 1 may have opened
            // is dismissed, and the caret moves to the end.
            printerLocationTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    printerLocationTextView.setText(printerLocationTextView.getText().toString());
                    printerLocationTextView.dismissDropDown();
                    printerLocationTextView.setSelection(printerLocationTextView.getText().length());
                }
            }, 100);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    public void addClickListeners() {

        branchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickerTextView.setEnabled(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                // Pickers are reloaded only when a branch was already saved and the chosen one
                // differs from it, ignoring case. The progress shown here is left for
                // dismissProgress to close.
                if(branch != null && !branch.isEmpty() && !branch.equalsIgnoreCase(branchTextView.getText().toString())) {
                    showProgress("");
                    settingsPresenter.loadPickerList();
                }
            }
        });

        branchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a key-down Enter, such as a hardware or scanner key, or on the IME send
                // action. It returns true to consume the event only when the branch is valid;
                // false lets the default editor handling run.
                if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND))) {
                    if(validateBranch()) {
                        pickerTextView.setSelection(pickerTextView.getText().length());
                        return true;
                    }
                }
                return false;
            }
        });

        branchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error, so the error state reflects only the latest
                // validation.
                branchTextInputLayout.setErrorEnabled(false);

            }
        });

        pickerTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        pickerTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pickerTextInputLayout.setErrorEnabled(false);
                // scanned values arrive padded with trailing spaces
                if(s.toString().indexOf("      ") > 0){
                    InitApplication.getInstance().playMediaOnValidScan();
                    String pickerValue = pickerTextView.getText().toString().trim();
                    pickerTextView.setText(pickerValue);
                    // When picker ids are forced valid, this check is deferred to onBackPressed.
                    if(!isForceValidPickerIds && validatePicker()) {
                        pickerTextView.setSelection(pickerTextView.length());
                    }
                }
            }
        });

        workstationTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                workstationTextView.setEnabled(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                // Picking a different workstation from the list prompts for re-login at once,
                // instead of waiting for back.
                if (!workstationId.equals(workstationTextView.getText().toString())) {
                    showReloginDialog();
                }
            }
        });

        workstationTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND))) {
                    if (workStationList != null) {
                        if(validateWorkstation()) {
                            workstationTextView.setSelection(workstationTextView.getText().length());
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        workstationTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                workstationTextInputLayout.setErrorEnabled(false);
            }
        });

        // Selecting a printer location only hides the keyboard; it is validated and applied on
        // Enter or on back.
        printerLocationTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        printerLocationTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND))) {
                    if(validatePrinterLocation()) {
                        printerLocationTextView.setSelection(printerLocationTextView.getText().length());
                        return true;
                    }
                }
                return false;
            }
        });

        printerLocationTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                printerTextInputLayout.setErrorEnabled(false);
            }
        });

        advancedStageSelectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the field changes here; preferences are written in onBackPressed.
                showAdvancedStageSelect = isChecked;
            }
        });
    }

    /**
     * On Yes, the new workstation id is committed synchronously, and either the branch data is
     * reset (empty id) or the terminal data is loaded. The app then logs out. On No, the saved id
     * is restored in the field.
     */
    private void showReloginDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // commit writes the new id before autoLogOut runs, so it is stored even
                        // though the session ends.
                        pref.edit().putString("workstationId", workstationTextView.getText().toString()).commit();
                        workstationId = workstationTextView.getText().toString();
                        if (workstationId.isEmpty()) {
                            settingsPresenter.resetBrDataOnWorkstationChanges();
                        } else {
                            settingsPresenter.loadTerminalData();
                        }
                        autoLogOut();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Restoring the text also fires the watcher, which clears any workstation
                        // error.
                        workstationTextView.setText(workstationId);
                        workstationTextView.setSelection(workstationId.length());
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setMessage("Change in Workstation will effect Post Login.\nDo you want to re-login?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
    }

    private void autoLogOut() {
        String alertMsg = "Logging Out !!!";
        InitApplication.getInstance().autoLogout(this, alertMsg);
    }

    /**
     * The match is exact and case-sensitive; for example, with pickers ["A1"], the text "a1" is
     * rejected. An empty list accepts anything. On failure, it sets the error and plays the
     * invalid-scan sound.
     */
    private boolean validatePicker() {
        if (pickers.indexOf(pickerTextView.getText().toString()) < 0 && pickers.size() > 0) {
            pickerTextInputLayout.setError("Invalid Picker Id");
            InitApplication.getInstance().playMediaOnInValidScan();
            return false;
        }
        return true;
    }

    /**
     * Uses the same rule as validatePicker against printerLocations, so the "Not Available" entry
     * passes when it is shown.
     */
    private boolean validatePrinterLocation() {
        if (printerLocations.indexOf(printerLocationTextView.getText().toString()) < 0 && printerLocations.size() > 0) {
            printerTextInputLayout.setError("Invalid Printer Location");
            InitApplication.getInstance().playMediaOnInValidScan();
            return false;
        }
        return true;
    }

    /**
     * Uses the same rule against branchList, which stays empty until setBranchAdapterData runs.
     */
    private boolean validateBranch() {
        if (branchList.indexOf(branchTextView.getText().toString()) < 0 && branchList.size() > 0) {
            branchTextInputLayout.setError("Invalid Branch Id");
            InitApplication.getInstance().playMediaOnInValidScan();
            return false;
        }
        return true;
    }

    /**
     * An empty workstation is accepted and makes the presenter reset its branch data. A non-empty
     * entry must match workStationList when that list has entries.
     */
    private boolean validateWorkstation() {
        String workstationIdEntered = workstationTextView.getText().toString();
        if(!workstationIdEntered.isEmpty()) {
            if (workStationList.indexOf(workstationIdEntered) < 0 && workStationList.size() > 0) {
                workstationTextInputLayout.setError("Invalid Workstation Id");
                InitApplication.getInstance().playMediaOnInValidScan();
                return false;
            }
        }else{
            settingsPresenter.resetBrDataOnWorkstationChanges();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Without the forced flag, the picker is not re-checked here, but an error left from a
        // scan still blocks saving below.
        if(isForceValidPickerIds){
            validatePicker();
        }
        validateBranch();
        // Branch and workstation are always checked. The toasts below only inform the user; they
        // do not stop the flow.
        boolean workstationValidationFlag = validateWorkstation();
        if (pickerTextInputLayout.getError() != null) {
            Toast.makeText(getApplicationContext(), "Please select a valid picker", Toast.LENGTH_LONG).show();
        }
        if (branchTextInputLayout.getError() != null) {
            Toast.makeText(getApplicationContext(), "Please select a valid branch", Toast.LENGTH_LONG).show();
        }
        // A cleared workstation also validates as true, so clearing a saved id leads to the
        // re-login dialog rather than a save.
        if (!workstationId.equals(workstationTextView.getText().toString()) && workstationValidationFlag) {
            showReloginDialog();
        } else {
            // The printer location is applied whenever it is valid, even if another field's error
            // keeps the rest from being saved.
            boolean printerLocationValidationFlag=validatePrinterLocation();
            if(printerTextInputLayout.getError() != null) {
                Toast.makeText(getApplicationContext(), "Please select a valid Printer location", Toast.LENGTH_LONG).show();
            }else{
                updatePrinterLocation();
            }
            // Saving needs no errors on picker and branch, plus valid workstation and printer
            // location; otherwise the user stays on this screen.
            if (pickerTextInputLayout.getError() == null && branchTextInputLayout.getError() == null && workstationValidationFlag && printerLocationValidationFlag) {
                SharedPreferences.Editor editor = pref.edit();
                String branchValue = branchTextView.getText().toString();
                String oldPicker = pref.getString("picker", "");
                // The picker is stored trimmed and upper-cased and compared with the old value
                // ignoring case, so "a1" replacing "A1" does not rebind the queue.
                String pickerValue = pickerTextView.getText().toString().trim().toUpperCase();
                pickerTextView.setText(pickerValue);
                editor.putString("picker", pickerValue);
                editor.putString("branch", branchValue);
                editor.commit();
                if (!oldPicker.equalsIgnoreCase(pickerValue)) {
                    createQueue();
                }

                // currentBranch may be null when no branch was saved; equalsIgnoreCase(null) is
                // false, so the control record is fetched in that case too.
                if (!branchValue.equalsIgnoreCase(currentBranch)) {
                    APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
                        @Override
                        public void onSuccess(APISucessResponse resp) {
                            createQueue();
                        }

                        @Override
                        public void onFailure(APIErrorResponse resp) {
                            // A null failure response is ignored. Otherwise, the network error and
                            // the exception are each reported when present.
                            if (resp == null) {
                                return;
                            }
                            if (resp.getVolleyError() != null) {
                                InitApplication.getInstance().parseVolleyError(resp.getVolleyError());
                            }
                            if (resp.getException() != null) {
                                InitApplication.getInstance().parseException(resp.getException());
                            }
                        }
                    });
                }
                // The dashboard starts without waiting for the control-record fetch, whose
                // callback may run after this activity has moved on.
                pref.edit().putBoolean("showAdvancedStageSelect", showAdvancedStageSelect).commit();
                goToNextActivity(null);
            }
        }
    }

    /**
     * Binds to RabbitMQService with BIND_AUTO_CREATE. On connection, it casts the binder to
     * LocalBinder, which requires the service to run in this process, and subscribes with true. On
     * disconnection, it unbinds and clears both fields.
     */
    private void createQueue() {
        Intent rmqService = new Intent(SettingsActivity.this, RabbitMQService.class); // Build the intent for the service
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                unbindService(serviceConnection);
                serviceConnection = null;
                rabbitmq_service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                RabbitMQService.LocalBinder binder = (RabbitMQService.LocalBinder) service;
                rabbitmq_service = binder.getServerInstance();
                rabbitmq_service.rabbitMQSubscribe(true);
            }
        };
        bindService(rmqService, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The placeholder "Not Available" is never applied. Otherwise, the location is set on the
     * application and on the session model, along with the saved workstationId field rather than
     * the field's text, sent through the presenter, and label forms are requested for three label
     * types.
     */
    private void updatePrinterLocation() {
        String printerLocationId = printerLocationTextView.getText().toString();
        if(!printerLocationId.equalsIgnoreCase("Not Available")) {
            InitApplication.getInstance().setPrinterLocationId(printerLocationId);
            SessionsModel sessionsModel = InitApplication.getInstance().getSessionsModel();
            sessionsModel.setPrinterLocationId(printerLocationId);
            sessionsModel.setWorkstationId(workstationId);
            InitApplication.getInstance().setSessionsModel(sessionsModel);
            settingsPresenter.putPrinterLocation(sessionsModel);
            PrinterUtility printerUtility = new PrinterUtility();
            printerUtility.getLabelForms("Shipping");
            printerUtility.getLabelForms("Receiving");
            printerUtility.getLabelForms("Transfer");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs exactly the back-button checks and returns true whether or not they
        // pass.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases a connection still held from createQueue before the activity is torn down.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showDialogWindow(String message, boolean isClosingWindowReqd) {
    }

    @Override
    public String getWorkstationFieldData() {
        // Returns the raw field text, untrimmed and in the case typed; the same holds for the
        // picker and branch getters below.
        return workstationTextView.getText().toString();
    }

    @Override
    public String getPickerFieldData() {
        return pickerTextView.getText().toString();
    }

    @Override
    public String getBranchFieldData() {
        return branchTextView.getText().toString();
    }

    @Override
    public void clearText() {

    }

    @Override
    public void setBranchAdapterData(ArrayList<String> branchList) {
        // Replaces the list that validateBranch checks. After 100 ms the field is reset to the
        // saved branch, not to any text the user typed, and the drop-down is closed.
        this.branchList = branchList;
        ArrayAdapter<String> branchListAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, branchList);
        branchTextView.setThreshold(1);
        branchTextView.setAdapter(branchListAdapter);
        branchTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                branchTextView.setText(branch);
                branchTextView.dismissDropDown();
                branchTextView.setSelection(branchTextView.getText().length());
            }
        }, 100);
    }

    @Override
    public void setPickerAdapterData(ArrayList<String> pickers) {
        this.pickers = pickers;
        // Unlike the other lists, the picker text is set right away and only the drop-down
        // dismissal is delayed, here by 500 ms.
        ArrayAdapter<String> pickerListAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, pickers);
        pickerTextView.setThreshold(1);
        pickerTextView.setAdapter(pickerListAdapter);
        pickerTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pickerTextView.dismissDropDown();
                pickerTextView.setSelection(pickerTextView.getText().length());
            }
        }, 500);
        pickerTextView.setText(picker);
    }

    @Override
    public void setWorkstationAdapterData(ArrayList<String> workStationList) {
        // After 100 ms the field is reset to workstationId, which is the saved value or the one
        // just confirmed in the re-login dialog.
        this.workStationList = workStationList;
        ArrayAdapter<String> workStationAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, workStationList);
        workstationTextView.setThreshold(1);
        workstationTextView.setAdapter(workStationAdapter);
        workstationTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                workstationTextView.setText(workstationId);
                workstationTextView.setSelection(workstationTextView.getText().length());
            }
        }, 100);
    }

    @Override
    public void showProgress(String message) {
        // Uses the single dialog built in createViewComponents, so a call before onCreate finishes
        // would find it null.
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        // The message is cleared so the next show does not repeat stale text.
        mProgress.setMessage("");
        mProgress.dismiss();
    }

    @Override
    public void showToastMessage(String message, int duration) {
        Toast.makeText(getApplicationContext(), message, duration).show();
    }

    @Override
    public void showSnackBar(String message) {
        // Made indefinite, then given a 9000 ms duration, so it stays visible for nine seconds.
        Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_INDEFINITE).setDuration(9000);

        snackbar.setActionTextColor(Color.parseColor("#f58220"));
        snackbar.show();
    }

    @Override
    public void goToNextActivity(Object entity) {
        // The entity argument is ignored; it always opens the dashboard.
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }

    @Override
    public void goToPreviousActivity() {

    }


    @Override
    public void onActionComplete(Object intentData, String actionCompleted) {

    }

    /**
     * Sets the first visible child's text size to 14 and closes any progress dialog. A missing or
     * non-TextView child throws, and the catch still dismisses the dialog.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            ((TextView) parent.getChildAt(0)).setTextSize(14);
            if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
