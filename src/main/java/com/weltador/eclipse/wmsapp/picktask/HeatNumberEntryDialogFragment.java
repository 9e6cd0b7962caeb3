/*
 * Dialog in which a user splits a shipped quantity across heat numbers: each entry pairs a
 * quantity with a heat number picked from suggestions given in the arguments, entries appear in a
 * HeatNumberAdapter list, and the Done chip sends that list through HeatNumberEntryPresenterImpl.
 * onCreateDialog copies the arguments into fields before the view exists, and onViewCreated then
 * wires the widgets and handlers. An entry can be added by the Enter key or editor action in
 * either field, or by heat number text that carries a six-space separator, and all three paths run
 * the same checks before validateHeatEntry. Deleting a row through the adapter callback returns
 * its quantity to the open amount. After a successful submit the presenter calls onActionComplete,
 * which hands this dialog to the OnReceive listener.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.HeatNumberPut;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HeatNumberEntryDialogFragment extends DialogFragment implements RecyclerViewClickListener, IView {

    private ArrayAdapter heatNumAdapter;

    private Gson gson;

    private HeatNumberEntryPresenterImpl presenter;
    private ProgressDialog mProgress;

    private OnReceive listener;

    private RecyclerView recyclerView;
    private TextInputEditText heatNumQty;
    private MaterialAutoCompleteTextView heatNumInput;
    /**
     * Suggestion strings from the arguments; starts empty and becomes null when the argument key
     * is absent, which onViewCreated checks for.
     */
    private String[] heatNumbers = new String[]{};
    MaterialTextView heatAssigned;
    MaterialTextView openQty;
    TextInputLayout qty;
    NestedScrollView nestedScrollView;
    /**
     * After every add or delete, assignedQty plus leftOutQtyToBePicked equals totalQty; both are
     * reset in onViewCreated.
     */
    private long assignedQty;
    private long leftOutQtyToBePicked;

    private String orderID;
    private String productID;
    private String prodDescription;
    private String uom;
    private String warehouseID;
    private long totalQty;
    /**
     * Trimmed heat numbers already in the list, kept in step with the adapter rows and used for
     * the duplicate check, which is an exact, case-sensitive match.
     */
    private ArrayList<String> addedHeatNumbers = new ArrayList<>();

    private HeatNumberAdapter adapter;


    public HeatNumberEntryDialogFragment() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Arguments are read here because a DialogFragment builds its dialog before onCreateView,
        // so the fields are set when onViewCreated runs; with no arguments totalQty stays 0 and
        // the suggestion array stays empty.
        if (getArguments() != null) {
            orderID = getArguments().getString("selectedOrderId");
            productID = getArguments().getString("selectedProductId");
            uom = getArguments().getString("uom");
            prodDescription = getArguments().getString("productDescription");
            warehouseID = getArguments().getString("warehouseId");
            totalQty = getArguments().getLong("qty");
            heatNumbers = getArguments().getStringArray("heatNumbers");
        }

        return super.onCreateDialog(savedInstanceState);
    }


    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.heat_number_entry, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            recyclerView = view.findViewById(R.id.recycler_view);
            MaterialTextView orderId = view.findViewById(R.id.order_id);
            MaterialTextView pDescription = view.findViewById(R.id.prodDescValue);
            MaterialTextView sQty = view.findViewById(R.id.shipQtyVal);
            heatAssigned = view.findViewById(R.id.heatNumAssignedVal);
            openQty = view.findViewById(R.id.openQtyVal);
            heatNumQty = view.findViewById(R.id.mt_input);
            // Quantity takes focus first, so entry starts with the quantity field.
            heatNumQty.requestFocus();
            heatNumInput = view.findViewById(R.id.heat_input);
            Chip doneBtn = view.findViewById(R.id.doneBtn);
            ImageView closeDialogIcon = view.findViewById(R.id.closeDialog);
            qty = view.findViewById(R.id.mtQty);
            nestedScrollView = view.findViewById(R.id.nestedScroll);
            gson = new Gson();

            orderId.setText(orderID);
            pDescription.setText(prodDescription);
            sQty.setText(String.valueOf(totalQty));
            heatAssigned.setText(String.valueOf(0));
            openQty.setText(String.valueOf(totalQty));


            // Suggestions are set up only when an array was supplied; without one the heat number
            // field takes free text with no dropdown.
            if (heatNumbers != null) {
                ArrayList<String> heatNumberList = new ArrayList<>(Arrays.asList(heatNumbers));
                heatNumAdapter = new ArrayAdapter(this.getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, heatNumberList);
                heatNumInput.setThreshold(1);//will start working from first character
                heatNumInput.setAdapter(heatNumAdapter);//setting the adapter data into the AutoCompleteTextView
            }
            // After 100 ms, closes any suggestion list that is showing and moves the cursor to the
            // end of the heat number text.
            heatNumInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    heatNumInput.dismissDropDown();
                    heatNumInput.setSelection(heatNumInput.getText().length());
                }
            }, 100);

            presenter = new HeatNumberEntryPresenterImpl(this);
            // Progress shown while a request runs; the user cannot cancel it, and it is closed in
            // onActionComplete or by the presenter on failure.
            mProgress = new ProgressDialog(this.getContext());
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // This local list shadows the suggestion array field; it becomes the adapter's backing
            // list, which validateHeatEntry and onClick change through adapter.getHeatNumbers().
            ArrayList<HeatNumberPut.HeatNumber> heatNumbers = new ArrayList<>();

            adapter = new HeatNumberAdapter(heatNumbers);
            // Row deletes come back to this fragment's onClick.
            adapter.setListener(this);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);

            // Both counters start here; with totalQty 10 the open amount is 10 and nothing is
            // assigned.
            leftOutQtyToBePicked = totalQty;

            assignedQty = 0L;
            heatNumQty.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Fires on an Enter key-down or on action id 5; returning true consumes the
                    // event, and false lets other keys and actions through.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == 5)) {
                        // Checks run in order: both fields filled, then something still open, then
                        // the full checks in validateHeatEntry.
                        if (validateBothFields()) {
                            if (leftOutQtyToBePicked == 0L) {
                                showToastMessage("No quantities left to assign.", Toast.LENGTH_LONG);
                                heatNumQty.requestFocus();
                            } else {
                                validateHeatEntry();
                            }
                        } else {
                            showToastMessage("Please provide both Quantity and Heat Number.", Toast.LENGTH_LONG);
                        }

                        return true;
                    }
                    return false;
                }
            });

            // Same handling as the quantity field, so either field can add an entry.
            heatNumInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == 5)) {
                        if (validateBothFields()) {
                            if (leftOutQtyToBePicked == 0L) {
                                showToastMessage("No quantities left to assign.", Toast.LENGTH_LONG);
                                heatNumQty.requestFocus();
                            } else {
                                validateHeatEntry();
                            }
                        } else {
                            showToastMessage("Please provide both Quantity and Heat Number.", Toast.LENGTH_LONG);
                        }

                        return true;
                    }
                    return false;
                }
            });
            closeDialogIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            heatNumInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Text with a six-space run after its first character is cut to the part
                        // before the run, then an add is attempted, so "H123      X" becomes
                        // "H123"; the cut text holds no such run, so the re-entry caused by
                        // setText passes through without acting.
                        if (s.toString().lastIndexOf("      ") > 0) {
                            heatNumInput.setText(s.toString().split("      ", 0)[0]);
                            if (validateBothFields()) {
                                if (leftOutQtyToBePicked == 0L) {
                                    showToastMessage("No quantities left to assign.", Toast.LENGTH_LONG);
                                    heatNumQty.requestFocus();
                                } else {
                                    validateHeatEntry();
                                }
                            } else {
                                showToastMessage("Please provide both Quantity and Heat Number.", Toast.LENGTH_LONG);
                            }
                        }
                    } catch (Exception ex) {
                        // Errors raised while handling the text go to the application's shared
                        // exception handler instead of leaving the watcher.
                        InitApplication.getInstance().parseException(ex);
                    }
                }
            });
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the adapter's current rows, which may be empty, with the warehouse id
                    // from the arguments; the result comes back to onActionComplete, or to the
                    // presenter's onFailure.
                    presenter.submitUserHeatNumbers(adapter.getHeatNumbers(), warehouseID);
                }
            });
        } catch (Exception ex) {
            // A failure during setup is reported, and the wiring after the failing step is
            // skipped.
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Adds one heat number row when the quantity is positive, the heat number is new and the
     * quantity does not exceed the open amount. A quantity that is not a number is rejected
     * with a message.
     */
    private void validateHeatEntry() {
        HeatNumberPut.HeatNumber ref = new HeatNumberPut.HeatNumber();
        // Parsing once up front turns away blank, non-numeric and out-of-range text, so the later
        // Long.valueOf calls on the same unchanged text cannot throw.
        try {
            Long.parseLong(heatNumQty.getText().toString().trim());
        } catch (NumberFormatException ex) {
            showToastMessage("Please enter a valid quantity.", Toast.LENGTH_LONG);
            return;
        }
        // Checks run in order: positive quantity, unused heat number, quantity within the open
        // amount; the first that fails shows its message and nothing is added.
        if (Long.valueOf((heatNumQty.getText().toString().trim())) <= 0) {
            showToastMessage("cannot add less than 1 qty", Toast.LENGTH_LONG);
        } else if (addedHeatNumbers.contains(heatNumInput.getText().toString().trim())) {
            showToastMessage("The heat number is already added", Toast.LENGTH_LONG);
        } else if (Long.valueOf((heatNumQty.getText().toString().trim())) <= leftOutQtyToBePicked) {
            ref.setQuantity(Long.valueOf(heatNumQty.getText().toString().trim()));
            ref.setHeatNumber(heatNumInput.getText().toString().trim());
            adapter.getHeatNumbers().add(ref);
            addedHeatNumbers.add(ref.getHeatNumber());
            adapter.notifyDataSetChanged();
            nestedScrollView.smoothScrollTo(0, recyclerView.getBottom());
            // Only the heat number is cleared; the quantity field keeps its text, which the lines
            // below read again.
            heatNumInput.setText("");
            assignedQty = assignedQty + Long.valueOf(heatNumQty.getText().toString().trim());
            // Example: open 10, adding 4 leaves open 6 and assigned 4; adding 6 next is not below
            // 6, so the else branch sets open to 0 and assigned becomes 10.
            if (Long.valueOf((heatNumQty.getText().toString().trim())) < leftOutQtyToBePicked)
                leftOutQtyToBePicked = leftOutQtyToBePicked - Long.valueOf(heatNumQty.getText().toString().trim());
            else
                leftOutQtyToBePicked = 0;

            heatAssigned.setText(String.valueOf(assignedQty));
            openQty.setText(String.valueOf(leftOutQtyToBePicked));
        } else {
            showToastMessage("cannot add more than Open Quantity", Toast.LENGTH_LONG);
        }

    }


    /**
     * Tests the raw text, so whitespace counts as filled here; validateHeatEntry trims afterwards.
     */
    private boolean validateBothFields() {
        return !heatNumInput.getText().toString().isEmpty() && !heatNumQty.getText().toString().isEmpty();
    }

    @Override
    public void clearText() {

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
    public void showToastMessage(String message, int length) {
        Toast.makeText(getContext(), message, length).show();
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onActionComplete(Object object, String actionCompleted) {
        try {
            // Progress is closed for every completed action, whatever its name.
            mProgress.dismiss();
            // Only the product MTR update result hands this dialog to the listener, in a map under
            // the key "dialog"; setListener must have been called before such a result arrives.
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.productMTRs))) {
                APISucessResponse aPISucessResponse = (APISucessResponse) object;
                HashMap hashMap = new HashMap();
                hashMap.put("dialog", this);
                listener.onReceive(hashMap);
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public int getTheme() {
        // Style that DialogFragment applies to this dialog's window.
        return R.style.DialogTheme;
    }

    @Override
    public void onClick(View view, int position, Object object) {
        // Reverses one add, so deleting a row of 4 with open 0 and assigned 10 gives open 4 and
        // assigned 6; the counters are updated before the row is removed because they read its
        // quantity by position.
        leftOutQtyToBePicked = leftOutQtyToBePicked + adapter.getHeatNumbers().get(position).getQuantity();
        assignedQty = assignedQty - adapter.getHeatNumbers().get(position).getQuantity();
        String listOutVal = adapter.getHeatNumbers().get(position).getHeatNumber();
        // Removing by value drops the single matching entry, since duplicates are refused when
        // adding, and frees that heat number for reuse.
        addedHeatNumbers.remove(listOutVal);
        adapter.getHeatNumbers().remove(position);
        adapter.notifyDataSetChanged();
        heatAssigned.setText(String.valueOf(assignedQty));
        openQty.setText(String.valueOf(leftOutQtyToBePicked));
        // Clears the heat number field and moves focus there for the next entry.
        heatNumInput.setText("");
        heatNumInput.requestFocus();
    }

    /**
     * Receives the dialog after a successful submit; see onActionComplete.
     */
    public void setListener(OnReceive listener) {
        this.listener = listener;
    }

    /**
     * Closes progress and asks a Yes/No question; Yes routes into onActionComplete with a null
     * result and the multi-tote validation action name, while No only closes the alert.
     */
    public void showLockToteToOrderAlertDialog(String message) {
        dismissProgress();
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        onActionComplete(null, InitApplication.getInstance().getString(R.string.PickMultiToteValidateAPI));
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).create().show();
    }
}
