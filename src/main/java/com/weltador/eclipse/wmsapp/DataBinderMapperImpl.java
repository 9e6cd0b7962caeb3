/*
 * Turns layout resource ids and root view tags into binding objects for six layouts, and turns BR
 * ids back into property names. getDataBinder maps an R.layout id to a small internal code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the view's tag equals the expected
 * "layout/<name>_0" string and builds the matching binding. getLayoutId does the reverse, from tag
 * string to layout id. Layouts not in the tables give null or 0, and collectDependencies adds the
 * base adapters mapper from the data binding library.
 */
package com.weltador.eclipse.wmsapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltador.eclipse.wmsapp.databinding.ActivityLocationMaintBindingImpl;
import com.weltador.eclipse.wmsapp.databinding.ActivityMoveBindingImpl;
import com.weltador.eclipse.wmsapp.databinding.ActivityReplenishmentBindingImpl;
import com.weltador.eclipse.wmsapp.databinding.DialogAddNewLocationBindingImpl;
import com.weltador.eclipse.wmsapp.databinding.LocationMaintRowDataBindingImpl;
import com.weltador.eclipse.wmsapp.databinding.LocationMaintViewModeActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYLOCATIONMAINT = 1;

  private static final int LAYOUT_ACTIVITYMOVE = 2;

  private static final int LAYOUT_ACTIVITYREPLENISHMENT = 3;

  private static final int LAYOUT_DIALOGADDNEWLOCATION = 4;

  private static final int LAYOUT_LOCATIONMAINTROWDATA = 5;

  private static final int LAYOUT_LOCATIONMAINTVIEWMODEACTIVITY = 6;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the internal codes start at 1 and
   * callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location_maint, LAYOUT_ACTIVITYLOCATIONMAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_move, LAYOUT_ACTIVITYMOVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_replenishment, LAYOUT_ACTIVITYREPLENISHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_new_location, LAYOUT_DIALOGADDNEWLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_maint_row_data, LAYOUT_LOCATIONMAINTROWDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_maint_view_mode_activity, LAYOUT_LOCATIONMAINTVIEWMODEACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id missing from the table gives 0, skips the whole block and returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every known layout needs a tag on its root view, because the tag decides which layout
      // variant the view was inflated from.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOCATIONMAINT: {
          // The tag must match exactly. An activity_location_maint layout id with a view tagged
          // "layout/activity_move_0" throws IllegalArgumentException instead of returning null.
          if ("layout/activity_location_maint_0".equals(tag)) {
            return new ActivityLocationMaintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_location_maint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOVE: {
          if ("layout/activity_move_0".equals(tag)) {
            return new ActivityMoveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_move is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPLENISHMENT: {
          if ("layout/activity_replenishment_0".equals(tag)) {
            return new ActivityReplenishmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_replenishment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDNEWLOCATION: {
          if ("layout/dialog_add_new_location_0".equals(tag)) {
            return new DialogAddNewLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_new_location is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONMAINTROWDATA: {
          if ("layout/location_maint_row_data_0".equals(tag)) {
            return new LocationMaintRowDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_maint_row_data is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONMAINTVIEWMODEACTIVITY: {
          if ("layout/location_maint_view_mode_activity_0".equals(tag)) {
            return new LocationMaintViewModeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_maint_view_mode_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP; each known id either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns early so that views[0] below is never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so a known layout passes the tag check and still falls
      // through to return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, the same value the layout lookup treats as "not found".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so ids outside 0 to 14 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so Java builds this table only on first use, not when the outer class
   * loads. Its keys must stay in step with the BR constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Insertion order doesn't matter here, since SparseArray keeps its keys sorted.
      sKeys.put(1, "OHQ");
      sKeys.put(0, "_all");
      sKeys.put(2, "currentCardPos");
      sKeys.put(3, "location");
      sKeys.put(4, "maxQty");
      sKeys.put(5, "minQty");
      sKeys.put(6, "moveResult");
      sKeys.put(7, "newLocation");
      sKeys.put(8, "onHand");
      sKeys.put(9, "productDescription");
      sKeys.put(10, "quantity");
      sKeys.put(11, "scanField");
      sKeys.put(12, "submitButtonText");
      sKeys.put(13, "totalCardCount");
      sKeys.put(14, "userReplenishment");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against, so a renamed tag must
   * change in both places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_location_maint_0", Integer.valueOf(R.layout.activity_location_maint));
      sKeys.put("layout/activity_move_0", Integer.valueOf(R.layout.activity_move));
      sKeys.put("layout/activity_replenishment_0", Integer.valueOf(R.layout.activity_replenishment));
      sKeys.put("layout/dialog_add_new_location_0", Integer.valueOf(R.layout.dialog_add_new_location));
      sKeys.put("layout/location_maint_row_data_0", Integer.valueOf(R.layout.location_maint_row_data));
      sKeys.put("layout/location_maint_view_mode_activity_0", Integer.valueOf(R.layout.location_maint_view_mode_activity));
    }
  }
}
