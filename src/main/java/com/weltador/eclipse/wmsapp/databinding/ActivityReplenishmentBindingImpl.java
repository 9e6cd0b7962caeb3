/*
 * Supplies the concrete binding for the replenishment screen. It locates every view of the
 * inflated tree, keeps a bit set of which inputs changed, and writes model values into the text
 * views when a binding pass runs. The card position, card total and model setters store a value,
 * set a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears the bits
 * under a lock and updates only the view groups whose inputs changed: the order number text, built
 * from position and total, and the detail views, filled from the UserReplenishment model. The
 * submit button text and scan field are stored but set no bits.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UserReplenishment;

public class ActivityReplenishmentBindingImpl extends ActivityReplenishmentBinding  {

    /**
     * The layout has no included layouts, so sIncludes stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to a fixed slot (11 to 46) in the bindings array. The constructor
        // reads each view back by slot number, so a slot here and the index cast in the
        // constructor must agree.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_parent, 11);
        sViewsWithIds.put(R.id.replenToolBarL, 12);
        sViewsWithIds.put(R.id.replenishmentActivityToolBar, 13);
        sViewsWithIds.put(R.id.replenScrollLayout, 14);
        sViewsWithIds.put(R.id.replenishmentActivityBodyPanel, 15);
        sViewsWithIds.put(R.id.cv1, 16);
        sViewsWithIds.put(R.id.SOprevNextLL, 17);
        sViewsWithIds.put(R.id.replenishmentPrev, 18);
        sViewsWithIds.put(R.id.replenishmentNext, 19);
        sViewsWithIds.put(R.id.divider, 20);
        sViewsWithIds.put(R.id.info_panel01, 21);
        sViewsWithIds.put(R.id.productDescriptionLabel, 22);
        sViewsWithIds.put(R.id.info_panel02, 23);
        sViewsWithIds.put(R.id.locationLabel, 24);
        sViewsWithIds.put(R.id.LocationTypeLabel, 25);
        sViewsWithIds.put(R.id.info_panel04, 26);
        sViewsWithIds.put(R.id.putLocationLabel, 27);
        sViewsWithIds.put(R.id.lotLabel, 28);
        sViewsWithIds.put(R.id.info_panel06, 29);
        sViewsWithIds.put(R.id.productIDLabel, 30);
        sViewsWithIds.put(R.id.hazardImage, 31);
        sViewsWithIds.put(R.id.info_panel07, 32);
        sViewsWithIds.put(R.id.quantityLabel, 33);
        sViewsWithIds.put(R.id.uomLabel, 34);
        sViewsWithIds.put(R.id.cv2, 35);
        sViewsWithIds.put(R.id.scan_header_panel, 36);
        sViewsWithIds.put(R.id.location_radioGroup, 37);
        sViewsWithIds.put(R.id.radio_button_tote, 38);
        sViewsWithIds.put(R.id.radio_button_putLocation, 39);
        sViewsWithIds.put(R.id.text_switch_panel, 40);
        sViewsWithIds.put(R.id.header_label, 41);
        sViewsWithIds.put(R.id.scan_panel, 42);
        sViewsWithIds.put(R.id.scanFieldLayout, 43);
        sViewsWithIds.put(R.id.scan_input, 44);
        sViewsWithIds.put(R.id.submitScan, 45);
        sViewsWithIds.put(R.id.pickActivityProgressBar, 46);
    }

    /**
     * 47 is the size of the bindings array, slots 0 to 46: the ids mapped above, plus slots 0 to
     * 10, which hold the root and the ten views that carry bound expressions.
     */
    public ActivityReplenishmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ActivityReplenishmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable model fields are tracked. Each
        // view comes from its slot; for example, slot 0 is the SwipeRefreshLayout root and slot 1
        // is orderNumTV.
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[25]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[17]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (com.google.android.material.card.MaterialCardView) bindings[35]
            , (android.view.View) bindings[20]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextSwitcher) bindings[41]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[32]
            , (com.google.android.material.textview.MaterialTextView) bindings[24]
            , (android.widget.RadioGroup) bindings[37]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[28]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (android.widget.ProgressBar) bindings[46]
            , (com.google.android.material.textview.MaterialTextView) bindings[22]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[30]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[27]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[33]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (android.widget.RadioButton) bindings[39]
            , (android.widget.RadioButton) bindings[38]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.ScrollView) bindings[14]
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[13]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[36]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[44]
            , (android.widget.LinearLayout) bindings[42]
            , (com.google.android.material.button.MaterialButton) bindings[45]
            , (android.widget.LinearLayout) bindings[40]
            , (com.google.android.material.textview.MaterialTextView) bindings[34]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            );
        // Once located, the eleven views in slots 0 to 10 have their tags cleared, and setRootTag
        // then tags the root with this binding so that a later lookup on the root finds it.
        this.LocationTypeValue.setTag(null);
        this.infoPanel03.setTag(null);
        this.locationValue.setTag(null);
        this.lotValue.setTag(null);
        this.orderNumTV.setTag(null);
        this.productDescriptionValue.setTag(null);
        this.productIDValue.setTag(null);
        this.putLocationValue.setTag(null);
        this.quantityValue.setTag(null);
        this.refreshReplenLayout.setTag(null);
        this.uomValue.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass fills all bound views even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing them in: 0x20 alone is enough, because both masks
        // tested in executeBindings (0x32 and 0x24) contain it.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still due, including the all-ones starting value.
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
        // submitButtonText
        if (12 == variableId) {
            setSubmitButtonText((String) variable);
        }
        // currentCardPos
        else if (2 == variableId) {
            setCurrentCardPos((int) variable);
        }
        // userReplenishment
        else if (14 == variableId) {
            setUserReplenishment((com.weltador.eclipse.wmsapp.model.UserReplenishment) variable);
        }
        // scanField
        else if (11 == variableId) {
            setScanField((String) variable);
        }
        // totalCardCount
        else if (13 == variableId) {
            setTotalCardCount((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores only: it sets no bit, requests no rebind, and executeBindings never reads this value.
     */
    public void setSubmitButtonText(@Nullable String SubmitButtonText) {
        this.mSubmitButtonText = SubmitButtonText;
    }
    /**
     * Sets bit 0x2, which only the 0x32 mask catches, so a new position refreshes orderNumTV and
     * leaves the detail views alone. Property id 2 matches the id that setVariable maps to this
     * setter.
     */
    public void setCurrentCardPos(int CurrentCardPos) {
        this.mCurrentCardPos = CurrentCardPos;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Sets bit 0x4, which only the 0x24 mask catches, so the detail views are rewritten and
     * orderNumTV is not. Null is accepted: it later shows empty texts, "0" for product id and
     * quantity, and a hidden infoPanel03.
     */
    public void setUserReplenishment(@Nullable UserReplenishment UserReplenishment) {
        this.mUserReplenishment = UserReplenishment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Like setSubmitButtonText, stores the value only and triggers no view update.
     */
    public void setScanField(@Nullable String ScanField) {
        this.mScanField = ScanField;
    }
    /**
     * Bit 0x10 falls under the 0x32 mask. For example, with currentCardPos 3, setting the total to
     * 10 gives 0x10 & 0x32 = 0x10, so orderNumTV is rebuilt from Tools.getCurrentCardString(3,
     * 10), while 0x10 & 0x24 = 0 skips the detail views.
     */
    public void setTotalCardCount(int TotalCardCount) {
        this.mTotalCardCount = TotalCardCount;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the same lock the setters use, so a setter that runs
        // during this pass sets bits for the next pass instead of having them cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Inputs are read into locals once, so the whole pass works from a single snapshot of each
        // value.
        int currentCardPos = mCurrentCardPos;
        java.lang.String userReplenishmentLocationType = null;
        java.lang.String userReplenishmentProductIdUserReplenishmentProductIdInt = null;
        java.lang.String userReplenishmentDescription = null;
        java.lang.String userReplenishmentQuantityUserReplenishmentQuantityInt = null;
        java.lang.String userReplenishmentLot = null;
        java.lang.String userReplenishmentLocation = null;
        com.weltador.eclipse.wmsapp.model.UserReplenishment userReplenishment = mUserReplenishment;
        java.lang.String stringValueOfCurrentCardPosCurrentCardPosIntTotalCardCountTotalCardCountInt = null;
        boolean userReplenishmentLotProduct = false;
        java.lang.String userReplenishmentUom = null;
        int userReplenishmentQuantityInt = 0;
        int userReplenishmentProductId = 0;
        java.lang.String userReplenishmentPutLocation = null;
        int int6 = 0;
        int totalCardCount = mTotalCardCount;

        // 0x32 covers currentCardPos (0x2), totalCardCount (0x10) and a full invalidate (0x20); a
        // change to either input recomputes the shared card string.
        if ((dirtyFlags & 0x32L) != 0) {
            stringValueOfCurrentCardPosCurrentCardPosIntTotalCardCountTotalCardCountInt = com.weltador.eclipse.wmsapp.util.Tools.getCurrentCardString(currentCardPos, totalCardCount);
        }
        // 0x24 covers userReplenishment (0x4) and a full invalidate (0x20).
        if ((dirtyFlags & 0x24L) != 0) {



                // With a null model every getter is skipped, which leaves null strings, zero ints
                // and lotProduct false.
                if (userReplenishment != null) {
                    // read userReplenishment.locationType
                    userReplenishmentLocationType = userReplenishment.getLocationType();
                    // read userReplenishment.productId
                    userReplenishmentProductId = userReplenishment.getProductId();
                    // read userReplenishment.description
                    userReplenishmentDescription = userReplenishment.getDescription();
                    // read userReplenishment.quantity
                    userReplenishmentQuantityInt = userReplenishment.getQuantity();
                    // read userReplenishment.lot
                    userReplenishmentLot = userReplenishment.getLot();
                    // read userReplenishment.location
                    userReplenishmentLocation = userReplenishment.getLocation();
                    // read userReplenishment.lotProduct
                    userReplenishmentLotProduct = userReplenishment.isLotProduct();
                    // read userReplenishment.uom
                    userReplenishmentUom = userReplenishment.getUom();
                    // read userReplenishment.putLocation
                    userReplenishmentPutLocation = userReplenishment.getPutLocation();
                }


                // read String.valueOf(userReplenishment.productId)
                userReplenishmentProductIdUserReplenishmentProductIdInt = java.lang.String.valueOf(userReplenishmentProductId);
                // read String.valueOf(userReplenishment.quantity)
                userReplenishmentQuantityUserReplenishmentQuantityInt = java.lang.String.valueOf(userReplenishmentQuantityInt);
            if((dirtyFlags & 0x24L) != 0) {
                if(userReplenishmentLotProduct) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read userReplenishment.lotProduct ? View.VISIBLE : View.GONE
                int6 = ((userReplenishmentLotProduct) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Same 0x24 test as the block above, so the values written here are the ones just read
        // from the model, or the null and zero defaults.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.LocationTypeValue, userReplenishmentLocationType);
            // int6 is VISIBLE only when isLotProduct() returned true; a non-lot product or a null
            // model gives GONE, which also removes infoPanel03 from the layout.
            this.infoPanel03.setVisibility(int6);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationValue, userReplenishmentLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lotValue, userReplenishmentLot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDescriptionValue, userReplenishmentDescription);
            // Product id and quantity are ints turned into text with String.valueOf, so a null
            // model shows "0" rather than an empty field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productIDValue, userReplenishmentProductIdUserReplenishmentProductIdInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.putLocationValue, userReplenishmentPutLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantityValue, userReplenishmentQuantityUserReplenishmentQuantityInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uomValue, userReplenishmentUom);
        }
        // Uses the same 0x32 test as the computation above, so the string set here is always the
        // one just computed and never the null initial local.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNumTV, stringValueOfCurrentCardPosCurrentCardPosIntTotalCardCountTotalCardCountInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): submitButtonText
        flag 1 (0x2L): currentCardPos
        flag 2 (0x4L): userReplenishment
        flag 3 (0x8L): scanField
        flag 4 (0x10L): totalCardCount
        flag 5 (0x20L): null
        flag 6 (0x40L): userReplenishment.lotProduct ? View.VISIBLE : View.GONE
        flag 7 (0x80L): userReplenishment.lotProduct ? View.VISIBLE : View.GONE
    flag mapping end*/
}
