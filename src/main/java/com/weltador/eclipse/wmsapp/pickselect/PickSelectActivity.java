/*
 * Runs a warehouse pick-selection screen: it lists pick tasks from a presenter, filters them by
 * pick group and ship via, pages through them as the user scrolls, selects tasks by tap or by a
 * scanned tote or order ticket, and chains a product scan into an order scan that leads to
 * picking. Text listeners, menu items and dialogs turn user input into presenter calls. The
 * presenter answers through onActionComplete, keyed by an API tag, which replaces, filters or
 * merges the list shown by the recycler adapter. Fields such as isLoading, scrollPosition,
 * isTicketMatched, positionAfterScan and scannedOrderId carry state from a request over to how its
 * reply is shown. onCreate builds the views before attaching listeners and creating the presenter,
 * because both use the views, lists and adapter set up there.
 */
package com.weltador.eclipse.wmsapp.pickselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.PickSelectResult;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class PickSelectActivity extends WMSBaseActivity implements IPickSelectContract.IPickSelectView, RecyclerViewClickListener {

    //views
    SharedPreferences pref;
    private CoordinatorLayout pickSelectLL;
    private RecyclerView listView;
    private EditText pickGroup;
    private LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout pullToRefresh;
    private Chip nextBtn;
    private AutoCompleteTextView shipViaTextView;
    private ArrayList<String> shipViaList;
    IPickSelectContract.IPickSelectPresenter presenter;
    private ProgressDialog mProgress;
    private EditText orderInput;
    private EditText prodInput;
    /**
     * Full task list shown by the adapter; each full reply replaces it, and while a page is
     * loading it ends with a null footer entry.
     */
    private ArrayList<PickSelectResult> pickSelectResultArrayList;
    /**
     * Holds the one task matched by a ticket scan, shown in place of the full list while
     * isTicketMatched is true.
     */
    private ArrayList<PickSelectResult> pickSelectSCannedToteArrayList;
    private PickSelectRecyclerAdapter adapter;
    private AlertDialog scanProductDialog;
    private AlertDialog scanOrderDialog;
    private TextInputLayout pickGroupLayout;
    private TextInputLayout shipViaLayout;
    private EditText selectTicketInput;
    private TextView totalWeightTextView;

    //activity variables
    private boolean isLoading;
    private String shipVia;
    private String pickGroupVal;
    private String scannedProductId;
    private String scannedOrderId;
    private String quickPickUserId;
    /**
     * Set from the launching intent; when it is non-empty, scroll paging is disabled and replies
     * are merged into the list instead of replacing it.
     */
    private String quickPickOrderId;
    private String quickPickShipViaId;
    private String picker;
    /**
     * Intent extra naming the caller; when it contains "PickActivity", Next, back and
     * goToNextActivity all return to PickActivity with quickPickUserId.
     */
    private String parent;
    private TextInputLayout selectTicketLayout;
    private String selectTicketVal;
    /**
     * Any value other than "No", compared ignoring case, lets the ticket field show, provided the
     * branch also has a non-empty pnp group entry.
     */
    private String lockToteToOrderRec;
    private String branchId;
    private HashMap<String, String> pnpGroups;
    /**
     * Index into the full list of the last ticket match; reused to read the same row out of the
     * presenter's reply lists.
     */
    private int positionAfterScan;
    /**
     * True while the screen shows only a scanned ticket's row; this decides whether update replies
     * show one row or the whole list.
     */
    private boolean isTicketMatched;
    /**
     * Supplied by the presenter; setAdapterForRecyclerView uses it both as the footer row to
     * remove and as the scroll target.
     */
    private int scrollPosition;
    /**
     * @return scroll position
     */
    public int getScrollPosition() {
        return scrollPosition;
    }
    /**
     * @param scrollPosition set scroll position
     */
    @Override
    public void setScrollPosition(int scrollPosition) {
        // Called through the view contract, normally before a paged reply arrives, so the footer
        // removal and scroll restore hit the right row.
        this.scrollPosition = scrollPosition;
    }
    /**
     * @return Invoice Id of Quick Pick
     */
    @Override
    public String getQuickPickOrderId() {
        return quickPickOrderId;
    }
    /**
     * @return ship via Id of Quick Pick
     */
    @Override
    public String getQuickPickShipViaId() {
        return quickPickShipViaId;
    }

    public EditText getPickGroup() {
        return pickGroup;
    }

    public void setPickGroup(EditText pickGroup) {
        this.pickGroup = pickGroup;
    }

    /**
     * isLoading is true from the moment the scroll listener asks for a page until a
     * GetPickTasksAPI reply clears it, and it blocks further page requests in between.
     */
    @Override
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pick_select);
            pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            branchId = pref.getString("branch", null);
            // Read before createViewComponents, which combines it with pnpGroups and the branch id
            // to decide whether the ticket field is visible.
            lockToteToOrderRec = InitApplication.getInstance().getControlRecordData().getLockToteToOrder(branchId);
            pnpGroups = InitApplication.getInstance().getControlRecordData().getPnpGroups();
            // Empty defaults make the scroll listener treat the screen as a normal list; the
            // intent extras below may replace them, possibly with null, which the listener also
            // accepts.
            quickPickOrderId = "";
            quickPickShipViaId = "";
            scrollPosition = 0;
            isLoading = false;
            // Handling views
            createViewComponents();
            // Listeners are attached before the presenter exists; they only reach it on later user
            // events, so the order is safe.
            addTextListeners();

            presenter = new PickSelectPresenterImpl(this);

            Intent intent = getIntent();
            if (intent != null) {
                quickPickUserId = intent.getStringExtra("quickPickUserId");
                parent = intent.getStringExtra("parent");
                // A non-empty quick pick user id goes to the presenter and also becomes the picker
                // for this screen.
                if (quickPickUserId != null && !quickPickUserId.isEmpty()) {
                    presenter.setQuickPickId(quickPickUserId);
                    picker = quickPickUserId;
                }
                quickPickOrderId = intent.getStringExtra("invoiceId");
                quickPickShipViaId = intent.getStringExtra("shipVia");
            }
            // true requests the load with a progress dialog; the scan-order Cancel path calls
            // loadData(false) to reload without one.
            presenter.loadData(true);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Creates input fields and action buttons.
     */
    private void createViewComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.pick_select_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Default pick group from preferences; a missing or empty value becomes "" below so
            // setText always gets a string.
            pickGroupVal = pref.getString("warehousePickGroupDefault", null);
            pullToRefresh = findViewById(R.id.pickSelectRefreshLayout);
            pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.toolbar_bg));
            listView = findViewById(R.id.listView);
            pickGroup = findViewById(R.id.pickgroup);
            shipViaTextView = findViewById(R.id.shipviatextview);
            pickGroup.setInputType(InputType.TYPE_CLASS_TEXT);
            nextBtn = findViewById(R.id.nextChip);
            selectTicketLayout = findViewById(R.id.selectTicketLayout);
            selectTicketInput = findViewById(R.id.selectTicket);
            shipViaTextView.setInputType(InputType.TYPE_CLASS_TEXT);
            pickGroupLayout = findViewById(R.id.pickGroup);
            shipViaLayout = findViewById(R.id.shipVia);
            pickSelectResultArrayList = new ArrayList<>();
            pickSelectSCannedToteArrayList = new ArrayList<>();
            // The adapter starts on the empty list and is later pointed at reply lists through
            // setPickSelectResultList.
            adapter = new PickSelectRecyclerAdapter(pickSelectResultArrayList);
            adapter.setRowListener(this);
            listView.setAdapter(adapter);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            listView.setLayoutManager(mLayoutManager);
            pickSelectLL = findViewById(R.id.pickSelectLL);
            totalWeightTextView=findViewById(R.id.totalWeightTV);
            if (pickGroupVal == null || pickGroupVal.isEmpty()) {
                pickGroupVal = "";
            }
            pickGroup.setText(pickGroupVal);
            // Places the cursor after the prefilled pick group so typing or a scan appends to it.
            pickGroup.setSelection(pickGroup.getText().length());

            // Example: a lock record of "Yes" and pnpGroups mapping this branch to a non-empty
            // string shows the ticket field; "No", a missing branch key or an empty entry hides
            // it.
            if (!lockToteToOrderRec.equalsIgnoreCase("No")) {
                if (pnpGroups.containsKey(branchId) && pnpGroups.get(branchId).length() > 0) {
                    selectTicketLayout.setVisibility(View.VISIBLE);
                } else {
                    selectTicketLayout.setVisibility(View.GONE);
                }
            } else {
                selectTicketLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Adds text listeners.
     */
    private void addTextListeners() {
        // Choosing a suggestion reloads from the first row (offset 0, 20 rows) with the chosen
        // ship via and the current pick group.
        shipViaTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                shipVia = (String) parent.getItemAtPosition(position);
                // hide keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                presenter.loadDataOnShipViaUpdate(shipVia, pickGroup.getText().toString().trim(), 0, 20, true);
            }
        });
        pickGroup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either a hardware or scanner Enter key-down or the keyboard's Done
                // action; other events fall through and return false.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    // The pick group is upper-cased, trimmed and written back, so the field and
                    // pickGroupVal agree before the reload.
                    pickGroupVal = pickGroup.getText().toString().toUpperCase().trim();
                    pickGroup.setText(pickGroupVal);
                    // orderInput exists only once a scan-order dialog has been opened; until then
                    // focus moves on to ship via.
                    if (orderInput != null) {
                        orderInput.requestFocus();
                    } else {
                        shipViaTextView.requestFocus();
                    }
                    presenter.loadDataOnPickGroupUpdate(shipViaTextView.getText().toString().trim(), pickGroupVal);
                    return true;
                }

                return false;
            }
        });
        selectTicketInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    searchScannedData(v);
                    return true;
                }
                return false;
            }
        });
        // Clearing the field restores the full list, and scanner input that ends in a run of six
        // spaces starts a search automatically.
        selectTicketInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equalsIgnoreCase("")) {
                    isTicketMatched = false;
                    adapter.setPickSelectResultList(pickSelectResultArrayList);
                }
                try {
                    // Example: "T123" followed by six spaces gives index 4, so the text is cut to
                    // "T123" and searched; that setText fires this watcher again, but "T123" has
                    // no six-space run, so it does not recurse. A run at index 0 is ignored.
                    int index = s.toString().lastIndexOf("      ");
                    if (index > 0) { // search after getting data from wedge.
                        selectTicketInput.setText(s.toString().split(" {6}")[0]);
                        searchScannedData(selectTicketInput);
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        });
        pickGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pickGroupLayout.setErrorEnabled(false);
            }
        });
        shipViaTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    shipVia = shipViaTextView.getText().toString();
                    // Accepted when blank, which clears the filter, or when it exactly matches an
                    // entry in shipViaList (case-sensitive); anything else only shows an error and
                    // does not reload.
                    if (shipVia.trim().isEmpty() || (shipViaList != null && shipViaList.contains(shipVia))) {
                        presenter.loadDataOnShipViaUpdate(shipVia, pickGroup.getText().toString().trim(), 0, 20, true);
                    } else {
                        shipViaLayout.setError("Invalid Ship Via");
                    }
                    return true;
                }
                return false;
            }
        });
        shipViaTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shipViaLayout.setErrorEnabled(false);
            }
        });
        // Pull-to-refresh zeroes the presenter's total weight and reloads from the first row; the
        // spinner is stopped right away rather than when the reply arrives.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BigDecimal newValue = new BigDecimal(0.0);
                presenter.setTotalWeight(newValue);
                presenter.loadDataOnShipViaUpdate(shipViaTextView.getText().toString().trim(), pickGroup.getText().toString().trim(), 0, 20, true);
                pullToRefresh.setRefreshing(false);
            }
        });

        // Same destination rules as goToNextActivity: the quick pick user id is passed only when
        // this screen was opened from PickActivity.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PickSelectActivity.this.parent != null && !PickSelectActivity.this.parent.isEmpty()
                        && PickSelectActivity.this.parent.contains("PickActivity")) {
                    Intent intent = new Intent(PickSelectActivity.this, PickActivity.class);
                    intent.putExtra("quickPickUserId", quickPickUserId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(PickSelectActivity.this, PickActivity.class));
                }
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Paging is skipped while a page is loading and in quick pick mode, where the list
                // is built from merged replies rather than pages.
                if (!isLoading
                        && (quickPickOrderId == null || "".equalsIgnoreCase(quickPickOrderId))) {

                    Log.d("pos", "" + layoutManager.findLastCompletelyVisibleItemPosition());
                    // Fires only when the last list entry is fully visible, meaning the user has
                    // scrolled to the very bottom.
                    if (layoutManager != null && pickSelectResultArrayList.size() > 0
                            && layoutManager.findLastCompletelyVisibleItemPosition() == pickSelectResultArrayList.size() - 1) {
                        int currentPageNo = presenter.getCurrentPage();
                        int totalPages = presenter.getTotalPages();
                        // Example: on page 2 of 3, 3 <= 3 so the next page is requested; on page 3
                        // of 3, 4 > 3 and nothing happens.
                        if ((currentPageNo + 1) <= totalPages) {
                            loadMore(totalPages);
                            // Set right after the request so further scroll events do nothing
                            // until the reply clears it.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * @param totalPages total number of pages
     * Method to add footer indicating loading and fetches the next page
     */
    private void loadMore(int totalPages) {
        try {
            //add null as the loading footer entry at the bottom
            pickSelectResultArrayList.add(null);
            // The null just added stands for the loading footer; setAdapterForRecyclerView later
            // removes its row at scrollPosition, and the full reply list replaces this list.
            notifyRecyclerView();
            int currentPageNo = presenter.getCurrentPage();
            // Shows the page about to load: current page 1 of 3 gives "Showing 2 out of 3".
            Toast.makeText(getApplicationContext(), "Showing " + (currentPageNo + 1) + " out of " + totalPages, Toast.LENGTH_SHORT).show();

            // Offset is current page times the page size of 20, so with page 1 loaded the request
            // starts at row 20 and asks for the next 20 rows.
            presenter.loadDataOnShipViaUpdate(shipViaTextView.getText().toString().trim(), pickGroup.getText().toString().trim(), (currentPageNo) * 20, 20, false);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void notifyRecyclerView() {
        // Posting defers the insert notification until after the current scroll callback, since
        // RecyclerView rejects adapter change notifications made while it is handling a scroll.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(pickSelectResultArrayList.size() - 1);

            }
        });
    }

    /**
     * @param v Search Data From Scan.
     */
    private void searchScannedData(TextView v) {
        // The flag is reset first, so a scan that matches nothing leaves the screen in full-list
        // mode for the replies that follow.
        isTicketMatched = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        pickSelectSCannedToteArrayList.clear();
        // The field's text is upper-cased and passed through Tools.trimSpecialToteValues; the
        // assignment inside the argument is overwritten by the returned value.
        selectTicketVal = Tools.trimSpecialToteValues(selectTicketVal = selectTicketInput.getText().toString().toUpperCase());
        if (!selectTicketVal.trim().isEmpty()) {
            selectTicketInput.setText(selectTicketVal);
            for (int i = 0; i < pickSelectResultArrayList.size(); i++) {
                // A row matches when its totes contain the value or when "taskOrderId.invoiceId"
                // equals it ignoring case; a task with order 100 and invoice 2 matches "100.2".
                if (pickSelectResultArrayList.get(i).getTotes().contains(selectTicketVal)
                        || (pickSelectResultArrayList.get(i).getTaskOrderId() + "." + pickSelectResultArrayList.get(i).getInvoiceId()).equalsIgnoreCase(selectTicketVal)) {
                    // Only the first matching row is kept, since the loop breaks after it.
                    pickSelectSCannedToteArrayList.add(pickSelectResultArrayList.get(i));
                    isTicketMatched = true;
                    positionAfterScan = i;
                    adapter.setPickSelectResultList(pickSelectSCannedToteArrayList);
                    // Only a row that is not yet checked goes to the presenter; rescanning a
                    // checked row just shows it again.
                    if (!pickSelectResultArrayList.get(i).isChecked()) { // check the tote if it is not selected
                        presenter.setPickTasksData(i, true, true);
                    }
                    break;
                }
            }
            if (!isTicketMatched) {
                showToastMessage(selectTicketVal + " is Not Listed", Toast.LENGTH_LONG);
            }
        } else {
            // An empty scan shows the whole list again and keeps focus on the ticket field for the
            // next scan.
            adapter.setPickSelectResultList(pickSelectResultArrayList);
            selectTicketInput.requestFocus();
        }
    }

    @Override
    public void showProgress(String msg) {
        // Each call makes a new dialog and the field keeps only the latest one, so dismissProgress
        // closes only that one.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(msg);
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
    public void showToastMessage(String message, int length) {
        Toast.makeText(getApplicationContext(), message, length).show();
    }

    @Override
    public void showSnackBar(String message) {
        // Keeps the soft keyboard hidden so it does not cover the snackbar or the list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //keep the soft keyboard hidden
        Snackbar.make(pickSelectLL, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void goToNextActivity(Object data) {
        // The product dialog is closed before leaving; the data argument is not used.
        if (scanProductDialog != null) {
            scanProductDialog.dismiss();
        }
        Intent intent = new Intent(getApplicationContext(), PickActivity.class);
        // The quick pick user id goes along only when this screen was opened from PickActivity.
        if (parent != null && !parent.isEmpty() && parent.contains("PickActivity")) {
            intent.putExtra("quickPickUserId", quickPickUserId);
        }
        startActivity(intent);
    }

    @Override
    public void goToPreviousActivity() {
        //no action
    }

    @Override
    public void onActionComplete(Object obj, String apiTypeTag) {
        // Replies are routed by comparing the tag with string resources, ignoring case; a tag that
        // matches none of them is ignored.
        if (apiTypeTag.equalsIgnoreCase(getString(R.string.BranchesAPI))) {
            // The branches reply carries the ship via list, which also serves as the list of valid
            // values checked when Enter is pressed in the ship via field.
            shipViaList = (ArrayList<String>) obj;

            ArrayAdapter<String> shipViaAdapter = new ArrayAdapter<String>
                    (this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, shipViaList);
            // Suggestions start after one typed letter.
            shipViaTextView.setThreshold(1); // minimum letters to start auto suggesting
            //Setting the adapter data into the AutoCompleteTextView
            shipViaTextView.setAdapter(shipViaAdapter);
        } else if (apiTypeTag.equalsIgnoreCase(getString(R.string.GetPickTasksAPI))) {
            // Only this reply passes true, so only the paged task load removes the footer row and
            // restores the scroll position.
            setAdapterForRecyclerView(obj, true);
        } else if (apiTypeTag.equalsIgnoreCase(getString(R.string.SalesOrderFieldInfoAPI))) {
            // In ticket mode the reply is read at positionAfterScan, an index into the full list,
            // and only that row stays visible; a match at index 4 shows reply row 4.
            if (isTicketMatched) {
                @SuppressWarnings("unchecked")
                ArrayList<PickSelectResult> list = (ArrayList<PickSelectResult>) obj;
                pickSelectSCannedToteArrayList = new ArrayList<>();
                pickSelectSCannedToteArrayList.add(list.get(positionAfterScan));
                adapter.setPickSelectResultList(pickSelectSCannedToteArrayList);
            } else {
                setAdapterForRecyclerView(obj, false);
            }
        } else if (apiTypeTag.equalsIgnoreCase(getString(R.string.SetPickTasksAPI))) {
            if (isTicketMatched) {
                @SuppressWarnings("unchecked")
                ArrayList<PickSelectResult> list = (ArrayList<PickSelectResult>) obj;
                pickSelectSCannedToteArrayList = new ArrayList<>();
                pickSelectSCannedToteArrayList.add(list.get(positionAfterScan));
                adapter.setPickSelectResultList(pickSelectSCannedToteArrayList);
            } else {
                setAdapterForRecyclerView(obj, false);
            }
        } else if (apiTypeTag.equalsIgnoreCase(getString(R.string.GetPickTasksAPIWithScannedOrderId))) {
            // Clearing scannedOrderId means a later Continue in the shipping-instruction dialog
            // does not open PickActivity.
            setAdapterForRecyclerView(obj, false);
            scannedOrderId = "";
        } else if (apiTypeTag.equalsIgnoreCase(getString(R.string.GetPickTasksAPIWithQuickPickOrderId))) { // for quick pick
            // Quick pick: when tasks are already listed, only the reply's first task is inserted
            // at the top; otherwise the reply becomes the list.
            if (pickSelectResultArrayList != null && pickSelectResultArrayList.size() > 0) {
                if (obj != null && ((ArrayList<PickSelectResult>) obj).size() > 0)
                    pickSelectResultArrayList.add(0, ((ArrayList<PickSelectResult>) obj).get(0));
            } else {
                pickSelectResultArrayList = (ArrayList<PickSelectResult>) obj;
            }
            // A non-empty quick pick list switches the pick group text to "All" and puts the
            // adapter into quick pick mode; setting the text does not start a reload, since only
            // the editor action does that.
            if (pickSelectResultArrayList.size() > 0) { // show all pick groups
                pickGroup.setText("All");
                adapter.setIsQuickPick(true);
            }
        }
    }

    /**
     * @param obj:              set adapter data to recycler view
     * @param smoothScrollFlag: scroll to the saved scroll position
     */
    private void setAdapterForRecyclerView(Object obj, boolean smoothScrollFlag) {
        try {
            // Any reply that fills the list also ends a progress dialog that may still be showing.
            dismissProgress();
            listView.setItemViewCacheSize(100);
            //Remove the loading footer and keep the current scroll position
            if (smoothScrollFlag) {

                // scrollPosition is used as the footer row index, so it has to point at the null
                // entry added by loadMore.
                if (isLoading) {
                    adapter.notifyItemRemoved(scrollPosition);

                    isLoading = false;
                }
                // Keeps the user where they were instead of jumping back to the top after the new
                // list is set.
                listView.scrollToPosition(scrollPosition);
            }

            if (adapter != null) {
                // In quick pick mode replies are merged; otherwise each reply replaces the list
                // outright.
                if (quickPickOrderId != null && !quickPickOrderId.trim().isEmpty()) { // for quick pick
                    if (pickSelectResultArrayList.size() >= 1) {
                        // LinkedHashSet keeps existing rows first in their order and drops
                        // duplicates by PickSelectResult equality; [A, B] merged with [B, C] gives
                        // [A, B, C].
                        Set set = new LinkedHashSet(pickSelectResultArrayList);
                        set.addAll((ArrayList<PickSelectResult>) obj);
                        pickSelectResultArrayList = new ArrayList(set);
                    } else {
                        pickSelectResultArrayList = (ArrayList<PickSelectResult>) obj;
                    }
                } else {
                    // The reply replaces the field, so the null footer entry that loadMore added
                    // to the old list is not carried over.
                    pickSelectResultArrayList = (ArrayList<PickSelectResult>) obj;
                }
                adapter.setPickSelectResultList(pickSelectResultArrayList);
                adapter.notifyDataSetChanged();
                // An empty result is reported with a snackbar instead of leaving a blank screen
                // unexplained.
                if (pickSelectResultArrayList.size() == 0) {
                    showSnackBar("No Tasks Found.");
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    @Override
    public void setTotalWeight(BigDecimal value) {
        // A null weight leaves the last value displayed.
        if(value!=null) {
            totalWeightTextView.setText(String.valueOf(value));
        }
    }
    @Override
    public void displayShippingInstr(String instr) {
        // A null or empty instruction shows no dialog at all.
        if (instr != null && !instr.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Shipping Instruction");
            builder.setMessage(instr);
            builder.setCancelable(false);
            builder.setNeutralButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Continue leads to picking only while an order scan is pending; after the
                    // scanned-order reply clears scannedOrderId, it only closes the dialog.
                    if (scannedOrderId != null && !scannedOrderId.trim().isEmpty()) {
                        goToNextActivity(null);
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onClick(View view, int position, Object obj) {
        try {
            // The resource entry name of the clicked view tells the row's print button apart from
            // the rest of the row.
            String editTextFrom = getResources().getResourceEntryName(view.getId());
            // The position is found in the full list by object, because the adapter may be showing
            // the single-row ticket list, where its own position would point at the wrong task; an
            // object not in the list gives -1.
            int actualPosition = pickSelectResultArrayList.indexOf(obj);

            if (editTextFrom.equalsIgnoreCase("printPickSelected")) {
                presenter.getOrderDataToPrint(actualPosition);
            } else if (obj instanceof PickSelectResult) {
                presenter.setPickTasksData(actualPosition, true, true);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void showScanOrderDialog(final String productId) {
        try {
            // Buttons are created with null listeners and replaced after show, so a failed check
            // on OK does not close the dialog automatically.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton("Cancel", null);
            builder.setTitle("Scan Order");

            LayoutInflater inflater = LayoutInflater.from(this);
            // The quantity input layout is reused for the order id with its label hidden.
            View dialogView = inflater.inflate(R.layout.activity_input_qty, null);
            orderInput = dialogView.findViewById(R.id.QtyValue);
            orderInput.setInputType(InputType.TYPE_CLASS_TEXT);
            TextView qtyLabelTV = dialogView.findViewById(R.id.QtyLabel);
            qtyLabelTV.setVisibility(View.GONE);
            builder.setView(dialogView);
            orderInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Scanner input ending in six spaces is submitted at once; unlike the
                        // Enter and OK paths, this one passes pickGroupVal, the value last
                        // confirmed with Enter, not the field's current text.
                        int index = s.toString().indexOf("      ");
                        if (index > 0) { // search after getting data from wedge
                            scannedOrderId = s.toString().trim().toUpperCase();
                            // An order id must contain a dot, as in "100.2"; otherwise it is
                            // rejected and the field cleared, and clearing it fires this watcher
                            // again with empty text, which does nothing.
                            if (scannedOrderId.contains(".")) {
                                presenter.invokeUserPickApiWithInvoiceIdFilter(scannedOrderId, productId, pickGroupVal, true);
                                if (scanOrderDialog != null) {
                                    scanOrderDialog.dismiss();
                                }
                            } else {
                                orderInput.setError("Invalid Order ID");
                                orderInput.setText("");
                            }
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            orderInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    try {
                        // Here the keyboard's Send action counts, not Done as in the main screen
                        // fields.
                        if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                                || actionId == EditorInfo.IME_ACTION_SEND) {
                            if (orderInput.getText().toString().trim().contains(".") && !orderInput.getText().toString().isEmpty()) {
                                scannedOrderId = orderInput.getText().toString().trim().toUpperCase();
                                presenter.invokeUserPickApiWithInvoiceIdFilter(scannedOrderId, productId, pickGroup.getText().toString().trim(), true);
                                if (scanOrderDialog != null) {
                                    scanOrderDialog.dismiss();
                                }
                            } else {
                                orderInput.setError("Invalid Order ID");
                                orderInput.setText("");
                                orderInput.requestFocus();
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        if (scanOrderDialog != null) {
                            scanOrderDialog.dismiss();
                        }
                        InitApplication.getInstance().parseException(e);
                    }
                    return false;
                }
            });

            // The dialog must be shown before getButton returns the buttons whose listeners are
            // replaced below.
            scanOrderDialog = builder.show();
            // With an empty productId, back or an outside touch cannot close the dialog; only its
            // buttons can.
            if (productId.trim().isEmpty()) {
                scanOrderDialog.setCancelable(false);
            }
            orderInput.requestFocus();

            scanOrderDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        scannedOrderId = orderInput.getText().toString().trim().toUpperCase();
                        if (!scannedOrderId.trim().isEmpty() && orderInput.getText().toString().trim().contains(".")) {
                            presenter.invokeUserPickApiWithInvoiceIdFilter(scannedOrderId, productId, pickGroup.getText().toString().trim(), true);
                            if (scanOrderDialog != null) {
                                scanOrderDialog.dismiss();
                            }
                        } else {
                            orderInput.setError("Invalid Order ID");
                            orderInput.setText("");
                            orderInput.requestFocus();
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            // Cancel closes both scan dialogs and reloads: the full list without a progress dialog
            // when no product was given, otherwise the list filtered by product, pick group and
            // ship via.
            scanOrderDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (scanOrderDialog != null) {
                        scanOrderDialog.cancel();
                    }
                    if (scanProductDialog != null) {
                        scanProductDialog.cancel();
                    }
                    dismissProgress();
                    if (productId.trim().isEmpty()) {
                        presenter.loadData(false); // call without progress bar
                    } else {
                        presenter.loadDataWithProductIdFilter(productId, pickGroup.getText().toString().trim(), shipViaTextView.getText().toString().trim());
                    }
                }
            });
        } catch (Exception e) {
            if (scanProductDialog != null) {
                scanProductDialog.cancel();
            }
            InitApplication.getInstance().parseException(e);
        }
        // If the Cancel button takes focus, focus goes back to the input so scanner keystrokes
        // land in the order field.
        scanOrderDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) { // on field focused
                    orderInput.requestFocus();
                }
            }
        });
    }

    @Override
    public void showLabelPrintDialog(ArrayList<PrintOrderList> list) {
        // An empty list only shows a snackbar; no dialog is opened.
        if (list.size() == 0) {
            Snackbar.make(pickSelectLL, "No Orders Assigned.", Snackbar.LENGTH_LONG)
                    .show();
        } else {
            LabelPrintDialogFragment labelPrint = new LabelPrintDialogFragment();
            Bundle bundle = new Bundle();
            // The quick picker id is passed only in quick pick mode.
            if (quickPickUserId != null && !quickPickUserId.trim().isEmpty()) {
                bundle.putString("quickPickerId", quickPickUserId);
            }
            bundle.putParcelableArrayList("ordersToBePrinted", list);
            bundle.putString("callingActivity", "PickSelectActivity");
            labelPrint.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A fragment tagged "dialog" is removed in the same transaction, which is added to the
            // back stack before the new dialog is shown under its own tag.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            labelPrint.show(ft, "FragmentDialog");
        }
    }

    @Override
    public void clearText() {
        //no action
    }

    @Override
    public String getPickGroupFieldData() {
        return pickGroup.getText().toString().trim();
    }

    @Override
    public String getShipViaFieldData() {
        return shipViaTextView.getText().toString().trim();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.toolbar, menu);
            // Of the shared toolbar menu, print and scan product are made visible on this screen.
            menu.findItem(R.id.action_print_assigned_orders).setVisible(true);
            menu.findItem(R.id.action_scan_product).setVisible(true);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_print_assigned_orders:
                // The menu passes -1 instead of a row index, unlike the row print button, which
                // passes the task's position.
                presenter.getOrderDataToPrint(-1);
                break;
            case R.id.action_scan_product:
                showScanProductDialog();
                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Opens dialog for scan product.
     */
    private void showScanProductDialog() {
        try {
            // The product dialog cannot be closed by back or an outside touch; only its buttons
            // close it, and it stays open under the order dialog until an order is sent or
            // cancelled.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton("Cancel", null).setCancelable(false);
            builder.setTitle("Scan Product");
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.activity_input_qty, null);
            prodInput = dialogView.findViewById(R.id.QtyValue);
            prodInput.setInputType(InputType.TYPE_CLASS_TEXT);

            TextView qtyLabelTV = dialogView.findViewById(R.id.QtyLabel);
            qtyLabelTV.setVisibility(View.GONE);
            builder.setView(dialogView);
            prodInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Scanner input ending in six spaces opens the order dialog with the
                        // trimmed product id.
                        int index = s.toString().lastIndexOf("      ");
                        if (index > 0) { // search after getting data from wedge
                            scannedProductId = s.toString().trim();
                            showScanOrderDialog(scannedProductId);
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });
            prodInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    try {
                        if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                                || actionId == EditorInfo.IME_ACTION_SEND) {
                            scannedProductId = prodInput.getText().toString().trim();
                            showScanOrderDialog(scannedProductId);
                            // showScanOrderDialog has just assigned orderInput, so focus lands on
                            // the new order field.
                            orderInput.requestFocus();
                            return true;
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                    return false;
                }
            });
            // Shown before the button listeners are replaced, as getButton needs the dialog to be
            // showing.
            scanProductDialog = builder.show();
            prodInput.requestFocus();
            scanProductDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        scannedProductId = prodInput.getText().toString().trim();
                        showScanOrderDialog(scannedProductId);
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });
            // Cancel here closes only the product dialog; nothing is reloaded.
            scanProductDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (scanProductDialog != null) {
                        scanProductDialog.cancel();
                    }
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onBackPressed() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        // When opened from PickActivity, back starts PickActivity again with the quick pick user
        // id and leaves this activity in place; otherwise it goes to the dashboard and finishes.
        if (parent != null && !parent.isEmpty() && parent.contains("PickActivity")) {
            Intent intent = new Intent(this, PickActivity.class);
            intent.putExtra("quickPickUserId", quickPickUserId);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, DashBoardActivity.class));
            this.finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void showDialogWindow(String message, boolean doGoTopreviousActivity) {
        //no action
    }

    @Override
    public void dismissScanProductDialog() {
        if (scanProductDialog != null) {
            scanProductDialog.dismiss();
        }
    }
}
