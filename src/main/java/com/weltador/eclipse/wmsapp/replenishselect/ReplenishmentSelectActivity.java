/*
 * Shows the user's replenishment tasks in a sorted list, lets the user check rows, and opens the
 * replenishment activity once at least one row is checked. onCreate builds the views, attaches
 * listeners, then creates the presenter and asks it to load. Results come back through
 * onActionComplete, which replaces the list, sorts it and refreshes the adapter. Row taps are
 * forwarded to the presenter by position, and both back and Up navigation return to the dashboard.
 */
package com.weltador.eclipse.wmsapp.replenishselect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.ReplenishSelectResult;
import com.weltador.eclipse.wmsapp.replenishmentpick.ReplenishmentActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

public class ReplenishmentSelectActivity extends WMSBaseActivity implements IReplenishSelectContract.IReplenishSelectView, RecyclerViewClickListener {

    IReplenishSelectContract.IReplenishSelectPresenter presenter;
    /**
     * This list is replaced as a whole on each load, and the Next button counts checked rows in
     * whatever list this field holds when it is clicked.
     */
    private ArrayList<ReplenishSelectResult> replishmentSelectResultArrayList;
    private RecyclerView recyclerView;
    private ReplenishmentSelectAdapter replenishmentSelectAdapter;
    private LinearLayout layout;
    /**
     * This holds only the most recently created dialog, so dismissProgress closes that one.
     */
    private ProgressDialog mProgress;
    private SwipeRefreshLayout pullToRefresh;
    private Chip nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenish_select);
        // The views must exist before addListeners runs, because it attaches handlers to
        // pullToRefresh and nextBtn; the listeners read presenter only when they fire, so the
        // presenter can be created afterwards.
        createViewComponents();
        addListeners();
        layout = findViewById(R.id.replenishSelect);
        presenter = new ReplenishmentSelectPresenter(this);
        presenter.loadData();
    }

    private void createViewComponents() {
        // Any exception while finding or configuring the views is reported through parseException
        // instead of propagating.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.replenishSelectToolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            pullToRefresh = findViewById(R.id.replenishSelectSRL);
            pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.toolbar_bg));
            nextBtn = findViewById(R.id.nextChip);
            recyclerView = findViewById(R.id.replenishSelectListView);
            replishmentSelectResultArrayList = new ArrayList<>();
            replenishmentSelectAdapter = new ReplenishmentSelectAdapter(replishmentSelectResultArrayList);
            replenishmentSelectAdapter.setRowListener(this);
            recyclerView.setAdapter(replenishmentSelectAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            layout = findViewById(R.id.replenishSelect);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addListeners() {
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
                // The refresh indicator is turned off as soon as the load request is issued, not
                // when its result arrives.
                pullToRefresh.setRefreshing(false);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no checked rows a toast is shown; otherwise the replenishment activity
                // opens with comingFrom set to Replenishment Select, so for example three rows
                // with one checked give a count of 1 and open it.
                int count = 0;
                for(ReplenishSelectResult result: replishmentSelectResultArrayList) {
                    if (result.isChecked()) {
                        count++;
                    }
                }
                if(count == 0) {
                    Toast.makeText(getApplicationContext(),"No Tasks Found.", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ReplenishmentActivity.class);
                    intent.putExtra("comingFrom", "Replenishment Select");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showProgress(String message) {
        // Each call builds a new non-cancelable, indeterminate dialog, so the user cannot close it
        // until dismissProgress runs.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(message);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        if(mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void showSnackBar(String message) {
        // The window asks for the soft keyboard to stay hidden before the snackbar is shown on the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Snackbar snackbar = Snackbar.make(layout, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
        startActivity(new Intent(getApplicationContext(),ReplenishmentActivity.class));
    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        // actionCompleted is not checked, so every result delivered here is treated as the task
        // list.
        setAdapterForRecyclerView(additionalData);
    }

    @Override
    public void clearText() {

    }

    private void setAdapterForRecyclerView(Object additionalData) {
        dismissProgress();
        if (replenishmentSelectAdapter != null) {
            // additionalData must be an ArrayList, and anything else makes this cast throw
            // ClassCastException.
            replishmentSelectResultArrayList = (ArrayList<ReplenishSelectResult>) additionalData;
            replenishmentSelectAdapter.setReplenishSelectResultList(replishmentSelectResultArrayList);
            // The sort with ReplenishSelectResult.sortingData runs after the list is handed to the
            // adapter and before notifyDataSetChanged redraws the rows.
            Collections.sort(replishmentSelectResultArrayList, ReplenishSelectResult.sortingData);
            replenishmentSelectAdapter.notifyDataSetChanged();
            // An empty result still replaces the list, and the snackbar then tells the user that
            // no tasks were found.
            if(replishmentSelectResultArrayList.size() == 0) {
                showSnackBar("No Tasks Found.");
            }
        }
    }

    @Override
    public void onClick(View v, int position, Object additionalData) {
        try {
            // Only taps on ReplenishSelectResult rows reach the presenter, which receives the row
            // position rather than the item.
            if (additionalData instanceof ReplenishSelectResult) {
                presenter.setReplenishSelectData(position);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed before the activity finishes, and the dashboard is then started
        // explicitly as the next screen.
        if(mProgress != null)
            mProgress.dismiss();
        finish();
        Intent intent;
        try {
            intent = new Intent(this, DashBoardActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow takes the same path as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This returns true even when inflation throws, and the exception goes to parseException.
        boolean b = true;
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.toolbar, menu);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return b;
    }
}
