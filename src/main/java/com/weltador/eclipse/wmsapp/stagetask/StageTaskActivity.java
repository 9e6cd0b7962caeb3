/*
 * Drives the staging screen, which lists staged orders, takes tote scans and lets the user print
 * labels or close every order. Scans from the enter key, the submit button, a pull-to-refresh or a
 * run of spaces in the text are normalized and sent to StageTaskPresenterImpl.loadData, and the
 * GetToteTaskAPI result returns through onActionComplete to refill the adapter. Row taps,
 * close-all and printing open dialogs whose answers go back to the presenter. Close-all runs
 * through checkForPrinterBasedOnCR, which uses the per-branch control-record flag to decide
 * whether a printer must be fetched and chosen before presenter.closeAll runs. Misc staging, set
 * by intent extras, skips the first load, hides the toolbar actions and ignores list results.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.closetask.CloseTaskActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the presenter's view, the adapter's click and selection callback, the receiver for the
 * label dialog's result and the printer picker's target. The presenter is built with this
 * activity, so every view method here may be called from presenter code.
 */
public class StageTaskActivity extends WMSBaseActivity implements StageCallBack, IStageTaskContract.IStageTaskView, RecyclerViewClickListener, OnReceive, IPrintContract {

    /**
     * Holds the order id and generation id pairs handed to LabelPrintDialogFragment. It is created
     * in createViewComponents and rebuilt, never appended to, by select-all and onAddClick.
     */
    private ArrayList<PrintOrderList> ordersToBePrinted;
    /**
     * isMiscStaging comes from the "controlFromMiscStaging" extra and also changes menus, list
     * updates and the cancel path. If either flag is true, onCreate skips the first load.
     */
    private boolean isMiscStaging, isMiscStagingIntent;
    private RecyclerView listView;
    SwipeRefreshLayout pullToRefresh;
    /**
     * scanFinalLocation is read from the control record for the current branch, or is "" when
     * there is no record. Close-all is enabled only when it equals "Never", ignoring case.
     */
    private String picker, branch, scanFinalLocation, rfWarnUserWhenUnStagedTote;
    private SharedPreferences pref;
    private StageTaskPresenterImpl presenter;
    private ArrayList<StageSelectResult> stageModelArrayList;
    private StageTaskRecyclerViewAdapter stageTaskAdapter;
    private TextInputLayout toteScanInputLayout;
    private EditText toteScanInput;
    private Button submitScan;
    private CoordinatorLayout stageTaskCoordinatorLayout;
    private AlertDialog alertDialog;
    /**
     * checkedItem holds the index picked in the order chooser and is reset to 0 each time the
     * chooser opens, matching its preselected first entry.
     */
    private int closeIndex, checkedItem;
    private ProgressDialog mProgress;
    private ControlRecordData controlRecordData;
    /**
     * Per-branch flag that makes checkForPrinterBasedOnCR fetch ticket printers before closing. It
     * is false when there is no control record or no entry for the branch.
     */
    private boolean printerAvl;
    /**
     * Filled by the presenter through setPrinterInformationList and read only by choosePrinter, so
     * printers must be loaded before that method runs.
     */
    private PrinterInformationList printerInformationList;

    public PrinterInformationList getPrinterInformationList() {
        return printerInformationList;
    }

