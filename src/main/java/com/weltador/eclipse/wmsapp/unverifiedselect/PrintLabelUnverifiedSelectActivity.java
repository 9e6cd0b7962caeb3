/*
 * Shows an order's unverified select products in a filterable list where an operator can
 * back-order items one by one or all at once, or switch to a print view to print labels. Printing
 * collects the selected products into totalPrintList. Items whose label quantity is above the
 * control-record limits are held back and shown in warning dialogs, which return the items the
 * operator keeps through onReceive. The label-format dialog then supplies a format name and id,
 * the presenter looks up printers, and choosePrinter and doPrint send totalPrintList with the
 * chosen format. Back-order quantities go through a bottom sheet to invokeAdjustmentAPI or
 * Tools.overCommitQtyImpl.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.SelectLabelFormatDialogFragment;
import com.weltador.eclipse.wmsapp.model.AdjustmentTaskResponse;
import com.weltador.eclipse.wmsapp.model.PrintItemList;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectProduct;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectResult;
import com.weltador.eclipse.wmsapp.model.WarehouseBackOrderAllModel;
import com.weltador.eclipse.wmsapp.udmaint.UPCActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IWarehouseAdjustmentContract;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Acts as the list click listener, the presenter's view, the print and printer-choice callback,
 * and the receiver for results of the warning and format dialogs.
 */
public class PrintLabelUnverifiedSelectActivity extends WMSBaseActivity implements RecyclerViewClickListener, IUnverifiedSelectContract.IUnverifiedSelectView, IPrintContract, AdapterView.OnItemSelectedListener, OnReceive, IWarehouseAdjustmentContract.IWarehouseAdjustmentView {

