/*
 * Lists a carton's packed items, filtered either to one tote or to every tote, and opens a label
 * printing dialog for them. onCreateDialog reads the arguments and builds two lists that keep only
 * items with a positive packed quantity; the tote-only list also requires a matching tote.
 * DialogFragment creates the dialog before the view, so onViewCreated can pick the starting list,
 * attach the adapter and wire the toolbar and radio buttons. whichCartonList and cartonPackItem
 * hold the current mode and chosen item, and row taps update the item through onClick. Printing
 * sums the packed quantities of the active list into one PrintCarton and passes it to
 * LabelPrintDialogFragment.
 */
package com.weltador.eclipse.wmsapp.cartonpackingpackitems;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPackItem;
import com.weltador.eclipse.wmsapp.model.PrintCarton;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class CartonPackingPackItemDialog extends DialogFragment implements RecyclerViewClickListener, IView {

    private boolean isEditCarton, isMasterCarton;
    private CartonHeaderData cartonHeaderData;
    private RecyclerView listView;
    private RecyclerView.LayoutManager mLayoutManager;
    private CartonPackingPackItemAdapter cartonPackingPackItemAdapter;
    private ArrayList<CartonPackItem> packItemsshowAll;
    private ArrayList<CartonPackItem> toteSpecificItemList;
    private ProgressDialog mProgress;
    private MaterialRadioButton toteOnlyButton, showAllButton;
    private MaterialTextView countLabel;
    /**
     * Either "toteOnly" or "showAll", compared ignoring case. It decides which list the print
     * action indexes and sums.
     */
    private String whichCartonList = "toteOnly";
    private String tote;
    /**
     * Supplies the line item for the label. It is set to the first item of the active list on each
     * mode change and to the row the user taps.
     */
    private CartonPackItem cartonPackItem;
    private ArrayList<CartonPackItem> packItemsToteOnly;
    /**
     * Packed quantity of the selected row only, passed on as "currentItemQty" next to the list
     * total.
     */
    private int currentItemQty = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the lists are never created, and onViewCreated dereferences them, so
        // arguments must be set before showing.
        if (getArguments() != null) {
            isEditCarton = getArguments().getBoolean("isEditCarton", false);
            isMasterCarton = getArguments().getBoolean("isMasterCarton", false);

            cartonHeaderData = getArguments().getParcelable("cartonHeaderData");
            tote = getArguments().getString("tote");
            packItemsToteOnly = new ArrayList<>();
            packItemsshowAll = new ArrayList<>();
            // Both loops below call size() on this list, so the "toteSpecificItemList" argument
            // must be present.
            toteSpecificItemList = (ArrayList<CartonPackItem>) getArguments().getSerializable("toteSpecificItemList");
            // The tote filter matches ignoring case and also requires a positive packed quantity.
            // With tote "t1", items ("T1", 3), ("t1", 0) and ("T2", 5) leave only ("T1", 3).
            if (tote != null && !tote.isEmpty()) {
                for (int i = 0; i < toteSpecificItemList.size(); i++) {
                    if (toteSpecificItemList.get(i).getTote().equalsIgnoreCase(tote)) {
                        if (toteSpecificItemList.get(i).getPackedQuantity() > 0) {
                            packItemsToteOnly.add(toteSpecificItemList.get(i));
                        }
                    }
                }
            }
            // This list ignores tote and keeps every positive quantity, so the example above gives
            // ("T1", 3) and ("T2", 5).
            for (int i = 0; i < toteSpecificItemList.size(); i++) {
                if (toteSpecificItemList.get(i).getPackedQuantity() > 0) {
                    packItemsshowAll.add(toteSpecificItemList.get(i));
                }
            }
        }
        // The default dialog is kept; its content comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_carton_packing_pack_items, container, false);

        return v;
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set up the close view
        ImageView closeView = view.findViewById(R.id.closeDialog);
        countLabel = view.findViewById(R.id.count_value);
        toteOnlyButton = view.findViewById(R.id.radio_button_toteonly);
        showAllButton = view.findViewById(R.id.radio_button_showall);
        // With a tote, the dialog opens in tote-only mode. Without one, tote-only is disabled
        // because there is nothing to filter by.
        if (tote != null && !tote.isEmpty()) {
            if (packItemsToteOnly.size() > 0) {
                // The first item is preselected, matching the adapter's default selected row 0, so
                // printing has a line item before any tap.
                cartonPackItem = packItemsToteOnly.get(0);
            }
            countLabel.setText(String.valueOf(packItemsToteOnly.size()));
            whichCartonList = "toteOnly";
            toteOnlyButton.setChecked(true);
            toteOnlyButton.setEnabled(true);
        } else {
            if (packItemsshowAll.size() > 0) {
                cartonPackItem = packItemsshowAll.get(0);
            }
            whichCartonList = "showAll";
            showAllButton.setChecked(true);
            toteOnlyButton.setEnabled(false);
            countLabel.setText(String.valueOf(packItemsshowAll.size()));
        }
        // The list, close button, toolbar and radio listeners are wired only when header data was
        // passed; printing reads carton fields from it.
        if (cartonHeaderData != null) {
            listView = view.findViewById(R.id.recycler_view);
            mLayoutManager = new LinearLayoutManager(requireContext());
            listView.setLayoutManager(mLayoutManager);
            cartonPackingPackItemAdapter = new CartonPackingPackItemAdapter();
            if (tote != null && !tote.isEmpty()) {
                cartonPackingPackItemAdapter.setOpenItemList(packItemsToteOnly);
                cartonPackingPackItemAdapter.notifyDataSetChanged();
                cartonPackingPackItemAdapter.setContext(this);
                cartonPackingPackItemAdapter.setListener(this);
                listView.setAdapter(cartonPackingPackItemAdapter);
            } else {
                cartonPackingPackItemAdapter.setOpenItemList(packItemsshowAll);
                cartonPackingPackItemAdapter.notifyDataSetChanged();
                cartonPackingPackItemAdapter.setContext(this);
                cartonPackingPackItemAdapter.setListener(this);
                listView.setAdapter(cartonPackingPackItemAdapter);
            }
            closeView.setOnClickListener(v -> {
                // dismiss dialog fragment
                dismiss();
            });
            Toolbar toolbar = view.findViewById(R.id.recvPrintLabelToolBar);
            toolbar.inflateMenu(R.menu.toolbar);
            toolbar.getMenu().findItem(R.id.printer).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.printer) {
                    // Mode switches reset the adapter's selection to 0, so this index always
                    // refers to the list currently shown.
                    int selectedIndex = cartonPackingPackItemAdapter.selectedItem;
                    if (whichCartonList.equalsIgnoreCase("toteOnly")) {
                        if (packItemsToteOnly.size() > 0) {
                            currentItemQty = packItemsToteOnly.get(selectedIndex).getPackedQuantity();
                            showPrintLabelDialog();
                        } else {
                            showToastMessage("No Data to Print", Toast.LENGTH_LONG);
                        }
                    } else {
                        if (packItemsshowAll.size() > 0) {
                            currentItemQty = packItemsshowAll.get(selectedIndex).getPackedQuantity();
                            showPrintLabelDialog();
                        } else {
                            showToastMessage("No Data to Print", Toast.LENGTH_LONG);
                        }
                    }
                    // Returning true consumes the printer item; other menu items return false so
                    // they are handled elsewhere.
                    return true;
                }
                return false;
            });
            addClickListeners();
        }
    }

    /**
     * Called only after the adapter exists, because both listeners use it.
     */
    public void addClickListeners() {
        toteOnlyButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                if (packItemsToteOnly.size() > 0) {
                    cartonPackItem = packItemsToteOnly.get(0);
                }
                whichCartonList = "toteOnly";
                // notifyDataSetChanged only requests a rebind for the next layout pass, so rows
                // drawn afterwards already see the selection reset to 0.
                cartonPackingPackItemAdapter.setOpenItemList(packItemsToteOnly);
                cartonPackingPackItemAdapter.notifyDataSetChanged();
                cartonPackingPackItemAdapter.setSelectedItem(0);
                countLabel.setText(String.valueOf(packItemsToteOnly.size()));
            }
        });
        showAllButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                if (packItemsshowAll.size() > 0) {
                    cartonPackItem = packItemsshowAll.get(0);
                }
                whichCartonList = "showAll";
                // Same steps as tote-only mode, but using the list that is not filtered by tote.
                cartonPackingPackItemAdapter.setOpenItemList(packItemsshowAll);
                cartonPackingPackItemAdapter.notifyDataSetChanged();
                cartonPackingPackItemAdapter.setSelectedItem(0);
                countLabel.setText(String.valueOf(packItemsshowAll.size()));
            }
        });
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

    /**
     * The IView callbacks below, except showToastMessage, have no effect in this dialog.
     */
    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
    }

    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getContext(), message, length).show();
    }

    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void clearText() {
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
    }

    /**
     * Called by the adapter on a row tap; only the item is kept, because the adapter already
     * tracks the selected position.
     */
    @Override
    public void onClick(View view, int position, Object item) {
        cartonPackItem = ((CartonPackItem) item);
    }

    /**
     * This method is to print the label
     */
    private void showPrintLabelDialog() {
        try {
            PrintCarton printCarton = new PrintCarton();
            int sumOfOHQ = 0;
            ArrayList<PrintCarton> printCartonArrayList = new ArrayList<>();
            // Carton, order and invoice come from the header, and the line item comes from the
            // first or tapped item.
            printCarton.setCartonId(cartonHeaderData.getCartonId());
            printCarton.setOrderId(cartonHeaderData.getOrderId());
            printCarton.setInvoiceNumber(cartonHeaderData.getInvoiceNumber());
            printCarton.setLineItem(cartonPackItem.getLineItem());
            // The quantities of every item in the active list are summed, not just the selected
            // one: quantities 3 and 5 give a print quantity and "totalOHQ" of 8. Setting the
            // quantity inside the loop leaves the final sum.
            if (whichCartonList.equalsIgnoreCase("showAll")) {
                int count = packItemsshowAll.size();
                for (int i = 0; i < count; i++) {
                    int quantity = packItemsshowAll.get(i).getPackedQuantity();
                    sumOfOHQ = sumOfOHQ + quantity;
                    printCarton.setPrintQuantity(sumOfOHQ);
                }
            } else {
                int count = packItemsToteOnly.size();
                for (int i = 0; i < count; i++) {
                    int quantity = packItemsToteOnly.get(i).getPackedQuantity();
                    sumOfOHQ = sumOfOHQ + quantity;
                    printCarton.setPrintQuantity(sumOfOHQ);
                }
            }
            // Only one PrintCarton is sent, carrying the total for the whole list.
            printCartonArrayList.add(printCarton);
            LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("totalOHQ", sumOfOHQ);
            bundle.putInt("currentItemQty", currentItemQty);
            bundle.putParcelableArrayList("ordersToBePrinted", printCartonArrayList);
            bundle.putString("callingActivity", "CartonPacking");
            labelPrintDialogFragment.setArguments(bundle);
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            // Any fragment tagged "dialog" is removed in the same transaction. The back stack
            // entry lets Back close the print dialog.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            labelPrintDialogFragment.show(ft, "FragmentDialog");
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }
}
