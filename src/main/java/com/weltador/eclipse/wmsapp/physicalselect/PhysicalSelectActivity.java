/*
 * Lists the product rows of one count sheet, identified by the countId extra, in pages of 25, and
 * lets the user filter them or open a row for entry. Each request goes through
 * PhysicalSelectPresenterImpl, and the result returns in onActionComplete, which gives the list to
 * PhysicalSelectAdapter. A scroll listener, attached once the toolbar menu exists, asks for the
 * next page when the last row is fully visible. Before that request it appends a null placeholder,
 * which the adapter draws as a loading row. The isLoading flag and scrollPosition let the paging
 * side drop that placeholder and keep the view in place when the page arrives.
 */
package com.weltador.eclipse.wmsapp.physicalselect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectModel;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.physicalcountentry.PhysicalCountEntryActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class PhysicalSelectActivity extends WMSBaseActivity implements IView, RecyclerViewClickListener, PhysicalCountBottomSheetFilter.ItemListener {

    private RecyclerView listView;
    private PhysicalSelectAdapter physicalSelectAdapter;
    private ProgressDialog mProgress;
    /**
     * Index where a newly loaded page begins, set through setScrollPosition; setRecyclerData uses
     * it to announce the placeholder's removal and to scroll there.
     */
    private int scrollPosition;
    private MenuItem menuItem;
    private ImageView textfilteredCount;
    private String countId;
    private String countDesc;
    private LinearLayoutManager mLayoutManager;
    private PhysicalSelectPresenterImpl presenter;
    /**
     * Total row count of the sheet, sent as the count for unfiltered requests so the page total
     * can be derived from it.
     */
    private int endControlNumber;
    private MaterialTextView countIdTV;
    private MaterialTextView countDescTV;
    /**
     * True while a product filter is active; the scroll listener then requests no further pages.
     */
    private boolean isProductFilterApplied;
    private ArrayList<PhysicalSelectModel> productArray;
    /**
     * Same list object the adapter shows after setRecyclerData; loadMore appends its null
     * placeholder here, and the scroll check compares against its last index.
     */
    private ArrayList<PhysicalSelectModel> physicalSelectArrayListFull;
    /**
     * Set once a load-more request has been sent and cleared in setRecyclerData; while it is true,
     * scrolling starts no new request.
     */
    boolean isLoading = false;
    /**
     * The four filter values start as empty strings in onCreate, so the equalsIgnoreCase checks
     * and the bottom sheet's previous-filter values have a value before any filter is chosen.
     */
    private String filteredProductId;
    private String filteredLocation;
    private String filteredStartControl;
    private String filteredEndControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_select);

        Toolbar toolbar = findViewById(R.id.physicalSelect_toolbar);
         countIdTV = findViewById(R.id.countVal);
         countDescTV = findViewById(R.id.countdescVal);

        listView = findViewById(R.id.listView);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listView.setLayoutManager(mLayoutManager);
        physicalSelectAdapter = new PhysicalSelectAdapter();
        physicalSelectAdapter.setListener(this);
        listView.setAdapter(physicalSelectAdapter);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        filteredProductId = "";
        filteredLocation = "";
        filteredEndControl = "";
        filteredStartControl = "";

        Intent intent = getIntent();
        countId = intent.getStringExtra("countId");
        countDesc = intent.getStringExtra("countDesc");
        // Defaults to 0 when the extra is absent.
        endControlNumber = intent.getIntExtra("endControlNumber",0);

        countIdTV.setText(countId);
        countDescTV.setText(countDesc);
        presenter = new PhysicalSelectPresenterImpl(this);
        try {
            // First unfiltered page, page 1 with 25 rows, using endControlNumber as the total; for
            // example, 60 rows give 3 pages.
            String phyFilter ="countId="+countId+"&startPage=1&pageSize=25";
            presenter.getPhysicalSelectData(phyFilter, true, 1, 25, endControlNumber, false);
        }
        catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        menu.findItem(R.id.tune_withBadge).setVisible(true);
        menuItem = menu.findItem(R.id.tune_withBadge);
        View actionView = menuItem.getActionView();
        textfilteredCount = (ImageView) actionView.findViewById(R.id.filter_badge);
        textfilteredCount.setVisibility(View.GONE);
        // A custom action view does not route its clicks through the menu callback, so the click
        // is forwarded by hand to open the filter sheet.
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
        // Attaches the load-more scroll listener; its check reads physicalSelectArrayListFull,
        // which is assigned in setRecyclerData or setFullArrayList.
        addClickListeners();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tune_withBadge) {
            try {
                PhysicalCountBottomSheetFilter bottomSheetDialogFragment = PhysicalCountBottomSheetFilter.newInstance();
                // The listener is registered through a static method, and the current filters are
                // handed over so the sheet reopens with the last applied values.
                PhysicalCountBottomSheetFilter.setListener(this);
                bottomSheetDialogFragment.setPreviousFilters(filteredProductId, filteredLocation, filteredStartControl, filteredEndControl);
                bottomSheetDialogFragment.setActualEndControlNumber(endControlNumber);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), "Physical Count Filter");
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
            return true;
        }
        if (item.getItemId() == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Instead of only returning, it opens the count entry screen for the same count with
        // controlFrom "Physical Count", then finishes this screen.
        super.onBackPressed();
        Intent intent;
        try {
            intent = new Intent(getApplicationContext(), PhysicalCountEntryActivity.class);
            intent.putExtra("countId", countId);
            intent.putExtra("controlFrom", "Physical Count");
            intent.putExtra("countDesc",countDesc);
            intent.putExtra("endControlNum", endControlNumber);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    @Override
    public void showDialogWindow(String alertMessage, boolean forceClose) {

    }
    @Override
    public void showProgress(String message) {
        if(mProgress != null) {
            mProgress.setMessage(message);
            mProgress.show();
        }
    }
    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }
    @Override
    public void showToastMessage(String statusMessage, int durationType) {
        Toast.makeText(getApplicationContext(), statusMessage, durationType).show();
    }
    @Override
    public void showSnackBar(String statusMessage) {

    }
    /**
     * Only the GetPhysicalCycleCountLoadInAPI result is acted on. An empty list shows a message
     * and clears the rows; otherwise the received list replaces the adapter data.
     */
    @Override
    public void onActionComplete(Object responseDto, String taskCompleted) {
        dismissProgress();
        PhysicalSelectResult responseDtoDB = ((PhysicalSelectResult) responseDto);
        productArray = (ArrayList<PhysicalSelectModel>) responseDtoDB.getWarehousePhysicalCycleCountLoadIn();
        if(taskCompleted.equalsIgnoreCase(getApplicationContext().getString(R.string.GetPhysicalCycleCountLoadInAPI))) {
            if (responseDtoDB.getWarehousePhysicalCycleCountLoadIn().size() < 1) {
                String noProducts = "No Products in the count sheet";
                showToastMessage(noProducts, Toast.LENGTH_LONG);
                clearGridView();
            } else{
            setRecyclerData(productArray);

            }
        }
    }
    @Override
    public void clearText() {
    }
    @Override
    public void goToNextActivity(Object addlIntentData) {
    }
    @Override
    public void goToPreviousActivity() {
    }
    /**
     * Applies the filter chosen in the bottom sheet, where a control value of "0" means unset. One
     * request follows: a control range wins, then a product with an optional location. With
     * neither, the unfiltered first page is reloaded, so a location given without a product does
     * not reach the query.
     */
    @Override
    public void onItemClick(String prod, String loc, String startControl, String endControl) {
        filteredProductId = prod;
        filteredLocation = loc;
        isProductFilterApplied = false;

        if (endControl.equalsIgnoreCase("0")) {
            filteredEndControl = "";
        } else {
            filteredEndControl = endControl;
        }

        if (startControl.equalsIgnoreCase("0")) {
            filteredStartControl = "";
        } else {
            filteredStartControl = startControl;
        }

        // The badge shows whenever any filter value is set; the count computed below only decides
        // visibility and is never displayed.
        if (filteredProductId.equalsIgnoreCase("") && filteredLocation.equalsIgnoreCase("") &&
                filteredStartControl.equalsIgnoreCase("") && filteredEndControl.equalsIgnoreCase("")) {
            textfilteredCount.setVisibility(View.GONE);}
        else
        {
            textfilteredCount.setVisibility(View.VISIBLE);
            int count = 0;
            if (prod.isEmpty() == false) count = count + 1;
            if (loc.isEmpty() == false) count = count + 1;
            if (endControl.equalsIgnoreCase("0") == false || startControl.equalsIgnoreCase("0") == false)
                count = count + 1;
            if (count > 0) textfilteredCount.setVisibility(View.VISIBLE);
            else textfilteredCount.setVisibility(View.GONE);
        }

        if(!filteredEndControl.equalsIgnoreCase("")) {

            // The range size becomes the total count; start 10 and end 70 give 61 rows, which is 3
            // pages of 25. The query sends startPage=0 together with the start control number.
            int count = Integer.parseInt(endControl) - Integer.parseInt(startControl) + 1;
            String phyFilter ="countId="+ countId+"&startPage=0&startControlNum="+startControl+"&pageSize=25";
            presenter.getPhysicalSelectData(phyFilter, true, 1, 25, count, false);
        }
        else if(!prod.equalsIgnoreCase("")) {
            String phyFilter;

            // URL-encoding keeps characters such as & or spaces in the product or location from
            // breaking the query string.
            if(loc.isEmpty())
            phyFilter ="countId="+ countId+"&productId="+Uri.encode(prod);
            else
            phyFilter ="countId="+ countId+"&productId="+Uri.encode(prod)+"&location="+Uri.encode(loc);

            // Product results are not paged, so this flag stops load-more. A count of 1 keeps the
            // interactor away from its zero-count branch.
            isProductFilterApplied = true;
            presenter.getPhysicalSelectData(phyFilter, true, 1, Integer.parseInt(startControl), 1, true);
        } else {
            String phyFilter ="countId="+countId+"&startPage=1&pageSize=25";
            presenter.getPhysicalSelectData(phyFilter, true, 1, 25, endControlNumber, false);
        }
    }
    /**
     * After a load-more, scrollPosition is the index the placeholder held, for example 25 after a
     * first page of 25. Its removal is announced and the view stays on the first new row;
     * otherwise the view returns to the top.
     */
    private void setRecyclerData(ArrayList<PhysicalSelectModel> productArray) {
        try {
            physicalSelectAdapter.setPhysicalSelectArrayList(productArray);
            if (isLoading) {
                physicalSelectAdapter.notifyItemRemoved(scrollPosition);
                listView.scrollToPosition(scrollPosition);
                isLoading = false;
            } else
                listView.scrollToPosition(0);
            // Keeps the scroll check and loadMore working on the same list the adapter displays.
            physicalSelectArrayListFull = productArray;
            physicalSelectAdapter.notifyDataSetChanged();
            listView.setAdapter(physicalSelectAdapter);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    /**
     * Opens the count entry screen for the tapped row with controlFrom "Physical Select", passes
     * the row model as an extra, and finishes this screen.
     */
    @Override
    public void onClick(View view, int adapterPosition, Object object) {
        PhysicalSelectModel physicalSelectModel = (PhysicalSelectModel) object;
        Intent intent = new Intent(getApplicationContext(), PhysicalCountEntryActivity.class);
        intent.putExtra("countId", countId);
        intent.putExtra("countDesc", countDesc);
        intent.putExtra("controlFrom","Physical Select");
        intent.putExtra("endControlNum", endControlNumber);
        intent.putExtra("physicalSelectModel", physicalSelectModel);
        startActivity(intent);
        finish();
    }
    private void addClickListeners() {
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Triggers when the last row is fully visible. The isLoading check stops repeated
                // scroll events from requesting the same page twice.
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == physicalSelectArrayListFull.size() - 1) {
                    int startPage = presenter.getCurrentPage();
                    int totalPages = presenter.getTotalPages();

                    // For example, on page 2 of 3, page 3 is loaded; on page 3 of 3, nothing
                    // happens.
                    if (startPage + 1 <= totalPages && !isProductFilterApplied) {
                        loadMore(totalPages);
                        isLoading = true;
                    }

                }
            }
        });
    }
    /**
     * Appends the loading placeholder, then asks for the page after the presenter's current one.
     * The stored total count is passed back so the zero-count check is not hit and the page number
     * above 1 makes the interactor append.
     */
    private void loadMore(int totalPages) {
        physicalSelectArrayListFull.add(null);
        notifyRecyclerView();

        int startPage = presenter.getCurrentPage();
        int totalCount = presenter.getTotalCount();
        startPage = startPage + 1;

        Toast.makeText(getApplicationContext(), "Showing " + startPage + " out of " + totalPages, Toast.LENGTH_SHORT).show();

        String physicalSelectLoadinData ="countId="+countId+"&startPage="+startPage+"&pageSize=25";
        if (!filteredStartControl.equalsIgnoreCase("")) {
            // With a control range, paging moves by control number: start 10 at page 2 asks from
            // control 35.
            int nextStartControl = Integer.parseInt(filteredStartControl) + (startPage - 1) * 25;
            physicalSelectLoadinData ="countId="+countId+"&startPage=0&startControlNum="+nextStartControl+"&pageSize=25";
        }
        presenter.getPhysicalSelectData(physicalSelectLoadinData, false, startPage, 25, totalCount, false);
    }
    private void notifyRecyclerView() {
        // Posting defers the insert notification to a later main-thread message, because
        // RecyclerView warns against adapter changes inside a scroll callback.
        Handler handler = new Handler();
        handler.post(() -> physicalSelectAdapter.notifyItemInserted(physicalSelectArrayListFull.size() - 1));
    }
    public void setFullArrayList(ArrayList<PhysicalSelectModel> physicalSelectArrayLists) {
        this.physicalSelectArrayListFull = physicalSelectArrayLists;
    }
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
    /**
     * A null list makes the adapter report zero items, which empties the view.
     */
    public void clearGridView() {
        physicalSelectAdapter.setPhysicalSelectArrayList(null);
        physicalSelectAdapter.notifyDataSetChanged();
    }
    public boolean isLoading() {
        return isLoading;
    }
}
