/*
 * Collects a new stock location in a dialog: the location code, type, status, on-hand quantity,
 * unit of measure and, for lot-tracked items, a lot. It then passes an AddNewLocationModel to the
 * registered listener. The fragment arguments supply the product UOMs, the lot flag and the
 * inventory UOM. When the view is created, the fixed type and status lists are filled and the
 * branch's default status is preselected. Choosing the warehouse type opens a second dialog that
 * searches customers through LocationPresenterImpl. The results arrive in onActionComplete, and
 * confirming a customer fills dtsType, which Continue needs before it sends a warehouse location.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.databinding.DialogAddNewLocationBinding;
import com.weltador.eclipse.wmsapp.model.AddNewLocationModel;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AddNewLocationDialogFragment extends DialogFragment implements OnReceive, IView {
    /**
     * Receiver of the finished model; it must be set with setListener before Continue is pressed,
     * because the click handler calls it without a null check.
     */
    private OnReceive listener;
    private DialogAddNewLocationBinding dialogAddNewLocationBinding;
    private ArrayAdapter<String> adapter, statAdapter, uomAdapter;
    private AlertDialog.Builder alertDialogBuilder;
    private LocationPresenterImpl locationPresenter;
    private ProgressDialog mProgress;
    private boolean isdigit;
    /**
     * Result of the last customer search: keys are the suggestions shown in the customer field,
     * and the value for the confirmed key is appended to "W" to form dtsType.
     */
    private HashMap<String, String> customerDetails;
    private String customerId, isLot,prodNum,inventoryUom;
    private MaterialAutoCompleteTextView textView;
    /**
     * The three type lists and the three status lists are parallel. The same index gives the shown
     * label, the one-letter key (in the next line's lists) and the helper text, so entries must be
     * added, removed or reordered in all of them together.
     */
    private ArrayList<String> locationDropDownValues, locationValues, locationStatDropDownValues, locationStatValues, customersList, prodUoms;
    private ArrayList<String> locationDropDownKeys, locationStatDropDownKeys;
    /**
     * Warehouse location type built from the chosen customer, for example "W" plus the customer
     * value. It is reset to null each time the warehouse type is picked and stays null until a
     * customer is confirmed.
     */
    private String dtsType;
    public AddNewLocationDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The presenter is built only when arguments exist, so the dialog must be shown with
        // arguments. Without productUoms and isLot, createViewComponents fails and its catch skips
        // the rest of the view setup.
        if (getArguments() != null) {
            prodUoms = getArguments().getStringArrayList("productUoms");
            isLot=getArguments().getString("isLot");
            inventoryUom=getArguments().getString("inventoryUom");
            locationPresenter = new LocationPresenterImpl(this);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Keeps a tap outside the dialog from discarding a half-filled form; Cancel and the
            // close icon are the ways out.
            getDialog().setCanceledOnTouchOutside(false);
        }
        dialogAddNewLocationBinding = DialogAddNewLocationBinding.inflate(inflater, container, false);
        View view = dialogAddNewLocationBinding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Order matters: createViewComponents builds the lists and adapters that the listeners
            // added next read on every touch and click.
            createViewComponents(view);
            addListeners();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addListeners() {
        try {
            dialogAddNewLocationBinding.typeDropdown.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    // Clearing the filter with null makes the popup show every type. Otherwise the
                    // text left in the field after a selection, such as "S", would narrow the list
                    // to matching entries. Returning false lets the normal touch handling, focus
                    // and cursor, go on.
                    if (locationDropDownValues.size() > 0) {
                        dialogAddNewLocationBinding.typeDropdown.setError(null);
                        dialogAddNewLocationBinding.typeDropdown.setDropDownHeight(WRAP_CONTENT);
                        if (!dialogAddNewLocationBinding.typeDropdown.getText().toString().equals("")) {
                            adapter.getFilter().filter(null);
                        }
                        dialogAddNewLocationBinding.typeDropdown.setWidth(MATCH_PARENT);
                        dialogAddNewLocationBinding.typeDropdown.showDropDown();
                    }
                    return false;
                }
            });
            dialogAddNewLocationBinding.typeDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The view has just written the chosen label, such as "L - Display", into the
                    // field. Its index (2) is used to replace it with the key "L" and set the
                    // helper text to "Display". The field therefore holds only the key, which
                    // Continue later sends as the location type.
                    String selectedItem = dialogAddNewLocationBinding.typeDropdown.getText().toString().trim();
                    int pos = locationDropDownValues.indexOf(selectedItem);
                    dialogAddNewLocationBinding.typeDropdown.setText(locationDropDownKeys.get(pos));
                    dialogAddNewLocationBinding.typeLayout.setHelperText(locationValues.get(pos));
                    // Only the warehouse entry starts the customer step. dtsType is cleared first
                    // so that a customer chosen for an earlier pick cannot be reused without
                    // confirming again.
                    if(selectedItem.equalsIgnoreCase("W - Warehouse")){
                        dtsType = null;
                        showCustomerIdDialog();
                    }
                }
            });
            dialogAddNewLocationBinding.statusDropdown.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    // Same reset-and-show logic as the type field, applied to the status list, so
                    // a key such as "P" in the field does not hide the other statuses.
                    if (locationStatDropDownValues.size() > 0) {
                        dialogAddNewLocationBinding.statusDropdown.setError(null);
                        dialogAddNewLocationBinding.statusDropdown.setDropDownHeight(WRAP_CONTENT);
                        if (!dialogAddNewLocationBinding.statusDropdown.getText().toString().equals("")) {
                            statAdapter.getFilter().filter(null);
                        }
                        dialogAddNewLocationBinding.statusDropdown.setWidth(MATCH_PARENT);
                        dialogAddNewLocationBinding.statusDropdown.showDropDown();
                    }
                    return false;
                }
            });


            dialogAddNewLocationBinding.statusDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Like the type field: a label such as "F - Floating" becomes key "F", with
                    // helper text "Floating".
                    String selectedItem = dialogAddNewLocationBinding.statusDropdown.getText().toString().trim();
                    int pos = locationStatDropDownValues.indexOf(selectedItem);
                    dialogAddNewLocationBinding.statusDropdown.setText(locationStatDropDownKeys.get(pos));
                    dialogAddNewLocationBinding.statusLayout.setHelperText(locationStatValues.get(pos));
                }
            });


            dialogAddNewLocationBinding.uomDropdown.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    // The UOM list comes from the productUoms argument. When it is empty, the
                    // touch does not open a popup, and Continue later falls back to inventoryUom.
                    if (prodUoms.size() > 0) {
                        dialogAddNewLocationBinding.uomDropdown.setDropDownHeight(WRAP_CONTENT);
                        if (!dialogAddNewLocationBinding.uomDropdown.getText().toString().equals("")) {
                            uomAdapter.getFilter().filter(null);
                        }
                        dialogAddNewLocationBinding.uomDropdown.setWidth(MATCH_PARENT);
                        dialogAddNewLocationBinding.uomDropdown.showDropDown();
                    }
                    return false;
                }
            });



            dialogAddNewLocationBinding.locationValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A run of six spaces found after the first character makes the text go
                    // through Tools.trimSpecialLocationValues. Setting the result back fires this
                    // watcher again, and the condition decides whether it recurses.
                    if (s.toString().lastIndexOf("      ") > 0) {
                        String value = Tools.trimSpecialLocationValues(s.toString().trim());
                        dialogAddNewLocationBinding.locationValue.setText(value);
                    }
                }
            });

            dialogAddNewLocationBinding.locationValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Both a hardware Enter key-down, as a scanner may send, and the soft
                    // keyboard's Send action are handled here. Other keys and actions return false
                    // and keep their default behaviour.
                    if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND))) {
                        String locationVal=dialogAddNewLocationBinding.locationValue.getText().toString();
                        // An empty scan gives a toast and the invalid-scan sound. Returning false
                        // leaves the action unconsumed.
                        if (locationVal.isEmpty()) {
                            showToastMessage("Please scan or enter the field",Toast.LENGTH_LONG);
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        }else{
                            String trimmed = Tools.trimSpecialLocationValues(dialogAddNewLocationBinding.locationValue.getText().toString().trim());
                            dialogAddNewLocationBinding.locationValue.setText(trimmed);
                            return true;
                        }

                    }
                    return false;
                }
            });

            dialogAddNewLocationBinding.uomDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen text is looked up in prodUoms and written back unchanged. UOM
                    // entries have no key/label split, unlike type and status.
                    String selectedItem = dialogAddNewLocationBinding.uomDropdown.getText().toString().trim();
                    int pos = prodUoms.indexOf(selectedItem);
                    dialogAddNewLocationBinding.uomDropdown.setText(prodUoms.get(pos));
                }
            });

            dialogAddNewLocationBinding.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            dialogAddNewLocationBinding.continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // validateData marks every missing required field at once. When it fails,
                        // no model is built and the dialog stays open.
                        if (validateData()) {
                            AddNewLocationModel model = new AddNewLocationModel();
                            // The field is rewritten with its normalised value, so the user sees
                            // the same location string that goes into the model.
                            String trimmed = Tools.trimSpecialLocationValues(dialogAddNewLocationBinding.locationValue.getText().toString().trim());
                            dialogAddNewLocationBinding.locationValue.setText(trimmed);
                            model.setLocation(Tools.trimSpecialLocationValues(dialogAddNewLocationBinding.locationValue.getText().toString().trim()));
                            model.setLot(Tools.trimSpecialLotValues(dialogAddNewLocationBinding.lotValue.getText().toString().trim()));
                            // The type field holds a key after a selection, so "W" marks a
                            // warehouse. That case sends dtsType, for example "W" plus the
                            // customer value, instead of the bare key, and stops with a toast if
                            // no customer was confirmed.
                            if(dialogAddNewLocationBinding.typeDropdown.getText().toString().trim().startsWith("W")) {
                                if (dtsType == null) {
                                    showToastMessage("Please select Customer Name", Toast.LENGTH_LONG);
                                    return;
                                }
                                model.setLocationType(dtsType);
                            }else {
                                model.setLocationType(dialogAddNewLocationBinding.typeDropdown.getText().toString().trim());
                            }
                            model.setLocationStatus(dialogAddNewLocationBinding.statusDropdown.getText().toString().trim());
                            // On-hand is read from the binding's onHand variable, not from the
                            // qtyValue text that validateData checks. Text that is not an int
                            // makes parseInt throw, and the outer catch reports it without sending
                            // a model.
                            if (dialogAddNewLocationBinding.getOnHand() != null && !dialogAddNewLocationBinding.getOnHand().isEmpty()) {
                                model.setOnHandQuantity(Integer.parseInt(dialogAddNewLocationBinding.getOnHand()));
                            } else {
                                model.setOnHandQuantity(null);
                            }
                            // An empty UOM field uses the product's inventory UOM. If that is also
                            // empty, no UOM is set on the model.
                            if (dialogAddNewLocationBinding.uomDropdown.getText().toString().trim().isEmpty()) {
                                if(! inventoryUom.isEmpty())
                                    model.setUom(inventoryUom);
                            } else {
                                model.setUom(dialogAddNewLocationBinding.uomDropdown.getText().toString().trim());
                            }
                            // The dialog is not dismissed here; only the listener receives the
                            // model.
                            listener.onReceive(model);
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });


            dialogAddNewLocationBinding.closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }


    }

    private void showCustomerIdDialog() {
        // Builds the modal customer picker. The buttons start with null listeners, and their real
        // listeners are attached only after show(), because getButton returns the button only once
        // the dialog is shown. A listener attached this way also keeps a click from closing the
        // dialog, so Continue and Search can leave it open.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.customerid_dialog, null);
        alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setPositiveButton("Continue", null)
                .setNegativeButton("Search", null)
                .setNeutralButton("Cancel", null)
                .setCancelable(false);
        alertDialogBuilder.setTitle("Scan Customer");
        alertDialogBuilder.setView(dialogView);
        textView = (MaterialAutoCompleteTextView) dialogView.findViewById(R.id.enterId);
        textView.setInputType(InputType.TYPE_CLASS_TEXT);
        final AlertDialog builder = alertDialogBuilder.create();
        builder.show();
        //override neutral button
        builder.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // cancel() closes the picker without setting dtsType, so a warehouse location
                    // cannot be continued until a customer is confirmed.
                    builder.cancel();
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });

        //override positive button
        builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String entityId = textView.getText().toString().trim();
                    if (customersList != null) {
                        // The entered text must exactly match a key from the last search result.
                        // For example, if the search returned key "K" with value "17", confirming
                        // "K" sets dtsType to "W17" and closes the picker.
                        if(customerDetails.containsKey(entityId)) {
                            dtsType="W"+customerDetails.get(entityId);
                            builder.cancel();
                        } else {
                            showToastMessage("Please select Customer Name", Toast.LENGTH_LONG);
                        }
                    } else {
                        showToastMessage("Please select Customer Name", Toast.LENGTH_LONG);
                    }
                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                }
            }
        });

        //textview add action listener
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND))) {
                        String keyword = textView.getText().toString().trim();
                        if (!keyword.equalsIgnoreCase("")) {
                            // Text that parses as an int searches by id, for example "12" sends
                            // "id=12". Any other text becomes a URL-encoded keyword, for example
                            // "big box" sends "keyword=big%20box". isdigit records which search
                            // ran so that an empty result can show the right message.
                            if (isNumeric(keyword)) {
                                isdigit = true;
                                locationPresenter.getEntityName("id=" + keyword);
                            } else {
                                isdigit = false;
                                locationPresenter.getEntityName("keyword=" + Uri.encode(keyword));
                            }
                            // The progress dialog is not cancelable. It stays up until
                            // onActionComplete dismisses it for the entity-search action.
                            showProgress("Searching Customers...");
                        }

                        return true;
                    }
                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                }
                return false;
            }
        });
        builder.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same search as pressing Enter or Send in the field. Empty text does nothing, so
                // no progress dialog is shown without a request.
                String keyword = textView.getText().toString().trim();
                if (!keyword.equalsIgnoreCase("")) {
                    if (isNumeric(keyword)) {
                        isdigit = true;
                        locationPresenter.getEntityName("id=" + keyword);
                    } else {
                        isdigit = false;
                        locationPresenter.getEntityName("keyword=" + Uri.encode(keyword));
                    }
                    showProgress("Searching Customers...");
                }
            }
        });
    }

    private boolean validateData() {
        // Checks location text, the qtyValue text and the type field. Each check that fails sets
        // its own error, so several errors can show together. The type and quantity checks also
        // request focus, and the type request, made last, wins. Status is not required here.
        boolean isValid = true;
        try {

            String location = dialogAddNewLocationBinding.locationValue.getText().toString().trim();
            String type = dialogAddNewLocationBinding.typeDropdown.getText().toString().trim();
            String status = dialogAddNewLocationBinding.statusDropdown.getText().toString().trim();
            String onHandQty = dialogAddNewLocationBinding.qtyValue.getText().toString().trim();
            // Whitespace-only input counts as empty because of the trims.
            if (location.trim().isEmpty()) {
                // location  field is required
                dialogAddNewLocationBinding.locationValue.setError("Location cannot be empty");
                isValid = false;
            }

            if (onHandQty.isEmpty()) {
                dialogAddNewLocationBinding.qtyValue.setError("On Hand cannot be empty");
                dialogAddNewLocationBinding.qtyValue.requestFocus();
                isValid = false;
            }

            if (type.trim().isEmpty()) {
                // type is required
                dialogAddNewLocationBinding.typeDropdown.setError("Location Type is required");
                dialogAddNewLocationBinding.typeDropdown.requestFocus();
                isValid = false;
            }


        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return isValid;
    }

    private void createViewComponents(View view) {
        try {
            // Created once per view. showProgress and dismissProgress use this instance, so they
            // work only after this method has run.
            mProgress = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
            mProgress.setMessage("Fetching Data...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);

            locationValues = new ArrayList<String>();
            locationValues.add("Stock");
            locationValues.add("Review");
            locationValues.add("Display");
            locationValues.add("Defective");
            locationValues.add("OverShip");
            locationValues.add("Vehicle");
            locationValues.add("WHSE");

            locationDropDownValues = new ArrayList<String>();
            locationDropDownValues.add("S - Stock");
            locationDropDownValues.add("R - Review");
            locationDropDownValues.add("L - Display");
            locationDropDownValues.add("F - Defective");
            locationDropDownValues.add("O - OverShipment");
            locationDropDownValues.add("V - Vehicle");
            locationDropDownValues.add("W - Warehouse");

            locationDropDownKeys = new ArrayList<String>();
            locationDropDownKeys.add("S");
            locationDropDownKeys.add("R");
            locationDropDownKeys.add("L");
            locationDropDownKeys.add("F");
            locationDropDownKeys.add("O");
            locationDropDownKeys.add("V");
            locationDropDownKeys.add("W");


            locationStatValues = new ArrayList<String>();
            locationStatValues.add("Primary");
            locationStatValues.add("SEC");
            locationStatValues.add("Floating");
            locationStatValues.add("Remnant");

            locationStatDropDownValues = new ArrayList<String>();
            locationStatDropDownValues.add("P - Primary");
            locationStatDropDownValues.add("S - Secondary");
            locationStatDropDownValues.add("F - Floating");
            locationStatDropDownValues.add("R - Remnant");

            locationStatDropDownKeys = new ArrayList<String>();
            locationStatDropDownKeys.add("P");
            locationStatDropDownKeys.add("S");
            locationStatDropDownKeys.add("F");
            locationStatDropDownKeys.add("R");

            // Each dropdown is bound to its own ArrayAdapter, so filtering one list never changes
            // another.
            adapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationDropDownValues);

            dialogAddNewLocationBinding.typeDropdown.setWidth(MATCH_PARENT);
            dialogAddNewLocationBinding.typeDropdown.setDropDownHeight(WRAP_CONTENT);
            dialogAddNewLocationBinding.typeDropdown.setAdapter(adapter);

            statAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationStatDropDownValues);

            dialogAddNewLocationBinding.statusDropdown.setWidth(MATCH_PARENT);
            dialogAddNewLocationBinding.statusDropdown.setDropDownHeight(WRAP_CONTENT);
            dialogAddNewLocationBinding.statusDropdown.setAdapter(statAdapter);

            // prodUoms comes from the fragment arguments, and the adapter shows it as given.
            uomAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, prodUoms);

            dialogAddNewLocationBinding.uomDropdown.setWidth(MATCH_PARENT);
            dialogAddNewLocationBinding.uomDropdown.setDropDownHeight(WRAP_CONTENT);
            dialogAddNewLocationBinding.uomDropdown.setAdapter(uomAdapter);

            // The lot field appears only when the isLot argument is "L" (case-insensitive).
            // Otherwise the lot input stays at its layout visibility, and Continue still reads and
            // trims its text.
            if(isLot.equalsIgnoreCase("L")){
                dialogAddNewLocationBinding.lotPanel.setVisibility(View.VISIBLE);
            }

            // The branch code saved in the user_details preferences selects this branch's default
            // status from the control record data.
            SharedPreferences preferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            String defWhseCode = preferences.getString("branch", "");
            if(!InitApplication.getInstance().getControlRecordData().getDefaultLocationStatus().get(defWhseCode).isEmpty()) {
                final String locationStatus = InitApplication.getInstance().getControlRecordData().getDefaultLocationStatus().get(defWhseCode);
                // The default status key, such as "P", is matched against the key list. Its index
                // picks the helper text, for example "Primary", which is set straight away, while
                // the key text is written 10 ms later through the view's message queue.
                int pos = locationStatDropDownKeys.indexOf(locationStatus);
                dialogAddNewLocationBinding.statusDropdown.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogAddNewLocationBinding.statusDropdown.setText(locationStatus);
                    }
                }, 10);

                dialogAddNewLocationBinding.statusLayout.setHelperText(locationStatValues.get(pos));
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReceive(Object message) {
        if (message instanceof AutoReceiveOpenOrderModel) {
            AutoReceiveOpenOrderModel model = (AutoReceiveOpenOrderModel) message;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }

    }
    /**
     * Accepts exactly what Integer.parseInt accepts: "42" and "-5" return true. "4.2", "" and
     * "3000000000", which is beyond int range, return false, so such input is searched as a
     * keyword instead of an id.
     */
    public static boolean isNumeric(String strNum) {
        if (strNum == null) {
            return false;
        }
        try {
            Integer num = Integer.parseInt(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
    public OnReceive getListener() {
        return listener;
    }

    public void setListener(OnReceive listener) {
        this.listener = listener;
    }

    @Override
    public int getTheme() {
        // Every instance uses R.style.DialogTheme for the dialog window.
        return R.style.DialogTheme;
    }

    /**
     * onCreateDialog replaces the presenter whenever arguments are present, so a presenter set
     * before the dialog is created is overwritten in that case.
     */
    public void setLocationPresenter(LocationPresenterImpl locationPresenter) {
        this.locationPresenter = locationPresenter;
    }

    /**
     * These IView callbacks have empty bodies here, so any call to them has no effect in this
     * dialog.
     */
    @Override
    public void showDialogWindow(String message, boolean isClose) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void goToNextActivity(Object additionalData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showProgress(String message){
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress(){

        mProgress.dismiss();
    }

    @Override
    public void showToastMessage(String message, int length) {
        // Uses getContext(), so toasts work only while the fragment is attached.
        Toast.makeText(getContext(), message, length).show();
    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // Only the entity-search result is handled here; any other action name is ignored and
        // leaves the progress dialog showing. additionalData is assumed to be a HashMap<String,
        // String>, and any other type would fail at the cast.
        if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.EntitySearchAPI))) {
            customerDetails = (HashMap<String, String>) additionalData;
            Set<String> set = customerDetails.keySet();
            customersList = new ArrayList<>(set);

            // The progress dialog is dismissed before the result is checked, so it closes whether
            // or not any customers were found.
            dismissProgress();
            if (customersList == null || customersList.size() == 0) {
                // The message depends on how the last search was made: an empty id search asks for
                // a valid id, and an empty keyword search says no name matched.
                if (isdigit) {
                    showToastMessage("please enter a valid Customer Id", Toast.LENGTH_LONG);
                } else {
                    showToastMessage("Keyword does not match any Customer name", Toast.LENGTH_LONG);
                }

            } else {
                if (customersList != null) {
                    // The suggestions are shown from the first typed character. This uses its own
                    // adapter, separate from the one the type dropdown touch listener filters.
                    ArrayAdapter<String> customerAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, customersList);
                    textView.setThreshold(1);
                    textView.setAdapter(customerAdapter);
                    textView.showDropDown();
                }
            }
        }
    }
}
