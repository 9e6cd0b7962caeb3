/*
 * Drives the screen for staging and closing one order. It shows each tote of the order in turn
 * with its staging location and package quantities, records staging and package changes through
 * CloseTaskPresenterImpl, and walks the user through closing, printing and leaving. Every button
 * first runs updatePackageQuantities, which saves edited quantities and then resumes the
 * remembered action through performAction, either at once or when onActionComplete reports
 * PutTotePackagesAPI. Per-branch control-record settings read in onCreate decide whether closing
 * warns about unstaged totes, scans final tote locations, auto-closes after staging and picks a
 * printer. totePackageMap, toteValues and stageModelArrayList are never allocated here and are
 * filled only through the public setters.
 */
package com.weltador.eclipse.wmsapp.closetask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.closetask.orderInfo.OrderInfoFragment;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.model.CloseByScanToteModel;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PackageList;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.PrinterInformation;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.model.ToteTaskModel;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.stagetask.StageTaskActivity;
import com.weltador.eclipse.wmsapp.stagetote.StageToteActivity;
import com.weltador.eclipse.wmsapp.util.BaseTabbedActivity;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the presenter's view, as the print contract and as the OnReceive listener, so the
 * printer list dialog calls back into this same instance.
 */
public class CloseTaskActivity extends WMSBaseActivity implements ICloseTaskView, IPrintContract, OnReceive {
    private CloseTaskOrderDataModel closeTaskOrderData;
    private Toolbar closeTaskToolbar;
    private EditText locationEditText;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private TextView locationStatusNotifyTextView;
    private Button closeButton;
    private Button printLabelButton;
    private Button printShipButton;
    private ScrollView scrollView;
    /**
     * Tote ids in display order; toteCounter indexes into this list, and next and previous wrap
     * around its ends.
     */
    private ArrayList<String> toteValues;
    private TextView shipViaTextView;
    private TextView customerNameTextView;
    private TextView toteTextView;
    /**
     * Per-tote staging data keyed by tote id, looked up with the text currently in toteTextView,
     * so that text must match a key for package and location lookups to find anything.
     */
    private HashMap<String, StageToteModel> totePackageMap;
    private TableLayout layout;
    private int toteCounter = 0;
    private ProgressDialog mProgress;
    private String branch;
    private String picker;
    /**
     * Branch settings copied from the control record in onCreate and compared case-insensitively
     * against values such as "Yes", "No", "Prompt", "Always" and "Never".
     */
    public String autoCloseOrderAfterStaging;
    public boolean autoCloseOrderAfterStagingQuickPick;
    public String scanFinalToteLocationAtOrderClose;
    public String rfWarnUserWhenUnStagedTote;
    private SharedPreferences pref;
    private ControlRecordData controlRecordData;
    /**
     * Scratch list used by updatePackageQuantities to hold each package's quantity before the
     * table's values overwrite it; cleared on every call.
     */
    private ArrayList<Integer> comparisonList;
    private CloseTaskPresenterImpl closeTaskPresenter;
    /**
     * Cached from the first stage result in checkCloseOrderAndPrintShipButtonDisable and read
     * after a tote is staged to decide whether Close and Print Ship come back on.
     */
    private boolean isAllTotesStaged;
    /**
     * False when the screen was opened from quick pick; it blocks leaving through the menu and
     * selects the quick-pick branch of auto-close.
     */
    private boolean isExitAllowed = true;
    /**
     * True only when the last GetCheckStagedTotesAPI response was "1"; it drives the close and
     * back decisions.
     */
    private boolean checkStagedTotes;
    private boolean isMiscStaging;
    /**
     * Name of the button whose action waits until package quantities are saved; performAction
     * switches on it.
     */
    private String actionPerformed;
    private HashMap<String, CloseByScanToteModel> totePickerAndLocationInfoMap;
    private HashMap<String, String> toteStagedLocationMap;
    private String defaultFinalLocation;
    /**
     * Records which button started a print or close, so choosePrinter knows whether a single
     * printer should close the order or only print.
     */
    private String printInitiatedFrom;
    private String parent;
    private RelativeLayout closeTaskRelativeLayout;
    /**
     * True only when the branch has a true entry in the generate-pick-ticket-on-close setting;
     * otherwise closing skips the printer lookup.
     */
    private boolean printerAvl;
    private PrinterInformationList printerInformationList;
    private String hostURL;
    private Gson gson;
    /**
     * Starts empty and holds the printer last chosen for closing.
     */
    private String printerId = "";
    private Button informationButton;
    private TextView shipViaTitle;
    private TextView orderTitle;
    private CardView closeTaskCardView;
    private LinearLayout toolBarTVLayout;
    /**
     * True on screens at least 720 pixels wide, where the order card is shown and the order id
     * goes into the toolbar title.
     */
    private boolean enableOrderCard;

    private Button stageBtn;
    private TextView shippingInstructionsCTLabel;
    private TextView cusNameTitle;
    private ExpandableTextView shippingInstructionsCTValue;
    private String scannedValue;
    private ArrayList<StageSelectResult> stageModelArrayList;
    /**
     * Points to this activity and is handed to the printer list dialog, so the chosen printer
     * comes back through onReceive.
     */
    private OnReceive listener;
    private ScrollView tableScrollView;
    /**
     * Digit limit for each package quantity field, which keeps entries at or below 9999 so
     * Integer.parseInt cannot overflow.
     */
    int maxLength;


    public boolean isCheckStagedTotes() {
        return checkStagedTotes;
    }

    public void setCheckStagedTotes(boolean checkStagedTotes) {
        this.checkStagedTotes = checkStagedTotes;
    }

    public boolean isMiscStaging() {
        return isMiscStaging;
    }

    public String getPrintInitiatedFrom() {
        return printInitiatedFrom;
    }

    public void setPrintInitiatedFrom(String printInitiatedFrom) {
        this.printInitiatedFrom = printInitiatedFrom;
    }

    public ArrayList<String> getToteValues() {
        return toteValues;
    }

    public void setToteValues(ArrayList<String> toteValues) {
        this.toteValues = toteValues;
    }

    public HashMap<String, StageToteModel> getTotePackageMap() {
        return totePackageMap;
    }

    public void setTotePackageMap(HashMap<String, StageToteModel> totePackageMap) {
        this.totePackageMap = totePackageMap;
    }

    public HashMap<String, CloseByScanToteModel> getTotePickerAndLocationInfoMap() {
        return totePickerAndLocationInfoMap;
    }

    public void setTotePickerAndLocationInfoMap(HashMap<String, CloseByScanToteModel> totePickerAndLocationInfoMap) {
        this.totePickerAndLocationInfoMap = totePickerAndLocationInfoMap;
    }

    public String getDefaultFinalLocation() {
        return defaultFinalLocation;
    }

    public void setDefaultFinalLocation(String defaultFinalLocation) {
        this.defaultFinalLocation = defaultFinalLocation;
    }

    public ArrayList<StageSelectResult> getStageModelArrayList() {
        return stageModelArrayList;
    }

