/*
 * Shows a list of put-away totes, with a checkbox per row, in a RecyclerView, and filters the rows
 * by tote text. The adapter holds two lists: the list on screen and a full snapshot that
 * setPutAwaySelectResultList builds. Filtering reads the snapshot and refills the on-screen list
 * in place. Taps on a row's checkbox or card, and a tote match found by assignTote, all go to the
 * single RecyclerViewClickListener that setRowListener sets. Each call passes the row position and
 * its PutAwaySelectResult.
 */
package com.weltador.eclipse.wmsapp.putawayselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.PutAwaySelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.List;

public class PutAwaySelectRecyclerAdapter extends RecyclerView.Adapter<PutAwaySelectRecyclerAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows currently shown. publishResults clears and refills this object in place, so any
     * reference held elsewhere sees each filter result.
     */
    private ArrayList<PutAwaySelectResult> putAwaySelectResultArrayList;
    /**
     * Unfiltered copy that performFiltering searches. It is built only in
     * setPutAwaySelectResultList.
     */
    private ArrayList<PutAwaySelectResult> putAwaySelectResultArrayListFull;
    private RecyclerViewClickListener row_listener;

    /**
     * Only the shown list is set here. The snapshot that filtering reads is made by
     * setPutAwaySelectResultList.
     */
    public PutAwaySelectRecyclerAdapter(ArrayList<PutAwaySelectResult> putAwaySelectResultArrayList) {
        this.putAwaySelectResultArrayList = putAwaySelectResultArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.putaway_select_row, parent, false);
        return new MyViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            PutAwaySelectResult currentPutAwaySelectResult = putAwaySelectResultArrayList.get(position);
            holder.tote.setText(currentPutAwaySelectResult.getTote());

            // Drops one leading comma from the zone list, so ",A1,B2" shows as "A1,B2". A value
            // like ",,A1" still keeps one comma.
            if (currentPutAwaySelectResult.getZones().startsWith(","))
                holder.zone.setText(currentPutAwaySelectResult.getZones().substring(1));
            else
                holder.zone.setText(currentPutAwaySelectResult.getZones());
            // Concatenating with "" turns the count into text. TextView.setText(int) would treat a
            // bare int such as 7 as a string resource id, not as the number 7.
            holder.putAwayCount.setText("" + currentPutAwaySelectResult.getItemCount());
            // Set on every bind, so a recycled holder never keeps the checkbox state of the row it
            // showed before.
            holder.checkBox.setChecked(currentPutAwaySelectResult.isChecked());
        }catch (Exception e){
            // A failure while binding goes to the application's exception handler, so the row can
            // stay partly filled.
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public int getItemCount() {
        return putAwaySelectResultArrayList.size();
    }

    public void setRowListener(RecyclerViewClickListener row_listener) {
        this.row_listener = row_listener;
    }

    public void setPutAwaySelectResultList(ArrayList<PutAwaySelectResult> putAwaySelectResultList) {
        this.putAwaySelectResultArrayList = putAwaySelectResultList;
        // Copies the list, because filtering later clears and refills the list passed in. Without
        // the copy, filtered-out rows would be lost for good.
        putAwaySelectResultArrayListFull = new ArrayList<>(putAwaySelectResultArrayList);
    }

    @Override
    public Filter getFilter() {
        return toteFilter;
    }

    private Filter toteFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<PutAwaySelectResult> filteredList = new ArrayList<>();

            // An empty or null constraint restores every row from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(putAwaySelectResultArrayListFull);
            } else {
                // Matching is case-insensitive and by substring. For example, "ab" keeps a tote
                // named "TAB12" but drops "T900".
                String filterPattern = constraint.toString().toLowerCase();

                for (PutAwaySelectResult item : putAwaySelectResultArrayListFull) {
                    if (item.getTote().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is changed in place and then the whole view is redrawn, because
            // notifyDataSetChanged gives no per-row changes.
            putAwaySelectResultArrayList.clear();
            putAwaySelectResultArrayList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /*method is used to automatically
     * click the open tote rowItem
     * matching the scanned barcode*/
    public void assignTote(String assignedTote) {
        // Walks the shown list, not the snapshot, so a tote hidden by the current filter is not
        // found. The counter stays equal to the item's index.
        if (putAwaySelectResultArrayList.size() > 0) {
            int position = 0;
            for (PutAwaySelectResult item : putAwaySelectResultArrayList) {
                // Only the first row whose tote matches, ignoring case, and whose status is "Open"
                // is selected. With rows [T1 Open, T2 Closed, T2 Open], "t2" calls the listener
                // with position 2. A null view tells the listener that the call was not a tap.
                if (item.getTote().equalsIgnoreCase(assignedTote) && item.getStatus().equalsIgnoreCase("Open")) {
                    row_listener.onClick(null, position, putAwaySelectResultArrayList.get(position));
                    break;
                }
                position++;
            }
        }
    }

    public ArrayList<PutAwaySelectResult> getPutAwaySelectResultArrayList() {
        return putAwaySelectResultArrayList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView zone;
        private TextView putAwayCount;
        private TextView tote;
        private CheckBox checkBox;
        private MaterialCardView putAwaySelectCV;

        public MyViewHolder(View itemView) {
            super(itemView);
            zone = itemView.findViewById(R.id.zoneValuePutAway);
            putAwayCount = itemView.findViewById(R.id.itemCountPutAway);
            tote = itemView.findViewById(R.id.totePutAway);
            checkBox = itemView.findViewById(R.id.checkBoxPutAway);
            putAwaySelectCV = itemView.findViewById(R.id.putAwaySelectCV);

            // The checkbox has already toggled itself when this runs. The listener gets the
            // checkbox view and the row at the holder's current position.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be -1 while a layout change is pending, so such a tap
                    // is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    row_listener.onClick(view, position, putAwaySelectResultArrayList.get(position));
                }
            });

            putAwaySelectCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as the checkbox handler: a tap during a pending layout change is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Toggles the checkbox by walking the row layout: card child 0, then a
                    // RelativeLayout's child 0, then a RelativeLayout's child 0, which is cast to
                    // MaterialCheckBox. Any change to putaway_select_row must keep this nesting.
                    // If the first two levels are not RelativeLayouts, nothing toggles and only
                    // the listener is called.
                    View rowItem = putAwaySelectCV.getChildAt(0);
                    if (rowItem instanceof RelativeLayout) {
                        View layoutUnderCardView = ((RelativeLayout) rowItem).getChildAt(0);
                        if (layoutUnderCardView instanceof RelativeLayout) {
                            MaterialCheckBox checkBox = (MaterialCheckBox) ((RelativeLayout) layoutUnderCardView).getChildAt(0);
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                    // The listener is called even when no checkbox was found. It gets the card
                    // view, not the checkbox.
                    row_listener.onClick(view, position, putAwaySelectResultArrayList.get(position));
                }
            });
        }
    }
}
