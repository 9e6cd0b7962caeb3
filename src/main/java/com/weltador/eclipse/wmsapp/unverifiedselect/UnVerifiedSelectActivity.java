/*
 * Lists receive tasks that are not yet verified and opens the chosen one on the print-label
 * screen. The presenter is asked for receive tasks on create, on pull-to-refresh, and when the
 * show-all menu item is toggled; showAll decides whether tasks for all users are asked for.
 * Results come back through onActionComplete, which builds a new adapter each time.
 * showCheckForReceiveTasksForAllDialog offers to widen the search the first time no orders are
 * found, and on later calls shows a toast and returns to the receive-verify screen. Back and up
 * navigation both start the receive-verify screen and finish this one.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectResult;
import com.weltador.eclipse.wmsapp.receiveverify.RecvVerifyActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

/**
 * The Unverified Select Activity Class
 */
public class UnVerifiedSelectActivity extends WMSBaseActivity implements RecyclerViewClickListener, IUnverifiedSelectContract.IUnverifiedSelectView {
    private RecyclerView recyclerView;      //the RecyclerView
    private ProgressDialog mProgress;       //the Progress Bar
    private SwipeRefreshLayout pullToRefresh;//the SwipeRefreshLayout for refreshing entire Activity
    private UnverifiedSelectPresenterImpl presenter; //The Presenter Implementer
    /**
     * Counts calls to showCheckForReceiveTasksForAllDialog; only the first shows the dialog. It is
     * reset only in onCreate.
     */
    private int dispCount;
    /**
     * Kept from menu creation so the checked state matches showAll when the menu is built.
     */
    private MenuItem showAllMenuItem;
    /**
     * Starts from the "showAll" intent extra, false by default, and is passed on to the
     * print-label screen.
     */
    private boolean showAll;

