/*
 * Lists a carton's open items, meaning those with a to-pack quantity above zero, and lets the user
 * switch between the items of one tote and all items. It also lets the user pick a row, print a
 * carton label, or go on into CartonPackingActivity. onCreateDialog reads the arguments and builds
 * both filtered lists once, and onViewCreated picks the starting list depending on whether a tote
 * was given. onViewCreated then wires the adapter, toolbar and buttons. Shared state ties these
 * together: whichCartonList names the list being shown, cartonPackItem holds the chosen item, and
 * the adapter's selectedItem gives the row whose quantity goes to printing.
 */
package com.weltador.eclipse.wmsapp.cartonpackopenitems;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.cartonpacking.CartonPackingActivity;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPackItem;
import com.weltador.eclipse.wmsapp.model.PrintCarton;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class CartonPackOpenItemDialog extends DialogFragment implements RecyclerViewClickListener, IView {
    /**
     * Holds either "toteOnly" or "showAll" and is compared ignoring case when printing.
     */
    private String whichCartonList = "toteOnly", tote;
    private MaterialButton submitScan;
    private RecyclerView listView;
    private CartonPackOpenItemAdapter cartonPackOpenItemAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<CartonPackItem> openItemsToteOnly, openItemsshowAll;
    private ProgressDialog mProgress;
    private CartonHeaderData cartonHeaderData;
    private ArrayList<CartonPackItem> toteSpecificItemList;
    private boolean isEditCarton, isMasterCarton;
    private MaterialTextView countLabel;
    /**
     * Item handed on at submit and used for the label's line item. It stays null when the list
     * shown first is empty.
     */
    private CartonPackItem cartonPackItem;
    /**
     * To-pack quantity of the selected row, captured when the printer menu item is tapped.
     */
    private int currentItemQty = 0;
    private MaterialRadioButton toteOnlyButton, showAllButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The progress dialog and both lists are built only when arguments are present.
        if (getArguments() != null) {
            isEditCarton = getArguments().getBoolean("isEditCarton", false);
            isMasterCarton = getArguments().getBoolean("isMasterCarton", false);
            cartonHeaderData = getArguments().getParcelable("cartonHeaderData");
            tote = getArguments().getString("tote");
            mProgress = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
            mProgress.setMessage("Loading Carton Data...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            openItemsToteOnly = new ArrayList<>();
            openItemsshowAll = new ArrayList<>();
            // The lookups below call size() on this list, so the argument must be supplied.
            toteSpecificItemList = (ArrayList<CartonPackItem>) getArguments().getSerializable("toteSpecificItemList");
            // The tote-only list keeps items whose tote matches ignoring case and whose to-pack
            // quantity is positive. For example, with tote "T1", the items (T1, 3), (t1, 0) and
            // (T2, 5) give a tote-only list of just (T1, 3).
            if (tote != null && !tote.isEmpty()) {
                for (int a = 0; a < toteSpecificItemList.size(); a++) {
                    if (toteSpecificItemList.get(a).getTote().equalsIgnoreCase(tote)) {
                        if (toteSpecificItemList.get(a).getToPackQuantity() > 0) {
                            openItemsToteOnly.add(toteSpecificItemList.get(a));
                        }
                    }
                }
            }
            // The show-all list ignores the tote. In the example above it would hold (T1, 3) and
            // (T2, 5).
            for (int a = 0; a < toteSpecificItemList.size(); a++) {
                if (toteSpecificItemList.get(a).getToPackQuantity() > 0) {
                    openItemsshowAll.add(toteSpecificItemList.get(a));
                }
            }
        }
        // The window comes from the base class, and its content comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_carton_pack_open_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView closeButton = view.findViewById(R.id.closeDialog);
        countLabel = view.findViewById(R.id.count_value);
        toteOnlyButton = view.findViewById(R.id.radio_button_toteonly);
        showAllButton = view.findViewById(R.id.radio_button_showall);
        submitScan = view.findViewById(R.id.submitScan);

        // With a tote, the tote-only list is shown. Without one, the tote-only list is empty, so
        // its radio button is disabled and show-all is used.
        if (tote != null && !tote.isEmpty()) {
            // The default chosen item is the first row, which matches the adapter's starting
            // selectedItem of 0.
            if (openItemsToteOnly.size() > 0) cartonPackItem = openItemsToteOnly.get(0);
            whichCartonList = "toteOnly";
            countLabel.setText(String.valueOf(openItemsToteOnly.size()));
            toteOnlyButton.setChecked(true);
            toteOnlyButton.setEnabled(true);
        } else {
            if (openItemsshowAll.size() > 0) cartonPackItem = openItemsshowAll.get(0);
            whichCartonList = "showAll";
            showAllButton.setChecked(true);
            toteOnlyButton.setEnabled(false);
            countLabel.setText(String.valueOf(openItemsshowAll.size()));
        }

        // The list, toolbar, close button and other listeners are wired only when carton header
        // data was passed.
        if (cartonHeaderData != null) {
            listView = view.findViewById(R.id.recycler_view);
            mLayoutManager = new LinearLayoutManager(requireContext());
            listView.setLayoutManager(mLayoutManager);
            cartonPackOpenItemAdapter = new CartonPackOpenItemAdapter();
            // Both branches differ only in which list the adapter receives.
            if (tote != null && !tote.isEmpty()) {
                cartonPackOpenItemAdapter.setOpenItemList(openItemsToteOnly);
                cartonPackOpenItemAdapter.notifyDataSetChanged();
                cartonPackOpenItemAdapter.setContext(CartonPackOpenItemDialog.this);
                cartonPackOpenItemAdapter.setListener(CartonPackOpenItemDialog.this);
                listView.setAdapter(cartonPackOpenItemAdapter);
            } else {
                cartonPackOpenItemAdapter.setOpenItemList(openItemsshowAll);
                cartonPackOpenItemAdapter.notifyDataSetChanged();
                cartonPackOpenItemAdapter.setContext(CartonPackOpenItemDialog.this);
                cartonPackOpenItemAdapter.setListener(CartonPackOpenItemDialog.this);
                listView.setAdapter(cartonPackOpenItemAdapter);
            }
            closeButton.setOnClickListener(view1 -> dismiss());
            Toolbar toolbar = view.findViewById(R.id.recvPrintLabelToolBar);
            toolbar.inflateMenu(R.menu.toolbar);
            toolbar.getMenu().findItem(R.id.printer).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
            toolbar.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.printer:
                        // The adapter's selected position indexes whichever list is shown now. For
                        // example, selecting row 1 in show-all reads the quantity of
                        // openItemsshowAll[1].
                        int selectedItemPosition = cartonPackOpenItemAdapter.selectedItem;
                        if (whichCartonList.equalsIgnoreCase("toteOnly")) {
                            if (openItemsToteOnly.size() > 0) {
                                currentItemQty = openItemsToteOnly.get(selectedItemPosition).getToPackQuantity();
                                showPrintLabelDialog();
                            } else
                                showToastMessage("No Data to Print", Toast.LENGTH_LONG);
                        } else {
                            if (openItemsshowAll.size() > 0) {
                                currentItemQty = openItemsshowAll.get(selectedItemPosition).getToPackQuantity();
                                showPrintLabelDialog();
                            } else
                                showToastMessage("No Data to Print", Toast.LENGTH_LONG);
                        }
                        // Returning true marks the printer tap as handled, and any other menu item
                        // returns false.
                        return true;
                }

                return false;
            });
            addClickListeners();
        }
    }

    /**
     * Each list switch replaces the adapter's list, resets the selection to row 0 and sets
     * cartonPackItem to that list's first item, so the highlighted row and the chosen item stay in
     * step. The count label is also updated.
     */
    public void addClickListeners() {
        toteOnlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openItemsToteOnly.size() > 0) cartonPackItem = openItemsToteOnly.get(0);
                whichCartonList = "toteOnly";
                cartonPackOpenItemAdapter.setOpenItemList(openItemsToteOnly);
                cartonPackOpenItemAdapter.notifyDataSetChanged();
                cartonPackOpenItemAdapter.setSelectedItem(0);
                countLabel.setText(String.valueOf(openItemsToteOnly.size()));
            }
        });
        showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openItemsshowAll.size() > 0) cartonPackItem = openItemsshowAll.get(0);
                whichCartonList = "showAll";
                cartonPackOpenItemAdapter.setOpenItemList(openItemsshowAll);
                cartonPackOpenItemAdapter.notifyDataSetChanged();
                cartonPackOpenItemAdapter.setSelectedItem(0);
                countLabel.setText(String.valueOf(openItemsshowAll.size()));
            }
        });

        // Opens the packing screen with the header, tote and carton flags. The product ID and the
        // isControlFromOpenPackItems flag are added only when an item is chosen. The dialog itself
        // is not dismissed here.
        submitScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CartonPackingActivity.class);
                intent.putExtra("cartonHeaderData", cartonHeaderData);
                intent.putExtra("tote", tote);
                intent.putExtra("isEditCarton", isEditCarton);
                intent.putExtra("isMasterCarton", isMasterCarton);
                if (cartonPackItem != null) {
                    intent.putExtra("productID", String.valueOf(cartonPackItem.getProductId()));
                    intent.putExtra("isControlFromOpenPackItems", true);
                }
                startActivity(intent);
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

    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getContext(), message, length).show();
    }

    /**
     * This and the following IView callbacks have empty bodies, so calls to them do nothing in
     * this dialog.
     */
    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {

    }

    /**
     * Called by the adapter on a row tap, so the last tapped item becomes the one used for submit
     * and for the label's line item.
     */
    @Override
    public void onClick(View view, int position, Object object) {

        cartonPackItem = (CartonPackItem) object;
    }

    /**
     * Builds one PrintCarton from the header data and the chosen item, then shows
     * LabelPrintDialogFragment with it. The menu handler calls this only when the list shown has
     * items.
     */
    private void showPrintLabelDialog() {
        try {
            PrintCarton carton = new PrintCarton();
            ArrayList<PrintCarton> ordersToBePrinted = new ArrayList<>();
            carton.setCartonId(cartonHeaderData.getCartonId());
            carton.setOrderId(cartonHeaderData.getOrderId());
            carton.setInvoiceNumber(cartonHeaderData.getInvoiceNumber());
            // The line item comes from cartonPackItem, while currentItemQty comes from the
            // adapter's selected row.
            carton.setLineItem(cartonPackItem.getLineItem());
            // Print quantity is the total still to pack across the list currently shown
            int totalOHQ = 0;
            // For example, a show-all list with quantities 3 and 5 gives a total of 8, which
            // becomes both the print quantity and totalOHQ.
            if (whichCartonList.equalsIgnoreCase("showAll")) {
                for (int a = 0; a < openItemsshowAll.size(); a++) {
                    totalOHQ = totalOHQ + openItemsshowAll.get(a).getToPackQuantity();
                    carton.setPrintQuantity(totalOHQ);
                }
            } else {
                for (int a = 0; a < openItemsToteOnly.size(); a++) {
                    totalOHQ = totalOHQ + openItemsToteOnly.get(a).getToPackQuantity();
                    carton.setPrintQuantity(totalOHQ);
                }
            }

            ordersToBePrinted.add(carton);
            LabelPrintDialogFragment labelPrintFragment = new LabelPrintDialogFragment();
            Bundle labelPrintBundle = new Bundle();

            // The print dialog gets the selected row's quantity, the list total and the one-carton
            // list, and "CartonPacking" is given as the calling screen.
            labelPrintBundle.putInt("currentItemQty", currentItemQty);
            labelPrintBundle.putInt("totalOHQ", totalOHQ);
            labelPrintBundle.putParcelableArrayList("ordersToBePrinted", ordersToBePrinted);
            labelPrintBundle.putString("callingActivity", "CartonPacking");
            labelPrintFragment.setArguments(labelPrintBundle);
            // Any fragment tagged "dialog" is removed first. The transaction goes on the back
            // stack so that Back pops the print dialog.
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            labelPrintFragment.show(transaction, "FragmentDialog");
        } catch (Exception e) {
            // Any exception while building or showing the print dialog is passed to the
            // application's parseException handler instead of being thrown.
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }
}
