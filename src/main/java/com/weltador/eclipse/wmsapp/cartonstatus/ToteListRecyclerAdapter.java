package com.weltador.eclipse.wmsapp.cartonstatus;

import android.graphics.Color;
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

/**
 * Shows only totes using the carton row layout, so every row is styled as a tote.
 */
public class ToteListRecyclerAdapter extends RecyclerView.Adapter<ToteListRecyclerAdapter.MyViewHolder> {


    // Private fields

    private RecyclerViewClickListener row_listener;
    /**
     * Shared with the caller until replaced through setCartonStatusModels.
     */
    private ArrayList<CartonStatusModel> cartonStatusModels;
    /**
     * Always zero and never read in this class.
     */
    private final int focusPos;


    public ToteListRecyclerAdapter(ArrayList<CartonStatusModel> data) {

        this.cartonStatusModels = data;
        // Set once and never changed.
        focusPos = 0;
    }

    /**
     * Extend the Holder Class
     *
     * @param parent   parent
     * @param viewType view Type
     * @return view holder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_carton_status_row, parent, false);
        return new MyViewHolder(listItem);
    }

    /**
     * This function will bind the data and update the layout to show the data for specified position in the list
     *
     * @param holder holder which is specified
     * @param position position to update in the list
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            CartonStatusModel model = cartonStatusModels.get(position);

            //Setting data to controls

            holder.cartonValue.setText(model.getCartonToteID());
            // Unlike the carton adapter, every row is labelled and colored as a tote without
            // checking the ID.
            holder.cartonToteLabel.setText("Tote");

            // The trailing space differs from the carton adapter's label text.
            holder.statusValue.setText("Status/Type ");

            holder.packageTypeValue.setText(model.getCartonStatusType() + " / " + model.getTypeOfPackage());
            holder.locationValue.setText(model.getLocation());

            holder.packageType.setText("Tote");
            holder.packageType.setBackgroundColor(Color.parseColor("#00FF00"));
            // Every row gets the same background, so recycled views always show a consistent
            // color.
            holder.parentLayout.setBackgroundColor(Color.parseColor("#FFFDE7"));
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public int getItemCount() {
        return cartonStatusModels.size();
    }


    // ViewHolder Class: Inner Class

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
            // attach a click listener to the row
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped model to the listener; a click before setRowListener
                    // throws NullPointerException.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    row_listener.onClick(v, position, cartonStatusModels.get(position));
                }
            });
        }
    }

    /**
     * This function will register the listener for recycler view click
     *
     * @param rowListener listener
     */
    public void setRowListener(RecyclerViewClickListener rowListener) {
        this.row_listener = rowListener;
    }

    /**
     * This function will update the adapter list for changes in the cartonStatusModels dataset
     *
     * @param cartonStatusModels updated dataset
     */
    public void setCartonStatusModels(ArrayList<CartonStatusModel> cartonStatusModels) {
        this.cartonStatusModels = cartonStatusModels;
        // Redraws every row; nothing here tracks individual changes.
        notifyDataSetChanged();
    }
}
