/*
 * Declares the typed view holder for the replenishment screen layout. It keeps one final reference
 * for each of the layout's named views, five bindable values that feed the screen, and static
 * factories that either inflate the layout or attach to a view tree that already exists. Callers
 * get an instance through inflate or bind, set values through the abstract setters, and read them
 * back through the getters, which return the protected fields that the concrete subclass assigns.
 * The view references are filled once by the constructor and never reassigned, so a holder stays
 * tied to the single view tree it was built from.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UserReplenishment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * The five setters are left abstract, so the concrete subclass decides which of them mark views
 * for refresh, while this class keeps the stored values and the factory methods.
 */
public abstract class ActivityReplenishmentBinding extends ViewDataBinding {
  /**
   * Every view field below is final and assigned only in the constructor, in the same order as its
   * parameters; adding a view means adding a field, a parameter and an assignment in matching
   * positions.
   */
  @NonNull
  public final MaterialTextView LocationTypeLabel;

  @NonNull
  public final MaterialTextView LocationTypeValue;

  @NonNull
  public final LinearLayout SOprevNextLL;

  @NonNull
  public final MaterialCardView cv1;

  @NonNull
  public final MaterialCardView cv2;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView hazardImage;

  @NonNull
  public final TextSwitcher headerLabel;

  @NonNull
  public final LinearLayout infoPanel01;

  @NonNull
  public final LinearLayout infoPanel02;

  @NonNull
  public final LinearLayout infoPanel03;

  @NonNull
  public final LinearLayout infoPanel04;

  @NonNull
  public final LinearLayout infoPanel06;

  @NonNull
  public final LinearLayout infoPanel07;

  @NonNull
  public final MaterialTextView locationLabel;

  @NonNull
  public final RadioGroup locationRadioGroup;

  @NonNull
  public final MaterialTextView locationValue;

  @NonNull
  public final MaterialTextView lotLabel;

  @NonNull
  public final MaterialTextView lotValue;

  @NonNull
  public final MaterialTextView orderNumTV;

  @NonNull
  public final ProgressBar pickActivityProgressBar;

  @NonNull
  public final MaterialTextView productDescriptionLabel;

  @NonNull
  public final MaterialTextView productDescriptionValue;

  @NonNull
  public final MaterialTextView productIDLabel;

  @NonNull
  public final MaterialTextView productIDValue;

  @NonNull
  public final MaterialTextView putLocationLabel;

  @NonNull
  public final MaterialTextView putLocationValue;

  @NonNull
  public final MaterialTextView quantityLabel;

  @NonNull
  public final MaterialTextView quantityValue;

  @NonNull
  public final RadioButton radioButtonPutLocation;

  @NonNull
  public final RadioButton radioButtonTote;

  @NonNull
  public final SwipeRefreshLayout refreshReplenLayout;

  @NonNull
  public final ScrollView replenScrollLayout;

  @NonNull
  public final AppBarLayout replenToolBarL;

  @NonNull
  public final RelativeLayout replenishmentActivityBodyPanel;

  @NonNull
  public final MaterialToolbar replenishmentActivityToolBar;

  @NonNull
  public final ImageButton replenishmentNext;

  @NonNull
  public final ImageButton replenishmentPrev;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextInputLayout scanFieldLayout;

  @NonNull
  public final LinearLayout scanHeaderPanel;

  @NonNull
  public final MaterialAutoCompleteTextView scanInput;

  @NonNull
  public final LinearLayout scanPanel;

  @NonNull
  public final MaterialButton submitScan;

  @NonNull
  public final LinearLayout textSwitchPanel;

  @NonNull
  public final MaterialTextView uomLabel;

  @NonNull
  public final MaterialTextView uomValue;

  /**
   * Bindable values read by the subclass during a binding pass; they are protected so that the
   * subclass setters can assign them directly and the getters here can return them.
   */
  @Bindable
  protected String mSubmitButtonText;

  /**
   * mCurrentCardPos and mTotalCardCount are combined into a single display string, and as int
   * fields both are 0 until their setters run.
   */
  @Bindable
  protected int mCurrentCardPos;

  /**
   * May be null; the subclass then leaves the detail texts empty, shows "0" for product id and
   * quantity, and hides the lot panel.
   */
  @Bindable
  protected UserReplenishment mUserReplenishment;

  /**
   * The subclass never reads this value or mSubmitButtonText while updating views; both are only
   * held for callers of the getters.
   */
  @Bindable
  protected String mScanField;

  @Bindable
  protected int mTotalCardCount;