    /**
     * Items held back from totalPrintList because their quantity is above the continue-prompt
     * limit or the warning limit; each list is shown in its own dialog.
     */
    private ArrayList<PrintItemList> continuePrintList, warningPrintList;
    /**
     * Label format name, taken from the "~" string that onReceive gets, and passed to the
     * presenter in doPrint.
     */
    private String formatName;
    private ProgressDialog mProgress;
    private SelectLabelFormatDialogFragment selectLabelFormatDialogFragment;
    private LinearLayout linearLayout;
    private PrinterInformationList printerInformationList;
    /**
     * Titles for the two warning dialogs; they are read from the application resources when the
     * activity is constructed.
     */
    private final String continueMsg = InitApplication.getInstance().getString(R.string.print_job_continue);
    private final String warningMsg = InitApplication.getInstance().getString(R.string.print_job_warning);
    private PrintLabelUnverifiedSelectAdapter printLabelUnverifiedSelectAdapter;
    private SharedPreferences pref;
    /**
     * True while the warning-limit dialog is still pending after the continue-limit dialog;
     * onReceive uses it to chain the second dialog.
     */
    private boolean showYNWarning;
    private String branchId, orderNum, shipVia;
    private SwitchMaterial printViewSwitch;
    private MenuItem selectAllCheckBox, backOrderAll;
    /**
     * printAll mirrors the select-all menu check state. showAll comes from the launching intent
     * and is passed back when returning to UnVerifiedSelectActivity.
     */
    private boolean printAll, showAll;
    /**
     * Read once from the control record in onCreate; getProductsToPrintLabels reads the control
     * record again instead of using these fields.
     */
    private Integer thresholdQtyForContinuePrompt, thresholdQtyForYNWarningPrompt;
    private RecyclerView recyclerViewUnverifiedPrintLabel;
    /**
     * Product whose back-order button was last tapped; verifyQuantity and invokeAdjustmentAPI read
     * its UOM and warehouse id.
     */
    private UnverifiedSelectProduct currentUnverifiedSelectProductInfo;
    private BottomSheetDialog verifyDialog;
    private PrintLabelUnverifiedSelectPresenterImpl presenter;
    private TextInputEditText searchEditText;
    /**
     * Per-item error details given to the adapter on the next displayRecyclerViewData;
     * resetErrorInfo clears them.
     */
    private HashMap<String, String> errorInfoMap;
    /**
     * A copy-on-write list, so getProductsToPrintLabels can remove entries while it iterates: each
     * loop walks a snapshot taken when it starts.
     */
    private CopyOnWriteArrayList<PrintItemList> totalPrintList;
    private UnverifiedSelectResult unverifiedSelectResultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings and control-record limits are loaded before the layout. The view setup must run
        // before the listeners and the list, because both use the views and adapter it creates.
        super.onCreate(savedInstanceState);
        try {
            pref = getSharedPreferences("user_details", MODE_PRIVATE);
            branchId = pref.getString("branch", null);
            showYNWarning = false;
            continuePrintList = new ArrayList<>();
            warningPrintList = new ArrayList<>();
            totalPrintList = new CopyOnWriteArrayList<>();
            thresholdQtyForContinuePrompt = InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeContinuePrompt();
            thresholdQtyForYNWarningPrompt = InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeWarning();
            setContentView(R.layout.activity_unverified_label_print);

            Intent intent = getIntent();
            if(intent != null) {
                // The product list to show comes only from this extra. If it is absent, the call
                // below that shows the list throws, and the catch sends the exception to
                // parseException.
                unverifiedSelectResultData = intent.getParcelableExtra("UnverifiedSelectResultData");
                orderNum = intent.getStringExtra("OrderNum");
                shipVia = intent.getStringExtra("ShipVia");
                showAll = intent.getBooleanExtra("showAll", false);
            }

            createViewComponents();
            addClickListeners();
            displayRecyclerViewData(unverifiedSelectResultData.getProducts());
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
        /**
         * Wires the search box to the adapter filter and the print-view switch to the toolbar
         * items. It uses backOrderAll and selectAllCheckBox, which are set only once
         * onCreateOptionsMenu has run.
         */
        private void addClickListeners() {
            try {
                searchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Filters on every edit, so clearing the text, as the printer action does,
                        // also runs the filter with an empty query.
                        printLabelUnverifiedSelectAdapter.getFilter().filter(s);
                    }
                });
                printViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Print view shows select-all and hides back-order-all; the normal view
                        // does the reverse, so the two actions never appear together.
                        printLabelUnverifiedSelectAdapter.setShowPrintView(isChecked);
                        if(isChecked) {
                             backOrderAll.setVisible(false);
                             selectAllCheckBox.setVisible(true);
                        } else {
                            backOrderAll.setVisible(true);
                            selectAllCheckBox.setVisible(false);
                        }
                    }
                });
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        }

        /**
         * Finds the views, creates the adapter with ship-via and order number, and creates the
         * presenter and a non-cancelable spinner used by showProgress.
         */
        private void createViewComponents() {
            try {
                ((MaterialTextView)findViewById(R.id.order_title)).setText(orderNum);
                ((MaterialTextView)findViewById(R.id.shipVia_title)).setText(shipVia);
                searchEditText = findViewById(R.id.searchEditText);
                printViewSwitch = findViewById(R.id.printViewSwitch);
                recyclerViewUnverifiedPrintLabel = findViewById(R.id.unverifLabelPrintRecyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerViewUnverifiedPrintLabel.setLayoutManager(linearLayoutManager);
                printLabelUnverifiedSelectAdapter = new PrintLabelUnverifiedSelectAdapter(shipVia, orderNum);
                linearLayout = findViewById(R.id.unverifiedLabelPrintLL);
                setSupportActionBar((Toolbar) findViewById(R.id.printLabelUnverifiedToolbar));
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
                presenter = new PrintLabelUnverifiedSelectPresenterImpl(this);
                mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
                mProgress.setCancelable(false);
                mProgress.setIndeterminate(true);
            } catch(Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        }

        /**
         * Hands the products and the current error map to the adapter. It is called from onCreate
         * and again when onActionComplete gets a GetWarehouseReceiveTasksAPI result.
         */
        private void displayRecyclerViewData(ArrayList<UnverifiedSelectProduct> products) {
            try {
                printLabelUnverifiedSelectAdapter.setProducts(products);
                printLabelUnverifiedSelectAdapter.setErrorInfo(errorInfoMap);
                printLabelUnverifiedSelectAdapter.notifyDataSetChanged();
                recyclerViewUnverifiedPrintLabel.setAdapter(printLabelUnverifiedSelectAdapter);
                printLabelUnverifiedSelectAdapter.setListener(this);
            } catch(Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.toolbar, menu);
            MenuItem printer = menu.findItem(R.id.printer);
            printer.setVisible(true);
            selectAllCheckBox = menu.findItem(R.id.action_print_all_check_box);
            // Starts hidden and back-order-all starts visible, matching the switch's starting
            // unchecked state; the checked state comes back from printAll.
            selectAllCheckBox.setVisible(false).setChecked(printAll);
            backOrderAll = menu.findItem(R.id.action_back_order_all);
            backOrderAll.setVisible(true);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.printer:
                    // Printing runs only in print view; otherwise the operator is asked to switch
                    // first and must then tap the printer again.
                    if (printViewSwitch.isChecked()) {
                        searchEditText.setText("");
                        getProductsToPrintLabels();
                    } else {
                      displayWarning();
                    }
                    break;
                case R.id.action_logout:
                    InitApplication.getInstance().logout(this);
                    break;
                case R.id.action_print_all_check_box:
                    // The menu item does not toggle itself, so the check state is flipped here and
                    // copied into printAll before being applied to the rows.
                    item.setChecked(!item.isChecked());
                    printAll = item.isChecked();
                    selectAllCheckBoxes();
                    break;
                case R.id.action_back_order_all:
                    backOrderAll();
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
            return true;
        }

    /**
     * Sets every product from the adapter's getProducts list, not getProductsFull, to the
     * select-all state, then redraws the list.
     */
    private void selectAllCheckBoxes() {
         for(UnverifiedSelectProduct product : printLabelUnverifiedSelectAdapter.getProducts()) {
             product.setSelected(printAll);
         }
         printLabelUnverifiedSelectAdapter.notifyDataSetChanged();
    }

    private void displayWarning() {
        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                dialog.dismiss();
                switch(which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Turning the switch on fires its listener, which swaps the toolbar items;
                        // printing itself does not start here.
                        printViewSwitch.setChecked(true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            };
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
            dialog.setMessage("Please switch to print view to print labels.")
                    .setPositiveButton("Continue", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener)
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds a print entry for each product from getProducts, then runs the normal selected-items
     * printing path.
     */
    private void getAllProductsToPrintLabels() {
        try {
            CopyOnWriteArrayList<PrintItemList> list = new CopyOnWriteArrayList<>();
            for(UnverifiedSelectProduct product : printLabelUnverifiedSelectAdapter.getProducts()) {
                PrintItemList printItemList = new PrintItemList();
                printItemList.setWarehouseId(product.getWarehouseID());
                printItemList.setTotalPrintQuantity(product.getLabelQuantity());
                printItemList.setProdDesc(product.getProductDesc());
                list.add(printItemList);
            }
            getProductsToPrintLabels();
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Sends one back-order request for every product the adapter returns, each with type
     * "BackOrder", new-gen set and the product's full quantity and UOM.
     */
    private void backOrderAll() {
          try {
              ArrayList<AdjustmentTaskResponse> adjustmentTaskResponseArrayList = new ArrayList<>();
              for(UnverifiedSelectProduct product : printLabelUnverifiedSelectAdapter.getProducts()) {
                  AdjustmentTaskResponse adjustmentTaskResponse = new AdjustmentTaskResponse();
                  adjustmentTaskResponse.setWarehouseID(product.getWarehouseID());
                  adjustmentTaskResponse.setAdjustmentType("BackOrder");
                  adjustmentTaskResponse.setNewGen(true);
                  adjustmentTaskResponse.setQuantity(product.getQuantity());
                  adjustmentTaskResponse.setUom(product.getProductUOM());
                  adjustmentTaskResponseArrayList.add(adjustmentTaskResponse);
              }
              WarehouseBackOrderAllModel wrehPayload = new WarehouseBackOrderAllModel();
              wrehPayload.setWarehouseAdjustmentTaskList(adjustmentTaskResponseArrayList);
              presenter.backOrderAll(wrehPayload);
          } catch(Exception e) {
              InitApplication.getInstance().parseException(e);
          }
    }

    /**
     * Rebuilds totalPrintList from the selected products in the full, unfiltered list, then sorts
     * out quantities above the limits.
     */
    private void getProductsToPrintLabels() {
            totalPrintList.clear();
            try {
                for (UnverifiedSelectProduct productsInfo : printLabelUnverifiedSelectAdapter.getProductsFull()) {
                    if (productsInfo.isSelected()) {
                        PrintItemList printItemList = new PrintItemList();
                        printItemList.setWarehouseId(productsInfo.getWarehouseID());
                        printItemList.setTotalPrintQuantity(productsInfo.getLabelQuantity());
                        printItemList.setProdDesc(productsInfo.getProductDesc());
                        totalPrintList.add(printItemList);
                    }
                }
                if (totalPrintList.isEmpty()) {
                    Snackbar.make(linearLayout, "No Products Found", Snackbar.LENGTH_LONG).show();
                } else {
                    continuePrintList.clear();
                    warningPrintList.clear();
                    // Example with continue limit 100 and warning limit 50: a quantity of 150
                    // moves to continuePrintList, 70 moves to warningPrintList, and 20 stays in
                    // totalPrintList. A null limit turns off its check. An item equal to a limit
                    // stays.
                    for (PrintItemList productsInfo : totalPrintList) {
                        productsInfo.setSelected(true);
                        if (InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeContinuePrompt() != null &&
                                productsInfo.getTotalPrintQuantity() > InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeContinuePrompt()) {
                            // Removing while looping is allowed because the copy-on-write iterator
                            // works on a snapshot, so every entry is still visited once.
                            totalPrintList.remove(productsInfo);
                            continuePrintList.add(productsInfo);
                        } else {
                            if (InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeWarning() != null &&
                                    productsInfo.getTotalPrintQuantity() > InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeWarning()) {
                                totalPrintList.remove(productsInfo);
                                warningPrintList.add(productsInfo);
                                showYNWarning = true;
                            }
                        }
                    }
                    // The continue-limit dialog comes first; showYNWarning stays true so that
                    // onReceive shows the warning dialog afterwards.
                    if (continuePrintList.size() > 0) {
                        displayPrintWarningDialogs(continuePrintList, continueMsg);
                    } else if (warningPrintList.size() > 0) {
                        // The flag is cleared because this warning dialog is the last one; when
                        // its result comes back, onReceive goes to the format dialog.
                        showYNWarning = false;
                        displayPrintWarningDialogs(warningPrintList, warningMsg);
                    } else {
                        showChooseLabelFormatDialog();
                    }
                }
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
    }

    /**
     * Shows the held-back items with the given title. The dialog reports the items the operator
     * keeps back to onReceive through setReceive(this).
     */
    private void displayPrintWarningDialogs(ArrayList<PrintItemList> printList, String message) {
        try {
            PrintLabelWarningDialogFragment printLabelWarningDialogFragment = new PrintLabelWarningDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("printData", printList);
            bundle.putString("title", message);
            printLabelWarningDialogFragment.setArguments(bundle);
            printLabelWarningDialogFragment.setReceive(this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // Putting the dialog on the back stack lets the back key close it without leaving the
            // activity.
            ft.addToBackStack(null);
            printLabelWarningDialogFragment.show(ft, "FragmentDialog");
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * All threshold prompts are finished when this runs, so the held lists and the flag are reset
     * before the format dialog opens. Its result comes back to onReceive as a String.
     */
    private void showChooseLabelFormatDialog()  {
        try {
            warningPrintList.clear();
            continuePrintList.clear();
            showYNWarning = false;
            selectLabelFormatDialogFragment = new SelectLabelFormatDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("callingActivity", "PrintLabelUnverifiedSelectActivity");
            selectLabelFormatDialogFragment.setArguments(bundle);
            selectLabelFormatDialogFragment.setListener(this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            selectLabelFormatDialogFragment.show(ft, "FragmentDialog");
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The spinner is dismissed and errors are cleared before navigating. The previous
            // screen is started again with showAll, not just resumed.
            dismissProgress();
            // Reset Error Map.
            resetErrorInfo();
            Intent intent = new Intent(getApplicationContext(), UnVerifiedSelectActivity.class);
            intent.putExtra("showAll", showAll);
            startActivity(intent);
            finish();
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Routes list clicks by the clicked view's resource entry name. The back-order button opens
     * the quantity sheet; any other view opens UPCActivity for the product.
     */
    @Override
    public void onClick(View view, int pos, Object obj) {
             try {
                 resetErrorInfo();
                 UnverifiedSelectProduct overreceiveProductDetails = (UnverifiedSelectProduct) obj;
                 if (getResources().getResourceEntryName(view.getId()).equalsIgnoreCase("backOrderBtn")) {
                    // Stored before verifyQuantity because the sheet reads the UOM from this
                    // field, not from its argument.
                    currentUnverifiedSelectProductInfo = overreceiveProductDetails;
                    verifyQuantity("", overreceiveProductDetails);
                 } else {
                   Intent intent = new Intent(getApplicationContext(), UPCActivity.class);
                   // The product id is parsed as an int. A non-numeric id throws, and the catch
                   // sends it to parseException without opening UPCActivity.
                   intent.putExtra("productId", Integer.parseInt(overreceiveProductDetails.getProductId()));
                   intent.putExtra("productDesc", overreceiveProductDetails.getProductDesc());
                   startActivity(intent);
                 }
             } catch(Exception e) {
                 InitApplication.getInstance().parseException(e);
             }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    /**
     * Shows the single spinner built in createViewComponents with a new message; dismissProgress
     * hides the same instance.
     */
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
    public void showSnackBar(String message) {
    }

    @Override
    public void showDialogWindow(String message, boolean doNothing) {
    }

    @Override
    public void increaseQtyImpl(int enteredQty, int actualQty) {
    }

    @Override
    public void clearText() {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void goToNextActivity(Object data) {
    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // Only the receive-tasks action refreshes the list; any other completed action is ignored.
        if(actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
            displayRecyclerViewData((ArrayList<UnverifiedSelectProduct>) additionalData);
        }
    }

    /**
     * Relies on printerInformationList, as last stored by setPrinterInformationList, and on the
     * format dialog opened by showChooseLabelFormatDialog.
     */
    public void choosePrinter() {
        try {
            // No list or an empty list stops here with a toast, and the format dialog is left
            // open.
            if(printerInformationList == null || printerInformationList.getPrinterInformations().size() <= 0) {
                showToastMessage("Unable to find a printer to print.", Toast.LENGTH_LONG);
            } else if(printerInformationList.getPrinterInformations().size() == 1) {
                selectLabelFormatDialogFragment.dismiss();
                // With exactly one printer there is no choice to make, so it prints straight away
                // with that printer's id.
                doPrint(printerInformationList.getPrinterInformations().get(0).getPrinterId());
            } else {
                selectLabelFormatDialogFragment.dismiss();
                PrinterListDialogFragment printerListDialogFragment = new PrinterListDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                printerListDialogFragment.setArguments(bundle);
                printerListDialogFragment.setContext(this);
                // The printer list dialog calls back into doPrint on this activity with the id the
                // operator picks.
                printerListDialogFragment.setPrinterBl(this);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                printerListDialogFragment.show(ft, "FragmentDialog");
            }
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public void setPrinterInformationList(PrinterInformationList printerInformationList) {
        this.printerInformationList = printerInformationList;
    }

    @Override
    public void doPrint(String printerId) {
        // Prints whatever totalPrintList holds by now: items under the limits plus those the
        // warning dialogs returned, using the format from onReceive.
        presenter.doPrint(formatName, printerId, totalPrintList);
    }

    /**
     * Takes two kinds of results: an ArrayList from a warning dialog, or a "name~id" String from
     * the format dialog.
     */
    @Override
    public void onReceive(Object object) {
        try {
            if (object instanceof ArrayList) {
                ArrayList<PrintItemList> productsInfo = (ArrayList<PrintItemList>) object;
                if (productsInfo.size() > 0) {
                    // Items the operator kept in a warning dialog go back into totalPrintList,
                    // from which they were removed during sorting.
                    totalPrintList.addAll(productsInfo);
                }
                // Example: if both held lists are non-empty, the continue dialog is shown first
                // and the flag stays true. Its result clears the flag and shows the warning
                // dialog. That result then finds the flag false and moves on to the format dialog.
                if (warningPrintList.size() > 0 && showYNWarning) {
                    showYNWarning = false;
                    displayPrintWarningDialogs(warningPrintList, warningMsg);
                } else {
                    if (!totalPrintList.isEmpty()) {
                        showChooseLabelFormatDialog();
                    } else {
                        // If the operator dropped every item and none were under the limits,
                        // nothing is left to print.
                        Snackbar.make(linearLayout, "No Products Found", Snackbar.LENGTH_LONG).show();
                    }
                }
            } else {
                String result = (String) object;
                // The part before "~" is kept for doPrint, and the part after it is used to look
                // up printers. A string without "~" throws an index error that goes to the catch.
                formatName = result.split("~")[0];
                String formatId = result.split("~")[1];
                presenter.getTicketPrinters(formatId);
            }
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Sends a warehouse adjustment task for the current product.
     * @param recQty - current received qty
     * @param plQty - PL Qty
     * @param adjType - adjustment type sent to the API
     * @param variance - variance b/w received and pl.
     * @param isNewGen - whether the adjustment is new gen
     */
    @Override
    public void invokeAdjustmentAPI(int recQty, int plQty, String adjType, int variance, boolean isNewGen) {
        try {
            // Cancel the bottom sheet
            if(verifyDialog != null) {
                // The bottom sheet is closed first so it does not stay under the progress spinner.
                verifyDialog.cancel();
            }
            showProgress("Qty " + adjType + " for order : "+orderNum+"...");
            String warehouseId = currentUnverifiedSelectProductInfo.getWarehouseID();
            HashMap<String, Object> paramMap1 = new HashMap<>();
            paramMap1.put("wareHouseID", warehouseId);
            paramMap1.put("quantity", recQty);
            paramMap1.put("uom",currentUnverifiedSelectProductInfo.getProductUOM());
            paramMap1.put("adjustmentType", adjType);
            paramMap1.put("isNewGen", isNewGen);
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap1.put("adjustmentType", adjType);
            // The JSON body carries the warehouse id, the entered quantity, the current product's
            // UOM, the adjustment type and the new-gen flag, and the warehouse id is also passed
            // separately.
            presenter.setWarehouseAdjustmentTask(new JSONObject(paramMap1),warehouseId, paramMap);
        } catch (Exception e) {
            // The spinner was shown above, so it is dismissed on failure so that it does not stay
            // on screen.
            mProgress.dismiss();
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds the quantity bottom sheet each time it is called and keeps it in verifyDialog so that
     * later steps can close it. The sheet cannot be cancelled from outside, so only its buttons
     * and the Enter key act.
     */
    private void verifyQuantity(String title, UnverifiedSelectProduct prodInfo) {
        verifyDialog = new BottomSheetDialog(this);
        verifyDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        verifyDialog.setContentView(R.layout.verify_recv_qty);
        verifyDialog.setCancelable(false);
        TextInputEditText qty = verifyDialog.findViewById(R.id.QtyValue);
        TextInputLayout qtyTextInput = verifyDialog.findViewById(R.id.qtyTextInputLayout);
        MaterialTextView uom = verifyDialog.findViewById(R.id.Uom);
        qty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                    // Either a hardware Enter key-down or the keyboard's send action submits.
                    // Returning true consumes the event so it is not handled twice.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_SEND)) {
                          handleQtyInput(exampleView, prodInfo);
                        return true;
                    }
                    return false;
                }
            });
        uom.setText(currentUnverifiedSelectProductInfo.getProductUOM());
        Button cancelButton = verifyDialog.findViewById(R.id.cancelBtnVPQ);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // Closes the sheet, then calls goToPreviousActivity.
                verifyDialog.cancel();
                goToPreviousActivity();
            }
        });
        Button applyButton = verifyDialog.findViewById(R.id.OKBtnVPQ);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                handleQtyInput(qty, prodInfo);

            }
        });
        Objects.requireNonNull(verifyDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verifyDialog.show();
    }
    /**
     * Compares the entered quantity with the product's quantity and chooses the adjustment. Empty
     * text does nothing. Non-numeric text throws, and the exception goes to parseException.
     */
    private void handleQtyInput (TextView exampleView, UnverifiedSelectProduct prodInfo){
        try {
            int plQty = prodInfo.getQuantity();
            if (!exampleView.getText().toString().isEmpty()) {
                int receivingQty = Integer.parseInt(exampleView.getText().toString());
                // An equal quantity needs no adjustment, so the sheet is only closed and released.
                if (receivingQty == plQty) {
                    verifyDialog.cancel();
                    verifyDialog = null;
                } else {
                    if (receivingQty == 0) {
                         // A quantity of zero back-orders the full amount. invokeAdjustmentAPI
                         // itself closes the sheet.
                         invokeAdjustmentAPI(receivingQty, plQty, "Backorder", 0, false);
                    } else {
                        if (receivingQty < plQty) {
                            // Example: a quantity of 10 with 7 entered gives a variance of 3, sent
                            // as a back-order.
                            int variance = Math.abs(plQty - receivingQty);
                            invokeAdjustmentAPI(receivingQty, plQty, "Backorder", variance, false);
                            verifyDialog.cancel();
                        } else {
                            // Over-commit is handled by Tools with the excess, for example 12
                            // entered against 10 gives 2. The order number starting with "P" is
                            // passed as a flag.
                            boolean fromP = orderNum.startsWith("P");
                            Tools.overCommitQtyImpl(branchId, receivingQty, plQty, (receivingQty - plQty), prodInfo.getProductUOM(), fromP, this);
                        }
                    }
                }
            }
        } catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public UnverifiedSelectResult getUnverifiedSelectResultData() {
        return unverifiedSelectResultData;
    }

    /**
     * Clears every selection in the full list and all print state, so the next print starts from
     * nothing.
     */
    public void resetPrintStatus() {
        try {
            for (UnverifiedSelectProduct product : printLabelUnverifiedSelectAdapter.getProductsFull()) {
                product.setSelected(false);
            }
            warningPrintList.clear();
            continuePrintList.clear();
            totalPrintList.clear();
            showYNWarning = false;
            printLabelUnverifiedSelectAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Stored only; the adapter gets the map on the next displayRecyclerViewData call.
     */
    public void setErrorInfoMap(HashMap<String, String> errorInfoMap) {
        this.errorInfoMap = errorInfoMap;
    }

    /**
     * Removes error markers from both the activity and the adapter and redraws, so old errors do
     * not show after navigation or a new click.
     */
    public void resetErrorInfo() {
        errorInfoMap = null;
        printLabelUnverifiedSelectAdapter.setErrorInfo(errorInfoMap);
        printLabelUnverifiedSelectAdapter.notifyDataSetChanged();
    }

    public int getThresholdQtyForContinuePrompt() {
        return thresholdQtyForContinuePrompt;
    }

    public void setThresholdQtyForContinuePrompt(int thresholdQtyForContinuePrompt) {
        this.thresholdQtyForContinuePrompt = thresholdQtyForContinuePrompt;
    }

    public int getThresholdQtyForYNWarningPrompt() {
        return thresholdQtyForYNWarningPrompt;
    }

    public void setThresholdQtyForYNWarningPrompt(int thresholdQtyForYNWarningPrompt) {
        this.thresholdQtyForYNWarningPrompt = thresholdQtyForYNWarningPrompt;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect what doPrint sends.
     */
    public CopyOnWriteArrayList<PrintItemList> getTotalPrintList() {
        return totalPrintList;
    }

    /**
     * Replacing the list changes what getProductsToPrintLabels fills and what doPrint sends.
     */
    public void setTotalPrintList(CopyOnWriteArrayList<PrintItemList> totalPrintList) {
        this.totalPrintList = totalPrintList;
    }
}
