/*
 * Shows and edits the minimum and maximum quantity of each stock location of one product, as one
 * tab of a ViewPager whose LocationViewPagerAdapter holds the LocationMaintenance record shared by
 * all tabs. setRecyclerAdapterForLocationList binds the record's locations to a MinMaxAdapter.
 * updateLocationChanges checks the edited rows against the record, asks for confirmation and sends
 * the record through APICaller with this fragment as listener. onSuccess or onFailure then
 * refreshes the tabs or marks the failing row. Sibling tab fragments are handed in through setters
 * and must be set before a save succeeds.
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
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.weltador.eclipse.wmsapp.udmaint.IUDMaintFragment;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as row-click listener for its adapter, as the view that APICaller drives with progress
 * and toast calls, and as the receiver of the save result.
 */
public class MinMaxViewFragment extends ILocationView implements RecyclerViewClickListener, IView,IContract.IOnFinishListener {

    private RecyclerView minMaxRecyclerView;
    private MinMaxAdapter minMaxAdapter;
    private LinearLayoutManager mLayoutManager;

    private int productId=-1;
    private String productDescription;
    private ProgressDialog mProgress;
    private LocationViewPagerAdapter locationViewPagerAdapter;
    private LocationMaintenance locationMaintenance;
    /**
     * Edited copies of the locations; updateLocationChanges replaces it with the adapter's list,
     * and onSuccess shows it again.
     */
    private ArrayList<OldLocation> updatedLocationList;
    /**
     * Server copy of the row last clicked, sent to the row activity next to the edited row.
     */
    private OldLocation originalOldLocation;
    /**
     * Edited list kept after the user answers the save dialog or a save fails; the next rebuild
     * shows copies of it.
     */
    private ArrayList<OldLocation> updatedLocationListOnFailure;
    /**
     * Both sibling references are used only in onSuccess.
     */
    private LocationMaintenanceFragment locationMaintenanceFragment;
    private TypeStatusViewFragement typeStatusViewFragement;

    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }

    public void setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    public MinMaxViewFragment() {
    }

    /**
     * productId defaults to -1, but onCreateView always overwrites it with proId, which the
     * constructor keeps in the arguments.
     */
    public MinMaxViewFragment(int proId, String description, LocationViewPagerAdapter viewPagerAdapter) {
        Bundle args = new Bundle();
        args.putInt("productId", proId);
        args.putString("productDescription", description);
        setArguments(args);
        this.locationViewPagerAdapter = viewPagerAdapter;
    }


    /**
     * Set when the user confirms a save; the next setRecyclerAdapterForLocationList consumes it
     * once and clears it.
     */
    private boolean setSelectedData;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        productId = requireArguments().getInt("productId");
        productDescription = requireArguments().getString("productDescription");
        // The container is the ViewPager; a tab the system recreates gets the adapter the
        // activity set on it.
        locationViewPagerAdapter = (LocationViewPagerAdapter) ((ViewPager) container).getAdapter();
        // The detail tab's view is built first; when the system recreates the tabs it looked for
        // this one before it existed, so this tab hands itself over.
        ((LocationMaintenanceFragment) locationViewPagerAdapter.getRegisteredFragments().get(0)).setMinMaxFrag(this);
        View view = inflater.inflate(R.layout.min_max_location, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window rather than resizing it when the keyboard opens for a quantity field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Starts empty so a rebuild can iterate it before any save has happened.
            updatedLocationListOnFailure =new ArrayList<>();
            createViewComponents(view);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void createViewComponents(View view) {
        try {
            minMaxRecyclerView = view.findViewById(R.id.minMaxRecycler);
            mLayoutManager = new LinearLayoutManager(getContext());
            minMaxRecyclerView.setLayoutManager(mLayoutManager);
            // One non-cancelable dialog is built here and reused by showProgress and
            // dismissProgress.
            mProgress = new ProgressDialog(getContext(),R.style.ProgressDialogStyle);
            mProgress.setMessage("Loading...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Restores the pager's saved scroll state, rebuilds updatedLocationList as clones, then
     * attaches a new adapter that shows the record's own locations from firstItemPosition.
     */
    public void setRecyclerAdapterForLocationList(int firstItemPosition) {

        try {
            Parcelable savedState = locationViewPagerAdapter.getSavedState();
            mLayoutManager.onRestoreInstanceState(savedState);


            locationMaintenance = locationViewPagerAdapter.getLocationMaintenance();
             updatedLocationList = new ArrayList<>();

             // After a confirmed save, failed edits come first and server rows follow: with three
             // rows in each, the list holds six.
             if (setSelectedData) {
                 for (OldLocation oldLocation : updatedLocationListOnFailure) {
                     updatedLocationList.add((OldLocation) oldLocation.clone());
                 }
                 setSelectedData = false;
             }
             for (OldLocation oldLocation : locationMaintenance.getOldLocations()) {
                 updatedLocationList.add((OldLocation) oldLocation.clone());
             }

            if (locationMaintenance != null) {
                minMaxAdapter = new MinMaxAdapter(this);
                minMaxRecyclerView.setAdapter(minMaxAdapter);
                minMaxAdapter.setClickListener(this);
                // The adapter gets the record's list itself, not the clones built above.
                minMaxAdapter.setLocationList(locationMaintenance.getOldLocations(),firstItemPosition);
                minMaxAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    @Override
    public void showProgress(String message) {
        // mProgress exists only once createViewComponents has run, so calls made before that do
        // nothing.
        if (mProgress != null) {
            mProgress.setMessage(message);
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

    /**
     * These three IView callbacks have no effect in this tab.
     */
    @Override
    public void clearText() {

    }

    @Override
    public void showSnackBar(String sucessMessage) {

    }

    @Override
    public void showDialogWindow(String sucessMessage, boolean bPressed) {

    }

    /**
     * addlIntentData must be an OldLocation. FLAG_ACTIVITY_CLEAR_TOP closes any activities above
     * an existing LocationMaintenanceRowActivity instead of stacking a new one.
     */
    @Override
    public void goToNextActivity(Object addlIntentData) {
        Intent addlIntent = new Intent(getContext(), LocationMaintenanceRowActivity.class);
        addlIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addlIntent.putExtra("newLocation",(OldLocation)addlIntentData);
        addlIntent.putExtra("oldLocationFromTabOtherThanDetail",originalOldLocation);

        addlIntent.putExtra("LocationMaintenanceObj",locationMaintenance);
        addlIntent.putExtra("isAuthorised",locationViewPagerAdapter.isAuthorised());
        addlIntent.putExtra("prodId",productId);
        startActivity(addlIntent);
    }

    @Override
    public void goToPreviousActivity() {
        Intent addlIntent = new Intent(getContext(), DashBoardActivity.class);
        startActivity(addlIntent);
    }

    /**
     * Only a value equal, ignoring case, to the putPricingUpdateIdentifiers string marks the
     * shared data as changed; any other value is ignored.
     */
    @Override
    public void onActionComplete(Object addlData, String value) {
        String putPricingUpdateIdentifiers = InitApplication.getInstance().getString(R.string.putPricingUpdateIdentifiers);
        if (value.equalsIgnoreCase(putPricingUpdateIdentifiers)) {
            IUDMaintFragment.isDataChanged=true;
        }
    }

    private void updateLocationList(int pos, String value) {
        showProgress("Updating Data....");

    }


    /**
     * The click position is one ahead of the list index, so position 3 reads the server row at
     * index 2.
     */
    @Override
    public void onClick(View view, int position, Object object) {
        OldLocation oldLocation = (OldLocation) object;
        originalOldLocation=locationMaintenance.getOldLocations().get(position-1);
        goToNextActivity(oldLocation) ;
    }

    /**
     * Compares each edited row with the server row at the same index, treating a null quantity as
     * 0, and validates only rows that changed. It needs an adapter attached by
     * setRecyclerAdapterForLocationList and no more edited rows than server rows. If nothing
     * changed, it does nothing.
     */
    public void updateLocationChanges() {
        updatedLocationList = minMaxAdapter.getUpdatedLocationList();
        DialogInterface.OnClickListener dialogClickListener;

        HashMap<Integer,String> minMaxValidationMap =new HashMap<>();
        int min = 0, max = 0;
        boolean isLocChanged = false;

        for (int i = 0; i < updatedLocationList.size(); i++) {
            min = 0;
            max = 0;
            OldLocation updatedLoc = updatedLocationList.get(i);
            OldLocation actualLoc = locationMaintenance.getOldLocations().get(i);

            if (updatedLoc.getMinQuantity() != null)
                min = updatedLoc.getMinQuantity();

            if (updatedLoc.getMaxQuantity() != null)
                max = updatedLoc.getMaxQuantity();

            if (min != (actualLoc.getMinQuantity() == null ? 0 : actualLoc.getMinQuantity())
                    || max != (actualLoc.getMaxQuantity() == null ? 0 : actualLoc.getMaxQuantity())) {
                isLocChanged = true;

                // A row cleared to 0 and 0 passes. Min 0 with max 10, min 5 with max 0, and min 10
                // with max 5 each get the error. Min 2 with max 8 passes.
                if (min != 0 || max != 0) {
                    if (min == 0 && max != 0) {
                        minMaxValidationMap.put(i,"Min Qty can't be greater than Max Qty.");

                    }else if (max == 0 && min != 0) {
                        minMaxValidationMap.put(i,"Min Qty can't be greater than Max Qty.");

                    }else if (min>max) {
                        minMaxValidationMap.put(i,"Min Qty can't be greater than Max Qty.");
                    }
                }
            }
        }
        // Any error is shown on its row by index, and the save stops before the dialog.
        if (minMaxValidationMap.size()>0) {
            minMaxAdapter.setErrorMessage(minMaxValidationMap);
            return;
        }

        if (isLocChanged) {
            // Both buttons share this listener. Either answer stores the edited list, and only Yes
            // sends the save.
            dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updatedLocationListOnFailure = updatedLocationList;
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            locationMaintenance.setNewLocations(updatedLocationList);
                            setSelectedData=true;
                            showProgress("Updating...");
                            // The result comes back to onSuccess or onFailure on this fragment.
                            APICaller.putLocationMaintenanceAPI(locationMaintenance, MinMaxViewFragment.this);
                            break;
                        default:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The dialog cannot be dismissed without pressing a button.
            builder.setMessage("Do you wish to save the changes?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
        }



    }


    /**
     * Puts the returned record back into the pager adapter so the other tabs read it, and shows
     * the edited list from the top. It then has the detail tab save its scroll state and the
     * type/status tab rebind its list, all within this call.
     */
    @Override
    public void onSuccess(APISucessResponse apiSuccessResponse) {
        dismissProgress();
        locationMaintenance = (LocationMaintenance) apiSuccessResponse.getResponseDto();
        locationViewPagerAdapter.setLocationMaintenance(locationMaintenance);

        minMaxAdapter.setLocationList(updatedLocationList,0);
        minMaxAdapter.notifyDataSetChanged();
        showToastMessage("Updated Successfully.", Toast.LENGTH_LONG);

        showProgress("Refreshing data...");
        locationMaintenanceFragment.setSavedStateForRecyclerView();
        typeStatusViewFragement.setRecyclerAdapterForLocationList(0);
        dismissProgress();

    }

    @Override
    public void onFailure(APIErrorResponse apiFailureResposne) {
        dismissProgress();
        if (apiFailureResposne == null) {
            return;
        }
        VolleyError volleyError = apiFailureResposne.getVolleyError();
        if (volleyError != null && volleyError.networkResponse != null) {
            // The byte array is decoded with the platform default charset.
            String errorMessage = new String(volleyError.networkResponse.data);
            try{
                JSONObject responseObject = new JSONObject(errorMessage);
                JSONArray arr = responseObject.getJSONArray("errors");
                JSONObject obj = (JSONObject) arr.get(0);
                String message =  obj.getString("message");
                // The invalid-scan sound plays for any error body that parses, before the status
                // and message are checked.
                InitApplication.getInstance().playMediaOnInValidScan();
                    if (!errorMessage.trim().isEmpty() && volleyError.networkResponse.statusCode == 400 && message.trim().startsWith("maxQuantity~The max value of line")) {
                        // the sixth word of the server message is the row number
                        String rowNo=message.split(" ")[5];
                        // The server row number is 1-based, so the adapter item refreshed below is
                        // rowindex-1. The map key uses the same 0-based index as the
                        // client-side validation.
                        int rowindex=Integer.parseInt(rowNo);
                        HashMap<Integer,String> minMaxValidationMap =new HashMap<>();
                        minMaxValidationMap.put(rowindex-1,message);
                        minMaxAdapter.setErrorMessage(minMaxValidationMap);
                        minMaxAdapter.notifyItemChanged(rowindex-1);
                    }
            }catch (JSONException e) {
                e.printStackTrace();}
        }


        // Every failure is also passed to the app's generic handlers, including one already shown
        // on a row.
        if (apiFailureResposne.getVolleyError() != null) { InitApplication.getInstance().parseVolleyError(apiFailureResposne.getVolleyError()); }
        if (apiFailureResposne.getException() != null) { InitApplication.getInstance().parseException(apiFailureResposne.getException());}

        if (getActivity() != null) {
            // Selects the tab at index 1 after a failure.
            TabLayout frag = (TabLayout) getActivity().findViewById(R.id.tabs);
            frag.getTabAt(1).select();
        }

        // Because the Yes button already set setSelectedData, the next rebuild puts copies of
        // these failed edits in front of the server rows.
        updatedLocationListOnFailure = updatedLocationList;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Uses the pager's getRecylerViewState, not the getSavedState read during a rebuild. It
        // relies on onCreateView having set the pager adapter.
        Parcelable savedState = locationViewPagerAdapter.getRecylerViewState();
        minMaxRecyclerView.getLayoutManager().onRestoreInstanceState(savedState);

    }

    @Override
    public void onDestroyView() {
        // A progress dialog still open from a save or refresh is closed together with the view.
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * Used only by onSuccess to save the detail tab's scroll state.
     */
    public void setLocMaintFrag(LocationMaintenanceFragment locationMaintenanceFragment) {
        this.locationMaintenanceFragment=locationMaintenanceFragment;
    }

    /**
     * Used only by onSuccess to rebind the type/status tab after a save.
     */
    public void setTypeStatusFrag(TypeStatusViewFragement typeStatusViewFragement) {
        this.typeStatusViewFragement=typeStatusViewFragement;
    }
}
