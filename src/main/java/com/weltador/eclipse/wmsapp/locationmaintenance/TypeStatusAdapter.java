/*
 * Shows one row per OldLocation with its location or tote, its on-hand quantity and unit, and a
 * type and a status picker, and records picker edits for later reading. setLocationList supplies
 * the rows and also builds updatedLocationList, a list of clones; binding reads locationList,
 * while picks and row clicks read and write the clones at the same adapter position. setContext
 * and setLocationList must be called before rows bind, because binding reads both the context and
 * locationList. Rows that are in process get disabled pickers, and the other rows get enabled
 * drop-downs built from the fixed code lists that setRequiredData fills in the constructor.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TypeStatusAdapter extends RecyclerView.Adapter<TypeStatusAdapter.MyViewHolder>{
    private Context context;
    private int focusPosition=0;
    public RecyclerViewClickListener listener;
    /**
     * Source for display only; it is set only by setLocationList, so getItemCount needs that call
     * first.
     */
    private ArrayList<OldLocation> locationList;
    /**
     * Clones of locationList in the same order, one per entry whose clone succeeds; picker
     * selections are written here, so locationList keeps the values as first shown.
     */
    private ArrayList<OldLocation> updatedLocationList;
    private ArrayList<OldLocation> setSelectedList;
    private ArrayList<String> locationDropDownValues;
    private ArrayList<String> locationDropDownKeys;
    private ArrayList<String> locationStatDropDownValues;
    private ArrayList<String> locationStatDropDownKeys;
    private HashMap<String, String> locationTypeMap;
    private HashMap<String, String> locationStatus;
    /**
     * Shared by all holders: each bind of a row not in process replaces both, and a touch attaches
     * whichever instance is current, which works because every row uses the same value lists.
     */
    private ArrayAdapter<String> adapter, statAdapter;
    private boolean selectedData;
    private Map<Integer, String> errorList;

    /**
     * Fills the code and label tables first, since binding and the pickers look codes up in them;
     * stable ids are the positions returned by getItemId.
     */
    public TypeStatusAdapter(RecyclerViewClickListener listener) {
        this.listener = listener;
        setRequiredData();
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.status_type_location_row,parent,false);
        return new MyViewHolder(view);
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A non-empty tote takes priority over the location; if both are empty the text is left as
        // it was.
        if (locationList.get(position).getTote().isEmpty()) {
            if (!locationList.get(position).getLocation().isEmpty())
                holder.locationValue.setText(locationList.get(position).getLocation());
        } else {
            holder.locationValue.setText(locationList.get(position).getTote());
        }
        // Joined as text with one space between, so a quantity of 12 with unit "EA" shows "12 EA".
        holder.onHandValue.setText(locationList.get(position).getOnHandQuantity()+" "+locationList.get(position).getUom());

        // An in-process row still shows its type and status, but both pickers are disabled and
        // statusRV takes the clicks that forward the row to the listener.
        if (locationList.get(position).getInProcess()) {
            holder.statusRV.setClickable(true);
            holder.inprocessLL.setVisibility(View.INVISIBLE);
            holder.typeLayout.setClickable(false);
            holder.typeLayout.setEnabled(false);
            holder.typeValue.setClickable(false);
            holder.typeValue.setEnabled(false);
            holder.statLayout.setClickable(false);
            holder.statLayout.setEnabled(false);
            holder.statusValue.setClickable(false);
            holder.statusValue.setEnabled(false);
            setStatusValues(position, holder);
            setTypeValues(position, holder);
        } else {
            holder.statusRV.setClickable(false);
            holder.inprocessLL.setVisibility(View.VISIBLE);
            holder.typeLayout.setClickable(true);
            holder.typeLayout.setEnabled(true);
            holder.typeValue.setClickable(true);
            holder.typeValue.setEnabled(true);
            holder.statLayout.setClickable(true);
            holder.statLayout.setEnabled(true);
            holder.statusValue.setClickable(true);
            holder.statusValue.setEnabled(true);
            // A new adapter is built on each bind of an editable row; it is only attached to the
            // field when the field is touched.
            adapter = new ArrayAdapter<String>(context, R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationDropDownValues);
            holder.typeValue.setWidth(-1);
            // -2 is the layout-params value WRAP_CONTENT, which sizes the drop-down to its items.
            holder.typeValue.setDropDownHeight(-2);
            setTypeValues(position, holder);

            statAdapter = new ArrayAdapter<String>(context, R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationStatDropDownValues);
            holder.statusValue.setWidth(-1);
            holder.statusValue.setDropDownHeight(-2);
            setStatusValues(position, holder);
        }
    }

    /**
     * Shows the stored type code in the field and its long label as helper text, and clears both
     * when the type is empty.
     */
    public void setTypeValues(int position, TypeStatusAdapter.MyViewHolder holder) {
        if (locationList.get(position).getLocationType().isEmpty()) {
            holder.typeValue.setText("");
            holder.typeLayout.setHelperText("");
        } else if (locationList.get(position).getLocationType().startsWith("W") || locationList.get(position).getLocationType().startsWith("C")) {
            // W and C types are looked up by their leading letter only
            String value = locationList.get(position).getLocationType().substring(0, 1);
            // Types starting with W or C are matched on that letter alone, so "W12" becomes "W" at
            // index 6 and shows "W" with helper text "WHSE".
            int pos = locationDropDownKeys.indexOf(value);
            holder.typeValue.setText(locationDropDownKeys.get(pos));
            holder.typeLayout.setHelperText(locationTypeMap.get(locationDropDownKeys.get(pos)));
        } else {
            // Any other type is matched as a whole string and must be one of locationDropDownKeys,
            // for example "F" at index 3 with helper text "Defective".
            int pos = locationDropDownKeys.indexOf(locationList.get(position).getLocationType());
            holder.typeValue.setText(locationDropDownKeys.get(pos));
            holder.typeLayout.setHelperText(locationTypeMap.get(locationDropDownKeys.get(pos)));
        }
    }

    /**
     * Same idea for status, except that an empty status leaves a single space as helper text
     * instead of an empty string.
     */
    public void setStatusValues(int position, TypeStatusAdapter.MyViewHolder holder) {
        if (locationList.get(position).getLocationStatus().isEmpty()) {
            holder.statusValue.setText("");
            holder.statLayout.setHelperText(" ");
        } else {
            // The status must be one of the four keys, for example "S" at index 1 shows "S" with
            // helper text "SEC".
            int pos = locationStatDropDownKeys.indexOf(locationList.get(position).getLocationStatus());
            holder.statusValue.setText(locationStatDropDownKeys.get(pos));
            holder.statLayout.setHelperText(locationStatus.get(locationStatDropDownKeys.get(pos)));
        }
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the position
     * it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Wires the listeners once per holder; each one resolves its row through getAdapterPosition at
     * the moment of the event, not at creation.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ExpandableTextView locationValue;
        private MaterialAutoCompleteTextView statusValue;
        private MaterialAutoCompleteTextView typeValue;
        private MaterialTextView onHandValue;
        private TextInputLayout typeLayout;
        private TextInputLayout statLayout;
        private LinearLayout statusRV;
        private LinearLayout inprocessLL;
        private LinearLayout linearLayout;

        public MyViewHolder(final View itemView) {
            super(itemView);
            locationValue =itemView.findViewById(R.id.locationValue);
            statusValue=itemView.findViewById(R.id.statValue);
            typeValue=itemView.findViewById(R.id.locationTypeValue);
            onHandValue=itemView.findViewById(R.id.ohqvalue);
            typeLayout=itemView.findViewById(R.id.type_Layout);
            inprocessLL=itemView.findViewById(R.id.inprocessLL);
            statLayout=itemView.findViewById(R.id.stat_Layout);
            linearLayout=itemView.findViewById(R.id.Loc_layout);
            statusRV = itemView.findViewById(R.id.inputLayout);

            linearLayout.setClickable(true);
            linearLayout.setOnClickListener(v -> {
                // NO_POSITION means the row has no current position in the adapter, so there is no
                // entry to read.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onClick(null,updatedLocationList.get(getAdapterPosition()).getRowId(),updatedLocationList.get(getAdapterPosition()));
            });

            statusRV.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onClick(null,updatedLocationList.get(getAdapterPosition()).getRowId(),updatedLocationList.get(getAdapterPosition()));
            });

            // Only rows not in process open the list: the shared adapter is attached and the list
            // is shown a little later.
            typeValue.setOnTouchListener((paramView, paramMotionEvent) -> {
                if (locationList.get(getAdapterPosition()).getInProcess()) {
                    typeValue.setClickable(false);
                } else if (locationDropDownValues.size() > 0) {
                    typeValue.setDropDownHeight(-2);
                    typeValue.setAdapter(adapter);
                    Handler handler=new Handler();
                    // The field already holds a code such as "S", which would filter the list
                    // down; filter(null) restores all six entries before the list opens 100 ms
                    // later.
                    handler.postDelayed(() -> {
                        if (!(typeValue.getText().toString().equals(""))) {
                            adapter.getFilter().filter(null);
                        }
                        typeValue.setWidth(-1);
                        typeValue.showDropDown();
                    },100);
                }

                // Returning false leaves the touch to the field's own handling, such as focus and
                // cursor placement.
                return false;
            });

            // After a pick the field holds the full display text, for example "R - Review".
            typeValue.setOnItemClickListener((parent, view, position, id) -> {
                String value =typeValue. getText().toString().trim();
                int pos=locationDropDownValues.indexOf(value);
                // Index 1 in locationDropDownValues lines up with "R" at index 1 in
                // locationDropDownKeys, so the field is reduced to the bare code.
                typeValue.setText(locationDropDownKeys.get(pos));

                typeLayout.setHelperText(locationTypeMap.get(locationDropDownKeys.get(pos)));
                String typeValue1 = typeValue.getText().toString().trim();
                // The code is stored in the clone for this position, so getUpdatedLocationList
                // sees the change while locationList does not.
                OldLocation newLocation = updatedLocationList.get(getAdapterPosition());
                newLocation.setLocationType(typeValue1);
                updatedLocationList.set(getAdapterPosition(), newLocation);
            });

            // Unlike the type picker, a new status adapter is built on every touch before the list
            // opens.
            statusValue.setOnTouchListener((paramView, paramMotionEvent) -> {
                if (locationList.get(getAdapterPosition()).getInProcess()) {
                    statusValue.setClickable(false);
                } else if (locationStatDropDownValues.size() > 0) {
                    statAdapter = new ArrayAdapter<String>(context,
                            R.layout.autocomplete_customlayout, R.id.customAutocomplete, locationStatDropDownValues);
                    statusValue.setDropDownHeight(-2);
                    statusValue.setAdapter(statAdapter);
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run(){
                            if (!(statusValue.getText().toString().equals(""))) {
                                statAdapter.getFilter().filter(null);
                            }
                            statusValue.setWidth(-1);
                            statusValue.showDropDown();
                        }
                    },100);
                }

                return  false;
            });

            // Picking "F - Floating" gives index 2, so the field shows "F", the helper text
            // "Floating" and the clone's status becomes "F".
            statusValue.setOnItemClickListener((parent, view, position, id) -> {
                String value =statusValue. getText().toString().trim();
                int pos=locationStatDropDownValues.indexOf(value);
                statusValue.setText(locationStatDropDownKeys.get(pos));

                statLayout.setHelperText( locationStatus.get(locationStatDropDownKeys.get(pos)));
                OldLocation newLocation = updatedLocationList.get(getAdapterPosition());
                newLocation.setLocationStatus(locationStatDropDownKeys.get(pos));
                updatedLocationList.set(getAdapterPosition(), newLocation);
            });
        }
    }

    /**
     * The position doubles as the stable id, matching getItemViewType.
     */
    @Override
    public long getItemId(int position) {
        return  position;
    }

    /**
     * locationDropDownValues and locationDropDownKeys line up by index for their first six
     * entries, which the type pick handler relies on.
     */
    public void setRequiredData() {
        locationDropDownValues = new ArrayList<>();
        locationDropDownValues.add("S - Stock");
        locationDropDownValues.add("R - Review");
        locationDropDownValues.add("L - Display");
        locationDropDownValues.add("F - Defective");
        locationDropDownValues.add("O - OverShipment");
        locationDropDownValues.add("V - Vehicle");

        // W, C and T are extra keys with no drop-down text, so they can appear when an existing
        // type is shown but can never be picked.
        locationDropDownKeys = new ArrayList<>();
        locationDropDownKeys.add("S");
        locationDropDownKeys.add("R");
        locationDropDownKeys.add("L");
        locationDropDownKeys.add("F");
        locationDropDownKeys.add("O");
        locationDropDownKeys.add("V");
        //nonformated
        locationDropDownKeys.add("W");
        locationDropDownKeys.add("C");
        locationDropDownKeys.add("T");

        // The four status labels line up index for index with the four status keys below.
        locationStatDropDownValues = new ArrayList<>();
        locationStatDropDownValues.add("P - Primary");
        locationStatDropDownValues.add("S - Secondary");
        locationStatDropDownValues.add("F - Floating");
        locationStatDropDownValues.add("R - Remnant");

        locationStatDropDownKeys = new ArrayList<>();
        locationStatDropDownKeys.add("P");
        locationStatDropDownKeys.add("S");
        locationStatDropDownKeys.add("F");
        locationStatDropDownKeys.add("R");

        // Long labels for the helper text, keyed by every type code, including the three that
        // cannot be picked.
        locationTypeMap = new HashMap<>();
        locationTypeMap.put("S", "Stock");
        locationTypeMap.put("F", "Defective");
        locationTypeMap.put("O","OverShip");
        locationTypeMap.put("R", "Review");
        locationTypeMap.put("L", "Display");
        locationTypeMap.put("T", "Tagged");
        locationTypeMap.put("C", "Consign");
        locationTypeMap.put("W", "WHSE");
        locationTypeMap.put("V", "Vehicle");

        locationStatus = new HashMap<>();
        locationStatus.put("P", "Primary");
        locationStatus.put("S", "SEC");
        locationStatus.put("F", "Floating");
        locationStatus.put("R", "Remnant");
    }

    /**
     * The fragment is stored as the row-click listener, replacing any listener given to the
     * constructor.
     */
    public void setClickListener(TypeStatusViewFragement fragement){
        listener = fragement;
    }

    /**
     * Keeps the given list for display, stores the position in focusPosition and requests a full
     * rebind before building the clones.
     */
    public void setLocationList(ArrayList<OldLocation> locationList, int position) {
        this.locationList = locationList;
        this.focusPosition=position;
        notifyDataSetChanged();
        // A location whose clone throws is logged and left out of the copies.
        updatedLocationList = new ArrayList<>();
        for(OldLocation oldLocation :locationList){
            try {
                updatedLocationList.add((OldLocation) oldLocation.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live list that the pick handlers write into, not a copy of it.
     */
    public ArrayList<OldLocation> getUpdatedLocationList(){
        return updatedLocationList;
    }

    public void setErrorMessage(HashMap<Integer, String> map) {
        this.errorList = map;
    }

    /**
     * Needed to build the drop-down adapters during binding and on a status touch.
     */
    public void setContext(Context context) {
        this.context=context;
    }

    public void setSelectedData(boolean selectedData) {
        this.selectedData = selectedData;
    }

    public void setSelectedList(ArrayList<OldLocation> updatedLocationList) {
        this.setSelectedList=updatedLocationList;
    }

}
