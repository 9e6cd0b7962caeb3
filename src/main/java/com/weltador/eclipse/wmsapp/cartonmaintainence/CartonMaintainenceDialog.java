/*
 * Shows a carton's header details in an expanded bottom sheet and lets the user change its staging
 * location. onCreateDialog reads the carton from the fragment arguments. onCreateView then binds
 * the views, builds the progress dialog and the presenter, fills the fields and attaches the
 * listeners. A location can be submitted with the update button, with the Enter or Send key, or as
 * a scanned value followed by six spaces. Every path goes through updateCartonLocation, which
 * shows progress and hands the edited carton to the presenter. When the request finishes, the
 * presenter dismisses progress, and on success onActionComplete shows a toast and closes the
 * sheet.
 */
package com.weltador.eclipse.wmsapp.cartonmaintainence;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public class CartonMaintainenceDialog extends BottomSheetDialogFragment implements TextWatcher, ICartonMaintainenceContract.ICartonMaintainenceView {

    private MaterialTextView cartonId,orderId,customer,shipVia,type,status;
    private ImageView closeDialog;
    private TextInputEditText location;
    private MaterialButton updateButton;
    private TextInputLayout locationLayout;
    private CartonHeaderData cartonHeaderData;
    private CartonMaintPresenterImpl presenter;

    private ProgressDialog mProgress;

    /**
     * Sets no arguments, so the caller must supply a parcelable under the key cartonHeaderData
     * before showing the sheet. Otherwise the carton stays null and setDisplayData fails into its
     * catch.
     */
    public static CartonMaintainenceDialog newInstance() {

        return new CartonMaintainenceDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_carton_maintainence, container, false);
        cartonId = view.findViewById(R.id.cartonVal);
        location = view.findViewById(R.id.locationVal);
        orderId = view.findViewById(R.id.orderValue);
        customer = view.findViewById(R.id.customerValue);
        shipVia = view.findViewById(R.id.shipViaValue);
        type = view.findViewById(R.id.typeValue);
        status = view.findViewById(R.id.statusValue);
        closeDialog = view.findViewById(R.id.close);
        updateButton = view.findViewById(R.id.submitScan);
        locationLayout = view.findViewById(R.id.locationLayout);

        // The progress dialog is not cancelable, so it stays up until the presenter dismisses it
        // on success or failure, or the view is destroyed.
        mProgress = new ProgressDialog(getContext());
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        presenter = new CartonMaintPresenterImpl(this);

        setDisplayData();
        addListeners();

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        if(getArguments() != null)
        {
            // Read here because a DialogFragment creates its dialog before its view, so the carton
            // is in place by the time onCreateView calls setDisplayData.
            cartonHeaderData = getArguments().getParcelable("cartonHeaderData");
        }

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                // Opens the sheet fully expanded rather than at its peek height, so every field
                // and the update button show without dragging. design_bottom_sheet is the Material
                // library's sheet container.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        return dialog;
    }

    private void setDisplayData()
    {
        try {
            // A null carton or a null master id throws here, and the catch then skips every
            // setText below, leaving the fields as the layout defines them. A non-empty master id
            // shows the carton read-only and greyed out.
            if(!cartonHeaderData.getMasterId().isEmpty())
            {
                location.setEnabled(false);
                updateButton.setEnabled(false);
                locationLayout.setEnabled(false);
                locationLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
                updateButton.setBackgroundColor(getResources().getColor(R.color.headed_divider));
                updateButton.setTextColor(getResources().getColor(R.color.label_color));
            }
            else
            {
                // This branch sets each enabled flag explicitly and restores the interactive
                // colours, but it leaves the end icon mode as the layout sets it.
                location.setEnabled(true);
                updateButton.setEnabled(true);
                locationLayout.setEnabled(true);
                updateButton.setBackgroundColor(getResources().getColor(R.color.interactive_blue));
                updateButton.setTextColor(getResources().getColor(R.color.white));
            }

            cartonId.setText(cartonHeaderData.getCartonNumber());
            orderId.setText(cartonHeaderData.getOrderId());
            customer.setText(cartonHeaderData.getCustomerName());
            location.setText(cartonHeaderData.getCartonStagingLocation());
            shipVia.setText(cartonHeaderData.getShipVia());
            type.setText(cartonHeaderData.getTypeOfPackage());
            status.setText(cartonHeaderData.getCartonStatus());
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addListeners()
    {
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is trimmed before it is submitted, so spaces around a typed location
                // are not saved.
                updateCartonLocation(location.getText().toString().trim());
            }
        });

        location.addTextChangedListener(this);
        location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on a hardware Enter press, counted only on ACTION_DOWN so one press does
                // not submit twice, or on the keyboard's Send action, where event may be null.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    updateCartonLocation(location.getText().toString().trim());
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("Editable Value",s.toString());
        try
        {
            // Input containing a run of six spaces is cut there and submitted as the location
            if(s.toString().lastIndexOf("      ") > 0)
            {
                Log.d("index",""+s.toString().lastIndexOf("      "));
                // split keeps only the text before the first six-space run. The setText call
                // re-enters afterTextChanged with text that no longer has such a run, so the value
                // is submitted once.
                location.setText(s.toString().split(" {6}")[0]);
                updateCartonLocation(s.toString().split(" {6}")[0]);
            }
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void updateCartonLocation(String updateLocation)
    {
        try {
            String title = "Updating Location...";
            showProgress(title);
            location.setText(updateLocation);
            // Writes into the carton object this dialog holds, so the new location stays on it
            // even if the update later fails.
            cartonHeaderData.setCartonStagingLocation(updateLocation);
            presenter.setCartonData(cartonHeaderData);
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showDialogWindow(String errorMessage, boolean result) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showProgress(String title) {
        // mProgress is null until onCreateView has run, so calls made before then are ignored.
        if(mProgress != null)
        {
            mProgress.setMessage(title);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if(mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away, so a request still running cannot leave the
        // progress dialog on a window that is being torn down.
        if(mProgress != null)
            mProgress.dismiss();
        super.onDestroyView();
    }

    @Override
    public void showToastMessage(String message, int duration) {
        Toast.makeText(getContext(),message,duration).show();
    }

    @Override
    public void clearText() {

    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // Both arguments are ignored, so any success closes the sheet after the toast.
        showToastMessage("Location Updated Succesfully", Toast.LENGTH_LONG);
        dismiss();
    }
}
