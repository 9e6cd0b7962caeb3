/*
 * Lets the user pick received products and print receiving labels for them. The product list
 * arrives in the launching intent and is shown through a filterable adapter; a print view switch
 * turns on selection and the select-all menu item. Pressing the printer item builds
 * printOrderLists from the selected products. Lines whose quantity is over the control record
 * limits go through confirmation dialogs that report back via onReceive. After that, a label
 * format is chosen, the presenter fetches printers, and choosePrinter either prints directly or
 * lists the printers to choose from. A completed print clears every selection and list.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.SelectLabelFormatDialogFragment;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrdersModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyPrintLabelModel;
import com.weltador.eclipse.wmsapp.udmaint.UPCActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecvVerifyPrintProductsActivity extends WMSBaseActivity implements RecyclerViewClickListener, OnReceive, IReceiveVerifyContract.IReceiveVerifyView, IPrintContract {

    /**
     * Both prompt titles are read from the application instance when the activity is built, not
     * from this activity's resources.
     */
    private final String continueMsg = InitApplication.getInstance().getString(R.string.print_job_continue);
    private final String warningMsg = InitApplication.getInstance().getString(R.string.print_job_warning);
    private String orderId, entityName;
    private boolean dispBasicInfoOnToolBar;
    private RecyclerView productListRecyclerView;
    private ArrayList<RecvVerifyPrintLabelModel> prodLists;
    private RecvVerifyProductListAdapter adapter;
    private MaterialTextView entityNameTV, orderTV;
    private SearchView searchView;
    private LinearLayout prodListLL;
    private SwitchMaterial printViewSwitch;
    private MenuItem selectAllCheckBox;
    private boolean printAll;
    private PrinterInformationList printerInformationList;
    private ProgressDialog mProgress;
    /**
     * A copy-on-write list is used because getProductsToPrintLabels removes items from it while
     * looping over it. Its iterator walks a snapshot, so the removals cause no concurrent
     * modification error.
     */
    private CopyOnWriteArrayList<PrintOrderList> printOrderLists;
    private String formatName;
    private SelectLabelFormatDialogFragment selectLabelFormatDialogFragment;
    /**
     * continuePrintList holds lines over the continue-prompt limit, and warningPrintList holds
     * lines over the lower warning limit.
     */
    private ArrayList<PrintOrderList> continuePrintList, warningPrintList;
    /**
     * Set while a warning dialog is still owed after the continue dialog. onReceive reads it to
     * decide whether to show the warning dialog next or go on to the format chooser.
     */
    private boolean showYNWarning;
    private ReceiveVerifyPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            continuePrintList = new ArrayList<>();
            warningPrintList = new ArrayList<>();
            showYNWarning = false;

            mProgress = new ProgressDialog(RecvVerifyPrintProductsActivity.this);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            dispBasicInfoOnToolBar = true; // default value is true

            // The layout has to be set before createViewComponents looks up the views. setData
            // then needs the intent extras read just below.
            setContentView(R.layout.received_products_list_dialog);

            if (getIntent() != null && getIntent().getExtras() != null) {
                orderId = getIntent().getExtras().getString("orderId");
                entityName = getIntent().getExtras().getString("entityName");
                // If the intent has no extras, prodLists stays null and the adapter is built over
                // null.
                prodLists = getIntent().getParcelableArrayListExtra("productsList");
            }

            Toolbar recvPrintLabelToolBar = findViewById(R.id.recvPrintLabelToolBar);
            setSupportActionBar(recvPrintLabelToolBar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            createViewComponents();
            addClickListeners();
            setData();
            // The presenter is created last. It is first used only after the user acts: to fetch
            // printers in onReceive and to print in doPrint.
            presenter = new ReceiveVerifyPresenterImpl(this);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void onBackPressed() {
        // Starts RecvVerifyActivity instead of calling the default back behaviour, so this screen
        // is not just popped off the stack.
        startActivity(new Intent(getApplicationContext(), RecvVerifyActivity.class));
    }

    /**
     * Treats the toolbar's up navigation as a back press.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void addClickListeners() {
        searchView.setQueryHint("Search Here...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the adapter. Submitting returns false and adds no
                // behaviour of its own.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        printViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean set) {
                // Turning print view on shows the selection controls in the rows and the
                // select-all item. Turning it off hides both, but selections already made are
                // kept.
                adapter.setShowPrintView(set);
                selectAllCheckBox.setVisible(set);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.toolbar, menu);
            menu.findItem(R.id.printer).setVisible(true);
            // Select-all starts hidden because print view starts off. Its checked state is
            // restored from printAll when the menu is rebuilt.
            selectAllCheckBox = menu.findItem(R.id.action_print_all_check_box).setVisible(false).setChecked(printAll);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.printer:
                // Printing needs print view on. Otherwise a dialog offers to turn it on, and the
                // user has to press the printer item again.
                if (printViewSwitch.isChecked()) {
                    getProductsToPrintLabels();
                } else {
                    displayWarning();
                }
                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
            case R.id.action_print_all_check_box:
                // The menu item does not toggle itself, so its check state is flipped here and
                // copied into printAll before it is applied to every product.
                item.setChecked(!item.isChecked());
                printAll = item.isChecked();
                selectAllCheckBoxes();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void selectAllCheckBoxes() {
        // Walks getProductListFull(), not getProductList(), and then redraws all rows.
        for (RecvVerifyPrintLabelModel prod : adapter.getProductListFull()) {
            prod.setSelected(printAll);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the print list from the selected flags each time, so it does not depend on the list
     * that onClick edits. Each line asks for its own print quantity of labels, with selection
     * "SingleItemOnly".
     */
    private void getProductsToPrintLabels() {

        printOrderLists.clear();

        for (RecvVerifyPrintLabelModel prod : adapter.getProductListFull()) {
            if (prod.isSelected()) {
                PrintOrderList item = new PrintOrderList();
                item.setOrderId(prod.getOrderId());
                item.setGenerationId(prod.getGenerationId());
                item.setPrintQuantity(prod.getPrintQty());
                item.setProdDesc(prod.getProdDescription());
                item.setPrintSelection("SingleItemOnly");
                item.setLineId(prod.getLineId());
                item.setSelected(true);
                printOrderLists.add(item);
            }
        }

        // With nothing selected, a snackbar is shown and no dialog opens.
        if(printOrderLists.size() == 0){
            Snackbar.make(prodListLL, "No Products Selected", Snackbar.LENGTH_SHORT).show();
        } else {

            // The two limit lists are emptied so lines left from an earlier attempt are not shown
            // again.
            continuePrintList.clear();
            warningPrintList.clear();

            for (PrintOrderList printOrderList : printOrderLists) {
                // Each line is checked against the continue limit first, then the warning limit; a
                // null limit skips that check. With limits 100 and 20, quantities 150, 50 and 5
                // give 150 to the continue list and 50 to the warning list, and 5 stays in
                // printOrderLists.
                if ((InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeContinuePrompt() != null) &&
                        (printOrderList.getPrintQuantity() > InitApplication.getInstance().getControlRecordData().
                                getRfMaxLabelQtyBeforeContinuePrompt())) {
                    // Remove the object from printOrder list and add it to continuePrintList
                    printOrderLists.remove(printOrderList);
                    continuePrintList.add(printOrderList);
                } else if ((InitApplication.getInstance().getControlRecordData().getRfMaxLabelQtyBeforeWarning() != null) &&
                        (printOrderList.getPrintQuantity() > InitApplication.getInstance().getControlRecordData().
                                getRfMaxLabelQtyBeforeWarning())) {
                    // Remove the object from printOrder list and add it to warningPrintList
                    printOrderLists.remove(printOrderList);
                    warningPrintList.add(printOrderList);
                    // If any line hits the warning limit, the flag is raised so the warning dialog
                    // can follow after the continue dialog.
                    showYNWarning = true;
                }
            }

            // Continue lines are confirmed first and warnings follow through onReceive. If there
            // are only warnings, the flag is dropped so that their return goes straight to the
            // format chooser; with neither, the chooser opens at once.
            if (continuePrintList.size() > 0) {
                displayPrintWarningDialogs(continuePrintList, continueMsg);
            } else if (warningPrintList.size() > 0) {
                showYNWarning = false;
                displayPrintWarningDialogs(warningPrintList, warningMsg);
            } else {
                showChooseLabelFormatDialog();
            }
        }
          }


    /**
     * The dialog gets the lines and a title, and this activity as its receiver, so the user's
     * answer comes back through onReceive. A fragment tagged "dialog" is removed first, although
     * this dialog itself is shown under "FragmentDialog".
     */
    private void displayPrintWarningDialogs(ArrayList<PrintOrderList> warningPrintList, String msg) {
        try{
            PrintLabelWarningDialogFragment dialogFragment = new PrintLabelWarningDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("printData", warningPrintList);
            bundle.putString("title", msg);
            dialogFragment.setArguments(bundle);
            dialogFragment.setReceive(this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            dialogFragment.show(ft, "FragmentDialog");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            }
    }

    private void showChooseLabelFormatDialog() {
        try{
            // clear the warning print list and continue print list
            warningPrintList.clear();
            continuePrintList.clear();
            showYNWarning = false;
            selectLabelFormatDialogFragment = new SelectLabelFormatDialogFragment();
            Bundle bundle = new Bundle();
            // The calling-activity argument is a fixed string that does not match this class's
            // name.
            bundle.putString("callingActivity", "PrintLabelUnverifiedSelectActivity");
            selectLabelFormatDialogFragment.setArguments(bundle);
            // The chosen format comes back through onReceive as a '~'-joined string.
            selectLabelFormatDialogFragment.setListener(this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            selectLabelFormatDialogFragment.show(ft, "FragmentDialog");

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void displayWarning() {
        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Continue only turns on print view, which also shows select-all
                            // through the switch listener. The user then has to press print again.
                            printViewSwitch.setChecked(true);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            // Cancel button clicked
                            break;
                    }
                    }
            };
            new MaterialAlertDialogBuilder(this).setMessage("Please switch to print view to print labels.").
                    setPositiveButton("Continue", dialogClickListener).
                    setNegativeButton("Cancel", dialogClickListener).
                    setCancelable(false).create().show();
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }
    private void createViewComponents() {
        try {
            prodListLL = findViewById(R.id.prodListLL);
            // dispBasicInfoOnToolBar is set true in onCreate before this runs, so the name and
            // order are written into the toolbar title views.
            if (dispBasicInfoOnToolBar) {
                entityNameTV = findViewById(R.id.cust_name_title);
                orderTV = findViewById(R.id.order_title);
            } else {
                entityNameTV = findViewById(R.id.custNameValue);
                orderTV = findViewById(R.id.orderValue);
            }
            productListRecyclerView = findViewById(R.id.productLists);
            LinearLayoutManager layoutManager = new LinearLayoutManager(productListRecyclerView.getContext());
            productListRecyclerView.setLayoutManager(layoutManager);
            productListRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // Fixed size is safe here because filtering and selection change only the rows, not
            // the RecyclerView's own bounds.
            productListRecyclerView.setHasFixedSize(true);

            searchView = findViewById(R.id.prodSearchView);
            searchView.setIconifiedByDefault(false);
            trimChildMargins(searchView);

            printViewSwitch = findViewById(R.id.printViewSwitch);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void setData() {
        try {
            entityNameTV.setText(entityName);
            orderTV.setText(orderId);
            // printOrderLists is created here, so it must exist before any menu action can clear
            // or fill it.
            printOrderLists = new CopyOnWriteArrayList<>();
            adapter = new RecvVerifyProductListAdapter(prodLists);
            productListRecyclerView.setAdapter(adapter);
            // The adapter reports both checkbox taps and UPC button taps to onClick below.
            adapter.setClickListener(this);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Listener to handle checkbox click event, or opens UPC maintenance for the UPC button.
     */
    @Override
    public void onClick(View v, int position, Object data) {

        try {
            RecvVerifyPrintLabelModel product = (RecvVerifyPrintLabelModel) data;
            // The tapped view is told apart by its resource entry name. The "upcMaintBtn" button
            // opens UPC maintenance for the product, and every other view counts as a selection
            // toggle.
            if (getResources().getResourceEntryName(v.getId()).equalsIgnoreCase("upcMaintBtn")) {
                Intent intent = new Intent(getApplicationContext(), UPCActivity.class);
                intent.putExtra("productId", product.getProductId());
                intent.putExtra("productDesc", product.getProdDescription());
                startActivity(intent);
            } else {
                String pickingSelectedKey = product.getOrderId() + "~" + product.getGenerationId() + "~" +
                        product.getLineId() + "~" + product.getFullLocation();
                int lId = product.getLineId();
                ArrayList<RecvVerifyPrintLabelModel> prodList = adapter.getProductList();
                // This replaces the shared print list with a new one holding at most this toggle's
                // entry. getProductsToPrintLabels later rebuilds it from the selected flags
                // anyway.
                printOrderLists = new CopyOnWriteArrayList<>();
                for (RecvVerifyPrintLabelModel prod : prodList) {
                    String id = prod.getOrderId() + "~" + prod.getGenerationId() + "~" +
                            prod.getLineId() + "~" + prod.getFullLocation();
                    if (id.equals(pickingSelectedKey)) {
                        prod.setSelected(!prod.isSelected());
                        if (prod.isSelected()) {
                            PrintOrderList item = new PrintOrderList();
                            item.setOrderId(prod.getOrderId());
                            item.setGenerationId(prod.getGenerationId());
                            item.setLineId(prod.getLineId());
                            printOrderLists.add(item);
                        } else {
                            for (PrintOrderList obj : printOrderLists){
                                System.out.println("List Value:" + obj);
                                if (obj.getLineId() == lId){
                                    printOrderLists.remove(obj);
                                }
                            }
                        }
                        // Only the first matching row is toggled; after that the loop stops and
                        // the list is passed back to the adapter to redraw.
                        break;
                    }
                }
                adapter.setProductList(prodList);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    /**
     * Removes the padding and margins from the Search view.
     */
    private void trimChildMargins(ViewGroup vg) {
        // zero the left, top and bottom margins and set a 5px horizontal padding on all children views
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                trimChildMargins((ViewGroup) v);
            }
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
            }
            v.setPadding(5, 0, 5, 0);
        }
    }

    @Override
    public void onReceive(Object data) {
        // A list is taken as the lines the user kept in a warning dialog, and they are added back
        // to the print list. The next step is then chosen: the warning dialog if one is still
        // owed, otherwise the format chooser, or a snackbar if nothing is left to print.
        if (data instanceof ArrayList) {
            ArrayList<PrintOrderList> printList = (ArrayList<PrintOrderList>) data;

            if(printList.size() > 0) {
                printOrderLists.addAll(printList);
            }
            if (warningPrintList.size() > 0 && showYNWarning) {
                showYNWarning = false;
                displayPrintWarningDialogs(warningPrintList, warningMsg);
            } else if (!printOrderLists.isEmpty()) {
                    showChooseLabelFormatDialog();
                    } else {
                Snackbar.make(prodListLL, "No Products Found", Snackbar.LENGTH_LONG).show();
            }
        } else {
            // Anything that is not a list is cast to a String in the form "name~id"; for example,
            // "RCV~12" gives formatName "RCV" and formatId "12". A string with no '~' would throw
            // here, and the exception is not caught.
            formatName = ((String) data).split("~")[0];
            String formatId = ((String) data).split("~")[1];
            // The presenter looks up printers for the format. choosePrinter then relies on
            // printerInformationList having been set through setPrinterInformationList.
            presenter.getTicketPrinters(formatId);
        }
    }

    @Override
    public void displayAutoReceivingDialog() {

    }

    @Override
    public void setErrorForScanProductOrPOField(String errorMessage) {

    }

    @Override
    public void setProdNum(String prod) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void showBottomSheetForOrderList(ReceiveOpenOrdersModel openOrders) {

    }

    @Override
    public void showCheckForOpenOrderDialog() {

    }

    @Override
    public void hideLocationMaintOption() {

    }

    @Override
    public void showProductListDialogFragment(String orderId, String entityName, ArrayList<RecvVerifyPrintLabelModel> productsList) {

    }

    @Override
    public void showSnackBar(String msg) {

    }

    @Override
    public void goToNextActivity(Object intentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showDialogWindow(String message, boolean fromOnCreate) {

    }

    @Override
    public void doPrint(String printerId) {
        // The concurrent list is copied into a plain ArrayList before it is attached to the
        // request.
        ArrayList<PrintOrderList> data = new ArrayList<>(printOrderLists);
        PrintRFLabelModel printLabels = new PrintRFLabelModel();
        printLabels.setPrinterID(printerId);
        printLabels.setLabelFormatName(formatName);
        printLabels.setFormatType("Receiving");
        printLabels.setPrintOrderList(data);
        presenter.doPrint(printLabels);
    }

    @Override
    public void choosePrinter() {
        try {
            // If no printer list has been set, or it is empty, only a toast is shown and the
            // format dialog stays open.
            if (printerInformationList != null && printerInformationList.getPrinterInformations().size() > 0) {
                // With one printer, the format dialog is closed and printing starts at once. With
                // more than one, the user picks from a printer list dialog, which is given this
                // activity and calls doPrint with the chosen id.
                if (printerInformationList.getPrinterInformations().size() == 1) {
                    selectLabelFormatDialogFragment.dismiss();
                    doPrint(printerInformationList.getPrinterInformations().get(0).getPrinterId());
                } else {
                    selectLabelFormatDialogFragment.dismiss();
                    PrinterListDialogFragment dialogFragment = new PrinterListDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setContext(RecvVerifyPrintProductsActivity.this);
                    dialogFragment.setPrinterBl(this);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    dialogFragment.show(ft, "FragmentDialog");
                }
            } else {
                showToastMessage("Unable to find a printer to print.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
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

    @Override
    public void onActionComplete(Object data, String action) {
        // Only the print-label action is handled. On it, the progress dialog is closed and every
        // selection and pending list is cleared, so the next print starts from an empty state.
        if (action.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintRfLabel))) {
            dismissProgress();
            resetPrintStatus();
            Toast.makeText(getApplicationContext(), "Printed Successfully", Toast.LENGTH_LONG).show();
            }
        }

    public PrinterInformationList getPrinterInformationList() {
        return printerInformationList;
    }

    @Override
    public void setPrinterInformationList(PrinterInformationList printerInformationList) {
        this.printerInformationList = printerInformationList;
    }

    public void resetPrintStatus(){
        try {
            // Clears selection across getProductListFull(), then redraws so the checkboxes show as
            // unchecked.
            for (RecvVerifyPrintLabelModel prod : adapter.getProductListFull()) {
                prod.setSelected(false);
            }
            warningPrintList.clear();
            continuePrintList.clear();
            printOrderLists.clear();
            showYNWarning = false;
            printAll = false;
            if (selectAllCheckBox != null) {
                selectAllCheckBox.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }
}
