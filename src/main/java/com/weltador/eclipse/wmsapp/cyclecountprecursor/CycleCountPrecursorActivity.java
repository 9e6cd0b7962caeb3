/*
 * Shows a paged, filterable list of cycle-count tasks and passes a chosen task to the Check Counts
 * screen. onCreate builds the views and a map from display labels to codes, then asks the
 * presenter for page 1 of 25. Results arrive through setCycleArrayList followed by
 * onActionComplete, which pushes the list into the adapter. Scrolling to the last row appends a
 * null placeholder and requests the next page, and isLoading blocks further requests until it
 * arrives. Location search, the bottom-sheet count-type filter and the extras returned from Check
 * Counts all restart the query at page 1.
 */
package com.weltador.eclipse.wmsapp.cyclecountprecursor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.checkcounts.CheckCountsActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.Cycle;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CycleCountPrecursorActivity extends WMSBaseActivity implements IView, RecyclerViewClickListener {
    /**
     * True from the moment a next-page request is sent until setRecyclerData handles its response.
     * The scroll listener reads it to avoid asking for the same page twice, and the interactor
     * reads it through the presenter to remove the placeholder row.
     */
    boolean isLoading = false;
    public boolean isLoading() {
        return isLoading;
    }
    private TextInputEditText searchLoc;
    private TextInputLayout locationTIL;
    /**
     * Maps each translated filter label to the count-type code sent to the API, e.g. the
     * all-counts label to "All". The bottom sheet looks up its radio button text here, so that
     * text has to match these string resources.
     */
    private HashMap<String, String> countTypeMap;
    private MaterialTextView displayCountType;
    /**
     * Row index received from Check Counts as "cycleCounter". It is applied after every load for
     * as long as calledActivity stays "Check Counts".
     */
    private int scrollToPos;
    private RecyclerView listView;
    private CycleCountPrecursorAdapter cycleCountPrecursorAdapter;
    private ProgressDialog mProgress;
    private CycleCountPrecursorPresenter presenter;
    /**
     * countType is the API code in force and countTypeOnRadioSel holds the bottom-sheet choice
     * until Show Results commits it. calledActivity decides whether scrollToPos is honoured, and
     * countTypeForDisplay is the label shown and passed between screens.
     */
    private String countType, countTypeOnRadioSel, calledActivity, countTypeForDisplay;
    private boolean isArrayFiltered;

    /**
     * Index of the former placeholder row, set through the presenter after a next-page response;
     * it is -1 until then.
     */
    private int scrollPosition;
    /**
     * The list the adapter displays. The presenter replaces it on every successful load, and it
     * grows by one null placeholder while the next page is loading.
     */
    private ArrayList<Cycle> cycleArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cycle_count_precursor);

        Toolbar toolbar = findViewById(R.id.precursor_toolbar);
        searchLoc = findViewById(R.id.searchEditText);
        displayCountType = findViewById(R.id.countType);
        listView = findViewById(R.id.listView);
        locationTIL = findViewById(R.id.locationTIL);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        listView.setLayoutManager(layoutManager);

        cycleCountPrecursorAdapter = new CycleCountPrecursorAdapter();
        cycleCountPrecursorAdapter.setContext(this);
        cycleCountPrecursorAdapter.setListener(this);
        listView.setAdapter(cycleCountPrecursorAdapter);

        scrollPosition = -1;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        addClickListeners();
        // Stays empty until a return from Check Counts or a filter choice sets it, and the
        // interactor sends an empty code as "All".
        countType = "";
        countTypeOnRadioSel = "All Counts";

        countTypeMap = new HashMap<>();
        countTypeMap.put(getApplicationContext().getString(R.string.all_counts), "All");
        countTypeMap.put(getApplicationContext().getString(R.string.a_ranked_items), "A");
        countTypeMap.put(getApplicationContext().getString(R.string.b_ranked_items), "B");
        countTypeMap.put(getApplicationContext().getString(R.string.c_ranked_items), "C");
        countTypeMap.put(getApplicationContext().getString(R.string.greater_than_c_ranked_items), "OTHER");
        countTypeMap.put(getApplicationContext().getString(R.string.immediate_counts), "I");

        presenter = new CycleCountPrecursorPresenter(this);

        Intent intent = getIntent();
        // Returning from Check Counts restores the filter, location and scroll position that were
        // passed out. An intent without "calledActivity" loads all counts.
        if (intent != null && "Check Counts".equalsIgnoreCase(intent.getStringExtra("calledActivity"))) {
            calledActivity = "Check Counts";
            countTypeForDisplay = intent.getStringExtra("countTypeForDisplay");
            displayCountType.setText(countTypeForDisplay);
            // If the returned label is not a key, countType becomes null, and the interactor then
            // requests "All".
            countType = countTypeMap.get(countTypeForDisplay);
            scrollToPos = intent.getIntExtra("cycleCounter", 0);
            String locationFromIntent = intent.getStringExtra("filteredLocation");
            // A blank location loads the whole filtered list. Otherwise the location is put back
            // into the search box before the request.
            if (locationFromIntent.trim().isEmpty()) {
                presenter.getData(countType, "", "", 1, 25, true);
            } else {
                searchLoc.setText(locationFromIntent);
                presenter.getData(countType, "", locationFromIntent, 1, 25, true);
            }
        } else {
            calledActivity = "Dashboard";
            countTypeForDisplay = "All Counts";
            presenter.getData("All", "", "", 1, 25, true);
        }
    }

    /**
     * Wires the three inputs that start loads: Enter or Send in the location field, edits to that
     * field, and scrolling to the end of the list. Any exception raised while wiring is passed to
     * parseException.
     */
    private void addClickListeners() {
        try {
            searchLoc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts a hardware Enter key press or the keyboard's Send action. Because &&
                    // binds tighter than ||, the event checks apply only to the Enter case, so
                    // Send works even with a null event.
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEND) {

                        // The field is rewritten with the trimmed location before the query, so
                        // the box shows the value that is sent.
                        searchLoc.setText(Tools.trimSpecialLocationValues(searchLoc.getText().toString().trim()));
                        presenter.getData(countType, "", searchLoc.getText().toString().trim(), 1, 25, true);
                        return true;
                    }
                    return false;
                }
            });
            searchLoc.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field reloads page 1 for the current count type with no
                    // location.
                    if (s.toString().trim().isEmpty()) {
                        presenter.getData(countType, "", "", 1, 25, true);
                    } else if (s.toString().lastIndexOf("      ") > 0) {
                        String str = s.toString().split("      ")[0].trim();
                        searchLoc.setText(Tools.trimSpecialLocationValues(str));
                        presenter.getData(countType, "", searchLoc.getText().toString().trim(), 1, 25, true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


            });
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // Only one next-page request runs at a time; setRecyclerData clears the flag
                    // once the page is shown.
                    if (!isLoading) {
                        // The bottom is reached when the last fully visible row is the list's last
                        // entry, e.g. position 24 in a list of 25.
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == cycleArrayList.size() - 1) {
                            //bottom of list!
                            int currentPage = presenter.getCurrentPage();
                            int totalPages = presenter.getTotalPages();
                            // getCurrentPage is the startPage of the last response. With 60 counts
                            // (3 pages), no further page is requested once page 3 has arrived.
                            if (currentPage + 1 <= totalPages) {
                                loadMore(totalPages);
                                isLoading = true;
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Appends a null placeholder row for the adapter to show while loading, reports the page about
     * to be fetched, and requests currentPage + 1 without the progress dialog. The location is
     * upper-cased on this path.
     */
    private void loadMore(int totalPages) {
        cycleArrayList.add(null);
        notifyRecyclerView();
        int currentPage = presenter.getCurrentPage();
        Toast.makeText(getApplicationContext(), "Showing " + (currentPage + 1) + " out of " + totalPages, Toast.LENGTH_SHORT).show();
        presenter.getData(countType, "", searchLoc.getText().toString().trim().toUpperCase(), currentPage + 1, 25, false);
    }

    /**
     * Posting to a Handler moves the insert notification for the placeholder out of the onScrolled
     * callback that called loadMore. The Handler runs the Runnable on the calling thread's looper.
     */
    private void notifyRecyclerView() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                cycleCountPrecursorAdapter.notifyItemInserted(cycleArrayList.size() - 1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        MenuItem menuItem = menu.findItem(R.id.tune_withBadge);
        menuItem.setVisible(true);
        View v = menuItem.getActionView();
        ImageView img = v.findViewById(R.id.filter_badge);
        img.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tune_withBadge) {
            showBottomSheetDialog();
        } else if (item.getItemId() == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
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

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setCycleArrayList(null);
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {

    }

    @Override
    public void showSnackBar(String message) {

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
        mProgress.dismiss();
    }

    @Override
    public void showToastMessage(String message, int type) {
        super.showToastMessage(message, type);
    }

    @Override
    public void onActionComplete(Object addlData, String operationName) {
        dismissProgress();

        if (operationName.equalsIgnoreCase(getApplicationContext().getString(R.string.GetCheckCountsAPI))) {
            setRecyclerData(cycleArrayList);

        }
    }

    /**
     * After a next-page load, scrollPosition is the index of the removed placeholder. With 25 rows
     * plus a placeholder at 25, the interactor drops the placeholder and reports 25, so row 25,
     * the first row of the new page, is notified as removed and scrolled to. A first-page load
     * scrolls to the top. While calledActivity is "Check Counts", scrollToPos overrides both.
     */
    private void setRecyclerData(ArrayList<Cycle> cycleArrayList) {
        cycleCountPrecursorAdapter.setCycleArrayList(cycleArrayList);
        if (isLoading) {
            cycleCountPrecursorAdapter.notifyItemRemoved(scrollPosition);
            listView.scrollToPosition(scrollPosition);
            isLoading = false;
        } else {
            listView.scrollToPosition(0);
        }
        if (calledActivity.equalsIgnoreCase("Check Counts")) {
            listView.scrollToPosition(scrollToPos);
        }
    }

    @Override
    public void clearText() {

    }

    /**
     * Opens the count-type filter expanded, with the radio button matching countTypeForDisplay
     * preselected; labels matching no case, including the all-counts label, select radioButton1.
     * Show Results commits the choice: it maps the button text back through countTypeMap, sets
     * calledActivity to "Dashboard" so the restored scroll position stops applying, and reloads
     * page 1 with the current location text.
     */
    public void showBottomSheetDialog() {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_filter_by_counts);

            MaterialButton showResultsButton = bottomSheetDialog.findViewById(R.id.showResultsButton);
            RadioGroup radioGroup = bottomSheetDialog.findViewById(R.id.radioGroup);
            switch (countTypeForDisplay) {
                case "Immediate Counts":
                    radioGroup.check(R.id.radioButton2);
                    break;
                case "A Ranked Items":
                    radioGroup.check(R.id.radioButton3);
                    break;
                case "B Ranked Items":
                    radioGroup.check(R.id.radioButton4);
                    break;
                case "C Ranked Items":
                    radioGroup.check(R.id.radioButton5);
                    break;
                case "> C Ranked Items":
                    radioGroup.check(R.id.radioButton6);
                    break;
                default:
                    radioGroup.check(R.id.radioButton1);
                    break;
            }
            // countTypeOnRadioSel starts from the preselected button, so pressing Show Results
            // without a change reapplies the current filter.
            RadioButton preselected = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            countTypeOnRadioSel = preselected.getText().toString();
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    RadioButton rb = group.findViewById(checkedId);
                    countTypeOnRadioSel = rb.getText().toString();
                }

            });
            if (showResultsButton != null) {
                showResultsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        countType = countTypeMap.get(countTypeOnRadioSel);
                        countTypeForDisplay = countTypeOnRadioSel;
                        calledActivity = "Dashboard";

                        // An empty code leaves the sheet open and loads nothing.
                        if (!countType.trim().isEmpty()) {
                            displayCountType.setText(countTypeForDisplay);
                            presenter.getData(countType, "", searchLoc.getText().toString(), 1, 25, true);
                            bottomSheetDialog.dismiss();
                        }
                    }
                });
            }
            bottomSheetDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The presenter calls this with each successful page, and onBackPressed calls it with null.
     */
    public void setCycleArrayList(ArrayList<Cycle> cycleArrayList) {
        this.cycleArrayList = cycleArrayList;
    }

    public String getCountTypeForDisplay() {
        return countTypeForDisplay;
    }

    @Override
    public void onClick(View view, int clickedItemPosition, Object object) {
        Intent intent = new Intent(getApplicationContext(), CheckCountsActivity.class);
        intent.putExtra("calledActivity", "CycleCountPrecursor");
        intent.putExtra("countTypeForDisplay", countTypeForDisplay);
        intent.putExtra("totalCount", presenter.getTotalCount());
        intent.putExtra("filterLocation", searchLoc.getText().toString().trim().toUpperCase());
        intent.putParcelableArrayListExtra("CycleArrayList", cycleArrayList);
        intent.putExtra("position", clickedItemPosition);
        startActivity(intent);
        finish();
    }

    public void isArrayFiltered(boolean isArrayFiltered) {
        this.isArrayFiltered = isArrayFiltered;
    }

    /**
     * Called through the presenter by the interactor after it removes the placeholder row.
     */
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Used when a response reports zero counts. It empties the adapter but leaves cycleArrayList
     * unchanged.
     */
    public void clearGridView() {
        cycleCountPrecursorAdapter.setCycleArrayList(null);
    }
}
