/*
 * Shows a product's pricing-update identifiers in a list and lets the user edit one value at a
 * time in a bottom sheet. The product id and description arrive through fragment arguments read in
 * onCreate. loadData then creates the presenter and requests the list, and the presenter's success
 * callback stores it with setUdDataList and rebuilds the adapter. Tapping a row opens the sheet,
 * and an empty-tagged delete chip clears the value; either way updateUDData writes the new value
 * into the stored list and sends the whole list through the presenter. After a successful save the
 * presenter reloads the list, and onActionComplete closes the sheet and sets the shared change
 * flag.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.UDData;
import com.weltador.eclipse.wmsapp.model.UDDataList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class UDMaintFragment extends IUDMaintFragment implements RecyclerViewClickListener, IView {
    private RecyclerView udRecyclerView;
    private UDMaintRecyclerViewAdapter udMainAdapter;
    private ProgressDialog mProgress;
    /**
     * Holds the list last delivered by the presenter; null until the first load succeeds, and
     * edited by updateUDData before each save.
     */
    private UDDataList udDataList;
    private int productId;
    /**
     * Created in loadData, so any update requires loadData to have run first.
     */
    private UDMaintPresenterImpl udMaintPresenter;
    private String productDescription;
    /**
     * These point at the views of the most recently opened sheet; setErrorMessageForUpcUpdate
     * checks them to decide whether an error goes into the sheet or into a toast.
     */
    private TextInputEditText udInputField;
    private TextInputLayout layout;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * No-argument constructor the system uses when it recreates the fragment; the values then come
     * from the saved arguments.
     */
    public UDMaintFragment() {
    }

    /**
     * The values go into the arguments, so they are restored if the system recreates the
     * fragment.
     */
    public UDMaintFragment(int productId, String productDescription) {
        Bundle args = new Bundle();
        args.putInt("productId", productId);
        args.putString("productDescription", productDescription);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(
                R.layout.ud_fields_screen, container, false);
    }
    /**
     * Builds a fresh presenter on every call, so each reload also replaces the presenter used by
     * later updates; the focus position -1 is handed to the presenter with the request.
     */
    @Override
    public void loadData() {
        udMaintPresenter = new UDMaintPresenterImpl(this);
        udMaintPresenter.loadUdData(productId,-1);
    }

    /**
     * Navigates to the dashboard through goToPreviousActivity regardless of the change flag.
     */
    @Override
    public void verifyDataChanged() {
        goToPreviousActivity();
    }


    /**
     * requireArguments throws if the fragment has no arguments, as when the no-argument
     * constructor is used directly; a missing productId key yields 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = requireArguments().getInt("productId");
        productDescription = requireArguments().getString("productDescription");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            createViewComponents(view);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }




    /**
     * Sets up the list's layout manager and a single non-cancelable, indeterminate progress dialog
     * that showProgress and dismissProgress reuse.
     */
    private void createViewComponents(View view) {
        try {
            udRecyclerView = view.findViewById(R.id.ud_list_rec);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            udRecyclerView.setLayoutManager(linearLayoutManager);
            mProgress = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
            mProgress.setMessage("Loading...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Does nothing while udDataList is null; otherwise it replaces the adapter with a new one on
     * every call, then hands it the identifier list and the focus position from the request.
     */
    public void setRecyclerAdapterForUDList(int focusPosition) {
        try {
            if (null != udDataList) {
                udMainAdapter = new UDMaintRecyclerViewAdapter(this);
                udRecyclerView.setAdapter(udMainAdapter);
                udMainAdapter.setClickListener(this);
                udMainAdapter.setUdList(udDataList.getPricingUpdateIdentifierList(),focusPosition);
                udMainAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    /**
     * Builds a new sheet on each call and has three ways to submit: the keyboard Enter or Done
     * action, the submit button, and a run of six spaces typed into the field.
     */
    public void collectUdData(String labelValue, final int position) {
        try {


            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.add_prim_secondary_upc);
            MaterialTextView headerLabel = bottomSheetDialog.findViewById(R.id.heading);

            ImageView close = bottomSheetDialog.findViewById(R.id.close);
            headerLabel.setText(labelValue);
            // Not cancelable, so the sheet closes only through the close icon or
            // dismissUpcUpdateAlertDialog.
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.show();
           udInputField = bottomSheetDialog.findViewById(R.id.upcValue);
            layout = bottomSheetDialog.findViewById(R.id.upcTIL);
            MaterialButton scanAdd = bottomSheetDialog.findViewById(R.id.submitScan);
            // Prefills the field with that row's stored value, so submitting unchanged text
            // resends the same value.
            udInputField.setText(udDataList.getPricingUpdateIdentifierList().get(position).getValue());
            // The counter only displays the limit; the LengthFilter is what truncates input to 35
            // characters.
            layout.setCounterMaxLength(35);
            udInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Reloads before closing, so a value that updateUDData wrote into udDataList
                   // during a failed save is replaced by freshly loaded data.
                   loadData();
                    bottomSheetDialog.cancel();
                }
            });
            udInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                    // Accepts either a hardware Enter key-down or the IME Done action; returning
                    // true consumes the event, and any other action returns false.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        if (udInputField.getText() != null) {
                            // Blank or whitespace-only input shows an error instead of saving;
                            // otherwise the value is trimmed and uppercased, e.g. " ab12 " is sent
                            // as "AB12".
                            if (udInputField.getText().toString().trim().isEmpty()) {
                                layout.setError(getString(R.string.please_provide_a_valid_input));
                            } else {
                                String enteredUPC = udInputField.getText().toString().trim().toUpperCase();
                                updateUDData(position, enteredUPC);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });

            scanAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same validation as the editor action, so the button and the keyboard submit
                    // identical values.
                    if (udInputField.getText() != null) {
                        if (udInputField.getText().toString().trim().isEmpty()) {
                            layout.setError(getString(R.string.please_provide_a_valid_input));
                        } else {
                            String enteredUPC = udInputField.getText().toString().trim().toUpperCase();
                            updateUDData(position, enteredUPC);
                        }
                    }

                }
            });
            udInputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit clears the previous error and turns the counter back on, undoing
                    // what setErrorMessageForUpcUpdate set.
                    if (layout != null) {
                        layout.setError(null);
                        layout.setCounterEnabled(true);
                    }
                    Log.d("Editable Value", s.toString());
                    try {
                        // Text whose last six-space run starts after index 0 counts as a finished
                        // entry, and only the part before the first run is kept, e.g. "AB12"
                        // followed by six spaces becomes "AB12".
                        if (s.toString().lastIndexOf("      ") > 0) {
                            Log.d("index",""+s.toString().lastIndexOf("      "));
                            String enteredUPC = s.toString().split("      ")[0];
                            // Writing the prefix back fires this watcher again, but the prefix
                            // cannot contain the run, so it does not repeat.
                            udInputField.setText(enteredUPC);
                            // An empty prefix, as when the text begins with the run, gives a toast
                            // and playMediaOnInValidScan instead of a save.
                            if (enteredUPC.isEmpty()) {
                                Toast.makeText(getContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                                InitApplication.getInstance().playMediaOnInValidScan();
                            } else {
                                // Unlike the button and Enter paths, this value is uppercased but
                                // not trimmed.
                                updateUDData(position, enteredUPC.toUpperCase());
                            }
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }

                }
            });

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }


    @Override
    public void clearText() {

    }

    /**
     * Only swaps the message on the one dialog from createViewComponents; a call before that
     * dialog exists is ignored.
     */
    @Override
    public void showProgress(String loadingMessage) {
        if (mProgress != null) {
            mProgress.setMessage(loadingMessage);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void showToastMessage(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    @Override
    public void showSnackBar(String message) {

    }

    /**
     * Starts the dashboard as a new activity rather than popping the back stack.
     */
    @Override
    public void goToPreviousActivity() {
        startActivity(new Intent(getContext(), DashBoardActivity.class));
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    /**
     * Only a completed putPricingUpdateIdentifiers closes the sheet and sets the static flag,
     * which every IUDMaintFragment instance shares.
     */
    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance()
                .getString(R.string.putPricingUpdateIdentifiers))) {
            dismissUpcUpdateAlertDialog();
            IUDMaintFragment.isDataChanged  = true;
        }

    }


    /**
     * The clicked object is cast to String; an empty string from the delete chip clears the row's
     * value directly, while any other view or a non-empty string opens the edit sheet titled with
     * the row's description.
     */
    @Override
    public void onClick(View view, int position, Object object) {
        String buttonType = (String) object;
        try {
            if (getResources().getResourceEntryName(view.getId()).equalsIgnoreCase("ud_deleteChip") && buttonType.isEmpty()) {
                updateUDData(position, buttonType);
            } else {
                collectUdData(udDataList.getPricingUpdateIdentifierList().get(position).getDescription(), position);
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Writes the value into the row at that position and stores the list back on udDataList, then
     * sends the whole list, not just that row. The progress shown here is dismissed by the
     * presenter's callbacks, and the position travels with the request as the focus position.
     */
    private void updateUDData(int position, String value) {
        showProgress("Updating Data....");
        ArrayList<UDData> udList = udDataList.getPricingUpdateIdentifierList();
        UDData udValue = udList.get(position);
        udValue.setValue(value);
        udList.set(position, udValue);
        udDataList.setPricingUpdateIdentifierList(udList);
        udMaintPresenter.updateUdData(productId, udDataList, position);

    }


    public UDDataList getUdDataList() {
        return udDataList;
    }

    /**
     * Called by the presenter with each loaded list; it replaces the reference rather than
     * merging.
     */
    public void setUdDataList(UDDataList udDataList) {
        this.udDataList = udDataList;
    }


    /**
     * Shows the error inside the open sheet; if no sheet is open, shows a toast and reloads to
     * drop the rejected value.
     */
    public void setErrorMessageForUpcUpdate(String upcErrorMessage) {
        try {
            if ((bottomSheetDialog != null) && bottomSheetDialog.isShowing() && (udInputField != null) && (layout != null)) {
                layout.setError(upcErrorMessage);
                // The counter stays hidden until the next edit, when the text watcher turns it
                // back on.
                layout.setCounterEnabled(false);
                udInputField.setFocusable(true);
            } else {
                Toast.makeText(getContext(), upcErrorMessage, Toast.LENGTH_LONG).show();
                loadData();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Unlike the close icon, dismissing here does not reload the list.
     */
    public void dismissUpcUpdateAlertDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

}
