/*
 * Shows the products of one tote in a full-width dialog, grouped under the orders they belong to.
 * The tote id, the order id and the isMiscStaging flag come from the arguments. onViewCreated
 * creates the presenter and asks it for the tote's details, and onStart puts up a blocking
 * progress dialog. The presenter hands the grouped map back through setData, which builds the
 * expandable list, moves the current order's group to the top and closes the progress; a failed
 * request reaches dismissProgress instead.
 */
package com.weltador.eclipse.wmsapp.closetask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;
import java.util.HashMap;

public class ToteContentsDialogFragment extends DialogFragment implements IView {

    private ImageView toteContentsInfoWindowCloseButton;
    /**
     * toteID fills the title and selects the tote to request; currentOrderId only decides which
     * group is put first.
     */
    private String toteID, currentOrderId;
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * Filled by setData. Each key is a group title of the form invoice number, six spaces, ship
     * via, as built by the interactor, and maps to that order's products in this tote;
     * expandableListTitle holds the same keys in display order.
     */
    HashMap<String, ArrayList<StageSelectProduct>> expandableListDetail;
    ArrayList<String> expandableListTitle;
    private ToteDetailsPresenterImpl toteDetailsPresenter;
    private ProgressDialog mProgress;

    public ToteContentsDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment calls onCreateDialog before onCreateView, so both ids are set before
        // createViewComponents writes the title. Without arguments both stay null.
        if (null != getArguments()) {
            toteID = getArguments().getString("selectedToteID");
            currentOrderId = getArguments().getString("orderID");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tote_contents_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            createViewComponents(view);
            toteDetailsPresenter = new ToteDetailsPresenterImpl(ToteContentsDialogFragment.this);
            // The flag defaults to false when absent. The answer comes back later through the
            // presenter, not as a return value.
            toteDetailsPresenter.getToteDetails(toteID,getArguments().getBoolean("isMiscStaging",false));

            toteContentsInfoWindowCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    private void createViewComponents(View view) {
        try {
            TextView toteInfoTitle = ((TextView) view.findViewById(R.id.toteInfoDialogTitle));
            toteInfoTitle.setText(toteID);
            expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);

            toteContentsInfoWindowCloseButton = (ImageView) view.findViewById(R.id.toteContentsInfoWindowCloseButton);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

            // A progress dialog shown on a restart after the data has loaded is closed when the screen resumes.
            if (mProgress != null && expandableListDetail != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The IView callbacks below are empty; results reach this dialog only through setData and
     * dismissProgress, which the presenter calls directly.
     */
    @Override
    public void goToNextActivity(Object o) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showToastMessage(String message, int toastLength) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void showDialogWindow(String message, boolean isStartActivity) {

    }

    @Override
    public void onActionComplete(Object o, String operationName) {

    }

    /**
     * The unchecked cast expects the interactor's map. HashMap key order is not defined, so the
     * titles are copied into a list that fixes the order given to the adapter. With no groups, a
     * toast is shown and the dialog closes; either way the progress dialog is closed at the end.
     */
    public void setData(Object data) {
        try {
            expandableListDetail = (HashMap<String, ArrayList<StageSelectProduct>>) data;
            expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
            if (expandableListTitle.size() > 1) {
                setSelectedOrderOnTop();
            }
            if (expandableListTitle.size() > 0) {
                expandableListAdapter = new CustomToteDetailsExpandableListAdapter(this, expandableListTitle, expandableListDetail);
                expandableListView.setAdapter(expandableListAdapter);
            } else {
                Toast.makeText(getContext(), "Something went wrong!. Could'nt find any orders.", Toast.LENGTH_LONG).show();
                dismiss();
            }
            mProgress.dismiss();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Splits each title on its run of six spaces and compares the invoice part, ignoring case,
     * with currentOrderId. For the titles ["A1      UPS", "B2      FEDEX"] and currentOrderId
     * "b2", index 1 matches, so "B2      FEDEX" is removed and reinserted at 0. The loop returns
     * right after the change, so it never goes on over the altered list. With no match the order
     * stays as it was.
     */
    private void setSelectedOrderOnTop() {
        try {
            int index = 0;
            for (String orderID : expandableListTitle) {
                String SO = orderID.split(" {6}")[0];
                if (SO.equalsIgnoreCase(currentOrderId)) {
                    expandableListTitle.remove(index);
                    expandableListTitle.add(0, orderID);
                    return;
                }
                index++;
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void dismissProgress() {
        // mProgress is null until onStart has run.
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * A blocking "Loading..." dialog is shown each time the fragment starts, in place of one
     * still open from an earlier start. setData, a failed request or onResume closes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        dismissProgress();
        mProgress = new ProgressDialog(getContext());
        mProgress.setMessage("Loading...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.show();
    }
}
