/*
 * Shows a bottom-sheet filter with four text fields: product, location, start control and end
 * control. The host supplies earlier filter values and an end control number before the view is
 * built, and onCreateView fills the fields from them. addTextListeners makes the two pairs exclude
 * each other: text in one pair disables the other pair until both fields of the first pair are
 * empty again. On submit the values are checked and normalised, passed to the static listener, and
 * the dialog is dismissed; invalid input instead shows a message in errorText.
 */
package com.weltador.eclipse.wmsapp.physicalselect;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.InputFilterMinMax;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public class PhysicalCountBottomSheetFilter extends BottomSheetDialogFragment {
    private TextInputEditText productId, location, startControl, endControl;
    private ImageView closeDialog;
    private MaterialTextView errorText;
    private MaterialButton showResults;
    private TextInputLayout productIdTIL, locationTIL, startControlTIL, endControlTIL;
    private BottomSheetDialog dialog;
    /**
     * Static, so one listener is shared by every instance. setListener must run before any submit,
     * or onItemClick is called on null.
     */
    private static ItemListener mListener;
    /**
     * Read only once, in onCreateView, to build the end control input filter, so it must be set
     * before the view is created.
     */
    private int actualEndControlNumber;
    /**
     * Filled by setPreviousFilters. They must not be null, because onCreateView calls
     * equalsIgnoreCase and isEmpty on them.
     */
    private String filteredProductId = "", filteredLocation = "", filteredStartControl = "",filteredEndControl = "";

    public static PhysicalCountBottomSheetFilter newInstance() {
        return new PhysicalCountBottomSheetFilter();
    }

    /**
     * Takes the activity itself, so PhysicalSelectActivity is expected to implement ItemListener.
     */
    public static void setListener(PhysicalSelectActivity physicalSelectActivity) {
        mListener = physicalSelectActivity;
    }
    /**
     * Must be called before onCreateView to take effect. The end and start values are assigned in
     * the reverse of their parameter order, which has no effect on the result.
     */
    public void setPreviousFilters(String filteredProductId,String filteredLocation,String filteredStartControl,String filteredEndControl){
        this.filteredProductId=filteredProductId;
        this.filteredLocation=filteredLocation;
        this.filteredEndControl=filteredEndControl;
        this.filteredStartControl=filteredStartControl;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_sheet_filter_physical_count, container, false);
        productId = view.findViewById(R.id.product_val);
        location = view.findViewById(R.id.location_val);
        startControl = view.findViewById(R.id.start_control_val);
        endControl = view.findViewById(R.id.end_control_val);
        errorText = view.findViewById(R.id.locationError);
        closeDialog = view.findViewById(R.id.close);
        productIdTIL = view.findViewById(R.id.product_id_TL);
        locationTIL = view.findViewById(R.id.location_TL);
        startControlTIL = view.findViewById(R.id.start_control_TL);
        endControlTIL = view.findViewById(R.id.end_control_TL);
        // The bounds passed to InputFilterMinMax are 0 and one less than actualEndControlNumber;
        // for example, 50 gives 0 and 49.
        endControl.setFilters(new InputFilter[]{new InputFilterMinMax(0, actualEndControlNumber - 1)});
        showResults = view.findViewById(R.id.showResultsButton);
        productId.setText(filteredProductId);
        location.setText(filteredLocation);
        // A stored "0" means no control range was applied, so the field is shown empty instead of
        // literally "0".
        if(filteredEndControl.equalsIgnoreCase("0")){
            endControl.setText("");
        }else{
            endControl.setText(filteredEndControl);
        }
        if(filteredStartControl.equalsIgnoreCase("0")){
            startControl.setText("");
        }else{
            startControl.setText(filteredStartControl);
        }
        // Product or location filters win: if either was set, the control fields start disabled.
        // Only when both are empty do non-empty control fields disable product and location.
        if(!(filteredProductId.isEmpty()&&filteredLocation.isEmpty())){
            disableStartAndEndField();
        }else{
            // Reads the fields after the "0" mapping above, so a stored "0" range does not lock
            // product and location.
            if (!Objects.requireNonNull(endControl.getText()).toString().isEmpty() || !Objects.requireNonNull(startControl.getText()).toString().isEmpty()){
                disableProductAndLocField();
            }
        }

        addTextListeners();

        return view;
    }

    private void addTextListeners() {
        closeDialog.setOnClickListener(v -> dismiss());

        // Submit has four cases, chosen by which control fields are filled. Only a valid case
        // dismisses the dialog and calls the listener; every other case leaves the dialog open
        // with a message.
        showResults.setOnClickListener(view -> {
            try {
                String productId = this.productId.getText().toString();
                // Only one leading dot is removed; for example, ".ABC" becomes "ABC" and "..ABC"
                // becomes ".ABC".
                if (productId.startsWith(".")) {
                    productId = productId.substring(1);
                }
                String location = this.location.getText().toString();

                String startControl = this.startControl.getText().toString();
                String endControl = this.endControl.getText().toString();
                // An end with no start means a range from 1. For example, end "20" is sent as
                // start "1" and end "20".
                if (startControl.isEmpty() && !endControl.isEmpty())
                {
                    startControl = String.valueOf(1);
                    // dialog is assigned in onCreateDialog, which the dialog fragment runs before
                    // this button can be clicked.
                    dialog.dismiss();
                    mListener.onItemClick(productId, location, startControl, endControl);
                } else if (!startControl.isEmpty() && endControl.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Start control must be equal or less than end control");
                } else if (!startControl.isEmpty() && !endControl.isEmpty()) {
                    // Non-numeric text makes parseInt throw NumberFormatException. The catch below
                    // passes it to parseException, and the dialog stays open.
                    int start = Integer.parseInt(startControl);
                    int end = Integer.parseInt(endControl);
                    // Less than or equal, so equal start and end (e.g. 3 and 3) are accepted as
                    // the message allows.
                    if (start <= end) {
                        dialog.dismiss();
                        mListener.onItemClick(productId, location, startControl, endControl);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Start control must be equal or less than end control");
                    }
                } else {
                    // With no control range, a location alone is rejected because it needs a
                    // product. Both fields empty is accepted and clears the filter.
                    if (productId.isEmpty() && !location.isEmpty()) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Product is required field for Location filter");
                        this.productId.requestFocus();
                    } else {
                        // "0" and "0" mark an absent range. onCreateView turns them back into
                        // empty fields when the sheet is reopened with these values.
                        startControl = String.valueOf(0);
                        endControl = String.valueOf(0);
                        dialog.dismiss();
                        mListener.onItemClick(productId, location, startControl, endControl);
                    }
                }
            } catch (Exception e) {
                // Any exception from the submit logic is handed to the application's handler
                // instead of escaping the click listener.
                InitApplication.getInstance().parseException(e);
            }
        });

        productId.setOnEditorActionListener((v, actionId, event) -> {
            // Matches either a hardware Enter key-down or action id 4, the value of
            // EditorInfo.IME_ACTION_SEND.
            if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == 4)) {
                // Writing the same text back fires this field's TextWatcher again, which re-runs
                // the enable and disable logic.
                productId.setText(v.getText().toString());
            }
            // Returning false leaves the default editor-action handling in place.
            return false;
        });

        productId.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a message left by an earlier failed submit.
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("Editable Value", s.toString());
                try {
                    // Product text disables the control fields. Clearing it re-enables them only
                    // if location is also empty, so the range stays locked while either field has
                    // text.
                    if (s.toString().length() > 0) {
                        disableStartAndEndField();
                    } else {
                        if (location.getText().toString().isEmpty()){
                            enableStartAndEndField();
                        }
                    }

                    // Keep only the text before a run of six spaces and move on to the next field
                    if (s.toString().lastIndexOf("      ") > 0) {
                        Log.d("index", s.toString().lastIndexOf("      ") + "");
                        String productEdittext = s.toString().split("      ")[0];
                        // This setText triggers afterTextChanged again. The new text has no
                        // six-space run, so the trimming does not repeat.
                        productId.setText(productEdittext);
                        location.requestFocus();
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });

        location.setOnEditorActionListener((v, actionId, event) -> {
            if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == 4)) {
                location.setText(v.getText().toString());
            }
            return false;
        });

        location.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("Editable Value", s.toString());
                try {
                    // Mirrors the product watcher: location text disables the control fields, and
                    // they come back only when product is empty too.
                    if (s.toString().length() > 0) {
                        disableStartAndEndField();
                    } else {
                        if (productId.getText().toString().isEmpty()) {
                            enableStartAndEndField();
                        }
                    }
                    // Same six-space trimming as the product field, but focus moves on to the
                    // start control.
                    if (s.toString().lastIndexOf("      ") > 0) {
                        Log.d("index", s.toString().lastIndexOf("      ") + "");
                        String locationEdittext = s.toString().split("      ")[0];
                        location.setText(locationEdittext);
                        startControl.requestFocus();
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });

        startControl.setOnEditorActionListener((v, actionId, event) -> {
            if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == 4)) {
                startControl.setText(v.getText().toString());
            }
            return false;
        });

        startControl.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any start control text locks product and location. They are unlocked only when
                // end control is also empty.
                if (s.toString().length() > 0) {

                    disableProductAndLocField();
                } else {
                    // This if has no braces, so only the enable call depends on it.
                    if (endControl.getText().toString().isEmpty())
                    enableProductAndLocField();
                }
            }
        });

        endControl.setOnEditorActionListener((v, actionId, event) -> {
            if (((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == 4)) {
                endControl.setText(v.getText().toString());
            }
            return false;
        });

        endControl.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the start control watcher, checking start control before unlocking
                // product and location.
                if (s.toString().length() > 0) {

                    disableProductAndLocField();
                } else {
                    if (startControl.getText().toString().isEmpty())
                    enableProductAndLocField();
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the dialog in a field so the submit handler can dismiss it directly.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog -> {

            BottomSheetDialog d = (BottomSheetDialog) dialog;

            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            // Opens the sheet fully expanded on show. It finds the sheet through the Material
            // library's design_bottom_sheet view id.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        return dialog;
    }

    /**
     * Must be called before the view is created, because onCreateView reads the value only once.
     */
    public void setActualEndControlNumber(int actualEndControlNumber){
        this.actualEndControlNumber=actualEndControlNumber;
    }

    /**
     * Receives the four filter values as strings. An unused control range arrives as "0" and "0",
     * and an end-only range arrives with start "1".
     */
    interface ItemListener {
        void onItemClick(String productId, String location, String startControl, String endControl);
    }

    /**
     * Disables both the edit texts and their TextInputLayouts, so the fields and their outlines
     * both appear disabled.
     */
    private void disableProductAndLocField(){
        this.productId.setEnabled(false);
        this.location.setEnabled(false);
        this.location.setClickable(false);
        this.productId.setClickable(false);
        productIdTIL.setEnabled(false);
        locationTIL.setEnabled(false);
    }
    private void enableProductAndLocField(){
        this.productId.setEnabled(true);
        this.location.setEnabled(true);
        this.location.setClickable(true);
        this.productId.setClickable(true);
        productIdTIL.setEnabled(true);
        locationTIL.setEnabled(true);
    }
    /**
     * The counterpart for the control range. It is used when product or location has text, and at
     * startup when an earlier product or location filter exists.
     */
    private void disableStartAndEndField(){
        this.startControl.setEnabled(false);
        this.startControl.setClickable(false);
        this.endControl.setClickable(false);
        this.endControl.setEnabled(false);
        startControlTIL.setEnabled(false);
        endControlTIL.setEnabled(false);
    }
    private void enableStartAndEndField(){
        this.startControl.setEnabled(true);
        this.startControl.setClickable(true);
        this.endControl.setClickable(true);
        this.endControl.setEnabled(true);
        startControlTIL.setEnabled(true);
        endControlTIL.setEnabled(true);
    }
}
