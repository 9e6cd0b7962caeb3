/*
 * Feeds an ExpandableListView with open child cartons. Each group is one carton number from
 * openCartons, and its single child row shows the MasterCartonItem that openCartonsData holds
 * under the same number. Both collections are stored by reference, so the caller must keep them in
 * step: every number in the list needs an entry in the map. The child row's button marks the item
 * packed and passes the master carton to CartonPackingActivity.updateCartonData.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.MasterCartonItem;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the open child cartons of a master carton, one group per carton number with one detail row that can mark the carton packed.
 */
public class CustomOpenCartonAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> openCartons;
    private HashMap<String, MasterCartonItem> openCartonsData;
    private MasterCartonPack masterCartonPack;
    /**
     * Kept as the concrete activity type because updateCartonData is called on it directly from
     * the row button.
     */
    private CartonPackingActivity cartonPackingActivity;

    public CustomOpenCartonAdapter(Context context, ArrayList<String> openCartons, HashMap<String, MasterCartonItem> openCartonsData,
                                   MasterCartonPack masterCartonPack, CartonPackingActivity cartonPackingActivity) {
        this.context = context;
        this.openCartons = openCartons;
        this.openCartonsData = openCartonsData;
        this.masterCartonPack = masterCartonPack;
        this.cartonPackingActivity = cartonPackingActivity;
    }

    @Override
    public int getGroupCount() {
        return openCartons.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every carton has exactly one detail row, so the child position is always 0 in the
        // methods below.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return openCartons.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child position is ignored, because the detail object depends only on the group's
        // carton number.
        return openCartonsData.get(openCartons.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions rather than carton keys, so they shift when the list order
        // changes; hence they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates only on first use.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.open_carton_group_row, parent, false);
        }
        MaterialTextView cartonNumber = convertView.findViewById(R.id.open_carton_val);
        cartonNumber.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.open_carton_child_row, parent, false);
        }
        final MasterCartonItem item = (MasterCartonItem) getChild(groupPosition, childPosition);
        MaterialTextView cartonNumber = convertView.findViewById(R.id.child_carton_val);
        MaterialTextView status = convertView.findViewById(R.id.child_status_val);
        MaterialTextView type = convertView.findViewById(R.id.child_type_val);
        MaterialTextView packed = convertView.findViewById(R.id.child_packed_val);
        MaterialButton markPacked = convertView.findViewById(R.id.markPackedBtn);

        cartonNumber.setText(item.getCartonNumber());
        status.setText(item.getCartonStatus());
        type.setText(item.getTypeOfPackage());
        packed.setText(item.getPacked());

        // Same action as scanning the carton number on the packing screen; the update reply closes the dialog.
        markPacked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is changed in place before the update call, so the shared map entry
                // already reads YES when the list next redraws.
                item.setPacked("YES");
                // Only masterCartonPack carries data here; the first argument is null and the map
                // is new and empty.
                cartonPackingActivity.updateCartonData(null, masterCartonPack, new HashMap<>());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so child rows can be selected or clicked in the list.
        return true;
    }
}