    @Override
    public void setPrinterInformationList(PrinterInformationList printerInformationList) {
        this.printerInformationList = printerInformationList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stagetask);
        // Must run before addListeners, because the listeners are attached to views that
        // createViewComponents looks up.
        createViewComponents();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // branch has to be read before setScanFinalLocation and
        // setRfGeneratePickTicketWhenOrderClosed, since both look up control-record values by
        // branch.
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        picker = pref.getString("picker", null);
        branch = pref.getString("branch", null);
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        addListeners();
        setScanFinalLocation();
        setRfGeneratePickTicketWhenOrderClosed();
        // The extras are read before the presenter is built and before the first load, because the
        // load is skipped when either flag is set.
        if (getIntent() != null) {
            isMiscStaging = getIntent().getBooleanExtra("controlFromMiscStaging", false);
            isMiscStagingIntent = getIntent().getBooleanExtra("isMiscStagingIntent", false);
        }
        presenter = new StageTaskPresenterImpl(this);
        if (!isMiscStaging && !isMiscStagingIntent) {
            // An empty filter asks the presenter for the full list, not one tote.
            presenter.loadData("");
        }
    }

    private void setRfGeneratePickTicketWhenOrderClosed() {
        printerAvl = false;
        if (controlRecordData != null) {
            HashMap<String, Boolean> rfGeneratePickTicketWhenOrderClosed = controlRecordData.getRfGeneratePickTicketWhenOrderClosed();
            // The map value is checked for null before it is assigned, because unboxing a missing
            // Boolean would throw. For example, a map holding only another branch leaves
            // printerAvl false.
            if ((rfGeneratePickTicketWhenOrderClosed != null) && (rfGeneratePickTicketWhenOrderClosed.get(branch) != null)) {
                printerAvl = rfGeneratePickTicketWhenOrderClosed.get(branch);
            }
        }
    }

    private void addListeners() {
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The current text is reused as the filter, so refreshing after a scan reloads
                // only that tote, and an empty field reloads everything.
                String currentText = toteScanInput.getText().toString().trim().toUpperCase();
                if (currentText.isEmpty()) {
                    presenter.loadData("");
                } else {
                    presenter.loadData(currentText);
                }
                // The spinner is hidden as soon as loadData returns, not when the data comes back.
                pullToRefresh.setRefreshing(false);
            }
        });
        toteScanInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either a hardware Enter key-down or editor action 6, the IME Done
                // action. Returning true consumes the event so the field does not handle it again.
                if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == 6)) {
                    String currentText = toteScanInput.getText().toString().trim().toUpperCase();
                    if (!currentText.isEmpty()) {
                        validateAndLoadData(currentText);
                    } else {
                        toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
                        toteScanInputLayout.setError(getString(R.string.ToteCannotBeEmpty));
                        toteScanInput.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        toteScanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the "cannot be empty" or "not found" error from the last submit.
                toteScanInputLayout.setErrorEnabled(false);
                // Text holding a run of six spaces anywhere after index 0 is treated as a finished
                // scan and submitted, which lets a scan with trailing padding load without Enter.
                // A run at index 0 does not trigger it. The setText in validateAndLoadData brings
                // control back into this watcher with the new text.
                if (s.toString().lastIndexOf("      ") > 0) {
                    String currentText = toteScanInput.getText().toString().trim().toUpperCase();
                    if (!currentText.isEmpty()) {
                        validateAndLoadData(currentText);
                    } else {
                        toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
                        toteScanInputLayout.setError(getString(R.string.ToteCannotBeEmpty));
                        toteScanInput.requestFocus();
                    }
                }
            }
        });

        // The button applies the same empty check and normalization as the Enter key.
        submitScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentText = toteScanInput.getText().toString().trim().toUpperCase();
                if (!currentText.isEmpty()) {
                    validateAndLoadData(currentText);
                } else {
                    toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
                    toteScanInputLayout.setError(getString(R.string.ToteCannotBeEmpty));
                    toteScanInput.requestFocus();
                }
            }
        });
    }

    /**
     * Normalizes the tote through Tools.trimSpecialToteValues and writes it back into the field,
     * so getToteScanInputValue, the order chooser and goToNextActivity all read the same value
     * that was queried.
     */
    private void validateAndLoadData(String value) {
        String trimmedValue = Tools.trimSpecialToteValues(value);
        toteScanInput.setText(trimmedValue);
        presenter.loadData(trimmedValue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Read for every menu item, though only select-all uses it, so the adapter must exist
        // before the menu is used.
        ArrayList<StageSelectResult> stageSelectResults = stageTaskAdapter.getStageSelectResults();
        switch (item.getItemId()) {
            case R.id.action_close_all:
                confirmCloseAll();
                break;
            case R.id.action_select_all:
                // Toggles the check state on each tap. A first tap with three rows checks all
                // three and rebuilds the print list with three entries, and a second tap unchecks
                // them and empties the list.
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    // The list is cleared before it is refilled, so repeated select-all taps never
                    // duplicate orders.
                    ordersToBePrinted.clear();
                    for (StageSelectResult stageSelectResult : stageSelectResults) {
                        stageSelectResult.setChecked(true);
                        PrintOrderList printOrderList = new PrintOrderList();
                        printOrderList.setOrderId(stageSelectResult.getTaskOrderId());
                        printOrderList.setGenerationId(stageSelectResult.getTaskOrderGid());
                        ordersToBePrinted.add(printOrderList);
                    }
                } else {
                    for (StageSelectResult stageSelectResult : stageSelectResults) {
                        stageSelectResult.setChecked(false);
                    }
                    ordersToBePrinted.clear();
                }
                // Lets the adapter redraw the check boxes and bring its own print selection in
                // line with the new row states.
                stageTaskAdapter.updatePrintSelectedOrders();
                break;

            case R.id.printer:
                // The print dialog opens only when at least one order is selected. Otherwise a
                // snackbar explains why nothing happened.
                if (ordersToBePrinted != null && ordersToBePrinted.size() > 0) {
                    LabelPrintDialogFragment fragment = new LabelPrintDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("ordersToBePrinted", ordersToBePrinted);
                    fragment.setArguments(bundle);
                    // Registers this activity for the dialog's result, which comes back through
                    // onReceive.
                    fragment.setReceive(this);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Any fragment tagged "dialog" is removed in the same transaction, and the
                    // transaction is put on the back stack so Back closes the print dialog first.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    fragment.show(ft, "FragmentDialog");
                } else {
                    Snackbar.make(stageTaskCoordinatorLayout, "No Orders Selected", Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(StageTaskActivity.this);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View view, int position, Object data) {
        if (data instanceof StageSelectResult) {
            StageSelectResult stageSelectedResultData = (StageSelectResult) data;
            // A task still in "Picking" with open picks asks first whether to stage its tote
            // anyway. Any other row goes straight to the sales order lookup.
            if (stageSelectedResultData.getTaskStatus().equalsIgnoreCase("Picking") && stageSelectedResultData.isHasOpenPicks()) {
                createAlertDialogWithRadioButtonGroup(stageSelectedResultData);
            } else {
                presenter.getSalesOrderApi(stageSelectedResultData);
            }
        }
    }

    @Override
    public void setErrorForToteScanInput(final String message) {
        toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
        // The field shows a fixed "not found" text and takes focus, so the user can rescan
        // straight away.
        toteScanInputLayout.setError("Could not find any order for the Tote Entered.");
        toteScanInput.requestFocus();
    }

    @Override
    public void chooseOrderFromList(ArrayList<String> listOfOrders) {
        try {
            checkedItem = 0;
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            presenter.callCloseTaskActivity(checkedItem, toteScanInput.getText().toString().trim());
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            toteScanInput.setText("");
                            if (!isMiscStaging) {
                                presenter.loadData("");
                            }
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(StageTaskActivity.this).setTitle("Choose an Order")
                    .setPositiveButton("Done", onClickListener)
                    .setNegativeButton("Cancel", onClickListener)
                    .setSingleChoiceItems(listOfOrders.toArray(new String[0]), 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Each radio tap overwrites the index. If the user presses
                                    // Done without tapping, 0 is used, which matches the
                                    // preselected first entry.
                                    checkedItem = which;
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void createAlertDialogWithRadioButtonGroup(final StageSelectResult stageSelectedResultData) {
        final CharSequence[] items = {" Yes ", " No "};
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(StageTaskActivity.this).setCancelable(false);
        builder.setTitle(stageSelectedResultData.getTaskOrderId() + "." + stageSelectedResultData.getTaskOrderGid() + " Not Done Picking. Stage TOTE ?");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    String containerId = "";
                    for (StageSelectProduct product : stageSelectedResultData.getProducts()) {
                        if (!product.getTote().isEmpty()) {
                            containerId = product.getTote();
                            break;
                        }
                    }
                    presenter.putToteTaskApi(containerId, stageSelectedResultData);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();   //creating the AlertDialog
        alertDialog.show();    //Displaying the Dialog on Screen
    }

    @Override
    public String getToteScanInputValue() {
        // Returns the field trimmed but not upper-cased. After a submit it already holds the
        // normalized value written by validateAndLoadData.
        return toteScanInput.getText().toString().trim();
    }

    @Override
    public void clearText() {
        // Not used on this screen.
    }

    @Override
    public void goToPreviousActivity() {
        // Not used on this screen.
    }

    private void createViewComponents() {
        try {
            listView = findViewById(R.id.stagelistView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            listView.setLayoutManager(mLayoutManager);
            stageModelArrayList = new ArrayList<>();
            // The adapter starts with the same empty list instance as stageModelArrayList.
            // setListeners registers this activity both for row clicks and for selection changes
            // that arrive in onAddClick.
            stageTaskAdapter = new StageTaskRecyclerViewAdapter(stageModelArrayList);
            stageTaskAdapter.notifyDataSetChanged();
            stageTaskAdapter.setListeners(this, this);
            listView.setAdapter(stageTaskAdapter);
            pullToRefresh = findViewById(R.id.stageTaskRefreshLayout);
            // Only the first color of the refresh spinner is set, from the toolbar background
            // color.
            pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.toolbar_bg));
            stageTaskCoordinatorLayout = findViewById(R.id.stageSelectCoordinatorLayout);
            ordersToBePrinted = new ArrayList<>();

            // Initializing the ToteScanInputLayout
            toteScanInputLayout = findViewById(R.id.toteScanLayout);
            toteScanInput = findViewById(R.id.tote_scan_input);
            toteScanInput.setInputType(InputType.TYPE_CLASS_TEXT);

            submitScan = findViewById(R.id.submitScan);
            Toolbar mToolbar = findViewById(R.id.stageSelectToolBar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // One shared, non-cancelable, indeterminate progress dialog is used by showProgress,
            // dismissProgress and checkForPrinterBasedOnCR. If an exception stops this method
            // early, later fields such as mProgress stay null, which the null checks in those
            // methods allow for.
            mProgress = new ProgressDialog(this);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void confirmClose(final StageSelectResult stagedOrderToBeRemoved) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Not All Totes are Staged for " + stagedOrderToBeRemoved.getInvoiceNumber() + ", Close Anyway ?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                presenter.putCloseTaskAPI(stagedOrderToBeRemoved, true);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                checkForPrinterBasedOnCR();
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public void choosePrinter() {
        // With exactly one printer its id goes straight to closeAll and no picker is shown. With
        // two or more the picker dialog opens, and the chosen printer comes back through doPrint.
        // With none, or with no list loaded, a toast is shown and nothing closes.
        if (printerInformationList != null && printerInformationList.getPrinterInformations().size() > 0) {
            if (printerInformationList.getPrinterInformations().size() == 1) {
                String printerId = printerInformationList.getPrinterInformations().get(0).getPrinterId();
                presenter.closeAll(printerId);
            } else {
                PrinterListDialogFragment fragment = new PrinterListDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                fragment.setArguments(bundle);
                fragment.setListener(this);
                fragment.setContext(this);
                // The picker is given this activity as listener, context and print target, so its
                // result reaches doPrint here.
                fragment.setPrinterBl(this);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                fragment.show(ft, "FragmentDialog");
            }
        } else {
            showToastMessage("No printer to Print.", Toast.LENGTH_LONG);
        }
    }

    private void setScanFinalLocation() {
        // Starts at "" so that onCreateOptionsMenu can compare it even when there is no control
        // record.
        scanFinalLocation = "";
        if (controlRecordData != null) {
            scanFinalLocation = controlRecordData.getScanFinalToteLocationAtOrderClose(branch);
        }
    }

    private void confirmCloseAll() {
        // Only Yes continues, by running the same printer check that every close-all goes through.
        // No just dismisses.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        checkForPrinterBasedOnCR();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(StageTaskActivity.this).setMessage("Confirm Close all ?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener);
        AlertDialog pickTaskAlertDialog = builder.create();
        pickTaskAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the dashboard and finishes this screen instead of returning to
        // whatever screen opened it.
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow uses the same dashboard navigation as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void showProgress(String message) {
        // Guards against a null dialog left by a failed createViewComponents.
        if (mProgress != null) {
            mProgress.setMessage(message);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        // The print, select-all and close-all items are made visible only outside misc staging.
        if (!isMiscStaging) {
            menu.findItem(R.id.printer).setVisible(true);
            menu.findItem(R.id.action_select_all).setVisible(true);
            menu.findItem(R.id.action_close_all).setVisible(true);
        }
        // Close-all is enabled only when the branch setting is "Never", ignoring case, and the
        // screen is not in misc staging. For example, with "Always" the item shows but is
        // disabled.
        menu.findItem(R.id.action_close_all).setEnabled((scanFinalLocation.equalsIgnoreCase("Never") && !isMiscStaging));
        return true;
    }

    @Override
    public void onAddClick(ArrayList<StageSelectResult> orderList) {
        try {
            stageTaskAdapter.notifyDataSetChanged();
            ordersToBePrinted.clear();
            for (StageSelectResult pickTaskResultItr : orderList) {
                PrintOrderList printOrderList = new PrintOrderList();
                printOrderList.setOrderId(pickTaskResultItr.getTaskOrderId());
                printOrderList.setGenerationId(pickTaskResultItr.getTaskOrderGid());
                ordersToBePrinted.add(printOrderList);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getApplicationContext(), message, length).show();
    }

    @Override
    public void showSnackBar(String message) {
        Snackbar.make(stageTaskCoordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void goToNextActivity(Object object) {
        Intent intent = new Intent(getApplicationContext(), CloseTaskActivity.class);
        if (object != null) {
            intent.putExtra("closeTaskOrderData", (CloseTaskOrderDataModel) (((HashMap<String, Object>) object).get("closeTaskOrderData")));
            intent.putExtra("isMiscStaging", isMiscStaging);
            intent.putExtra("scannedValue", toteScanInput.getText().toString().trim());
        }
        startActivity(intent);
    }

    /**
     * Shows a message with an Ok button. When isForceCloseWindow is true, both Ok and cancelling
     * with Back leave for the dashboard and finish this screen. Otherwise the dialog only closes.
     */
    @Override
    public void showDialogWindow(String message, final boolean isForceCloseWindow) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (isForceCloseWindow) {
                            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (isForceCloseWindow) {
                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(StageTaskActivity.this).setMessage(message)
                .setPositiveButton("Ok", dialogClickListener)
                .setOnCancelListener(onCancelListener);
        AlertDialog pickTaskAlertDialog = builder.create();
        pickTaskAlertDialog.show();
    }

    @Override
    public void onActionComplete(Object item, String actionName) {
        // Only GetToteTaskAPI results are handled, and in misc staging even those are ignored, so
        // the list stays as it was.
        if (actionName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            if (!isMiscStaging) {
                setAdapterForRecyclerView(item);
            }
        }
    }

    private void setAdapterForRecyclerView(Object item) {
        // The result is cast to the row list without a check. A different type would fail here, or
        // later where the rows are read.
        stageModelArrayList = (ArrayList<StageSelectResult>) item;
        stageTaskAdapter.setStageSelectResults(stageModelArrayList);
        // The print lists are rebuilt from the new rows, so no order of the old list stays in them.
        stageTaskAdapter.updatePrintSelectedOrders();
    }

    @Override
    public boolean isMiscStaging() {
        return isMiscStaging;
    }

    public void setMiscStaging(boolean miscStaging) {
        isMiscStaging = miscStaging;
    }

    @Override
    public void onReceive(Object object) {
        // Only "dismiss" is handled. It unchecks every row and empties the print lists.
        String str = (String) object;
        if (str.equalsIgnoreCase("dismiss")) {
            // Loops over stageModelArrayList, which setAdapterForRecyclerView replaces on each
            // load with the list it hands to the adapter, so these are the rows on screen.
            for (StageSelectResult stageSelectResult : stageModelArrayList) {
                stageSelectResult.setChecked(false);
            }
            stageTaskAdapter.updatePrintSelectedOrders();
        }
    }

    @Override
    public void doPrint(String printerId) {
        presenter.closeAll(printerId);
    }

    @Override
    public void checkForPrinterBasedOnCR(){
        stageTaskAdapter.notifyDataSetChanged();
        if (stageTaskAdapter.getStageSelectResults().size() == 0) {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            onBackPressed();
        } else {
            if (printerAvl){
                presenter.getTicketPrinters();
            } else {
                presenter.closeAll("");
            }
        }
    }
}