    /**
     * The Overriden onCreate Method
     *
     * @param savedInstanceState - The instance save{@link Bundle}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unverified_select);
        dispCount = 0;
        showAll = false;
        // A caller can open this screen already widened by passing showAll as true.
        if (getIntent() != null)
            showAll = getIntent().getBooleanExtra("showAll", false);
        // The presenter is created first, but the first request is sent only after the progress
        // dialog and the listeners exist, because the result handling dismisses mProgress.
        presenter = new UnverifiedSelectPresenterImpl(this);
        //setting up the view components
        createViewComponents();
        mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
        // Not cancelable and indeterminate, so the user cannot dismiss it while a request is
        // running.
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        //adding the click listeners
        addClickListeners();

        presenter.getReceiveTasks(showAll);
    }


    /**
     * Method to construct the Views
     */
    private void createViewComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.unverifiedSelectToolBar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            //construct and set the view Components
            pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.unverifiedSelectSRL);
            pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.toolbar_bg));
            recyclerView = (RecyclerView) findViewById(R.id.unverifiedSelectListView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);

        } catch (Exception ex) {
            // If a view lookup fails, the exception is reported and not rethrown.
            InitApplication.getInstance().parseException(ex);
        }
    }


    /**
     * Method to Add the Click Listeners
     */
    private void addClickListeners() {
        /**
         * OnRefresh Listener for the SwipeRefreshLayout
         */
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //call the presenter and get the orders
                presenter.getReceiveTasks(showAll);
                // The swipe indicator is stopped right away, not when the tasks arrive.
                pullToRefresh.setRefreshing(false);

            }
        });
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        showAllMenuItem = menu.findItem(R.id.action_show_all);
        showAllMenuItem.setVisible(true);
        // The menu item starts checked to match showAll, including when the screen was opened with
        // the extra.
        showAllMenuItem.setChecked(showAll);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens RecvVerifyActivity, whatever screen came before; finish removes this
        // screen.
        Intent intent = new Intent(this, RecvVerifyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                return true;
            case R.id.action_show_all:
                // The menu item's checked state is not toggled automatically, so it is flipped
                // here and the new state decides the request and showAll.
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    presenter.getReceiveTasks(true);
                    showAll = true;
                }
                else {
                    presenter.getReceiveTasks(false);
                    showAll = false;
                }
                break;
        }
        // Logout returns early; show-all breaks out of the switch and reaches the superclass call.
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view, int position, Object o) {
        try {
            // Only an UnverifiedSelectResult opens the next screen; clicks that carry any other
            // object are ignored.
            if (o instanceof UnverifiedSelectResult) {
                UnverifiedSelectResult receiveTask = (UnverifiedSelectResult) o;
                readyToCallNextActivity(receiveTask);

            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void goToNextActivity(Object products) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearText() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void goToPreviousActivity() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showProgress(String message) {
        // The same dialog is reused, and its message is replaced on each call.
        mProgress.setMessage(message);
        mProgress.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showSnackBar(String message) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showDialogWindow(String windowMessage, final boolean isFinish) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActionComplete(Object data, String action) {
        // Only GetWarehouseReceiveTasks results are handled, and the data must be an ArrayList of
        // UnverifiedSelectResult for the cast to hold.
        if (action.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
            setAdapterForRecyclerView((ArrayList<UnverifiedSelectResult>) data);
        }
    }

    /**
     * Method to construct the Adapter and set it for RecyclerView
     *
     * @param unVerifiedModelArrayList - the Array of Unverified Select Model
     */
    private void setAdapterForRecyclerView(ArrayList<UnverifiedSelectResult> unVerifiedModelArrayList) {
        try {
            // Every load builds a new adapter, which replaces the previous one.
            UnVerifiedSelectAdapter mAdapter = new UnVerifiedSelectAdapter(unVerifiedModelArrayList);
            mAdapter.notifyDataSetChanged();
            mAdapter.setClickListener(this);
            recyclerView.setAdapter(mAdapter);
            // The progress dialog is dismissed here as well as through dismissProgress.
            mProgress.dismiss();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Method to start the Print Label Activity with the selected receive task
     *
     * @param selectedReceive - the selected receive task
     */
    private void readyToCallNextActivity(UnverifiedSelectResult selectedReceive) {
        Intent intent = new Intent(getApplicationContext(), PrintLabelUnverifiedSelectActivity.class);
        intent.putExtra("UnverifiedSelectResultData", selectedReceive);
        // OrderNum is the order id, a dot, and the invoice number padded to three digits. For
        // example, "S123" with invoice 7 gives "S123.007", and invoice 1234 keeps all its digits
        // as "S123.1234".
        intent.putExtra("OrderNum", selectedReceive.getOrderId() + "." + String.format("%03d", selectedReceive.getInvoiceNumber()));
        intent.putExtra("ShipVia", selectedReceive.getShipVia());
        // showAll is sent along with the selected task.
        intent.putExtra("showAll", showAll);
        startActivity(intent);
    }

    /**
     * On the first call, the first empty result asks whether to widen the search; if Yes still
     * finds nothing, the second call shows a toast and leaves.
     */
    public void showCheckForReceiveTasksForAllDialog() {
        dispCount++;
        if(dispCount == 1) {
            Tools.hideKeyboard(this);
            //Send confirmation for all receive tasks.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case AlertDialog.BUTTON_POSITIVE:
                            dialog.dismiss();
                            // Yes reloads for all users and sets showAll, so a later refresh keeps
                            // the wider scope.
                            presenter.getReceiveTasks(true);
                            showAll = true;
                            break;

                        case AlertDialog.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            // No finishes this screen and then opens the receive-verify screen.
                            finish();
                            Intent intent = new Intent(getApplicationContext(), RecvVerifyActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            };
            // Not cancelable, so the user must choose Yes or No.
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle).setTitle(R.string.check_for_all_orders)
                            .setMessage("No orders found. Do you wish to check orders for all users instead ?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else {
            // On later calls the receive-verify screen is started and this activity is finished.
            Toast.makeText(getApplicationContext(), "No Orders Found", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), RecvVerifyActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
