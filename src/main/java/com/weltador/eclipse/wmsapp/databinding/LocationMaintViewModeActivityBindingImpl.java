/*
 * Links the view-only location screen's layout to the base binding fields. The layout has no
 * variables and no expressions, so the binding only locates the views and tracks whether a pass is
 * pending. The dirty flag has one bit, which construction and invalidateAll set and
 * executeBindings clears, without touching any view.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltador.eclipse.wmsapp.R;

public class LocationMaintViewModeActivityBindingImpl extends LocationMaintViewModeActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 7 come from these ids. Slot 0 is the root CoordinatorLayout, which
        // mapBindings places itself, so the array length is 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bar, 1);
        sViewsWithIds.put(R.id.locationViewModeMaintToolbar, 2);
        sViewsWithIds.put(R.id.productDescriptionValue, 3);
        sViewsWithIds.put(R.id.productIdValue, 4);
        sViewsWithIds.put(R.id.locationViewModeRecyclerView, 5);
        sViewsWithIds.put(R.id.add_fab, 6);
        sViewsWithIds.put(R.id.pickActivityProgressBar, 7);
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    public LocationMaintViewModeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LocationMaintViewModeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the base class constructor: button, app bar, root, toolbar, list,
        // progress bar, description and id text views.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        // Only the root carried a binding tag to clear, because all the other views are found
        // through sViewsWithIds. setRootTag then ties this binding to the root.
        this.locMaintViewOnlyCL.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
