/*
 * Shows the cycle-count entries stored at one warehouse location and lets the user narrow them to
 * a single product before opening a count screen for it. A location typed with Enter or scanned
 * with a trailing run of spaces goes to the presenter, which answers through onActionComplete; the
 * result list is bound to a RecyclerView, and each time the last row becomes fully visible the
 * next page is requested behind a null placeholder row. Opening an entry stores the list, page
 * counters, tapped position and filtered product IDs in the InitApplication singleton and finishes
 * this screen. A later launch whose intent carries a non-blank location rebuilds from that stored
 * state, optionally dropping the tapped entry or the filtered products first. A back press clears
 * the stored list and filtered products before opening the dashboard.
 */
package com.weltador.eclipse.wmsapp.countbylocations;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.checkcounts.CheckCountsActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.CountByLocations;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.model.Location;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the presenter's view through IView and as the adapter's row-tap listener; onClick is
 * also called directly from onActionComplete with a null view and position -1 when a
 * product-filtered search returns.
 */
public class CountByLocationsActivity extends WMSBaseActivity implements IView, RecyclerViewClickListener {

    /**
     * Rebuilt on every call to showProductScanBottomSheet; the scan-search branch of
     * onActionComplete dismisses whichever instance was built last.
     */
    private BottomSheetDialog bottomSheetDialog_ProductScan;
    private ProgressDialog mProgress;
    /**
     * Backing list for the adapter, null until the first load or restore; its last element is null
     * while a next page is being fetched.
     */
    private ArrayList<CycleLoc> cycleLocArrayList;
    private CountByLocationsAdapter adapter;
    private CountByLocationsPresenterImpl presenter;
    /**
     * Controls the display-options sheet built over mBottomSheetLayout; the arrow image and the
     * options row toggle it.
     */
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout mBottomSheetLayout, displayOptionsLL;
    private ImageView header_Arrow_Image;
    private TextInputEditText locationET;
    private TextInputLayout locationLayout;
    /**
     * These flags travel to CheckCountsActivity as intent extras and are read back from the
     * relaunch intent, so chip choices survive the trip to the detail screen.
     */
    private boolean prodIdChipIsSelected, quantityIdChipIsSelected;
    private Chip productChip, qtyChip;
    private MaterialButton button;
    /**
     * Row scrolled to after data is bound; a restore sets it to the stored tapped position, and a
     * finished page load also reports this index as removed.
     */
    private int scrollPosition;
    private RecyclerView listView;
    private LinearLayout bottom_sheet_layout;
    private MaterialTextView textViewForBottomSheet;

    MaterialAutoCompleteTextView product_input;
    ArrayAdapter<String> productList;
    ArrayList<String> productDescArray;
    /**
     * Keys are lowercased product descriptions; the value found for a chosen or typed description
     * is passed to loadData as the product argument.
     */
    LinkedHashMap<String, String> productInfoHashmap;
    /**
     * Together with runnable and delay this debounces description lookups: a post waits 1000 ms
     * and then queries with whatever text is in the input at that moment.
     */
    private Handler handler;

    Runnable runnable;
    private String scannedProductId;
    final long delay = 1000;
    /**
     * True from a next-page request until setDataToRecyclerView handles the answer; while set,
     * scrolling to the end requests nothing more.
     */
    boolean isLoading = false;


