/*
 * Shows a product's historical ledger as a paged list. onCreate reads the product id from the
 * intent and requests page 1 of 15 rows. setHistoricalData, setScrollPosition and
 * setStatusBarValues take in loaded results, and onActionComplete renders them or reports that
 * nothing was found. Scrolling to the last row appends a null placeholder and requests the next
 * page, and isLoading blocks further requests until the next render clears it. A bottom sheet sets
 * sales-type and stock-type filters that become query fragments on every request. A toolbar action
 * opens location maintenance in edit or view mode, depending on the user's auth keys.
 */
package com.weltador.eclipse.wmsapp.historyledger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.HistoricalData;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Objects;

public class HistoryLedgerActivity extends WMSBaseActivity implements IView{
    /**
     * Non-cancelable indeterminate dialog, used for first-page and filter requests.
     */
    private ProgressDialog mProgress;
    private HistoryLedgerPresenterImpl presenter;
    private HistoryLedgerAdapter adapter;

    private RecyclerView recyclerView;
    private MaterialTextView productDescTV, productStatusTV;
    /**
     * Rows bound to the adapter. The scroll listener compares its size with the last visible
     * position, and loadMore appends a null placeholder to it. It stays null until
     * setHistoricalData is called and is set back to null on back press.
     */
    private ArrayList<HistoricalData> historicalData;
    private LinearLayout historyRL;

    private ArrayList<String> authKeys;
    /**
     * Recomputed from auth keys each time the location action is picked. Both flags are only ever
     * assigned true, so once granted they stay true for this activity's life.
     */
    private boolean isAuthorisedToView, isAuthorisedToEdit;

    /**
     * Both filters hold the literal "--" when unset, and that value adds no query fragment.
     */
    private String comingFrom, salesTypeFilter, stockTypeFilter, productId;
    /**
     * Row used by setRecyclerviewData for the removal notice and the scroll target after a page
     * load; it starts at -1 in onCreate.
     */
    private int scrollPosition;
    /**
     * Badge inside the toolbar action view, assigned only in onCreateOptionsMenu. dispErrorMessage
     * reads its visibility as the sign that filters are applied.
     */
    private ImageView textFilteredCount;
    /**
     * True from the moment a next page is requested until setRecyclerviewData handles the result,
     * so the scroll listener cannot fire a second request meanwhile.
     */
    boolean isLoading = false;

    public void setScrollPosition(int pos){
        this.scrollPosition = pos;
    }

    /**
     * Replaces the list reference without touching the adapter; nothing changes on screen until
     * onActionComplete passes the list on.
     */
    public void setHistoricalData(ArrayList<HistoricalData> historicalData){
        this.historicalData = historicalData;
    }

    public boolean isLoading(){
        return isLoading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_ledger);

        Toolbar toolbar = findViewById(R.id.historyToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.historyListView);
        productDescTV = (MaterialTextView) findViewById(R.id.productDescriptionValue);
        productStatusTV = (MaterialTextView) findViewById(R.id.productStatusValue);
        historyRL = findViewById(R.id.rl_parent);

        // Both filters start as "--", so the first request and the bottom sheet both begin
        // unfiltered.
        salesTypeFilter = "--";
        stockTypeFilter = "--";

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HistoryLedgerAdapter();
        recyclerView.setAdapter(adapter);

        scrollPosition = -1;

        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        presenter = new HistoryLedgerPresenterImpl(this);
        // Without a productId extra no request is made: the activity shows a toast and finishes.
        // finish takes effect only after onCreate returns, so the scroll listener is still added.
        if(getIntent() != null && getIntent().getStringExtra("productId") != null){
            productId = getIntent().getStringExtra("productId");
            comingFrom = getIntent().getStringExtra("comingFrom");
            // First load: page 1, 15 rows, progress dialog shown, no filter fragment.
            presenter.getData(productId, 1, 15,true, "");
        } else{
            showToastMessage("Please provide a valid product Id.", Toast.LENGTH_SHORT);
            finish();
        }

