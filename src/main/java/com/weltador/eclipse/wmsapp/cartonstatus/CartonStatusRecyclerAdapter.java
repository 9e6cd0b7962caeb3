/*
 * Shows one row per carton or tote on an invoice, deciding from the ID string alone whether a row
 * is a master carton, a regular carton or a tote, and colouring its badge and background to match.
 * A row with an ID made only of digits counts as a carton, and such an ID whose third character is
 * '1' counts as a master carton; any other ID is a tote. The screen can name a carton to
 * highlight; that row blinks when it is bound as the last item in the list. Row taps pass the
 * position and its model to the registered listener.
 */
package com.weltador.eclipse.wmsapp.cartonstatus;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.CartonStatusModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class CartonStatusRecyclerAdapter extends RecyclerView.Adapter<CartonStatusRecyclerAdapter.MyViewHolder> {

    /**
     * Must be set through setRowListener before the first tap, because the click handler calls it
     * without a null check.
     */
    private RecyclerViewClickListener row_listener;
    private ArrayList<CartonStatusModel> cartonStatusModels;
    /**
     * An empty string means no row is highlighted; the constructor starts it empty so the trim
     * check in onBindViewHolder has a value to work on.
     */
    private String cartonNumberToBeHighlighted;

    /**
     * Required params
     *
     * @param data list of cartons for the invoice
     */
    public CartonStatusRecyclerAdapter(ArrayList<CartonStatusModel> data) {
        // The caller's list is kept as is, so later changes to it show only after a notify call or
        // setCartonStatusModels.
        this.cartonStatusModels = data;
        cartonNumberToBeHighlighted = "";
    }

    /**
     * Extend the Holder Class
     *
     * @param parent   parent of @MyViewHolder
     * @param viewType View Type
     * @return Holder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_carton_status_row, parent, false);
        return new MyViewHolder(listItem);
    }


    /**
     * This holder for the class using the bind the values
     *
     * @param holder   holder
     * @param position current pos
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception while binding goes to parseException, and the row keeps whatever text and
        // colours were set before the failure, including values from a recycled view.
        try {
            CartonStatusModel model = cartonStatusModels.get(position);

            //Setting data to controls

            holder.cartonValue.setText(model.getCartonToteID());
            // The label follows the same carton or tote rule as the package badge.
            holder.cartonToteLabel.setText(model.getCartonToteID() != null && TextUtils.isDigitsOnly(model.getCartonToteID()) ? "Carton" : "Tote");

            holder.statusValue.setText("Status/Type");

            holder.packageTypeValue.setText(model.getCartonStatusType() + " / " + model.getTypeOfPackage());
            holder.locationValue.setText(model.getLocation());

            // TextUtils.isDigitsOnly returns true for an empty string, so an empty ID takes the
            // carton branch with a white background, but the isEmpty check then skips the badge
            // update.
            boolean isContractID = model.getCartonToteID() != null && TextUtils.isDigitsOnly(model.getCartonToteID());

            //Setting the Package Value

            if (model.getCartonToteID() != null && isContractID) {
                holder.parentLayout.setBackgroundColor(Color.WHITE);
                if (!model.getCartonToteID().isEmpty()) {
                    model.getCartonToteID().charAt(2);
                    // An ID shorter than three characters throws here and is handled by the catch
                    // below. Example: "201345" has '1' at index 2 and gets a red Master badge,
                    // while "200345" gets an orange Carton badge.
                    if (model.getCartonToteID().charAt(2) == '1') {
                        holder.packageType.setText("Master");
                        holder.packageType.setBackgroundColor(Color.parseColor("#FF0000"));
                    } else {
                        holder.packageType.setText("Carton");
                        holder.packageType.setBackgroundColor(Color.parseColor("#FFA500"));
                    }
                }
            } else {
                holder.packageType.setText("Tote");
                holder.packageType.setBackgroundColor(Color.parseColor("#00FF00"));
                // Tote rows use this background; carton rows set it back to white.
                holder.parentLayout.setBackgroundColor(Color.parseColor("#FFFDE7"));
            }

            //Manage Blinking after adding the Carton

            if (!cartonNumberToBeHighlighted.trim().isEmpty() &&
                    cartonNumberToBeHighlighted.equals(model.getCartonToteID()) &&
                    position == (cartonStatusModels.size() - 1)) {
                // Both conditions are needed: the ID must match and the row must be the last one.
                // In a list of 5, only position 4 can blink. The highlight is never cleared here,
                // so the row blinks again each time it is rebound.
                manageBlinkEffect(holder.parentLayout);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Get the Size
     *
     * @return Size of the list
     */
    @Override
    public int getItemCount() {
        return cartonStatusModels.size();
    }

    public String getCartonNumberToBeHighlighted() {
        return cartonNumberToBeHighlighted;
    }

    /**
     * Does not notify the adapter, so the highlight applies only on the next bind, for example
     * after setCartonStatusModels.
     */
    public void setCartonNumberToBeHighlighted(String cartonNumberToBeHighlighted) {
        this.cartonNumberToBeHighlighted = cartonNumberToBeHighlighted;
    }

    /**
     * Looks up the row's views once per holder, and RecyclerView reuses the holder for many
     * positions.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final MaterialTextView cartonValue;
        private final MaterialTextView statusValue;
        private final MaterialTextView packageTypeValue;
        private final MaterialTextView locationValue;
        private final MaterialTextView packageType;
        private final RelativeLayout parentLayout;
        private final MaterialTextView cartonToteLabel; //Show if carton type or tote type

        public MyViewHolder(final View view) {
            super(view);
            cartonValue = view.findViewById(R.id.cartonValue);
            statusValue = view.findViewById(R.id.statusValue);
            packageTypeValue = view.findViewById(R.id.typeValue);
            locationValue = view.findViewById(R.id.locationValue);
            packageType = view.findViewById(R.id.packageType);
            parentLayout = view.findViewById(R.id.cartonStatusRow);
            cartonToteLabel = view.findViewById(R.id.cartonLabel);
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION during layout changes; such taps
                    // are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        row_listener.onClick(v, position, cartonStatusModels.get(position));
                    }
                }
            });
        }
    }

    public void setRowListener(RecyclerViewClickListener rowListener) {
        this.row_listener = rowListener;
    }

    public void setCartonStatusModels(ArrayList<CartonStatusModel> cartonList) {
        cartonStatusModels = cartonList;
        // Rebinds every visible row, which is also when a newly set highlight first takes effect.
        notifyDataSetChanged();
    }

    /**
     * This function will manage blinking affect for the layout
     *
     * @param linearLayout - Layout which needs to be blink
     */
    private void manageBlinkEffect(RelativeLayout linearLayout) {
        try {
            // ArgbEvaluator makes the animator blend the three ints as colours rather than as
            // plain numbers. The background goes white, then teal, then white.
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(linearLayout, "backgroundColor", Color.WHITE, 0xFF4FB8AA, Color.WHITE);
            colorAnim.setDuration(1500);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.setRepeatMode(ValueAnimator.REVERSE);
            // With REVERSE and 2 repeats the 1500 ms pass plays three times, about 4.5 s in all,
            // and ends on white.
            colorAnim.setRepeatCount(2);
            colorAnim.start();


        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
