/*
 * Binds OrderToteModel rows to tote_scan_row. Each row shows the invoice number and two matching
 * multi-line columns built from the model's tote-to-location map. A tap on the row's layout goes
 * to the RecyclerViewClickListener together with that row's model. The constructor keeps the list
 * it is given rather than a copy, and the activity builds a new adapter for each refresh.
 */
package com.weltador.eclipse.wmsapp.stagetote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.OrderToteModel;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.Map;

public class StageToteAdapter extends RecyclerView.Adapter<StageToteAdapter.MyViewHolder> {

    private final ArrayList<OrderToteModel> orderToteList;
    /**
     * Public and also replaceable through setClickListener; the last assignment wins.
     */
    public RecyclerViewClickListener listener;

    public StageToteAdapter(final ArrayList<OrderToteModel> orderToteList, RecyclerViewClickListener listener) {
        this.orderToteList = orderToteList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tote_scan_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OrderToteModel model = orderToteList.get(position);
        Map<String, String> toteLocationTaskList = model.getToteLocationList();

        // Tote keys and location values are joined in one pass so line n of each column belongs to
        // the same entry: {T1=A, T2=B} gives "T1\nT2" and "A\nB", in the map's iteration order; an
        // empty map leaves both columns blank.
        StringBuffer toteBuffer = new StringBuffer();
        StringBuffer locationBuffer = new StringBuffer();
        for (Map.Entry entry : toteLocationTaskList.entrySet()) {
            // Only the first entry goes in without a leading newline.
            if (toteBuffer.length() == 0) {
                toteBuffer.append(entry.getKey());
                locationBuffer.append(entry.getValue());
            } else {
                toteBuffer.append("\n" + entry.getKey());
                locationBuffer.append("\n" + entry.getValue());
            }
        }

        holder.orderId.setText(model.getInvoiceNumber());
        holder.toteData.setText(toteBuffer.toString());
        holder.locationData.setText(locationBuffer.toString());
    }

    @Override
    public int getItemCount() {
        return orderToteList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderId;
        private TextView toteData;
        private TextView locationData;

        private LinearLayout orderInfoLayout;

        public MyViewHolder(final View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.toteScanSOTV);
            toteData = (TextView) itemView.findViewById(R.id.toteNLocTSTV);
            locationData = (TextView) itemView.findViewById(R.id.toteStagingLocation);

            orderInfoLayout = (LinearLayout) itemView.findViewById(R.id.toteScanLL);
            // The listener is set once per holder, and getAdapterPosition is read at click time,
            // so a recycled holder reports the row it currently shows.
            orderInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onClick(view, getAdapterPosition(), orderToteList.get(getAdapterPosition()));
                }
            });
        }
    }

    public void setClickListener(RecyclerViewClickListener adapterCallback) {
        this.listener = adapterCallback;
    }
}
