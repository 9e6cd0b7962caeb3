/*
 * Runs a bottom-sheet dialog for entering the serial numbers of one warehouse task, identified by
 * the warehouseID argument. When the view is created, it GETs the task's serials from the host URL
 * stored in shared preferences. setFragmentData turns each response into one row per unit of the
 * returned quantity, and the adapter shows those rows. Editing a row, filling a range or
 * confirming a stock warning each PUT lines back, and each PUT response goes through
 * setFragmentData again. Serials live in two places: serialNumbers, one string per row, and
 * serialNumberList, the line-id map that gets sent. On dismissal the fragment hands itself to
 * whichever known activity hosts it.
 */
package com.weltador.eclipse.wmsapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
import com.weltador.eclipse.wmsapp.model.SerialList;
import com.weltador.eclipse.wmsapp.model.SerialNumberPutModel;
import com.weltador.eclipse.wmsapp.model.SerialNumbersModel;
import com.weltador.eclipse.wmsapp.model.SerialNumbersResult;
import com.weltador.eclipse.wmsapp.model.UserPutAwayResult;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.putaway.PutAwayActivity;
import com.weltador.eclipse.wmsapp.putawayimmediate.PutAwayImmediateActivity;
import com.weltador.eclipse.wmsapp.receiveverifymain.RecvVerifyMainActivity;
import com.weltador.eclipse.wmsapp.serialnumber.SerialNumberFragmentRecyclerViewAdapter;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.MyVolleyResponseListener;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.URLCaller;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements RecyclerViewClickListener so the adapter can report an edited row to onClick, which
 * sends that single row to the server.
 */
public class SerialNumberDialogFragment extends BottomSheetDialogFragment implements RecyclerViewClickListener {

    private List<Boolean> nonStockSerialCheckedList;
    private MaterialTextView orderID, qtyPicked, location;
    private ImageView dismissDialog, dismissRangeDialog;
    private ExpandableTextView prodDescriptionET, descriptionSNRValue;
    private MaterialButton rangeBtn, rangeDialogDoneBtn;
    private Gson gson;
    /**
     * Holds one entry per unit of the task quantity, in row order; an empty string marks a row
     * with no serial yet. setFragmentData clears and refills this same instance, which is the one
     * passed to the adapter constructor.
     */
    private ArrayList<String> serialNumbers;
    private String sessionToken, hostURL, branch, picker;
    private boolean isReceive;
    private String warehouseID;
    private String prodDescription;
    private RecvVerifyMainResult recvVerifyMainResult;
    private UserPutAwayResult userPutAwayResult;
    private ProgressDialog mProgress;
    /**
     * Holds serials keyed by their 1-based line id. A full PUT sends every value of this map, so
     * only lines present here reach the server in that case.
     */
    private HashMap<Integer, SerialList> serialNumberList;
    private RecyclerView serialNumberRecyclerView;
    private SerialNumberFragmentRecyclerViewAdapter serialNumberFragmentRecyclerViewAdapter;
    private SharedPreferences pref;
    /**
     * These are the inputs of the range sheet. They are reassigned each time showSerialRangeDialog
     * opens it and are read by validateAndUpdateSerialRange.
     */
    private TextInputEditText startingSerialNum, endingSerialNum, incrementNum;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host URL and branch read here build the request URLs and the PUT body; getString
        // returns null for any key that was never stored.
        pref = getContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        sessionToken = pref.getString("sessionToken", null);
        hostURL = pref.getString("hostURL", null);
        branch = pref.getString("branch", null);
        gson = new Gson();
        serialNumberList = new HashMap<>();

        nonStockSerialCheckedList = new ArrayList<>();

