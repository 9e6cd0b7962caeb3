/*
 * Lists each location, optionally paired with a lot, and its stock from a map of LocDetails, one
 * row per map key. Keys and values are copied into two position-aligned lists when a holder is
 * created. A click on a row or its radio button records the chosen position and rebinds so that
 * one radio is checked. The click then builds a map from type to quantity and location and passes
 * it to the listener before it dismisses the owning dialog.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SelectLocationAdapter extends RecyclerView.Adapter<SelectLocationAdapter.SelectLocViewHolder> {


    /**
     * -1 means no row has been picked. While it stays -1, binding never changes a radio button's
     * checked state.
     */
    public int selectedItem = -1;
    /**
     * Map keys in map order, either "location" or "location~lot".
     */
    private ArrayList<String> loc_lot;
    /**
     * Map values aligned with loc_lot, so index i describes the key at loc_lot index i.
     */
    private ArrayList<LocDetails> uom_OHQ_type;
    /**
     * Supplies the row count, and the total used for the "A" entry on click.
     */
    private final HashMap<String, LocDetails> locationDetails;
    /**
     * Rebuilt from scratch on every click, so it only holds the latest selection.
     */
    private HashMap<String, String> typeOHQDetails;
    /**
     * listener receives the type map on each click, and must be set before any row is clicked.
     */
    private RecyclerViewClickListener listener, row_listener;
    private final SelectLocationDialog selectLocationDialog;

    public SelectLocationAdapter(HashMap<String, LocDetails> locationDetails, SelectLocationDialog selectLocationDialog) {
        this.locationDetails = locationDetails;
        loc_lot = new ArrayList<>();
        uom_OHQ_type = new ArrayList<>();
        this.selectLocationDialog = selectLocationDialog;
    }

    public void setRowListener(RecyclerViewClickListener listener) {
        this.row_listener = listener;
    }

    @NonNull
    @Override
    public SelectLocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.select_location_row, parent, false);
        SelectLocViewHolder recyclerViewHolder = new SelectLocViewHolder(view);
        // Rebuilds both lists from the map on each new holder. keySet and values of an unmodified
        // HashMap iterate in the same order, which keeps the two lists aligned by position.
        extractDetails();
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectLocViewHolder holder, int position) {
        String locationLot = loc_lot.get(position);
        // For example, "A12~L7" gives location A12 and lot L7. A key with no "~" shows only the
        // location. A key made only of "~" gives an empty array and blank fields. A key with two
        // or more "~" shows only its first part.
        String[] listItems = locationLot.split("~");
        if (listItems.length == 0) {
            holder.lotPanel.setVisibility(View.GONE);
            holder.location.setText("");
            holder.lot.setText("");
        } else if (listItems.length == 2) {
            holder.lotPanel.setVisibility(View.VISIBLE);
            holder.location.setText(listItems[0]);
            holder.lot.setText(listItems[1]);
        } else {
            holder.lotPanel.setVisibility(View.GONE);
            holder.location.setText(listItems[0]);
        }
        ArrayList<String> uom = uom_OHQ_type.get(position).getTypes();
        // Several types show the first letter of the first type plus "*", for example types
        // [PALLET, CASE] show "P*". A single type shows only its first letter. An empty type list
        // or an empty first type throws.
        String single_Type = uom.get(0).charAt(0) + "*";
        if (uom.size() > 1) {
            holder.type.setText(String.valueOf(single_Type));
        } else {
            holder.type.setText(uom.get(0).substring(0, 1));
        }
        // Total and unit are joined with no separator, for example a total of 12 and unit "EA"
        // give "12EA".
        holder.onHandqty.setText(uom_OHQ_type.get(position).gettotalOHQ() + uom_OHQ_type.get(position).getUom());
        if (selectedItem != -1) {
            holder.radioButton.setChecked(position == selectedItem);
        }
    }

    /**
     * Must run before any bind. It runs from onCreateViewHolder, which RecyclerView calls before
     * binding the first row.
     */
    private void extractDetails() {
        Set<String> keys = locationDetails.keySet();
        loc_lot = new ArrayList<>(keys);
        Collection<LocDetails> values = locationDetails.values();
        uom_OHQ_type = new ArrayList<>(values);
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Matches the list sizes only while the map is unchanged after the lists are built.
        return locationDetails.size();
    }

    class SelectLocViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;
        private final TextView location;
        private final TextView type;
        private final TextView onHandqty;
        private TextView uom;
        private final TextView lot;
        private final LinearLayout selectlocationCV;
        private final LinearLayout lotPanel;

        public SelectLocViewHolder(@NonNull View itemView) {
            super(itemView);
            location = itemView.findViewById(R.id.locationTV);
            type = itemView.findViewById(R.id.typeValue);
            onHandqty = itemView.findViewById(R.id.OHQTV);
            radioButton = itemView.findViewById(R.id.radioButtonLocation);
            selectlocationCV = itemView.findViewById(R.id.selectlocationCV);
            lotPanel = itemView.findViewById(R.id.lotPanel);
            lot = itemView.findViewById(R.id.lotValue);
            selectlocationCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is no longer in the adapter reports NO_POSITION and is
                    // ignored.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        selectedItem = getAbsoluteAdapterPosition();
                        // Rebinding every row clears the previous radio and checks only the new
                        // selection.
                        notifyDataSetChanged();
                        typeOHQDetails = new HashMap<>();
                        ArrayList<String> types = uom_OHQ_type.get(selectedItem).getTypes();
                        String[] split = loc_lot.get(selectedItem).split("~");
                        String location = split[0];
                        String lot;
                        if (split.length == 2)
                            lot = split[1];
                        else
                            lot = "";
                        // Several types with at least two distinct values also get an "A" entry
                        // holding the row total. For example, key "B1~L9", types [P, C] and oHQ
                        // [4, 6] give P→"4~B1|L9", C→"6~B1|L9" and A→total+"~B1|L9". Duplicate
                        // types share one key, and the later quantity replaces the earlier one.
                        if (types.size() > 1) {
                            HashSet<String> masterSet = new HashSet<>();
                            masterSet.addAll(types);
                            if (masterSet.size() > 1) {
                                // "A" is appended to the list that getTypes returned. The loop
                                // then reaches it by index, so oHQ is read only for the original
                                // positions.
                                types.add("A");
                            }
                            for (int i = 0; i < types.size(); i++) {
                                if (types.get(i).equalsIgnoreCase("A")) {
                                    if (lot != null && !lot.isEmpty())
                                        typeOHQDetails.put(types.get(i), locationDetails.get(loc_lot.get(selectedItem)).gettotalOHQ() + "~" + location + "|" + lot);
                                    else
                                        typeOHQDetails.put(types.get(i), locationDetails.get(loc_lot.get(selectedItem)).gettotalOHQ() + "~" + location);
                                } else {
                                    if (lot != null && !lot.isEmpty())
                                        typeOHQDetails.put(types.get(i), uom_OHQ_type.get(selectedItem).oHQ.get(i) + "~" + location + "|" + lot);
                                    else
                                        typeOHQDetails.put(types.get(i), uom_OHQ_type.get(selectedItem).oHQ.get(i) + "~" + location);
                                }
                            }
                        } else {
                            // With one type, the map has a single entry holding the row total, and
                            // no "|" is added when there is no lot.
                            if (lot != null && !lot.isEmpty())
                                typeOHQDetails.put(types.get(0), uom_OHQ_type.get(selectedItem).gettotalOHQ() + "~" + location + "|" + lot);
                            else
                                typeOHQDetails.put(types.get(0), uom_OHQ_type.get(selectedItem).gettotalOHQ() + "~" + location);
                        }
                        // The position argument is -1 and the view is null. Only the map carries
                        // the selection.
                        listener.onClick(null, -1, typeOHQDetails);
                        selectLocationDialog.dismiss();
                    } catch (Exception e) {
                        // Any failure, such as an index past the end of oHQ, is reported through
                        // the application instead of crashing. The dialog then stays open.
                        InitApplication.getInstance().parseException(e);

                    }
                }
            });

            // Repeats the row click logic, so any change to the map format must be made in both
            // handlers.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        selectedItem = getAbsoluteAdapterPosition();
                        notifyDataSetChanged();
                        typeOHQDetails = new HashMap<>();
                        ArrayList<String> types = uom_OHQ_type.get(selectedItem).getTypes();
                        String[] split = loc_lot.get(selectedItem).split("~");
                        String location = split[0];
                        String lot;
                        if (split.length == 2)
                            lot = split[1];
                        else
                            lot = "";
                        if (types.size() > 1) {
                            HashSet<String> masterSet = new HashSet<>();
                            masterSet.addAll(types);
                            if (masterSet.size() > 1) {
                                types.add("A");
                            }
                            for (int i = 0; i < types.size(); i++) {
                                if (types.get(i).equalsIgnoreCase("A")) {
                                    if (lot != null && !lot.isEmpty())
                                        typeOHQDetails.put(types.get(i), locationDetails.get(loc_lot.get(selectedItem)).gettotalOHQ() + "~" + location + "|" + lot);
                                    else
                                        typeOHQDetails.put(types.get(i), locationDetails.get(loc_lot.get(selectedItem)).gettotalOHQ() + "~" + location);
                                } else {
                                    if (lot != null && !lot.isEmpty())
                                        typeOHQDetails.put(types.get(i), uom_OHQ_type.get(selectedItem).oHQ.get(i) + "~" + location + "|" + lot);
                                    else
                                        typeOHQDetails.put(types.get(i), uom_OHQ_type.get(selectedItem).oHQ.get(i) + "~" + location);
                                }
                            }
                        } else {
                            if (lot != null && !lot.isEmpty())
                                typeOHQDetails.put(types.get(0), uom_OHQ_type.get(selectedItem).gettotalOHQ() + "~" + location + "|" + lot);
                            else
                                typeOHQDetails.put(types.get(0), uom_OHQ_type.get(selectedItem).gettotalOHQ() + "~" + location);
                        }
                        listener.onClick(null, -1, typeOHQDetails);
                        selectLocationDialog.dismiss();
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);

                    }
                }
            });
        }
    }
}
