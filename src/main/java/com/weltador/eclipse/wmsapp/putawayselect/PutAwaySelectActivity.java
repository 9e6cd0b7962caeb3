/*
 * Shows the picker's put-away tasks in a list and lets the user toggle a task by tapping it. The
 * list can be filtered by a scanned or typed tote, and the user moves on to put-away once a task
 * is checked. onCreate builds the views and listeners before creating the presenter; loadData
 * shows a progress dialog that is dismissed when onActionComplete hands back the task list.
 * Tapping a row passes its position to the presenter, which updates the task remotely and returns
 * a list the same way. The search text is kept in searchText so each reloaded list is filtered
 * again and the cursor is restored at its end.
 */
package com.weltador.eclipse.wmsapp.putawayselect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.PutAwaySelectResult;
import com.weltador.eclipse.wmsapp.putaway.PutAwayActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Objects;

public class PutAwaySelectActivity extends WMSBaseActivity implements IPutAwaySelectContract.IPutAwaySelectView, RecyclerViewClickListener {

    SwipeRefreshLayout pullToRefresh;
    IPutAwaySelectContract.IPutAwaySelectPresenter presenter;
    private ProgressDialog mProgress;
    private LinearLayout putAwaySelectLL;
    private RecyclerView listView;
    private Chip nextBtn;
    private PutAwaySelectRecyclerAdapter adapter;
    /**
     * Holds the list last handed to the adapter; the Next chip counts checked items here, and the
     * whole list is replaced, not appended to, on every reload.
     */
    private ArrayList<PutAwaySelectResult> putAwaySelectResultArrayList;
    private TextInputEditText searchEditText;
    /**
     * Last search text; when it is empty a reload notifies the adapter of the full list, otherwise
     * the reload relies on refiltering.
     */
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup goes to the application's handler, so the activity stays open
        // even if later steps were skipped.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_putaway_select);
            createViewComponents();
            addTextListeners();
            // The presenter is created only after the listeners exist, because loadData shows the
            // progress dialog and starts a request whose result comes back through
            // onActionComplete.
            presenter = new PutAwaySelectPresenterImpl(this);
            presenter.loadData();

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Looks up the views and wires an empty list into the adapter; the adapter's row listener is
     * this activity, so row taps reach onClick.
     */
    private void createViewComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.putaway_select_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            pullToRefresh = findViewById(R.id.putAwaySelectRefreshLayout);
            pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.toolbar_bg));
            listView = findViewById(R.id.putAwayListView);
            nextBtn = findViewById(R.id.nextChip);
            searchEditText = findViewById(R.id.searchEditText);
            // Starting empty means the first reload calls notifyDataSetChanged directly.
            searchText = "";
            putAwaySelectResultArrayList = new ArrayList<>();
            adapter = new PutAwaySelectRecyclerAdapter(putAwaySelectResultArrayList);
            adapter.setRowListener(this);
            listView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            listView.setLayoutManager(layoutManager);
            putAwaySelectLL = findViewById(R.id.putAwaySelectLL);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void addTextListeners() {
        // The swipe spinner is stopped at once; the progress dialog shown by loadData marks the
        // reload instead.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
                pullToRefresh.setRefreshing(false);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens put-away only when at least one loaded task is checked; for example, three
                // tasks with one checked open PutAwayActivity, while none checked shows a toast.
                // Only the calling activity name goes in the intent, no task data.
                int count = 0;
                for (PutAwaySelectResult obj : putAwaySelectResultArrayList) {
                    if (obj.isChecked())
                        count++;
                }
                if (count == 0) {
                    Toast.makeText(getApplicationContext(), "No Orders Found.", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), PutAwayActivity.class);
                    intent.putExtra("callingActivity", "PutAwaySelectActivity");
                    startActivity(intent);
                }
            }
        });
        try {
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // A run of six spaces after the first character marks a finished scanned
                    // value: the text is trimmed, filtered in upper case, written back to the
                    // field and assigned as a tote when any rows remain.
                    if (text.lastIndexOf("      ") > 0) {
                        text = Tools.trimSpecialToteValues(s.toString().trim());
                        adapter.getFilter().filter(text.toUpperCase());
                        searchEditText.setText(text);
                        if (adapter.getPutAwaySelectResultArrayList().size() > 0){
                            adapter.assignTote(text);
                        }
                    } else {
                        // Typed text is filtered as it is entered, without upper-casing.
                        adapter.getFilter().filter(Tools.trimSpecialToteValues(text));
                    }
                    // Saved so that a later reload refilters with the same text.
                    searchText = text;
                }
            });

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Handles both a hardware Enter key-down and the keyboard's Done action; any
                    // other action returns false so default handling runs.
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                            && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        String text = Tools.trimSpecialToteValues(Objects.requireNonNull(searchEditText.getText()).toString());
                        adapter.getFilter().filter(text.toUpperCase());
                        searchEditText.setText(text);
                        // The tote is assigned and the search text saved only when the adapter's
                        // list still has rows.
                        if (adapter.getPutAwaySelectResultArrayList().size() > 0){
                            adapter.assignTote(text);
                            searchText = text;
                        }

                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void showProgress(String progressDialogString) {
        // A new dialog is made on each call and only the latest is kept in mProgress, so
        // dismissProgress closes only that one.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(progressDialogString);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void showSnackBar(String text) {
        // Hides the soft keyboard, then shows the message anchored to the main layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Snackbar.make(putAwaySelectLL, text, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void goToNextActivity(Object o) {
        // Opens put-away the same way as the Next chip; the argument is not used.
        Intent intent = new Intent(getApplicationContext(), PutAwayActivity.class);
        intent.putExtra("callingActivity", "PutAwaySelectActivity");
        startActivity(intent);
    }

    @Override
    public void goToPreviousActivity() {

    }

    /**
     * Dismisses the progress dialog, then replaces the adapter's list with the delivered object,
     * which must be an ArrayList of PutAwaySelectResult or the cast fails. With an empty search
     * the adapter is told to redraw directly; with a search, the refilter in onActionComplete
     * updates the rows. An empty list also shows a No Tasks Found snackbar.
     */
    private void setAdapterForRecyclerView(Object putAwaySelectResultsObj) {
        dismissProgress();
        if (adapter != null) {
            putAwaySelectResultArrayList = (ArrayList<PutAwaySelectResult>) putAwaySelectResultsObj;
            adapter.setPutAwaySelectResultList(putAwaySelectResultArrayList);
            if (searchText.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
            if (putAwaySelectResultArrayList.size() == 0) {
                showSnackBar("No Tasks Found.");
            }
        }
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void clearText() {

    }

    @Override
    public void onActionComplete(Object additionalData, String opertationName) {
        // Both the load and the tote update end here; the operation name is not checked, so each
        // result replaces the list, reapplies the saved filter and puts the cursor after the
        // search text.
        setAdapterForRecyclerView(additionalData);
        adapter.getFilter().filter(searchText);
        searchEditText.setSelection(searchText.length());
    }

    @Override
    public void onClick(View view, int position, Object object) {
        try {
            // Only rows carrying a PutAwaySelectResult are forwarded; the interactor uses the row
            // position as an index into its own task list.
            if (object instanceof PutAwaySelectResult) {
                presenter.setPutAwayTasksData(position);
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the dashboard and finishes this activity, closing any progress
        // dialog first.
        if (mProgress != null) {
            mProgress.dismiss();
        }
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like Back.
        this.onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only logout is handled here; other items fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_logout:
                InitApplication.getInstance().logout(PutAwaySelectActivity.this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.toolbar, menu);
        } catch (Exception ex) {
            // The menu is reported as shown even if inflation throws.
            InitApplication.getInstance().parseException(ex);
            return true;
        }
        return true;
    }
}
