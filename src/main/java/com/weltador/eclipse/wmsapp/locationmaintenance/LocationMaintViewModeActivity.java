/*
 * Shows a product's stock locations in view-only mode and lets the user open a location, request a
 * cycle count, or jump to related screens. onCreate reads the product id and an optional
 * LocationMaintenance from the launching intent and fills a pager adapter and a list adapter. If
 * no LocationMaintenance was passed, it asks the presenter for locations and units of measure. The
 * presenter reports back through onActionComplete, keyed by action name, which refreshes the
 * shared locationMaintenance, the list and the pager. Scanning or searching for another product
 * resolves to a product id and relaunches this same activity through nextStep.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.databinding.LocationMaintViewModeActivityBinding;
import com.weltador.eclipse.wmsapp.futureledger.FutureLedgerActivity;
import com.weltador.eclipse.wmsapp.historyledger.HistoryLedgerActivity;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.LocMaintCycleCountModel;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.moveproduct.MoveProductDialogFragment;
import com.weltador.eclipse.wmsapp.productinformation.ProductDetailsDialogFragment;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Acts as the presenter's view (IView) and as the row-tap listener for the location list, so both
 * presenter callbacks and list clicks land here.
 */
public class LocationMaintViewModeActivity extends WMSBaseActivity implements IView, RecyclerViewClickListener{

    /**
     * Parsed from the "scannedInput" intent extra in onCreate. A missing or non-numeric extra
     * throws before it is set, and the rest of onCreate is then skipped.
     */
    private Integer productId;
    private RecyclerView recvVerifyListView;
    private FloatingActionButton fab;
    private ProgressDialog mProgress;
    private LocationPresenterImpl presenter;
    private String scannedProductId, prodDesc;
    private LinearLayoutManager mLayoutManager;
    private MaterialTextView prodDescTextView, prodIdTextView;
    private ArrayList<OldLocation> locationList;
    /**
     * loadLocations is true when no LocationMaintenance came with the intent, so the list must be
     * fetched. isAuthorised is only ever set to false here and is passed to every adapter and
     * child screen.
     */
    private boolean loadLocations,isAuthorised;
    private LocationViewPagerAdapter viewPagerAdapter;
    private AlertDialog scanProductDialog;
    private TextInputEditText prodInput;
    private LocationMaintAdapter adapter;
    private LocationMaintenance locationMaintenance;
    private MaterialAutoCompleteTextView product_input;
    private TextInputLayout scan_layout;
    /**
     * Product-scan bottom sheet. It is non-null only after the toolbar scan action has opened it,
     * and nextStep dismisses it.
     */
    private BottomSheetDialog bottomSheetDialog_ProductScan;
    /**
     * handler and runnable debounce description searches typed into product_input; delay is the
     * wait in milliseconds before the posted search runs.
     */
    private Handler handler;
    private Runnable runnable;
    private long delay = 1000;
    private LocationMaintViewModeActivityBinding locationMaintViewModeActivityBinding;
    private ArrayAdapter<String> productList;
    /**
     * Maps a product description shown in the suggestion list to the value passed to nextStep as
     * the scanned input, so picking or typing an exact description resolves to a product.
     */
    private LinkedHashMap<String, String> productInfoHashmap;
    private ArrayList<String> productDescArray;
    /**
     * Set just before an immediate description search so that the ProductBasicInfoAPI callback can
     * tell a suggestion result from a units-of-measure result.
     */
    private boolean isProdDescSearched;
    private ArrayList<String> productUoms;
    private int lastAPICallAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding call inflates and sets the layout, so later findViewById lookups in this
        // class resolve against it.
        super.onCreate(savedInstanceState);
        locationMaintViewModeActivityBinding =
                DataBindingUtil.setContentView(this, R.layout.location_maint_view_mode_activity);

        // View lookups must happen before addClickListeners, which attaches a listener to
        // prodDescTextView found here.
        createViewComponents();
        addClickListeners();
        presenter = new LocationPresenterImpl(this);

