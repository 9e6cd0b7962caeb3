/*
 * Shows a paged list of future ledger entries for the product passed in the "productId" extra, and
 * lets the user narrow it by sales type and stock type through a bottom sheet. The activity asks
 * FutureLedgerPresenterImpl for pages of 15 rows. onActionComplete then dismisses the progress
 * dialog and either reports an empty result or hands the list to FutureLedgerAdapter. Reaching the
 * last fully visible row appends a null placeholder and requests the next page, and isLoading
 * blocks further requests until that page is shown. Filter state lives in salesTypeFilter and
 * stockTypeFilter, and the filter badge's visibility records whether a filter is applied.
 */
package com.weltador.eclipse.wmsapp.futureledger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.FutureData;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Objects;

public class FutureLedgerActivity extends WMSBaseActivity implements IView {

  private RecyclerView recyclerView;
  private MaterialTextView productDescTV;
  /**
   * Badge on the filter menu item; its visibility also serves as the "filters applied" flag that
   * dispErrorMessage reads.
   */
  private ImageView textFilteredCount;

  private FutureLedgerAdapter adapter;
  /**
   * Rows handed to the adapter; a trailing null entry stands for the loading row while the next
   * page is fetched.
   */
  private ArrayList<FutureData> futureData;
  private ProgressDialog mProgress;
  /**
   * Index of the loading placeholder that setRecyclerviewData announces as removed and scrolls to;
   * -1 until set.
   */
  private int scrollPosition;

  /**
   * True from a next-page request until setRecyclerviewData shows the page, so repeated scroll
   * events do not request the same page twice.
   */
  boolean isLoading = false;
  private FutureLedgerPresenterImpl presenter;

  private String productId;
  private String comingFrom;
  private ArrayList<String> authKeys;
  /**
   * Only ever set to true here, so once a permission is seen it stays granted for the life of this
   * activity instance.
   */
  private boolean isAuthorisedToEdit;
  private boolean isAuthorisedToView;
  private LinearLayout futureRL;