    public void setStageModelArrayList(ArrayList<StageSelectResult> stageModelArrayList) {
        this.stageModelArrayList = stageModelArrayList;
    }
    /**
     * Order matters here. Views must exist before the listeners and setDisplayData use them, and
     * the branch settings are read before the presenter starts its checks. setDisplayData requires
     * closeTaskOrderData from the "closeTaskOrderData" intent extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closetask);
        // User, branch and host come from the "user_details" preferences, and branch keys every
        // per-branch setting read below.
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        picker = pref.getString("picker", null);
        branch = pref.getString("branch", null);
        hostURL = pref.getString("hostURL", null);
        gson = new Gson();
        listener = this;
        autoCloseOrderAfterStaging = "No";
        defaultFinalLocation = "";
        totePickerAndLocationInfoMap = new HashMap<>();
        comparisonList = new ArrayList<Integer>();
        // One non-cancellable spinner shared by showProgress and dismissProgress for the whole
        // screen.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        checkStagedTotes = false;
        maxLength = 4;
        // The order card is only shown on screens at least 720 pixels wide
        enableOrderCard = getScreenWidth() >= 720.0;
        createViewComponents();
        Intent appInfoIntent = getIntent();
        if (appInfoIntent != null) {
            closeTaskOrderData = appInfoIntent.getParcelableExtra("closeTaskOrderData");
            // Defaults to true, so exit is allowed unless the caller passes false.
            isExitAllowed = appInfoIntent.getBooleanExtra("isExitAllowed", true);
            parent = appInfoIntent.getStringExtra("parent");
            isMiscStaging = getIntent().getBooleanExtra("isMiscStaging", false);
            scannedValue = appInfoIntent.getStringExtra("scannedValue");
        }

        // Empty defaults keep these string settings non-null when there is no control record; the
        // setters below overwrite them when one exists.
        autoCloseOrderAfterStaging = "";
        rfWarnUserWhenUnStagedTote = "";
        scanFinalToteLocationAtOrderClose = "";

        controlRecordData = InitApplication.getInstance().getControlRecordData();

        setAutoCloseOrderAfterStaging();
        setRfWarnUserWhenUnStagedTote();
        setScanFinalToteLocationAtOrderClose();
        setAutoCloseOrderAfterStagingQuickPick();

        // printerAvl stays false unless the branch has a non-null entry in this map.
        HashMap<String, Boolean> printEnabled = controlRecordData != null ? controlRecordData.getRfGeneratePickTicketWhenOrderClosed() : null;
        if (printEnabled != null && printEnabled.get(branch) != null) {
            printerAvl = printEnabled.get(branch);
        }

        // The presenter is built with the order data, and its staged-tote check and initial load
        // start before the listeners are attached.
        closeTaskPresenter = new CloseTaskPresenterImpl(this, closeTaskOrderData);
        closeTaskPresenter.getCheckStagedTotes(true, false);
        closeTaskPresenter.onLoad(getIntent().getBooleanExtra("isMiscStaging", false),scannedValue);
        navigationListeners();
        addTextListeners();
        setDisplayData();
}
    /**
     * Binds every view and chooses the layout variant: narrow screens hide the card and show the
     * compact toolbar text instead. Any exception goes to the application's handler, and views not
     * yet bound stay null.
     */
    private void createViewComponents() {
        try {
            closeTaskToolbar = (Toolbar) findViewById(R.id.closeTaskToolbar);
            setSupportActionBar(closeTaskToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            locationStatusNotifyTextView = findViewById(R.id.locStage);
            shipViaTextView = findViewById(R.id.shipViaValue);
            closeButton = findViewById(R.id.closeBtn);
            stageBtn = findViewById(R.id.submitLocationBtn);
            tableScrollView = findViewById(R.id.tableScrollView);
            customerNameTextView = findViewById(R.id.custNameValue);
            locationEditText = findViewById(R.id.locationET);
            locationEditText.setSelection(0);
            shippingInstructionsCTValue = findViewById(R.id.shippingInstructionsCTValue);
            shippingInstructionsCTLabel = findViewById(R.id.shippingInstructionsCTLabel);
            closeTaskCardView = findViewById(R.id.cv1);
            closeTaskRelativeLayout = findViewById(R.id.closeTaskRL);
            layout = findViewById(R.id.table);
            locationEditText.requestFocus();
            toteTextView = findViewById(R.id.toteNumber);
            nextButton = findViewById(R.id.next);
            previousButton = findViewById(R.id.previous);
            printLabelButton = findViewById(R.id.printLabelButton);
            printShipButton = findViewById(R.id.printShipBtn);
            informationButton = findViewById(R.id.information);
            toolBarTVLayout = findViewById(R.id.toolBarTVLayout);
            orderTitle = findViewById(R.id.order_title);
            shipViaTitle = findViewById(R.id.shipViaTitle);
            cusNameTitle = findViewById(R.id.cust_name_title);

            if (enableOrderCard) {
                closeTaskCardView.setVisibility(View.VISIBLE);
            } else {
                closeTaskCardView.setVisibility(View.GONE);
                toolBarTVLayout.setVisibility(View.VISIBLE);
                shipViaTitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Each of these setters reads one per-branch value and keeps the empty default when there is
     * no control record.
     */
    private void setAutoCloseOrderAfterStaging() {
        if (controlRecordData != null) {
            autoCloseOrderAfterStaging = controlRecordData.getAllowAutoCloseForStagedOrders(branch);
        }
    }

    /**
     * Reads the branch's entry from the quick-pick map; a missing map or entry leaves the flag
     * false.
     */
    private void setAutoCloseOrderAfterStagingQuickPick() {
        if (controlRecordData != null) {
            HashMap<String, Boolean> autoCloseOrderAfterStagingQuickPickMap = controlRecordData.getRfAutomaticallyStageAndCloseQuickPicks();
            autoCloseOrderAfterStagingQuickPick = autoCloseOrderAfterStagingQuickPickMap != null && Boolean.TRUE.equals(autoCloseOrderAfterStagingQuickPickMap.get(branch));
        }
    }

    private void setRfWarnUserWhenUnStagedTote() {
        if (controlRecordData != null) {
            rfWarnUserWhenUnStagedTote = controlRecordData.getRfWarnUserCloseOrderWhenUnstagedTote(branch);
        }
    }

    private void setScanFinalToteLocationAtOrderClose() {
        if (controlRecordData != null) {
            scanFinalToteLocationAtOrderClose = controlRecordData.getScanFinalToteLocationAtOrderClose(branch);
        }
    }

    /**
     * The invoice number, when present, replaces the order id wherever it is shown. Wide screens
     * put it in the toolbar title, narrow screens fill the compact title views, and both fill the
     * card fields. Null or empty shipping instructions hide both the label and the value.
     */
    public void setDisplayData() {
        String displayOrderId = closeTaskOrderData.getOrderId();
        if(closeTaskOrderData.getInvoiceNumber() != null) {
            displayOrderId = closeTaskOrderData.getInvoiceNumber();
        }
        if(enableOrderCard){
            getSupportActionBar().setTitle(displayOrderId);
        }else{
            orderTitle.setText(displayOrderId);
            cusNameTitle.setText(closeTaskOrderData.getEntityName());
            shipViaTitle.setText(closeTaskOrderData.getShipVia());
        }
        customerNameTextView.setText(closeTaskOrderData.getEntityName());
        shipViaTextView.setText(closeTaskOrderData.getShipVia());

        if(closeTaskOrderData.getShippingInstruction() != null && !(closeTaskOrderData.getShippingInstruction()).equals("")){
            shippingInstructionsCTValue.setText(closeTaskOrderData.getShippingInstruction());
        } else {
            shippingInstructionsCTValue.setVisibility(View.GONE);
            shippingInstructionsCTLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tote at toteCounter with its saved location and a staged or ready banner, then
     * rebuilds the package table. A tote missing from totePackageMap returns before the table is
     * rebuilt. An empty tote id skips the header but still rebuilds the table for whatever tote
     * toteTextView already shows.
     */
    @Override
    public void setToteAndLocationData() {
        try {
            if (toteValues.size() != 0) {
                if (!toteValues.get(toteCounter).isEmpty()) {
                    toteTextView.setText(toteValues.get(toteCounter));
                    final StageToteModel stageToteModel = totePackageMap.get(toteValues.get(toteCounter));
                    if (stageToteModel == null) {
                        return;
                    }
                    locationEditText.setText(stageToteModel.getLocation());
                    locationEditText.setSelection(0);
                    if (stageToteModel.isStageFlag()) {
                        locationStatusNotifyTextView.setText(getString(R.string.staged));
                        locationStatusNotifyTextView.setBackgroundColor(getResources().getColor(R.color.success));
                    } else {
                        locationStatusNotifyTextView.setText(getString(R.string.ready_to_be_staged));
                        locationStatusNotifyTextView.setBackgroundColor(getResources().getColor(R.color.banner_color));
                    }
                }
                addPackageData();
            }
        } catch (final Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * With exactly one printer no dialog appears. If the close or back flow started the print, the
     * order is closed with that printer; otherwise the ticket is printed. With several printers
     * the list dialog is shown and its choice returns through onReceive. A missing or empty list
     * only shows a toast.
     */
    @Override
    public void choosePrinter() {
        if (printerInformationList != null && printerInformationList.getPrinterInformations().size() > 0) {
            if (printerInformationList.getPrinterInformations().size() == 1) {
                if (printInitiatedFrom.equals(getString(R.string.CloseButton)) || printInitiatedFrom.equals(getString(R.string.BackButton))) {
                    printerId = printerInformationList.getPrinterInformations().get(0).getPrinterId();
                    closeButtonClick(printerId);
                } else {
                    doPrint(printerInformationList.getPrinterInformations().get(0).getPrinterId());
                }
            }
            else {
                PrinterListDialogFragment printerDialog = new PrinterListDialogFragment();
                final Bundle args = new Bundle();
                args.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                args.putString("printInitiatedFrom", printInitiatedFrom);
                printerDialog.setArguments(args);
                printerDialog.setListener(listener);
                printerDialog.setContext(this);
                printerDialog.setPrinterBl(this);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Any fragment tagged "dialog" is removed first, and the transaction goes on the
                // back stack so Back dismisses the new dialog; the other dialog launchers repeat
                // this pattern.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);
                printerDialog.show(fragmentTransaction, "FragmentDialog");
            }
        } else {
            showToastMessage("No printer to Print.",Toast.LENGTH_LONG);
        }
    }

    /**
     * Rebuilds the package table for the tote named in toteTextView, two packages per row, laid
     * out as label, quantity, label, quantity. View ids equal the package index, which
     * getFocusOnNextEditText relies on; updatePackageQuantities relies on this child order.
     */
    public void addPackageData() {
        try {
            String selectedToteID = toteTextView.getText().toString();
            final StageToteModel toteModel = totePackageMap.get(selectedToteID);
            if (toteModel == null) {
                return;
            }
            final ArrayList<PackageList> packageModel = toteModel.getPackages();
            TableLayout table = (TableLayout) findViewById(R.id.table);
            table.removeAllViews();
            for (int i = 0; i < packageModel.size(); i++) {
                TableRow row = new TableRow(this);
                row.setWeightSum(1);
                row.setTag(i);
                row.setClickable(true);
                row.setLayoutParams(getLayoutParams());
                if (i < packageModel.size()) {
                    row.addView(getTextView(i, packageModel.get(i).getPackageType(), Color.parseColor("#B5709A"), ContextCompat.getColor(this, R.color.white)));
                    // A zero quantity shows as an empty field, so the hint "0" appears instead.
                    if (packageModel.get(i).getPackageQuantity() > 0) {
                        row.addView(getEditText(i, packageModel.get(i).getPackageQuantity() + "", ContextCompat.getColor(this, R.color.white)));
                    } else {
                        row.addView(getEditText(i, "", ContextCompat.getColor(this, R.color.white)));
                    }
                }
                // Advances to the row's second package, and the loop's own increment then starts
                // the next row. With three packages, row 0 holds packages 0 and 1 and row 1 holds
                // package 2 alone.
                i++;
                if (i < packageModel.size()) {
                    row.addView(getTextView(i, packageModel.get(i).getPackageType(), Color.parseColor("#0091ea"), ContextCompat.getColor(this, R.color.white)));
                    if (packageModel.get(i).getPackageQuantity() > 0) {
                        row.addView(getEditText(i, packageModel.get(i).getPackageQuantity() + "", ContextCompat.getColor(this, R.color.white)));
                    } else {
                        row.addView(getEditText(i, "", ContextCompat.getColor(this, R.color.white)));
                    }
                }
                table.addView(row, getTblLayoutParams());
            }
        } catch (final Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Every control only records its action name and calls updatePackageQuantities, so edited
     * package quantities are saved before the action itself runs.
     */
    private void addTextListeners() {
        try {
            locationEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable edit) {
                    // A run of six spaces after the first character marks a completed scan. The
                    // field is then replaced with the result of Tools.trimSpecialLocationValues
                    // and handled as if Enter had been pressed.
                    if (edit.toString().lastIndexOf("      ") > 0) {
                        locationEditText.setText(Tools.trimSpecialLocationValues(edit.toString().trim()));
                        Tools.hideKeyboard(CloseTaskActivity.this);
                        actionPerformed = "LocationButton";
                        updatePackageQuantities();
                    }
                }
            });

            // A hardware Enter on key-down, or the keyboard's Send action, submits the location;
            // key-up events return false and do not submit again.
            locationEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                if ((keyEvent != null && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || i == EditorInfo.IME_ACTION_SEND) {
                    locationEditText.setText(Tools.trimSpecialLocationValues(locationEditText.getText().toString().trim()));
                    Tools.hideKeyboard(CloseTaskActivity.this);
                    actionPerformed = "LocationButton";
                    updatePackageQuantities();
                    return true;
                }
                return false;
            });

            closeButton.setOnClickListener(v -> {
                actionPerformed = "CloseButton";
                updatePackageQuantities();
            });
            // Tapping the banner or the tote number opens the tote contents dialog.
            locationStatusNotifyTextView.setOnClickListener(v -> displayToteInformation());

            stageBtn.setOnClickListener(v -> {
                actionPerformed = "StageButton";
                Tools.hideKeyboard(CloseTaskActivity.this);
                updatePackageQuantities();
            });

            toteTextView.setOnClickListener(v -> displayToteInformation());
        } catch (final Exception ex) {
            mProgress.dismiss();
            InitApplication.getInstance().parseException(ex);
        }

        printLabelButton.setOnClickListener(v -> {
            actionPerformed = "PrintLabelButton";
            updatePackageQuantities();
        });

        printShipButton.setOnClickListener(v -> {
            actionPerformed = "PrintShipButton";
            updatePackageQuantities();
        });
    }

    /**
     * Asks the label dialog to print one label per package across all totes of the order. For
     * example, a tote with 2 boxes and 1 pallet plus another with 3 boxes gives a print quantity
     * of 6. Null map entries are skipped.
     */
    public void printLabelButtonClick() {
        int printLabelQuantity = 0;
        for (String toteID : totePackageMap.keySet()) {
            StageToteModel toteModel = totePackageMap.get(toteID);
            if (toteModel == null) {
                continue;
            }
            for (PackageList packageList : toteModel.getPackages()) {
                printLabelQuantity += packageList.getPackageQuantity();
            }
        }
        LabelPrintDialogFragment printDialog = new LabelPrintDialogFragment();
        PrintOrderList orderList = new PrintOrderList();
        ArrayList<PrintOrderList> printOrderListArrayList = new ArrayList<>();
        orderList.setOrderId(closeTaskOrderData.getOrderId());
        orderList.setGenerationId(closeTaskOrderData.getOrderGid());
        orderList.setPrintQuantity(printLabelQuantity);
        printOrderListArrayList.add(orderList);
        final Bundle args = new Bundle();
        args.putParcelableArrayList("ordersToBePrinted", printOrderListArrayList);
        printDialog.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        printDialog.show(fragmentTransaction, "FragmentDialog");

    }

    /**
     * Opens the tote contents dialog for the trimmed tote id on screen and passes the invoice
     * number as the order id; without a product list only a snackbar appears.
     */
    private void displayToteInformation() {
        if (closeTaskOrderData.getProducts() != null) {
            ToteContentsDialogFragment toteContentsDialogFragment = new ToteContentsDialogFragment();
            final Bundle args = new Bundle();
            args.putBoolean("isMiscStaging", isMiscStaging);
            args.putString("selectedToteID", toteTextView.getText().toString().trim());
            args.putString("orderID", closeTaskOrderData.getInvoiceNumber());
            toteContentsDialogFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);
            toteContentsDialogFragment.show(fragmentTransaction, "FragmentDialog");
        } else {
            Snackbar.make(closeTaskRelativeLayout, "Could not find any products.", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * An order still CONSOLIDATING (status trimmed and compared ignoring case) cannot be closed
     * and only shows a toast. Otherwise the close goes to the presenter with the chosen printer
     * id, which is empty when printing on close is off.
     */
    public void closeButtonClick(String printerId) {
        if (closeTaskOrderData.getTaskStatus().trim().equalsIgnoreCase("CONSOLIDATING")) {
            Toast.makeText(getApplicationContext(), "Open Picks Remaining", Toast.LENGTH_LONG).show();
        } else {
            dismissProgress();
            closeTaskPresenter.putCloseTask(true, printerId);
        }
    }

    /**
     * Copies the quantity fields back into the current tote's packages. performAction runs at once
     * when the tote has no packages or nothing changed; otherwise the packages are saved first. If
     * the shown tote has no model or a null package list, nothing happens, not even the waiting
     * action.
     */
    private void updatePackageQuantities() {
        try {
            StageToteModel toteModel = totePackageMap.get(toteTextView.getText().toString());
            if (toteModel == null || toteModel.getPackages() == null) {
                return;
            }
            if (toteModel.getPackages().size() == 0) {
                performAction();
            } else {
                ArrayList<PackageList> packageLists = toteModel.getPackages();
                comparisonList.clear();
                int count = 0;
                boolean isSame = true;
                for (int i = 0; i < layout.getChildCount(); i++) {
                    TableRow row = (TableRow) layout.getChildAt(i);
                    for (int j = 0; j < row.getChildCount(); j++) {
                        // Children 1 and 3 of each row are the quantity fields, and count walks
                        // the packages in the same order addPackageData laid them out.
                        if (j == 1 || j == 3) {
                            // The old quantity is kept before the overwrite. Example: packages [2,
                            // 0] edited to [3, blank] are stored as [3, 0], and 2 against 3 marks
                            // the tote as changed.
                            comparisonList.add(packageLists.get(count).getPackageQuantity());
                            EditText pcQty = (EditText) row.getChildAt(j);
                            // A blank field stores 0, matching how addPackageData shows a zero
                            // quantity.
                            if (pcQty.getText().toString().trim().isEmpty()) {
                                packageLists.get(count).setPackageQuantity(0);
                            } else {
                                packageLists.get(count).setPackageQuantity(Integer.parseInt(pcQty.getText().toString()));
                            }
                            if (!comparisonList.get(count).equals(packageLists.get(count).getPackageQuantity())) {
                                isSame = false;
                            }
                            count++;
                        }
                    }
                }
                Log.d("packageLists", packageLists.toString());

                if (!isSame) {
                    toteModel.setPackages(packageLists);
                    totePackageMap.put(toteTextView.getText().toString().trim(), toteModel);
                    // The waiting action resumes when this save completes, through the
                    // PutTotePackagesAPI branch of onActionComplete.
                    closeTaskPresenter.putTotePackages(toteTextView.getText().toString());
                } else {
                    performAction();
                }
            }
        } catch (final Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Stages the current tote at the typed location, and a blank location only shows a toast. An
     * already staged tote is re-staged only after confirmation, and only when the location differs
     * ignoring case; the same location does nothing. An unstaged tote is sent to the presenter
     * with the trimmed location and the current banner text.
     */
    private void updateStagingLocation() {
        try {
            String locStageNotify = locationStatusNotifyTextView.getText().toString();
            String locVal = locationEditText.getText().toString().trim();
            String toteID = toteValues.get(toteCounter);
            if (!locVal.trim().isEmpty()) {
                StageToteModel toteModel = totePackageMap.get(toteTextView.getText().toString());
                if (toteModel != null && toteModel.isStageFlag()) {
                    if (!toteModel.getLocation().equalsIgnoreCase(locVal)) {
                        changeLocationImpl(locVal);
                    }
                } else {
                    locationEditText.setText(locVal.trim());
                    dismissProgress();
                    closeTaskPresenter.putToteTask(toteID, locVal, locStageNotify);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.scan_valid_location, Toast.LENGTH_LONG).show();

            }
        } catch (final Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }

    }

    /**
     * Lets the user close despite unstaged totes: Yes continues into the final-location or printer
     * step, and No only dismisses the dialog.
     */
    public void confirmClose() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CloseTaskActivity.this);
        // Setting Dialog Message
        alertDialog.setMessage("Not All Totes are Staged, Close Anyway ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkForPrintersOrCloseToteDialogBeforeClose();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Yes keeps only the part before a run of six spaces, so "A1      X" becomes "A1", and
     * re-stages the tote there. No puts the tote's saved location back into the field.
     */
    public void changeLocationImpl(final String locationVal) {

        Dialog.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Log.d("Location change", "Location Change invoked");
                        if (locationVal.indexOf("      ") > 0) {
                            locationEditText.setText(locationVal.split(" {6}")[0].trim());
                        } else {
                            locationEditText.setText(locationVal);
                        }
                        String resetLocStage = locationStatusNotifyTextView.getText().toString();
                        String resetLocVal = locationEditText.getText().toString();
                        String toteID = toteValues.get(toteCounter);
                        dismissProgress();
                        closeTaskPresenter.putToteTask(toteID, resetLocVal, resetLocStage);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        StageToteModel toteModel = totePackageMap.get(toteValues.get(toteCounter));
                        if (toteModel == null) {
                            return;
                        }
                        locationEditText.setText(toteModel.getLocation());

                        break;
                }
            }
        };

        new androidx.appcompat.app.AlertDialog.Builder(CloseTaskActivity.this).setMessage("Do you wish to change the staged location?")
                .setPositiveButton("Yes", dialogListener).setNegativeButton("No", dialogListener).create()
                .show();

    }

    /**
     * Next and previous also go through the package save, so quantities typed for the current tote
     * are stored before the table is rebuilt for another tote.
     */
    private void navigationListeners() {
        try {
            previousButton.setOnClickListener(v -> {
                actionPerformed = "PreviousButton";
                updatePackageQuantities();
            });

            nextButton.setOnClickListener(v -> {
                actionPerformed = "NextButton";
                updatePackageQuantities();
            });
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Builds a package label cell with the upper-cased type name, the fixed label text colour and
     * the given background.
     */
    private TextView getTextView(int id, String title, int color, int bgColor) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(getResources().getColor(R.color.label_text_view_color));
        tv.setPadding(8, 8, 2, 8);
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tv.setBackgroundColor(bgColor);
        tv.setLayoutParams(getLayoutParams());
        tv.setTextSize(14);
        tv.setGravity(Gravity.START);
        return tv;
    }

    /**
     * Moves toteCounter back one, wrapping from the first tote to the last; with three totes, 0
     * becomes 2. The size check keeps an empty list from being read.
     */
    public void previousIconClick() {
        if (toteCounter - 1 == -1) {
            toteCounter = toteValues.size() - 1;
        } else {
            toteCounter = toteCounter - 1;
        }
        if (toteValues.size() != 0) {
            if (!toteValues.get(toteCounter).isEmpty()) {
                setToteAndLocationData();
            }
        }
    }

    /**
     * Moves forward one, wrapping from the last tote to the first; with three totes, 2 becomes 0.
     */
    public void nextIconClick() {
        if ((toteCounter + 1) == toteValues.size()) {
            toteCounter = 0;
        } else {
            toteCounter = toteCounter + 1;
        }
        if (toteValues.size() != 0) {
            if (!toteValues.get(toteCounter).isEmpty()) {
                setToteAndLocationData();
            }
        }
    }

    /**
     * Builds a numeric, single-line quantity cell limited to maxLength digits, with the package
     * index as its id so focus can move on to the next package. The last background resource set
     * is the one shown, and focus changes swap it between the normal and focused box.
     */
    private EditText getEditText(final int id, String title, int bgColor) {
        TableLayout tableLayout = findViewById(R.id.table);
        final EditText editText = new EditText(this);
        editText.setId(id);
        editText.setText(title.toUpperCase());
        editText.setBackgroundResource(android.R.color.transparent);
        editText.setTextColor(Color.BLACK);
        editText.setPadding(5, 10, 5, 10);
        editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        editText.setBackgroundColor(bgColor);
        editText.setLayoutParams(getLayoutParams());
        editText.setTextSize(14);
        editText.setGravity(Gravity.CENTER);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setSingleLine();
        editText.setHint("0");
        editText.setSelection(editText.getText().length());
        editText.setBackgroundResource(R.drawable.edittextbox);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter on key-down or Send is consumed here, but focus moves on only when there
                // is no event or the key is not Enter. A hardware Enter therefore stays in the
                // field, while a Send action advances.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_SEND) {
                    TableRow tableRow = (TableRow) editText.getParent();
                    if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        getFocusOnNextEditText(tableRow, id);
                    }
                    return true;
                }
                return false;
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Tab moves focus to the next package field, as Send does.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_TAB))) {
                    TableRow tableRow = (TableRow) editText.getParent();
                    getFocusOnNextEditText(tableRow, id);
                    return true;
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editText.setBackgroundResource(R.drawable.edittextbox);
                } else {
                    editText.setBackgroundResource(R.drawable.edittextbox_focus);
                }
            }
        });
        return editText;

    }

