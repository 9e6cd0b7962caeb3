/*
 * Lets the user view and change one product's primary UPC and its secondary UPC list.
 * onViewCreated builds the list adapter and a progress dialog, then asks UDMaintPresenterImpl for
 * the current UPCs. Results come back through the public setters, setErrorMessageForUpcUpdate and
 * dismissUpcUpdateAlertDialog. Every change, whether removing, replacing or swapping the primary
 * or adding or removing a secondary, is sent to the presenter as a complete new state built from a
 * copy of secondaryUPCList. A bottom sheet collects a new UPC of at most 35 characters and rejects
 * blank or duplicate input before anything is sent.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.ProductSecondaryUPC;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UPCMaintFragment extends IUDMaintFragment implements IView, RecyclerViewClickListener {
    private MaterialTextView primaryUPCValue;
    private UPCMaintRecyclerViewAdapter adapter;

    /**
     * A new sheet is created each time one is opened; the error and dismiss methods act on the
     * most recent one.
     */
    private BottomSheetDialog bottomSheetDialog;
    private TextInputEditText upcUpdateInput;

    private ProgressDialog mProgress;
    private UDMaintPresenterImpl presenter;

    private int productId;

    private Chip addSecUpc,removePrimUpc,editPrimUpc;
    /**
     * Source for duplicate checks and for every change request. setSecondaryUPCList replaces it,
     * but the adapter's list is only replaced through setDataForRecyclerView.
     */
    private List<ProductSecondaryUPC> secondaryUPCList;
    /**
     * Scratch copy used to build one request; it is set to null again right after each presenter
     * call.
     */
    private ArrayList<ProductSecondaryUPC> tempSecondaryUPCs;
    /**
     * Null until setPrimaryUPC runs; an empty string means the product has no primary UPC.
     */
    private String primaryUPC;
    private TextInputLayout layout;

    /**
     * Framework fragment recreation uses this empty constructor.
     */
    public UPCMaintFragment(){
    }

    /**
     * productDesc is accepted but not stored. productId goes into the arguments, so it is
     * restored if the system recreates the fragment.
     */
    public UPCMaintFragment(int productId,String productDesc){
        Bundle args = new Bundle();
        args.putInt("productId", productId);
        setArguments(args);
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set, so the fragment must be created with
        // the two-argument constructor.
        productId = requireArguments().getInt("productId");
        return inflater.inflate(R.layout.upc_maint_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryUPCValue = view.findViewById(R.id.primaryUPCValue);

        RecyclerView rv = view.findViewById(R.id.secondaryUPCList);

        removePrimUpc = view.findViewById(R.id.removeUpcChip);
        editPrimUpc = view.findViewById(R.id.editUpcChip);
        addSecUpc = view.findViewById(R.id.addSecondaryUPcChip);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), DividerItemDecoration.VERTICAL));
        rv.setItemAnimator(new DefaultItemAnimator());

        adapter = new UPCMaintRecyclerViewAdapter();
        adapter.setListener(this);
        // The adapter starts on an empty list because its getItemCount does not check for null.
        secondaryUPCList = new ArrayList<>();
        tempSecondaryUPCs = new ArrayList<>();
        adapter.setProductSecondaryUPCList(secondaryUPCList);
        rv.setAdapter(adapter);

        addClickListeners();
        // The dialog is built before the first presenter request, so showProgress and
        // dismissProgress have a dialog to use.
        mProgress = new ProgressDialog(getContext(),R.style.ProgressDialogStyle);
        mProgress.setMessage("Loading...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        presenter = new UDMaintPresenterImpl(this);
        presenter.getPrimAndSecondUPCData(productId);
    }

    private void addClickListeners() {
        removePrimUpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the primary is sent as an empty primary value with the secondary list
                // unchanged.
                presenter.updatePrimaryUPC(productId,"",secondaryUPCList);
            }
        });
        editPrimUpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddSecondaryAndPrimaryUPCDialog(true);
            }
        });
        addSecUpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddSecondaryAndPrimaryUPCDialog(false);
            }
        });
    }
    /**
     * Opens a bottom sheet for one new UPC. If editPrimary is true, the input replaces the
     * primary; if false, it is appended as a secondary. Three paths submit the input: the keyboard
     * Enter or Done action, a run of six spaces, and the submit button. Each rejects blank text
     * and otherwise calls processProductUpcUpdate.
     */
    public void showAddSecondaryAndPrimaryUPCDialog(final boolean editPrimary){
        try{
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

            bottomSheetDialog.setContentView(R.layout.add_prim_secondary_upc);

            MaterialTextView heading = bottomSheetDialog.findViewById(R.id.heading);
            ImageView closeIcon = bottomSheetDialog.findViewById(R.id.close);

            bottomSheetDialog.show();
            if(editPrimary){
                heading.setText(R.string.update_primary_upc);
            } else {
                heading.setText(R.string.add_new_secondary_upc);
            }
            upcUpdateInput = bottomSheetDialog.findViewById(R.id.upcValue);
            MaterialButton submit = bottomSheetDialog.findViewById(R.id.submitScan);
            layout = bottomSheetDialog.findViewById(R.id.upcTIL);
            // The counter shows the 35-character limit and the LengthFilter enforces it, so longer
            // pasted text is cut to 35 characters.
            layout.setCounterMaxLength(35);
            upcUpdateInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(35)});
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
            upcUpdateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Because && binds tighter than ||, this matches either a hardware Enter
                    // key-down or the IME Done action. An Enter key-up returns false.
                    if (keyEvent != null&&(keyEvent.getAction() == KeyEvent.ACTION_DOWN)&&(keyEvent.getKeyCode()== KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        if(upcUpdateInput.getText()!=null) {
                            if (upcUpdateInput.getText().toString().trim().isEmpty()) {
                                layout.setError(getString(R.string.please_provide_a_valid_input));
                            } else {
                                processProductUpcUpdate(editPrimary);
                            }
                        }
                        // The action is consumed even when only an error was shown.
                        return true;
                    }
                    return false;
                }
            });

            upcUpdateInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Six consecutive spaces after some text submit the trimmed input
                    if(s.toString().lastIndexOf("      ") > 0){
                        // The trimmed text contains no six-space run, so the listener fired again
                        // by setText does not submit a second time. A run that starts at index 0
                        // gives lastIndexOf 0 and is ignored.
                        upcUpdateInput.setText(s.toString().trim());
                        if((upcUpdateInput.getText() != null)) {
                            if (upcUpdateInput.getText().toString().trim().isEmpty()) {
                                layout.setError(getString(R.string.please_provide_a_valid_input));
                            } else {
                                processProductUpcUpdate(editPrimary);
                            }
                        }
                    }
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(upcUpdateInput.getText()!=null) {
                        if (upcUpdateInput.getText().toString().trim().isEmpty()) {
                            layout.setError(getString(R.string.please_provide_a_valid_input));
                        } else {
                            processProductUpcUpdate(editPrimary);
                        }
                    }
                }
            });

        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    private void processProductUpcUpdate(boolean editPrimary) {
        try{
            // Blank input is checked again here because the six-space path can reach this method
            // as well.
            if(Objects.requireNonNull(upcUpdateInput.getText()).toString().trim().isEmpty()){
                layout.setError("Invalid Input");
            } else {
                ProductSecondaryUPC psu = new ProductSecondaryUPC(Objects.requireNonNull(upcUpdateInput.getText()).toString());
                // The secondary check uses ProductSecondaryUPC's equals, while the primary check
                // compares strings ignoring case. Example: with primary "abc", typing "ABC" is
                // rejected.
                if(secondaryUPCList.contains(psu) || psu.getSecondaryUpc().equalsIgnoreCase(getPrimaryUPC())){
                    layout.setError(Objects.requireNonNull(upcUpdateInput.getText()).toString().trim()+" is already present.");
                    // The input is cleared and focused so the user can type again; the error stays
                    // on the layout.
                    upcUpdateInput.setText("");
                    upcUpdateInput.setFocusable(true);
                    upcUpdateInput.requestFocus();
                } else {
                    if(editPrimary){
                        presenter.updatePrimaryUPC(productId,upcUpdateInput.getText().toString().trim(),secondaryUPCList);
                    } else {
                        // secondaryUPCList is left unchanged; the presenter receives the full list
                        // plus the new entry, together with the current primary.
                        tempSecondaryUPCs = new ArrayList<>(secondaryUPCList);
                        tempSecondaryUPCs.add(psu);
                        presenter.addSecondaryUPCs(productId,primaryUPC,tempSecondaryUPCs);
                        tempSecondaryUPCs = null;
                    }
                }
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void clearText() {

    }

    @Override
    public void goToNextActivity(Object additionalInfo) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void verifyDataChanged() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void showProgress(String message) {
        // The message is ignored; the dialog always shows the text set in onViewCreated.
        mProgress.show();
    }

    @Override
    public void onActionComplete(Object additionalData, String requestType) {

    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showToastMessage(String message, int durationInSecond) {
        // The value goes straight to Toast.makeText, which takes Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(getContext(),message,durationInSecond).show();
    }

    @Override
    public void showDialogWindow(String message, boolean status) {

    }

    /**
     * Changes only what the list shows; setSecondaryUPCList must also be called for duplicate
     * checks and requests to use the same data.
     */
    public void setDataForRecyclerView(List<ProductSecondaryUPC> data){
        adapter.setProductSecondaryUPCList(data);
    }
    public void setSecondaryUPCList(List<ProductSecondaryUPC> list){
        this.secondaryUPCList = list;
    }
    public String getPrimaryUPC(){
        return primaryUPC;
    }
    public void setPrimaryUPC(String primaryUPC){
        // primaryUPC is stored before the trim, so a null argument is kept, throws at trim, is
        // passed to parseException and leaves the views as they were.
        try{
            this.primaryUPC = primaryUPC;
            if(primaryUPC.trim().isEmpty()){
                primaryUPCValue.setVisibility(View.GONE);
                removePrimUpc.setVisibility(View.GONE);
            } else {
                primaryUPCValue.setVisibility(View.VISIBLE);
                removePrimUpc.setVisibility(View.VISIBLE);
                primaryUPCValue.setText(primaryUPC);
            }
            // The edit chip is shown in both cases, so a primary can be added when none exists.
            editPrimUpc.setVisibility(View.VISIBLE);
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onClick(View v, int pos, Object additionalData) {
        try{
            // The row is told apart by the clicked view's resource entry name. "deleteIcon" is the
            // row's remove image, and any other view, such as the set-primary button, swaps.
            // Example: list [A, B] with pos 0 sends [B] and keeps the primary.
            if(getResources().getResourceEntryName(v.getId()).equalsIgnoreCase("deleteIcon")){
                tempSecondaryUPCs = new ArrayList<>(secondaryUPCList);
                tempSecondaryUPCs.remove(pos);
                presenter.addSecondaryUPCs(productId,primaryUPC,tempSecondaryUPCs);
                tempSecondaryUPCs = null;
            } else {
                swapPrimarySecondaryUPC(pos);
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Sends the chosen secondary as the new primary and puts the old primary in its slot. Example:
     * primary P, list [A, B], pos 1 sends primary B with list [A, P].
     */
    private void swapPrimarySecondaryUPC(int pos) {
        try{
            tempSecondaryUPCs = new ArrayList<>(secondaryUPCList);
            String temp = tempSecondaryUPCs.get(pos).getSecondaryUpc();
            // The ArrayList copy is shallow, so this setter also changes the same element inside
            // secondaryUPCList until new data replaces it.
            tempSecondaryUPCs.get(pos).setSecondaryUpc(primaryUPC);
            presenter.addSecondaryUPCs(productId,temp,tempSecondaryUPCs);
            tempSecondaryUPCs = null;

        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    public void setErrorMessageForUpcUpdate(String message){
        try{
            // Shows the error inline when a sheet is open; otherwise it falls back to a long
            // toast.
            if(bottomSheetDialog!=null&&bottomSheetDialog.isShowing()&&upcUpdateInput!=null&&layout!=null) {
                layout.setError(message);
                // Only focusability is set here; the input is not cleared, so the user can correct
                // the rejected value.
                upcUpdateInput.setFocusable(true);
            } else {
                Toast.makeText(getContext(),message,Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }
    public void dismissUpcUpdateAlertDialog(){
        // Does nothing when no sheet has been opened yet.
        if(bottomSheetDialog!=null){
            bottomSheetDialog.dismiss();
        }
    }
}