        addScrollListener();
    }

    private void addScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A next page is requested only when no page is in flight, the last row is
                // completely visible and another page exists. With currentPage 2 and totalPages 3,
                // page 3 is loaded; with 3 of 3, nothing happens.
                if(!isLoading) {
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == historicalData.size() - 1) {
                        int currentPage = presenter.getCurrentPage();
                        int totalPages = presenter.getTotalPages();

                        if ((currentPage + 1) <= totalPages) {
                            loadMore(totalPages);
                            // Set after loadMore, so later scroll events are ignored until the
                            // page arrives.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    private void notifyRecyclerView(){
        // Posting runs the insert notice after the scroll callback that called loadMore has
        // returned, not inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(historicalData.size() - 1);
            }
        });
    }

    private void loadMore(int totalPages){
        // The null entry is the placeholder row that stands at the end of the list while the next
        // page loads.
        historicalData.add(null);
        notifyRecyclerView();
        // The page number comes from the presenter's counter before the request: with current page
        // 2 and 3 pages the toast reads "Showing 3 out of 3". With salesTypeFilter "All" and
        // stockTypeFilter "--", the fragment sent is "&HistoryLedgerSalesType=All".
        int nextPage = presenter.getCurrentPage() + 1;
        Toast.makeText(getApplicationContext(), "Showing " + nextPage + " out of "+ totalPages, Toast.LENGTH_SHORT).show();
        // Later pages carry the applied filters too.
        presenter.getData(productId, nextPage, 15,false, (salesTypeFilter.equalsIgnoreCase("--") ? "" : "&HistoryLedgerSalesType=" + salesTypeFilter) + (stockTypeFilter.equalsIgnoreCase("--") ? "" : "&HistoryLedgerStockType=" + stockTypeFilter));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        MenuItem menuItem = menu.findItem(R.id.tune_withBadge);
        // Both the filter action and the location-maintenance action are forced visible, and the
        // filter badge starts hidden.
        menu.findItem(R.id.tune_withBadge).setVisible(true);
        View actionView = menuItem.getActionView();
        menu.findItem(R.id.action_loc_maint).setVisible(true);
        textFilteredCount = (ImageView) actionView.findViewById(R.id.filter_badge);
        textFilteredCount.setVisibility(View.GONE);

        // A custom action view does not pass its clicks to onOptionsItemSelected by itself, so the
        // click is forwarded with the menu item.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.tune_withBadge){
            showBottomSheetDialog();
            return true;
        }else if(item.getItemId() == R.id.action_loc_maint){
            // Auth keys are read again on every selection. View permission is needed to open
            // either screen, and edit permission picks the editable one. Both screens get the
            // product id and "PhysicalCountEntry" as their origin.
            authKeys = InitApplication.getInstance().getValidAuthKeys();
            if (authKeys.contains("ProductLocationEdit")) {
                isAuthorisedToEdit = true;
            }
            if (authKeys.contains("ProductLocationView")) {
                isAuthorisedToView = true;
            }
            if (isAuthorisedToView) {
                if (this.isAuthorisedToEdit) {
                    Intent intent = new Intent(this.getApplicationContext(), LocationViewMaintActivity.class);
                    intent.putExtra("scannedInput", productId);
                    intent.putExtra("comingFrom", "PhysicalCountEntry");
                    intent.putExtra("isAuthorised", this.isAuthorisedToEdit);
                    this.startActivity(intent);
                    return true;
                } else {
                    Intent intent = new Intent(this.getApplicationContext(), LocationMaintViewModeActivity.class);
                    intent.putExtra("scannedInput", productId);
                    intent.putExtra("comingFrom", "PhysicalCountEntry");
                    intent.putExtra("isAuthorised", this.isAuthorisedToEdit);
                    this.startActivity(intent);
                    return true;
                }
            } else {
                // setDuration overrides LENGTH_INDEFINITE, so the message shows for 9000 ms.
                Snackbar snackbar = Snackbar.make(historyRL, "User is not Authorized to access to the Product Location Maintainence", Snackbar.LENGTH_INDEFINITE).setDuration(9000);
                TextView snackBarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                snackBarTextView.setTextColor(Color.parseColor("#FFFFFF"));
                snackbar.show();
                return true;
            }
        }
        // Other items, including the home button, fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetDialog(){
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(HistoryLedgerActivity.this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.ledger_filters_bottom_sheet);
            MaterialButton applyButton = bottomSheetDialog.findViewById(R.id.showResultsButton);
            MaterialButton clearAll = bottomSheetDialog.findViewById(R.id.clearallButton);
            TextInputEditText custRef = bottomSheetDialog.findViewById(R.id.cust_po_filter);
            AutoCompleteTextView salesType = bottomSheetDialog.findViewById(R.id.salesType);

            TextInputLayout stockTypeTL = bottomSheetDialog.findViewById(R.id.stocktypeLayout);
            AutoCompleteTextView stockType = bottomSheetDialog.findViewById(R.id.stockTypeInputField);
            ImageView closeBtn = bottomSheetDialog.findViewById(R.id.close);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });

            // Each dropdown is filled from its string-array resource. If a view lookup returns
            // null, the first unchecked use throws, and the catch at the end reports it.
            String[] salesTypeArray = getResources().getStringArray(R.array.historySalesTypeOptions);
            ArrayAdapter<String> salesTypeAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, salesTypeArray);

            if (salesType != null) {
                salesType.setAdapter(salesTypeAdapter);
            }

            String[] stockTypeArray = getResources().getStringArray(R.array.historyStockTypeOptions);
            ArrayAdapter<String> stockTypeAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, stockTypeArray);

            if (stockType != null) {
                stockType.setAdapter(stockTypeAdapter);
            }

            // Choosing "All" disables the stock type and sets it to the second entry of the
            // stock-type array. Any other choice enables it again and re-attaches its adapter.
            salesType.setOnItemClickListener((parent, view, position, id) -> {

                if (salesTypeAdapter.getItem(position).equalsIgnoreCase("All")) {
                    disableStockTypeButton(stockTypeTL, stockType);
                    stockType.setText(stockTypeArray[1]);
                } else {
                    enableStockTypeButton(stockTypeTL, stockType);
                    stockType.setAdapter(stockTypeAdapter);
                    // After 100 ms a non-empty stock type clears the adapter filter, so the
                    // dropdown lists every option instead of only those matching the current text.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stockType.getText().toString().equals("")) {
                                stockTypeAdapter.getFilter().filter(null);
                            }
                            stockType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                    }, 100);
                }
            });


            // Passing false sets the text without filtering, so the saved filters reappear without
            // opening a dropdown.
            salesType.setText(salesTypeFilter, false);
            stockType.setText(stockTypeFilter, false);

            if (clearAll != null) {
                clearAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clear All resets both filters and the badge, then reloads page 1
                        // unfiltered with the progress dialog.
                        salesTypeFilter = "--";
                        stockTypeFilter = "--";

                        Objects.requireNonNull(stockType).setText("--",
                                false);
                        Objects.requireNonNull(salesType).setText("--",
                                false);

                        stockType.dismissDropDown();
                        salesType.dismissDropDown();
                        custRef.setText("");

                        textFilteredCount.setVisibility(View.GONE);
                        presenter.getData(productId, 1, 15,true, "");
                        bottomSheetDialog.dismiss();
                    }
                });
            }

            if (applyButton != null) {
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen texts are stored, so loadMore adds the same fragments to
                        // later pages.
                        salesTypeFilter = salesType.getText().toString();
                        stockTypeFilter = stockType.getText().toString();

                        // The badge is shown if any filter is set, including the customer
                        // reference, and hidden otherwise. That reference is not added to the
                        // query.
                        if (!salesType.getText().toString().equalsIgnoreCase("--") || !stockType.getText().toString().equalsIgnoreCase("--") || !custRef.getText().toString().isEmpty()) {
                            textFilteredCount.setVisibility(View.VISIBLE);
                        } else {
                            textFilteredCount.setVisibility(View.GONE);
                        }

                        // For example, sales type "All" with stock type "--" builds
                        // "&HistoryLedgerSalesType=All". With both set to "--" the string is empty
                        // and page 1 reloads unfiltered.
                        StringBuilder filterBuilder = new StringBuilder();

                        if (!salesType.getText().toString().equalsIgnoreCase("--"))
                            filterBuilder.append("&HistoryLedgerSalesType=" + salesType.getText().toString());

                        if (!stockType.getText().toString().equalsIgnoreCase("--"))
                            filterBuilder.append("&HistoryLedgerStockType=" + stockType.getText().toString());

                        presenter.getData(productId, 1, 15,true, filterBuilder.toString());
                        bottomSheetDialog.dismiss();
                    }
                });
            }

            // The initial lock state follows the restored sales type, matching the rule in the
            // dropdown handler.
            if (salesType.getText().toString().equalsIgnoreCase("All")) {
                disableStockTypeButton(stockTypeTL, stockType);
            } else {
                enableStockTypeButton(stockTypeTL, stockType);
            }

            bottomSheetDialog.show();

        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // The list is released before navigating; every path ends in finish.
        historicalData = null;

        // comingFrom may be null when the intent did not carry it, in which case neither branch
        // is taken.
        if ("LocMaintEdit".equalsIgnoreCase(comingFrom)) {
            Intent intent = new Intent(this.getApplicationContext(), LocationViewMaintActivity.class);
            intent.putExtra("scannedInput", productId);
            intent.putExtra("comingFrom", "DashboardActivity");
            intent.putExtra("isAuthorised", true);
            this.startActivity(intent);
        } else if ("LocMaintView".equalsIgnoreCase(comingFrom)){
            Intent intent = new Intent(this.getApplicationContext(), LocationMaintViewModeActivity.class);
            intent.putExtra("scannedInput", productId);
            intent.putExtra("comingFrom", "DashboardActivity");
            intent.putExtra("isAuthorised", false);
            this.startActivity(intent);
        }

        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up button follows the same routing as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void showProgress(String message) {
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void onActionComplete(Object data, String actionName) {
        try {
            // The null check protects against a dialog that was never created.
            if (mProgress != null) {
                mProgress.dismiss();
            }
            // An empty list goes to dispErrorMessage. A null list throws and is reported through
            // the catch.
            if(historicalData.size() == 0){
                dispErrorMessage();
            } else {
                setRecyclerviewData();
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    public void dispErrorMessage(){
        // A visible badge means filters were applied, so the sheet is reopened to change them.
        // Otherwise the product has no history, and the activity closes after a toast naming the
        // product description.
        if(textFilteredCount.getVisibility() == View.VISIBLE){
            showToastMessage("Could not find any historical data for the applied filters.", Toast.LENGTH_LONG);
            showBottomSheetDialog();
        }
        else {
            showToastMessage("Could not find any historical data for " + productDescTV.getText().toString().trim() + ".", Toast.LENGTH_LONG);
            finish();
        }
    }

    private void setRecyclerviewData() {
        adapter.setHistoricalData(historicalData);
        // After a page load the adapter is told that the row at scrollPosition was removed, the
        // list stays at that row, and isLoading is cleared. Any other load, such as page 1 or a
        // filter change, jumps to the top.
        if (isLoading) {
            adapter.notifyItemRemoved(scrollPosition);
            recyclerView.scrollToPosition(scrollPosition);
            isLoading = false;
        }
        else
            recyclerView.scrollToPosition(0);
    }

    public void setStatusBarValues(String productStatus, String productDescription){
        // Fills the header fields that the empty-result toast later reads.
        this.productStatusTV.setText(productStatus);
        this.productDescTV.setText(productDescription);
    }

    @Override
    public void clearText() {

    }

    @Override
    public void showToastMessage(String message, int toastType) {
        // Uses the application context, so the toast does not depend on this activity staying
        // open, as after finish.
        Toast.makeText(this.getApplicationContext(), message, toastType).show();
    }

    @Override
    public void goToNextActivity(Object data) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showDialogWindow(String msg, boolean isForce) {

    }

    private void disableStockTypeButton(TextInputLayout stockTypeTL, AutoCompleteTextView stockType) {
        // Disables both the field and its layout, so neither the text nor the dropdown responds;
        // enableStockTypeButton reverses each of these four calls.
        stockType.setClickable(false);
        stockType.setEnabled(false);
        stockTypeTL.setClickable(false);
        stockTypeTL.setEnabled(false);
    }

    private void enableStockTypeButton(TextInputLayout stockTypeTL, AutoCompleteTextView stockType) {
        stockType.setClickable(true);
        stockType.setEnabled(true);
        stockTypeTL.setClickable(true);
        stockTypeTL.setEnabled(true);
    }

    @Override
    public void showSnackBar(String message) {

    }
}