    /**
     * Finds the field for the package after the given index. An even id sits in column 1, so the
     * next package is column 3 of the same row; an odd id sits in column 3, so the next is column
     * 1 of the following row. Example: id 2 moves to id 3 in the same row and id 3 to id 4 on the
     * next row. Past the last row nothing gets focus.
     */
    private void getFocusOnNextEditText(TableRow row, int id) {
        try {
            int index = layout.indexOfChild(row);
            int nextIteratorId = (id % 2 == 0) ? 1 : 3;
            index = (nextIteratorId == 3) ? (index + 1) : index;
            View nextView = layout.getChildAt(index);
            if (nextView instanceof TableRow) {
                TableRow next = (TableRow) nextView;
                View nextMap = null;
                if (nextIteratorId == 1) {
                    nextMap = next.getChildAt(3);
                } else if (nextIteratorId == 3) {
                    nextMap = next.getChildAt(1);
                }
                if (nextMap instanceof EditText) {
                    EditText currentEditText = (EditText) nextMap;
                    currentEditText.requestFocus();
                }
            }
        } catch (final Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }

    }

    /**
     * Fills the row width and leaves a small top and right margin between cells.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 10, 0);
        return params;
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        TableLayout.LayoutParams tblParams = new TableLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return tblParams;
    }

    /**
     * Makes the back-to-stage-select and information items of the shared toolbar menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        menu.findItem(R.id.action_back_to_stage_select).setVisible(true);
        menu.findItem(R.id.information).setVisible(true);
        return true;
    }

    public boolean isExitAllowed() {
        return isExitAllowed;
    }

    /**
     * super is never called, so Back does not finish the activity here. It saves package
     * quantities and then runs backButtonClick's staged-tote check.
     */
    @Override
    public void onBackPressed() {
        actionPerformed = "BackButton";
        updatePackageQuantities();

    }