    /**
     * Views are looked up and the presenter is built before any state is restored, because the
     * restore path calls setDataToRecyclerView, which needs both the adapter and the list view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_by_locations);

        Toolbar toolbar = findViewById(R.id.count_by_locations_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        createViewComponents();

        // Defaults for a plain launch; the restore branch below overwrites them from the intent.
        prodIdChipIsSelected = false;
        quantityIdChipIsSelected = false;
        scrollPosition = 0;

        presenter = new CountByLocationsPresenterImpl(this);

        // Only a non-blank "location" extra triggers a restore; without it the screen starts empty
        // and waits for a location.
        if (getIntent() != null && getIntent().getStringExtra("location") != null && !getIntent().getStringExtra("location").trim().isEmpty()) {
            locationET.setText(getIntent().getStringExtra("location"));
            prodIdChipIsSelected = getIntent().getBooleanExtra("isProdIdChipIsSelected", false);
            quantityIdChipIsSelected = getIntent().getBooleanExtra("isQuantityIdChipIsSelected", false);

            // The >= 0 test matters because the product-filtered path stores position -1 through
            // onClick; for example a tap on row 4 stores 4 and that entry is removed here.
            if (getIntent().getBooleanExtra("removeIndex", false) && InitApplication.getInstance().getPositionToBeRemovedForImmediate() >= 0) {
                InitApplication.getInstance().getCycleLocs().remove(InitApplication.getInstance().getPositionToBeRemovedForImmediate());
            }

            // Drops every entry whose product ID string appears in the stored filtered-product
            // list, so products already handled are not shown again.
            if (getIntent().getBooleanExtra("removeProductFromList", false) && InitApplication.getInstance().getFilteredProductsInCycleCountByLocation().size() > 0) {
                ArrayList<String> productIdsList = InitApplication.getInstance().getFilteredProductsInCycleCountByLocation();
                // Looping over a CopyOnWriteArrayList snapshot lets entries be removed from the
                // stored list without a ConcurrentModificationException.
                for (CycleLoc cycleLoc : new CopyOnWriteArrayList<>(InitApplication.getInstance().getCycleLocs())) {
                    if (productIdsList.contains(cycleLoc.getProductId().toString())) {
                        InitApplication.getInstance().getCycleLocs().remove(cycleLoc);
                    }
                }
            }

            // Hands the presenter the stored page counters so that scrolling resumes paging after
            // the pages already loaded instead of starting again at page 1.
            presenter.setFilteredProducts(InitApplication.getInstance().getFilteredProductsInCycleCountByLocation());
            presenter.setCycleArrayList(InitApplication.getInstance().getCycleLocs());
            presenter.setCurrentPage(InitApplication.getInstance().getCurrentPageForImmediate());
            presenter.setTotalPages(InitApplication.getInstance().getTotalPageForImmediate());
            cycleLocArrayList = presenter.getCycleArrayList();
            scrollPosition = InitApplication.getInstance().getPositionToBeRemovedForImmediate();
            setDataToRecyclerView();
        }

        // Registered after the restored text is set, so the setText call above does not pass
        // through the location watcher.
        addTextChangeListeners();
    }

    public TextInputEditText getLocationET() {
        return locationET;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.toolbar, menu);
            menu.findItem(R.id.scanner).setVisible(true);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return true;
    }

    /**
     * Wires the location input, the paging scroll listener, the display-options sheet and its
     * chips; each listener reads fields that createViewComponents has already assigned.
     */
    private void addTextChangeListeners() {
        try {
            locationET.setOnEditorActionListener((v, actionId, event) -> {
                // A hardware Enter key-down or the keyboard send action both submit; returning
                // true consumes the event so no further handling follows.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {

                    if (locationET.getText() != null && !locationET.getText().toString().trim().isEmpty()) {
                        // setText re-enters the watcher, which clears the error; the trimmed value
                        // then feeds a page-1 search.
                        locationET.setText(Tools.trimSpecialLocationValues(locationET.getText().toString()));
                        presenter.loadData(locationET.getText().toString(), "", 1, 25, true);
                    } else {
                        locationLayout.setError("Invalid location.Please provide a valid location.");
                    }
                    return true;
                }
                return false;
            });

            locationET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit clears a previous invalid-location error.
                    locationLayout.setError(null);
                    if (editable.toString().trim().isEmpty()) {
                        // Emptying the field also empties the shown list so rows from the old
                        // location do not linger.
                        if (cycleLocArrayList != null) {
                            cycleLocArrayList.clear();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // a scanned value carries trailing data after a run of spaces
                        if (editable.toString().lastIndexOf("      ") > 0) {
                            String location = editable.toString().split("      ")[0].trim();
                            location = Tools.trimSpecialLocationValues(location);
                            locationET.setText(location);
                            // A new scanned location starts unfiltered, so the presenter's
                            // filtered-product list is emptied before the page-1 load.
                            presenter.getFilteredProducts().clear();
                            presenter.loadData(location, "", 1, 25, true);
                        }
                    }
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
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (!isLoading) {

                        // Fires only when the final row is completely visible; with currentPage 2
                        // and totalPage 3, page 3 is requested, while at page 3 of 3 nothing
                        // happens.
                        if (linearLayoutManager != null && cycleLocArrayList.size() > 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() == cycleLocArrayList.size() - 1) {
                            int currentPage = presenter.getCurrentPage();
                            int totalPage = presenter.getTotalPages();
                            if (currentPage + 1 <= totalPage) {
                                loadMore(totalPage);
                                // Set right after loadMore; until setDataToRecyclerView resets it,
                                // further scrolling cannot queue duplicate page requests.
                                isLoading = true;
                            }
                        }
                    }
                }
            });

            header_Arrow_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet toggles between only two states: anything but expanded becomes
                    // expanded, and expanded becomes collapsed.
                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });

            sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                }

                @Override
                public void onSlide(@NonNull View view, float v) {
                    // Slide offset runs from 0 when collapsed to 1 when expanded, so the arrow
                    // turns from 0 to 180 degrees as the sheet opens.
                    header_Arrow_Image.setRotation(v * 180);
                }
            });

            // Chips take the restored flags; their listeners are attached only below, so this
            // initial setChecked updates nothing else.
            if (productChip != null) {
                productChip.setChecked(isProdIdChipIsSelected());
            }

            if (qtyChip != null) {
                qtyChip.setChecked(isQuantityIdChipIsSelected());
            }

            if (productChip != null) {
                // Keeps the flag in step with the chip so onClick passes the current choice to the
                // detail screen.
                productChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        prodIdChipIsSelected = b;
                    }
                });
            }

            if (qtyChip != null) {
                qtyChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        quantityIdChipIsSelected = b;
                    }
                });
            }

            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-binds every row and then collapses the sheet through the arrow's
                        // toggle, since the sheet is expanded while this button can be pressed.
                        adapter.notifyDataSetChanged();
                        header_Arrow_Image.callOnClick();
                    }
                });
            }

            displayOptionsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    header_Arrow_Image.callOnClick();
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Shows a loading row, announces the page, for example "Showing 3 out of 5", and asks for the
     * next page with false as the last argument, where new searches pass true.
     */
    private void loadMore(int totalPage) {
        try {
            // null entry acts as the loading row
            cycleLocArrayList.add(null);
            notifyRecyclerView();
            // Computed from the presenter before the request, so it names the page about to be
            // fetched.
            int currentPage = presenter.getCurrentPage() + 1;
            Toast.makeText(getApplicationContext(), "Showing " + currentPage + " out of " + totalPage, Toast.LENGTH_SHORT).show();
            presenter.loadData(locationET.getText().toString().trim(), "", currentPage, 25, false);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Deferred to a Handler post so the insertion is not reported to RecyclerView from inside its
     * own onScrolled callback.
     */
    private void notifyRecyclerView() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                adapter.notifyItemInserted(cycleLocArrayList.size() - 1);
            }
        });
    }

    /**
     * Looks up views and builds the adapter, then shows the display-options sheet and its label
     * only when the auth keys contain "RFCountViewPID".
     */
    private void createViewComponents() {
        try {
            mBottomSheetLayout = findViewById(R.id.bottom_sheet_layout);
            sheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout);

            header_Arrow_Image = findViewById(R.id.downArrow);

            locationET = findViewById(R.id.location);
            // Focus starts on the location field so a scanner's input lands there.
            locationET.requestFocus();

            listView = findViewById(R.id.listView);
            locationLayout = findViewById(R.id.locationLayout);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

            listView.setLayoutManager(layoutManager);

            // Starts with an empty list; setDataToRecyclerView later gives the adapter the real
            // list.
            adapter = new CountByLocationsAdapter(new ArrayList<CycleLoc>());
            adapter.notifyDataSetChanged();
            adapter.setContext(CountByLocationsActivity.this);
            adapter.setListener(this);
            listView.setAdapter(adapter);

            productChip = (Chip) findViewById(R.id.productIdChip);
            qtyChip = (Chip) findViewById(R.id.qtyChip);
            button = (MaterialButton) findViewById(R.id.showResultsButton);
            displayOptionsLL = findViewById(R.id.displayLL);
            bottom_sheet_layout = findViewById(R.id.bottom_sheet_layout);
            textViewForBottomSheet = findViewById(R.id.textViewForBottomSheet);

            if (InitApplication.getInstance().getValidAuthKeys().contains("RFCountViewPID")) {
                bottom_sheet_layout.setVisibility(View.VISIBLE);
                textViewForBottomSheet.setVisibility(View.VISIBLE);
            } else {
                bottom_sheet_layout.setVisibility(View.GONE);
                textViewForBottomSheet.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.scanner) {
            // The product scan sheet opens only when there are entries loaded to narrow down;
            // otherwise the tap does nothing but is still reported as handled.
            if (cycleLocArrayList != null && cycleLocArrayList.size() > 0) {
                showProductScanBottomSheet();
            }
        } else if (menuItem.getItemId() == R.id.action_logout) {
            InitApplication.getInstance().logout(this);
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Each call builds a new dialog and resets the description list, map, handler and runnable, so
     * nothing found for an earlier product carries over.
     */
    private void showProductScanBottomSheet() {
        try {
            bottomSheetDialog_ProductScan = new BottomSheetDialog(this);
            bottomSheetDialog_ProductScan.setContentView(R.layout.scan_product_bottom_sheet);
            final TextInputLayout scan_layout = bottomSheetDialog_ProductScan.findViewById(R.id.layout_scan);

            MaterialTextView productDescriptionValueTitle = (MaterialTextView) bottomSheetDialog_ProductScan.findViewById(R.id.productDescriptionValue);
            productDescriptionValueTitle.setText("Scan Product");

            ImageView closeBottomSheetBtn = (ImageView) bottomSheetDialog_ProductScan.findViewById(R.id.close);
            product_input = (MaterialAutoCompleteTextView) bottomSheetDialog_ProductScan.findViewById(R.id.input);
            product_input.requestFocus();

            productDescArray = new ArrayList<>();
            productList = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            // The dropdown starts filtering only after three typed characters.
            product_input.setThreshold(3);

            productInfoHashmap = new LinkedHashMap<>();
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    presenter.getProductDescInfo(product_input.getText().toString());
                }
            };

            // Pending lookups are removed before dismissal so none runs after the sheet has
            // closed.
            closeBottomSheetBtn.setOnClickListener(v -> {
                stopHandler();
                bottomSheetDialog_ProductScan.dismiss();
            });

            product_input.setOnItemClickListener((adapterView, view, position, id) -> {
                String selection = (String) adapterView.getItemAtPosition(position);
                try {
                    // Looks up the lowercased selection; a hit closes the sheet and loads page 1
                    // of the current location for that product ID, while a miss keeps the sheet
                    // open with an error.
                    if (productInfoHashmap.containsKey(selection.toLowerCase())) {
                        String prodIdInput = productInfoHashmap.get(selection.toLowerCase());
                        bottomSheetDialog_ProductScan.dismiss();
                        presenter.loadData(locationET.getText().toString(), prodIdInput, 1, 25, true);
                    } else {
                        scan_layout.setErrorTextAppearance(R.style.error_appearance);
                        scan_layout.setError("Invalid product");
                        scan_layout.requestFocus();
                    }
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            });

            product_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    scan_layout.setError("");
                    // Lookup pacing by length: texts longer than three whose length is not a
                    // multiple of three, such as 4, 5 or 7 characters, schedule a lookup 1000 ms
                    // later; all other lengths cancel pending ones. Text starting with "." never
                    // schedules one.
                    if (!editable.toString().startsWith(".") && editable.toString().length() % 3 != 0 && editable.toString().length() > 3) {
                        startHandler();
                    } else {
                        stopHandler();
                    }
                    // Under three characters there is nothing to suggest, so the dropdown,
                    // descriptions and map are all cleared.
                    if (editable.toString().length() < 3) {
                        product_input.setAdapter(null);
                        product_input.dismissDropDown();
                        productDescArray.clear();
                        productInfoHashmap.clear();
                    }

                    scan_layout.setErrorEnabled(false);
                    scan_layout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
                    scan_layout.setEndIconTintList(ContextCompat.getColorStateList(CountByLocationsActivity.this.getApplicationContext(), R.color.interactive_blue));

                    // A scanned product with a trailing run of spaces keeps only the part before
                    // it; that setText re-enters this watcher with the shorter text before the
                    // trimmed value is sent to the warehouse scan search.
                    if (editable.toString().lastIndexOf("      ") > 0) {
                        product_input.setText(editable.toString().split("      ")[0]);
                        try {
                            scannedProductId = product_input.getText().toString().trim();
                            presenter.getWarehouseScanSearch(scannedProductId);
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    } else if (!editable.toString().startsWith(".") && editable.toString().length() % 3 == 0 &&
                            editable.toString().length() != 0) {
                        presenter.getProductDescInfo(product_input.getText().toString());
                    } else if (!editable.toString().startsWith(".") && editable.toString().length() < 3) {
                        productDescArray.clear();
                        productInfoHashmap.clear();
                        setProductAdapter();
                    }
                }
            });

            product_input.setOnEditorActionListener((v, actionId, event) -> {
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    if (!product_input.getText().toString().isEmpty()) {
                        try {
                            scannedProductId = product_input.getText().toString().trim();
                            // A typed or scanned value that matches a known description is used as
                            // that product's ID directly; any other value goes to the warehouse
                            // scan search, whose answer arrives in onActionComplete.
                            if (productInfoHashmap.containsKey(scannedProductId.toLowerCase())) {
                                scannedProductId = productInfoHashmap.get(scannedProductId.toLowerCase());
                                bottomSheetDialog_ProductScan.dismiss();
                                presenter.loadData(locationET.getText().toString(), scannedProductId, 1, 25, true);
                            } else {
                                presenter.getWarehouseScanSearch(scannedProductId);
                            }
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    } else {
                        // Empty input plays the invalid-scan sound and returns false, leaving the
                        // key event unconsumed.
                        Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    }
                    return true;
                }
                return false;
            });
            bottomSheetDialog_ProductScan.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * An empty list removes the adapter so no dropdown appears; otherwise a new ArrayAdapter is
     * built, because setProductDescArray may have replaced the list the previous adapter was built
     * over.
     */
    public void setProductAdapter() {
        if (productDescArray.size() == 0) {
            product_input.setAdapter(null);
        } else {
            productList = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            product_input.setThreshold(3);
            product_input.setAdapter(productList);
            product_input.showDropDown();
        }
    }

    private void startHandler() {
        // Each call adds another delayed post; stopHandler removes every pending post of this
        // runnable at once.
        handler.postDelayed(runnable, delay);
    }

    private void stopHandler() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Non-cancelable, so the Ok button is the only way to close the alert.
     */
    private void showNotAuthorizedAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(CountByLocationsActivity.this);
        builder1.setMessage("You are not authorized to view the product ID and quantity.");
        builder1.setTitle("Not Authorized");
        builder1.setIcon(R.drawable.ic_baseline_warning_24);
        builder1.setCancelable(false);
        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder1.show();
    }

    private void showBottomSheetDialog() {
        try {
            if (!InitApplication.getInstance().getValidAuthKeys().contains("RFCountViewPID")) {
                return;
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Routes the toolbar up arrow through onBackPressed, so it also clears the stored state and
     * opens the dashboard.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void clearText() {

    }

    /**
     * A new dialog is made on every call and only the latest is kept, so dismissProgress closes
     * only that one.
     */
    @Override
    public void showProgress(String message) {
        try {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage(message);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            mProgress.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void dismissProgress() {
        // The null check covers a dismiss before any progress dialog has been shown.
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public void showDialogWindow(String msg, boolean isForceCloseWindow) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    /**
     * Dispatches on the action name, ignoring case; the progress dialog is closed first whatever
     * the outcome.
     */
    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        try {
            dismissProgress();

            if (actionCompleted.equalsIgnoreCase("GetCycleCountLocationAPI")) {
                CountByLocations cycleCountLocs = (CountByLocations) additionalData;
                // A product-filtered result skips the list and opens the first returned entry
                // straight away, with position -1 since no row was tapped.
                if (cycleCountLocs.isProductFiltered()) {
                    Location location = null;
                    // When that entry has no locations, one stock location at the typed location
                    // with quantity 0 is added so the detail screen has a row to count.
                    if (cycleCountLocs.getCycleLocList().get(0).getLocationList().size() == 0) {
                        location = addNewLocationToList(cycleCountLocs.getCycleLocList().get(0));

                        ArrayList<Location> locationArrayList = new ArrayList<>();
                        locationArrayList.add(location);
                        cycleCountLocs.getCycleLocList().get(0).setLocationList(locationArrayList);
                    }
                    onClick(null, -1, cycleCountLocs.getCycleLocList().get(0));
                } else {
                    // An unfiltered result replaces the list reference outright before it is
                    // bound.
                    cycleLocArrayList = cycleCountLocs.getCycleLocList();
                    setDataToRecyclerView();
                }
            } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
                HashMap responseHashMap = (HashMap) additionalData;
                dismissProgress();
                // The "scannedInput" value from the response is used as the product ID for a
                // page-1 filtered load at the current location.
                String prodIdInput = (String) responseHashMap.get("scannedInput");
                bottomSheetDialog_ProductScan.dismiss();
                presenter.loadData(locationET.getText().toString(), prodIdInput, 1, 25, true);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds the placeholder stock location; for location text "A-01" the full location is
     * "S~A-01" with the entry's first UOM code. If any step throws, the exception is logged and
     * the partly filled object is still returned.
     */
    private Location addNewLocationToList(CycleLoc cycleLoc) {
        Location location = new Location();
        try {
            location.setFullLocation("S~" + locationET.getText().toString().trim());
            location.setLocationType("Stock");
            location.setLocationStatus("");
            location.setLot("");
            location.setQuantity(0.0);
            location.setUom(cycleLoc.getUomCode().get(0));
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return location;
    }

    /**
     * Both branches bind the list, close progress and scroll to scrollPosition; a pending page
     * load also reports that index as removed and clears isLoading so paging can continue.
     */
    private void setDataToRecyclerView() {
        try {
            if (isLoading) {
                adapter.setCycleLocArrayList(cycleLocArrayList);
                dismissProgress();
                adapter.notifyItemRemoved(scrollPosition);
                listView.scrollToPosition(scrollPosition);
                isLoading = false;
            } else {
                adapter.setCycleLocArrayList(cycleLocArrayList);
                dismissProgress();
                listView.scrollToPosition(scrollPosition);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public boolean isProdIdChipIsSelected() {
        return prodIdChipIsSelected;
    }

    public boolean isQuantityIdChipIsSelected() {
        return quantityIdChipIsSelected;
    }

    /**
     * The stored list and filtered products are cleared so a later plain launch cannot restore
     * stale entries.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InitApplication.getInstance().setCycleLocs(null);
        InitApplication.getInstance().setFilteredProductsInCycleCountByLocation(null);
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }

    @Override
    public void goToNextActivity(Object additionalData) {

    }

    /**
     * Plays the invalid-scan sound along with the field error so a scanner user notices the
     * rejection.
     */
    public void setError(String error) {
        InitApplication.getInstance().playMediaOnInValidScan();
        locationLayout.setError(error);
    }

    /**
     * Packs the entry, its UOM quantities and codes, the trimmed location and the chip flags into
     * the intent for CheckCountsActivity, and stores paging state and the tapped position in
     * InitApplication for onCreate to restore.
     */
    @Override
    public void onClick(View view, int position, Object data) {
        try {
            CycleLoc cycleLoc = (CycleLoc) data;
            Intent intent = new Intent(getApplicationContext(), CheckCountsActivity.class);
            intent.putExtra("productId", cycleLoc.getProductId());
            intent.putExtra("location", locationET.getText().toString().trim());
            intent.putExtra("calledActivity", "CountByLocations");
            intent.putExtra("cycleLoc", cycleLoc);
            intent.putExtra("isProdIdChipIsSelected", isProdIdChipIsSelected());
            intent.putExtra("isQuantityIdChipIsSelected", isQuantityIdChipIsSelected());
            intent.putIntegerArrayListExtra("qtys", cycleLoc.getUomQty());
            intent.putStringArrayListExtra("codes", cycleLoc.getUomCode());
            InitApplication.getInstance().setCycleLocs(presenter.getCycleArrayList());
            InitApplication.getInstance().setCurrentPageForImmediate(presenter.getCurrentPage());
            InitApplication.getInstance().setTotalPageForImmediate(presenter.getTotalPages());
            InitApplication.getInstance().setPositionToBeRemovedForImmediate(position);
            InitApplication.getInstance().setFilteredProductsInCycleCountByLocation(presenter.getFilteredProducts());
            startActivity(intent);
            // Finishing means any return to this screen goes through a fresh onCreate that
            // rebuilds from the stored state rather than resuming this instance.
            finish();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public ArrayList<CycleLoc> getCycleLocArrayList() {
        return cycleLocArrayList;
    }

    /**
     * Replacing the reference does not update the adapter; the change appears only after
     * setDataToRecyclerView.
     */
    public void setCycleLocArrayList(ArrayList<CycleLoc> cycleLocArrayList) {
        this.cycleLocArrayList = cycleLocArrayList;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Replaces the reference that the next setProductAdapter call builds its adapter over.
     */
    public void setProductDescArray(ArrayList<String> productDescArray) {
        this.productDescArray = productDescArray;
    }

    public void setProductInfoHashmap(LinkedHashMap<String, String> hashMap) {
        this.productInfoHashmap = hashMap;
    }

    /**
     * Empties the entries, closes any open product dropdown and reopens a fresh product scan
     * sheet.
     */
    public void clearList() {
        try {
            if (cycleLocArrayList != null) {
                cycleLocArrayList.clear();
            }
            dismissProductSearchDropDown();
            adapter.notifyDataSetChanged();
            showProductScanBottomSheet();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public void dismissProductSearchDropDown() {
        try {
            // Both null checks cover calls made before the product scan sheet has ever been
            // opened.
            if (productList != null) {
                productList.clear();
            }

            if (product_input != null) {
                product_input.dismissDropDown();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
