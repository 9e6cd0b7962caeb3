/*
 * Concrete binding for the move screen: it maps the layout's views into 41 slots, keeps a dirty
 * bit per variable, and on executeBindings copies only the changed variables into their views. The
 * setters for submitButtonText, quantity, OHQ and moveResult store the value, set their bit, fire
 * notifyPropertyChanged with their id and request a rebind. executeBindings then snapshots and
 * clears the bits under the object lock and tests them with masks. Bit 5 marks the initial full
 * bind, so every mask includes it. quantityValue is bound both ways through an
 * InverseBindingListener that feeds its text back into setQuantity.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltador.eclipse.wmsapp.R;

public class ActivityMoveBindingImpl extends ActivityMoveBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists only views reached by id, from slot 10 up; slots 0 to 9 hold the root and the
        // views that carry bindings, which are found by their layout tags and have those tags
        // cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.moveScrollLayout, 12);
        sViewsWithIds.put(R.id.moveActivityBodyPanel, 13);
        sViewsWithIds.put(R.id.cv1, 14);
        sViewsWithIds.put(R.id.info_panel_1, 15);
        sViewsWithIds.put(R.id.productDescriptionLabel, 16);
        sViewsWithIds.put(R.id.info_panel_2, 17);
        sViewsWithIds.put(R.id.locationLabel, 18);
        sViewsWithIds.put(R.id.LocationTypeLabel, 19);
        sViewsWithIds.put(R.id.info_panel_5, 20);
        sViewsWithIds.put(R.id.lotLabel, 21);
        sViewsWithIds.put(R.id.info_panel_3, 22);
        sViewsWithIds.put(R.id.productIDLabel, 23);
        sViewsWithIds.put(R.id.ohqLabel, 24);
        sViewsWithIds.put(R.id.info_panel_4, 25);
        sViewsWithIds.put(R.id.quantityLabel, 26);
        sViewsWithIds.put(R.id.uomLabel, 27);
        sViewsWithIds.put(R.id.cv2, 28);
        sViewsWithIds.put(R.id.scan_header_panel, 29);
        sViewsWithIds.put(R.id.location_radioGroup, 30);
        sViewsWithIds.put(R.id.radio_button_tote, 31);
        sViewsWithIds.put(R.id.radio_button_putLocation, 32);
        sViewsWithIds.put(R.id.switcher_panel, 33);
        sViewsWithIds.put(R.id.header_label, 34);
        sViewsWithIds.put(R.id.scan_panel, 35);
        sViewsWithIds.put(R.id.scanFieldLayout, 36);
        sViewsWithIds.put(R.id.scan_input, 37);
        sViewsWithIds.put(R.id.locationlistpanel, 38);
        sViewsWithIds.put(R.id.locationlistText, 39);
        sViewsWithIds.put(R.id.moveActivityProgressBar, 40);
    }
    // Pushes text edited in quantityValue back into the quantity variable
    private androidx.databinding.InverseBindingListener quantityValueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(quantityValue);
            // Setting quantity marks bit 1, so the next pass writes the same text back to
            // quantityValue; TextViewBindingAdapter.setText leaves a view alone when the text is
            // unchanged, which keeps this from looping.
            setQuantity(callbackArg_0);
        }
    };

    public ActivityMoveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 is the slot count: the root at slot 0 plus mapped views up to slot 40.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private ActivityMoveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent constructor expects at that position; a view of
        // another type in the layout would throw ClassCastException here.
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (com.google.android.material.card.MaterialCardView) bindings[28]
            , (android.view.View) bindings[11]
            , (android.widget.TextSwitcher) bindings[34]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[20]
            , (com.google.android.material.textview.MaterialTextView) bindings[18]
            , (android.widget.RadioGroup) bindings[30]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[39]
            , (android.widget.LinearLayout) bindings[38]
            , (com.google.android.material.textview.MaterialTextView) bindings[21]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[40]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[12]
            , (com.google.android.material.textview.MaterialTextView) bindings[24]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[23]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[26]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (android.widget.RadioButton) bindings[32]
            , (android.widget.RadioButton) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[29]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[37]
            , (android.widget.LinearLayout) bindings[35]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.LinearLayout) bindings[33]
            , (com.google.android.material.textview.MaterialTextView) bindings[27]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            );
        // Removes the layout tags that were used to locate the bound views, freeing their tag slot
        // for other use.
        this.LocationTypeValue.setTag(null);
        this.OHQValue.setTag(null);
        this.locationValue.setTag(null);
        this.lotValue.setTag(null);
        this.moveParent.setTag(null);
        this.productDescriptionValue.setTag(null);
        this.productIDValue.setTag(null);
        this.quantityValue.setTag(null);
        this.submitScan.setTag(null);
        this.uomValue.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the first pass sees all views present; bit 5
        // makes that pass write every view and install the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than adding to them; since every mask in
                // executeBindings includes 0x20, this alone forces a full bind.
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
        // Dispatches by variable id to the matching setter; the ids are the same ones each setter
        // passes to notifyPropertyChanged, so id 10 reaches setQuantity. Unknown ids return false
        // so callers can tell the value was ignored, and a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (12 == variableId) {
            setSubmitButtonText((java.lang.String) variable);
        }
        else if (10 == variableId) {
            setQuantity((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setScanField((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setOHQ((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setMoveResult((com.weltador.eclipse.wmsapp.model.MoveResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubmitButtonText(@Nullable java.lang.String SubmitButtonText) {
        this.mSubmitButtonText = SubmitButtonText;
        synchronized(this) {
            // Bit 0; the OR keeps bits already set by other setters that have not yet been bound.
            mDirtyFlags |= 0x1L;
        }
        // Informs registered property callbacks before the rebind is scheduled; the view itself
        // changes later, in executeBindings.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setQuantity(@Nullable java.lang.String Quantity) {
        this.mQuantity = Quantity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses id 10, the same id setVariable maps to this setter.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setScanField(@Nullable java.lang.String ScanField) {
        this.mScanField = ScanField;
    }
    @Override
    public void setOHQ(@Nullable java.lang.String OHQ) {
        this.mOHQ = OHQ;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        // Bit 3 was set just above, so the next pass updates OHQValue only, unless other bits are
        // also pending.
        super.requestRebind();
    }
    @Override
    public void setMoveResult(@Nullable com.weltador.eclipse.wmsapp.model.MoveResult MoveResult) {
        this.mMoveResult = MoveResult;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        // requestRebind coalesces, so several setters called in a row lead to one executeBindings
        // that handles all of their bits.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs while the views are
            // being written sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied into locals so each view in this pass sees a single value, even if a
        // setter runs during it.
        java.lang.String submitButtonText = mSubmitButtonText;
        java.lang.String quantity = mQuantity;
        java.lang.String ohQ = mOHQ;
        com.weltador.eclipse.wmsapp.model.MoveResult moveResult = mMoveResult;
        java.lang.String moveResultProductId = null;
        java.lang.String moveResultProductDescription = null;
        java.lang.String moveResultLocation = null;
        java.lang.String moveResultLot = null;
        java.lang.String moveResultDisplayType = null;
        java.lang.String moveResultUyom = null;

        // 0x30 is bit 4 (moveResult) plus bit 5 (initial bind); the getters are called only when
        // one of them is set.
        if ((dirtyFlags & 0x30L) != 0) {



                // When moveResult is null all six strings stay null, so the six views it feeds get
                // null text.
                if (moveResult != null) {
                    // read moveResult.productId
                    moveResultProductId = moveResult.getProductId();
                    // read moveResult.description
                    moveResultProductDescription = moveResult.getDescription();
                    // read moveResult.location
                    moveResultLocation = moveResult.getLocation();
                    // read moveResult.lot
                    moveResultLot = moveResult.getLot();
                    // read moveResult.displayType
                    moveResultDisplayType = moveResult.getDisplayType();
                    // read moveResult.uom
                    moveResultUyom = moveResult.getUom();
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.LocationTypeValue, moveResultDisplayType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationValue, moveResultLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lotValue, moveResultLot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDescriptionValue, moveResultProductDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productIDValue, moveResultProductId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uomValue, moveResultUyom);
        }
        // For example, after setOHQ("5") alone dirtyFlags is 0x8: 0x30 & 0x8 is 0, 0x28 & 0x8 is
        // 0x8, 0x22 & 0x8 and 0x21 & 0x8 are 0, so only OHQValue is written.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.OHQValue, ohQ);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantityValue, quantity);
        }
        // Only bit 5 installs the watcher; it stays on quantityValue afterwards, so later passes
        // do not attach it again.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.quantityValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, quantityValueandroidTextAttrChanged);
        }
        // 0x21 is bit 0 (submitButtonText) or the initial bind.
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.submitScan, submitButtonText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed to the base is 0), so
        // there is never a field change to handle.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): submitButtonText
        flag 1 (0x2L): quantity
        flag 2 (0x4L): scanField
        flag 3 (0x8L): OHQ
        flag 4 (0x10L): moveResult
        flag 5 (0x20L): null
    flag mapping end*/
}
