/*
 * Runs the close-tote step of an order as a bottom sheet. The user scans each tote of the order
 * and a staging location for it, then scans a final location for the whole order. Arguments supply
 * the tote list and a per-tote info map. toteCounter selects the tote on screen, and both
 * navigation and scan results move it. Each location scan sends a PUT to the CloseTask endpoint
 * for the current tote only. The final-location dialog sends every tote with one final location,
 * first fetching ticket printers when the branch's control record asks for a pick ticket. A
 * successful final close returns to a picking or staging activity.
 */
package com.weltador.eclipse.wmsapp.closetask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.model.CloseByScanToteModel;
import com.weltador.eclipse.wmsapp.model.CloseTaskModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformation;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.Tote;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.stagetask.StageTaskActivity;
import com.weltador.eclipse.wmsapp.stagetote.StageToteActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.MyVolleyResponseListener;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.weltador.eclipse.wmsapp.util.URLCaller;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnReceive so PrinterListDialogFragment can hand back the chosen printer, and
 * IPrintContract so it can be passed as that fragment's print handler.
 */
public class CloseToteDialogFragment extends BottomSheetDialogFragment implements OnReceive, IPrintContract {

    private TextView invoiceTextView, entityNameTextView, pickerTextView, toteTextView, toteCtrTextView,
            defaultFinalTextView;
    private EditText toteInputEditText, scanLocationEditText;
    private ImageView leftBtn, rightBtn, closeToteCheckMark,close;
    private Gson gson;
    /**
     * finalLocation and updateLocationOnly are set by the two-argument callCloseTaskPutApi and
     * read later by the request builder and its response listener, so they describe the request
     * most recently started.
     */
    private String invoiceNum, entityName, defaultFinalLoc, hostURL, branch, scannedFinalLocation,
            scanFinalToteLocationDuringOrderClose, finalLocation;
    /**
     * Ordered tote ids for the order; toteCounter indexes into this list and the counter label
     * shows its size.
     */
    private ArrayList<String> toteValues;
    /**
     * Per-tote state keyed by the same tote ids as toteValues: scanned flag, picker id, staged and
     * final location.
     */
    private HashMap<String, CloseByScanToteModel> toteInfoMap;
    private AlertDialog scanFinalLocationDialog;
    /**
     * Zero-based index of the tote on screen. Navigation wraps it around both ends of toteValues.
     */
    private int toteCounter;
    private ProgressDialog mProgress;
    /**
     * Activity name from the caller; backToPreviousActivity checks it for "QuickPick" to pick
     * where to return.
     */
    private String parent;
    /**
     * Printer location argument; the value "HERE" is swapped for the app's own printer location id
     * when a printer is sent.
     */
    private String picker, printerLocation;
    private boolean isMiscStaging;
    private boolean updateLocationOnly;
    private String defaultTicketFormat;
    private SharedPreferences pref;
    private String printerId;
    private Button scanToteButton;


    /**
     * Read by choosePrinter; it decides whether to auto-select, show a list or report no printer.
     */
    public PrinterInformationList getPrinterInformationList() {
        return printerInformationList;
    }

    public void setPrinterInformationList(PrinterInformationList printerInformationList) {
        this.printerInformationList = printerInformationList;
    }