        try {
            if(getIntent() != null) {
                // Throws when the extra is absent or not an integer. The exception goes to
                // parseException and the toolbar is never set up.
                productId = Integer.parseInt(getIntent().getStringExtra("scannedInput"));
                prodIdTextView.setText(String.valueOf(productId));
                locationMaintenance = getIntent().getParcelableExtra("locationMaintenance");
            }
            isAuthorised = false;
            // The indefinite snackbar is shortened to 9 seconds in showSnackBar, so this notice
            // disappears on its own.
            showSnackBar("View only - Authorization required");

            // With BEHAVIOR_SET_USER_VISIBLE_HINT, pages are told when they become visible through
            // setUserVisibleHint rather than through lifecycle resumes.
            viewPagerAdapter = new LocationViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            viewPagerAdapter.setProductId(productId);
            viewPagerAdapter.setAuthorised(isAuthorised);
            viewPagerAdapter.setLocationMaintViewModeActivity(this);
            if (locationMaintenance != null) {
                viewPagerAdapter.setLocationMaintenance(locationMaintenance);
            }
            presenter = new LocationPresenterImpl(this);
            Toolbar toolbar = findViewById(R.id.locationViewModeMaintToolbar);
            // When a LocationMaintenance arrived with the intent, it is reused and no location
            // request is sent.
            loadLocations = viewPagerAdapter.getLocationMaintenance() == null;
            // createViewComponents has just created productUoms empty, so on a fresh create this
            // always requests the product's units of measure. They come back through the
            // ProductBasicInfoAPI branch of onActionComplete.
            if(productUoms.size() == 0){
                presenter.getProductUoms(productId);
            }

            if (productId != null && loadLocations) {
                presenter.loadLocations(productId);
            } else {
                locationMaintenance = viewPagerAdapter.getLocationMaintenance();
                prodDesc = locationMaintenance.getDescription();

                // An empty location list shows a toast and opens the manual scan dialog so the
                // user can pick another product; otherwise the passed locations fill the list.
                if(locationMaintenance.getOldLocations().size() == 0){
                    showToastMessage("No Locations Found",Toast.LENGTH_LONG);
                    showScanProductDialog();
                }else if(scanProductDialog != null){
                    scanProductDialog.dismiss();
                    adapter.setLocations(locationMaintenance.getOldLocations());
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.setLocations(locationMaintenance.getOldLocations());
                    adapter.notifyDataSetChanged();
                }
            }
            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Tapping the product description opens the product details dialog, but only after productId
     * has been parsed. The presenter supplies the details object for that id.
     */
    private void addClickListeners(){
        prodDescTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productId != null) {
                    ProductDetailsDialogFragment productDetailsDialogFragment = new ProductDetailsDialogFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("ProductInformation", presenter.getProductInfo(String.valueOf(productId)));
                    args.putString("productDescription", prodDescTextView.getText().toString().trim());
                    args.putString("productID", String.valueOf(productId));
                    productDetailsDialogFragment.setArguments(args);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Any fragment tagged "FragmentDialog" is removed first, and the transaction is
                    // added to the back stack so the dialog can be popped.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    productDetailsDialogFragment.show(ft, "FragmentDialog");
                }
            }
        });
    }

    /**
     * Builds the progress dialog, list collections and RecyclerView. locationList starts empty, so
     * the list shows nothing until setLocations is called from onCreate or onActionComplete.
     */
    private void createViewComponents(){
        try {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage("Please wait...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            locationList = new ArrayList<>();
            productUoms = new ArrayList<>();

            prodDescTextView = findViewById(R.id.productDescriptionValue);
            prodIdTextView = findViewById(R.id.productIdValue);
            recvVerifyListView = findViewById(R.id.locationViewModeRecyclerView);
            fab = findViewById(R.id.add_fab);
            // The add button is disabled and dimmed to half opacity because this screen does not
            // allow adding locations.
            fab.setEnabled(false);
            fab.setAlpha(0.5f);
            mLayoutManager = new LinearLayoutManager(this);

            recvVerifyListView.setLayoutManager(mLayoutManager);

            adapter = new LocationMaintAdapter(locationList);
            adapter.notifyDataSetChanged();
            // isAuthorised still holds its default false here, since onCreate assigns it after
            // this method returns.
            adapter.setAuthorised(isAuthorised);

            if (locationMaintenance != null) {
                adapter.setLocationMaintenance(locationMaintenance);
            }
            adapter.setListener(this);
            recvVerifyListView.setAdapter(adapter);
            scannedProductId = "";
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        menu.findItem(R.id.action_scan_product).setVisible(true);
        menu.findItem(R.id.action_printLocationMaint).setVisible(true);
        menu.findItem(R.id.action_moveProduct).setVisible(true);
        menu.findItem(R.id.action_logout).setVisible(false);
        menu.findItem(R.id.action_history_ledger).setVisible(true);
        menu.findItem(R.id.action_future_ledger).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_scan_product:
                showProductScanBottomsheet();
                break;

            case R.id.action_moveProduct:
                // Needs productId and locationMaintenance to be set. An unset productId fails on
                // unboxing in putInt, and an unset locationMaintenance fails when its fields are
                // read.
                MoveProductDialogFragment moveProductDialogFragment = new MoveProductDialogFragment();
                Bundle args = new Bundle();
                args.putString("description", prodDesc);
                // The key "productID" here differs in case from the "productId" key used for the
                // ledger intents.
                args.putInt("productID", productId);
                args.putSerializable("locationList", locationMaintenance.getOldLocations());
                args.putString("isLot", locationMaintenance.getIsLot());
                args.putString("uom", locationMaintenance.getInventoryUom());
                args.putString("comingFrom", "Location Maint");
                args.putBoolean("isAuthorised", isAuthorised);
                moveProductDialogFragment.setArguments(args);
                moveProductDialogFragment.setLocationMaintViewModeActivity(this);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                moveProductDialogFragment.show(ft, "FragmentDialog");
                break;

            case R.id.action_future_ledger:
                // The ledger screens take the product id from the displayed text rather than from
                // the productId field, so they receive whatever prodIdTextView currently shows.
                Intent futureLedgerIntent = new Intent(getApplicationContext(),FutureLedgerActivity.class);
                futureLedgerIntent.putExtra("productId",prodIdTextView.getText().toString().trim());
                futureLedgerIntent.putExtra("comingFrom","LocMaintView");
                startActivity(futureLedgerIntent);
                break;

            case R.id.action_history_ledger:
                Intent historyLedgerIntent = new Intent(getApplicationContext(),HistoryLedgerActivity.class);
                historyLedgerIntent.putExtra("productId",prodIdTextView.getText().toString().trim());
                historyLedgerIntent.putExtra("comingFrom","LocMaintView");
                startActivity(historyLedgerIntent);
                break;

            case R.id.action_printLocationMaint:
                LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
                Bundle args1 = new Bundle();
                args1.putString("callingActivity", "controlFromLocationMaint");
                args1.putInt("product",productId);
                labelPrintDialogFragment.setArguments(args1);
                FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                Fragment prev1 = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
                if (prev1 != null) {
                    ft1.remove(prev1);
                }
                ft1.addToBackStack(null);
                labelPrintDialogFragment.show(ft1, "FragmentDialog");
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Only replaces the field. The list adapter and pager are not refreshed, so the screen keeps
     * showing the previous data until another update arrives.
     */
    public void setLocationMaintenance(LocationMaintenance locationMaintenance) {
        this.locationMaintenance = locationMaintenance;
    }

    /**
     * Finishes directly without calling the superclass, so the fragment back stack built by the
     * dialog transactions is not popped by this method.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Keeps the prodDesc field and the visible header in step. prodDesc is later passed as
     * "description" to the move-product dialog.
     */
    public void setProductDescription(String description) {
        prodDesc = description;
        prodDescTextView.setText(description);
    }

    /**
     * Fallback dialog shown when the product has no locations. It reuses the quantity-input layout
     * with its label hidden and the input switched to plain text.
     */
    private void showScanProductDialog(){
        try {
            // Both buttons get null listeners here and are given real listeners after show(),
            // because a button's default handler would dismiss the dialog before the lookup result
            // arrives.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton("Cancel", null).setCancelable(false);

            alertDialogBuilder.setTitle("Scan Product");
            View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_input_qty, null);
            prodInput = dialogView.findViewById(R.id.QtyValue);
            prodInput.setInputType(InputType.TYPE_CLASS_TEXT);

            TextView qtyLabelTextView = dialogView.findViewById(R.id.QtyLabel);
            qtyLabelTextView.setVisibility(View.GONE);
            alertDialogBuilder.setView(dialogView);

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
                        // Treats a run of six spaces after at least one leading character as the
                        // end of a scan. The whole text, trimmed, is then sent for lookup without
                        // waiting for Enter.
                        if(s.toString().lastIndexOf("      ") > 0) {
                            scannedProductId = s.toString().trim();
                            presenter.getWarehouseScanSearch(scannedProductId);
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
                        // Accepts either a hardware Enter key-down event or the keyboard's Send
                        // action. Any other action returns false so the system handles it.
                        if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_SEND) {
                            scannedProductId = prodInput.getText().toString().trim();
                            presenter.getWarehouseScanSearch(scannedProductId);
                            return true;
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                    return false;
                }
            });

            // getButton returns the dialog's buttons only after show(), which is why the button
            // listeners are attached below this call.
            scanProductDialog = alertDialogBuilder.show();
            prodInput.requestFocus();

            scanProductDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        scannedProductId = prodInput.getText().toString().trim();
                        presenter.getWarehouseScanSearch(scannedProductId);
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            scanProductDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
    public void showProgress(String message) {
        // The same ProgressDialog instance is reused for every request; only its message changes.
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void clearText() {
        // product_input exists only after the scan bottom sheet has been opened, so before that
        // this does nothing.
        if (product_input != null) {
            product_input.setText("");
            product_input.requestFocus();
        }
    }

    @Override
    public void showSnackBar(String snackBarMessage) {
        CoordinatorLayout coordinatorLayout = findViewById(R.id.locMaintViewOnlyCL);
        // setDuration(9000) replaces the indefinite length, so the snackbar hides after 9 seconds.
        Snackbar snackbar = Snackbar.make(coordinatorLayout,snackBarMessage,Snackbar.LENGTH_INDEFINITE).setDuration(9000);
        View snackBarView = snackbar.getView();
        TextView snackBarText = snackBarView.findViewById(R.id.snackbar_text);
        snackBarText.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
        Intent intent = new Intent(LocationMaintViewModeActivity.this, LocationMaintenanceRowActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing row activity in the task and closes
        // activities above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oldLocation", (OldLocation) addlIntentData);
        intent.putExtra("LocationMaintenanceObj", locationMaintenance);
        intent.putExtra("isAuthorised",isAuthorised);
        intent.putExtra("prodId",productId);
        startActivity(intent);
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showDialogWindow(String msg, boolean status) {

    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {

        if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
            // The scan-search result is a map whose "scannedInput" entry is the resolved product.
            // nextStep opens a new instance of this screen for it.
            HashMap<String, String> data_params = (HashMap<String, String>) additionalData;
            dismissProgress();
            nextStep(data_params.get("scannedInput"));
        } else if(actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))){
            dismissProgress();
            // Only the immediate, multiple-of-three search in the bottom sheet sets the flag. The
            // flag is cleared first, and the response then rebuilds the description-to-product map
            // and the suggestion list.
            if(isProdDescSearched){
                isProdDescSearched = false;
                setProductInfoHashmap(Tools.setProductCollections((JSONObject) additionalData));
                setProductDescArray(Tools.getProductDescArray());
                setProductAdapter();
            } else {
                // Any other ProductBasicInfoAPI result is treated as the units-of-measure response
                // and is read back from the presenter, not from additionalData.
                productUoms = presenter.getProductUoms();
                viewPagerAdapter.setProductUoms(productUoms);
            }
        } else if (actionCompleted.trim().equalsIgnoreCase("GetLocations")){
            // The fetched LocationMaintenance replaces the shared field, and the pager, the list
            // rows and the header description are all refreshed from it.
            locationMaintenance =  (LocationMaintenance) additionalData;
            viewPagerAdapter.setLocationMaintenanceViewMode(locationMaintenance);
            adapter.setLocations(locationMaintenance.getOldLocations());
            adapter.setLocationMaintenance(locationMaintenance);
            adapter.notifyDataSetChanged();
            prodDesc = locationMaintenance.getDescription();
            // No locations gives only a toast; the manual scan dialog is not opened from here,
            // unlike the matching check in onCreate.
            if(locationMaintenance.getOldLocations().size() == 0){
                showToastMessage("No Locations Found",Toast.LENGTH_LONG);
            }else if(scanProductDialog != null) {
                scanProductDialog.dismiss();
            }
            dismissProgress();
        }
    }

    @Override
    public void onClick(View view, int position, Object clickedObject) {
        try {
            showBottomSheetDialog(clickedObject);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Asks for confirmation, then builds a cycle-count request from the loaded product and branch
     * plus the chosen location's full location and key. It depends on locationMaintenance already
     * being set.
     */
    private void cycleCountDialog(OldLocation oldLocation){
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            dialog.dismiss();
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    LocMaintCycleCountModel cycleCountModel = new LocMaintCycleCountModel();
                    cycleCountModel.setProductId(locationMaintenance.getProductId());
                    cycleCountModel.setBranch(locationMaintenance.getBranchId());
                    cycleCountModel.setFullLocation(oldLocation.getFullLocation());
                    cycleCountModel.setLocationKey(oldLocation.getLocationKey());
                    // The product id is sent both as the first argument and inside the model.
                    presenter.setLocMaintCycleCount(String.valueOf(locationMaintenance.getProductId()),cycleCountModel);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //Actions for No
                    dialog.dismiss();
                    break;
            }
        };
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        androidx.appcompat.app.AlertDialog c = builder.setMessage("Do you wish to Cycle Count " + oldLocation.getLocation() + "?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).setCancelable(false).create();
        c.show();
    }


    /**
     * object must be an OldLocation. Both actions cast it when tapped and dismiss the sheet before
     * acting.
     */
    public void showBottomSheetDialog(Object object) {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            // Requesting the expanded state shows the sheet fully open instead of peeking.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.location_maint_row_bottomsheet);
            MaterialTextView editView = bottomSheetDialog.findViewById(R.id.edit);
            MaterialTextView deleteView = bottomSheetDialog.findViewById(R.id.delete);
            MaterialTextView cycleCountView = bottomSheetDialog.findViewById(R.id.cycleCount);
            // Delete is hidden and Edit is relabelled View, so the shared row sheet offers only
            // read-only actions on this screen.
            deleteView.setVisibility(View.GONE);
            editView.setText("View");

            if (editView != null) {
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        OldLocation oldLocation = (OldLocation) object;
                        goToNextActivity(oldLocation);
                    }
                });
            }

            if (cycleCountView != null) {
                cycleCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        OldLocation loc = (OldLocation) object;
                        cycleCountDialog(loc);
                    }
                });
            }

            bottomSheetDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Builds a new product-scan bottom sheet each time it is opened. Its suggestion map,
     * suggestion list and debounce handler are fresh, so earlier suggestions are not carried over.
     */
    private void showProductScanBottomsheet(){
        try {
            bottomSheetDialog_ProductScan = new BottomSheetDialog(this);
            bottomSheetDialog_ProductScan.setContentView(R.layout.scan_product_bottom_sheet);
            scan_layout = bottomSheetDialog_ProductScan.findViewById(R.id.layout_scan);
            MaterialTextView headerTextView = bottomSheetDialog_ProductScan.findViewById(R.id.productDescriptionValue);
            ImageView closeImageView = bottomSheetDialog_ProductScan.findViewById(R.id.close);
            product_input = bottomSheetDialog_ProductScan.findViewById(R.id.input);
            productList = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            // The threshold means suggestions drop down only after three characters are typed.
            product_input.setThreshold(3);
            productDescArray = new ArrayList<>();
            productInfoHashmap = new LinkedHashMap<>();
            // The Handler is bound to the calling thread's looper, so the delayed description
            // search runs on the UI thread.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    isProdDescSearched = true;
                    presenter.getProductDescInfo(product_input.getText().toString());
                }
            };

            scan_layout.setHint("Scan Product Id");
            headerTextView.setText("Location Maintenance");
            scan_layout.setHelperTextEnabled(false);

            closeImageView.setOnClickListener(v -> {
                // Pending delayed searches are cancelled first so that no request fires after the
                // sheet is closed.
                stopHandler();
                bottomSheetDialog_ProductScan.dismiss();
            });

            bottomSheetDialog_ProductScan.setOnDismissListener(d -> stopHandler());

            product_input.setOnItemClickListener((parent, view, position, id) -> {
                String selectedProductDesc = ((String) parent.getItemAtPosition(position)).toLowerCase();
                try {
                    if (productInfoHashmap.containsKey(selectedProductDesc)) {
                        nextStep(productInfoHashmap.get(selectedProductDesc));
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
                    // Any edit clears the error left by an earlier invalid selection.
                    scan_layout.setError("");
                    // Debounce rule for text not starting with ".": a length over 3 that is not a
                    // multiple of 3 schedules a search 1000 ms later, and every other length
                    // cancels it. For example, 4 or 5 characters schedule a search, while 6
                    // characters cancel it and search immediately below.
                    if(!editable.toString().startsWith(".") && editable.toString().length() % 3 != 0 && editable.toString().length() > 3){
                        startHandler();
                    } else {
                        stopHandler();
                    }
                    // Below three characters, suggestions are removed and the description map is
                    // cleared, so a stale description cannot resolve a product.
                    if(editable.toString().length() < 3){
                        product_input.setAdapter(null);
                        product_input.dismissDropDown();
                        productDescArray.clear();
                        productInfoHashmap.clear();
                    }
                    scan_layout.setErrorEnabled(false);
                    scan_layout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
                    scan_layout.setEndIconTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.interactive_blue));

                    // A run of six spaces marks a scan. The text before the first run is kept and
                    // looked up. setText runs this watcher again with that shorter text, which no
                    // longer contains the run, so the lookup is not sent twice.
                    if(editable.toString().lastIndexOf("      ") > 0) {
                        product_input.setText(editable.toString().split("      ")[0]);
                        try {
                            scannedProductId = product_input.getText().toString().trim();
                            showProgress("Validating...");
                            presenter.getWarehouseScanSearch(scannedProductId);
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    } else if(!editable.toString().startsWith(".") && editable.toString().length() % 3 == 0 && editable.toString().length() != 0){
                        isProdDescSearched = true;
                        presenter.getProductDescInfo(product_input.getText().toString());
                    } else if(!editable.toString().startsWith(".") && editable.toString().length() < 3){
                        productDescArray.clear();
                        productInfoHashmap.clear();
                        setProductAdapter();
                    }
                }
            });

            product_input.setOnEditorActionListener((v, actionId, scannedInput) -> {
                // On Enter or Send, empty input gives a toast and an invalid-scan sound. Text
                // equal to a suggested description uses its mapped value; any other text is sent
                // as a raw scan.
                if ((scannedInput != null && (scannedInput.getAction() == KeyEvent.ACTION_DOWN) && (scannedInput.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    if(product_input.getText().toString().isEmpty()){
                        Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    }
                    try {
                        String selectedProductDesc = product_input.getText().toString().trim();
                        if (productInfoHashmap.containsKey(selectedProductDesc)) {
                            nextStep(productInfoHashmap.get(selectedProductDesc));
                        } else {
                            presenter.getWarehouseScanSearch(selectedProductDesc);
                        }
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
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

    public void setProductDescArray(ArrayList<String> productDescArray) { this.productDescArray = productDescArray; }

    public void setProductInfoHashmap(LinkedHashMap<String, String> productInfoHashmap) { this.productInfoHashmap = productInfoHashmap; }

    /**
     * Each call posts another delayed run without removing earlier ones; only stopHandler removes
     * pending runs.
     */
    private void startHandler() {
        handler.postDelayed(runnable, delay);
    }

    private void stopHandler() {
        handler.removeCallbacks(runnable);
    }

    /**
     * A new ArrayAdapter is built from the current description list and the drop-down is forced
     * open. An empty list removes the adapter so that no stale suggestions appear.
     */
    public void setProductAdapter() {
        if (productDescArray.size() != 0) {
            productList = new ArrayAdapter<String>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            product_input.setThreshold(3);
            product_input.setAdapter(productList);
            product_input.showDropDown();
        } else {
            product_input.setAdapter(null);
        }
    }

    /**
     * Starts a fresh instance of this same activity for the scanned product. The current instance
     * is not finished, so Back returns to it. The scan sheet is then dismissed.
     */
    private void nextStep(String scanInput) {
        Intent intent = new Intent(getApplicationContext(), LocationMaintViewModeActivity.class);
        intent.putExtra("scannedInput", scanInput);
        startActivity(intent);
        if (bottomSheetDialog_ProductScan != null) {
            bottomSheetDialog_ProductScan.dismiss();
        }
    }

    public void setLocationMaint(LocationMaintenance locationMaintenance) {

    }
}
