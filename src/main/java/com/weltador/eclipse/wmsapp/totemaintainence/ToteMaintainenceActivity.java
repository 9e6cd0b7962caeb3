/*
 * Shows and edits one tote of a staged order. The launching intent supplies the scanned tote, the
 * order results that contain it and the screen it came from. validateToteData and
 * chooseOrderFromList pick an order and find the tote's position, setting toteIndex.
 * setDisplayData then fills the header, the location field and a two-per-row grid of package
 * quantity fields. The location update, package submit, label print and ticket print handlers all
 * read the shared stageSelectResult and toteIndex, so they assume an order is already on screen.
 * Requests go through ToteMaintainencePresenterImpl, which is built with this activity as its
 * view. The comingFrom value decides where Back and forced-close dialogs navigate.
 */
package com.weltador.eclipse.wmsapp.totemaintainence;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.model.PackageList;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.PrinterInformation;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.toteconsolidation.ToteConsolidationActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * Implements TextWatcher itself so the location field can be watched directly, while the scan
 * field uses its own anonymous watcher.
 */
public class ToteMaintainenceActivity extends WMSBaseActivity implements TextWatcher, IView, IPrintContract {

    private MaterialTextView orderTV;
    private MaterialTextView customerNameTV;
    private MaterialTextView shipViaTV;
    private MaterialTextView statusTV;
    private TextInputEditText locationTV;
    private TableLayout layout;
    private ScrollView tableScrollView;
    private MaterialButton updateButton;
    private TextInputLayout locationInputLayout;
    private MaterialTextView toteTV;
    private BottomSheetDialog bottomSheetDialog_scan;
    private TextInputEditText toteScanInput;
    private TextInputLayout toteScanInputLayout;
    private MaterialTextView packagesTV;
    private ImageView closeDialog;
    private View divider;
    private View divider1, divider2;
    private ProgressDialog mProgress;
    /**
     * Tote id that each order's tote list is searched for, compared case-insensitively; comes from
     * the intent and is replaced by setToteData with the scan field's text.
     */
    private String scannedTote;
    /**
     * Order results for the scanned tote; the order chooser reads it by selectedOrder, so its
     * order must match the invoice list shown in the dialog.
     */
    private ArrayList<StageSelectResult> stageModelArrayList;
    private ToteMaintainencePresenterImpl toteMaintainencePresenter;
    /**
     * Order currently on screen; null until setDisplayData runs, and the update, print and package
     * handlers dereference it.
     */
    private StageSelectResult stageSelectResult;
    /**
     * Compared case-insensitively against "DashBoard", "Tote Consolidation" and "ButtonClick from
     * Tote Consolidation" to choose the title and the navigation target.
     */
    private String comingFrom;
    private Button submitPackagesBtn;
    private ArrayList<String> listOfOrders;
    /**
     * Character limit for each quantity field; createComponents sets it to 4 before any field is
     * built, so the largest quantity that can be typed is 9999.
     */
    private int maxLength;
    /**
     * selectedOrder is the index checked in the order chooser and is reset to 0 by doLoadToteData;
     * toteIndex is the scanned tote's position in the chosen order's tote list and is used by
     * every handler that reads the tote.
     */
    private int selectedOrder, toteIndex;
    private Button printLabelButton;
    private PrinterInformationList printerInformationList;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tote_maintainence);
        Toolbar toolbar = findViewById(R.id.toteMaintToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The progress dialog cannot be cancelled by the user, so it stays up until a
        // dismissProgress call.
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        listOfOrders = new ArrayList<>();
        // comingFrom is read with equalsIgnoreCase, so the launching intent has to carry it; every
        // source other than DashBoard gets the "Tote Inquiry" title.
        if (getIntent() != null) {
            scannedTote = getIntent().getStringExtra("scannedTote");
            stageModelArrayList = getIntent().getParcelableArrayListExtra("toteData");
            comingFrom = getIntent().getStringExtra("comingFrom");
            if (!comingFrom.equalsIgnoreCase("DashBoard")) {
                toolbar.setTitle("Tote Inquiry");
            } else {
                toolbar.setTitle(R.string.tote_maintenance);
            }
        }
        // The presenter receives this activity as its view.
        toteMaintainencePresenter = new ToteMaintainencePresenterImpl(this);
        createComponents();
    }

    private void createComponents() {
        orderTV = findViewById(R.id.orderValue);
        customerNameTV = findViewById(R.id.customerValue);
        shipViaTV = findViewById(R.id.viaValue);
        statusTV = findViewById(R.id.statusValue);
        locationTV = findViewById(R.id.updatelocation);
        locationInputLayout = findViewById(R.id.updateLocationFieldLayout);
        tableScrollView = findViewById(R.id.tableScrollView);
        layout = findViewById(R.id.table);
        updateButton = findViewById(R.id.submitScan);
        toteTV = findViewById(R.id.toteValue);
        packagesTV = findViewById(R.id.packagesTitle);
        // The package table stays hidden until setDisplayData checks whether the tote has
        // packages.
        tableScrollView.setVisibility(View.GONE);
        divider2 = findViewById(R.id.divider2);
        divider1 = findViewById(R.id.divider1);
        submitPackagesBtn = findViewById(R.id.submitPackages);
        printLabelButton = findViewById(R.id.printLabelButton);
        relativeLayout = findViewById(R.id.rl_parent);
        // One bottom sheet is built here and reused for every manual rescan; the scanner menu item
        // opens it.
        bottomSheetDialog_scan = new BottomSheetDialog(this);
        bottomSheetDialog_scan.setContentView(R.layout.scan_carton_num_bottom_sheet);
        toteScanInput = bottomSheetDialog_scan.findViewById(R.id.input);
        toteScanInput.setInputType(InputType.TYPE_CLASS_TEXT);
        toteScanInputLayout = bottomSheetDialog_scan.findViewById(R.id.layout_scan);
        MaterialTextView inputTitleTV = bottomSheetDialog_scan.findViewById(R.id.productDescriptionValue);
        closeDialog = bottomSheetDialog_scan.findViewById(R.id.close);
        divider = bottomSheetDialog_scan.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
        inputTitleTV.setText("Scan Tote");
        maxLength = 4;
        // Listeners are attached before validateToteData, which clears the scan field and so
        // already runs the scan watcher once.
        addTextListeners();
        validateToteData(stageModelArrayList);
    }

    /**
     * Builds the invoice list from the results. With several orders it asks the user to pick one.
     * With exactly one order it searches that order's totes for scannedTote. A null or empty list
     * opens a dialog that leaves the screen on Ok.
     */
    public void validateToteData(ArrayList<StageSelectResult> stageSelectReslts) {
        listOfOrders = new ArrayList<>();
        // Clearing the field fires the scan watcher, which dismisses progress and clears the
        // error; "" has no run of spaces, so no reload happens.
        toteScanInput.setText("");
        if (stageSelectReslts != null && stageSelectReslts.size() > 0) {
            for (int i = 0; i < stageSelectReslts.size(); i++) {
                listOfOrders.add(stageSelectReslts.get(i).getInvoiceNumber());
            }
            if (listOfOrders.size() > 1)
                chooseOrderFromList(listOfOrders);
            else if (listOfOrders.size() == 1) {

                // Every tote is checked, so if the tote id appears more than once the last match
                // wins. If nothing matches, neither branch runs and the screen keeps what it
                // showed before.
                for (int j = 0; j < stageSelectReslts.get(0).getTotes().size(); j++) {
                    if (stageSelectReslts.get(0).getTotes().get(j).getTote().equalsIgnoreCase(scannedTote)) {
                        toteIndex = j;

                        // Only STAGED or AUDITED totes are shown; any other status gets a
                        // force-close dialog that leaves the screen when dismissed.
                        if (!stageSelectReslts.get(0).getTotes().get(j).getToteStatus().equalsIgnoreCase("STAGED") && !stageSelectReslts.get(0).getTotes().get(j).getToteStatus().equalsIgnoreCase("AUDITED")) {
                            showDialogWindow("A Tote must be staged before it can be opened", true);
                        } else setDisplayData(stageSelectReslts.get(0));
                    }
                }
            } else {
                setErrorForToteScanInput("Could not find any order for the Tote Entered.");
                dismissProgress();
            }
        } else {
            showDialogWindow("No Orders in this tote", true);
        }
    }

    /**
     * Wires the dialog close button, package submit, scan input, location update and label print
     * actions.
     */
    private void addTextListeners() {
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog_scan.dismiss();
            }
        });
        submitPackagesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown first; updatePackageQuantities dismisses it only
                // when it does not hand a request to the presenter.
                showProgress("Updating...");
                updatePackageQuantities();
            }
        });
        // Accepts a hardware Enter key-down or the IME send action. It returns true so the field
        // does not handle the key as well.
        toteScanInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && event.getAction()
                        == KeyEvent.ACTION_DOWN
                        && event.getKeyCode()
                        == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {

                    // The scan is trimmed and uppercased before lookup, so "t12 " is loaded as
                    // "T12".
                    String _barcodeStr = toteScanInput.getText().toString().trim().toUpperCase();
                    if (!_barcodeStr.isEmpty()) {
                        doLoadToteData(_barcodeStr);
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
        // Handles scanners that end a value with spaces. A run of six spaces after position 0
        // marks a complete scan. For example, "T123      " gives lastIndexOf 4, which is above 0,
        // and is trimmed to "T123".
        toteScanInput
                .addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(final Editable s) {
                        // Runs on every edit, so typing dismisses any open progress dialog and
                        // clears the error.
                        dismissProgress();
                        toteScanInputLayout.setErrorEnabled(false);
                        if (s.toString().lastIndexOf("      ") > 0) {
                            String _str = s.toString().trim().toUpperCase();
                            // Seven or more spaces alone also pass the index check but trim to
                            // empty, which shows the empty-tote error.
                            if (!_str.isEmpty()) {
                                // doLoadToteData writes the cleaned value back into this field and
                                // so runs this watcher again; a value with no six-space run does
                                // not load a second time.
                                doLoadToteData(_str);
                            } else {
                                toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
                                toteScanInputLayout.setError(getString(R.string.ToteCannotBeEmpty));
                                toteScanInput.requestFocus();
                            }
                        }
                    }

                    public void beforeTextChanged(final CharSequence s,
                                                  final int start, final int count,
                                                  final int after) {
                    }

                    public void onTextChanged(final CharSequence s,
                                              final int start, final int before,
                                              final int count) {
                    }
                });
        // Sends the current tote id, the trimmed location text and the invoice number;
        // setDisplayData enables the button after an order is shown.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("Updating...");
                toteMaintainencePresenter.putToteTask(stageSelectResult.getTotes().get(toteIndex).getTote(), locationTV.getText().toString().trim(), stageSelectResult.getInvoiceNumber());
            }
        });
        locationTV.addTextChangedListener(this);
        // Enter key-down or IME send starts the same update as the button. Returning false leaves
        // the key to the default handling.
        locationTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && event.getAction()
                        == KeyEvent.ACTION_DOWN
                        && event.getKeyCode()
                        == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                    showProgress("Updating...");
                    toteMaintainencePresenter.putToteTask(stageSelectResult.getTotes().get(toteIndex).getTote(), locationTV.getText().toString().trim(), stageSelectResult.getInvoiceNumber());
                }
                return false;
            }
        });

        // Prints labels for the current tote. The print quantity is the sum of its package
        // quantities; packages of 2 and 3 give a print quantity of 5.
        printLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StageToteModel toteModel = stageSelectResult.getTotes().get(toteIndex);
                int pkgQty = 0;
                if (toteModel != null) {
                    for (PackageList packageList : toteModel.getPackages())
                        pkgQty = pkgQty + packageList.getPackageQuantity();
                }

                LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
                PrintOrderList printOrderList = new PrintOrderList();
                ArrayList<PrintOrderList> printOrderLists = new ArrayList<>();
                // One PrintOrderList entry carries the order's task order id and generation id to
                // the label dialog.
                printOrderList.setOrderId(stageSelectResult.getTaskOrderId());
                printOrderList.setGenerationId(stageSelectResult.getTaskOrderGid());
                printOrderList.setPrintQuantity(pkgQty);
                printOrderLists.add(printOrderList);
                Bundle bundleData = new Bundle();
                bundleData.putParcelableArrayList("ordersToBePrinted", printOrderLists);
                labelPrintDialogFragment.setArguments(bundleData);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Any fragment tagged "dialog" is removed in the same transaction. Adding to the
                // back stack lets Back close the dialog.
                Fragment labelDialogFrgmnt = getSupportFragmentManager().findFragmentByTag("dialog");
                if (labelDialogFrgmnt != null) {
                    fragmentTransaction.remove(labelDialogFrgmnt);
                }
                fragmentTransaction.addToBackStack(null);
                labelPrintDialogFragment.show(fragmentTransaction, "FragmentDialog");
            }
        });
    }

    /**
     * Resets the chooser so it starts on the first order, then asks the presenter to load orders
     * for the cleaned tote value. The presenter's first two arguments are passed as "" and 0.
     */
    private void doLoadToteData(String barcodeToLoad) {
        selectedOrder = 0;
        String toteToLoad = Tools.trimSpecialToteValues(barcodeToLoad);
        toteScanInput.setText(toteToLoad);
        toteMaintainencePresenter.loadData("", 0, toteToLoad);
    }

    /**
     * Copies the grid's quantities into the current tote's packages and submits them with the
     * invoice number.
     */
    private void updatePackageQuantities() {
        try {
            StageToteModel stageToteModel = stageSelectResult.getTotes().get(toteIndex);
            if (stageToteModel != null) {
                if (stageToteModel.getPackages() != null && stageToteModel.getPackages().size() > 0) {
                    ArrayList<PackageList> packageLists = stageToteModel.getPackages();
                    // position follows the order in which addPackageData created the fields. Row 0
                    // column 1 is package 0, row 0 column 3 is package 1, and row 1 column 1 is
                    // package 2.
                    int position = 0;
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        TableRow row = (TableRow) layout.getChildAt(i);
                        // Children 0 and 2 are labels and 1 and 3 are quantity fields; a last row
                        // holding one package has only two children, so only column 1 is read.
                        for (int j = 0; j < row.getChildCount(); j++) {
                            if (j == 1 || j == 3) {
                                EditText edt = (EditText) row.getChildAt(j);
                                // An empty field counts as quantity 0; a non-numeric value makes
                                // parseInt throw, which lands in the catch below.
                                if (edt.getText().toString().trim().isEmpty())
                                    packageLists.get(position).setPackageQuantity(0);
                                else
                                    packageLists.get(position).setPackageQuantity(Integer.parseInt(edt.getText().toString()));
                                position++;
                            }
                        }
                    }
                    Log.d("packageLists", packageLists.toString());
                    stageToteModel.setPackages(packageLists);
                    toteMaintainencePresenter.putTotePackages(stageToteModel, stageSelectResult.getInvoiceNumber());
                    // Returns so the progress dialog stays up while the presenter request runs;
                    // every other path ends in dismissProgress.
                    return;
                }
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
        dismissProgress();
    }

    /**
     * Shows the invoice numbers as a single-choice list with the first one checked. Done shows the
     * chosen order's copy of the scanned tote, using the same status rule as validateToteData.
     * Cancel finishes the activity.
     */
    public void chooseOrderFromList(final ArrayList<String> orderList) {
        String[] orders = orderList.toArray(new String[orderList.size()]);
        try {
            DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    switch (i) {
                        case Dialog.BUTTON_POSITIVE:
                            showProgress("Loading...");
                            // A negative index is forced to 0, so Done with no new tap uses the
                            // first order.
                            if (selectedOrder <= 0) {
                                selectedOrder = 0;
                            }
                            bottomSheetDialog_scan.dismiss();
                            locationTV.requestFocus();
                            // Reads the stageModelArrayList field, not orderList, so the dialog's
                            // entries have to be in the same order as that field.
                            for (int j = 0; j < stageModelArrayList.get(selectedOrder).getTotes().size(); j++) {
                                if (stageModelArrayList.get(selectedOrder).getTotes().get(j).getTote().equalsIgnoreCase(scannedTote)) {
                                    toteIndex = j;

                                    if (!stageModelArrayList.get(selectedOrder).getTotes().get(j).getToteStatus().equalsIgnoreCase("STAGED") && !stageModelArrayList.get(selectedOrder).getTotes().get(j).getToteStatus().equalsIgnoreCase("AUDITED")) {
                                        showDialogWindow("A Tote must be staged before it can be opened", true);
                                    } else setDisplayData(stageModelArrayList.get(selectedOrder));
                                }
                            }
                            dismissProgress();
                            break;
                        case Dialog.BUTTON_NEGATIVE:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            };

            new AlertDialog.Builder(this).setTitle("Choose an Order")
                    .setPositiveButton("Done", dialogButtonClickListener)
                    .setNegativeButton("Cancel", dialogButtonClickListener)
                    .setSingleChoiceItems(orders, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only records the index; nothing loads until Done is pressed.
                            selectedOrder = i;
                        }
                    }).create().show();

        } catch (final Exception e) {
            dismissProgress();
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The scanner, ship-ticket print and items entries of the shared toolbar menu are turned on
     * for this screen.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar, menu);
        menu.findItem(R.id.scanner).setVisible(true);
        menu.findItem(R.id.action_print_ship_ticket).setVisible(true);
        menu.findItem(R.id.action_items).setVisible(true);
        return true;
    }

    /**
     * Logout, rescan, ticket printing and product listing are handled here; any other item goes to
     * the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
        } else if (item.getItemId() == R.id.scanner) {
            bottomSheetDialog_scan.show();
        } else if (item.getItemId() == R.id.action_print_ship_ticket) {
            // Ticket printing needs an order on screen; the presenter fetches printers for that
            // order's printer location.
            if (stageSelectResult != null)
                toteMaintainencePresenter.getTicketPrinters(stageSelectResult.getPrinterLocation());
        } else if (item.getItemId() == R.id.action_items) {
            displayOrderInfo();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * super finishes the screen first; then Tote Consolidation reopens that activity, the
     * button-click source only finishes, and any other source reopens the dashboard.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (comingFrom.equalsIgnoreCase("Tote Consolidation")) {
            startActivity(new Intent(getApplicationContext(), ToteConsolidationActivity.class));
        } else if (comingFrom.equalsIgnoreCase("ButtonClick from Tote Consolidation")) {
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
        }
    }

    @Override
    public void showProgress(String message) {
        if (mProgress != null) {
            mProgress.setMessage(message);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        // mProgress is created in onCreate before any caller can reach this.
        mProgress.dismiss();
    }

    @Override
    public void showToastMessage(String message, int length) {
        super.showToastMessage(message, length);
    }

    @Override
    public void showSnackBar(String message) {
        // Dismisses progress first, so a server message in a snackbar also ends the wait; the
        // snackbar is anchored to the root layout.
        dismissProgress();
        Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // On Ok, Tote Consolidation and dashboard sources start the target activity
                // without finishing this one, while the button-click source just finishes.
                if (which == Dialog.BUTTON_POSITIVE) {
                    if (isForceCloseWindow) {
                        if (comingFrom.equalsIgnoreCase("Tote Consolidation")) {
                            Intent intent = new Intent(getApplicationContext(), ToteConsolidationActivity.class);
                            startActivity(intent);
                        } else if (comingFrom.equalsIgnoreCase("ButtonClick from Tote Consolidation")) {
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        };
        DialogInterface.OnCancelListener cancelDialog = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling by Back or an outside touch starts the same targets and then finishes
                // this activity for every source.
                if (isForceCloseWindow) {
                    if (comingFrom.equalsIgnoreCase("Tote Consolidation")) {
                        startActivity(new Intent(getApplicationContext(), ToteConsolidationActivity.class));
                    } else if (!comingFrom.equalsIgnoreCase("ButtonClick from Tote Consolidation")) {
                        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
                    }
                    finish();
                }
            }
        };
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Ok", dialogClickListener).setOnCancelListener(cancelDialog).create().show();

    }

    @Override
    public void clearText() {

    }

    @Override
    public void goToNextActivity(Object intentFlags) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onActionComplete(Object returnData, String actionCompleted) {
        // Only the tote task action is handled, and it just ends the progress dialog; any other
        // action is ignored.
        if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            dismissProgress();
        }
    }


    /**
     * Puts the not-found error under the scan field and moves focus there.
     */
    public void setErrorForToteScanInput(String errorMessage) {
        toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
        toteScanInputLayout.setError("Could not find any order for the Tote Entered.");
        toteScanInput.requestFocus();
    }

    /**
     * Takes scannedTote from the scan field's current text, so it has to run while that field
     * holds the scanned value. It also replaces the list the order chooser reads.
     */
    public void setToteData(ArrayList<StageSelectResult> stageSelectResults) {
        scannedTote = toteScanInput.getText().toString();
        stageModelArrayList = stageSelectResults;
    }


    /**
     * Needs toteIndex set for this order before the call. It stores the order, closes the scan
     * sheet, fills the header, status and location, and rebuilds the package grid.
     */
    public void setDisplayData(StageSelectResult stageSelectResult) {
        this.stageSelectResult = stageSelectResult;
        dismissProgress();
        bottomSheetDialog_scan.dismiss();
        locationTV.requestFocus();
        toteTV.setText(stageSelectResult.getTotes().get(toteIndex).getTote());
        orderTV.setText(stageSelectResult.getInvoiceNumber());
        customerNameTV.setText(stageSelectResult.getShipToName());
        shipViaTV.setText(stageSelectResult.getTaskShipVia());
        StageToteModel stageToteModel = stageSelectResult.getTotes().get(toteIndex);
        // Statuses other than STAGED and AUDITED show the ready-to-be-staged label.
        if (stageToteModel.getToteStatus().equalsIgnoreCase("STAGED"))
            statusTV.setText("STAGED");
        else if (stageToteModel.getToteStatus().equalsIgnoreCase("AUDITED"))
            statusTV.setText("AUDITED");
        else
            statusTV.setText(getString(R.string.ready_to_be_staged));

        locationTV.setText(stageToteModel.getLocation());
        // The location field and update button are enabled here, after an order exists for the
        // update handlers to use.
        locationInputLayout.setEnabled(true);
        updateButton.setEnabled(true);
        updateButton.setBackgroundColor(getResources().getColor(R.color.interactive_blue));
        updateButton.setTextColor(getResources().getColor(R.color.white));
        // The package table appears only when the tote has at least one package.
        if (stageToteModel != null && (stageToteModel.getPackages() == null || stageToteModel.getPackages().size() == 0))
            tableScrollView.setVisibility(View.GONE);
        else tableScrollView.setVisibility(View.VISIBLE);
        // Hides the keyboard that locationTV.requestFocus may have opened, so the header stays
        // visible.
        InputMethodManager mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(locationTV.getWindowToken(), 0);
        addPackageData();

    }

    /**
     * Rebuilds the quantity grid, placing two packages per row. With 5 packages the rows hold
     * (0,1), (2,3) and (4).
     */
    public void addPackageData() {
        try {
            packagesTV.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            String toteValue = toteScanInput.getText().toString();
            if (stageSelectResult == null)
                return;
            StageToteModel stageToteModel = stageSelectResult.getTotes().get(toteIndex);

            ArrayList<PackageList> packageLists = stageToteModel.getPackages();
            TableLayout tml = findViewById(R.id.table);
            // Clearing first keeps a reload from appending duplicate rows.
            tml.removeAllViews();

            // Each row holds two packages: label and quantity field for each
            for (int i = 0; i < packageLists.size(); i++) {
                TableRow tr = new TableRow(this);
                tr.setWeightSum(1);
                // The row tag and each view's id are package indexes, which getFocusOnNextEditText
                // relies on through even and odd ids.
                tr.setTag(i);
                tr.setClickable(true);
                tr.setLayoutParams(getLayoutParams());
                if (i < packageLists.size()) {
                    tr.addView(getTextView(i, packageLists.get(i).getPackageType(), Color.parseColor("#B5709A"), ContextCompat.getColor(this, R.color.white)));
                    // A quantity of 0 or less is shown as an empty field with the hint "0";
                    // updatePackageQuantities reads an empty field back as 0.
                    if (packageLists.get(i).getPackageQuantity() > 0)
                        tr.addView(getEditText(i, packageLists.get(i).getPackageQuantity() + "", ContextCompat.getColor(this, R.color.white)));
                    else
                        tr.addView(getEditText(i, "", ContextCompat.getColor(this, R.color.white)));
                }
                // The second increment consumes the row's second package. Together with the loop's
                // own increment, each pass moves two packages forward.
                i++;
                if (i < packageLists.size()) {
                    tr.addView(getTextView(i, packageLists.get(i).getPackageType(), Color.parseColor("#0091ea"), ContextCompat.getColor(this, R.color.white)));
                    if (packageLists.get(i).getPackageQuantity() > 0)
                        tr.addView(getEditText(i, packageLists.get(i).getPackageQuantity() + "", ContextCompat.getColor(this, R.color.white)));
                    else
                        tr.addView(getEditText(i, "", ContextCompat.getColor(this, R.color.white)));
                }
                tml.addView(tr, getTblLayoutParams());
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * A new params object is returned on each call, so each view gets its own.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 10, 0);
        return params;
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds a package-type label in uppercase with fixed padding and the label text color.
     */
    private TextView getTextView(int id, String title, int color, int colorbg) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(getResources().getColor(R.color.label_text_view_color));
        tv.setPadding(8, 8, 2, 8);
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tv.setBackgroundColor(colorbg);
        tv.setLayoutParams(getLayoutParams());
        tv.setTextSize(14);
        tv.setGravity(Gravity.START);
        return tv;
    }

    /**
     * Builds a numeric, single-line quantity field limited to maxLength characters. Its id is the
     * package index, which is used to choose the next field.
     */
    private EditText getEditText(final int id, String title, int color) {
        TableLayout tml = findViewById(R.id.table);
        final EditText edtv = new EditText(this);
        edtv.setId(id);
        edtv.setText(title.toUpperCase());
        edtv.setBackgroundResource(android.R.color.transparent);
        edtv.setTextColor(Color.BLACK);
        edtv.setPadding(5, 10, 5, 10);
        edtv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        edtv.setBackgroundColor(color);
        edtv.setLayoutParams(getLayoutParams());
        edtv.setTextSize(14);
        edtv.setGravity(Gravity.CENTER);
        edtv.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtv.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtv.setSingleLine();
        edtv.setHint("0");
        edtv.setSelection(edtv.getText().length());
        edtv.setBackgroundResource(R.drawable.edittextbox);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        edtv.setFilters(FilterArray);
        edtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only an IME send action moves focus. A hardware Enter key-down is also consumed
                // here but does not move focus, because the Tab listener below handles hardware
                // navigation.
                if ((keyEvent != null && keyEvent.getAction()
                        == KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode()
                        == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_SEND) {
                    TableRow r = (TableRow) edtv.getParent();
                    if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        getFocusOnNextEditText(r, id);
                    }
                    return true;
                }
                return false;
            }
        });
        edtv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // A Tab key-down moves focus to the next quantity field and is consumed.
                if (keyEvent != null && keyEvent.getAction()
                        == KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode()
                        == KeyEvent.KEYCODE_TAB) {
                    TableRow r = (TableRow) edtv.getParent();
                    getFocusOnNextEditText(r, id);
                    return true;
                }

                return false;
            }
        });
        edtv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Swaps the box background so the focused field stands out.
                if (!b) edtv.setBackgroundResource(R.drawable.edittextbox);
                else edtv.setBackgroundResource(R.drawable.edittextbox_focus);

            }
        });
        return edtv;
    }

    /**
     * Moves focus to the next quantity field in reading order, or does nothing past the last
     * field.
     */
    private void getFocusOnNextEditText(TableRow r, int lastId) {
        try {
            // Even ids are in column 1, so focus moves to column 3 of the same row;
            // odd ids are in column 3, so focus moves to column 1 of the next row.
            int focusedViewIndex = layout.indexOfChild(r);
            int nxtEdtId = lastId % 2 == 0 ? 1 : 3;
            // Example: id 4 sits in column 1 of row 2, so focus goes to child 3 of row 2; id 5
            // sits in column 3, so focus goes to child 1 of row 3.
            if (nxtEdtId == 3) focusedViewIndex++;
            View nxtView = layout.getChildAt(focusedViewIndex);
            // Past the last row, getChildAt returns null, so focus stays where it is.
            if (!(nxtView instanceof TableRow))
                return;
            TableRow nxtRow = (TableRow) nxtView;
            View requiredId = null;
            if (nxtEdtId == 1) {
                requiredId = nxtRow.getChildAt(3);
            } else {
                if (nxtEdtId == 3)
                    requiredId = nxtRow.getChildAt(1);
            }
            // A last row holding one package has no child 3, so focus stays put there too.
            if (requiredId != null) {
                if (requiredId instanceof EditText)
                    ((EditText) requiredId).requestFocus();
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Watches locationTV and sends the location update when a scanner ends the location with
        // six spaces.
        Log.d("Editable Value", s.toString());
        try {
            // Input followed by six spaces is treated as a complete location scan
            if (s.toString().lastIndexOf("      ") > 0) {
                Log.d("index", s.toString().lastIndexOf("      ") + "");
                // Keeps the text before the first six-space run; "A-01-02      " becomes
                // "A-01-02". Setting that text re-enters this watcher, and since the new text has
                // no six-space run it does not send again.
                locationTV.setText(s.toString().split(" {6}")[0]);
                showProgress("Updating...");
                // An exception here, for example when no order is on screen yet, is passed to
                // parseException, and the progress dialog stays up.
                toteMaintainencePresenter.putToteTask(stageSelectResult.getTotes().get(toteIndex).getTote(), locationTV.getText().toString().trim(), stageSelectResult.getInvoiceNumber());
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * With exactly one printer it prints straight away; with several it opens the printer list
     * with this activity as the print callback; with none it shows a toast.
     */
    public void choosePrinter() {

        if (printerInformationList != null && printerInformationList.getPrinterInformations().size() > 0) {
            if (printerInformationList.getPrinterInformations().size() == 1) {
                doPrint(printerInformationList.getPrinterInformations().get(0).getPrinterId());
            } else {
                PrinterListDialogFragment printerListDialogFragment = new PrinterListDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                printerListDialogFragment.setArguments(bundle);
                printerListDialogFragment.setContext(this);
                printerListDialogFragment.setPrinterBl(this);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);
                printerListDialogFragment.show(fragmentTransaction, "FragmentDialog");
            }
        } else
            showToastMessage("No printer to Print.", Toast.LENGTH_LONG);
    }

    public PrinterInformationList getPrinterInformationList() {
        return printerInformationList;
    }

    public void setPrinterInformationList(PrinterInformationList printer) {
        printerInformationList = printer;
    }

    /**
     * Prints the ship ticket for the invoice on screen with the chosen printer.
     */
    @Override
    public void doPrint(String printerID) {
        showProgress("Printing...");
        toteMaintainencePresenter.printTicket(printerID, stageSelectResult.getInvoiceNumber());
    }

    /**
     * Opens a bottom sheet with the displayed order's products, passed as the whole order; without
     * an order or products it shows a snackbar.
     */
    private void displayOrderInfo() {
        if (stageSelectResult != null && stageSelectResult.getProducts() != null) {
            PickingItemsListBottomSheet cartonMaintBottomSheet = PickingItemsListBottomSheet.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stageSelectResult", stageSelectResult);
            cartonMaintBottomSheet.setArguments(bundle);
            cartonMaintBottomSheet.show(getSupportFragmentManager(),
                    "Carton Maintainence");
        } else {
            Snackbar.make(relativeLayout, "Could not find any products.", Snackbar.LENGTH_LONG).show();
        }
    }
}
