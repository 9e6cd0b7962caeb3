/*
 * Feeds a RecyclerView with related count locations, one card per item, showing the location, a
 * "type / status" line built from one-letter codes, the quantity, a counted tick and an optional
 * lot row. Rows are bound from a displayed list that the Filter clears and refills from a separate
 * full copy by case-insensitive location match. The owning dialog fragment, the list and the click
 * listener must all be set before binding, filtering or clicking. Binding and filtering read and
 * update the fragment's add-new-location flag and its task list.
 */
package com.weltador.eclipse.wmsapp.checkcounts;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelatedCountsAdapter extends RecyclerView.Adapter<RelatedCountsAdapter.MyViewHolder> implements Filterable {
    /**
     * Displayed list, the same object passed to setRelatedCountTasks; filtering changes its
     * contents in place rather than replacing it.
     */
    private ArrayList<RelatedCountTasksList> relatedCountTasks;
    /**
     * Snapshot taken in setRelatedCountTasks and used as the filter's source, so a narrower query
     * can still widen back to every item.
     */
    private ArrayList<RelatedCountTasksList> relatedCountTasksFull;
    /**
     * Set through setContext; onBindViewHolder reads and clears its add-new-location flag, and
     * publishResults hands it the filtered list.
     */
    private RelatedCountsDialogFragment relatedCountsDialogFragment;
    private RecyclerViewClickListener listener;
    private HashMap<String, String> locationTypeMap;
    private HashMap<String, String> locationStatusMap;
    /**
     * Only the code-to-label maps are built here; getItemCount dereferences the list, so
     * setRelatedCountTasks must run before the RecyclerView asks for items.
     */
    public RelatedCountsAdapter() {
        initialize();
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_count_location_row, parent, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        try {
            RelatedCountTasksList currentItem = relatedCountTasks.get(position);
            holder.location.setText(currentItem.getLocation());
            StringBuilder concate = new StringBuilder();
            // "*" marks several values and an empty code shows "--"; any other code is looked up,
            // so type "S" with status "P" gives "Stock / Primary", and a code missing from the map
            // is appended by StringBuilder as the text null.
            if (currentItem.getLocationType().equalsIgnoreCase("*")) {
                concate.append("*Multiple*");
            } else if (currentItem.getLocationType().isEmpty()) {
                concate.append("--");
            } else {
                concate.append(locationTypeMap.get(currentItem.getLocationType()));
            }
            concate.append(" / ");
            if (currentItem.getStatus().equalsIgnoreCase("*")) {
                concate.append("*Multiple*");
            } else if (currentItem.getStatus().isEmpty()) {
                concate.append("--");
            } else {
                concate.append(locationStatusMap.get(currentItem.getStatus()));
            }
            holder.locationStatus.setText(concate.toString());

            if (currentItem.isDispQty()) {
                // With "12.0" the part after the dot is 0, so "12" plus the unit is shown. Any
                // other text, including text without a plain decimal part, is shown as it is.
                String[] qtyParts = currentItem.getNewQuantity().toString().split("\\.");
                if (qtyParts.length == 2 && qtyParts[1].matches("0+")) {
                    String TotalQty = qtyParts[0];
                    holder.onHandQty.setText(TotalQty + currentItem.getUom());
                } else {
                    holder.onHandQty.setText(currentItem.getNewQuantity() + currentItem.getUom());
                }
            } else {
                holder.onHandQty.setText("");
            }

            // INVISIBLE rather than GONE keeps the tick's space, so uncounted rows line up with
            // counted ones.
            if (currentItem.isCounted()) {
                holder.greenTick.setVisibility(View.VISIBLE);
            } else {
                holder.greenTick.setVisibility(View.INVISIBLE);
            }
            // The lot row appears only when the item's lot indicator is "L" in any case; GONE
            // removes its space otherwise.
            if (currentItem.getIslot().equalsIgnoreCase("L")) {
                holder.lotLayout.setVisibility(View.VISIBLE);
                holder.lotID.setText(currentItem.getLot());
            } else {
                holder.lotLayout.setVisibility(View.GONE);
            }
            // A newly added location is appended last, so only the last row blinks, and the flag
            // is cleared so later rebinds of that row do not blink again.
            if (relatedCountsDialogFragment.isAddNewLocation()) {
                if (position == (relatedCountTasks.size() - 1)) {
                    manageBlinkEffect(holder.cardView);
                    relatedCountsDialogFragment.setAddNewLocation(false);
                }
            }
        } catch (Exception e){
            // Any exception while binding is reported, leaving the row with whatever was set
            // before the failure.
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * this method manages the location-type and location-status value in display values
     */
    private void initialize()
    {
        // Translate the one-letter location type and status codes into the labels shown in
        // onBindViewHolder.
        locationTypeMap=new HashMap<>();
        locationTypeMap.put("S","Stock");
        locationTypeMap.put("F","Defective");
        locationTypeMap.put("O","OverShip");
        locationTypeMap.put("R","Review");
        locationTypeMap.put("L","Display");
        locationTypeMap.put("T","Tagged");
        locationTypeMap.put("C","Consign");
        locationTypeMap.put("W","WHSE");
        locationTypeMap.put("V","Vehicle");
        locationStatusMap=new HashMap<>();
        locationStatusMap.put("P","Primary");
        locationStatusMap.put("S","Secondary");
        locationStatusMap.put("F","Floating");
        locationStatusMap.put("R","Remnant");

    }
    @Override
    public int getItemCount() {
        return relatedCountTasks.size();
    }

    public ArrayList<RelatedCountTasksList> getRelatedCountTasks() {
        return relatedCountTasks;
    }

    /**
     * The caller's list is kept as the displayed list, so filtering alters that caller's list too;
     * the full copy is a new ArrayList holding the same item objects.
     */
    public void setRelatedCountTasks(ArrayList<RelatedCountTasksList> relatedCountTasks) {
        this.relatedCountTasks = relatedCountTasks;
        this.relatedCountTasksFull = new ArrayList<>(relatedCountTasks);
    }
    public RecyclerViewClickListener getListener() {
        return listener;
    }


    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return prodListFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MaterialTextView location,locationType,locationStatus,onHandQty,lotID;
        public LinearLayout lotLayout;
        public MaterialCardView cardView;
        public ImageView greenTick;

        public MyViewHolder(View view) {
            super(view);
            location = view.findViewById(R.id.locationValue);
            locationStatus = view.findViewById(R.id.statusValue);
            onHandQty = view.findViewById(R.id.onHandValue);

            lotID = view.findViewById(R.id.LotValue);

            lotLayout = view.findViewById(R.id.lotLL);

            cardView = view.findViewById(R.id.locationCardView);
            greenTick = view.findViewById(R.id.green_tick);

            // getAbsoluteAdapterPosition returns NO_POSITION while the row is being removed or not
            // yet laid out, and such clicks are dropped; otherwise the listener gets the item from
            // the displayed, possibly filtered, list.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int clickedPosition = getAbsoluteAdapterPosition();
                    if (clickedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onClick(view, clickedPosition,relatedCountTasks.get(clickedPosition));


                }
            });

        }
    }

    /**
     * A null or empty query restores every item; otherwise the query is lowercased and trimmed and
     * matched as a substring of the lowercased location, so "a1" selects "BA12".
     */
    private final Filter prodListFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<RelatedCountTasksList> filteredProdList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredProdList.addAll(relatedCountTasksFull);
            } else {
                String filteredPattern = charSequence.toString().toLowerCase().trim();
                for (RelatedCountTasksList prod : relatedCountTasksFull) {
                    if (prod.getLocation().toLowerCase().contains(filteredPattern)) {
                        filteredProdList.add(prod);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredProdList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing and refilling keeps the same list object that setRelatedCountTasks stored,
            // then the fragment receives it and every row is rebound.
            relatedCountTasks.clear();
            relatedCountTasks.addAll((List<RelatedCountTasksList>) filterResults.values);
            relatedCountsDialogFragment.setRelatedCountTasks(relatedCountTasks);
            notifyDataSetChanged();

        }
    };
    public void setContext(RelatedCountsDialogFragment cycleCountPrecursorActivity) {
        relatedCountsDialogFragment = cycleCountPrecursorActivity;
    }

    public ArrayList<RelatedCountTasksList> getRelatedCountTasksFull() {
        return relatedCountTasksFull;
    }

    /**
     * Animates the card background from white to the given color and back over 1500 ms;
     * ArgbEvaluator blends each color channel instead of counting through raw ints, and REVERSE
     * with two repeats runs the animation three times in all.
     */
    private void manageBlinkEffect(MaterialCardView linearLayout){
        try{
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(linearLayout, "backgroundColor", Color.WHITE,  0xff4FB8AA,Color.WHITE);
            objectAnimator.setDuration(1500);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(2);
            objectAnimator.start();

        } catch(Exception ex){
            InitApplication.getInstance().parseException(ex);
        }
    }
    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getLocationTypeMap() {
        return locationTypeMap;
    }
}
