/*
 * Declares the typed binding for a location-maintenance row layout. It holds final references to
 * the layout's views, five bindable variables (an OldLocation record, a product description and
 * three quantity strings), and static factories that inflate or attach the layout. The factories
 * all route to ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * location_maint_row_data resource, and the data binding library returns a concrete subclass that
 * implements the setters. Callers get an instance first and then assign the variables. Each getter
 * returns its protected field, which only subclasses can assign; it is null until then.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Abstract so that the library's subclass supplies the setters and the refresh logic; code should
 * depend on this type and create it only through inflate or bind.
 */
public abstract class LocationMaintRowDataBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so it keeps pointing at the
   * same view for the binding's whole life.
   */
  @NonNull
  public final TextInputEditText expDateTIL;

  @NonNull
  public final LinearLayout infoPanel010;

  @NonNull
  public final LinearLayout infoPanel011;

  @NonNull
  public final LinearLayout infoPanel04;

  @NonNull
  public final LinearLayout infoPanel05;

  @NonNull
  public final LinearLayout infoPanel06;

  @NonNull
  public final LinearLayout infoPanel08;

  @NonNull
  public final LinearLayout infoPanel09;

  @NonNull
  public final TextInputEditText lastCountDateTIL;

  /**
   * The TextInputLayout fields are the wrappers around the input views; hints and errors belong on
   * these, while text belongs on the inner edit fields.
   */
  @NonNull
  public final TextInputLayout layoutExpDate;

  @NonNull
  public final TextInputLayout layoutLastCount;

  @NonNull
  public final TextInputLayout layoutLocation;

  @NonNull
  public final TextInputLayout layoutLocationType;

  @NonNull
  public final TextInputLayout layoutLot;

  @NonNull
  public final TextInputLayout layoutMaxQty;

  @NonNull
  public final TextInputLayout layoutMinQty;

  @NonNull
  public final TextInputLayout layoutOldType;

  @NonNull
  public final TextInputLayout layoutOnHand;

  @NonNull
  public final TextInputLayout layoutRType;

  @NonNull
  public final TextInputLayout layoutRecvDate;

  @NonNull
  public final TextInputLayout layoutStat;

  /**
   * The row has its own app bar and toolbar, reached through these two fields.
   */
  @NonNull
  public final AppBarLayout locationMaintRowAppBar;

  @NonNull
  public final MaterialToolbar locationMaintRowToolbar;

  /**
   * locationTypeTIL and statTIL are MaterialAutoCompleteTextView, unlike the other fields ending
   * in TIL, so they can offer a dropdown list; their text is still read and set like the edit
   * fields.
   */
  @NonNull
  public final MaterialAutoCompleteTextView locationTypeTIL;

  @NonNull
  public final TextInputEditText locationValue;

  @NonNull
  public final TextInputEditText lotIdTIL;

  @NonNull
  public final TextInputEditText maxQtyTIL;

  @NonNull
  public final TextInputEditText minQtyTIL;

  @NonNull
  public final TextInputEditText oldTypeTIL;

  @NonNull
  public final TextInputEditText onHandTIL;

  @NonNull
  public final RelativeLayout parentRL;

  /**
   * A plain text view rather than an input field, so it has no wrapping TextInputLayout.
   */
  @NonNull
  public final MaterialTextView productDescriptionValue;

  @NonNull
  public final TextInputEditText rTypeTIL;

  @NonNull
  public final TextInputEditText recvDateTIL;

  @NonNull
  public final MaterialAutoCompleteTextView statTIL;

  /**
   * Record shown by the row; the getter returns this same reference.
   */
  @Bindable
  protected OldLocation mLocation;

  @Bindable
  protected String mProductDescription;

  /**
   * The quantities are held as strings, so any number formatting or parsing happens outside this
   * class.
   */
  @Bindable
  protected String mOnHand;

  @Bindable
  protected String mMinQty;

  @Bindable
  protected String mMaxQty;

  /**
   * Stores the views the subclass has located, in parameter order. Many parameters share a type,
   * so swapping two of them would still compile but bind the wrong views.
   */
  protected LocationMaintRowDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText expDateTIL, LinearLayout infoPanel010,
      LinearLayout infoPanel011, LinearLayout infoPanel04, LinearLayout infoPanel05,
      LinearLayout infoPanel06, LinearLayout infoPanel08, LinearLayout infoPanel09,
      TextInputEditText lastCountDateTIL, TextInputLayout layoutExpDate,
      TextInputLayout layoutLastCount, TextInputLayout layoutLocation,
      TextInputLayout layoutLocationType, TextInputLayout layoutLot, TextInputLayout layoutMaxQty,
      TextInputLayout layoutMinQty, TextInputLayout layoutOldType, TextInputLayout layoutOnHand,
      TextInputLayout layoutRType, TextInputLayout layoutRecvDate, TextInputLayout layoutStat,
      AppBarLayout locationMaintRowAppBar, MaterialToolbar locationMaintRowToolbar,
      MaterialAutoCompleteTextView locationTypeTIL, TextInputEditText locationValue,
      TextInputEditText lotIdTIL, TextInputEditText maxQtyTIL, TextInputEditText minQtyTIL,
      TextInputEditText oldTypeTIL, TextInputEditText onHandTIL, RelativeLayout parentRL,
      MaterialTextView productDescriptionValue, TextInputEditText rTypeTIL,
      TextInputEditText recvDateTIL, MaterialAutoCompleteTextView statTIL) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expDateTIL = expDateTIL;
    this.infoPanel010 = infoPanel010;
    this.infoPanel011 = infoPanel011;
    this.infoPanel04 = infoPanel04;
    this.infoPanel05 = infoPanel05;
    this.infoPanel06 = infoPanel06;
    this.infoPanel08 = infoPanel08;
    this.infoPanel09 = infoPanel09;
    this.lastCountDateTIL = lastCountDateTIL;
    this.layoutExpDate = layoutExpDate;
    this.layoutLastCount = layoutLastCount;
    this.layoutLocation = layoutLocation;
    this.layoutLocationType = layoutLocationType;
    this.layoutLot = layoutLot;
    this.layoutMaxQty = layoutMaxQty;
    this.layoutMinQty = layoutMinQty;
    this.layoutOldType = layoutOldType;
    this.layoutOnHand = layoutOnHand;
    this.layoutRType = layoutRType;
    this.layoutRecvDate = layoutRecvDate;
    this.layoutStat = layoutStat;
    this.locationMaintRowAppBar = locationMaintRowAppBar;
    this.locationMaintRowToolbar = locationMaintRowToolbar;
    this.locationTypeTIL = locationTypeTIL;
    this.locationValue = locationValue;
    this.lotIdTIL = lotIdTIL;
    this.maxQtyTIL = maxQtyTIL;
    this.minQtyTIL = minQtyTIL;
    this.oldTypeTIL = oldTypeTIL;
    this.onHandTIL = onHandTIL;
    this.parentRL = parentRL;
    this.productDescriptionValue = productDescriptionValue;
    this.rTypeTIL = rTypeTIL;
    this.recvDateTIL = recvDateTIL;
    this.statTIL = statTIL;
  }

  /**
   * Abstract; what a call refreshes, and when, is decided by the subclass.
   */
  public abstract void setLocation(@Nullable OldLocation location);

  @Nullable
  public OldLocation getLocation() {
    // Returns the stored reference itself, not a copy.
    return mLocation;
  }

  public abstract void setProductDescription(@Nullable String productDescription);

  @Nullable
  public String getProductDescription() {
    return mProductDescription;
  }

  /**
   * The three quantity setters follow the same pattern: abstract here, with the string stored for
   * the matching getter.
   */
  public abstract void setOnHand(@Nullable String onHand);

  @Nullable
  public String getOnHand() {
    return mOnHand;
  }

  public abstract void setMinQty(@Nullable String minQty);

  @Nullable
  public String getMinQty() {
    return mMinQty;
  }

  public abstract void setMaxQty(@Nullable String maxQty);

  @Nullable
  public String getMaxQty() {
    return mMaxQty;
  }

  /**
   * Inflates without a parent and with the default component, so the returned root is not attached
   * to any container.
   */
  @NonNull
  public static LocationMaintRowDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the row is not added to it,
   * as with LayoutInflater.
   */
  @NonNull
  public static LocationMaintRowDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads name location_maint_row_data; every other factory delegates to them
   * or to bind.
   */
  @NonNull
  @Deprecated
  public static LocationMaintRowDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocationMaintRowDataBinding>inflateInternal(inflater, R.layout.location_maint_row_data, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LocationMaintRowDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LocationMaintRowDataBinding>inflateInternal(inflater, R.layout.location_maint_row_data, null, false, component);
  }

  /**
   * Reuses an existing view tree from this layout instead of inflating a new one.
   */
  @NonNull
  public static LocationMaintRowDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationMaintRowDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library choosing the binding class by the layout id passed here.
    return (LocationMaintRowDataBinding)bind(component, view, R.layout.location_maint_row_data);
  }
}
