/*
 * Supplies a three-page pager for one product: position 0 builds a LocationMaintenanceFragment, 1
 * a MinMaxViewFragment and 2 a TypeStatusViewFragement. Each page is given the current productId
 * (the last two also productDesc) and this adapter, so setProductId and setProductDesc must run
 * before a page is built. Pages built by getItem or restored through instantiateItem are recorded
 * by position in registeredFragments. The adapter also carries state the pages share, such as
 * saved Parcelable state, units of measure, the authorisation flag and the loaded
 * LocationMaintenance. Its two setters forward that model to whichever activity was registered
 * beforehand.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weltador.eclipse.wmsapp.model.LocationMaintenance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LocationViewPagerAdapter extends FragmentStatePagerAdapter {
    private Parcelable savedState;
    private int productId;
    private LocationViewMaintActivity locationViewMaintActivity;
    private LocationMaintViewModeActivity locationMaintViewModeActivity;
    private String productDesc;
    /**
     * Last page built by getItem; a later getItem call for a position outside 0 to 2 leaves it
     * unchanged.
     */
    private ILocationView fragment = null;
    private LocationMaintenance locationMaintenance;
    /**
     * Keys are page positions 0 to 2. Entries are overwritten whenever a page is built or restored, so
     * a lookup returns the most recently created instance.
     */
    private Map<Integer, ILocationView> registeredFragments = new HashMap<>();
    private Parcelable recylerViewState;
    private boolean isAuthorised;

    private ArrayList<String> productUoms;

    public Parcelable getSavedState() {
        return savedState;
    }

    public void setSavedState(Parcelable savedState) {
        this.savedState = savedState;
    }

    public ArrayList<String> getProductUoms() {
        return productUoms;
    }


    /**
     * behavior is passed to FragmentStatePagerAdapter, where it decides which lifecycle state
     * pages that are off screen are held in.
     */
    public LocationViewPagerAdapter(FragmentManager supportFragmentManager, int behavior) {
        super(supportFragmentManager, behavior);
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            fragment = new LocationMaintenanceFragment(productId, this);
            registeredFragments.put(0, (ILocationView) fragment);


        } else if (position == 1) {
            fragment = new MinMaxViewFragment(productId, productDesc, this);
            registeredFragments.put(1, (ILocationView) fragment);


        } else if (position == 2) {
            fragment = new TypeStatusViewFragement(productId, productDesc, this);
            registeredFragments.put(2, (ILocationView) fragment);


        }
        // requireNonNull throws only when no page has been built yet and position is outside 0 to
        // 2.
        return (Fragment) Objects.requireNonNull(fragment);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After restoration the FragmentManager can hand back an existing page without calling
        // getItem, so recording the result here keeps the map on the instance actually shown; the
        // cast needs every page to implement ILocationView.
        Object item = super.instantiateItem(container, position);
        registeredFragments.put(position, (ILocationView) item);
        return item;
    }

    @Override
    public int getCount() {
        // Must match the three positions handled by getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return "Detail";
        } else if (position == 1) {
            return "Min/Max";
        } else if (position == 2) {
            return "Status";

        }
        // Positions outside 0 to 2 get no title.
        return null;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public ILocationView getFragment() {
        return fragment;
    }

    public void setFragment(ILocationView fragment) {
        this.fragment = fragment;
    }

    public LocationMaintenance getLocationMaintenance() {
        return locationMaintenance;
    }

    public void setLocationMaintenance(LocationMaintenance locationMaintenance) {
        // setLocationViewMaintActivity must have been called first, since the activity is
        // dereferenced before the model is stored; the product id is passed on as text.
        this.locationViewMaintActivity.setProductDescription(locationMaintenance.getDescription());
        this.locationViewMaintActivity.setProductId(locationMaintenance.getProductId().toString());
        this.locationMaintenance = locationMaintenance;
        this.locationViewMaintActivity.setLocationMaintenance(locationMaintenance);

    }


    public LocationViewMaintActivity getLocationViewMaintActivity() {
        return locationViewMaintActivity;
    }

    public void setLocationViewMaintActivity(LocationViewMaintActivity locationViewMaintActivity) {
        this.locationViewMaintActivity = locationViewMaintActivity;
    }

    public LocationMaintViewModeActivity getLocationMaintViewModeActivity() {
        return locationMaintViewModeActivity;
    }

    public void setLocationMaintViewModeActivity(LocationMaintViewModeActivity locationMaintViewModeActivity) {
        this.locationMaintViewModeActivity = locationMaintViewModeActivity;
    }

    public Map<Integer, ILocationView> getRegisteredFragments() {
        // Returns the map itself, so callers see later page registrations.
        return registeredFragments;
    }

    public void setRegisteredFragments(Map<Integer, ILocationView> registeredFragments) {
        this.registeredFragments = registeredFragments;
    }

    public Parcelable getRecylerViewState() {
        return recylerViewState;
    }

    public void setRecylerViewState(Parcelable recylerViewState) {
        this.recylerViewState = recylerViewState;
    }

    public void setProductUoms(ArrayList<String> productuoms) {
        this.productUoms = productuoms;
    }

    /**
     * Writes the same field as setSavedState.
     */
    public void setState(Parcelable onSaveInstanceState) {
        this.savedState = onSaveInstanceState;
    }

    public void setLocationMaintenanceViewMode(LocationMaintenance locationMaintenance) {
        this.locationMaintenance = locationMaintenance;
        // Needs setLocationMaintViewModeActivity called first; unlike setLocationMaintenance, the
        // model is stored before the activity is touched, and no product id is forwarded.
        this.locationMaintViewModeActivity.setProductDescription(locationMaintenance.getDescription());
        this.locationMaintViewModeActivity.setLocationMaintenance(locationMaintenance);
    }

    public boolean isAuthorised() {
        return isAuthorised;
    }

    public void setAuthorised(boolean authorised) {
        isAuthorised = authorised;
    }
}
