/*
 * Backs the tote contents list shown by ToteContentsDialogFragment. Group keys come from
 * expandableListTitle, and each key maps to its product list in expandableListDetail. Group rows
 * split the key into order and ship-via text. Child rows show one StageSelectProduct's
 * description, quantity with unit, tote, staging location and picker. Nothing here changes the
 * data, and every title must have a map entry.
 */
package com.weltador.eclipse.wmsapp.closetask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tote contents grouped by order: each group is "invoice" plus six spaces plus "ship via", its children the order's products in the tote.
 */
public class CustomToteDetailsExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final ArrayList<String> expandableListTitle;
    private final HashMap<String, ArrayList<StageSelectProduct>> expandableListDetail;

    public CustomToteDetailsExpandableListAdapter(ToteContentsDialogFragment toteContentsDialogFragment, ArrayList<String> expandableListTitle,
                                                  HashMap<String, ArrayList<StageSelectProduct>> expandableListDetail) {
        // The context is taken once, at construction, so the adapter must be built while the
        // fragment is attached; a detached fragment returns a null context and row inflation would
        // then fail.
        this.context = toteContentsDialogFragment.getContext();
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The list found for the title is dereferenced at once, so a title with no map entry
        // throws here.
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tote_contents_group_row, parent, false);
        }
        // " {6}" matches exactly six spaces, so "INV100      UPS" gives ["INV100", "UPS"]. A key
        // with fewer spaces stays whole and the ship-via field is set empty.
        String[] orderAndShipVia = ((String) getGroup(groupPosition)).split(" {6}");
        ((TextView) convertView.findViewById(R.id.toteGroupOrderValue)).setText(orderAndShipVia[0]);
        ((TextView) convertView.findViewById(R.id.toteGroupShipViaValue)).setText(orderAndShipVia.length > 1 ? orderAndShipVia[1] : "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.picking_list_item_row, parent, false);
        }
        StageSelectProduct stageSelectProduct = (StageSelectProduct) getChild(groupPosition, childPosition);
        ((ExpandableTextView) convertView.findViewById(R.id.prodNameTCLRTV)).setText(stageSelectProduct.getProductDesc());
        ((TextView) convertView.findViewById(R.id.QtyTCLRTV)).setText(stageSelectProduct.getProductPickQty() + stageSelectProduct.getProductUoM());
        TextView tote = convertView.findViewById(R.id.totePILTV);
        // A null or empty tote shows "TO BE PICKED" in red. Both branches set the color because a
        // recycled row keeps the color it was last given.
        if (stageSelectProduct.getTote() != null && !stageSelectProduct.getTote().isEmpty()) {
            tote.setText(stageSelectProduct.getTote());
            tote.setTextColor(Color.BLACK);
        } else {
            tote.setText("TO BE PICKED");
            tote.setTextColor(Color.RED);
        }
        ((TextView) convertView.findViewById(R.id.staging_location_TV)).setText(stageSelectProduct.getStagingLocation());
        ((TextView) convertView.findViewById(R.id.pickerUserIdPILTV)).setText(stageSelectProduct.getPicker());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are for display only and cannot be selected.
        return false;
    }
}
