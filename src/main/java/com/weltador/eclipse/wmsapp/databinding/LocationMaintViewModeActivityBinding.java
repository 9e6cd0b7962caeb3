/*
 * Declares the binding type for the view-only location maintenance screen. It holds final
 * references to eight views: app bar, toolbar, coordinator root, list, add button, progress bar
 * and two text views. Its static factories either inflate
 * R.layout.location_maint_view_mode_activity through ViewDataBinding.inflateInternal or wrap a
 * view already inflated from that layout. The overloads without a component argument pass
 * DataBindingUtil's default component. The concrete subclass supplies the views from its mapped
 * bindings array.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class LocationMaintViewModeActivityBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final AppBarLayout bar;

  @NonNull
  public final CoordinatorLayout locMaintViewOnlyCL;

  @NonNull
  public final MaterialToolbar locationViewModeMaintToolbar;

  @NonNull
  public final RecyclerView locationViewModeRecyclerView;

  @NonNull
  public final ProgressBar pickActivityProgressBar;

  @NonNull
  public final MaterialTextView productDescriptionValue;

  @NonNull
  public final MaterialTextView productIdValue;

  /**
   * The argument order must match the order in which the subclass casts its binding slots.
   * _localFieldCount is the number of observed fields, which the subclass gives as 0.
   */
  protected LocationMaintViewModeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton addFab, AppBarLayout bar,
      CoordinatorLayout locMaintViewOnlyCL, MaterialToolbar locationViewModeMaintToolbar,
      RecyclerView locationViewModeRecyclerView, ProgressBar pickActivityProgressBar,
      MaterialTextView productDescriptionValue, MaterialTextView productIdValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFab = addFab;
    this.bar = bar;
    this.locMaintViewOnlyCL = locMaintViewOnlyCL;
    this.locationViewModeMaintToolbar = locationViewModeMaintToolbar;
    this.locationViewModeRecyclerView = locationViewModeRecyclerView;
    this.pickActivityProgressBar = pickActivityProgressBar;
    this.productDescriptionValue = productDescriptionValue;
    this.productIdValue = productIdValue;
  }

  @NonNull
  public static LocationMaintViewModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationMaintViewModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocationMaintViewModeActivityBinding>inflateInternal(inflater, R.layout.location_maint_view_mode_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LocationMaintViewModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false, so the view comes
    // back without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationMaintViewModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LocationMaintViewModeActivityBinding>inflateInternal(inflater, R.layout.location_maint_view_mode_activity, null, false, component);
  }

  public static LocationMaintViewModeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationMaintViewModeActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from location_maint_view_mode_activity, because the result
    // of the base bind is cast to this type.
    return (LocationMaintViewModeActivityBinding)bind(component, view, R.layout.location_maint_view_mode_activity);
  }
}
