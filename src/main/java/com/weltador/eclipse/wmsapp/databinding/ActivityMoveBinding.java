/*
 * Defines typed references to the move screen's views and the five bindable variables, plus the
 * same inflate and bind factories used for the other layouts. Data flows in through the abstract
 * setters, which the concrete subclass implements to store the value and schedule a rebind. The
 * getters only read the protected fields back and never look at the views. moveResult feeds the
 * product, description, location, lot, display type and uom text views, while quantity, OHQ and
 * submitButtonText each feed one view. Every view field is final and non-null and is fixed at
 * construction.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.MoveResult;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class ActivityMoveBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView LocationTypeLabel;

  @NonNull
  public final MaterialTextView LocationTypeValue;

  /**
   * Displays the OHQ variable; the subclass writes it only when OHQ has changed or on the first
   * bind.
   */
  @NonNull
  public final MaterialTextView OHQValue;

  @NonNull
  public final ImageView close;

  @NonNull
  public final MaterialCardView cv1;

  @NonNull
  public final MaterialCardView cv2;

  @NonNull
  public final View divider;

  @NonNull
  public final TextSwitcher headerLabel;

  @NonNull
  public final LinearLayout infoPanel1;

  @NonNull
  public final LinearLayout infoPanel2;

  @NonNull
  public final LinearLayout infoPanel3;

  @NonNull
  public final LinearLayout infoPanel4;

  @NonNull
  public final LinearLayout infoPanel5;

  @NonNull
  public final MaterialTextView locationLabel;

  @NonNull
  public final RadioGroup locationRadioGroup;

  @NonNull
  public final MaterialTextView locationValue;

  @NonNull
  public final MaterialTextView locationlistText;

  @NonNull
  public final LinearLayout locationlistpanel;

  @NonNull
  public final MaterialTextView lotLabel;

  @NonNull
  public final MaterialTextView lotValue;

  @NonNull
  public final RelativeLayout moveActivityBodyPanel;

  @NonNull
  public final ProgressBar moveActivityProgressBar;

  /**
   * Root view of the layout; the subclass passes slot 0 of the mapped views here.
   */
  @NonNull
  public final LinearLayout moveParent;

  @NonNull
  public final ScrollView moveScrollLayout;

  @NonNull
  public final MaterialTextView ohqLabel;

  @NonNull
  public final MaterialTextView productDescriptionLabel;

  @NonNull
  public final MaterialTextView productDescriptionValue;

  @NonNull
  public final MaterialTextView productIDLabel;

  @NonNull
  public final MaterialTextView productIDValue;

  @NonNull
  public final MaterialTextView quantityLabel;

  /**
   * Bound both ways: the quantity variable is written into this view, and text edited here is read
   * back into quantity by an inverse listener in the subclass.
   */
  @NonNull
  public final MaterialTextView quantityValue;

  @NonNull
  public final RadioButton radioButtonPutLocation;

  @NonNull
  public final RadioButton radioButtonTote;

  @NonNull
  public final TextInputLayout scanFieldLayout;

  @NonNull
  public final LinearLayout scanHeaderPanel;

  @NonNull
  public final MaterialAutoCompleteTextView scanInput;

  @NonNull
  public final LinearLayout scanPanel;

  /**
   * Its label comes from the submitButtonText variable.
   */
  @NonNull
  public final MaterialButton submitScan;

  @NonNull
  public final LinearLayout switcherPanel;

  @NonNull
  public final MaterialTextView uomLabel;

  @NonNull
  public final MaterialTextView uomValue;

  /**
   * Last value given to setMoveResult; when it is null, every view it feeds is set to null text.
   */
  @Bindable
  protected MoveResult mMoveResult;

  @Bindable
  protected String mSubmitButtonText;

  /**
   * Mirrors quantityValue's text once the inverse listener has fired, so it can also change
   * without the caller setting it.
   */
  @Bindable
  protected String mQuantity;

  @Bindable
  protected String mOHQ;

  @Bindable
  protected String mScanField;

  /**
   * Parameters are ordered by field name with uppercase names first, so the subclass must pass its
   * mapped views in exactly this order or the casts there will not line up.
   */
  protected ActivityMoveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView LocationTypeLabel, MaterialTextView LocationTypeValue,
      MaterialTextView OHQValue, ImageView close, MaterialCardView cv1, MaterialCardView cv2,
      View divider, TextSwitcher headerLabel, LinearLayout infoPanel1, LinearLayout infoPanel2,
      LinearLayout infoPanel3, LinearLayout infoPanel4, LinearLayout infoPanel5,
      MaterialTextView locationLabel, RadioGroup locationRadioGroup, MaterialTextView locationValue,
      MaterialTextView locationlistText, LinearLayout locationlistpanel,
      MaterialTextView lotLabel, MaterialTextView lotValue,
      RelativeLayout moveActivityBodyPanel, ProgressBar moveActivityProgressBar,
      LinearLayout moveParent, ScrollView moveScrollLayout, MaterialTextView ohqLabel,
      MaterialTextView productDescriptionLabel, MaterialTextView productDescriptionValue,
      MaterialTextView productIDLabel, MaterialTextView productIDValue,
      MaterialTextView quantityLabel, MaterialTextView quantityValue,
      RadioButton radioButtonPutLocation, RadioButton radioButtonTote,
      TextInputLayout scanFieldLayout, LinearLayout scanHeaderPanel,
      MaterialAutoCompleteTextView scanInput, LinearLayout scanPanel, MaterialButton submitScan,
      LinearLayout switcherPanel, MaterialTextView uomLabel, MaterialTextView uomValue) {
    // The remaining assignments only store references; nothing is written to the views until
    // executeBindings runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.LocationTypeLabel = LocationTypeLabel;
    this.LocationTypeValue = LocationTypeValue;
    this.OHQValue = OHQValue;
    this.close = close;
    this.cv1 = cv1;
    this.cv2 = cv2;
    this.divider = divider;
    this.headerLabel = headerLabel;
    this.infoPanel1 = infoPanel1;
    this.infoPanel2 = infoPanel2;
    this.infoPanel3 = infoPanel3;
    this.infoPanel4 = infoPanel4;
    this.infoPanel5 = infoPanel5;
    this.locationLabel = locationLabel;
    this.locationRadioGroup = locationRadioGroup;
    this.locationValue = locationValue;
    this.locationlistText = locationlistText;
    this.locationlistpanel = locationlistpanel;
    this.lotLabel = lotLabel;
    this.lotValue = lotValue;
    this.moveActivityBodyPanel = moveActivityBodyPanel;
    this.moveActivityProgressBar = moveActivityProgressBar;
    this.moveParent = moveParent;
    this.moveScrollLayout = moveScrollLayout;
    this.ohqLabel = ohqLabel;
    this.productDescriptionLabel = productDescriptionLabel;
    this.productDescriptionValue = productDescriptionValue;
    this.productIDLabel = productIDLabel;
    this.productIDValue = productIDValue;
    this.quantityLabel = quantityLabel;
    this.quantityValue = quantityValue;
    this.radioButtonPutLocation = radioButtonPutLocation;
    this.radioButtonTote = radioButtonTote;
    this.scanFieldLayout = scanFieldLayout;
    this.scanHeaderPanel = scanHeaderPanel;
    this.scanInput = scanInput;
    this.scanPanel = scanPanel;
    this.submitScan = submitScan;
    this.switcherPanel = switcherPanel;
    this.uomLabel = uomLabel;
    this.uomValue = uomValue;
  }

  /**
   * In the subclass this stores the value, marks its dirty bit and requests a rebind; the views
   * update on the next executeBindings, not inside this call.
   */
  public abstract void setMoveResult(@Nullable MoveResult moveResult);

  @Nullable
  public MoveResult getMoveResult() {
    return mMoveResult;
  }

  /**
   * Changes the label on submitScan on the next rebind.
   */
  public abstract void setSubmitButtonText(@Nullable String submitButtonText);

  @Nullable
  public String getSubmitButtonText() {
    return mSubmitButtonText;
  }

  public abstract void setQuantity(@Nullable String quantity);

  @Nullable
  public String getQuantity() {
    return mQuantity;
  }

  /**
   * Drives OHQValue's text on the next rebind.
   */
  public abstract void setOHQ(@Nullable String OHQ);

  @Nullable
  public String getOHQ() {
    return mOHQ;
  }

  public abstract void setScanField(@Nullable String scanField);

  @Nullable
  public String getScanField() {
    return mScanField;
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, like the other overloads that omit it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *  type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base picks the binding class tied to R.layout.activity_move and returns it typed by the
    // explicit type argument.
    return ViewDataBinding.<ActivityMoveBinding>inflateInternal(inflater, R.layout.activity_move, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *  type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated tree is returned unattached, and the
    // caller adds getRoot() where needed.
    return ViewDataBinding.<ActivityMoveBinding>inflateInternal(inflater, R.layout.activity_move, null, false, component);
  }

  public static ActivityMoveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *  type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMoveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.activity_move.
    return (ActivityMoveBinding)bind(component, view, R.layout.activity_move);
  }
}
