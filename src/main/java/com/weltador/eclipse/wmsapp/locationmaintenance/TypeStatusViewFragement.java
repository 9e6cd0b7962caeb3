/*
 * Shows the product's locations in a list where each row's type and status can be edited, as one
 * tab of a ViewPager whose adapter holds the shared LocationMaintenance and the saved scroll
 * states. setRecyclerAdapterForLocationList fills the list with clones of the old locations;
 * updateLocationChanges compares the edited clones with the originals and, after a Yes, sends them
 * through APICaller.putLocationMaintenanceAPI, whose result arrives in onSuccess or onFailure. On
 * success the new LocationMaintenance goes back to the pager adapter and the detail and min/max
 * tabs are refreshed, so setLocMaintFrag and setMinMaxFrag must have been called first. Tapping a
 * row opens LocationMaintenanceRowActivity with both the edited and the unedited location.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row click listener, view and API finish listener, so the list adapter and
 * APICaller both call back into this object.
 */
public class TypeStatusViewFragement extends ILocationView implements RecyclerViewClickListener, IView, IContract.IOnFinishListener
{

    private RecyclerView typeStatRecyclerView;
    private TypeStatusAdapter typeStatusAdapter;
    private LinearLayoutManager mLayoutManager;
    private ProgressDialog mProgress;
    private LocationMaintenance locationMaintenance;
    /**
     * Clones that the adapter shows and edits; they are read back from the adapter before being
     * compared and sent.
     */
    private ArrayList<OldLocation> updatedLocationList;
    /**
     * Unedited location matching the tapped row, set in onClick and passed on to the row activity
     * as the old location.
     */
    private OldLocation originalOldLocation;
    private int productId;
    private String productDescription;
    private LocationViewPagerAdapter locationViewPagerAdapter;
    /**
     * List shown on the next rebuild while setSelectedData is true; it holds the list last
     * answered in the save dialog, or the list the server rejected.
     */
    private ArrayList<OldLocation> updatedLocationListOnFailure;
    /**
     * Set just before the update request and cleared by the next
     * setRecyclerAdapterForLocationList, which then shows updatedLocationListOnFailure instead of
     * the old locations; nothing clears it in onSuccess, so this applies after a success as well
     * as after a failure.
     */
    private boolean setSelectedData;
    /**
     * Sibling tabs refreshed in onSuccess; they arrive through setLocMaintFrag and setMinMaxFrag.
     */
    private LocationMaintenanceFragment locationMaintenanceFragment;
    private MinMaxViewFragment minMaxViewFragment;

    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }
    public void setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    public TypeStatusViewFragement() {
    }

    /**
     * Puts the id and description in the arguments so they survive recreation through the empty
     * constructor; the pager adapter is kept directly here and read again from the container in
     * onCreateView.
     */
    public TypeStatusViewFragement(int productId, String productDesc, LocationViewPagerAdapter locationViewPagerAdapter ) {
        Bundle args = new Bundle();
        args.putInt("productId", productId);
        args.putString("productDescription", productDesc);
        setArguments(args);
        this.locationViewPagerAdapter = locationViewPagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requireArguments throws if the fragment was made without arguments, as happens with the
        // empty constructor unless arguments are set.
        productId = requireArguments().getInt("productId");
        productDescription = requireArguments().getString("productDescription");
        // The container is the ViewPager; a tab the system recreates gets the adapter the
        // activity set on it.
        locationViewPagerAdapter = (LocationViewPagerAdapter) ((ViewPager) container).getAdapter();
        // The detail tab's view is built first; when the system recreates the tabs it looked for
        // this one before it existed, so this tab hands itself over.
        ((LocationMaintenanceFragment) locationViewPagerAdapter.getRegisteredFragments().get(0)).setTypeStatusFrag(this);
        return inflater.inflate(R.layout.status_type_location, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Reset with each new view, so a rebuilt view does not start with a list kept from an
            // earlier save.
            updatedLocationListOnFailure = new ArrayList<>();
            createViewComponents(view);
        } catch (Exception x) {
            InitApplication.getInstance().parseException(x);
        }
    }

    private void createViewComponents(View view) {
        try {
            typeStatRecyclerView = view.findViewById(R.id.locationViewRecycler);
            mLayoutManager = new LinearLayoutManager(getContext());
            typeStatRecyclerView.setLayoutManager(mLayoutManager);

            // Non-cancelable spinner that showProgress and dismissProgress show and hide around
            // the update request.
            mProgress = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
            mProgress.setMessage("Loading...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
        } catch (Exception x) {
            InitApplication.getInstance().parseException(x);
        }
    }

    public void setRecyclerAdapterForLocationList(int position) {
        try
        {
            // Restores the scroll position the pager adapter saved, so rebuilding the list keeps
            // the user's place.
            Parcelable state = locationViewPagerAdapter.getSavedState();
            mLayoutManager.onRestoreInstanceState(state);

            locationMaintenance = locationViewPagerAdapter.getLocationMaintenance();
            // Rows are clones so edits in the adapter leave the old locations in
            // locationMaintenance untouched; updateLocationChanges finds changes by comparing the
            // two.
            updatedLocationList = new ArrayList<>();

            if(setSelectedData){
                for (OldLocation loc : updatedLocationListOnFailure) {
                    updatedLocationList.add((OldLocation) loc.clone());
                }
                setSelectedData = false;
            } else {
                for (OldLocation location : locationMaintenance.getOldLocations()) {
                    updatedLocationList.add((OldLocation) location.clone());
                }
            }

            // The adapter is only built when a LocationMaintenance was available; position is
            // passed on to the adapter with the list.
            if (locationMaintenance != null) {
                typeStatusAdapter = new TypeStatusAdapter(this);
                typeStatRecyclerView.setAdapter(typeStatusAdapter);
                typeStatusAdapter.setClickListener(this);
                typeStatusAdapter.setContext(getContext());
                typeStatusAdapter.setLocationList(updatedLocationList, position);
                typeStatusAdapter.notifyDataSetChanged();
            }
    } catch (Exception x) {
        InitApplication.getInstance().parseException(x);
    }
    }

    @Override
    public void clearText() {

    }

    @Override
    public void showProgress(String msg) {
        if (mProgress != null) {
            mProgress.setMessage(msg);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getContext(), message, length).show();
    }

    @Override
    public void onActionComplete(Object data, String actionCompleted) {

    }

    @Override
    public void showDialogWindow(String message, boolean isNetworkRequest) {

    }

    @Override
    public void goToNextActivity(Object object) {
        Intent intent = new Intent(getContext(), LocationMaintenanceRowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("newLocation", (com.weltador.eclipse.wmsapp.model.OldLocation) object);
        intent.putExtra("oldLocationFromTabOtherThanDetail", originalOldLocation);
        intent.putExtra("LocationMaintenanceObj", locationMaintenance);
        intent.putExtra("isAuthorised", locationViewPagerAdapter.isAuthorised());
        intent.putExtra("prodId",productId);
        startActivity(intent);
    }

    @Override
    public void goToPreviousActivity() {
        Intent intent = new Intent(getContext(), DashBoardActivity.class);
        startActivity(intent);
    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void onClick(View view, int position, Object obj) {
        OldLocation newLoc = (OldLocation) obj;
        // Row positions run one ahead of the old-location indexes, so position 1 maps to index 0.
        originalOldLocation = locationMaintenance.getOldLocations().get(position-1);
        goToNextActivity(newLoc);
    }

    // If any location type or status was edited, asks whether to save and sends the update
    public void updateLocationChanges (){
        // Compares the adapter's list with the old locations index by index, ignoring case, so
        // type "PICK" against "pick" counts as unchanged; the first differing type or status ends
        // the loop. With no change no dialog is shown.
        updatedLocationList = typeStatusAdapter.getUpdatedLocationList();
        boolean isChanged = false;
        for(int i = 0; i<updatedLocationList.size(); i++){
            OldLocation original = updatedLocationList.get(i);
            OldLocation updated = locationMaintenance.getOldLocations().get(i);
            if(!(original.getLocationType().equalsIgnoreCase(updated.getLocationType())) || !(original.getLocationStatus().equalsIgnoreCase(updated.getLocationStatus()))){
                isChanged = true;
                break;
            }
        }
        if(isChanged){
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both answers keep the edited list for the next rebuild.
                    updatedLocationListOnFailure = updatedLocationList;
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // The edited list is stored as the new locations while the old ones
                            // stay, so the request carries both.
                            locationMaintenance.setNewLocations(updatedLocationList);
                            showProgress("Updating...");
                            // Set before the call so the next rebuild shows the rows that were
                            // sent rather than the old ones.
                            setSelectedData = true;
                            APICaller.putLocationMaintenanceAPI(locationMaintenance, TypeStatusViewFragement.this);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            new AlertDialog.Builder(getContext()).setMessage("Do you wish to save the changes?")
                    .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No",dialogClickListener)
                    .setCancelable(false).create().show();
        }
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        dismissProgress();
        // The response replaces the held object and goes to the pager adapter, where the other
        // tabs read it.
        locationMaintenance = (LocationMaintenance) response.getResponseDto();
        locationViewPagerAdapter.setLocationMaintenance(locationMaintenance);
        // Redraws from position 0 with the list that was sent.
        typeStatusAdapter.setLocationList(updatedLocationList, 0);
        typeStatusAdapter.notifyDataSetChanged();
        showToastMessage("Updated Successfully.", Toast.LENGTH_LONG);
        showProgress("Refreshing data...");
        // Refreshes the detail tab's saved scroll state and rebuilds the min/max tab's list from
        // the new data.
        locationMaintenanceFragment.setSavedStateForRecyclerView();
        minMaxViewFragment.setRecyclerAdapterForLocationList(0);
        dismissProgress();
    }

    @Override
    public void onFailure(final APIErrorResponse errorResponse) {
        dismissProgress();
        if(errorResponse==null) return;
        VolleyError error= errorResponse.getVolleyError();
        // Reads the first message in the response body's "errors" array and plays the invalid-scan
        // sound; a body without that JSON shape only prints a stack trace.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            String json = new String(error.networkResponse.data);
            try {
                JSONObject errorJsonObject = new JSONObject(json);
                JSONArray errors = errorJsonObject.getJSONArray("errors");
                ((JSONObject)errors.get(0)).getString("message");
                InitApplication.getInstance().playMediaOnInValidScan();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (errorResponse.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
        }
        if (errorResponse.getException() != null) {
            InitApplication.getInstance().parseException(errorResponse.getException());
        }
        // Selects the tab at index 2 while the fragment is still attached; getActivity returns
        // null after it is detached.
        if (getActivity() != null) {
            TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            tab.select();
        }
        // Keeps the rejected list so the next rebuild shows the user's edits again.
        updatedLocationListOnFailure = updatedLocationList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the pager adapter's recycler state, which is kept apart from the state restored in
        // setRecyclerAdapterForLocationList.
        Parcelable state = locationViewPagerAdapter.getRecylerViewState();
        typeStatRecyclerView.getLayoutManager().onRestoreInstanceState(state);
    }

    @Override
    public void onDestroyView() {
        // Hides the spinner so it does not stay on screen after the view is gone.
        dismissProgress();
        super.onDestroyView();
    }

    public void setLocMaintFrag(LocationMaintenanceFragment locationMaintenanceFragment) {
        this.locationMaintenanceFragment = locationMaintenanceFragment;
    }

    public void setMinMaxFrag(MinMaxViewFragment minMaxViewFragment) {
        this.minMaxViewFragment = minMaxViewFragment;
    }
}
