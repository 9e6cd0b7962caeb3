/*
 * Lists product locations as rows showing the location or tote, decoded type and status codes,
 * on-hand quantity with its unit, and editable min and max quantities. setLocationList stores the
 * list used for display and builds updatedLocationList from clones. Row clicks, editor actions and
 * text watchers read and write only those clones, which getUpdatedLocationList hands back with the
 * user's edits. onBindViewHolder raises the adapter-wide isSetFlow flag before it fills each
 * quantity field, and the watchers skip validation and the write-back while it is set, then clear
 * it. Exceptions during binding and list setup are passed to InitApplication.parseException.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MinMaxAdapter extends RecyclerView.Adapter<MinMaxAdapter.MyViewHolder> {
    /**
     * Receives row clicks as a null view, the row id and the clone for that row; setClickListener
     * replaces it.
     */
    public RecyclerViewClickListener listener;
    /**
     * Displayed rows, kept as passed in rather than copied; only onBindViewHolder and getItemCount
     * read it.
     */
    private ArrayList<OldLocation> locationList;
    private HashMap<String, String> locationTypeMap;
    private HashMap<String, String> locationStatusMap;
    /**
     * Shared by every holder: true from just before a bind-time setText until the watcher it
     * triggers clears it.
     */
    private boolean isSetFlow;
    /**
     * Clones of locationList, index-aligned with it as long as every clone succeeds; the edit
     * listeners change these objects, never the displayed ones.
     */
    private ArrayList<OldLocation> updatedLocationList;
    private Map<Integer, String> errorList;


    /**
     * setHasStableIds has to be called before the adapter gets observers, which RecyclerView
     * enforces with an IllegalStateException, so it is done in the constructor.
     */
    public MinMaxAdapter(RecyclerViewClickListener listener) {
        this.listener = listener;
        // Builds the code maps before any bind reads them.
        initialize();
        setHasStableIds(true);

    }


    /**
     * Sets up the mapping for location type and location status.
     */
    private void initialize() {
        try {
            locationTypeMap = new HashMap<>();
            // Type codes are looked up whole, except codes starting with W or C, which
            // onBindViewHolder cuts to their first letter.
            locationTypeMap.put("S", "Stock");
            locationTypeMap.put("F", "Defective");
            locationTypeMap.put("O", "OverShip");
            locationTypeMap.put("R", "Review");
            locationTypeMap.put("L", "Display");
            locationTypeMap.put("T", "Tagged");
            locationTypeMap.put("C", "Consign");
            locationTypeMap.put("W", "WHSE");
            locationTypeMap.put("V", "Vehicle");

            //Location Status
            locationStatusMap = new HashMap<>();
            // Status codes have their own map, so S reads as SEC here but as Stock when it is a
            // type.
            locationStatusMap.put("P", "Primary");
            locationStatusMap.put("S", "SEC");
            locationStatusMap.put("F", "Floating");
            locationStatusMap.put("R", "Remnant");
        } catch
        (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.min_max_location_row, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // The tote takes priority over the location. When both are empty, locationValue is
            // cleared.
            if (locationList.get(position).getTote().isEmpty()) {
                if (!locationList.get(position).getLocation().isEmpty()) {
                    holder.locationValue.setText(locationList.get(position).getLocation());
                } else {
                    holder.locationValue.setText("");
                }
            } else {
                holder.locationValue.setText(locationList.get(position).getTote());
            }
            // Type decoding: an empty code clears the field; for a code such as WA or C2 only the
            // first letter is looked up, giving WHSE or Consign; any other code is looked up
            // whole, e.g. R gives Review.
            if (locationList.get(position).getLocationType().isEmpty()) {
                holder.typeValue.setText("");

            } else if (locationList.get(position).getLocationType().startsWith("W") ||
                    locationList.get(position).getLocationType().startsWith("C")) {
                holder.typeValue.setText(locationTypeMap.get(locationList.get(position).getLocationType().substring(0, 1)));
            } else {
                holder.typeValue.setText(locationTypeMap.get(locationList.get(position).getLocationType()));
            }
            if (locationList.get(position).getLocationStatus().isEmpty()) {
                holder.statusValue.setText("");
                // statusValue is hidden here and shown again for a row that has a status.
                holder.statusValue.setVisibility(View.GONE);

            } else {
                holder.statusValue.setVisibility(View.VISIBLE);
                holder.statusValue.setText(locationStatusMap.get(locationList.get(position).getLocationStatus()));

            }
            // String concatenation joins quantity and unit with a space, e.g. 12 and EA give 12
            // EA; a null part prints as null.
            holder.onHandValue.setText((locationList.get(position).getOnHandQuantity()) + " " + (locationList.get(position).getUom()));
            // Zero and null are both treated as unset, and the field is cleared.
            if (locationList.get(position).getMinQuantity() != null && locationList.get(position).getMinQuantity() != 0) {
                // The flag is raised before each setText so the watcher treats the change as a
                // bind; the watcher clears it, which is why it is raised again before the max
                // field.
                isSetFlow = true;
                holder.minQtyValue.setText(String.valueOf(locationList.get(position).getMinQuantity()));
            } else {
                isSetFlow = true;
                holder.minQtyValue.setText("");
            }
            if (locationList.get(position).getMaxQuantity() != null && locationList.get(position).getMaxQuantity() != 0) {
                isSetFlow = true;
                holder.maxQtyValue.setText(String.valueOf(locationList.get(position).getMaxQuantity()));
            } else {
                isSetFlow = true;
                holder.maxQtyValue.setText("");
            }
            // For a row whose getInProcess is true both quantity layouts are disabled, inprocessLL
            // is made invisible and mainLL becomes clickable; for other rows the reverse holds.
            // Both branches set every state so a rebind after the flag changes leaves no old state
            // behind.
            if (locationList.get(position).getInProcess()) {
                holder.minQtyLayout.setEnabled(false);
                holder.minQtyLayout.setClickable(false);
            } else {
                holder.minQtyLayout.setEnabled(true);
                holder.minQtyLayout.setClickable(true);
            }
            if (locationList.get(position).getInProcess()) {
                holder.maxQtyLayout.setEnabled(false);
                holder.maxQtyLayout.setClickable(false);
            } else {
                holder.maxQtyLayout.setEnabled(true);
                holder.maxQtyLayout.setClickable(true);
            }
            if (locationList.get(position).getInProcess()) {
                holder.isInProcess.setVisibility(View.INVISIBLE);
            } else {
                holder.isInProcess.setVisibility(View.VISIBLE);
            }
            if (locationList.get(position).getInProcess())
                holder.mainLL.setClickable(true);
            else
                holder.mainLL.setClickable(false);

        } catch
        (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setLocationList has run, so no row is bound against a null list.
        return locationList != null ? locationList.size() : 0;

    }

    public void setClickListener(RecyclerViewClickListener clickListener) {
        this.listener = clickListener;
    }

    /**
     * Binding reads only locationList; clicks and edits read updatedLocationList, which is rebuilt
     * here from clones. A CloneNotSupportedException is printed and that item left out, and a null
     * list ends in parseException after locationList has already been replaced.
     */
    public void setLocationList(ArrayList<OldLocation> locations, int focusPosition) {
        try {
            this.locationList = locations;
            notifyDataSetChanged();
            updatedLocationList = new ArrayList<>();
            for (OldLocation location : locations) {
                try {
                    updatedLocationList.add((OldLocation) location.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they stay stable only while rows are not inserted, removed or
        // moved.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is only ever reused for the same
        // position, so each holder's listeners and field contents belong to one row.
        return position;
    }

    public void setErrorMessage(HashMap<Integer, String> errorList) {
        this.errorList = errorList;
    }

    public ArrayList<OldLocation> getUpdatedLocationList() {
        return updatedLocationList;
    }

    /**
     * The listeners index into whatever list is set here, so it needs an entry for every row
     * position.
     */
    public void setUpdatedLocationList(ArrayList<OldLocation> updatedLocationList) {
        this.updatedLocationList = updatedLocationList;
    }

    /**
     * Finds the row views once and attaches listeners that look up the row through
     * getAdapterPosition when they fire, so they act on the current position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ExpandableTextView locationValue;
        private MaterialTextView statusValue, typeValue, onHandValue;
        private TextInputEditText minQtyValue, maxQtyValue;

        private TextInputLayout minQtyLayout, maxQtyLayout;
        private LinearLayout isInProcess, linearLayout, mainLL;


        public MyViewHolder(final View view) {
            super(view);
            locationValue = (ExpandableTextView) view.findViewById(R.id.locationValue);
            statusValue = (MaterialTextView) view.findViewById(R.id.statusValue);
            typeValue = (MaterialTextView) view.findViewById(R.id.typeValue);
            onHandValue = (MaterialTextView) view.findViewById(R.id.ohqValue);
            minQtyLayout = view.findViewById(R.id.minQtyLayout);
            maxQtyLayout = view.findViewById(R.id.maxQtyLayout);
            minQtyValue = view.findViewById(R.id.minQtyValue);
            maxQtyValue = view.findViewById(R.id.maxQtyValue);
            isInProcess = (LinearLayout) view.findViewById(R.id.inprocessLL);
            linearLayout = (LinearLayout) view.findViewById(R.id.leftLinearLayout);
            mainLL = (LinearLayout) view.findViewById(R.id.inputLayout);
            // Tapping the left part reports the row's clone, including any min and max edits made
            // so far.
            linearLayout.setClickable(true);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is -1, reported while the row is being removed or not yet laid
                    // out; using it would index the list at -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onClick(null, updatedLocationList.get(getAdapterPosition()).getRowId(), updatedLocationList.get(getAdapterPosition()));
                }
            });

            // setOnClickListener marks mainLL clickable, but onBindViewHolder resets that
            // afterwards, so only rows with getInProcess true report taps here.
            mainLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onClick(null, updatedLocationList.get(getAdapterPosition()).getRowId(), updatedLocationList.get(getAdapterPosition()));
                }
            });


            // Runs on an Enter key-down or an IME send action. Non-empty text is parsed and stored
            // as the clone's min, and true consumes the action; empty text stores null and returns
            // false so default editor handling still runs. Integer.parseInt throws
            // NumberFormatException on text that is not a whole int, e.g. 3000000000.
            minQtyValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        if (!minQtyValue.getText().toString().isEmpty()) {
                            int minQuantity = Integer.parseInt(minQtyValue.getText().toString().trim());
                            // get returns the clone itself, so setMinQuantity already changes the
                            // list entry before set stores it back.
                            OldLocation location = updatedLocationList.get(getAdapterPosition());
                            location.setMinQuantity(minQuantity);
                            updatedLocationList.set(getAdapterPosition(), location);
                            return true;
                        } else {
                            OldLocation location = updatedLocationList.get(getAdapterPosition());
                            location.setMinQuantity(null);
                            updatedLocationList.set(getAdapterPosition(), location);
                        }
                    }
                    return false;
                }
            });

            // Same handling as the min field, writing the clone's max quantity.
            maxQtyValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        if (!maxQtyValue.getText().toString().isEmpty()) {
                            int maxQuantity = Integer.parseInt(maxQtyValue.getText().toString().trim());
                            OldLocation location = updatedLocationList.get(getAdapterPosition());
                            location.setMaxQuantity(maxQuantity);
                            updatedLocationList.set(getAdapterPosition(), location);
                            return true;
                        } else {
                            OldLocation location = updatedLocationList.get(getAdapterPosition());
                            location.setMaxQuantity(null);
                            updatedLocationList.set(getAdapterPosition(), location);
                        }
                    }
                    return false;
                }

            });
            // Validates on every user change and writes the min back to the clone even when an
            // error is shown. Traced: min 5 with max 3 sets the min error; min 2 with max 3 clears
            // both errors; min 5 with max empty sets the min error, as does min empty with max 3;
            // both empty clears both. During a bind isSetFlow is true and all of this is skipped.
            minQtyValue.addTextChangedListener(new TextWatcher() {
                                                   @Override
                                                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                   }

                                                   @Override
                                                   public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                   }

                                                   @Override
                                                   public void afterTextChanged(Editable s) {

                                                       if (!isSetFlow) {
                                                           if (!minQtyValue.getText().toString().isEmpty()) {
                                                               int minQuantity = Integer.parseInt(minQtyValue.getText().toString().trim());
                                                               if (!maxQtyValue.getText().toString().trim().equals("")) {
                                                                   if (minQuantity > Integer.parseInt(maxQtyValue.getText().toString().trim())) {
                                                                       minQtyValue.setError("Min qty cant be greater than Max qty.");
                                                                   } else {
                                                                       minQtyValue.setError(null);
                                                                       maxQtyValue.setError(null);
                                                                   }
                                                               } else {
                                                                   minQtyValue.setError("Min qty cant be greater than Max qty.");
                                                               }
                                                               OldLocation location = updatedLocationList.get(getAdapterPosition());
                                                               location.setMinQuantity(minQuantity);
                                                               updatedLocationList.set(getAdapterPosition(), location);
                                                           } else {
                                                               if (!maxQtyValue.getText().toString().trim().equals("")) {
                                                                   minQtyValue.setError("Min qty cant be greater than Max qty.");

                                                               } else {
                                                                   minQtyValue.setError(null);
                                                                   maxQtyValue.setError(null);
                                                               }
                                                               OldLocation location = updatedLocationList.get(getAdapterPosition());
                                                               location.setMinQuantity(null);
                                                               updatedLocationList.set(getAdapterPosition(), location);
                                                           }
                                                       }
                                                       // Cleared on every call, whether or not validation
                                                       // ran, so the next change is treated as user input.
                                                       isSetFlow = false;
                                                   }
                                               }

            );
            // Mirror of the min watcher from the max side: max 3 with min 5 sets the max error,
            // max 7 with min 5 clears both, and a max with empty min, or an empty max with a min
            // set, flags the max field. The typed max, or null when empty, is stored on the clone.
            maxQtyValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isSetFlow) {
                        if (!maxQtyValue.getText().toString().isEmpty()) {
                            int maxQuantity = Integer.parseInt(maxQtyValue.getText().toString().trim());
                            if (!minQtyValue.getText().toString().trim().equals("")) {
                                if (maxQuantity < Integer.parseInt(minQtyValue.getText().toString().trim())) {
                                    maxQtyValue.setError("Max qty cant be less than Min qty.");
                                } else {
                                    maxQtyValue.setError(null);
                                    minQtyValue.setError(null);
                                }
                            } else {
                                maxQtyValue.setError("Max qty cant be less than Min qty.");
                            }
                            OldLocation location = updatedLocationList.get(getAdapterPosition());
                            location.setMaxQuantity(maxQuantity);
                            updatedLocationList.set(getAdapterPosition(), location);
                        } else {
                            if (!minQtyValue.getText().toString().trim().equals("")) {
                                maxQtyValue.setError("Max qty cant be less than Min qty.");

                            } else {
                                maxQtyValue.setError(null);
                                minQtyValue.setError(null);
                            }
                            OldLocation location = updatedLocationList.get(getAdapterPosition());
                            location.setMaxQuantity(null);
                            updatedLocationList.set(getAdapterPosition(), location);
                        }
                    }

                    isSetFlow = false;

                }
            });


        }

    }

}
