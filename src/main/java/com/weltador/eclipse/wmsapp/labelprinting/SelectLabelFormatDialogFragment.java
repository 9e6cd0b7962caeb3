/*
 * Bottom sheet where the user picks a label format by name; the choice goes back through an
 * OnReceive listener. onCreateDialog reads a "callingActivity" argument and chooses the
 * application's receiving or shipping name-to-value map. onViewCreated then loads that map's keys
 * into an autocomplete field and wires the two buttons. Continue sends the chosen name joined to
 * its value only when the name is a key of the map; cancel dismisses the sheet.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectLabelFormatDialogFragment extends BottomSheetDialogFragment {

    /**
     * Maps each label format name to the value sent after the "~". Its keys fill the dropdown.
     */
    private HashMap<String, String> labelForms;
    private OnReceive listener;
    private MaterialButton cancelBtn;
    private MaterialButton continueBtn;
    private MaterialAutoCompleteTextView labelFormatSpinner;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // If no arguments or no such key exist, the shipping forms are used.
        String callingActivity = "";
        if (getArguments() != null) {
            callingActivity = getArguments().getString("callingActivity");
        }
        loadLabelForms(callingActivity);
        return super.onCreateDialog(savedInstanceState);
    }

    private void loadLabelForms(String callingActivity) {
        // Matched ignoring case. Any other value, including null, picks the shipping forms.
        if (callingActivity != null && callingActivity.equalsIgnoreCase("PrintLabelUnverifiedSelectActivity")) {
            labelForms = InitApplication.getInstance().getReceivingLabelForms();
        } else {
            labelForms = InitApplication.getInstance().getShippingLabelForms();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Keeps the sheet open when the user taps outside it.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.select_label_format_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        labelFormatSpinner = view.findViewById(R.id.spinner);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        continueBtn = view.findViewById(R.id.continueBtn);
        getLabelFormatTypes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the sheet window full width with height following its content. This runs on every
        // resume.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    private void getLabelFormatTypes() {
        try {
            // Keys are copied in the HashMap's iteration order, so the list and the pre-filled
            // first entry are not sorted. An empty map makes get(0) throw, and control goes to the
            // catch below.
            ArrayList<String> labelForms = new ArrayList<>(this.labelForms.keySet());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, labelForms);
            // One typed character is enough to bring up matching suggestions.
            labelFormatSpinner.setThreshold(1);

            // Pre-fills the first name, so continue can succeed with no typing.
            labelFormatSpinner.setText(labelForms.get(0));
            // After 100 ms the text is set again, any open dropdown is closed, and the cursor
            // moves to the end of the text.
            labelFormatSpinner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    labelFormatSpinner.setText(labelFormatSpinner.getText().toString());
                    labelFormatSpinner.dismissDropDown();
                    labelFormatSpinner.setSelection(labelFormatSpinner.getText().length());
                }
            }, 100);

            labelFormatSpinner.setAdapter(adapter);
            labelFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setTextSize(14);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the typed or chosen text plus "~" plus its mapped value; text not
                    // among the keys reopens the list and sends nothing.
                    if (!SelectLabelFormatDialogFragment.this.labelForms.containsKey(labelFormatSpinner.getText().toString())) {
                        labelFormatSpinner.showDropDown();
                        return;
                    }
                    // Example: a key "A" mapped to "1" is sent as "A~1".
                    listener.onReceive(labelFormatSpinner.getText().toString() + "~" + SelectLabelFormatDialogFragment.this.labelForms.get(labelFormatSpinner.getText().toString()));
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } catch (Exception e) {
            // Any exception during setup goes to the application's parseException, and the
            // remaining setup steps are skipped.
            InitApplication.getInstance().parseException(e);
        }
    }

    public OnReceive getListener() {
        return listener;
    }

    /**
     * Must be set before continue is tapped, because the continue click calls this listener
     * directly.
     */
    public void setListener(final OnReceive listener) {
        this.listener = listener;
    }
}
