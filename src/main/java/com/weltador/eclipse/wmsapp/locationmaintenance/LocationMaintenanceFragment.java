/*
 * Shows the stock locations of one product as a list in the first tab of a pager, and drives
 * adding, editing, deleting, cycle-counting and bulk quantity updates for them. The pager's
 * adapter is the shared hub. It holds the cached LocationMaintenance, the product units, the
 * authorisation flag and saved list state, and it registers the tab fragments so this one can
 * reach the min-max and type-status tabs at keys 1 and 2. Loads and scan searches go through
 * LocationPresenterImpl and report back through onActionComplete, and deletes, adds and cycle
 * counts are also handed to it. Bulk quantity edits are sent directly with APICaller and answered
 * in onSuccess or onFailure. The view must be created before setLocationMaintenance,
 * setSavedStateForRecyclerView or updateLocationChanges run, since they use the adapter, list and
 * layout manager built there.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.databinding.ActivityLocationMaintBinding;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AddNewLocationModel;
import com.weltador.eclipse.wmsapp.model.LocMaintCycleCountModel;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own view, list click listener, receiver for the add-location dialog and finish
 * listener for the direct update call, so every callback lands on the same fields.
 */
public class LocationMaintenanceFragment extends ILocationView implements IView, RecyclerViewClickListener, OnReceive,
        IContract.IOnFinishListener {
    /**
     * Set by the constructor and again from the ViewPager in onCreateView, so a fragment rebuilt
     * through the no-argument constructor still reaches the shared state.
     */
    private LocationViewPagerAdapter locationViewPagerAdapter;

    private String prodDesc;
    private LinearLayoutManager mLayoutManager;
    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }
    public void setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }
    /**
     * Last text taken from the scan dialog, trimmed, and sent as the warehouse scan search query.
     */
    private String scannedProductId;
    private LocationMaintenance locationMaintenance;
    private LocationMaintAdapter adapter;
    private RecyclerView recvVerifyListView;
    private ProgressDialog mProgress;
    private ArrayList<OldLocation> locationList;
    private FloatingActionButton fab;
    /**
     * Row id that getScrollToPosition looks for; reset to 0 whenever the view components are
     * built.
     */
    private int rowId;
    private int scrollToPosition;
    private CoordinatorLayout coordinatorLayout;
    private LocationPresenterImpl presenter;
    private AlertDialog scanProductDialog;
    /**
     * Product whose locations are loaded here and passed on to the row screen.
     */
    private Integer productId;
    /**
     * True only when the pager adapter had no cached LocationMaintenance at construction; decides
     * whether onViewCreated loads from the server or reuses the cache.
     */
    private boolean loadLocations;
    /**
     * Set from the clicked position before each bottom sheet opens; when true the sheet hides
     * Delete and relabels Edit as View.
     */
    private boolean hideDelete;
    private AddNewLocationDialogFragment addNewLocationFragment;
    /**
     * Set when the add-location dialog submits, so the next GetLocations completion closes that
     * dialog and clears the flag.
     */
    private boolean newLocationAdded;
    /**
     * updatedLocationList holds the edited rows shown in the list and sent in bulk updates;
     * updatedLocationListOnFailure keeps the last submitted edits so they can be shown again after
     * a rejected update.
     */
    private ArrayList<OldLocation> updatedLocationList,updatedLocationListOnFailure;
    private ActivityLocationMaintBinding activityLocationMaintBinding;
    /**
     * Set just before a bulk update is sent; while true, setSavedStateForRecyclerView rebuilds the
     * list from updatedLocationListOnFailure instead of the cached locations, then clears it.
     */
    private boolean setSelectedData;
    private TypeStatusViewFragement typeStatusViewFragement;
    private MinMaxViewFragment minMaxViewFragment;

    public LocationMaintenanceFragment() {
    }

    /**
     * Used when the pager adapter builds this tab; the product id and load decision go into the
     * arguments so they survive recreation.
     */
    public LocationMaintenanceFragment(final int prodId, final LocationViewPagerAdapter locationViewPagerAdapter) {
        this.locationViewPagerAdapter = locationViewPagerAdapter;
        Bundle args = new Bundle();
        args.putInt("productId", prodId);
        // This is fixed at construction and kept in the arguments, so a LocationMaintenance cached
        // later does not change it for this instance.
        args.putBoolean("loadLocations", this.locationViewPagerAdapter.getLocationMaintenance() == null);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-read from the arguments on every view creation, since a recreated fragment has only
        // these arguments and not the constructor's fields.
        productId = requireArguments().getInt("productId");
        loadLocations = requireArguments().getBoolean("loadLocations");
        // The container is the ViewPager; a tab the system recreates gets the adapter the
        // activity set on it, and registers here so the other recreated tabs can find it.
        locationViewPagerAdapter = (LocationViewPagerAdapter) ((ViewPager) container).getAdapter();
        locationViewPagerAdapter.getRegisteredFragments().put(0, this);
        activityLocationMaintBinding = ActivityLocationMaintBinding.inflate(inflater, container,false);
        return activityLocationMaintBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         updatedLocationListOnFailure =new ArrayList<>();
        createViewComponents(view);
        addClickListeners();
        newLocationAdded = false;
        // The sibling tabs are taken from the registry at keys 1 and 2; either is null if that tab
        // has not registered yet, and setMinMaxFrag or setTypeStatusFrag can supply it later.
        minMaxViewFragment= (MinMaxViewFragment) locationViewPagerAdapter.getRegisteredFragments().get(1);
        typeStatusViewFragement= (TypeStatusViewFragement) locationViewPagerAdapter.getRegisteredFragments().get(2);
        // Created after createViewComponents because its results are applied to the adapter built
        // there.
        presenter = new LocationPresenterImpl(this);
        // With a product and no cached data, the list is fetched and filled in onActionComplete;
        // otherwise the cached LocationMaintenance fills it at once.
        if(productId!= null && loadLocations) {
            presenter.loadLocations(productId);
        }else{
            locationMaintenance=locationViewPagerAdapter.getLocationMaintenance();
            prodDesc = locationMaintenance.getDescription();

            // An empty cached list opens the scan dialog so another product can be chosen; a
            // non-empty one closes any open scan dialog.
            if(locationMaintenance.getOldLocations().size() == 0) {
                showToastMessage("No Locations Found", Toast.LENGTH_LONG);
                showScanProductDialog();
            }else{
                if (scanProductDialog != null)
                    scanProductDialog.dismiss();
                adapter.setLocations(locationMaintenance.getOldLocations());
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void addClickListeners() {
        fab.setOnClickListener(v -> showAddNewLocationDialog());
    }

    /**
     * Passes the product's units, lot flag and inventory unit to the dialog, whose submission
     * comes back through onReceive because this fragment is set as its listener.
     */
    private void showAddNewLocationDialog() {
        addNewLocationFragment = new AddNewLocationDialogFragment();
        addNewLocationFragment.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("productUoms",locationViewPagerAdapter.getProductUoms());
        bundle.putString("isLot", locationViewPagerAdapter.getLocationMaintenance().getIsLot());
        bundle.putString("inventoryUom", locationViewPagerAdapter.getLocationMaintenance().getInventoryUom());
        addNewLocationFragment.setArguments(bundle);

        // Any dialog already shown under the same tag is removed in the same transaction, so only
        // one add dialog is open, and the back-stack entry lets Back close it.
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        if (mFragment != null) {
            ft.remove(mFragment);
        }
        ft.addToBackStack(null);
        addNewLocationFragment.show(ft, "FragmentDialog");
    }

    /**
     * Builds the progress dialog, list, layout manager and adapter; the adapter starts on an empty
     * list that later calls replace.
     */
    private void createViewComponents(View view) {
        try {
            Toolbar toolbar = view.findViewById(R.id.locationMaintRowToolbar);
            mProgress = new ProgressDialog(getContext());
            mProgress.setMessage("Please wait...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);

            locationList = new ArrayList<>();
            fab = view.findViewById(R.id.add_fab);
            recvVerifyListView = view.findViewById(R.id.locationRecyclerView);
            coordinatorLayout = view.findViewById(R.id.recvVerifySRL);
            mLayoutManager = new LinearLayoutManager(getContext());
            recvVerifyListView.setLayoutManager(mLayoutManager);
            adapter = new LocationMaintAdapter(locationList);
            adapter.setAuthorised(locationViewPagerAdapter.isAuthorised());
            // On first creation the field is still null, so the adapter gets the pager's cached
            // object, which is itself null until the first load finishes.
            if(locationMaintenance!=null){
                adapter.setLocationMaintenance(locationMaintenance);
            }else
                adapter.setLocationMaintenance(locationViewPagerAdapter.getLocationMaintenance());
            adapter.notifyDataSetChanged();
            locationViewPagerAdapter.setState(mLayoutManager.onSaveInstanceState());
            adapter.setListener(this);
            recvVerifyListView.setAdapter(adapter);

            // Scan and scroll state start over each time the view is rebuilt.
            scannedProductId = "";
            scrollToPosition = 0;
            rowId = 0;
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void clearText() {

    }

    /**
     * Both progress methods do nothing when the dialog was never created.
     */
    @Override
    public void showProgress(String msg) {
        if (mProgress != null) {
            mProgress.setMessage(msg);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public void showToastMessage(String message, int duration) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSnackBar(String message) {
        // The nine-second duration set after make overrides LENGTH_LONG, and the message text is
        // forced to white.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setDuration(9000);
        View varView = snackbar.getView();
        TextView textView = varView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();
    }


    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
    }

    /**
     * Opens the row screen for the chosen location with the whole LocationMaintenance, the
     * authorisation flag and the product id; FLAG_ACTIVITY_CLEAR_TOP closes any activities above
     * an existing row screen in the task instead of stacking another.
     */
    @Override
    public void goToNextActivity(Object addlIntentData) {
        Intent intent = new Intent(getContext(), LocationMaintenanceRowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oldLocation", (OldLocation) addlIntentData);
        intent.putExtra("LocationMaintenanceObj", locationMaintenance);
        intent.putExtra("isAuthorised",locationViewPagerAdapter.isAuthorised());
        intent.putExtra("prodId",productId);
        startActivity(intent);
    }

    /**
     * Handles presenter completions by action name: GetLocations fills the list and cache, and a
     * warehouse scan search result starts a load for the product id it returns.
     */
    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        try {
            dismissProgress();
            if (actionCompleted.trim().equalsIgnoreCase("GetLocations")) {

                // The loaded object replaces both the field and the pager cache, so the other tabs
                // and later rebuilds see the same data.
                locationMaintenance = (LocationMaintenance) additionalData;
                locationViewPagerAdapter.setLocationMaintenance(locationMaintenance);
                adapter.setLocations(locationMaintenance.getOldLocations());
                adapter.setLocationMaintenance(locationMaintenance);
                adapter.notifyDataSetChanged();
                prodDesc = locationMaintenance.getDescription();

                if (locationMaintenance.getOldLocations().size() == 0) {
                    showToastMessage("No Locations Found", Toast.LENGTH_LONG);
                } else {
                    if (scanProductDialog != null)
                        scanProductDialog.dismiss();
                }
                // Only a load that follows a submitted add dialog closes it;
                // addNewLocationFragment is null until the dialog is first shown.
                if(newLocationAdded){
                    addNewLocationFragment.dismiss();
                    newLocationAdded = false;
                }
                dismissProgress();
            }
            if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
                HashMap<String, String> dataMap = (HashMap<String, String>) additionalData;
                dismissProgress();
                // The search result carries the product id as text under scannedInput, so "1234"
                // leads to loadLocations(1234); a missing or non-numeric value throws into the
                // catch and no load starts.
                String scannedInput = dataMap.get("scannedInput");
                presenter.loadLocations(Integer.parseInt(Objects.requireNonNull(scannedInput)));
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Walks the old locations in order, counting until a row id matches rowId, then scrolls the
     * list to that index. For rows with ids 7, 12 and 30 and rowId 12 it scrolls to index 1; with
     * no match the list stays put.
     */
    private void getScrollToPosition() {
        int count = 0;
        for (OldLocation oldLoc : locationMaintenance.getOldLocations()) {
            if (oldLoc.getRowId() == rowId) {
                activityLocationMaintBinding.locationRecyclerView.scrollToPosition(count);
                break;
            }
            count++;
        }
    }

    @Override
    public void onClick(View view, int position, Object objectData) {
        try {

            // Position 1 from the adapter opens the sheet in view-only mode; any other value
            // allows edit and delete.
            if(position == 1) {
                hideDelete = true;
            } else {
                hideDelete = false;
            }
            showBottomSheetDialog(objectData);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * On Yes, sends only this location, marked DELETE, as the new locations, with old locations
     * cleared and the auto-get, submitted-rows-only and change-total-quantity flags set. The
     * prompt shows the on-hand quantity negated, so 5.0 on hand reads "Changing OnHand by Qty of
     * -5.0".
     */
    private void deleteLocationDialog(final OldLocation oldLocation) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            dialog.dismiss();
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    oldLocation.setWarehouseStatus("DELETE");
                    // The field's old-location list is cleared here, so anything reading
                    // getOldLocations on this object before a fresh one arrives sees null.
                    locationMaintenance.setOldLocations(null);
                    ArrayList<OldLocation> oldLocationArrayList = new ArrayList<>();
                    oldLocationArrayList.add(oldLocation);
                    locationMaintenance.setNewLocations(oldLocationArrayList);
                    locationMaintenance.setAutoGetOldLocations(true);
                    locationMaintenance.setUpdateSubmittedRowIdsOnly(true);
                    locationMaintenance.setChangeTotalQty(true);
                    showProgress("Deleting " + oldLocation.getLocation() + "...");
                    presenter.saveChanges(locationMaintenance);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        };

        new androidx.appcompat.app.AlertDialog.Builder( getContext())
                .setMessage("Changing OnHand by Qty of -" + oldLocation.getOnHandQuantity() + ". Do you wish to delete " + oldLocation.getLocation() + " ?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Builds a fresh expanded sheet for each click. Edit or View opens the row screen, Delete goes
     * to deleteLocationDialog and Cycle Count to cycleCountDialog, and each closes the sheet
     * first. objectData must be an OldLocation, since every action casts it.
     */
    public void showBottomSheetDialog(Object objectData) {
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(getContext());
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            dialog.setContentView(R.layout.location_maint_row_bottomsheet);
            MaterialTextView edit = dialog.findViewById(R.id.edit);
            MaterialTextView delete = dialog.findViewById(R.id.delete);
            MaterialTextView cycleCount = dialog.findViewById(R.id.cycleCount);

            // requireNonNull sends a layout missing Edit or Delete into the catch below, so of the
            // later null checks only the one for cycleCount can be false.
            if(hideDelete){
                Objects.requireNonNull(delete).setVisibility(View.GONE);
                Objects.requireNonNull(edit).setText("View");
            } else {
                Objects.requireNonNull(delete).setVisibility(View.VISIBLE);
                Objects.requireNonNull(edit).setText("Edit");
            }

            if(edit != null) edit.setOnClickListener(v -> {
                dialog.dismiss();
                goToNextActivity( (OldLocation) objectData );

            });

            if (delete != null) {
                delete.setOnClickListener(v -> {
                    dialog.dismiss();
                    this.deleteLocationDialog( (OldLocation) objectData);
                });
            }

            if (cycleCount != null)
                cycleCount.setOnClickListener(v -> {
                    dialog.dismiss();
                    this.cycleCountDialog( (OldLocation) objectData);
                });

            dialog.show();

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * On Yes, requests a cycle count for this location, keyed by product, branch, full location
     * and location key, with the product id also passed as text.
     */
    private void cycleCountDialog(final OldLocation oldLocation) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            dialog.dismiss();

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    LocMaintCycleCountModel locMaintCycleCountModel = new LocMaintCycleCountModel();
                    locMaintCycleCountModel.setProductId(locationMaintenance.getProductId());
                    locMaintCycleCountModel.setBranch(locationMaintenance.getBranchId());
                    locMaintCycleCountModel.setFullLocation(oldLocation.getFullLocation());
                    locMaintCycleCountModel.setLocationKey(oldLocation.getLocationKey());

                    presenter.setLocMaintCycleCount(String.valueOf(locationMaintenance.getProductId()), locMaintCycleCountModel);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        };

        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage("Do you wish to Cycle Count " + oldLocation.getLocation() + "?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .setCancelable(false)
                .create().show();

    }

    /**
     * Prompts for a product scan and accepts it three ways: the text gaining a run of six spaces,
     * Enter or Send on the keyboard, or OK. Each sends the trimmed text to the warehouse scan
     * search, whose result reaches onActionComplete.
     */
    private void showScanProductDialog() {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext())
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton("Cancel", null)
                    .setCancelable(false);
            mBuilder.setTitle("Scan Product");

            LayoutInflater li = LayoutInflater.from(getContext());
            View promptsView = li.inflate(R.layout.activity_input_qty, null);
            final TextInputEditText UserInput = promptsView.findViewById(R.id.QtyValue);
            UserInput.setInputType(InputType.TYPE_CLASS_TEXT);
            TextView promptsQty = promptsView.findViewById(R.id.QtyLabel);
            promptsQty.setVisibility(View.GONE);
            mBuilder.setView(promptsView);

            UserInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Fires when the text holds a run of six spaces starting after its first
                        // character. For "ABC" followed by six spaces, lastIndexOf gives 3 and the
                        // search runs; text of exactly six spaces gives 0 and does not. Trimming
                        // removes the spaces before sending.
                        if (s.toString().lastIndexOf("      ") > 0) {
                            scannedProductId = s.toString().trim();
                            presenter.getWarehouseScanSearch(scannedProductId);
                        }

                    } catch (Exception ex) {
                        InitApplication.getInstance().parseException(ex);

                    }
                }

            });

            UserInput.setOnEditorActionListener((v, actionId, event) -> {
                try {

                    // Enter is matched on key-down only, so one hardware key press sends once and
                    // not again on key-up.
                    if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {

                        scannedProductId = UserInput.getText().toString().trim();
                        presenter.getWarehouseScanSearch(scannedProductId);
                        return true;
                    }
                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                }
                return false;
            });

            // The OK listener is attached after show, replacing the builder's null one, so tapping
            // OK searches while the dialog stays open until a load returns locations and dismisses
            // it.
            scanProductDialog = mBuilder.show();
            UserInput.requestFocus();
            scanProductDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                try {
                    scannedProductId = UserInput.getText().toString().trim();
                    presenter.getWarehouseScanSearch(scannedProductId);
                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                }

            });

            Button btnCancel = scanProductDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btnCancel.setOnClickListener(v -> {
                if (scanProductDialog != null)
                    scanProductDialog.dismiss();
            });

        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);

        }
    }

    public LocationMaintenance getLocationMaintenance() {
        return locationMaintenance;
    }

    /**
     * Replaces the data and the list contents; the view must exist because the adapter is built in
     * createViewComponents, and a null argument throws.
     */
    public void setLocationMaintenance(LocationMaintenance locationMaintenance) {
        this.locationMaintenance=locationMaintenance;
        adapter.setLocations(locationMaintenance.getOldLocations());
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the list's scroll position in the pager adapter when this tab pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        Parcelable parcelable = recvVerifyListView.getLayoutManager().onSaveInstanceState();
        locationViewPagerAdapter.setRecylerViewState(parcelable);
    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view goes away keeps the progress dialog from outliving it.
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * Called by the add-location dialog with an AddNewLocationModel. Builds one OldLocation with
     * no row id and saves it as the only new location, using the same flags as a delete. A null
     * quantity throws into the catch and nothing is sent. The dialog stays open until the
     * following GetLocations result closes it.
     */
    @Override
    public void onReceive(Object item) {
        try {
            newLocationAdded = true ;
            AddNewLocationModel addNewLocationModel=(AddNewLocationModel) item;
            locationMaintenance.setOldLocations(null);
            OldLocation oldLocation = new OldLocation();
            oldLocation.setLocation(addNewLocationModel.getLocation());
            oldLocation.setOnHandQuantity(addNewLocationModel.getOnHandQuantity().doubleValue());
            oldLocation.setLot(addNewLocationModel.getLot());
            oldLocation.setLocationType(addNewLocationModel.getLocationType());
            oldLocation.setLocationStatus(addNewLocationModel.getLocationStatus());
            oldLocation.setUom(addNewLocationModel.getUom());
            locationMaintenance.setChangeTotalQty(true);
            oldLocation.setRowId(null);
            ArrayList<OldLocation> oldLocationArrayList = new ArrayList<>();
            oldLocationArrayList.add(oldLocation);
            locationMaintenance.setNewLocations(oldLocationArrayList);
            locationMaintenance.setAutoGetOldLocations(true);
            locationMaintenance.setUpdateSubmittedRowIdsOnly(true);
            showProgress("Creating " + oldLocation.getLocation() + "...");
            presenter.saveChanges(locationMaintenance);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Restores the layout manager from the pager's saved state and rebuilds the list from cloned
     * rows in a new adapter. The rows come from the last submitted edits while setSelectedData is
     * set, and from the cached old locations otherwise.
     */
    public void setSavedStateForRecyclerView(){
        try {

            Parcelable parcelable = locationViewPagerAdapter.getSavedState();
            mLayoutManager.onRestoreInstanceState(parcelable);
            locationMaintenance = locationViewPagerAdapter.getLocationMaintenance();
            updatedLocationList = new ArrayList<>();
            if(setSelectedData) {
                for (OldLocation oldLocation : updatedLocationListOnFailure) {
                    OldLocation loc = (OldLocation) oldLocation.clone();
                    updatedLocationList.add(loc);
                }
                setSelectedData = false;
            }else {
                for (OldLocation oldLocation : locationMaintenance.getOldLocations()) {
                    OldLocation oldLoc = (OldLocation) oldLocation.clone();
                    updatedLocationList.add(oldLoc);
                }
            }
            if (locationMaintenance != null) {
                // The new adapter replaces the one from createViewComponents, so its listener,
                // authorisation and LocationMaintenance have to be set again.
                adapter = new LocationMaintAdapter(updatedLocationList);
                adapter.setLocationMaintenance(locationMaintenance);
                recvVerifyListView.setAdapter(adapter);
                adapter.setListener(this);
                adapter.setAuthorised(locationViewPagerAdapter.isAuthorised());
                adapter.setLocations(updatedLocationList);
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Compares each edited row with the cached old location at the same index and sums the on-hand
     * differences. A nonzero net change asks for confirmation showing the sum, a zero net change
     * with some row changed sends at once, and no change sends nothing. Rows must line up by
     * index; a longer edited list throws into the catch.
     */
    public void updateLocationChanges() {
        try {
            boolean isLocationsChanged = false;
            double changeInQtyGridData = 0;
            updatedLocationList = LocationMaintAdapter.getUpdatedLocationList();
            for (int i = 0; i < updatedLocationList.size(); i++) {

                OldLocation updatedLoc = updatedLocationList.get(i);
                OldLocation loc = locationMaintenance.getOldLocations().get(i);
                if(!(updatedLoc.getOnHandQuantity().equals(loc.getOnHandQuantity())))
                {
                    isLocationsChanged = true;
                    // Example: rows changed from 5.0 to 8.0 and kept at 10.0 net 3.0, and the
                    // prompt reads "Changing Onhand by Qty of 3.0". Rows changed from 5.0 to 8.0
                    // and from 10.0 to 7.0 net 0 and skip the prompt.
                    changeInQtyGridData = changeInQtyGridData + updatedLoc.getOnHandQuantity() - loc.getOnHandQuantity();
                }
            }

            if(isLocationsChanged && changeInQtyGridData != 0) {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    // Both Yes and No record the edited list as the one to redisplay, but only Yes
                    // sends it.
                    updatedLocationListOnFailure=updatedLocationList;
                    dialog.dismiss();
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            locationMaintenance.setNewLocations(updatedLocationList);
                            locationMaintenance.setChangeTotalQty(true);
                            showProgress("Updating...");
                            setSelectedData = true;
                            // This update reports back to onSuccess or onFailure on this fragment,
                            // not through the presenter.
                            APICaller.putLocationMaintenanceAPI(locationMaintenance,this);
                            break;
                    }
                };

                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setMessage("Changing Onhand by Qty of " + changeInQtyGridData)
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener)
                        .setCancelable(false)
                        .create().show();
            }else if(isLocationsChanged && changeInQtyGridData == 0) {
                updatedLocationListOnFailure=updatedLocationList;
                locationMaintenance.setNewLocations(updatedLocationList);
                locationMaintenance.setChangeTotalQty(true);
                showProgress("Updating...");
                setSelectedData = true;
                APICaller.putLocationMaintenanceAPI(locationMaintenance,this);
            }

        }catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Stores the returned LocationMaintenance in the field and the pager cache, keeps showing the
     * edited rows, and has the type-status and min-max tabs rebuild their lists with argument 0.
     * If either tab reference is still null, the call throws and is reported.
     */
    @Override
    public void onSuccess(APISucessResponse response) {

        dismissProgress();

        try{
            locationMaintenance=(LocationMaintenance) response.getResponseDto();
            locationViewPagerAdapter.setLocationMaintenance(locationMaintenance);
            adapter.setLocations(updatedLocationList);
            adapter.notifyDataSetChanged();
            showToastMessage("Updated Successfully.", Toast.LENGTH_LONG);
            showProgress("Refreshing data...");
            typeStatusViewFragement.setRecyclerAdapterForLocationList(0);
            minMaxViewFragment.setRecyclerAdapterForLocationList(0);
            dismissProgress();


        }catch (Exception e){
            dismissProgress();
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Closes progress, plays the invalid-scan sound when the error body is JSON with an errors
     * array, and hands the Volley error and any exception to the application's handlers. It then
     * returns to the first tab and keeps the edited rows for redisplay. A null response only
     * closes progress.
     */
    @Override
    public void onFailure(APIErrorResponse errorResponse) {

        dismissProgress();

        if(errorResponse == null) return;

        VolleyError error = errorResponse.getVolleyError();

        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            // The body bytes are decoded with the platform default charset; if the first errors
            // entry lacks a message field, the JSON exception is printed and the sound is skipped.
            final String jsonError = new String(error.networkResponse.data);
            try {
                final JSONObject parentObj = new JSONObject(jsonError);
                final JSONArray parentArray = parentObj.getJSONArray("errors");
                final JSONObject msgObj = (JSONObject) parentArray.get(0);
                final String errorMsg = msgObj.getString("message");
                InitApplication.getInstance().playMediaOnInValidScan();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // If Any Volley Error Available
        if (errorResponse.getVolleyError() != null)
            InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());

        // Exception if Available.
        if (errorResponse.getException() != null)
            InitApplication.getInstance().parseException(errorResponse.getException());

        // Selecting tab 0 brings the user back to this list; this needs the host activity to have
        // a TabLayout with id tabs.
        if (getActivity() != null) {
            TabLayout tabLayout =  getActivity().findViewById(R.id.tabs);
            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
        }
        updatedLocationListOnFailure = updatedLocationList;
    }

    /**
     * Both setters replace the sibling tab references taken from the registry in onViewCreated,
     * which onSuccess calls into.
     */
    public void setTypeStatusFrag(TypeStatusViewFragement frag) {
        this.typeStatusViewFragement=frag;
    }

    public void setMinMaxFrag(MinMaxViewFragment minMaxViewFragment) {
        this.minMaxViewFragment=minMaxViewFragment;
    }
}
