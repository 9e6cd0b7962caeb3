/*
 * Keeps the location row screen's text fields in two-way sync with one OldLocation model and four
 * separate String values: product description, on-hand, min quantity and max quantity. Each setter
 * stores its value, sets one bit in mDirtyFlags under the object lock, notifies property listeners
 * and asks for a rebind. executeBindings then takes and clears those bits and writes only the
 * affected values into the views. On the first pass, or after invalidateAll, bit 0x20 also
 * attaches text watchers. Through those watchers, user edits flow back into the OldLocation
 * setters or this binding's own setters, depending on the field.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.weltador.eclipse.wmsapp.R;

public class LocationMaintRowDataBindingImpl extends LocationMaintRowDataBinding  {

    /**
     * No included layouts, so mapBindings receives null for them and fills slots only from this
     * row's own views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps resource ids of views that carry no binding expressions to slots 13 to 35 of the
        // 36-slot bindings array. Slots 0 to 12 hold the root and the bound views, which
        // mapBindings locates by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.locationMaintRowAppBar, 13);
        sViewsWithIds.put(R.id.locationMaintRowToolbar, 14);
        sViewsWithIds.put(R.id.parentRL, 15);
        sViewsWithIds.put(R.id.info_panel04, 16);
        sViewsWithIds.put(R.id.layout_location, 17);
        sViewsWithIds.put(R.id.layout_locationType, 18);
        sViewsWithIds.put(R.id.info_panel05, 19);
        sViewsWithIds.put(R.id.layout_onHand, 20);
        sViewsWithIds.put(R.id.layout_stat, 21);
        sViewsWithIds.put(R.id.info_panel06, 22);
        sViewsWithIds.put(R.id.layout_lot, 23);
        sViewsWithIds.put(R.id.info_panel08, 24);
        sViewsWithIds.put(R.id.layout_lastCount, 25);
        sViewsWithIds.put(R.id.info_panel09, 26);
        sViewsWithIds.put(R.id.layout_expDate, 27);
        sViewsWithIds.put(R.id.layout_recvDate, 28);
        sViewsWithIds.put(R.id.info_panel010, 29);
        sViewsWithIds.put(R.id.layout_minQty, 30);
        sViewsWithIds.put(R.id.layout_maxQty, 31);
        sViewsWithIds.put(R.id.info_panel011, 32);
        sViewsWithIds.put(R.id.layout_rType, 33);
        sViewsWithIds.put(R.id.rTypeTIL, 34);
        sViewsWithIds.put(R.id.layout_oldType, 35);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener expDateTILandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of expDateTIL once its watcher is attached, and copies the
        // current text into the bound OldLocation. While no location is bound, the edit is dropped
        // and only the view holds it.
        @Override
        public void onChange() {
            // Inverse of mLocation.expirationDate
            //         is mLocation.setExpirationDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(expDateTIL);
            // mLocation
            com.weltador.eclipse.wmsapp.model.OldLocation mLocation = LocationMaintRowDataBindingImpl.this.mLocation;
            // mLocation != null
            boolean mLocationJavaLangObjectNull = false;



            mLocationJavaLangObjectNull = (mLocation) != (null);
            if (mLocationJavaLangObjectNull) {




                // Writing the model sets no dirty bit, and no model fields are observed, so this
                // edit never triggers a rebind that would write the same text back into the field.
                mLocation.setExpirationDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener lastCountDateTILandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern as the expiration date listener: the text of lastCountDateTIL goes to
        // setLastCount, and is dropped when no location is bound.
        @Override
        public void onChange() {
            // Inverse of mLocation.lastCount
            //         is mLocation.setLastCount((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastCountDateTIL);
            // mLocation
            com.weltador.eclipse.wmsapp.model.OldLocation mLocation = LocationMaintRowDataBindingImpl.this.mLocation;
            // mLocation != null
            boolean mLocationJavaLangObjectNull = false;



            mLocationJavaLangObjectNull = (mLocation) != (null);
            if (mLocationJavaLangObjectNull) {




                mLocation.setLastCount(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends the text of locationTypeTIL to setLocationType. It does nothing while no OldLocation
     * is bound.
     */
    private InverseBindingListener locationTypeTILandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLocation.locationType
            //         is mLocation.setLocationType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(locationTypeTIL);
            // mLocation
            com.weltador.eclipse.wmsapp.model.OldLocation mLocation = LocationMaintRowDataBindingImpl.this.mLocation;
            // mLocation != null
            boolean mLocationJavaLangObjectNull = false;



            mLocationJavaLangObjectNull = (mLocation) != (null);
            if (mLocationJavaLangObjectNull) {




                mLocation.setLocationType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends the text of locationValue to setLocation on the model, not on this binding, so the
     * bound OldLocation instance stays the same.
     */
    private InverseBindingListener locationValueandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLocation.location
            //         is mLocation.setLocation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(locationValue);
            // mLocation
            com.weltador.eclipse.wmsapp.model.OldLocation mLocation = LocationMaintRowDataBindingImpl.this.mLocation;
            // mLocation != null
            boolean mLocationJavaLangObjectNull = false;



            mLocationJavaLangObjectNull = (mLocation) != (null);
            if (mLocationJavaLangObjectNull) {




                mLocation.setLocation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends the text of lotIdTIL to setLot on the bound OldLocation. It does nothing while the
     * location is null.
     */
    private InverseBindingListener lotIdTILandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLocation.lot
            //         is mLocation.setLot((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lotIdTIL);
            // mLocation
            com.weltador.eclipse.wmsapp.model.OldLocation mLocation = LocationMaintRowDataBindingImpl.this.mLocation;
            // mLocation != null
            boolean mLocationJavaLangObjectNull = false;



            mLocationJavaLangObjectNull = (mLocation) != (null);
            if (mLocationJavaLangObjectNull) {




                mLocation.setLot(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener maxQtyTILandroidTextAttrChanged = new InverseBindingListener() {
        // Unlike the model listeners, this one goes through setMaxQty on the binding, which sets
        // bit 0x8 and requests a rebind. On the next pass, setText is called on maxQtyTIL with the
        // text it already shows, and the text adapter leaves the view unchanged when the content
        // matches.
        @Override
        public void onChange() {
            // Inverse of mMaxQty
            //         is LocationMaintRowDataBindingImpl.this.setMaxQty((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(maxQtyTIL);
            // mMaxQty
            java.lang.String mMaxQty = LocationMaintRowDataBindingImpl.this.mMaxQty;
            // LocationMaintRowDataBindingImpl.this != null
            boolean bindingJavaLangObjectNull = false;



            bindingJavaLangObjectNull = (LocationMaintRowDataBindingImpl.this) != (null);
            if (bindingJavaLangObjectNull) {




                LocationMaintRowDataBindingImpl.this.setMaxQty(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener minQtyTILandroidTextAttrChanged = new InverseBindingListener() {
        // Goes through setMinQty, so each keystroke sets bit 0x10 and schedules a pass that writes
        // the same text back into minQtyTIL.
        @Override
        public void onChange() {
            // Inverse of mMinQty
            //         is LocationMaintRowDataBindingImpl.this.setMinQty((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(minQtyTIL);
            // mMinQty
            java.lang.String mMinQty = LocationMaintRowDataBindingImpl.this.mMinQty;
            // LocationMaintRowDataBindingImpl.this != null
            boolean bindingJavaLangObjectNull = false;



            bindingJavaLangObjectNull = (LocationMaintRowDataBindingImpl.this) != (null);
            if (bindingJavaLangObjectNull) {




                LocationMaintRowDataBindingImpl.this.setMinQty(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener oldTypeTILandroidTextAttrChanged = new InverseBindingListener() {
        // Sends the text of oldTypeTIL to setOldType on the bound OldLocation. No rebind follows.
        @Override
        public void onChange() {
            // Inverse of mLocation.oldType
            //         is mLocation.setOldType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(oldTypeTIL);
            // mLocation
            com.weltador.eclipse.wmsapp.model.OldLocation mLocation = LocationMaintRowDataBindingImpl.this.mLocation;
            // mLocation != null
            boolean mLocationJavaLangObjectNull = false;



            mLocationJavaLangObjectNull = (mLocation) != (null);
            if (mLocationJavaLangObjectNull) {




                mLocation.setOldType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener onHandTILandroidTextAttrChanged = new InverseBindingListener() {
        // Goes through setOnHand, so the edited value is also announced to property listeners as
        // property 8.
        @Override
        public void onChange() {
            // Inverse of mOnHand
            //         is LocationMaintRowDataBindingImpl.this.setOnHand((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(onHandTIL);
            // mOnHand
            java.lang.String mOnHand = LocationMaintRowDataBindingImpl.this.mOnHand;
            // LocationMaintRowDataBindingImpl.this != null
            boolean bindingJavaLangObjectNull = false;



            bindingJavaLangObjectNull = (LocationMaintRowDataBindingImpl.this) != (null);
            if (bindingJavaLangObjectNull) {




                LocationMaintRowDataBindingImpl.this.setOnHand(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener productDescriptionValueandroidTextAttrChanged = new InverseBindingListener() {
        // Goes through setProductDescription, so edits to productDescriptionValue set bit 0x1 and
        // notify property 9.
        @Override
        public void onChange() {
            // Inverse of mProductDescription
            //         is LocationMaintRowDataBindingImpl.this.setProductDescription((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(productDescriptionValue);
            // mProductDescription
            java.lang.String mProductDescription = LocationMaintRowDataBindingImpl.this.mProductDescription;
            // LocationMaintRowDataBindingImpl.this != null
            boolean bindingJavaLangObjectNull = false;



            bindingJavaLangObjectNull = (LocationMaintRowDataBindingImpl.this) != (null);
            if (bindingJavaLangObjectNull) {




                LocationMaintRowDataBindingImpl.this.setProductDescription(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener statTILandroidTextAttrChanged = new InverseBindingListener() {
        // Sends the text of statTIL to setLocationStatus on the model. This is the only write-back
        // path for the status field.
        @Override
        public void onChange() {
            // Inverse of mLocation.locationStatus
            //         is mLocation.setLocationStatus((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(statTIL);
            // mLocation
            com.weltador.eclipse.wmsapp.model.OldLocation mLocation = LocationMaintRowDataBindingImpl.this.mLocation;
            // mLocation != null
            boolean mLocationJavaLangObjectNull = false;



            mLocationJavaLangObjectNull = (mLocation) != (null);
            if (mLocationJavaLangObjectNull) {




                mLocation.setLocationStatus(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated row and fills a 36-element array. The length must cover every
     * slot index used below, including 35 for the last mapped id.
     */
    public LocationMaintRowDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private LocationMaintRowDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the base class constructor declares its view fields. The 0
        // is the number of observed local fields, so no model object is watched for change events.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[35]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (com.google.android.material.textfield.TextInputLayout) bindings[28]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.google.android.material.appbar.AppBarLayout) bindings[13]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[14]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[34]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to locate these views, so they stop
        // carrying binding markers.
        this.expDateTIL.setTag(null);
        this.lastCountDateTIL.setTag(null);
        this.locationTypeTIL.setTag(null);
        this.locationValue.setTag(null);
        this.lotIdTIL.setTag(null);
        this.maxQtyTIL.setTag(null);
        // Slot 0 is the row's root RelativeLayout. It is held here because the base class has no
        // field for it.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.minQtyTIL.setTag(null);
        this.oldTypeTIL.setTag(null);
        this.onHandTIL.setTag(null);
        this.productDescriptionValue.setTag(null);
        this.recvDateTIL.setTag(null);
        this.statTIL.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Sets bit 0x20 so the first pass writes every value and attaches all the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        if (9 == variableId) {
            setProductDescription((java.lang.String) variable);
        }
        else if (8 == variableId) {
            setOnHand((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setLocation((com.weltador.eclipse.wmsapp.model.OldLocation) variable);
        }
        else if (4 == variableId) {
            setMaxQty((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setMinQty((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProductDescription(@Nullable java.lang.String ProductDescription) {
        // The field is stored before the bit is set, so any pass that sees bit 0x1 also reads the
        // new value. requestRebind schedules executeBindings rather than running it here.
        this.mProductDescription = ProductDescription;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setOnHand(@Nullable java.lang.String OnHand) {
        // Bit 0x2 selects only the on-hand block, mask 0x22, on the next pass.
        this.mOnHand = OnHand;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setLocation(@Nullable com.weltador.eclipse.wmsapp.model.OldLocation Location) {
        // Bit 0x4 makes the next pass read all eight OldLocation getters again. Later changes made
        // directly on the same object appear only after another setLocation or invalidateAll call,
        // because onFieldChange ignores field changes.
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setMaxQty(@Nullable java.lang.String MaxQty) {
        // Bit 0x8 feeds the max quantity block, mask 0x28. Property 4 is announced to listeners.
        this.mMaxQty = MaxQty;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setMinQty(@Nullable java.lang.String MinQty) {
        // Bit 0x10 feeds the min quantity block, mask 0x30. Property 5 is announced to listeners.
        this.mMinQty = MinQty;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared in one locked step. A setter that runs during this pass sets
        // a fresh bit and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied once, so every view in this pass sees one consistent set of values
        // even if a setter runs during the pass.
        java.lang.String productDescription = mProductDescription;
        java.lang.String onHand = mOnHand;
        com.weltador.eclipse.wmsapp.model.OldLocation location = mLocation;
        java.lang.String maxQty = mMaxQty;
        java.lang.String minQty = mMinQty;
        // The values start as null, so a null location blanks all eight location fields instead of
        // leaving stale text.
        java.lang.String locationLocationStatus = null;
        java.lang.String locationLot = null;
        java.lang.String locationLocationType = null;
        java.lang.String locationExpirationDate = null;
        java.lang.String locationLocation = null;
        java.lang.String locationOldType = null;
        java.lang.String locationLastCount = null;
        java.lang.String locationReceiveDate = null;

        // 0x24 combines the location bit 0x4 with the full-pass bit 0x20. After only setLocation,
        // dirtyFlags is 0x4, and 0x4 & 0x24 = 0x4, so the getters are read. After only setMaxQty,
        // dirtyFlags is 0x8, and 0x8 & 0x24 = 0, so they are skipped.
        if ((dirtyFlags & 0x24L) != 0) {



                if (location != null) {
                    // read location.locationStatus
                    locationLocationStatus = location.getLocationStatus();
                    // read location.lot
                    locationLot = location.getLot();
                    // read location.locationType
                    locationLocationType = location.getLocationType();
                    // read location.expirationDate
                    locationExpirationDate = location.getExpirationDate();
                    // read location.location
                    locationLocation = location.getLocation();
                    // read location.oldType
                    locationOldType = location.getOldType();
                    // read location.lastCount
                    locationLastCount = location.getLastCount();
                    // read location.receiveDate
                    locationReceiveDate = location.getReceiveDate();
                }
        }
        // Writes all eight location values together, including recvDateTIL, which is shown but has
        // no watcher, so edits to it never reach the model.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expDateTIL, locationExpirationDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastCountDateTIL, locationLastCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationTypeTIL, locationLocationType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationValue, locationLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lotIdTIL, locationLot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oldTypeTIL, locationOldType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recvDateTIL, locationReceiveDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statTIL, locationLocationStatus);
        }
        // Watchers are attached only on a full pass, after construction or invalidateAll. Listener
        // write-back therefore starts after the first executeBindings, and the initial setText
        // calls above run in the same pass.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.expDateTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, expDateTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastCountDateTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastCountDateTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationTypeTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationTypeTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lotIdTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lotIdTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.maxQtyTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, maxQtyTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.minQtyTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, minQtyTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.oldTypeTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, oldTypeTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.onHandTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, onHandTILandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.productDescriptionValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, productDescriptionValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.statTIL, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, statTILandroidTextAttrChanged);
        }
        // Example: after setMaxQty("40"), dirtyFlags is 0x8, and 0x8 & 0x28 = 0x8, so only
        // maxQtyTIL is rewritten among these four fields.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxQtyTIL, maxQty);
        }
        // Runs for the min quantity bit 0x10 or a full pass.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minQtyTIL, minQty);
        }
        // Runs for the on-hand bit 0x2 or a full pass.
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onHandTIL, onHand);
        }
        // Runs for the description bit 0x1 or a full pass. It writes productDescriptionValue,
        // whose own watcher feeds edits back through setProductDescription.
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDescriptionValue, productDescription);
        }
    }
    /* flag mapping
        flag 0 (0x1L): productDescription
        flag 1 (0x2L): onHand
        flag 2 (0x4L): location
        flag 3 (0x8L): maxQty
        flag 4 (0x10L): minQty
        flag 5 (0x20L): null
    flag mapping end*/
}
