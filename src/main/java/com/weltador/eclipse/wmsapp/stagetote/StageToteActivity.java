/*
 * Drives the stage-tote screen: it lists orders with their totes, takes tote scans from the
 * keyboard, a text watcher or the submit button, and sends the chosen order either to a stage-tote
 * prompt or on to order info and closing. All server work goes through StageTotePresenterImpl,
 * which calls back into this view through the IStageToteContract methods such as showProgress,
 * onActionComplete, chooseOrderFromList and confirmClose. The load callback and the expand toggle
 * share two maps of OrderToteModel, and setAdapterForRecyclerView rebuilds the list from whichever
 * map the toggle selects. Every listener calls into the presenter, so it must exist before any of
 * them can fire.
 */
package com.weltador.eclipse.wmsapp.stagetote;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.closetask.CloseTaskActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.OrderToteModel;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StageToteActivity extends WMSBaseActivity implements RecyclerViewClickListener, IStageToteContract.IStageToteView {

    /**
     * Pull-to-refresh container; its listener reloads the list with empty filters.
     */
    SwipeRefreshLayout pullToRefresh;

    private RecyclerView recyclerListView;
    private Button submitScan;
    private TextInputLayout toteScanInputLayout;
    private EditText toteScanInput;

    private StageToteAdapter adapter;
    private StageTotePresenterImpl stageTotePresenter;
    private ProgressDialog mProgress;
    private ControlRecordData controlRecordData;
    private AlertDialog alertDialog;

    private String toteValue;
    private SharedPreferences pref;
    private String branch;
    private String selectedOrderId;
    /**
     * Both maps start empty in onCreate and are replaced whole on each GetToteTaskAPI result;
     * orderToteList feeds the expanded view and orderPickerSpecificToteList the default view.
     */
    private Map<String, OrderToteModel> orderToteList, orderPickerSpecificToteList;
    /**
     * False by default, so the list first shows orderPickerSpecificToteList until the expand menu
     * item is checked.
     */
    private boolean isExpandView;
    /**
     * Per-branch control-record setting read once in onCreate; only the value "Never", in any
     * case, leaves the close-all menu item enabled.
     */
    private String scanFinalLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tote_scan);
        // The branch comes from the "user_details" preferences, with "" when unset, and keys the
        // control-record lookup in setScanFinalLocation.
        pref = this.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        branch = pref.getString("branch", "");
        orderToteList = new HashMap<>();
        orderPickerSpecificToteList = new HashMap<>();
        mProgress = new ProgressDialog(this);
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        // controlRecordData must be read first, or setScanFinalLocation leaves scanFinalLocation
        // as "" and close-all ends up disabled.
        setScanFinalLocation();

        // Views are looked up before listeners are attached, because addClickListeners
        // dereferences pullToRefresh, toteScanInput and submitScan.
        createViewComponents();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        addClickListeners();


        // The listeners read this field when they fire, not when they are attached, so creating
        // the presenter after them works; the first load passes an empty order id, generation 0
        // and an empty tote, the same arguments the refresh and cancel paths use.
        stageTotePresenter = new StageTotePresenterImpl(this);
        stageTotePresenter.loadData("", 0, "");
    }

    private void createViewComponents() {
        // A failed lookup is handed to parseException instead of crashing the activity.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.tote_scan_Toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.toteScanRefreshLayout);
            pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.toolbar_bg));

            recyclerListView = (RecyclerView) findViewById(R.id.toteScanRecyclerView);

            toteScanInputLayout = (TextInputLayout) findViewById(R.id.tote_scan_input_layout);

            toteScanInput = (EditText) findViewById(R.id.stage_tote_scan_input);
            toteScanInput.setInputType(InputType.TYPE_CLASS_TEXT);

            submitScan = (Button) findViewById(R.id.stage_submitScan);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerListView.setLayoutManager(mLayoutManager);
            recyclerListView.addItemDecoration(new DividerItemDecoration(recyclerListView.getContext(), DividerItemDecoration.VERTICAL));

            recyclerListView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    private void addClickListeners() {
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                stageTotePresenter.loadData("", 0, "");
                // The spinner is stopped right after the data is requested, not when the result
                // arrives.
                pullToRefresh.setRefreshing(false);
            }
        });

        toteScanInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to a hardware Enter key-down or the IME Send action; returning true
                // consumes the event so the Enter does not also reach the field.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    // Editor-action and text-watcher scans are upper-cased; the submit button path
                    // below is only trimmed.
                    String value = toteScanInput.getText().toString().trim().toUpperCase();
                    if (!value.isEmpty()) {
                        doLoadToteData(value);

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
            public void afterTextChanged(Editable editable) {
                // Any edit clears an error shown earlier under the field.
                toteScanInputLayout.setErrorEnabled(false);
                // Auto-submits only when the text holds six consecutive spaces starting after
                // index 0: "AB12      " gives lastIndexOf 4 and loads "AB12"; exactly six spaces
                // gives 0 and is ignored, while seven spaces gives 1, trims to "" and shows the
                // empty-tote error.
                if (editable.toString().lastIndexOf("      ") > 0) {
                    String value = editable.toString().trim().toUpperCase();
                    if (!value.isEmpty()) {
                        doLoadToteData(value);
                    } else {
                        toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
                        toteScanInputLayout.setError(getString(R.string.ToteCannotBeEmpty));
                        toteScanInput.requestFocus();
                    }
                }
            }
        });

        submitScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input shows the same empty-tote error as the other two
                // entry paths.
                if (!toteScanInput.getText().toString().trim().isEmpty()) {
                    doLoadToteData(toteScanInput.getText().toString().trim());
                } else {
                    toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
                    toteScanInputLayout.setError(getString(R.string.ToteCannotBeEmpty));
                    toteScanInput.requestFocus();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // action_expand is always shown; close-all is always visible but is disabled unless
        // scanFinalLocation equals "Never", ignoring case.
        getMenuInflater().inflate(R.menu.toolbar, menu);
        menu.findItem(R.id.action_expand).setVisible(true);

        if (scanFinalLocation.equalsIgnoreCase("Never")) {
            menu.findItem(R.id.action_close_all).setVisible(true);
        } else {
            menu.findItem(R.id.action_close_all).setVisible(true);
            menu.findItem(R.id.action_close_all).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close_all:
                confirmCloseAll();
                break;
            case R.id.action_expand:
                // A checkable options item does not toggle itself, so its state is flipped by
                // hand; the new state picks which map the rebuilt list shows.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                isExpandView = item.isChecked();
                setAdapterForRecyclerView();

                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void confirmCloseAll() {
        // Both buttons dismiss the dialog; only Yes asks the presenter to close all.
        DialogInterface.OnClickListener dialogEventListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        stageTotePresenter.closeAll();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "Confirm Close all ?";
        builder.setMessage(message).setPositiveButton("Yes", dialogEventListener)
                .setNegativeButton("No", dialogEventListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The progress dialog is dismissed before the activity finishes so it is not left on a
        // destroyed window; back always opens a new DashBoardActivity instead of returning to the
        // previous screen.
        dismissProgress();
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }

    @Override
    public void onClick(View view, int position, Object orderTote) {
        // Only OrderToteModel rows are handled; a tap reloads filtered by that order id and
        // generation id, with no tote.
        if (orderTote instanceof OrderToteModel) {
            OrderToteModel orderToteModel = (OrderToteModel) orderTote;
            stageTotePresenter.loadData(orderToteModel.getOrderId(), orderToteModel.getGenerationId(), "");
        }
    }

    @Override
    public void showProgress(String message) {
        mProgress.setMessage(message);
        // Not cancelable, so only dismissProgress can hide it, whether called by the presenter,
        // onActionComplete, onBackPressed or the chooser's error path.
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getApplicationContext(), message, length).show();
    }

    @Override
    public void clearText() {

    }

    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void goToNextActivity(Object additionalData) {
        // additionalData must be a HashMap holding a CloseTaskOrderDataModel under
        // "closeTaskOrderData" and a Class under "parent", or the casts throw ClassCastException;
        // this screen is not finished, so back from CloseTaskActivity returns here.
        HashMap map = (HashMap) additionalData;
        Intent intent = new Intent(getApplicationContext(), CloseTaskActivity.class);
        intent.putExtra("closeTaskOrderData", (CloseTaskOrderDataModel) map.get("closeTaskOrderData"));
        intent.putExtra("parent", (Class) map.get("parent"));
        startActivity(intent);
    }

    @Override
    public void goToPreviousActivity() {
        // Unlike onBackPressed this does not call finish, so this screen stays on the back stack.
        startActivity(new Intent(this, DashBoardActivity.class));
    }

    @Override
    public void showDialogWindow(String message, final boolean isForceCloseWindow) {
        DialogInterface.OnClickListener dialogEventListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Ok button clicked
                        if (isForceCloseWindow) {
                            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                }
            }
        };

        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (isForceCloseWindow) {
                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("Ok", dialogEventListener).setOnCancelListener(onCancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActionComplete(Object additionalData, String action) {
        // Only the GetToteTaskAPI result is handled; for any other action name the progress dialog
        // stays up here.
        if (action.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            HashMap map = (HashMap) additionalData;
            // The raw casts assume the presenter stored Map<String, OrderToteModel> values under
            // these two keys.
            orderToteList = (Map<String, OrderToteModel>) map.get("orderToteList");
            orderPickerSpecificToteList = (Map<String, OrderToteModel>) map.get("orderPickerSpecificToteList");
            setAdapterForRecyclerView();
            dismissProgress();
        }
    }

    private void setAdapterForRecyclerView() {
        if (isExpandView) {
            // Row order follows the map's iteration order, which for a HashMap is not insertion
            // order.
            ArrayList<OrderToteModel> orderToteModels = new ArrayList(orderToteList.values());
            adapter = new StageToteAdapter(orderToteModels, this);
        } else {
            ArrayList<OrderToteModel> orderToteModels = new ArrayList(orderPickerSpecificToteList.values());
            adapter = new StageToteAdapter(orderToteModels, this);
        }

        // A fresh adapter is built on every call, so setAdapter alone is enough to show the new
        // rows.
        adapter.notifyDataSetChanged();
        adapter.setClickListener(this);
        recyclerListView.setAdapter(adapter);
    }

    @Override
    public void CreateAlertDialogWithRadioButtonGroup(final CloseTaskOrderDataModel closeTaskOrderData) {
        CharSequence[] items = {" Yes ", " No "};
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(closeTaskOrderData.getOrderId() + "." + closeTaskOrderData.getOrderGid() + " Not Done Picking. Stage TOTE ?");
        // -1 means no item starts checked, so the first tap is the answer.
        dialogBuilder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String tote = "";
                // Yes stages with the first non-empty tote found among the order's products; when
                // none has a tote, "" is sent.
                if (item == 0) {
                    for (StageSelectProduct stageSelectProduct : closeTaskOrderData.getProducts()) {
                        if (!stageSelectProduct.getTote().isEmpty()) {
                            tote = stageSelectProduct.getTote();
                            break;
                        }
                    }
                    stageTotePresenter.putToteTaskApi(tote, closeTaskOrderData);
                } else {
                    if (item == 1) {
                        // No just reloads the unfiltered list.
                        stageTotePresenter.loadData("", 0, "");
                    }
                }
                // The dialog is kept in a field so this listener can dismiss the dialog it belongs
                // to.
                alertDialog.dismiss();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void chooseOrderFromList(final ArrayList<String> listOfOrders) {
        String str[] = listOfOrders.toArray(new String[listOfOrders.size()]);
        try {

            DialogInterface.OnClickListener dialogEventListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Done takes the checked entry from str, the copy the dialog was
                            // built from, since a reload empties listOfOrders.
                            selectedOrderId = str[((AlertDialog) dialogInterface).getListView().getCheckedItemPosition()];
                            CloseTaskOrderDataModel closeTaskOrderData = stageTotePresenter.getCloseTaskOrderData(selectedOrderId);
                            callCloseTaskActivity(closeTaskOrderData);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // Cancel clears the scanned tote and reloads the unfiltered list.
                            toteScanInput.setText("");
                            stageTotePresenter.loadData("", 0, "");
                            break;
                    }
                }
            };

            // Item 0 starts checked; tapping an item at once closes the dialog, shows progress and
            // carries on with that order without waiting for Done.
            new AlertDialog.Builder(this).setTitle("Choose an Order").setPositiveButton("Done", dialogEventListener).setNegativeButton("Cancel", dialogEventListener).setSingleChoiceItems(str, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    showProgress("Loading...");
                    selectedOrderId = str[i];
                    CloseTaskOrderDataModel closeTaskOrderData = stageTotePresenter.getCloseTaskOrderData(selectedOrderId);
                    callCloseTaskActivity(closeTaskOrderData);
                }
            }).create().show();

        } catch (Exception e) {
            // Only exceptions thrown while building or showing the dialog land here; ones thrown
            // later inside the click listeners are outside this block.
            dismissProgress();
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void callCloseTaskActivity(CloseTaskOrderDataModel closeTaskOrderData) {
        // A task still in "Picking", in any case, asks whether to stage the tote anyway; any other
        // status fetches the order info through the presenter.
        if (closeTaskOrderData.getTaskStatus().equalsIgnoreCase("Picking")) {
            CreateAlertDialogWithRadioButtonGroup(closeTaskOrderData);
        } else {
            stageTotePresenter.getOrderInfo(closeTaskOrderData);
        }
    }

    @Override
    public void setErrorForToteScanInput(String message) {
        // Shows fixed text under the field and refocuses it for another scan.
        toteScanInputLayout.setErrorTextAppearance(R.style.error_appearance);
        toteScanInputLayout.setError("Could not find any order for the Tote Entered.");
        toteScanInput.requestFocus();
    }

    @Override
    public void confirmClose(final StageSelectResult stagedOrderToBeClosed) {
        // Uses the framework AlertDialog rather than the AppCompat one and cannot be cancelled, so
        // the user must answer Yes or No.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(StageToteActivity.this).setCancelable(false);
        String message = "Not All Totes are Staged for " + stagedOrderToBeClosed.getInvoiceNumber() + ", Close Anyway ?";
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes forces the close by passing true.
                        stageTotePresenter.putCloseTaskApi(stagedOrderToBeClosed, true);
                    }
                });
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // No leaves this order open and calls closeAll again.
                        stageTotePresenter.closeAll();
                    }
                });
        alertDialog.show();
    }

    private void doLoadToteData(String toteValue) {
        // Writing the cleaned value back re-runs afterTextChanged, which loads again only if the
        // new text still has six spaces after index 0.
        String trimmedValue = Tools.trimSpecialToteValues(toteValue);
        toteScanInput.setText(trimmedValue);
        // A scan filters by tote only, with an empty order id and generation 0.
        stageTotePresenter.loadData("", 0, trimmedValue);
    }

    private void setScanFinalLocation() {
        // Starts at "" so onCreateOptionsMenu can compare it without a null check when no control
        // record is loaded.
        this.scanFinalLocation = "";
        if (controlRecordData != null) {
            scanFinalLocation = controlRecordData.getScanFinalToteLocationAtOrderClose(branch);
        }
    }
}
