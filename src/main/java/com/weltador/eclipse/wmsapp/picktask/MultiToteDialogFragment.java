/*
 * Lets the user split one pick quantity across several totes. The arguments give the quantity,
 * unit, location, warehouse and flags; the user types a pack quantity and enters or scans a tote,
 * and the presenter validates that tote. When onActionComplete gets the validate result, it adds a
 * row capped at the quantity still unpacked and lowers leftOutQtyToBePicked, and deleting a row
 * gives its quantity back. Done submits all rows through the presenter, and the submit result is
 * passed with this dialog to the OnReceive listener.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.MultiTotePut;
import com.weltador.eclipse.wmsapp.model.UserPickModel;
import com.weltador.eclipse.wmsapp.model.UserPickResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiToteDialogFragment extends DialogFragment implements RecyclerViewClickListener, IView {

    private MultiTotePresenterImpl presenter;
    private ProgressDialog mProgress;
    /**
     * Total quantity of the pick, from the quantity argument; getInt gives 0 when the key is
     * absent.
     */
    private int pickQty;
    private MultiToteAdapter adapter;
    private OnReceive listener;
    private TextInputEditText packQty, toteInput;
    private RecyclerView recyclerView;
    /**
     * Quantity not yet placed in a tote. It starts at pickQty and goes down as validated rows are
     * added, never below zero there because a larger entry is capped. It goes up again when a row
     * is deleted.
     */
    private int leftOutQtyToBePicked;
    private String uom, location, warehouseID, isLockToteToOrder;
    private Gson gson;
    private boolean isOverrideFlag;

    /**
     * Read from the isLockToteToOrder argument and only exposed through this getter; nothing in
     * this class reads it.
     */
    public String getIsLockToteToOrder() {
        return isLockToteToOrder;
    }

    /**
     * Arguments are read here because a DialogFragment builds its dialog before onCreateView and
     * onViewCreated run, so these fields are already set when the views are filled.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            pickQty = getArguments().getInt("quantity");
            uom = getArguments().getString("uom");
            location = getArguments().getString("location");
            warehouseID = getArguments().getString("warehouseID");
            // Defaults to false when the argument is missing.
            isOverrideFlag = getArguments().getBoolean("prodOverrideFlag", false);
            isLockToteToOrder = getArguments().getString("isLockToteToOrder");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_tote, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            recyclerView = view.findViewById(R.id.recycler_view);
            MaterialTextView locationMTV = view.findViewById(R.id.locationVal);
            MaterialTextView pickQtyMTV = view.findViewById(R.id.pickQtyVal);
            packQty = view.findViewById(R.id.packedQty);
            packQty.requestFocus();
            toteInput = view.findViewById(R.id.tote_input);
            Chip doneBtn = view.findViewById(R.id.doneBtn);
            MaterialTextView orderId = view.findViewById(R.id.orderId);
            MaterialTextView prodId = view.findViewById(R.id.prod_id);
            ImageView dialogClose = view.findViewById(R.id.closeDialog);
            TextInputLayout packedQtyTIL = view.findViewById(R.id.packedQtyTIL);
            gson = new Gson();

            locationMTV.setText(location);
            pickQtyMTV.setText(String.valueOf(pickQty));
            // For example, a uom of BOX gives the hint Pack(BOX).
            packedQtyTIL.setHint("Pack(" + uom + ")");
            orderId.setText(getArguments().getString("orderId"));
            prodId.setText(getArguments().getString("prodDesc"));

            // Created after the views exist because the listeners set up below call into it.
            presenter = new MultiTotePresenterImpl(this);
            mProgress = new ProgressDialog(getContext());
            // The progress dialog is not cancelable, so the user cannot close it while a call is
            // running; dismissProgress or onActionComplete closes it.
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            ArrayList<MultiTotePut> multiTotePuts = new ArrayList<>();
            // The adapter keeps this same list, so rows added or removed through getMultiToteObjs
            // are the ones shown and the ones Done submits.
            adapter = new MultiToteAdapter(multiTotePuts);
            adapter.setListener(this);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            // Nothing is packed yet, so the whole pick quantity is still open.
            leftOutQtyToBePicked = pickQty;

            packQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Handles either a hardware Enter key press or the keyboard Next action, whose
                    // EditorInfo constant is 5. Returning true consumes the action so focus stays
                    // put; any other action returns false and keeps its normal behaviour.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == 5)) {
                        if (validateBothFields()) {
                            // With both fields filled but nothing left, no validation is started
                            // and focus goes back to the pack quantity.
                            if (leftOutQtyToBePicked == 0) {
                                showToastMessage("No quantities left to pack.", Toast.LENGTH_LONG);
                                packQty.requestFocus();
                            } else {
                                // This only starts the tote check; the row is added later, when
                                // onActionComplete receives the validate action.
                                presenter.validateTote(toteInput.getText().toString().trim(), warehouseID);
                            }
                        } else {
                            showToastMessage("Please provide both pack qty and tote value.", Toast.LENGTH_LONG);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Same handling as the pack quantity field, so Enter or Next in either field triggers
            // the check.
            toteInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == 5)) {
                        if (validateBothFields()) {
                            if (leftOutQtyToBePicked == 0) {
                                showToastMessage("No quantities left to pack.", Toast.LENGTH_LONG);
                                packQty.requestFocus();
                            } else {
                                presenter.validateTote(toteInput.getText().toString().trim(), warehouseID);
                            }
                        } else {
                            showToastMessage("Please provide both pack qty and tote value.", Toast.LENGTH_LONG);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            dialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            toteInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // a scanned value ends with a run of spaces; keep only the part before it
                        if (s.toString().lastIndexOf("      ") > 0) {
                            // For example, T100 followed by the run becomes T100. Text that starts
                            // with the run is left alone, because lastIndexOf must be above 0.
                            String prod = s.toString().split("      ")[0];
                            // Setting the text fires this watcher again, but the new text has no
                            // run left, so the second pass does nothing.
                            toteInput.setText(prod);

                            // A scan with this ending therefore starts the tote check without an
                            // Enter press.
                            if (validateBothFields()) {
                                if (leftOutQtyToBePicked == 0) {
                                    showToastMessage("No quantities left to pack.", Toast.LENGTH_LONG);
                                    packQty.requestFocus();
                                } else {
                                    presenter.validateTote(toteInput.getText().toString().trim(), warehouseID);
                                }
                            } else {
                                showToastMessage("Please provide both pack qty and tote value.", Toast.LENGTH_LONG);
                            }
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });


            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the rows as they stand together with the full pickQty;
                    // leftOutQtyToBePicked is not checked, so the rows may cover less than the
                    // pick quantity.
                    presenter.submitUserPickMultitote(adapter.getMultiToteObjs(), warehouseID, pickQty, isOverrideFlag);
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private boolean validateBothFields() {
        // Checks only that both fields are non-empty. A pack quantity that is not a whole number
        // passes here, then fails at Integer.parseInt in onActionComplete, whose catch reports the
        // exception.
        return (!toteInput.getText().toString().isEmpty() && !packQty.getText().toString().isEmpty());
    }

    @Override
    public void showProgress(String msg) {
        mProgress.setMessage(msg);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    /**
     * These IView callbacks do nothing in this dialog.
     */
    @Override
    public void goToNextActivity(Object addlInfo) {

    }

    @Override
    public void goToPreviousActivity() {

    }
    @Override
    public void showDialogWindow(String msg, boolean isShowRetryButton) {

    }
    @Override
    public void clearText() {

    }

    @Override
    public void showToastMessage(String msg, int length) {
        Toast.makeText(getContext(), msg, length).show();
    }

    /**
     * Tells the two results apart by comparing the action name, ignoring case, with string
     * resources; any other name only closes the progress dialog.
     */
    @Override
    public void onActionComplete(Object object, String actionCompleted) {
        try {
            mProgress.dismiss();
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PickMultiToteValidateAPI))) {
                MultiTotePut multiTotePut = new MultiTotePut();
                // The row gets the smaller of the typed quantity and what is left. With 10 left,
                // typing 4 adds a row of 4 and leaves 6; typing 8 next adds a row of 6 and leaves
                // 0.
                if (Integer.parseInt(packQty.getText().toString().trim()) < leftOutQtyToBePicked) {
                    multiTotePut.setQuantity(Integer.parseInt(packQty.getText().toString().trim()));
                } else {
                    multiTotePut.setQuantity(leftOutQtyToBePicked);
                }
                multiTotePut.setTote(toteInput.getText().toString().trim());

                adapter.getMultiToteObjs().add(multiTotePut);
                adapter.notifyDataSetChanged();
                // Scrolls to the last index, the row just added.
                recyclerView.scrollToPosition(adapter.getMultiToteObjs().size() - 1);
                // Only the tote is cleared. The pack quantity stays so the next tote can take the
                // same amount, and it is read again below to update the remainder.
                toteInput.setText("");

                if (Integer.parseInt(packQty.getText().toString().trim()) < leftOutQtyToBePicked)
                    leftOutQtyToBePicked = leftOutQtyToBePicked - Integer.parseInt(packQty.getText().toString().trim());
                else
                    leftOutQtyToBePicked = 0;
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.userPickMultiToteAPI))) {
                // This branch needs the object to be an APISucessResponse whose JSON parses to a
                // UserPickModel.
                APISucessResponse response = (APISucessResponse) object;
                UserPickModel userPickModel = gson.fromJson(response.getJsonResponse().toString(), UserPickModel.class);
                // Takes the last result. An empty result list throws, and the catch below reports
                // it, so the listener is not called.
                UserPickResult currentPickData = userPickModel.getResults().get(userPickModel.getResults().size() - 1);
                HashMap<String, Object> hashMap = new HashMap<>();
                // The dialog itself is passed along so the receiver has a handle on it; this class
                // does not dismiss itself after the submit.
                hashMap.put("dialog", MultiToteDialogFragment.this);
                hashMap.put("userPickResult", currentPickData);
                // listener is used without a null check, so setListener must be called before Done
                // is pressed.
                listener.onReceive(hashMap);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public void clearToteField() {
        // Public so code outside this class can clear the tote entry and return focus to it.
        toteInput.setText("");
        toteInput.requestFocus();
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onClick(View view, int which, Object additionalData) {
        // Called from the adapter's delete icon. The row's quantity goes back to the remainder
        // before the row is removed: with 0 left and rows of 4 and 6, deleting the 6 row leaves 6
        // to pack.
        leftOutQtyToBePicked = leftOutQtyToBePicked + adapter.getMultiToteObjs().get(which).getQuantity();
        adapter.getMultiToteObjs().remove(which);
        adapter.notifyDataSetChanged();
        toteInput.setText("");
        toteInput.requestFocus();
    }

    public void setListener(OnReceive listener) {
        this.listener = listener;
    }

    @Override
    public void showSnackBar(String msg) {

    }

    /**
     * Closes the progress dialog, then asks a yes or no question with the given message.
     */
    public void showLockToteToOrderAlertDialog(String message) {

        dismissProgress();
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Yes adds the row as if the tote had passed the check; passing null is
                        // fine because the validate branch does not use the object.
                        onActionComplete(null, InitApplication.getInstance().getString(R.string.PickMultiToteValidateAPI));
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No drops the scanned tote and waits for another.
                        toteInput.setText("");
                        toteInput.requestFocus();
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(message).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).create().show();
    }
}
