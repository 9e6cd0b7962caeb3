/*
 * Declares the typed binding for the add-location dialog layout. It holds final references to the
 * layout's views, two bindable variables (a location model and an on-hand string), and static
 * factories that inflate or attach the layout. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout resource, and the
 * library returns the concrete subclass, which implements the abstract setters and pushes values
 * into the views. Callers inflate or bind first, then call setNewLocation and setOnHand; each
 * getter returns its protected field.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.AddNewLocationModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract because the two variable setters and the refresh logic live in the concrete subclass;
 * outside code depends on this type and gets instances only through inflate or bind.
 */
public abstract class DialogAddNewLocationBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so it points at the same view
   * for the binding's whole life and needs no null check.
   */
  @NonNull
  public final LinearLayout ScrollLL;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout autoRecvOptionsLL;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final ImageView closeDialog;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final TextInputLayout locationLayout;

  @NonNull
  public final LinearLayout locationPanel;

  @NonNull
  public final TextInputEditText locationValue;

  @NonNull
  public final TextInputLayout lotLayout;

  @NonNull
  public final LinearLayout lotPanel;

  @NonNull
  public final TextInputEditText lotValue;

  @NonNull
  public final TextInputLayout minQtyLayout;

  @NonNull
  public final LinearLayout orderQtyPanel;

  @NonNull
  public final TextInputEditText qtyValue;

  @NonNull
  public final MaterialToolbar recvPrintLabelToolBar;

  @NonNull
  public final MaterialAutoCompleteTextView statusDropdown;

  @NonNull
  public final TextInputLayout statusLayout;

  @NonNull
  public final LinearLayout toolBarTVLayout;

  @NonNull
  public final MaterialAutoCompleteTextView typeDropdown;

  @NonNull
  public final TextInputLayout typeLayout;

  @NonNull
  public final LinearLayout typeStatusPanel;

  @NonNull
  public final MaterialAutoCompleteTextView uomDropdown;

  /**
   * Last model passed to setNewLocation; the subclass reads it when refreshing the five
   * model-backed fields and writes user edits back into it, so while it is null those edits are
   * not stored.
   */
  @Bindable
  protected AddNewLocationModel mNewLocation;

  /**
   * Last on-hand text passed to setOnHand; unlike the model, it is replaced as a whole string each
   * time the quantity field is edited.
   */
  @Bindable
  protected String mOnHand;

  /**
   * Receives the views the subclass has already located and stores them in parameter order; the
   * subclass passes 0 for _localFieldCount, so the base class tracks no observable fields.
   */
  protected DialogAddNewLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ScrollLL, AppBarLayout appBar, RelativeLayout autoRecvOptionsLL,
      MaterialButton cancelBtn, ImageView closeDialog, MaterialButton continueBtn,
      TextInputLayout locationLayout, LinearLayout locationPanel, TextInputEditText locationValue,
      TextInputLayout lotLayout, LinearLayout lotPanel, TextInputEditText lotValue,
      TextInputLayout minQtyLayout, LinearLayout orderQtyPanel, TextInputEditText qtyValue,
      MaterialToolbar recvPrintLabelToolBar, MaterialAutoCompleteTextView statusDropdown,
      TextInputLayout statusLayout, LinearLayout toolBarTVLayout,
      MaterialAutoCompleteTextView typeDropdown, TextInputLayout typeLayout,
      LinearLayout typeStatusPanel, MaterialAutoCompleteTextView uomDropdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ScrollLL = ScrollLL;
    this.appBar = appBar;
    this.autoRecvOptionsLL = autoRecvOptionsLL;
    this.cancelBtn = cancelBtn;
    this.closeDialog = closeDialog;
    this.continueBtn = continueBtn;
    this.locationLayout = locationLayout;
    this.locationPanel = locationPanel;
    this.locationValue = locationValue;
    this.lotLayout = lotLayout;
    this.lotPanel = lotPanel;
    this.lotValue = lotValue;
    this.minQtyLayout = minQtyLayout;
    this.orderQtyPanel = orderQtyPanel;
    this.qtyValue = qtyValue;
    this.recvPrintLabelToolBar = recvPrintLabelToolBar;
    this.statusDropdown = statusDropdown;
    this.statusLayout = statusLayout;
    this.toolBarTVLayout = toolBarTVLayout;
    this.typeDropdown = typeDropdown;
    this.typeLayout = typeLayout;
    this.typeStatusPanel = typeStatusPanel;
    this.uomDropdown = uomDropdown;
  }

  /**
   * Implemented by the subclass, which stores the value, marks it dirty and schedules a rebind;
   * passing null sends null text to the five model-backed fields on the next pass.
   */
  public abstract void setNewLocation(@Nullable AddNewLocationModel newLocation);

  /**
   * Returns the stored reference itself, not a copy, so changes made through it affect the same
   * object that the text listeners write into.
   */
  @Nullable
  public AddNewLocationModel getNewLocation() {
    return mNewLocation;
  }

  public abstract void setOnHand(@Nullable String onHand);

  @Nullable
  public String getOnHand() {
    return mOnHand;
  }

  /**
   * Inflates with no parent and the default component, so the returned root is not attached to any
   * container.
   */
  @NonNull
  public static DialogAddNewLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static DialogAddNewLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload and the next are the only ones that name the layout resource; the others
   * delegate to them, so a layout change means editing both calls.
   */
  @NonNull
  @Deprecated
  public static DialogAddNewLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAddNewLocationBinding>inflateInternal(inflater, R.layout.dialog_add_new_location, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogAddNewLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAddNewLocationBinding>inflateInternal(inflater, R.layout.dialog_add_new_location, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static DialogAddNewLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddNewLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library choosing the binding class by the layout id passed here.
    return (DialogAddNewLocationBinding)bind(component, view, R.layout.dialog_add_new_location);
  }
}