  /**
   * "--" means no filter; any other value is sent as a query parameter.
   */
  private String stockTypeFilter, salesTypeFilter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_future_ledger);
    Toolbar tb = findViewById(R.id.futureToolBar);
    setSupportActionBar(tb);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    recyclerView = findViewById(R.id.historyListView);
    productDescTV = findViewById(R.id.productDescriptionValue);
    futureRL = findViewById(R.id.rl_parent);

    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
    recyclerView.setLayoutManager(manager);
    adapter = new FutureLedgerAdapter();
    recyclerView.setAdapter(adapter);
    scrollPosition = -1;

    salesTypeFilter = "--";
    stockTypeFilter = "--";

    mProgress = new ProgressDialog(this);
    mProgress.setCancelable(false);
    mProgress.setIndeterminate(true);

    presenter = new FutureLedgerPresenterImpl(this);

    // Without a product id there is nothing to query, so the screen closes after a toast.
    // Otherwise the first request is page 1 with 15 rows and an empty filter suffix.
    if (getIntent() != null && getIntent().getStringExtra("productId") != null) {
      productId = getIntent().getStringExtra("productId");
      comingFrom = getIntent().getStringExtra("comingFrom");
      presenter.getData(productId, 1, 15, true, "");
    } else {
      showToastMessage("Please provide a valid product Id.", Toast.LENGTH_SHORT);
      finish();
    }

    addScrollListener();
  }

  private void addScrollListener() {

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Fires only when the last fully visible row is the last list index and no request is in
        // flight; after loadMore appends the placeholder, the last index moves past it.
        if (linearLayoutManager != null && !isLoading && linearLayoutManager.findLastCompletelyVisibleItemPosition() == futureData.size() - 1) {
          int currentPage = presenter.getCurrentPage();
          int totalPages = presenter.getTotalPages();

          // Example: current page 2 of 3 requests page 3, while page 3 of 3 requests nothing more.
          if (currentPage + 1 <= totalPages) {
            loadMore(totalPages);
            isLoading = true;
          }
        }
      }
    });
  }


  private void notifyRecyclerView() {
    // Posting defers the insert notification until after the current scroll callback, because
    // RecyclerView rejects adapter changes made inside a scroll callback.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        // The last index is the placeholder just appended by loadMore.
        adapter.notifyItemInserted(futureData.size() - 1);
      }
    });
  }
  private void loadMore(int totalPages) {
    // null entry is shown as the loading row by the adapter
    futureData.add(null);
    notifyRecyclerView();
    // Pages are 1-based, and the next page follows the presenter's current one.
    int startPage = presenter.getCurrentPage() + 1;
    Toast.makeText(getApplicationContext(), "Showing " + startPage + " out of " +totalPages , Toast.LENGTH_SHORT).show();

    // Rebuilds the same suffix the apply button builds, so later pages keep the active filters;
    // e.g. sales type S with stock type "--" sends "&salesType=S".
    presenter.getData(productId, startPage, 15,false,(salesTypeFilter.equalsIgnoreCase("--") ? "" : "&salesType=" + salesTypeFilter) + (stockTypeFilter.equalsIgnoreCase("--") ? "" : "&stockType=" + stockTypeFilter));
  }
  /**
   * Stores the placeholder index that setRecyclerviewData uses as both the removed row and the
   * scroll target.
   */
  public void setScrollPosition(int scrollPosition)
  {
    this.scrollPosition = scrollPosition;
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.toolbar, menu);

    // A custom action view does not dispatch menu item clicks by itself, so its click is routed to
    // onOptionsItemSelected by hand.
    menu.findItem(R.id.tune_withBadge).setVisible(true);
    final MenuItem menuItem = menu.findItem(R.id.tune_withBadge);
    View view = menuItem.getActionView();

    menu.findItem(R.id.action_loc_maint).setVisible(true);
    textFilteredCount = view.findViewById(R.id.filter_badge);
    // Hidden at start because no filter is applied yet.
    textFilteredCount.setVisibility(View.GONE);

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onOptionsItemSelected(menuItem);
      }
    });

    return true;
  }
  @Override
  public void onBackPressed() {
      // Clears the list, then returns to the location maintenance screen named by comingFrom: the
      // edit screen gets isAuthorised true and the view-only screen false. Any other origin just
      // finishes.
      futureData = null;
      if ("LocMaintEdit".equalsIgnoreCase(comingFrom)) {
        Intent intent = new Intent(getApplicationContext(), LocationViewMaintActivity.class);
        intent.putExtra("scannedInput", productId);
        intent.putExtra("comingFrom", "DashboardActivity");
        intent.putExtra("isAuthorised", true);
        startActivity(intent);
      }

      else if("LocMaintView".equalsIgnoreCase(comingFrom)) {
        Intent intent = new Intent(getApplicationContext(), LocationMaintViewModeActivity.class);
        intent.putExtra("scannedInput", productId);
        intent.putExtra("comingFrom", "DashboardActivity");
        intent.putExtra("isAuthorised", false);
        startActivity(intent);
      }
      finish();
  }

  @Override
  public boolean onSupportNavigateUp() {
    // The toolbar up arrow behaves exactly like back.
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
  public void clearText() {

  }

  @Override
  public void showDialogWindow(String message, boolean isForceCloseWindow) {

  }

  @Override
  public void showSnackBar(String message) {

  }

  @Override
  public void goToNextActivity(Object addlIntentData) {
  }

  @Override
  public void goToPreviousActivity()
  {

  }

  @Override
  public void onActionComplete(Object additionalData, String actionCompleted) {
    try {
      if (mProgress != null) {
        mProgress.dismiss();
      }
      // futureData must already be set when this callback runs; an empty list leads to the message
      // path instead of the adapter.
      if (futureData.size() == 0) {
        dispErrorMessage();
      } else {
        setRecyclerviewData();
      }
    } catch (Exception ex) {
      InitApplication.getInstance().parseException(ex);
    }
  }

  public void dispErrorMessage() {
    // With filters active, the sheet reopens so the user can change them and the screen stays.
    // With no filter, the product has no data at all, so the screen closes.
    if (textFilteredCount.getVisibility() == View.VISIBLE) {
      showToastMessage("Could not find any future data for the applied filters.", Toast.LENGTH_LONG);
      showBottomSheetDialog();
    }
    else {
     showToastMessage("Could not find any future data for " + productDescTV.getText().toString().trim() + ".", Toast.LENGTH_LONG);
      finish();
    }
  }

  private void setRecyclerviewData() {
    // setFutureData refreshes every row, and the calls below then position the list.
    adapter.setFutureData(futureData);
    // After an appended page, the placeholder's removal is announced at scrollPosition and the
    // list stays there. A fresh page-1 load scrolls to the top instead. Clearing isLoading
    // re-enables next-page requests.
    if(isLoading)
    {
      adapter.notifyItemRemoved(scrollPosition);
      recyclerView.scrollToPosition(scrollPosition);
      isLoading=false;
    }
    else
    {
      recyclerView.scrollToPosition(0);
    }
  }

  public void setStatusBarValues(String productDesc) {
    productDescTV.setText(productDesc);
  }

  @Override
  public void showToastMessage(String message, int duration) {
    Toast.makeText(getApplicationContext(), message, duration).show();
  }

  public ArrayList<FutureData> getFutureData() {
    return futureData;
  }

  public void setFutureData(ArrayList<FutureData> futureData) {
    this.futureData = futureData;
  }

  public boolean isLoading() {
    return isLoading;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.tune_withBadge) {
      showBottomSheetDialog();
      return true;
    }

    else if (item.getItemId() == R.id.action_loc_maint) {

      // Auth keys are read again on every tap.
      authKeys = InitApplication.getInstance().getValidAuthKeys();

      if (authKeys.contains("ProductLocationEdit")) {
        isAuthorisedToEdit = true;
      }

      if (authKeys.contains("ProductLocationView")) {
        isAuthorisedToView = true;
      }

      // View permission is required. View plus edit opens the editable screen with isAuthorised
      // true, view only opens the read-only screen with false, and edit alone falls through to the
      // snackbar.
      if(isAuthorisedToView) {
        if (isAuthorisedToEdit) {
          Intent intent = new Intent(getApplicationContext(), LocationViewMaintActivity.class);
          intent.putExtra("scannedInput", productId);
          intent.putExtra("comingFrom", "PhysicalCountEntry");
          intent.putExtra("isAuthorised", isAuthorisedToEdit);
          startActivity(intent);
        } else {
          Intent intent = new Intent(getApplicationContext(), LocationMaintViewModeActivity.class);
          intent.putExtra("scannedInput", productId);
          intent.putExtra("comingFrom", "PhysicalCountEntry");
          intent.putExtra("isAuthorised", isAuthorisedToEdit);
          startActivity(intent);
        }
      }
      else{
        // setDuration replaces LENGTH_INDEFINITE, so the message shows for 9000 ms, in white text.
        Snackbar snackbar = Snackbar.make(futureRL, "User is not Authorized to access to the Product Location Maintainence", Snackbar.LENGTH_INDEFINITE).setDuration(9000);
        TextView alertTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        alertTextView.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void showBottomSheetDialog() {
    try {

      final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
      // Opens fully expanded rather than peeking.
      bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
      bottomSheetDialog.setContentView(R.layout.ledger_filters_bottom_sheet);
      MaterialButton apply = bottomSheetDialog.findViewById(R.id.showResultsButton);
      MaterialButton clear = bottomSheetDialog.findViewById(R.id.clearallButton);
      final AutoCompleteTextView salesType = bottomSheetDialog.findViewById(R.id.salesType);
      TextInputLayout stockTypeTL = bottomSheetDialog.findViewById(R.id.stocktypeLayout);
      final AutoCompleteTextView stockType = bottomSheetDialog.findViewById(R.id.stockTypeInputField);
      ImageView closeButton = bottomSheetDialog.findViewById(R.id.close);
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          bottomSheetDialog.dismiss();
        }
      });

      String[] options1 = getResources().getStringArray(R.array.futureSalesTypeOptions);
      ArrayAdapter<String> salesTypeAdapter = new ArrayAdapter<String>(FutureLedgerActivity.this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, options1);
      if (salesType != null) {
        salesType.setAdapter(salesTypeAdapter);
      }

      String[] options2 = getResources().getStringArray(R.array.futureStockTypeOptions);
      ArrayAdapter<String> stockTypeAdapter = new ArrayAdapter<String>(FutureLedgerActivity.this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, options2);
      if (stockType != null) {
        stockType.setAdapter(stockTypeAdapter);
      }

      salesType.setOnItemClickListener((parent, view, position, id) -> {
        // Choosing "All" locks the stock type field and fills it with the second entry of the
        // stock type array.
        if (salesTypeAdapter.getItem(position).equalsIgnoreCase("All")) {
          disableStockTypeButton(stockTypeTL, stockType);
          String selectedValue = options2[1];
          stockType.setText(selectedValue);
        } else {
          enableStockTypeButton(stockTypeTL, stockType);

          // Reattaching the adapter and, after 100 ms, filtering with null makes the dropdown list
          // all options again rather than only those matching the current text.
          stockType.setAdapter(stockTypeAdapter);
          new Handler().postDelayed(new Runnable() {
            @Override
          public void run() {
            if (!stockType.getText().toString().equals("")) {
              stockTypeAdapter.getFilter().filter(null);
            }

            stockType.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
          }
        }, 100);
       }
      });

      // Passing false fills in the current filters without running the dropdown filter.
      salesType.setText(salesTypeFilter, false);
      stockType.setText(stockTypeFilter, false);

      if (clear != null) {
        final AutoCompleteTextView finalSalesType = salesType;
        final AutoCompleteTextView finalStockType = stockType;
        clear.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // Clear resets both filters to "--", hides the badge and reloads page 1 unfiltered.
            salesTypeFilter = "--";
            stockTypeFilter = "--";

            Objects.requireNonNull(finalStockType).setText("--", false);
            Objects.requireNonNull(finalSalesType).setText("--", false);
            finalStockType.dismissDropDown();
            finalSalesType.dismissDropDown();
            textFilteredCount.setVisibility(View.GONE);
            presenter.getData(productId, 1, 15,true,"");
            bottomSheetDialog.dismiss();
          }
        });
      }

      if (apply != null) {
        apply.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The field texts become the stored filters that loadMore reuses for later pages.
            salesTypeFilter = salesType.getText().toString();
            stockTypeFilter = stockType.getText().toString();
            // The badge is shown if at least one field is not "--", and hidden otherwise.
            if(!(salesType.getText().toString().equalsIgnoreCase("--") && stockType.getText().toString().equalsIgnoreCase("--"))) {
                textFilteredCount.setVisibility(View.VISIBLE);
            } else {
                textFilteredCount.setVisibility(View.GONE);
            }

            // Example: sales type S and stock type T give "&salesType=S&stockType=T", and both
            // "--" give an empty suffix.
            StringBuilder uri = new StringBuilder();
            if(!(salesType.getText().toString().equalsIgnoreCase("--")))
            {
              uri.append("&salesType="+salesType.getText().toString());
            }

            if(!(stockType.getText().toString().equalsIgnoreCase("--")))
            {
              uri.append("&stockType="+stockType.getText().toString());
            }
            presenter.getData(productId, 1, 15, true,uri.toString());
            bottomSheetDialog.dismiss();
          }
        });
      }

      // Reapplies the "All" rule when the sheet reopens with "All" already selected.
      if(salesType.getText().toString().equalsIgnoreCase("All"))
        disableStockTypeButton(stockTypeTL, stockType);
      else
        enableStockTypeButton(stockTypeTL, stockType);

      bottomSheetDialog.show();
    } catch (Exception ex) {
      InitApplication.getInstance().parseException(ex);
    }
  }

  /**
   * Both the field and its layout are disabled so the dropdown cannot be opened.
   */
  private void disableStockTypeButton(TextInputLayout stockTypeTL, AutoCompleteTextView stockType)
  {
      stockType.setClickable(false);
      stockType.setEnabled(false);
      stockTypeTL.setClickable(false);
      stockTypeTL.setEnabled(false);
  }

  private void enableStockTypeButton(TextInputLayout stockTypeTL, AutoCompleteTextView stockType)
  {
      stockType.setClickable(true);
      stockType.setEnabled(true);
      stockTypeTL.setClickable(true);
      stockTypeTL.setEnabled(true);
  }
}