        // The arguments carry the task id used in both request URLs, the description shown in the
        // header, the result objects handed back to the host on dismissal, and the receive flag
        // that picks the warning wording.
        if (getArguments() != null) {
            warehouseID = getArguments().getString("warehouseID");
            prodDescription = getArguments().getString("prodDescription");
            recvVerifyMainResult = getArguments().getParcelable("recvVerifyMainResult");
            userPutAwayResult = getArguments().getParcelable("putAwayResult");

            isReceive = getArguments().getBoolean("isReceive");

            Log.d("warehouseID", warehouseID);
        }

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Once the sheet is shown, its behavior is set to expanded so it opens at full height
        // rather than at the default peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_serial_num_dialog, container, false);
        // The sheet is not cancelable, so a back press or a tap outside does not close it.
        getDialog().setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            createViewComponents(view);
            // The GET is sent only after createViewComponents has run, because its callback writes
            // into the header views and attaches the adapter to the RecyclerView found there.
            callWarehouseTaskSerialNumberApi();

            rangeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSerialRangeDialog(view);
                }
            });

            dismissDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifyDataChanged();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Opens a second bottom sheet for the start, end and increment values. Enter or Next on the
     * start and end fields checks that the field is not blank, then moves focus from start to end
     * to increment. Next on the increment field, like the Done button, runs
     * validateAndUpdateSerialRange with this sheet, so that method can dismiss the sheet on
     * success.
     */
    private void showSerialRangeDialog(View view) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.setContentView(R.layout.serial_num_range_dialog);
        bottomSheetDialog.setCancelable(true);
        startingSerialNum = bottomSheetDialog.findViewById(R.id.startingSerialNumSNRValue);
        endingSerialNum = bottomSheetDialog.findViewById(R.id.endingSerialNumSNRValue);
        incrementNum = bottomSheetDialog.findViewById(R.id.incrementNumSNRValue);
        rangeDialogDoneBtn = bottomSheetDialog.findViewById(R.id.doneBtnSNR);
        dismissRangeDialog = bottomSheetDialog.findViewById(R.id.close);
        rangeDialogDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndUpdateSerialRange(bottomSheetDialog);
            }
        });
        dismissRangeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        startingSerialNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Accepts either a hardware Enter key-down or the soft keyboard's Next action.
                // Returning true consumes the event, so focus moves only as this handler directs.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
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
            }
        });

        endingSerialNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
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
            }
        });

        incrementNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    validateAndUpdateSerialRange(bottomSheetDialog);
                    return true;
                }
                return false;
            }
        });

        startingSerialNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A run of six spaces anywhere past the first character is taken as the end of the
                // entry. The text is trimmed, written back and focus moves on, just as Enter does.
                if (editable.toString().lastIndexOf("      ") > 0) {
                    String modText = editable.toString().trim();
                    if (modText.isEmpty()) {
                        startingSerialNum.setError("Start Serial Number cannot be empty.");
                        startingSerialNum.setText("");
                        startingSerialNum.requestFocus();
                    } else {
                        startingSerialNum.setText(modText);
                        endingSerialNum.requestFocus();
                    }
                }
            }
        });

        endingSerialNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().lastIndexOf("      ") > 0) {
                    String modText = editable.toString().trim();
                    if (modText.isEmpty()) {
                        endingSerialNum.setError("End Serial Number cannot be empty.");
                        endingSerialNum.setText("");
                        endingSerialNum.requestFocus();
                    } else {
                        endingSerialNum.setText(modText);
                        incrementNum.requestFocus();
                    }
                }
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Returns true when every character is a digit per Character.isDigit; an empty string also
     * returns true because the loop never runs. It is applied both to whole serials and to
     * one-character slices during the scan below.
     */
    static boolean isNumber(String expression) {
        for (int i = 0; i < expression.length(); i++) {
            //Check if the char is a number
            boolean isDigit = Character.isDigit(expression.charAt(i));
            if (!isDigit) {
                return false;
            }
        }

        return true;
    }

    /**
     * Turns the range sheet's inputs into a list of serials and fills free rows with them. Each
     * failed check flags a field and returns with the sheet still open: blank fields, an end
     * before the start, a zero increment, an increment wider than the digit run, or mismatched
     * prefixes or suffixes. On success the sheet closes and the whole serialNumberList map is PUT.
     */
    private void validateAndUpdateSerialRange(Dialog verifyDialog) {
        String startingSerial = startingSerialNum.getText().toString().trim();
        String endingSerial = endingSerialNum.getText().toString().trim();
        String incrementStr = incrementNum.getText().toString().trim();
        // All three blank checks run before returning, so every empty field is flagged in a single
        // pass.
        Boolean cleared = false;
        if (incrementStr.trim().isEmpty()) {
            incrementNum.setError("You must have an increment number");
            incrementNum.setText("");
            cleared = true;
        }
        if (startingSerial.trim().isEmpty()) {
            startingSerialNum.setError("You must select a starting number");
            startingSerialNum.setText("");
            cleared = true;
        }
        if (endingSerial.trim().isEmpty()) {
            endingSerialNum.setError("You must select a ending number");
            endingSerialNum.setText("");
            cleared = true;
        }

        if (cleared) {
            return;
        }

        int increment = Integer.parseInt(incrementNum.getText().toString());

        // The comparison is by character order, not by numeric value. With start "A200" and end
        // "A150", the second character ('2' against '1') decides, and the end is rejected.
        if (startingSerial.compareTo(endingSerial) > 0 && !endingSerial.equals("")) {
            //the start is after the end
            endingSerialNum.setError("Ending number must be greater than the starting number.");
            endingSerialNum.setText("");
            return;
        }

        if (increment == 0) {
            incrementNum.setError("Increment cannot be 0");
            incrementNum.setText("");
            return;
        }

        int startNumber = 0, endNumber = 0;
        String startPrefix = "", endPrefix = "", startSuffix = "", endSuffix = "";

        //First, try to check if the whole thing IS a number. If so, let's just do math with it.
        if (isNumber(startingSerial) && (isNumber(endingSerial) || endingSerial.equals(""))) {
            startNumber = Integer.parseInt(startingSerial);
            endNumber = Integer.parseInt(endingSerial);
        } else {
            //It is not an entirely numeric string. So we need to check and see if the string contains
            //a numeric set to increment.
            int index = startingSerial.length();
            int prefixIndex = 0;
            while (index > 0) {
                String substring = startingSerial.substring(index - 1 , index);
                if (isNumber(substring) && prefixIndex == 0) {
                    //This string holds a digit, so this is where we go until we hit a nondigit
                    prefixIndex = index - 1;
                    --index;
                } else if (!isNumber(substring) && prefixIndex != 0) {
                    //This string doesn't have a digit, but we already have a digit found, so these
                    //last characters should be considered in a suffix.
                    break;
                } else {
                    //We either haven't found anything and are skipping over non-digit characters
                    //or we have found digits and we keep adding to it!
                    --index;
                }
            }

            //If we left the loop without finding a nondigit, make sure the starting index is the
            //same as where we started in the first place.
            if (index == 0) {
                index = prefixIndex;
            }

            // The width of the digit run is prefixIndex - index + 1, which is 3 for "AB100X". An
            // increment larger than that width, here 4 or more, is rejected.
            if (increment > (prefixIndex - index + 1)) {
                //The user is trying to use a much larger increment than there even ARE digits to increment by!!!
                //Just stop it now before it even hits the server.
                incrementNum.setError("Increment is too large.");
                incrementNum.setText("");
                return;
            }

            //So now, we have the prefix index of the start of the incrementable digits and the end.
            String startString = startingSerial.substring(index, prefixIndex + 1);
            if (!isNumber(startString)) {
                startingSerialNum.setError("Starting Number Must Contain a Numeric Element to Increment By.");
                startingSerialNum.setText("");
                return;
            }

            startNumber = Integer.parseInt(startString);
            String endString = endingSerial.substring(index, prefixIndex + 1);

            endNumber = Integer.parseInt(endString);

            if ((index - 1) <= 0) {
                //Doesn't really matter if the endPrefix is there too because everything must match.
                //If this is right, the other should be too.
                startPrefix = "";
                endPrefix = "";
            } else {
                startPrefix = startingSerial.substring(0, index);
                endPrefix = endingSerial.substring(0, index);
            }

            // The suffix is everything after the digit run, "X" in the example. Start and end must
            // have exactly equal prefixes and suffixes, or both fields are flagged and cleared.
            startSuffix = startingSerial.substring(prefixIndex + 1);
            endSuffix = endingSerial.substring(prefixIndex + 1);

            if (startPrefix.equals(endPrefix) && startSuffix.equals(endSuffix)) {
                //Do nothing...this is fine
            } else {
                startingSerialNum.setError("Prefixes and Suffixes Must Match!");
                endingSerialNum.setError("Prefixes and Suffixes Must Match!");
                startingSerialNum.setText("");
                endingSerialNum.setText("");
                return;
            }
        }

        // totalQty is read before the blanks are removed, so it counts every row. After removeAll,
        // only real serials remain in the list.
        int totalQty = serialNumbers.size();
        serialNumbers.removeAll(Collections.singletonList(""));
        List<String> modifiedList = new ArrayList<>();
        // An end number of 0 yields a single serial: the start text itself.
        if (endNumber == 0) {
            //You've only given a start number.
            modifiedList.add(startingSerial);
        } else {
            //OK. We've got all of the rules in place. Let's just find the ones we need to update.
            //And then we'll just update them in order.
            for (int newNumber = startNumber; newNumber < (endNumber + 1); newNumber += increment) {
                final String finalStr = startPrefix + newNumber + startSuffix;
                modifiedList.add(finalStr);
            }
        }

        // When no row held a serial, the range fills rows from the first one, with line ids 1, 2,
        // 3 and so on. If the range is shorter than the quantity, the remaining rows stay blank
        // and get no map entry.
        if (serialNumbers.size() == 0) {
            for (int i = 0; i < totalQty; i++) {
                if (i >= modifiedList.size()) {
                    //There are not enough serials in our range to cover the number required.
                    serialNumbers.add("");
                } else {
                    final String finalStr = modifiedList.get(i);
                    serialNumbers.add(finalStr);

                    SerialList serialList = new SerialList();

                    serialList.setLineId(i + 1);
                    serialList.setSerialNumber(modifiedList.get(i));

                    serialNumberList.put(i + 1, serialList);
                }
            }
        } else {
            // Otherwise each free row after the existing serials takes the first range value not
            // already present, keyed by row index plus one. With 5 rows, 2 existing serials and
            // AB100X to AB105X, line ids 3 to 5 get the first three unused values. A row is
            // skipped when no unused value is left.
            for (int j = serialNumbers.size(); j < totalQty; j++) {
                int indexToAdd = -1;
                for (int i = 0; i < modifiedList.size(); i++) {
                    if (!serialNumbers.contains(modifiedList.get(i))) {
                        indexToAdd = i;
                        break;
                    }
                }

                if (indexToAdd >= 0) {
                    serialNumbers.add(modifiedList.get(indexToAdd));
                    SerialList serialList = new SerialList();

                    serialList.setLineId(j + 1);
                    serialList.setSerialNumber(modifiedList.get(indexToAdd));

                    serialNumberList.put(j + 1, serialList);
                }
            }
        }

        verifyDialog.dismiss();

        // Passing null sends the whole map, and the response then rebuilds the rows through
        // setFragmentData.
        updateSerialNumbers(null, false);
    }

    /**
     * PUTs serial lines for this task. With null it sends every value of serialNumberList;
     * otherwise it sends only the given line and keeps that line's id, so a stock warning in the
     * response can resend the same line. The flag becomes the body's ignore-stock-check value, and
     * it is true only on the paths that follow a stock warning.
     */
    private void updateSerialNumbers(SerialList serialList, boolean isCommingFromNonStockSerial) {
        String url = hostURL + "/WarehouseTasks/SerialNumbers/" + warehouseID;
        try {
            // mProgress is created in onStart, so this call relies on the fragment having been
            // started.
            mProgress.setMessage("Updating SerialNumbers...");
            mProgress.show();

            SerialNumberPutModel serialNumberPutModel = new SerialNumberPutModel();
            serialNumberPutModel.setBranchId(branch);
            serialNumberPutModel.setWarehouseId(warehouseID);
            serialNumberPutModel.setIgnoreStockCheck(isCommingFromNonStockSerial);

            List<SerialList> list = new ArrayList<>();
            // x stays 0 for a full-map send. That 0 tells setFragmentData to give a confirmed
            // warning serial a new line id instead of reusing one.
            int x = 0;
            if (serialList == null) {
                list = new ArrayList<>(serialNumberList.values());
            } else {
                x = serialList.getLineId();

                list.add(serialList);
            }
            serialNumberPutModel.setSerialNumberList(list);

            // The model is serialized with Gson and then parsed into a JSONObject, because
            // sendRequest takes its body as a JSONObject.
            String json = gson.toJson(serialNumberPutModel);
            JSONObject jsonBody = new JSONObject(json);

            final int lineIdUpdating = x;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int callCode, JSONObject response) {
                    try {
                        // The PUT response is parsed by the same setFragmentData as the GET
                        // response. It rebuilds the rows and may raise a stock warning tied to
                        // lineIdUpdating.
                        setFragmentData(response, lineIdUpdating);

                        mProgress.dismiss();

                        // The adapter is notified only after setFragmentData has cleared and
                        // refilled serialNumbers in place.
                        serialNumberFragmentRecyclerViewAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        mProgress.dismiss();
                        InitApplication.getInstance().parseException(e);
                    }
                }

                @Override
                public void onFailure(int callCode, VolleyError volleyError) {
                    // On failure the rows are redrawn from serialNumbers as they stand, and
                    // serialNumberList keeps any entries added before the send.
                    serialNumberFragmentRecyclerViewAdapter.notifyDataSetChanged();
                    mProgress.dismiss();
                    InitApplication.getInstance().parseVolleyError(volleyError);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, url, jsonBody, myVolleyResponseListener);
        } catch (Exception e) {
            mProgress.dismiss();
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the header views and the list, giving the RecyclerView a vertical linear layout with
     * dividers. It also creates the empty serialNumbers list that setFragmentData later fills.
     */
    private void createViewComponents (View v) {
        try {
            orderID = v.findViewById(R.id.SNEOrderID);
            qtyPicked = v.findViewById(R.id.SNEQtyPicked);
            location = v.findViewById(R.id.SNELocation);
            rangeBtn = v.findViewById(R.id.SNERangeBtn);
            prodDescriptionET = v.findViewById(R.id.prodDescriptionSNDValue);
            serialNumberRecyclerView = v.findViewById(R.id.sneListView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(serialNumberRecyclerView.getContext());
            serialNumberRecyclerView.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            serialNumberRecyclerView.addItemDecoration(dividerItemDecoration);

            dismissDialog = v.findViewById(R.id.closeDialog);
            serialNumbers = new ArrayList<>();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Loads the task's serials with a GET that passes the task id as a query parameter. Only this
     * success path creates the adapter, so the notifyDataSetChanged calls in updateSerialNumbers
     * depend on this load having finished. Every outcome dismisses the Loading dialog shown in
     * onStart.
     */
    private void callWarehouseTaskSerialNumberApi () {
        String url = hostURL + "/WarehouseTasks/SerialNumbers?WarehouseId=" + warehouseID;

        MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
            @Override
            public void onSuccess(int callCode, JSONObject response) {
                try {
                    setFragmentData(response, 0);
                    setRecyclerAdapterForSerialNumList();
                } catch (Exception e) {
                    mProgress.dismiss();
                    InitApplication.getInstance().parseException(e);
                }
            }

            @Override
            public void onFailure(int callCode, VolleyError volleyError) {
                mProgress.dismiss();
                InitApplication.getInstance().parseVolleyError(volleyError);
            }
        };
        // The GET still passes an empty JSON body, because sendRequest takes one.
        JSONObject jsonObject = new JSONObject();
        URLCaller.getInstance().sendRequest(Request.Method.GET, url, jsonObject, myVolleyResponseListener);
    }

    /**
     * Rebuilds both serial structures from a response, using only its first result. Rows are
     * filled in order from the returned serial list and padded with blanks up to the quantity: a
     * quantity of 4 with 2 serials gives two values and two empty rows. Serials the response lists
     * as non-stock then prompt the user: a single one gets a Yes/No dialog, and several get a
     * checklist.
     */
    private void setFragmentData(JSONObject response, final int lineIdUpdating) {
        try {
            serialNumbers.clear();
            serialNumberList.clear();

            // get(0) on an empty results list throws, and the catch at the end of this method
            // reports that through parseException.
            SerialNumbersModel serialNumbersModel = gson.fromJson(response.toString(), SerialNumbersResult.class).getResults().get(0);
            orderID.setText(serialNumbersModel.getOrderId());
            qtyPicked.setText(serialNumbersModel.getQuantity().toString());
            int totalQty = serialNumbersModel.getQuantity();
            location.setText(serialNumbersModel.getLocation());
            prodDescriptionET.setText(prodDescription);
            List<SerialList> serialNumberListLocal;
            serialNumberListLocal = serialNumbersModel.getSerialList();

            if (serialNumberListLocal.size() == 0) {
                for (int i = 0; i < totalQty; i++) {
                    serialNumbers.add("");
                }
            } else {
                for (int i = 0; i < totalQty; i++) {
                    if (i < serialNumberListLocal.size()) {
                        SerialList sn = serialNumberListLocal.get(i);
                        serialNumbers.add(sn.getSerialNumber());
                        // The map is keyed by the line id from the response, while the list is
                        // ordered by position. A later row edit sends position + 1 as its line id.
                        serialNumberList.put(sn.getLineId(), sn);
                    } else {
                        serialNumbers.add("");
                    }
                }
            }
            List<String> nonStockSerialNumbers = serialNumbersModel.getNonStockSerialNumbers();
            if (nonStockSerialNumbers.size() > 0) {
                if (nonStockSerialNumbers.size() == 1) {
                    String message = "";
                    // isReceive picks the wording. When receiving, the serial is described as
                    // already in stock; otherwise it is described as being sold while not in
                    // stock.
                    if (isReceive) {
                        message = "You are about to Assign a Serial Number " + nonStockSerialNumbers.get(0) + " which is Already in stock! \nContinue ?";
                    } else {
                        message = "You are about to Sell Product with Serial Number " + nonStockSerialNumbers.get(0) + " which is not in stock! \nContinue ?";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SerialList serialList = new SerialList();
                            // After a single-line PUT, the confirmed serial reuses that line's id.
                            // After a full send, where the id is 0, it takes the next id after the
                            // map's entries, for example 4 when three lines are held.
                            if (lineIdUpdating > 0) {
                                serialList.setLineId(lineIdUpdating);
                            } else {
                                serialList.setLineId(serialNumberList.size() + 1);
                            }
                            serialList.setSerialNumber(nonStockSerialNumbers.get(0));
                            // Passing true sends the confirmed serial again with
                            // ignore-stock-check set.
                            updateSerialNumbers(serialList, true);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    chooseListOfSerialNumber(nonStockSerialNumbers);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Creates the adapter over serialNumbers with this fragment as its click listener, then
     * dismisses the Loading dialog. If any step throws, the whole fragment is dismissed, which
     * also fires onDismiss toward the host.
     */
    private void setRecyclerAdapterForSerialNumList() {
        try {
            serialNumberFragmentRecyclerViewAdapter = new SerialNumberFragmentRecyclerViewAdapter(serialNumbers);
            serialNumberFragmentRecyclerViewAdapter.setListener(SerialNumberDialogFragment.this);
            serialNumberFragmentRecyclerViewAdapter.notifyDataSetChanged();
            serialNumberRecyclerView.setAdapter(serialNumberFragmentRecyclerViewAdapter);
            mProgress.dismiss();
        } catch (Exception e) {
            mProgress.dismiss();
            SerialNumberDialogFragment.this.dismiss();
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mProgress = new ProgressDialog(getContext());
        mProgress.setMessage("Loading");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.show();
    }

    @Override
    public void onClick(View view, int position, Object value) {
        Log.d("val", value.toString());
        callUpdateSerial(position, (String) value);
    }

    /**
     * Lists several warned serials with checkboxes, all unchecked at first. The parameter shadows
     * the serialNumbers field, so here it is the warning list. Done passes the checked serials to
     * updateSelectedSerialNumberList, and Cancel only closes the dialog.
     */
    private void chooseListOfSerialNumber(final List<String> serialNumbers) {
        try {
            String alertTitle;
            if (isReceive) {
                alertTitle = "Already in stock, Update Serial Numbers?";
            } else {
                alertTitle = "Ignore Availability and Update Serial Numbers?";
            }
            String[] nonStockSerialArray = serialNumbers.toArray(new String[serialNumbers.size()]);
            final boolean[] checkedArray = new boolean[serialNumbers.size()];

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case AlertDialog.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        case AlertDialog.BUTTON_POSITIVE:
                            updateSelectedSerialNumberList(serialNumbers, checkedArray);
                            break;
                    }
                }
            };
            androidx.appcompat.app.AlertDialog.Builder builder;
            builder = new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle(alertTitle)
                    .setPositiveButton("Done", onClickListener)
                    .setNegativeButton("Cancel", onClickListener)
                    .setMultiChoiceItems(nonStockSerialArray, checkedArray,
                            new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int pos, boolean checked) {
                                    // checkedArray is shared with the Done handler, so it holds
                                    // the final ticks when Done is pressed.
                                    checkedArray[pos] = checked;
                                }
                            });

            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Appends each checked serial with line ids that continue after the map's current size, then
     * sends the whole map with ignore-stock-check set. With three lines held and items 0 and 2
     * checked, the new lines get ids 4 and 5.
     */
    private void updateSelectedSerialNumberList(List<String> serialNumbers, boolean[] checkedArray) {
        int position = serialNumberList.size();
        for (int i = 0; i < serialNumbers.size(); i++) {
            if (checkedArray[i]) {
                position += 1;
                SerialList serialList = new SerialList();
                serialList.setLineId(position);
                serialList.setSerialNumber(serialNumbers.get(i));
                serialNumberList.put(position, serialList);
            }
        }
        updateSerialNumbers(null, true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof PickActivity) {
            ((PickActivity) getActivity()).onReceive(SerialNumberDialogFragment.this);
        } else if (getActivity() instanceof RecvVerifyMainActivity) {
            Map<String, Object> map = new HashMap<>();
            map.put("dialog", SerialNumberDialogFragment.this);
            map.put("recvVerifyMainResult", recvVerifyMainResult);
            ((RecvVerifyMainActivity) getActivity()).onReceive (map);
        } else if (getActivity() instanceof PutAwayActivity) {
            Map<String, Object> map = new HashMap<>();
            map.put("dialog", SerialNumberDialogFragment.this);
            map.put("putAwayResult", userPutAwayResult);
            ((PutAwayActivity) getActivity()).onReceive (map);
        } else if (getActivity() instanceof PutAwayImmediateActivity) {
            Map<String, Object> map = new HashMap<>();
            map.put("dialog", SerialNumberDialogFragment.this);
            ((PutAwayImmediateActivity) getActivity()).onReceive (map);
        }
    }

    /**
     * Public Yes/No prompt showing the given warning. Yes calls the adapter's getCurrentRow, so
     * the adapter must already exist. No dismisses this whole fragment, which also notifies the
     * host through onDismiss.
     */
    public void confirmUpdate(String warning) {
        Log.d("confirmLocationUpdate", "confirmLocationUpdate(Y/N)");
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        serialNumberFragmentRecyclerViewAdapter.getCurrentRow();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dismiss();
                        break;
                }
            }
        };

        androidx.appcompat.app.AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext())
                .setMessage(warning)
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .setCancelable(false);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Wraps one edited row as a single-line PUT without ignore-stock-check. A stock warning in the
     * reply leads to setFragmentData's prompt for that same line id.
     */
    private void callUpdateSerial(int position, String value) {
        SerialList serialList = new SerialList();
        serialList.setSerialNumber(value);
        serialList.setLineId(position + 1);
        updateSerialNumbers(serialList, false);
    }

    private void verifyDataChanged() {

    }
}