    private PrinterInformationList printerInformationList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Host URL and branch come from the "user_details" preferences. Both are used to build
        // every CloseTask request, and branch also selects the control record entry.
        pref = getContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        hostURL = pref.getString("hostURL", null);
        branch = pref.getString("branch", null);
        gson = new Gson();
        // Starts empty and is replaced below when the arguments carry a map.
        toteInfoMap = new HashMap<>();
        toteCounter = 0;
        // The presenter receives this fragment so the printer lookup can report back to it.
        presenter = new CloseToteDialogFragmentPresenterImpl(this);
        // A single non-cancelable progress dialog is reused for every request and printer lookup.
        mProgress = new ProgressDialog(getContext());
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        // The arguments are read only when the tote map is present. Otherwise the fields stay at
        // their defaults, including a null toteValues.
        if (getArguments() != null &&
                getArguments().getSerializable("totePickerAndLocationInfoMap") != null) {
            toteInfoMap = (HashMap<String, CloseByScanToteModel>) getArguments().
                    getSerializable("totePickerAndLocationInfoMap");
            invoiceNum = getArguments().getString("invoiceNumber");
            entityName = getArguments().getString("entityName");
            defaultFinalLoc = getArguments().getString("defaultFinalLocation");
            toteValues = getArguments().getStringArrayList("toteValues");
            scanFinalToteLocationDuringOrderClose = getArguments()
                    .getString("scanFinalToteLocationAtOrderClose");
            parent = getArguments().getString("parent");
            // Defaults to "" so the "HERE" comparison and the printer request have a non-null
            // value even without the argument.
            printerLocation = getArguments().getString("printerLocation", "");
            isMiscStaging = getArguments().getBoolean("isMiscStaging");
            defaultTicketFormat = getArguments().getString("defaultTicketFormat");
        }
        // The superclass builds the bottom sheet dialog; its content comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be found first because setData and both listener setups dereference them.
        super.onViewCreated(view, savedInstanceState);
        try {
            createViewComponents(view);
            setData();
            addTextListeners();
            addNavigationListeners();
        } catch (Exception e) {
            // Any failure during setup goes to the app-wide exception handler, so the sheet can
            // still show partly initialised.
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Left and right arrows browse the totes without scanning them. Each clears the tote input so
     * a stale scan does not carry over.
     */
    private void addNavigationListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toteInputEditText.setText("");

                // Wraps backwards. With 3 totes at index 0, the counter becomes 2. With an empty
                // list it becomes -1, and the size check below then skips the refresh.
                if (toteCounter - 1 == -1) {
                    toteCounter = toteValues.size() - 1;
                } else {
                    toteCounter = toteCounter - 1;
                }

                // Refreshes only when there is a tote and its id is not blank.
                if (toteValues.size() != 0 && !toteValues.get(toteCounter).isEmpty()) {
                    setPickerLocationAndToteData();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToTheNextToteInfo();
            }
        });
    }

    /**
     * Advances to the next tote, wrapping to the first. It is also called after a successful
     * per-tote location update, so the next tote comes up ready to scan.
     */
    private void moveToTheNextToteInfo() {
        toteInputEditText.setText("");
        // Focus returns to the tote field so the next scanner read lands there.
        toteInputEditText.requestFocus();

        // Resets to 0 when the next index would reach or pass the end. With 3 totes at index 2,
        // 2+1 == 3, so the counter becomes 0.
        if (toteCounter + 1 == toteValues.size() ||
                !(toteCounter + 1 <= toteValues.size())) {
            toteCounter = 0;
        } else {
            toteCounter++;
        }

        if (toteValues.size() != 0 && !toteValues.get(toteCounter).isEmpty()) {
            setPickerLocationAndToteData();
        }

    }

    /**
     * Wires the two scan fields, the manual scan button and the close icon. A scan can complete
     * three ways: the Enter key, the IME send action, or a run of six spaces in the text.
     */
    private void addTextListeners() {
        try {
            toteInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Matches only the key-down of Enter, so the paired key-up does not validate a
                    // second time; the IME send action has no key event.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo
                            .IME_ACTION_SEND)) {
                        // Input is trimmed, upper-cased and passed through the shared tote cleaner
                        // before validation, which compares it with toteValues.
                        toteInputEditText.setText(Tools.trimSpecialToteValues(toteInputEditText.getText().toString()
                                .trim().toUpperCase()));
                        validateScannedToteInput();
                        return true;
                    }
                    return false;

                }
            });

            scanLocationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event
                            .getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo
                            .IME_ACTION_SEND)) {
                        // A location is accepted only once the current tote shows its check mark,
                        // meaning it was scanned or already has a final location.
                        if (closeToteCheckMark.getVisibility() == View.INVISIBLE) {
                            Toast.makeText(getContext(), toteValues.get(toteCounter) +
                                    " should be scanned first.", Toast.LENGTH_LONG).show();
                        } else {
                            scanLocationEditText.setText(Tools.trimSpecialLocationValues(scanLocationEditText.getText().
                                    toString().trim().trim()));
                            // True means a location-only update. With an empty final location, the
                            // request carries just the current tote and the text in this field.
                            callCloseTaskPutApi(true, "");
                        }
                        return true;
                    }
                    return false;
                }
            });

            toteInputEditText.addTextChangedListener(new TextWatcher() {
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
                        // A run of six spaces starting after the first character is taken as the
                        // end of a scanner read, and the text is validated as if Enter had been
                        // pressed.
                        if (s.toString().lastIndexOf("      ") > 0) {
                            toteInputEditText.setText(Tools.trimSpecialToteValues(s.toString().trim().toUpperCase()));
                            validateScannedToteInput();
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            scanLocationEditText.addTextChangedListener(new TextWatcher() {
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
                        // Same six-space rule as the tote field. Here only the text before the
                        // first run is kept as the location.
                        if (s.toString().lastIndexOf("      ") > 0) {
                            if (closeToteCheckMark.getVisibility() == View.INVISIBLE) {
                                Toast.makeText(getContext(), toteValues.get(toteCounter) +
                                        " should be scanned first.", Toast.LENGTH_LONG).show();
                            } else {
                                scanLocationEditText.setText(Tools.trimSpecialLocationValues
                                        (s.toString().split("      ")[0].trim()));
                                callCloseTaskPutApi(true, "");
                            }
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            scanToteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field is ignored, so tapping the button without input does nothing.
                    if (!toteInputEditText.getText().toString().trim().isEmpty()) {
                        toteInputEditText.setText(Tools.trimSpecialToteValues(toteInputEditText.getText().toString()
                                .trim().toUpperCase()));
                        validateScannedToteInput();
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Decides what a valid tote scan does. Unscanned entries in toteInfoMap are counted first.
     * When exactly one remains, that tote is the last, and the final-location dialog opens instead
     * of marking it. For example, with 3 totes of which 2 are scanned, the count is 1. With any
     * other count, including 0, the scanned tote becomes current, is marked, and focus moves to
     * its location field.
     */
    private void validateUpdatedLocationOrCloseOrder() {
        try {
            int unScannedToteCount = 0;
            for (Map.Entry<String, CloseByScanToteModel> entry : toteInfoMap.entrySet()) {
                if (!entry.getValue().isToteScanned()) {
                    unScannedToteCount++;
                }
            }

            if (unScannedToteCount == 1) {
                scanFinalLocationDialog();
            } else {
                // validateScannedToteInput has already checked that the tote is in toteValues, so
                // indexOf gives a valid position.
                toteCounter = toteValues.indexOf(toteInputEditText.getText().toString().trim().toUpperCase());

                CloseByScanToteModel temp = toteInfoMap.get(toteValues.get(toteCounter));
                // A tote present in the list but missing from the map is left unmarked and the
                // screen is not refreshed.
                if (temp == null) return;
                temp.setToteScanned(true);
                setPickerLocationAndToteData();

                scanLocationEditText.requestFocus();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds the final-location prompt from the quantity input layout with its label hidden,
     * prefilled with the default final location. Submitting by scan, Enter or Continue sends a
     * full close with updateLocationOnly false. Cancelling asks whether to leave without closing.
     */
    private void scanFinalLocationDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setPositiveButton("Continue", null);
            builder.setMessage("Scan Final Location");
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.activity_input_qty, null, false);

            final EditText finalLocationInput = view.findViewById(R.id.QtyValue);
            finalLocationInput.setInputType(InputType.TYPE_CLASS_TEXT);
            finalLocationInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            TextView qtyLabel = (TextView) view.findViewById(R.id.QtyLabel);
            qtyLabel.setVisibility(View.GONE);
            builder.setView(view);
            finalLocationInput.setText(defaultFinalLoc);
            // The cursor sits at the start, so scanner text is inserted before the prefilled
            // default rather than appended to it.
            finalLocationInput.setSelection(0);
            finalLocationInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Same six-space scan terminator as the main fields: the text before the
                        // run is cleaned and submitted.
                        if (s.toString().lastIndexOf("      ") > 0) {
                            finalLocationInput.setText(Tools.trimSpecialLocationValues(s.toString().split
                                    ("      ")[0]));
                            scannedFinalLocation = finalLocationInput.getText().toString().trim();
                            finalLocationInput.setText(scannedFinalLocation);
                            finalLocationInput.setSelection(0);
                            callCloseTaskPutApi(false, scannedFinalLocation);
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            finalLocationInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    try {
                        if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event
                                .getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo
                                .IME_ACTION_SEND)) {
                            scannedFinalLocation =
                                    Tools.trimSpecialLocationValues(finalLocationInput.getText().toString().trim());
                            finalLocationInput.setText(scannedFinalLocation);
                            callCloseTaskPutApi(false, scannedFinalLocation);
                            return true;
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                    return false;
                }
            });

            scanFinalLocationDialog = builder.show();

            finalLocationInput.requestFocus();

            // Focus is pulled back whenever the field loses it. The post runs this after the focus
            // change finishes, so the next scan still goes into this field.
            finalLocationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    finalLocationInput.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasFocus) {
                                finalLocationInput.requestFocus();
                                finalLocationInput.setSelection(0);
                            }
                        }
                    });
                }
            });

            scanFinalLocationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        scannedFinalLocation = finalLocationInput.getText().toString().trim();
                        // An empty field is not submitted.
                        if (!scannedFinalLocation.isEmpty()) {
                            callCloseTaskPutApi(false, scannedFinalLocation);
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            scanFinalLocationDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scanFinalLocationDialog != null)
                        scanFinalLocationDialog.cancel();
                }
            });
            // Cancelling in any way opens confirmClose instead of simply closing.
            scanFinalLocationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    confirmClose();
                }
            });

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Builds and sends the CloseTask PUT for the invoice on screen. A blank finalLocation sends
     * one tote: the current one, with the location typed in the location field. Otherwise every
     * tote is sent with the same final location, so with 3 totes and "X" there are three entries,
     * each "X". All skip flags are set, and printer location is attached only when a printer id is
     * given.
     */
    private void callCloseTaskPutApi(String printerId) {

        // Dismissing first resets the shared progress dialog whether or not a printer lookup
        // already showed it.
        mProgress.dismiss();
        mProgress.setMessage("Please wait...");
        mProgress.show();
        String url = hostURL + "/WarehouseTasks/CloseTask/" + invoiceTextView.getText().toString().trim();

        CloseTaskModel temp = new CloseTaskModel();
        ArrayList<Tote> totes = new ArrayList<>();
        if (finalLocation.trim().isEmpty()) {
            Tote tempTote = new Tote();
            tempTote.setTote(toteValues.get(toteCounter));
            tempTote.setFinalLocation(scanLocationEditText.getText().toString().trim());
            totes.add(tempTote);
        } else {
            for (int i = 0; i < toteValues.size(); i++) {
                Tote tempTote = new Tote();
                tempTote.setTote(toteValues.get(i));
                tempTote.setFinalLocation(finalLocation);
                totes.add(tempTote);
            }
        }

        temp.setBranchId(branch);
        temp.setInvoiceNumber(invoiceTextView.getText().toString().trim());
        temp.setFinalLocation(finalLocation);
        temp.setTotes(totes);
        temp.setSkipStagedWarningFlag(true);
        temp.setUpdateLocationOnly(updateLocationOnly);
        temp.setPrinterID(printerId);
        // An empty printer id, as sent for location-only updates or when no ticket is generated,
        // leaves printer location unset.
        if (!temp.getPrinterID().isEmpty()) {
            if (printerLocation.equalsIgnoreCase("HERE")) {
                temp.setPrinterLocation(InitApplication.getInstance().getPrinterLocationId());
            } else {
                temp.setPrinterLocation(printerLocation);
            }
        }

        temp.setSkipPrinterFormsValidation(true);
        temp.setSkipInvalidLocationWarningFlag(true);
        temp.setSkipEmptyLocationOrPackageValidation(true);

        try {
            JSONObject closeTaskJson = new JSONObject(gson.toJson(temp));

            MyVolleyResponseListener responseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestType, JSONObject response) {
                    // A non-empty finalLocation comes only from the final-location dialog, so the
                    // dialog field is set when it is dismissed here.
                    if (!finalLocation.trim().isEmpty()) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "All Totes are scanned successfully ",
                                    Toast.LENGTH_LONG).show();
                        }
                        scanFinalLocationDialog.dismiss();
                        CloseToteDialogFragment.this.dismiss();
                        backToPreviousActivity();
                    } else {
                        // The staged location is stored in the map so that browsing back to this
                        // tote shows it in the location field.
                        CloseByScanToteModel temp = toteInfoMap.get(toteValues.get(toteCounter));
                        if (temp != null) {
                            temp.setStagedLocation(scanLocationEditText.getText().toString().trim());
                            toteInfoMap.put(toteValues.get(toteCounter), temp);
                            moveToTheNextToteInfo();
                        }
                    }
                    mProgress.dismiss();
                }

                @Override
                public void onFailure(int requestType, VolleyError error) {
                    if (scanFinalLocationDialog != null) {
                        // On failure the final-location dialog is shown again so the user can
                        // retry.
                        scanFinalLocationDialog.show();
                    }
                    mProgress.dismiss();
                    InitApplication.getInstance().parseVolleyError(error);
                }
            };

            URLCaller.getInstance().sendRequest(Request.Method.PUT, url, closeTaskJson, responseListener);

        } catch (Exception e) {
            mProgress.dismiss();
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Records the request mode in fields, then either sends right away or first looks up ticket
     * printers. Location-only updates never involve a printer. A full close looks up the branch in
     * the control record's pick-ticket setting, and a missing map or branch entry counts as false.
     */
    private void callCloseTaskPutApi(boolean updateLocationOnly, final String finalLocation) {
        this.updateLocationOnly = updateLocationOnly;
        this.finalLocation = finalLocation;

        if (updateLocationOnly) {
            callCloseTaskPutApi("");
        } else {
            HashMap<String, Boolean> tempMap = InitApplication.getInstance().getControlRecordData()
                    .getRfGeneratePickTicketWhenOrderClosed();
            boolean generatePick = false;
            if (tempMap != null && tempMap.get(branch) != null) {
                generatePick = tempMap.get(branch);
            }

            if (generatePick) {
                mProgress.dismiss();
                mProgress.setMessage("Please wait...");
                mProgress.show();
                // When a pick ticket is wanted, the PUT is not sent here. In this class it goes
                // out from choosePrinter or onReceive once a printer id is known.
                presenter.getTicketPrinters(getArguments().getString("printerLocation", ""),
                        defaultTicketFormat);
            } else {
                callCloseTaskPutApi("");
            }
        }
    }

    /**
     * Rejects ids that are not in toteValues, and totes already marked scanned. Each rejection
     * clears and refocuses the input for the next scan. Accepted ids go on to
     * validateUpdatedLocationOrCloseOrder.
     */
    private void validateScannedToteInput() {
        String temp = Tools.trimSpecialToteValues(toteInputEditText.getText().toString().trim().toUpperCase());
        toteInputEditText.setText(temp);
        if (!toteValues.contains(temp)) {
            Toast.makeText(getContext(), "Invalid Tote Scanned", Toast.LENGTH_LONG).show();
            toteInputEditText.setText("");
            toteInputEditText.requestFocus();
        } else {
            CloseByScanToteModel tempModel = toteInfoMap.get(temp);
            if (tempModel != null && tempModel.isToteScanned()) {

                Toast.makeText(getContext(), tempModel.getToteId() + " is already scanned.", Toast
                        .LENGTH_LONG).show();
                toteInputEditText.setText("");
                toteInputEditText.requestFocus();
            } else {
                validateUpdatedLocationOrCloseOrder();
            }
        }
    }

    private void setData() {
        invoiceTextView.setText(invoiceNum);
        entityNameTextView.setText(entityName);
        defaultFinalTextView.setText(defaultFinalLoc);
        setPickerLocationAndToteData();

    }

    /**
     * Shows the current tote's position, id, picker and staged location. Nothing changes when the
     * list is empty. The counter label is one-based, so index 0 of 4 shows "1/4".
     */
    private void setPickerLocationAndToteData() {
        if (toteValues.size() == 0) {
            return;
        } else {
            toteCtrTextView.setText((toteCounter + 1) + "/" + toteValues.size());
            if (!toteValues.get(toteCounter).isEmpty()) {
                toteTextView.setText(toteValues.get(toteCounter));
                CloseByScanToteModel temp = toteInfoMap.get(toteValues.get(toteCounter));

                // A tote with no map entry shows only its id and counter; the other fields keep
                // their previous values.
                if (temp == null) return;

                // Picker ids starting with "Q:" are shown as the picker name saved in preferences
                // instead.
                if (temp.getPickerId().startsWith("Q:")) {
                    pickerTextView.setText(pref.getString("picker", null));
                } else {
                    pickerTextView.setText(temp.getPickerId());
                }

                scanLocationEditText.setText(temp.getStagedLocation());

                // The check mark is hidden only when the tote is unscanned and has no final
                // location. That hidden state blocks location scans.
                if (!temp.isToteScanned() && (temp.getFinalLocation() == null || temp.getFinalLocation().isEmpty
                        ())) {
                    closeToteCheckMark.setVisibility(View.INVISIBLE);
                } else {
                    closeToteCheckMark.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Finds every view the listeners use and sets plain text input on both scan fields.
     */
    private void createViewComponents(View view) {
        invoiceTextView = view.findViewById(R.id.orderIDValue);
        entityNameTextView = view.findViewById(R.id.custIDValue);
        pickerTextView = view.findViewById(R.id.pickerTV);
        toteTextView = view.findViewById(R.id.toteNumberTV);
        toteInputEditText = view.findViewById(R.id.toteScan_input);
        toteInputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        scanLocationEditText = view.findViewById(R.id.location_input);
        scanLocationEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        leftBtn = view.findViewById(R.id.closeTotePrev);
        rightBtn = view.findViewById(R.id.closeToteNext);
        toteCtrTextView = view.findViewById(R.id.toteNumTV);
        closeToteCheckMark = view.findViewById(R.id.scannedToteIV);
        defaultFinalTextView = view.findViewById(R.id.defFinalLocValue);
        scanToteButton = view.findViewById(R.id.newScanButton);
        close = view.findViewById(R.id.close);
        if (getContext() != null) {
            hideKeyboard(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_close_task_dialog, container, false);
    }

    /**
     * Picks the next screen in priority order and dismisses this sheet. A "QuickPick" parent opens
     * PickActivity in quick-pick mode. Next, the misc-staging argument opens StageTaskActivity
     * with the misc flag. Next, the showAdvancedStageSelect preference opens StageToteActivity.
     * Otherwise StageTaskActivity opens.
     */
    private void backToPreviousActivity() {
        if (parent != null && !parent.isEmpty() && parent.contains("QuickPick")) {
            CloseToteDialogFragment.this.dismiss();
            Intent intent = new Intent(getContext(), PickActivity.class);
            intent.putExtra("quickPickUserId", "");
            intent.putExtra("isQuickPick", true);
            startActivity(intent);
        } else if (getArguments() != null && getArguments().getBoolean("isMiscStaging", false)) {
            Intent miscStageIntent = new Intent(getContext(), StageTaskActivity.class);
            miscStageIntent.putExtra("controlFromMiscStaging", isMiscStaging);
            startActivity(miscStageIntent);
            CloseToteDialogFragment.this.dismiss();
        } else if (pref.getBoolean("showAdvancedStageSelect", false)) {
            startActivity(new Intent(getContext(), StageToteActivity.class));
            CloseToteDialogFragment.this.dismiss();
        } else {
            startActivity(new Intent(getContext(), StageTaskActivity.class));
            CloseToteDialogFragment.this.dismiss();
        }
    }

    /**
     * Shown after the final-location dialog is cancelled. It cannot be dismissed without a choice.
     * Yes leaves without closing the order; No brings the final-location dialog back.
     */
    private void confirmClose() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getContext());
        alertDialog.setMessage("You have not scanned a location for all totes. Ticket will not be closed. " +
                "Continue?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (scanFinalLocationDialog != null)
                            scanFinalLocationDialog.dismiss();
                        backToPreviousActivity();
                    }
                });
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (scanFinalLocationDialog != null)
                            scanFinalLocationDialog.show();
                    }
                });
        alertDialog.show();
    }

    /**
     * The context is cast to Activity, so it must be one. Without a focused view there is no
     * window token, and nothing is hidden.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // In "Order" mode the final-location dialog opens right away each time the fragment
        // starts unless it is already showing, skipping per-tote scanning.
        if (scanFinalToteLocationDuringOrderClose.trim().equals("Order")
                && (scanFinalLocationDialog == null || !scanFinalLocationDialog.isShowing())) {
            scanFinalLocationDialog();
        }
    }

    //PRINT BEGIN

    private CloseToteDialogFragmentPresenterImpl presenter;

    /**
     * Called once ticket printers are known; it first hides the progress. A single printer is used
     * directly and the close is sent. Several printers open PrinterListDialogFragment, which
     * reports the choice through onReceive. None shows a toast, and no request is sent.
     */
    public void choosePrinter() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        PrinterListDialogFragment printerListDialogFragment;

        if (printerInformationList != null && printerInformationList.getPrinterInformations().size() > 0) {

            if (printerInformationList.getPrinterInformations().size() == 1) {
                PrinterInformation printerInformation = printerInformationList.getPrinterInformations().get(0);
                printerId = printerInformation.getPrinterId();
                callCloseTaskPutApi(printerId);
            } else {
                printerListDialogFragment = new PrinterListDialogFragment();
                Bundle bundle = new Bundle();
                // "CloseButton" tells the printer list where the print began. This fragment is
                // registered as both the listener and the print handler.
                bundle.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                bundle.putString("printInitiatedFrom", "CloseButton");
                printerListDialogFragment.setArguments(bundle);
                printerListDialogFragment.setListener(this);
                printerListDialogFragment.setContext(getContext());
                printerListDialogFragment.setPrinterBl(this);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                ft.addToBackStack(null);

                printerListDialogFragment.show(ft, "FragmentDialog");
            }
        } else {
            Toast.makeText(getContext(), "No printer to Print.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void doPrint(String printerID) {

    }

    /**
     * The data is expected to be a map with a "printerId" entry; its string form becomes the
     * printer sent with the close request.
     */
    @Override
    public void onReceive(final Object data) {
        Map<?, ?> printerMap = (Map<?, ?>) data;
        printerId = printerMap.get("printerId").toString();
        callCloseTaskPutApi(printerId);

    }

    /**
     * Lets outside callers hide the shared progress dialog; it does nothing before the dialog is
     * created.
     */
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }
    //PRINT OVER
}
