/*
 * Gives typed access to four views of the location maintenance layout and offers static factories
 * that either inflate that layout or attach to a view already inflated from it. Each overload
 * without a component argument fills in DataBindingUtil's default component and forwards to the
 * overload that takes one. That overload hands R.layout.activity_location_maint to the
 * ViewDataBinding base, which builds the concrete binding. The view fields are final and set once
 * in the constructor, so a binding instance keeps referring to the same view tree.
 */
package com.weltador.eclipse.wmsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityLocationMaintBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final MaterialButton checkOpenOrdersButton;

  @NonNull
  public final RecyclerView locationRecyclerView;

  /**
   * Holds the layout's root view; the subclass fills it from slot 0 of its mapped views, which is
   * the root slot.
   */
  @NonNull
  public final CoordinatorLayout recvVerifySRL;

  protected ActivityLocationMaintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton addFab, MaterialButton checkOpenOrdersButton,
      RecyclerView locationRecyclerView, CoordinatorLayout recvVerifySRL) {
    // The local field count tells the base how many observable fields it watches; the subclass
    // passes 0 because this layout declares no variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.addFab = addFab;
    this.checkOpenOrdersButton = checkOpenOrdersButton;
    this.locationRecyclerView = locationRecyclerView;
    this.recvVerifySRL = recvVerifySRL;
  }

  @NonNull
  public static ActivityLocationMaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated tree is added to root or only
    // uses it for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *  type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLocationMaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument types the result; the base looks up which binding class belongs
    // to this layout resource and constructs it.
    return ViewDataBinding.<ActivityLocationMaintBinding>inflateInternal(inflater, R.layout.activity_location_maint, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationMaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *  type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLocationMaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the inflated tree detached, so the caller must add getRoot()
    // to a parent itself.
    return ViewDataBinding.<ActivityLocationMaintBinding>inflateInternal(inflater, R.layout.activity_location_maint, null, false, component);
  }

  public static ActivityLocationMaintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *  type DataBindingComponent.
   */
  @Deprecated
  public static ActivityLocationMaintBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.activity_location_maint; the base finds
    // the binding class from the view's layout tag.
    return (ActivityLocationMaintBinding)bind(component, view, R.layout.activity_location_maint);
  }
}
