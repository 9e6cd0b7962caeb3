/*
 * Shows and edits one product's warehouse locations on three tabs (location list, min/max,
 * type/status) in a ViewPager, and lets the user switch to another product by scanning or typing
 * in a bottom sheet. onCreate reads the product id and an optional LocationMaintenance from the
 * launching intent, asks the presenter for the product's units of measure, and passes the id, the
 * authorisation flag and the record to the pager adapter. The presenter answers through
 * onActionComplete, keyed by an API id string. A scan-search answer opens a new instance of this
 * activity for the found product. A basic-info answer either fills the autocomplete list or hands
 * the units to the adapter, depending on isProdDescSearched. When a tab is left, its scroll state
 * and pending edits are saved; when a tab is entered, its fragment is linked to the other two.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.futureledger.FutureLedgerActivity;
import com.weltador.eclipse.wmsapp.historyledger.HistoryLedgerActivity;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.moveproduct.MoveProductDialogFragment;
import com.weltador.eclipse.wmsapp.productinformation.ProductDetailsDialogFragment;
import com.weltador.eclipse.wmsapp.udmaint.UPCActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class LocationViewMaintActivity extends WMSBaseActivity implements IView {

    /**
     * Holds the three tab fragments; the casts below assume getRegisteredFragments index 0 is the
     * location list, 1 is min/max and 2 is type/status.
     */
    private LocationViewPagerAdapter viewPagerAdapter;
    private MaterialAutoCompleteTextView product_input;
    private TextInputLayout scan_layout;
    /**
     * Text left after a padded scan is cut down and trimmed; it is sent to the warehouse scan
     * search.
     */
    private String scannedProductId;
    private LocationPresenterImpl presenter;
    private ProgressDialog mProgress;
    private MaterialTextView prodDescTextView;
    private MaterialTextView prodIdTextView;
    private Chip updateButton;
    private String prodDesc;
    /**
     * Parsed from the "scannedInput" extra and shared with the adapter, the presenter and the
     * dialogs; the putInt calls in the menu handler unbox it, so it must be non-null there.
     */
    private Integer productId;
    /**
     * Optional record from the intent or from setLocationMaintenance; it supplies old locations,
     * the lot flag and the inventory UOM to the move dialog.
     */
    private LocationMaintenance locationMaintenance;
    private ArrayList<String> authKeys;
    /**
     * onCreate always sets this to true, and it is then passed to the adapter and to the move
     * dialog.
     */
    private boolean isAuthorised;
    private ArrayAdapter<String> productList;
    /**
     * Descriptions from the last description search; they feed the autocomplete adapter and are
     * emptied when the input drops under three characters.
     */
    private ArrayList<String> productDescArray;
    /**
     * Maps a search-result description to its product id; the item click handler looks keys up in
     * lower case and the Enter handler uses the text exactly as typed.
     */
    private LinkedHashMap<String, String> productInfoHashmap;
    private Handler handler;
    /**
     * Created per bottom sheet; reruns the description search with whatever text the input holds
     * when it fires, delay ms (1000) after startHandler posts it.
     */
    private Runnable runnable;
    private final long delay = 1000;
    /**
     * Set just before an immediate description search, so the next ProductBasicInfoAPI reply is
     * taken as search hits rather than units; onActionComplete clears it.
     */
    private boolean isProdDescSearched;
    private int lastAPICallAt;
    private BottomSheetDialog bottomSheetDialog_ProductScan;
    /**
     * onCreate starts this empty, then replaces it with the presenter's units when they arrive.
     */
    private ArrayList<String> productUoms;
    private TabLayout tabLayout = null;

    /**
     * Only the field changes; the adapter got its record once in onCreate and is not updated here.
     */
    public void setLocationMaintenance(LocationMaintenance locMaint) {
        this.locationMaintenance = locMaint;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs in one try block, so any failure, for example parseInt throwing on a
        // missing or non-numeric "scannedInput" extra, goes to parseException and the remaining
        // setup is skipped.
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.location_view_maint);
            presenter=new LocationPresenterImpl(this);
            Toolbar toolbar = findViewById(R.id.locationViewMaintToolbar);
            // The progress dialog cannot be cancelled and has no fixed progress; showProgress
            // replaces its message for each call.
            mProgress = new ProgressDialog(this,R.style.ProgressDialogStyle);
            mProgress.setMessage("Fetching Data...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            productUoms = new ArrayList<>();
            prodDescTextView = findViewById(R.id.productDescriptionValue);
            prodIdTextView = findViewById(R.id.productIdValue);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            if(getIntent() != null){
                // The extra must be a decimal integer string, e.g. "12345" becomes 12345; nextStep
                // supplies it as the id found by a scan search or chosen from the suggestion list.
                productId = Integer.parseInt(getIntent().getStringExtra("scannedInput"));
                locationMaintenance = getIntent().getParcelableExtra("locationMaintenance");
                String comingFrom = getIntent().getStringExtra("comingFrom");
            }
            isAuthorised = true;

            // productUoms was just created empty, so this request always runs; the reply comes to
            // onActionComplete as ProductBasicInfoAPI while isProdDescSearched is still false.
            if(productUoms.size() == 0){
                presenter.getProductUoms(productId);
            }

            ViewPager viewPager =  findViewById(R.id.viewPager);
            // A limit of 2 with three pages keeps every page attached, so the sibling lookups in
            // the tab listener can find all three fragments.
            viewPager.setOffscreenPageLimit(2);
            viewPagerAdapter = new LocationViewPagerAdapter(getSupportFragmentManager(), 0);
            viewPagerAdapter.setProductId(productId);
            viewPagerAdapter.setAuthorised(isAuthorised);
            viewPagerAdapter.setLocationViewMaintActivity(this);
            // The record reaches the adapter only when the intent carried one; a product opened
            // through nextStep gets only "scannedInput".
            if(locationMaintenance != null){
                viewPagerAdapter.setLocationMaintenance(locationMaintenance);
            }

            viewPager.setAdapter(viewPagerAdapter);

            tabLayout =  findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try {
                        // The keyboard is hidden before the page changes so a field on the old
                        // page does not leave the soft keyboard open.
                        View view = getCurrentFocus();
                        if (view != null) {
                            hideKeyboard(view);
                        }
                        int position = tab.getPosition();

                        // On entering a tab, its fragment gets references to the other two and
                        // rebuilds its list from position 0; the location tab restores its saved
                        // scroll state instead.
                        if(position == 1) {
                            MinMaxViewFragment minMaxViewFragment = (MinMaxViewFragment) viewPagerAdapter.getRegisteredFragments().get(position);
                            if (minMaxViewFragment != null) {
                                minMaxViewFragment.setTypeStatusFrag((TypeStatusViewFragement) viewPagerAdapter.getRegisteredFragments().get(2));
                                minMaxViewFragment.setLocMaintFrag((LocationMaintenanceFragment) viewPagerAdapter.getRegisteredFragments().get(0));
                                minMaxViewFragment.setRecyclerAdapterForLocationList(0);
                            }
                        }

                        if(position == 0) {
                                LocationMaintenanceFragment locMaintFrag = (LocationMaintenanceFragment) viewPagerAdapter.getRegisteredFragments().get(position);
                                if (locMaintFrag != null) {
                                    locMaintFrag.setTypeStatusFrag((TypeStatusViewFragement) viewPagerAdapter.getRegisteredFragments().get(2));
                                    locMaintFrag.setMinMaxFrag((MinMaxViewFragment) viewPagerAdapter.getRegisteredFragments().get(1));
                                    locMaintFrag.setSavedStateForRecyclerView();
                                }
                            }

                        if(position == 2){
                            TypeStatusViewFragement typeStatusFrag = (TypeStatusViewFragement) viewPagerAdapter.getRegisteredFragments().get(position);
                            if (typeStatusFrag != null) {
                                typeStatusFrag.setLocMaintFrag((LocationMaintenanceFragment) viewPagerAdapter.getRegisteredFragments().get(0));
                                typeStatusFrag.setMinMaxFrag((MinMaxViewFragment) viewPagerAdapter.getRegisteredFragments().get(1));
                                typeStatusFrag.setRecyclerAdapterForLocationList(0);
                            }
                        }
                    }catch (Exception e){
                        InitApplication.getInstance().parseException(e);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    try{
                        View view = getCurrentFocus();
                        if (view != null) {
                            hideKeyboard(view);
                        }
                        int position = tab.getPosition();
                        // On leaving a tab, its layout manager state goes into the adapter and its
                        // pending edits are pushed with updateLocationChanges; a missing fragment
                        // throws and is caught below.
                        if(position == 0){
                            LocationMaintenanceFragment locMaintFrag = (LocationMaintenanceFragment) viewPagerAdapter.getRegisteredFragments().get(position);
                            viewPagerAdapter.setSavedState(locMaintFrag.getmLayoutManager().onSaveInstanceState());
                            locMaintFrag.updateLocationChanges();
                        }
                        if(position == 1){
                            MinMaxViewFragment minMaxViewFragment = (MinMaxViewFragment) viewPagerAdapter.getRegisteredFragments().get(position);
                            viewPagerAdapter.setSavedState(minMaxViewFragment.getmLayoutManager().onSaveInstanceState());
                            minMaxViewFragment.updateLocationChanges();
                        }
                        if(position == 2){
                            TypeStatusViewFragement typeStatusFrag = (TypeStatusViewFragement) viewPagerAdapter.getRegisteredFragments().get(position);
                            viewPagerAdapter.setSavedState(typeStatusFrag.getmLayoutManager().onSaveInstanceState());
                            typeStatusFrag.updateLocationChanges();
                        }
                    }catch(Exception e){
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });

            // Tapping the description opens the details dialog with the presenter's product info
            // for the current id, and does nothing while productId is null.
            prodDescTextView.setOnClickListener(v -> {
                if(productId != null) {
                    ProductDetailsDialogFragment fragment = new ProductDetailsDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ProductInformation", presenter.getProductInfo(String.valueOf(productId)));
                    bundle.putString("productDescription", prodDescTextView.getText().toString().trim());
                    bundle.putString("productID", String.valueOf(productId));
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction  = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
                    if (prev != null) {
                        transaction.remove(prev);
                    }
                    // The dialog transaction goes on the back stack, so Back closes the dialog
                    // before it leaves the activity.
                    transaction.addToBackStack(null);

                    fragment.show(transaction, "FragmentDialog");
                }
            });

        }catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared toolbar menu is inflated; this screen shows its product actions and hides
        // logout.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar, menu);
        menu.findItem(R.id.action_scan_product).setVisible(true);
        menu.findItem(R.id.save).setVisible(true);
        menu.findItem(R.id.action_moveProduct).setVisible(true);
        menu.findItem(R.id.action_printLocationMaint).setVisible(true);
        menu.findItem(R.id.action_logout).setVisible(false);
        menu.findItem(R.id.action_history_ledger).setVisible(true);
        menu.findItem(R.id.action_future_ledger).setVisible(true);
        menu.findItem(R.id.action_pu_ids).setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;


            case R.id.action_future_ledger:
                Intent compIntent = new Intent(getApplicationContext(), FutureLedgerActivity.class);
                // Both ledgers take the id from the header text, so they use whatever setProductId
                // last displayed, not the productId field.
                compIntent.putExtra("productId", prodIdTextView.getText().toString().trim());
                compIntent.putExtra("comingFrom","LocMaintEdit");
                startActivity(compIntent);
                break;

            case R.id.action_history_ledger:
                Intent pendIntent = new Intent(getApplicationContext(), HistoryLedgerActivity.class);
                pendIntent.putExtra("productId", prodIdTextView.getText().toString().trim());
                pendIntent.putExtra("comingFrom","LocMaintEdit");
                startActivity(pendIntent);
                break;

            case R.id.action_moveProduct:
                MoveProductDialogFragment moveFrag = new MoveProductDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("description",prodDesc);
                // Needs productId and locationMaintenance to be non-null; this case has no try
                // block, so a failure here is not passed to parseException.
                bundle.putInt("productID", productId);
                bundle.putSerializable("locationList", locationMaintenance.getOldLocations());
                bundle.putString("isLot", locationMaintenance.getIsLot());
                bundle.putString("uom", locationMaintenance.getInventoryUom());
                bundle.putBoolean("isAuthorised", isAuthorised);
                bundle.putString("comingFrom", "Location Maint");
                moveFrag.setArguments(bundle);
                // The move dialog gets a back-reference to this activity, besides the bundled
                // location list, lot flag and UOM.
                moveFrag.setLocationViewMaintActivity(this);

                FragmentTransaction moveTransaction   = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
                if (prev != null) {
                    moveTransaction.remove(prev);
                }
                moveTransaction.addToBackStack(null);

                moveFrag.show(moveTransaction, "FragmentDialog");
                break;

            case R.id.action_printLocationMaint:
                LabelPrintDialogFragment fragment = new LabelPrintDialogFragment();
                Bundle lpBundle = new Bundle();
                lpBundle.putString("callingActivity","controlFromLocationMaint");
                lpBundle.putInt("product", productId);
                fragment.setArguments(lpBundle);

                FragmentTransaction lpTransaction  = getSupportFragmentManager().beginTransaction();
                prev = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
                if (prev != null) {
                    lpTransaction.remove(prev);
                }
                lpTransaction.addToBackStack(null);

                fragment.show(lpTransaction, "FragmentDialog");
                break;

                case R.id.action_pu_ids:
                    Intent upcScanIntent  = new Intent(getApplicationContext(), UPCActivity.class);
                    // parseInt on the header text throws if setProductId has not yet displayed a
                    // numeric id; the UPC screen is started with request code 2.
                    upcScanIntent.putExtra("productId", Integer.parseInt(prodIdTextView.getText().toString().trim()));
                    upcScanIntent.putExtra("productDesc", prodDescTextView.getText().toString().trim());
                    startActivityForResult(upcScanIntent, 2);
                    break;

            case R.id.action_scan_product:
                showProductScanBottomsheet();
                break;

            case R.id.save:
                try{
                    // Save pushes only the selected tab's edits; the other tabs pushed theirs when
                    // they were unselected.
                    int tabId = tabLayout.getSelectedTabPosition();
                    if(tabId == 1){
                        MinMaxViewFragment minMaxViewFragment = (MinMaxViewFragment) viewPagerAdapter.getRegisteredFragments().get(tabId);
                        if(minMaxViewFragment != null) {
                            minMaxViewFragment.updateLocationChanges();
                        }
                    }
                    if(tabId == 2){
                        TypeStatusViewFragement typeStatusFrag = (TypeStatusViewFragement) viewPagerAdapter.getRegisteredFragments().get(tabId);
                        if(typeStatusFrag != null) {
                            typeStatusFrag.updateLocationChanges();
                        }
                    }
                    if(tabId == 0){
                        LocationMaintenanceFragment locMaintFrag = (LocationMaintenanceFragment) viewPagerAdapter.getRegisteredFragments().get(tabId);
                        if(locMaintFrag != null) {
                            locMaintFrag.updateLocationChanges();
                        }
                    }
                }catch (Exception e){
                    InitApplication.getInstance().parseException(e);
                }

                break;

        }
        // Returns true for every item, unknown ids included, so no menu selection goes on to
        // default handling.
        return true;
    }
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
     * These IView callbacks are left empty; this screen shows presenter results through progress,
     * toasts and onActionComplete instead.
     */
    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void showDialogWindow(String message,boolean forceCloseWindow) {
    }

    @Override
    public void goToNextActivity(Object additionalData) {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void onActionComplete(Object additionalData, String actionId) {
        // A scan-search reply carries the resolved product id under "scannedInput", and a new
        // instance of this screen is opened for it.
        if(actionId.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))){
            @SuppressWarnings("unchecked")
            HashMap<String, String> hashResponse = (HashMap<String, String>) additionalData;
            dismissProgress();
            nextStep(hashResponse.get("scannedInput"));
        } else if(actionId.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))){
            dismissProgress();
            // Description searches and the units request share the ProductBasicInfoAPI id, so this
            // flag tells their replies apart; clearing it sends the next reply to the units
            // branch.
            if(isProdDescSearched){
                isProdDescSearched = false;
                // getProductDescArray is read after setProductCollections has processed this
                // response; keep the two calls in this order.
                setProductInfoHashmap(Tools.setProductCollections((JSONObject)additionalData));
                setProductDescArray(Tools.getProductDescArray());
                setProductAdapter();
            }else{
                // The presenter's no-argument getProductUoms returns the units it kept from the
                // request made in onCreate.
                productUoms = presenter.getProductUoms();
                viewPagerAdapter.setProductUoms(productUoms);
            }
        }
    }

    /**
     * prodDesc is also the description the move dialog receives.
     */
    public void setProductDescription(String product) {
        prodDesc = product;
        prodDescTextView.setText(product);
    }

    /**
     * Only the header text changes; productId keeps the value parsed in onCreate.
     */
    public void setProductId(String product) {
        prodIdTextView.setText(product);
    }

    public void setLocationMaint(LocationMaintenance locationMaintenance) {

    }

    /**
     * A new sheet, handler and runnable are built on each call, replacing the previous ones in the
     * fields; the suggestion array and map start empty.
     */
    private void showProductScanBottomsheet() {
        try{
            bottomSheetDialog_ProductScan = new BottomSheetDialog(LocationViewMaintActivity.this);
            bottomSheetDialog_ProductScan.setContentView(R.layout.scan_product_bottom_sheet);
            scan_layout = bottomSheetDialog_ProductScan.findViewById(R.id.layout_scan);
            MaterialTextView scanProductHeader = bottomSheetDialog_ProductScan.findViewById(R.id.productDescriptionValue);
            ImageView close = bottomSheetDialog_ProductScan.findViewById(R.id.close);
            product_input = bottomSheetDialog_ProductScan.findViewById(R.id.input);
            productList = new ArrayAdapter<>(this,R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            // Suggestions drop down only after three typed characters.
            product_input.setThreshold(3);
            productDescArray = new ArrayList<>();
            productInfoHashmap = new LinkedHashMap<>();

            handler = new Handler();
            runnable = () -> {
                isProdDescSearched = true;
                presenter.getProductDescInfo(product_input.getText().toString());

            };

            scan_layout.setHint("Scan Product Id");
            scanProductHeader.setText("Location Maintenance");
            scan_layout.setHelperTextEnabled(false);

            close.setOnClickListener(v -> {
                stopHandler();
                bottomSheetDialog_ProductScan.dismiss();
            });

            bottomSheetDialog_ProductScan.setOnDismissListener(d -> stopHandler());

            product_input.setOnItemClickListener((parent, itemView, position, id) -> {
                // The chosen description is lowercased before lookup, so map keys must be
                // lowercase to match; a miss shows "Invalid product" on the layout.
                String selectedProductDesc = (String) parent.getItemAtPosition(position);
                selectedProductDesc = selectedProductDesc.toLowerCase();
                try {
                    String selectedProductId;
                    if (productInfoHashmap.containsKey(selectedProductDesc)) {
                        selectedProductId = productInfoHashmap.get(selectedProductDesc);
                        nextStep(selectedProductId);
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
                public void afterTextChanged(Editable editable) {
                    scan_layout.setError("");
                    // Text not starting with "." posts the delayed search when its length is above
                    // 3 and not a multiple of 3, e.g. 4 or 5 characters; any other length cancels
                    // the pending posts.
                    if ((!editable.toString().startsWith(".")) && ((editable.toString().length() % 3) != 0) && (editable.toString().length() > 3)) {
                        startHandler();
                    } else {
                        stopHandler();
                    }
                    // Under three characters, the adapter is detached and old hits are cleared so
                    // a stale dropdown cannot be picked.
                    if (editable.toString().length() < 3) {
                        product_input.setAdapter(null);
                        product_input.dismissDropDown();
                        productDescArray.clear();
                        productInfoHashmap.clear();
                    }
                    scan_layout.setErrorEnabled(false);
                    scan_layout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
                    scan_layout.setEndIconTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.interactive_blue));

                    // A scanned value carries trailing padding; keep only the product id part
                    if (editable.toString().lastIndexOf("      ") > 0) {
                        // Only the text before the first six-space run is kept; setText runs this
                        // watcher again on the shorter text, and validation then goes through the
                        // scan search.
                        product_input.setText(editable.toString().split("      ")[0]);
                        try {
                            scannedProductId = product_input.getText().toString().trim();
                            showProgress("Validating...");
                            presenter.getWarehouseScanSearch(scannedProductId);
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    } else if ((!editable.toString().startsWith(".")) && ((editable.toString().length() % 3) == 0) && (editable.toString().length() != 0)) {
                        isProdDescSearched = true;
                        presenter.getProductDescInfo(product_input.getText().toString());
                    } else if ((!editable.toString().startsWith(".")) && (editable.toString().length() < 3)) {
                        productDescArray.clear();
                        productInfoHashmap.clear();
                        setProductAdapter();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {

                }

            });

            product_input.setOnEditorActionListener((v, actionId, event) -> {
                // Fires on a hardware Enter key-down or the keyboard's send action; other actions
                // return false so default handling goes on.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    if (product_input.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    } else {
                        try {
                            String enteredProduct = product_input.getText().toString().trim();

                            // Typed text that matches a suggestion key exactly resolves locally;
                            // otherwise the scan search runs and its answer comes back through
                            // onActionComplete.
                            if (productInfoHashmap.containsKey(enteredProduct)) {
                                enteredProduct = productInfoHashmap.get(enteredProduct);
                                nextStep(enteredProduct);
                            } else {
                                presenter.getWarehouseScanSearch(enteredProduct);
                            }
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                        // Returning true consumes the Enter so the input does not act on it again.
                        return true;
                    }
                }
                return false;
            });


            bottomSheetDialog_ProductScan.show();

        }catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Starts a new instance of this activity with only "scannedInput" and keeps this one on the
     * stack; the sheet is dismissed if one was opened.
     */
    private void nextStep(String scannedInput) {
        Intent locMaintIntent  = new Intent(getApplicationContext(), LocationViewMaintActivity.class);
        locMaintIntent.putExtra("scannedInput", scannedInput);
        startActivity(locMaintIntent);
        if(bottomSheetDialog_ProductScan != null){
            bottomSheetDialog_ProductScan.dismiss();
        }
    }

    @Override
    public void showProgress(String message) {
        // The shared dialog is reused, so each call only changes its message before showing it.
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void clearText() {
        // Does nothing until a bottom sheet has created the input; otherwise it empties the input
        // and moves focus back to it for the next scan.
        if(product_input != null){
            product_input.setText("");
            product_input.requestFocus();
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened by the user or by the system.
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    public void setProductDescArray(ArrayList<String> productDescArray) {
        // Replaces the list reference; the adapter shows it only after setProductAdapter runs.
        this.productDescArray = productDescArray;
    }

    public void setProductInfoHashmap(LinkedHashMap<String, String> productInfoHashmap) {
        this.productInfoHashmap = productInfoHashmap;
    }


    private void startHandler() {
        // Posts runnable to run after delay ms; each call adds another post until stopHandler
        // removes them all.
        handler.postDelayed(runnable, delay);
    }

    private void stopHandler() {
        // Removes every pending post of the current runnable, so no search runs after the sheet is
        // closed.
        handler.removeCallbacks(runnable);
    }

    public void setProductAdapter() {
        // An empty result detaches the adapter; otherwise a fresh adapter wraps the current array
        // and showDropDown opens the list at once, whatever the threshold.
        if (productDescArray.size() == 0) {
            product_input.setAdapter(null);
        } else {
            productList = new ArrayAdapter<>(this,R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            product_input.setThreshold(3);
            product_input.setAdapter(productList);
            product_input.showDropDown();
        }
    }
}