  /**
   * _localFieldCount goes to the base class unchanged, and every other argument is stored one to
   * one, so each parameter position must match the slot the subclass casts that view from.
   */
  protected ActivityReplenishmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView LocationTypeLabel, MaterialTextView LocationTypeValue,
      LinearLayout SOprevNextLL, MaterialCardView cv1, MaterialCardView cv2, View divider,
      ImageView hazardImage, TextSwitcher headerLabel, LinearLayout infoPanel01,
      LinearLayout infoPanel02, LinearLayout infoPanel03, LinearLayout infoPanel04,
      LinearLayout infoPanel06, LinearLayout infoPanel07, MaterialTextView locationLabel,
      RadioGroup locationRadioGroup, MaterialTextView locationValue, MaterialTextView lotLabel,
      MaterialTextView lotValue, MaterialTextView orderNumTV, ProgressBar pickActivityProgressBar,
      MaterialTextView productDescriptionLabel, MaterialTextView productDescriptionValue,
      MaterialTextView productIDLabel, MaterialTextView productIDValue,
      MaterialTextView putLocationLabel, MaterialTextView putLocationValue,
      MaterialTextView quantityLabel, MaterialTextView quantityValue, RadioButton radioButtonPutLocation,
      RadioButton radioButtonTote, SwipeRefreshLayout refreshReplenLayout, ScrollView replenScrollLayout,
      AppBarLayout replenToolBarL, RelativeLayout replenishmentActivityBodyPanel,
      MaterialToolbar replenishmentActivityToolBar, ImageButton replenishmentNext,
      ImageButton replenishmentPrev, RelativeLayout rlParent, TextInputLayout scanFieldLayout,
      LinearLayout scanHeaderPanel, MaterialAutoCompleteTextView scanInput, LinearLayout scanPanel,
      MaterialButton submitScan, LinearLayout textSwitchPanel, MaterialTextView uomLabel,
      MaterialTextView uomValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LocationTypeLabel = LocationTypeLabel;
    this.LocationTypeValue = LocationTypeValue;
    this.SOprevNextLL = SOprevNextLL;
    this.cv1 = cv1;
    this.cv2 = cv2;
    this.divider = divider;
    this.hazardImage = hazardImage;
    this.headerLabel = headerLabel;
    this.infoPanel01 = infoPanel01;
    this.infoPanel02 = infoPanel02;
    this.infoPanel03 = infoPanel03;
    this.infoPanel04 = infoPanel04;
    this.infoPanel06 = infoPanel06;
    this.infoPanel07 = infoPanel07;
    this.locationLabel = locationLabel;
    this.locationRadioGroup = locationRadioGroup;
    this.locationValue = locationValue;
    this.lotLabel = lotLabel;
    this.lotValue = lotValue;
    this.orderNumTV = orderNumTV;
    this.pickActivityProgressBar = pickActivityProgressBar;
    this.productDescriptionLabel = productDescriptionLabel;
    this.productDescriptionValue = productDescriptionValue;
    this.productIDLabel = productIDLabel;
    this.productIDValue = productIDValue;
    this.putLocationLabel = putLocationLabel;
    this.putLocationValue = putLocationValue;
    this.quantityLabel = quantityLabel;
    this.quantityValue = quantityValue;
    this.radioButtonPutLocation = radioButtonPutLocation;
    this.radioButtonTote = radioButtonTote;
    this.refreshReplenLayout = refreshReplenLayout;
    this.replenScrollLayout = replenScrollLayout;
    this.replenToolBarL = replenToolBarL;
    this.replenishmentActivityBodyPanel = replenishmentActivityBodyPanel;
    this.replenishmentActivityToolBar = replenishmentActivityToolBar;
    this.replenishmentNext = replenishmentNext;
    this.replenishmentPrev = replenishmentPrev;
    this.rlParent = rlParent;
    this.scanFieldLayout = scanFieldLayout;
    this.scanHeaderPanel = scanHeaderPanel;
    this.scanInput = scanInput;
    this.scanPanel = scanPanel;
    this.submitScan = submitScan;
    this.textSwitchPanel = textSwitchPanel;
    this.uomLabel = uomLabel;
    this.uomValue = uomValue;
  }

  /**
   * Abstract, because only the subclass knows whether storing this value should also schedule a
   * rebind.
   */
  public abstract void setSubmitButtonText(@Nullable String SubmitButtonText);

  /**
   * Returns whatever was stored last, or null if no setter call has happened.
   */
  @Nullable
  public String getSubmitButtonText() {
    return mSubmitButtonText;
  }

  public abstract void setCurrentCardPos(int CurrentCardPos);

  /**
   * Returns 0 until setCurrentCardPos has been called, since an int field starts at zero.
   */
  public int getCurrentCardPos() {
    return mCurrentCardPos;
  }

  /**
   * The subclass implementation accepts null and refreshes the detail views from the new value.
   */
  public abstract void setUserReplenishment(@Nullable UserReplenishment UserReplenishment);

  @Nullable
  public UserReplenishment getUserReplenishment() {
    return mUserReplenishment;
  }

  public abstract void setScanField(@Nullable String ScanField);

  @Nullable
  public String getScanField() {
    return mScanField;
  }

  public abstract void setTotalCardCount(int TotalCardCount);

  public int getTotalCardCount() {
    return mTotalCardCount;
  }

  /**
   * Uses the library's default binding component; root supplies the layout parameters, and
   * attachToRoot decides whether the new tree is added to it.
   */
  @NonNull
  public static ActivityReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit component. Every inflate overload ends here or in
   * the one below, and both inflate R.layout.activity_replenishment through inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ActivityReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReplenishmentBinding>inflateInternal(inflater, R.layout.activity_replenishment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is attached nowhere and gets no parent layout
   * parameters.
   */
  @NonNull
  public static ActivityReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit component; it passes a null parent and false for
   * attaching, the same as the overload above.
   */
  @NonNull
  @Deprecated
  public static ActivityReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReplenishmentBinding>inflateInternal(inflater, R.layout.activity_replenishment, null, false, component);
  }

  /**
   * Attaches to a tree already inflated from activity_replenishment, using the default component,
   * instead of inflating a new one.
   */
  public static ActivityReplenishmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReplenishmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general binding type, so the result is cast back to this class.
    return (ActivityReplenishmentBinding)bind(component, view, R.layout.activity_replenishment);
  }
}
