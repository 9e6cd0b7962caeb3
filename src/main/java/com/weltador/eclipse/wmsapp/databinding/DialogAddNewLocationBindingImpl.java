/*
 * Keeps the add-location dialog's six input views and its two variables in sync in both
 * directions. Each setter stores a variable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits and pushes only the affected values into
 * the views. In the other direction, text watchers installed on the first pass call the inverse
 * listeners, which copy each view's text into the location model or back into onHand. The flags
 * are the only state shared between the setters and the binding pass, so every read or write of
 * them holds the object's lock.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.weltador.eclipse.wmsapp.R;

/**
 * Registers no observable fields (the constructor passes 0 local fields), so only the setters and
 * invalidateAll cause views to refresh.
 */
public class DialogAddNewLocationBindingImpl extends DialogAddNewLocationBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each id-bearing view a fixed slot in the array that mapBindings fills. Slots 7 to
        // 22 come from this table; slot 0 is the root and slots 1 to 6 are the six bound input
        // views, as the constructor's casts show.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 7);
        sViewsWithIds.put(R.id.recvPrintLabelToolBar, 8);
        sViewsWithIds.put(R.id.closeDialog, 9);
        sViewsWithIds.put(R.id.toolBarTVLayout, 10);
        sViewsWithIds.put(R.id.ScrollLL, 11);
        sViewsWithIds.put(R.id.location_panel, 12);
        sViewsWithIds.put(R.id.locationLayout, 13);
        sViewsWithIds.put(R.id.lot__panel, 14);
        sViewsWithIds.put(R.id.lotLayout, 15);
        sViewsWithIds.put(R.id.type_status_panel, 16);
        sViewsWithIds.put(R.id.typeLayout, 17);
        sViewsWithIds.put(R.id.statusLayout, 18);
        sViewsWithIds.put(R.id.order_qty_panel, 19);
        sViewsWithIds.put(R.id.minQtyLayout, 20);
        sViewsWithIds.put(R.id.cancelBtn, 21);
        sViewsWithIds.put(R.id.continueBtn, 22);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener locationValueandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each text change in locationValue once executeBindings has installed its
        // watcher; it takes the current text and stores it as the model's location.
        @Override
        public void onChange() {
            // Inverse of newLocation.location
            //         is newLocation.setLocation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(locationValue);
            // newLocation
            com.weltador.eclipse.wmsapp.model.AddNewLocationModel newLocation = mNewLocation;
            // newLocation != null
            boolean newLocationJavaLangObjectNull = false;



            // With no model set, the typed text is dropped and not kept for a later model, because
            // setNewLocation rewrites the views from that new model.
            newLocationJavaLangObjectNull = (newLocation) != (null);
            if (newLocationJavaLangObjectNull) {




                newLocation.setLocation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener lotValueandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for lotValue and the model's lot.
        @Override
        public void onChange() {
            // Inverse of newLocation.lot
            //         is newLocation.setLot((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lotValue);
            // newLocation != null
            boolean newLocationJavaLangObjectNull = false;
            // newLocation
            com.weltador.eclipse.wmsapp.model.AddNewLocationModel newLocation = mNewLocation;



            newLocationJavaLangObjectNull = (newLocation) != (null);
            if (newLocationJavaLangObjectNull) {




                newLocation.setLot(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener qtyValueandroidTextAttrChanged = new InverseBindingListener() {
        // Unlike the others, this listener goes through setOnHand, so each edit sets flag 0x2 and
        // schedules a rebind. That pass calls setText on qtyValue with the same string, and the
        // adapter leaves a view alone when its text is unchanged, so the cycle stops there.
        @Override
        public void onChange() {
            // Inverse of onHand
            //         is onHand = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(qtyValue);
            // onHand
            java.lang.String onHand = mOnHand;

            // Example: typing "12" calls setOnHand("12"), flags become 0x2, the pass finds 0x2 &
            // 0x6 nonzero and writes "12" back, which the adapter skips as unchanged.
            DialogAddNewLocationBindingImpl.this.setOnHand(((java.lang.String) (callbackArg_0)));
        }
    };
    private InverseBindingListener statusDropdownandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the dropdown's text, whether typed or filled in by choosing a list entry, into
        // the model's location status.
        @Override
        public void onChange() {
            // Inverse of newLocation.locationStatus
            //         is newLocation.setLocationStatus((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(statusDropdown);
            // newLocation != null
            boolean newLocationJavaLangObjectNull = false;
            // newLocation
            com.weltador.eclipse.wmsapp.model.AddNewLocationModel newLocation = mNewLocation;



            newLocationJavaLangObjectNull = (newLocation) != (null);
            if (newLocationJavaLangObjectNull) {




                newLocation.setLocationStatus(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener typeDropdownandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for typeDropdown and the model's location type.
        @Override
        public void onChange() {
            // Inverse of newLocation.locationType
            //         is newLocation.setLocationType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(typeDropdown);
            // newLocation != null
            boolean newLocationJavaLangObjectNull = false;
            // newLocation
            com.weltador.eclipse.wmsapp.model.AddNewLocationModel newLocation = mNewLocation;



            newLocationJavaLangObjectNull = (newLocation) != (null);
            if (newLocationJavaLangObjectNull) {




                newLocation.setLocationType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener uomDropdownandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for uomDropdown and the model's uom.
        @Override
        public void onChange() {
            // Inverse of newLocation.uom
            //         is newLocation.setUom((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(uomDropdown);
            // newLocation != null
            boolean newLocationJavaLangObjectNull = false;
            // newLocation
            com.weltador.eclipse.wmsapp.model.AddNewLocationModel newLocation = mNewLocation;



            newLocationJavaLangObjectNull = (newLocation) != (null);
            if (newLocationJavaLangObjectNull) {




                newLocation.setUom(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /* flag mapping
        flag 0 (0x1L): newLocation
        flag 1 (0x2L): onHand
        flag 2 (0x4L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 23-slot array (indices 0 to 22) from the id table and the
     * views' tags, then the private constructor casts each slot.
     */
    public DialogAddNewLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Hands each slot to the base constructor in parameter order; slot 0, the root itself, becomes
     * autoRecvOptionsLL.
     */
    private DialogAddNewLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[8]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[6]
            );
        // Clears the tags on the root and the six bound views once they have been located, and
        // setRootTag marks root so that bind can find this binding from the view.
        this.autoRecvOptionsLL.setTag(null);
        this.locationValue.setTag(null);
        this.lotValue.setTag(null);
        this.qtyValue.setTag(null);
        this.statusDropdown.setTag(null);
        this.typeDropdown.setTag(null);
        this.uomDropdown.setTag(null);
        setRootTag(root);
        // Starts the first pass with flag 0x4, so every view is written once and the watchers get
        // installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing them. Bit 0x4 alone reaches every branch of
                // executeBindings, because the masks 0x5, 0x4 and 0x6 all include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a pass is pending, including before the first pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the library's generic variable setter to the typed setters. Id 7 goes to setNewLocation
     * and id 8 to setOnHand, the same ids those setters pass to notifyPropertyChanged. Any other
     * id returns false and changes nothing, and a value of the wrong type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setNewLocation((com.weltador.eclipse.wmsapp.model.AddNewLocationModel) variable);
        }
        else if (8 == variableId) {
            setOnHand((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNewLocation(@Nullable com.weltador.eclipse.wmsapp.model.AddNewLocationModel NewLocation) {
        // Stores the reference before setting the flag, so the pass, which reads mNewLocation
        // after taking the flags, sees the new model.
        this.mNewLocation = NewLocation;
        synchronized(this) {
            // Sets only bit 0x1. Example: flags 0 become 0x1; 0x1 & 0x5 is nonzero, but 0x1 & 0x4
            // and 0x1 & 0x6 are zero, so the five model-backed views are rewritten while qtyValue
            // and the watchers are left alone.
            mDirtyFlags |= 0x1L;
        }
        // Informs callbacks registered on this binding that the variable changed; the views
        // themselves are updated only by the pass that requestRebind schedules.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setOnHand(@Nullable java.lang.String OnHand) {
        this.mOnHand = OnHand;
        synchronized(this) {
            // Bit 0x2 matches only the qtyValue branch (mask 0x6), so setting onHand never
            // rewrites the location fields.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered there is nothing to react to, so no field change
        // ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags under the lock. A setter that runs after this point sets
            // its bit again and schedules another pass, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String newLocationLocationType = null;
        // The variables are read once after the flags are taken, so one pass works with a single
        // model and string.
        com.weltador.eclipse.wmsapp.model.AddNewLocationModel newLocation = mNewLocation;
        java.lang.String onHand = mOnHand;
        java.lang.String newLocationUom = null;
        java.lang.String newLocationLot = null;
        java.lang.String newLocationLocation = null;
        java.lang.String newLocationLocationStatus = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // The model getters run only when bit 0x1 or 0x4 is set; with a null model all
                // five strings stay null and null is written to the views.
                if (newLocation != null) {
                    // read newLocation.locationType
                    newLocationLocationType = newLocation.getLocationType();
                    // read newLocation.uom
                    newLocationUom = newLocation.getUom();
                    // read newLocation.lot
                    newLocationLot = newLocation.getLot();
                    // read newLocation.location
                    newLocationLocation = newLocation.getLocation();
                    // read newLocation.locationStatus
                    newLocationLocationStatus = newLocation.getLocationStatus();
                }
        }
        // On the first pass the five model fields are written before any watcher exists, so that
        // write does not echo back into the model.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationValue, newLocationLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lotValue, newLocationLot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusDropdown, newLocationLocationStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeDropdown, newLocationLocationType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uomDropdown, newLocationUom);
        }
        // Watchers are installed only on a 0x4 pass, from the constructor or invalidateAll. Later
        // passes keep them, and each call replaces the watcher the adapter previously put on that
        // view.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lotValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lotValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.qtyValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, qtyValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.statusDropdown, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, statusDropdownandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.typeDropdown, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, typeDropdownandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.uomDropdown, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, uomDropdownandroidTextAttrChanged);
        }
        // Runs for bit 0x2 or 0x4; for example flags 0x2 from setOnHand give 0x2 & 0x6 = 0x2, so
        // only qtyValue is touched.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qtyValue, onHand);
        }
    }
}