    /**
     * The toolbar up arrow follows the same path as Back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Leaving through the menu is refused with a toast when exit is not allowed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
        } else if (id == R.id.information) {
            displayOrderInfo();
        } else if (id == R.id.action_back_to_stage_select) {
            if (isExitAllowed) {
                goToPreviousActivity();
            } else {
                showToastMessage("Coming In From Quick Pick. Cannot Abort.", Toast.LENGTH_LONG);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Hides the soft keyboard on every touch while any view has focus, then passes the touch on
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the dialog for scanning each tote's final location and hands it the picker and
     * location map, the order details and the close settings. The tote list is copied from the
     * map's keys, so it follows the map's order rather than toteValues. stageModelArrayList must
     * hold at least one result.
     */
    public void showCloseToteFragmentDialog() {
        CloseToteDialogFragment toteDialog = new CloseToteDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable("totePickerAndLocationInfoMap", totePickerAndLocationInfoMap);
        args.putString("defaultFinalLocation", defaultFinalLocation);
        args.putString("invoiceNumber", closeTaskOrderData.getInvoiceNumber());
        args.putString("entityName", closeTaskOrderData.getEntityName());
        ArrayList<String> toteValueList = new ArrayList<>();
        toteValueList.addAll(totePickerAndLocationInfoMap.keySet());
        args.putStringArrayList("toteValues", toteValueList);
        args.putString("scanFinalToteLocationAtOrderClose", scanFinalToteLocationAtOrderClose);
        args.putString("parent", parent);
        args.putBoolean("isMiscStaging", isMiscStaging);
        args.putString("printerLocation", closeTaskOrderData.getPrinterLocation());

        // Only the first word of the default ticket format is passed, upper-cased, so "abc def"
        // becomes "ABC".
        args.putString("defaultTicketFormat", stageModelArrayList.get(0).getDefaultTicketFormat().split(" ")[0].toUpperCase());

        toteDialog.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        toteDialog.show(fragmentTransaction, "FragmentDialog");
    }

