/*
 * Shows a bottom sheet that lists the products of one staged result, read from the fragment
 * arguments under "stageSelectResult". The sheet opens fully expanded and has a close icon and a
 * print button. onViewCreated first binds the views, then loads the arguments and attaches the
 * list adapter, then wires the print button. The print button opens a label print dialog for that
 * result's order, with a quantity of one. Exceptions thrown during setup or in the click handler
 * go to the application's parseException and are not rethrown.
 */
package com.weltador.eclipse.wmsapp.totemaintainence;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.PickingItemListRecyclerViewAdapter;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PickingItemsListBottomSheet extends BottomSheetDialogFragment {
    private ImageView closeDialog;
    private RecyclerView pickingItemListRecyclerView;
    private PickingItemListRecyclerViewAdapter pickingItemListRecyclerViewAdapter;
    private Button printBtn;
    private StageSelectResult stageSelectResult;

    /**
     * Returns a fragment with no arguments; the caller must set a Bundle holding
     * "stageSelectResult" before showing it. Without it, getProductInfoData dereferences a null
     * result, and the exception lands in its catch.
     */
    public static PickingItemsListBottomSheet newInstance() {
        return new PickingItemsListBottomSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_packing_list_items, container, false);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For a BottomSheetDialogFragment the superclass builds a BottomSheetDialog, so this cast
        // holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The sheet container exists only once the dialog is shown. Forcing STATE_EXPANDED here
        // stops the sheet from opening at its default peek height with only part of the list
        // visible.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material library's id for the sheet container inside
                // a BottomSheetDialog.
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog
                        .findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(
                        BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Must run first: it assigns printBtn and the recycler view's layout manager, which
            // the next two steps rely on.
            createViewComponents(view);
            getProductInfoData();
            printBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
                        // Builds a single print entry from the staged result's task order id and
                        // task order generation id, with a print quantity of 1.
                        PrintOrderList printOrderList = new PrintOrderList();
                        ArrayList<PrintOrderList> printOrderLists = new ArrayList<PrintOrderList>();
                        printOrderList.setOrderId(stageSelectResult.getTaskOrderId());
                        printOrderList.setGenerationId(stageSelectResult.getTaskOrderGid());
                        printOrderList.setPrintQuantity(1);
                        printOrderLists.add(printOrderList);
                        Bundle args = new Bundle();
                        // The one-element list goes to the print dialog as a parcelable array list
                        // under "ordersToBePrinted".
                        args.putParcelableArrayList("ordersToBePrinted", printOrderLists);
                        labelPrintDialogFragment.setArguments(args);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragmentDialog = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");

                        // A fragment already tagged "dialog" is removed in the same transaction,
                        // before the print dialog is added.
                        if (fragmentDialog != null) {
                            fragmentTransaction.remove(fragmentDialog);
                        }
                        // Putting the transaction on the back stack makes back-navigation reverse
                        // it: the print dialog is removed and any fragment removed above comes
                        // back. show(transaction, tag) then commits it.
                        fragmentTransaction.addToBackStack(null);
                        labelPrintDialogFragment.show(fragmentTransaction, "FragmentDialog");
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });


        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Binds the print button, close icon and recycler view. The close icon dismisses the sheet,
     * and the list gets a vertical LinearLayoutManager.
     */
    private void createViewComponents(View view) {

        printBtn = (Button) view.findViewById(R.id.printBtnPIL);
        closeDialog = (ImageView) view.findViewById(R.id.close);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        pickingItemListRecyclerView = (RecyclerView) view.findViewById(R.id.pickingItemListRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(pickingItemListRecyclerView.getContext());
        pickingItemListRecyclerView.setLayoutManager(linearLayoutManager);

    }

    private void getProductInfoData() {
        try {
            // With no arguments, stageSelectResult stays null and the getTotes call below throws
            // into the catch.
            if (getArguments() != null) {
                stageSelectResult = getArguments().getParcelable("stageSelectResult");
            }

            HashMap<String, StageToteModel> toteHM = new HashMap<String, StageToteModel>();
            // Only the first tote is read, and only when the tote list is not empty; the map is not
            // used after this.
            if (!stageSelectResult.getTotes().isEmpty()) {
                toteHM.put(stageSelectResult.getTotes().get(0).getTote(), stageSelectResult.getTotes().get(0));
            }
            // The adapter shows the result's product list as passed in; no copy is made here.
            ArrayList<StageSelectProduct> pickingItemList = stageSelectResult.getProducts();
            pickingItemListRecyclerViewAdapter = new PickingItemListRecyclerViewAdapter(pickingItemList);
            pickingItemListRecyclerViewAdapter.notifyDataSetChanged();
            // Attached after createViewComponents has set the layout manager, so the list can lay
            // out its rows.
            pickingItemListRecyclerView.setAdapter(pickingItemListRecyclerViewAdapter);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
