/*
 * Shows OldLocation rows in a RecyclerView, lets the user filter them by location name, and
 * records on-hand quantity edits in a separate static list of clones. setLocations sets the shown
 * list, keeps an unfiltered snapshot in locationsFull, and fills updatedLocationList with a clone
 * of each row in the same order. The filter rebuilds the shown list from that snapshot, and each
 * edit maps the shown row back to its snapshot index to update the matching clone. setLocations
 * and setLocationMaintenance must both run before rows bind or the filter runs, since binding
 * reads the maintenance record's lot flag and filtering reads locationsFull.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationMaintAdapter extends RecyclerView.Adapter<LocationMaintAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows currently shown. This is the very list that was handed in, so filtering clears and
     * refills the caller's list in place.
     */
    private ArrayList<OldLocation> locations;
    /**
     * Unfiltered copy taken in setLocations; the filter always starts from it, and fullIndexOf
     * searches it.
     */
    private ArrayList<OldLocation> locationsFull;
    /**
     * Clones holding the edited quantities. The list is static so getUpdatedLocationList can read
     * it without the adapter, and each setLocations call on any instance replaces it.
     */
    public  static ArrayList<OldLocation> updatedLocationList;
    private RecyclerViewClickListener listener;
    /**
     * Code-to-label maps filled by initialize and looked up in onBindViewHolder for the type and
     * status columns.
     */
    private HashMap<String, String> locationType;
    private HashMap<String, String> locationStatus;
    private boolean isAuthorised;
    private LocationMaintenance locationMaintenance;
    private ArrayList<OldLocation>setSelectedList;

    /**
     * Builds only the label maps; locationsFull and the clone list stay unset until setLocations
     * runs.
     */
    public LocationMaintAdapter(ArrayList<OldLocation> locations) {
        this.locations = locations;
        initialize();
        setHasStableIds(true);
    }

    /**
     * Returns the clones with the user's quantity edits; the value is null until setLocations has
     * run on some instance.
     */
    public static ArrayList<OldLocation> getUpdatedLocationList() {
        return updatedLocationList;
    }

    /**
     * Finds where the shown row sits in locationsFull by identity rather than equals, so equal
     * rows stay distinct. For example, with locationsFull [A, B, C, D] filtered to [B, D],
     * position 1 gives 3; a row that is not found gives -1.
     */
    private int fullIndexOf(int position) {
        OldLocation shown = locations.get(position);
        for (int i = 0; i < locationsFull.size(); i++) {
            if (locationsFull.get(i) == shown) return i;
        }
        return -1;
    }

    private void initialize() {
        locationType = new HashMap<>();
        locationType.put("S", "Stock");
        locationType.put("F", "Defective");
        locationType.put("O", "Overship");
        locationType.put("R", "Review");
        locationType.put("L", "Display");
        locationType.put("T", "Tagged");
        locationType.put("C", "Consign");
        locationType.put("W", "WHSE");
        locationType.put("V", "Vehicle");

        locationStatus = new HashMap<>();
        locationStatus.put("P", "Primary");
        locationStatus.put("S", "SEC");
        locationStatus.put("F", "Floating");
        locationStatus.put("R", "Remnant");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_maint_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final OldLocation location = locations.get(position);

        // A tote takes priority over the location name; when both are empty the label is
        // cleared.
        if ( location.getTote().trim().isEmpty()) {

            if (! location.getLocation().isEmpty()){
                holder.location.setText(location.getLocation());
            } else {
                holder.location.setText("");
            }


        } else {
            holder.location.setText(location.getTote());
        }

        // An empty status or type hides the divider; otherwise it is shown.
        holder.divider.setVisibility(View.VISIBLE);
        if ( location.getLocationStatus().isEmpty()) {
            holder.locationStatus.setText("");
            holder.divider.setVisibility(View.GONE);
        } else
            holder.locationStatus.setText(locationStatus.get(location.getLocationStatus()));


        if ( location.getLocationType().isEmpty()) {
            holder.locationType.setText("");
            holder.divider.setVisibility(View.GONE);
        } else {
            // Types starting with W or C are looked up by their first letter only, so "W2" shows
            // "WHSE"; any other type must match a key exactly, or the map gives null.
            if (location.getLocationType().startsWith("W") || location.getLocationType().startsWith("C"))
                holder.locationType.setText(locationType.get(location.getLocationType().substring(0, 1)));
            else
                holder.locationType.setText(locationType.get(location.getLocationType()));
        }

        // A whole quantity such as 5.0 shows as "5", and a fraction like 5.25 shows in full.
        if (location.getOnHandQuantity() % 1 == 0) {
            holder.quantityField.setText(String.valueOf(location.getOnHandQuantity().longValue()));
            holder.onHandTL.setHint(" " + location.getUom() + "   ");
        }else{
            holder.quantityField.setText(location.getOnHandQuantity().toString());
            holder.onHandTL.setHint(" " + location.getUom() + "   ");
        }

        // The lot row is hidden for products whose lot flag is "N" in any case, and for rows with
        // no lot; otherwise it shows the row's lot.
        if (locationMaintenance.getIsLot().equalsIgnoreCase("N"))
            holder.lotLL.setVisibility(View.GONE);
        else if (! location.getLot().isEmpty()) {
            holder.lotLL.setVisibility(View.VISIBLE);
            holder.lotValue.setText(location.getLot());
        }else {
            holder.lotLL.setVisibility(View.GONE);
        }

        // An in-process row shows its tag id and its quantity can't be edited. The else branch
        // resets the enabled and visibility states, so a rebound holder does not keep them.
        if (location.getInProcess()) {

            // fullLocation is split on "~" and the third field is taken as the tag id, so "A~B~T9"
            // shows "T9"; fewer than three fields throws ArrayIndexOutOfBoundsException.
            String fullLocs[] = location.getFullLocation().split("~");

            holder.onHandTL.setEnabled(false);
            holder.onHandTL.setClickable(false);
            holder.quantityField.setEnabled(false);
            holder.quantityField.setClickable(false);
            holder.tagID.setText(fullLocs[2]);
            holder.inProcessLL.setVisibility(View.INVISIBLE);

        } else {
            holder.inProcessLL.setVisibility(View.VISIBLE);
            holder.onHandTL.setVisibility(View.VISIBLE);
            holder.onHandTL.setEnabled(true);
            holder.onHandTL.setClickable(true);
            holder.quantityField.setEnabled(true);
            holder.quantityField.setClickable(true);
        }


    }

    /**
     * Ids and view types both equal the position, so each position has its own view type, and
     * RecyclerView only reuses a holder for the same position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Must run before any binding or filtering. Clones are added in locationsFull order; a row
     * whose clone fails is logged and skipped.
     */
    public void setLocations(ArrayList<OldLocation> locations) {
        this.locations = locations;
        this.locationsFull = new ArrayList<>(locations);
        updatedLocationList =new ArrayList<>();
        for (OldLocation oldLocation:locations) {
            try {
                updatedLocationList.add((OldLocation) oldLocation.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView location;
        TextInputEditText quantityField;
        TextInputLayout onHandTL;
        TextView locationStatus;
        TextView locationType;
        TextView tagID;
        TextView divider;
        LinearLayout lotLL;
        TextView lotValue;
        LinearLayout inProcessLL;

        public MyViewHolder(@NonNull View viewItem) {
            super(viewItem);
            location = viewItem.findViewById(R.id.locationValue);
            quantityField = viewItem.findViewById(R.id.onHandValue);
            locationStatus = viewItem.findViewById(R.id.statusValue);
            locationType = viewItem.findViewById(R.id.typeValue);
            tagID = viewItem.findViewById(R.id.tagIdValue);
            divider = viewItem.findViewById(R.id.divider);
            locationStatus = viewItem.findViewById(R.id.statusValue);
            LinearLayout viewLL=viewItem.findViewById(R.id.viewLL);
            lotValue = viewItem.findViewById(R.id.LotValue);
            lotLL = viewItem.findViewById(R.id.lotLL);
            onHandTL=viewItem.findViewById(R.id.onHandTL);
            inProcessLL=viewItem.findViewById(R.id.inprocessLL);
            // A click reports 1 when the row is in process or the user is not authorised, and 0
            // otherwise, along with the shown row. Clicks made while the holder has no adapter
            // position, such as during a layout change, are dropped.
            viewLL.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                int position = (locations.get(getAdapterPosition()).getInProcess() || !isAuthorised) ? 1 : 0;
                listener.onClick(v, position, locations.get(getAdapterPosition()));

            });

            // An Enter key-down, or action id 4, writes the typed quantity to the row's clone.
            // Returning false leaves the event unconsumed, so default handling still runs.
            quantityField.setOnEditorActionListener((v, actionId, event) -> {
                if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == 4)) {
                    //If the keyevent is a key-down event on the "enter" button

                    if (quantityField.getText().toString().isEmpty()) {
                        quantityField.setError("On Hand qty cant be empty");
                    } else {
                        String onHandQty = quantityField.getText().toString().trim();
                        // Edits go to the clone of the shown row, found by its place in
                        // locationsFull, so the clone list's order must match locationsFull.
                        OldLocation location = updatedLocationList.get(fullIndexOf(getAdapterPosition()));
                        location.setOnHandQuantity(Double.valueOf(onHandQty));
                        updatedLocationList.set(fullIndexOf(getAdapterPosition()), location);

                    }
                }
                return false;
            });

            // Every text change is also written to the clone, so a typed value is kept even
            // without pressing Enter.
            quantityField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // Clears any earlier error before each change.
                    quantityField.setError(null);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (quantityField.getText().toString().isEmpty()) {
                            quantityField.setError("On Hand qty cant be empty");
                        } else {
                            String onHandQty = quantityField.getText().toString().trim();
                            OldLocation location = updatedLocationList.get(fullIndexOf(getAdapterPosition()));
                            location.setOnHandQuantity(Double.valueOf(onHandQty));
                            updatedLocationList.set(fullIndexOf(getAdapterPosition()), location);

                        }
                    }catch (NumberFormatException e){
                        // Text that won't parse, such as "." or "-", empties the field. That
                        // setText runs this watcher again, which then sets the empty-quantity
                        // error.
                        quantityField.setText("");
                    }
                }
            });

        }
    }

    /**
     * performFiltering runs on a worker thread and publishResults on the main thread, so the shown
     * list and the adapter are changed only in publishResults.
     */
    private final Filter locationsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<OldLocation> locationList = new ArrayList<>();
            // With no constraint every row comes back. Otherwise a row is kept when its location
            // name contains the constraint, ignoring case, so "a1" keeps "BA12"; totes are not
            // searched.
            if (constraint == null || constraint.length() == 0)
                locationList.addAll(locationsFull);
            else {
                for (OldLocation location : locationsFull) {
                    if (location.getLocation().toLowerCase().contains(constraint.toString().toLowerCase()))
                        locationList.add(location);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = locationList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            locations.clear();
            locations.addAll((ArrayList<OldLocation>) results.values);
            notifyDataSetChanged();
            // A single match is reported at once as a click with a null view and position -1, so
            // the caller can select it without a tap.
            if(locations.size() == 1)
                listener.onClick(null, -1 , locations.get(0));

        }
    };

    @Override
    public Filter getFilter() {

        return locationsFilter;
    }

    /**
     * Read by the row click to choose between reporting 1 and 0.
     */
    public void setAuthorised(boolean authorised) {
        isAuthorised = authorised;
    }

    public void setLocationMaintenance(LocationMaintenance locationMaintenance) {
        this.locationMaintenance = locationMaintenance;
    }

    public void setSelectedList(ArrayList<OldLocation> updatedLocationList) {
        setSelectedList =updatedLocationList;

    }
}