    @Override
    public void showProgress(final String message) {
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * Every toast also plays the application's valid-scan sound.
     */
    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getApplicationContext(), message, length).show();
        InitApplication.getInstance().playMediaOnValidScan();
    }

    @Override
    public void showSnackBar(String snackBarData) {
        Snackbar.make(closeTaskRelativeLayout, snackBarData, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void clearText() {

    }

    /**
     * A quick-pick parent restarts quick pick and finishes this screen. Misc staging returns to
     * the stage task screen with the misc flag. Otherwise the "showAdvancedStageSelect" preference
     * chooses between the tote and task stage screens. Only the quick-pick branch finishes this
     * activity.
     */
    @Override
    public void goToPreviousActivity() {
        if (parent != null && !parent.isEmpty() && parent.contains("QuickPick")) {
            finish();
            Intent intent = new Intent(getApplicationContext(), PickActivity.class);
            intent.putExtra("quickPickUserId", "");
            intent.putExtra("isQuickPick", true);
            startActivity(intent);
        } else if (getIntent().getBooleanExtra("isMiscStaging", false)) {
            Intent intent = new Intent(getApplicationContext(), StageTaskActivity.class);
            intent.putExtra("controlFromMiscStaging", isMiscStaging);
            startActivity(intent);
        } else {
            boolean showAdvStgSel = pref.getBoolean("showAdvancedStageSelect", false);
            if (showAdvStgSel) {
                Intent intent = new Intent(getApplicationContext(), StageToteActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), StageTaskActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    /**
     * Yes continues into the final-location or printer step, and No leaves the screen.
     */
    @Override
    public void showDialogWindow(String dialogData, boolean isForceClose) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CloseTaskActivity.this);
        // Setting Dialog Message
        alertDialog.setMessage(dialogData);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissProgress();
                checkForPrintersOrCloseToteDialogBeforeClose();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToPreviousActivity();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Handles presenter results by API name. The staged-tote check stores whether every tote is
     * staged, the tote load sets the button states, a staged tote may re-enable Close and Print
     * Ship, and a package save resumes the action the user asked for.
     */
    @Override
    public void onActionComplete(Object additionalData, String v) {
        dismissProgress();
        if (v.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCheckStagedTotesAPI))) {
            String allTotesStagedResponse = (String) additionalData;
            // Only a response of "1", trimmed and ignoring case, counts as all totes staged.
            checkStagedTotes = allTotesStagedResponse.trim().equalsIgnoreCase("1");
        } else if (v.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            checkCloseOrderAndPrintShipButtonDisable();
        } else if (v.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
            // This branch only ever enables the buttons, and only when the cached all-staged flag
            // is true.
            if (!(closeTaskOrderData.getTaskStatus().trim().equalsIgnoreCase("CONSOLIDATING"))) {
                if (isAllTotesStaged) {
                    closeButton.setEnabled(true);
                    closeButton.getBackground().setAlpha(255);
                    printShipButton.setEnabled(true);
                    printShipButton.getBackground().setAlpha(255);
                }
            }
        } else if (v.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutTotePackagesAPI))) {
            performAction();
        }

    }

    /**
     * Sets the Close and Print Ship buttons from the order state, dimming disabled ones to alpha
     * 120 of 255. A consolidating order disables both. Otherwise Close is disabled only under the
     * "Always" warning setting while totes remain unstaged, and Print Ship follows the first stage
     * result's all-staged flag, which is also cached. The package table is hidden when the first
     * tote has no packages.
     */
    private void checkCloseOrderAndPrintShipButtonDisable() {
        try {
            if (closeTaskOrderData.getTaskStatus().trim().equalsIgnoreCase("CONSOLIDATING")) {
                closeButton.setEnabled(false);
                closeButton.getBackground().setAlpha(120);
                printShipButton.setEnabled(false);
                printShipButton.getBackground().setAlpha(120);
            } else {
                if (rfWarnUserWhenUnStagedTote.equalsIgnoreCase("Always")) {
                    if (!checkStagedTotes) {
                        closeButton.setEnabled(false);
                        closeButton.getBackground().setAlpha(120);
                    }
                }
                boolean allTotesStaged = stageModelArrayList.get(0).isAllTotesStaged();
                if (allTotesStaged) {
                    printShipButton.setEnabled(true);
                    printShipButton.getBackground().setAlpha(255);
                    isAllTotesStaged = true;
                } else {
                    printShipButton.setEnabled(false);
                    printShipButton.getBackground().setAlpha(120);
                    isAllTotesStaged = false;
                }
            }
            StageToteModel stageToteModel = totePackageMap.get(toteValues.get(0));
            if (stageToteModel != null) {
                if (stageToteModel.getPackages() == null || stageToteModel.getPackages().size() == 0) {
                    tableScrollView.setVisibility(View.GONE);
                }
            }
        } catch (final Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Marks the banner as done, with black text on the success colour.
     */
    public void setLocationStatusNotifyTextFieldData(String text) {
        locationStatusNotifyTextView.setText(text);
        locationStatusNotifyTextView.setTextColor(getResources().getColor(R.color.black));
        locationStatusNotifyTextView.setBackgroundColor(getResources().getColor(R.color.success));
    }

    /**
     * Puts the current tote's saved location back into the field; a tote missing from the map
     * leaves the field unchanged.
     */
    public void resetLocationFieldData() {
        StageToteModel toteModel = totePackageMap.get(toteValues.get(toteCounter));
        if (toteModel == null) {
            return;
        }
        locationEditText.setText(toteModel.getLocation());
    }

    /**
     * After a tote is staged, marks the on-screen tote as staged at the typed location. It then
     * copies the response's location onto every product of the first stage result whose tote
     * matches the response tote, trimmed and ignoring case.
     */
    public void updateTotePackageMapData(Object responseDto) {
        try {
            ToteTaskModel toteModel = (ToteTaskModel) responseDto;
            StageToteModel stageToteModel = totePackageMap.get(toteTextView.getText().toString());
            if (stageToteModel == null) {
                return;
            }
            stageToteModel.setLocation(locationEditText.getText().toString());
            stageToteModel.setStageFlag(true);
            totePackageMap.put(toteTextView.getText().toString(), stageToteModel);
            ArrayList<StageSelectProduct> products = stageModelArrayList.get(0).getProducts();
            String tote = toteModel.getTote();
            for (StageSelectProduct result : products) {
                if (result.getTote().trim().equalsIgnoreCase(tote)) {
                    result.setStagingLocation(toteModel.getLocation());
                }
            }
        } catch (final Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Opens the order information tabs. The shown id is the invoice number, or else the order id
     * plus the generation id padded to four digits, so order "S100" with generation 7 shows
     * "S100.0007".
     */
    private void displayOrderInfo() {
        if (closeTaskOrderData.getProducts() != null) {
            Intent i = new Intent(getApplicationContext(), BaseTabbedActivity.class);
            SalesOrderInfo salesOrderInfo = closeTaskOrderData.getSalesOrderInfo();
            OrderInfoFragment orderInfoFragment = new OrderInfoFragment();
            i.putExtra("parent", "CloseTaskActivity");
            i.putExtra("salesOrderInfo", salesOrderInfo);
            i.putExtra("shippingInstruction", closeTaskOrderData.getShippingInstruction());
            i.putExtra("displayOrderId", closeTaskOrderData.getInvoiceNumber() != null ? closeTaskOrderData.getInvoiceNumber() :
                    closeTaskOrderData.getOrderId() + "." + String.format("%04d", closeTaskOrderData.getOrderGid()));
            i.putExtra("orderId", closeTaskOrderData.getOrderId());
            i.putExtra("gidId", closeTaskOrderData.getOrderGid());
            i.putParcelableArrayListExtra("stageSelectProductArrayList", stageModelArrayList.get(0).getProducts());
            startActivity(i);
        } else {
            Snackbar.make(closeTaskRelativeLayout, "Could not find any products.", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the printer chosen in the list dialog as a map with a "printerId" entry, then
     * closes the order with it.
     */
    @Override
    public void onReceive(Object data) {
        Map<String, Object> receivedKeyPairData = (Map) data;
        printerId = receivedKeyPairData.get("printerId").toString();
        closeButtonClick(printerId);
    }

    /**
     * Prints on the given printer through the presenter without closing the order.
     */
    @Override
    public void doPrint(String printerIDData) {
        closeTaskPresenter.printTicket(printerIDData);
    }


    /**
     * Width in physical pixels of the default display, which onCreate compares with 720.
     */
    private double getScreenWidth() {
        DisplayMetrics displayMerics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMerics);
        return displayMerics.widthPixels;
    }

    /**
     * When tickets print on close, the presenter first fetches the ticket printers; otherwise the
     * order is closed with an empty printer id.
     */
    public void checkForPrintersBeforeClose() {
        if (printerAvl) {
            closeTaskPresenter.getTicketPrinters();
        } else {
            closeButtonClick("");
        }

    }

    /**
     * Decides the close once the staged-tote state is known. With unstaged totes, the "Yes"
     * warning setting asks for confirmation; other settings block the close with a snackbar or,
     * from quick pick, offer to return. With all totes staged it goes straight to the
     * final-location or printer step.
     */
    public void callOnCloseButtonClickPostAllToteStagedCheck() {

        try {
            if (!checkStagedTotes) {
                if (rfWarnUserWhenUnStagedTote.equalsIgnoreCase("Yes")) {
                    confirmClose();
                } else {
                    if (isExitAllowed) {
                        showSnackBar("Not All Totes Are Staged.");
                    } else {
                        showReturnAlertDialog();
                    }
                }
            } else {
                checkForPrintersOrCloseToteDialogBeforeClose();
            }
        } catch (final Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    private void showReturnAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CloseTaskActivity.this);
        // Setting Dialog Message
        alertDialog.setMessage("Not All Totes are Staged.");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Return", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToPreviousActivity();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Handles leaving after the staged-tote check, comparing the parameter rather than the field
     * of the same name. With unstaged totes the screen is left. With staged totes, "Yes" closes at
     * once, "Prompt" asks first, and any other value keeps the user on the screen.
     */
    public void callOnBackButtonClickPostAllToteStagedCheck(String autoCloseOrderAfterStaging) {
        try {
            if (checkStagedTotes) {
                if (autoCloseOrderAfterStaging.equalsIgnoreCase("Yes")) {
                    checkForPrintersOrCloseToteDialogBeforeClose();
                } else if (autoCloseOrderAfterStaging.equalsIgnoreCase("Prompt")) {
                    showDialogWindow("Order is ready to be Closed. Close Now ?", false);
                }
            } else {
                dismissProgress();
                goToPreviousActivity();
            }
        } catch (final Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void showAlertDialogForQuickPick() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CloseTaskActivity.this);
        // Setting Dialog Message
        alertDialog.setMessage("Not All Totes are Staged, Continue?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToPreviousActivity();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    public String getParentParams() {
        return parent;
    }

    /**
     * Under "Never" no final-location scan is needed and the flow goes straight to printers. Any
     * other value, including an empty one, opens the final-location dialog first.
     */
    public void checkForPrintersOrCloseToteDialogBeforeClose() {

        if (scanFinalToteLocationAtOrderClose.equalsIgnoreCase("Never")) {
            checkForPrintersBeforeClose();
        } else {
            showCloseToteFragmentDialog();

        }
    }

    /**
     * Second check of the staging chain. Ship-via codes in the excluded list skip the package
     * check. Otherwise every tote whose quantities total zero is listed and the user is sent to
     * the first of them; with none listed, auto-close is considered. Example: a tote with 0 and 0
     * is listed, and one with 2 and 0 is not.
     */
    public void checkIfPckQtyAreEnteredForAll(String checkIfAllTotesAreStaged) {
        try {
            String shipViaCode = closeTaskOrderData.getShipVia();
            if (InitApplication.getInstance().getControlRecordData().getShipViaExcludePackageQty().contains(shipViaCode)) {
                checkForAutoCloseAfterStaging();
            } else {
                HashMap<String, StageToteModel> totePackageMap = getTotePackageMap();
                ArrayList<String> toteIdsWithoutPackages = new ArrayList<String>();
                int packageQantityAvl = 0;
                for (Map.Entry stageToteEntry : totePackageMap.entrySet()) {
                    StageToteModel stageToteModel = (StageToteModel) stageToteEntry.getValue();
                    for (PackageList packageList : stageToteModel.getPackages()) {
                        packageQantityAvl = packageQantityAvl + packageList.getPackageQuantity();
                    }
                    if (packageQantityAvl == 0) {
                        toteIdsWithoutPackages.add((String) stageToteEntry.getKey());
                    }
                    // Reset so each tote is totalled on its own.
                    packageQantityAvl = 0;
                }
                if (toteIdsWithoutPackages.size() == 0) {
                    checkForAutoCloseAfterStaging();
                } else {
                    showWarningInfoDialogForPckQtyandStaging(toteIdsWithoutPackages, "Enter Package Qtys For : ");
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Last check: chooses between closing and leaving from the auto-close settings. From quick
     * pick the quick-pick flag decides; otherwise "Yes" and "Prompt" continue into the back-button
     * close check and any other value leaves. Where auto-close applies, a consolidating order
     * leaves with an "Open Picks Remaining" toast.
     */
    public void checkForAutoCloseAfterStaging() {
        try {
            if (!isExitAllowed) {

                // Quick pick
                if (autoCloseOrderAfterStagingQuickPick) {
                    if (closeTaskOrderData.getTaskStatus().trim().equalsIgnoreCase("CONSOLIDATING")) {
                        Toast.makeText(getApplicationContext(), "Open Picks Remaining", Toast.LENGTH_LONG).show();
                        goToPreviousActivity();
                    } else {
                        callOnCloseButtonClickPostAllToteStagedCheck();
                    }
                } else {
                    goToPreviousActivity();
                }
            } else {

                // Non-quick pick
                if (autoCloseOrderAfterStaging.trim().equalsIgnoreCase("Yes")) {
                    if (closeTaskOrderData.getTaskStatus().trim().equalsIgnoreCase("CONSOLIDATING")) {
                        Toast.makeText(getApplicationContext(), "Open Picks Remaining", Toast.LENGTH_LONG).show();
                        goToPreviousActivity();
                    } else {
                        callOnBackButtonClickPostAllToteStagedCheck(autoCloseOrderAfterStaging);
                    }

                } else if (autoCloseOrderAfterStaging.trim().equalsIgnoreCase("Prompt")) {
                    if (closeTaskOrderData.getTaskStatus().trim().equalsIgnoreCase("CONSOLIDATING")) {
                        Toast.makeText(getApplicationContext(), "Open Picks Remaining", Toast.LENGTH_LONG).show();
                        goToPreviousActivity();
                    } else {
                        dismissProgress();
                        callOnBackButtonClickPostAllToteStagedCheck(autoCloseOrderAfterStaging);
                    }
                } else {
                    goToPreviousActivity();
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Lists the tote ids that need attention under the given title. Tapping an item does nothing.
     * Ok, whose button value is -1 (BUTTON_POSITIVE), moves the screen to the first listed tote;
     * callers pass only non-empty lists, so that entry exists.
     */
    private void showWarningInfoDialogForPckQtyandStaging(ArrayList<String> toteIds, String message) {
        try {
            final ArrayList<String> toteList = toteIds;
            // Converts the Object[] from toArray into the String[] that the dialog items need.
            String[] arrayToteIds = Arrays.copyOf(toteList.toArray(), toteList.size(), String[].class);

            Dialog.OnClickListener dialogListener = new Dialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == -1) {
                        dialog.dismiss();
                        toteCounter = toteValues.indexOf(toteList.get(0));
                        setToteAndLocationData();
                    }

                }
            };

            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle(message).setItems(arrayToteIds, new Dialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            }).setPositiveButton("Ok", dialogListener).create().show();

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * First check of the staging chain: any tote not flagged as staged is listed for the user.
     * When all are staged, misc staging marks the print origin and re-runs the presenter's
     * staged-tote check, and other orders go on to the package quantity check.
     */
    public void checkIfStagingLocationAreEnteredForAll(String checkIfAllTotesAreStaged) {
        try {
            HashMap<String, StageToteModel> totePackageMap = getTotePackageMap();
            ArrayList<String> toteIdsWithoutStagingLocations = new ArrayList<String>();

            for (Map.Entry stageToteEntry : totePackageMap.entrySet()) {
                StageToteModel stageToteModel = (StageToteModel) stageToteEntry.getValue();
                if (!stageToteModel.isStageFlag()) {
                    toteIdsWithoutStagingLocations.add((String) stageToteEntry.getKey());
                }
            }
            if (toteIdsWithoutStagingLocations.size() == 0) {
                if (isMiscStaging) {
                    printInitiatedFrom = "MiscStaging";
                    closeTaskPresenter.getCheckStagedTotes(false, true);
                } else {
                    checkIfPckQtyAreEnteredForAll(checkIfAllTotesAreStaged);
                }

            } else {
                showWarningInfoDialogForPckQtyandStaging(toteIdsWithoutStagingLocations, "Enter Staging Location For : ");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    public PrinterInformationList getPrinterInformationList() {
        return printerInformationList;
    }

    public void setPrinterInformationList(PrinterInformationList printerInformationList) {
        this.printerInformationList = printerInformationList;
    }

    /**
     * Shows an error with an Ok button. When isForceClose is set, Ok or cancelling the dialog
     * opens the dashboard and finishes this screen; otherwise both only dismiss it.
     */
    public void showErrorDialogWindow(String dialogData, final boolean isForceClose) {

        Dialog.OnClickListener dialogListener = new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (isForceClose) {
                            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        break;
                }
            }
        };
        Dialog.OnCancelListener onCancelListener = new Dialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isForceClose) {
                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(dialogData)
                .setPositiveButton("Ok", dialogListener)
                .setOnCancelListener(onCancelListener).create()
                .show();
    }

    public void setExitAllowed(boolean exitAllowed) {
        isExitAllowed = exitAllowed;
    }

    public HashMap<String, String> getToteStagedLocationMap() {
        return toteStagedLocationMap;
    }

    public void setToteStagedLocationMap(HashMap<String, String> toteStagedLocationMap) {
        this.toteStagedLocationMap = toteStagedLocationMap;
    }

    public boolean isAllTotesStaged() {
        return isAllTotesStaged;
    }

    public void setAllTotesStaged(boolean allTotesStaged) {
        isAllTotesStaged = allTotesStaged;
    }

    /**
     * Runs the action recorded by the last button press once package quantities are saved. Close
     * and print actions first record printInitiatedFrom, so a single-printer choice later knows
     * whether to close or print. Close goes straight on when the unstaged warning is "No" and
     * otherwise asks the presenter whether all totes are staged.
     */
    public void performAction() {
        switch (actionPerformed) {
            case "LocationButton":
            case "StageButton":
                updateStagingLocation();
                break;
            case "PreviousButton":
                previousIconClick();
                break;
            case "BackButton":
                backButtonClick();
                break;
            case "NextButton":
                nextIconClick();
                break;
            case "CloseButton":
                printInitiatedFrom = getString(R.string.CloseButton);
                if (rfWarnUserWhenUnStagedTote.equalsIgnoreCase("No")) {
                    checkForPrintersOrCloseToteDialogBeforeClose();
                } else {
                    closeTaskPresenter.getCheckStagedTotes(false, true);
                }
                break;
            case "PrintLabelButton":
                printInitiatedFrom = getString(R.string.PrintLabelButton);
                printLabelButtonClick();
                break;
            case "PrintShipButton":
                printInitiatedFrom = getString(R.string.PrintShipButton);
                closeTaskPresenter.getTicketPrinters();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the print origin as Back so that a single printer closes the order, hides the spinner
     * and asks the presenter whether all totes are staged.
     */
    private void backButtonClick() {
        try {
            printInitiatedFrom = InitApplication.getInstance().getString(R.string.BackButton);
            if(mProgress != null) {
                mProgress.dismiss();
            }
            closeTaskPresenter.getCheckStagedTotes(false, true);
        } catch (final Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
