/*
 * Shows a list of StageSelectResult rows in a RecyclerView: invoice number, pick count, ship-to
 * name and ship via, each with a checkbox. A tap on a row's info area goes to rowListener with the
 * position and the item. A tap on the checkbox or the layout around it flips the item's checked
 * flag, rebuilds the shared selection list and hands that list to StageCallBack.onAddClick. The
 * checked state is kept on the model objects, so binding restores it whenever a recycled holder is
 * reused.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;

import java.util.ArrayList;

public class StageTaskRecyclerViewAdapter extends
        RecyclerView.Adapter<StageTaskRecyclerViewAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so the flags toggled here are written to the caller's own
     * objects; getItemCount, binding and every click handler index into it.
     */
    public ArrayList<StageSelectResult> stageSelectResults;
    /**
     * Holds only the ticked rows; it is filled by updatePrintSelectedOrders and is never replaced
     * after construction.
     */
    private ArrayList<StageSelectResult> printSelectedOrders;
    public StageCallBack listener;
    public RecyclerViewClickListener rowListener;

    public ArrayList<StageSelectResult> getStageSelectResults() {
        return stageSelectResults;
    }

    /**
     * Only swaps the reference: the RecyclerView is not told to redraw here, and the selection
     * list keeps rows from the old list until updatePrintSelectedOrders runs again.
     */
    public void setStageSelectResults(ArrayList<StageSelectResult> stageSelectResults) {
        this.stageSelectResults = stageSelectResults;
    }

    /**
     * Non-static inner class, so its click handlers can reach the adapter's list, rowListener and
     * selection logic.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox;
        private TextView orderNum, custName, shipVia, pickCount;
        private LinearLayout stageTaskCheckBoxLayout, stageTaskInfoLayout;

        public MyViewHolder(View convertView) {
            super(convertView);
            orderNum = (TextView) convertView.findViewById(R.id.stagingSOTV);
            pickCount = (TextView) convertView.findViewById(R.id.stagingCountTV);
            custName = (TextView) convertView.findViewById(R.id.stagingCustNameTV);
            shipVia = (TextView) convertView.findViewById(R.id.stagingShipViaTV);
            checkbox = (CheckBox) convertView.findViewById(R.id.printcheckBox);
            stageTaskCheckBoxLayout = (LinearLayout) convertView.findViewById(R.id.stageSelectCheckBoxLinearLayout);
            stageTaskInfoLayout = (LinearLayout) convertView.findViewById(R.id.stageSelectInfoLinearLayout);

            stageTaskInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION while the holder is detached or its
                    // item is being removed; returning early avoids indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    rowListener.onClick(v, getAdapterPosition(), stageSelectResults.get(getAdapterPosition()));
                }
            });

            stageTaskCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A tap on the surrounding layout does not toggle the CheckBox itself, so
                    // after the model flips, the next line copies the new flag onto the box.
                    sendPrintSelectedOrders(getAdapterPosition());
                    checkbox.setChecked(stageSelectResults.get(getAdapterPosition()).isChecked());
                }
            });

            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The CheckBox has already changed its own look on this click, so only the
                    // model and the selection list are updated; an unticked row becomes ticked
                    // both on screen and in the model.
                    sendPrintSelectedOrders(getAdapterPosition());
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stagetask_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final StageSelectResult data = stageSelectResults.get(position);
        // Set on every bind because holders are recycled; without it a reused row would keep the
        // previous item's tick.
        holder.checkbox.setChecked(data.isChecked());
        holder.orderNum.setText(data.getInvoiceNumber());
        holder.pickCount.setText(String.valueOf(data.getTaskPickCount()));
        holder.custName.setText(data.getShipToName());
        holder.shipVia.setText(data.getTaskShipVia());
    }

    @Override
    public int getItemCount() {
        return stageSelectResults.size();
    }

    /**
     * Flips the row's checked flag first, then brings the selection list in line with it.
     */
    private void sendPrintSelectedOrders(int adapterPosition) {
        StageSelectResult printOrder = this.stageSelectResults.get(adapterPosition);
        printOrder.setChecked(!printOrder.isChecked());
        Log.d("checked", "check");
        // Rebuilding keeps row order whatever order the taps came in: ticking row 3 and then row 1
        // gives a list of row 1, then row 3.
        updatePrintSelectedOrders();
    }

    /**
     * Rebuilds the selection list from the rows' checked flags, in row order, so it holds exactly
     * the ticked rows. The same list object is passed to the listener on every call, so
     * setListeners must run before the first call.
     */
    public void updatePrintSelectedOrders() {
        printSelectedOrders.clear();
        for (StageSelectResult stageSelectResult : stageSelectResults) {
            if (stageSelectResult.isChecked()) {
                printSelectedOrders.add(stageSelectResult);
            }
        }
        // Called even when nothing is ticked, in which case the listener receives an empty list.
        listener.onAddClick(printSelectedOrders);
    }

    /**
     * Both listeners are read only inside the click handlers, so they can be set after the adapter
     * is attached, as long as this happens before the first tap.
     */
    public void setListeners(StageCallBack listener, RecyclerViewClickListener rowListener) {
        this.listener = listener;
        this.rowListener = rowListener;
    }

    public StageTaskRecyclerViewAdapter(ArrayList<StageSelectResult> stageSelectResults) {
        this.stageSelectResults = stageSelectResults;
        // One selection list for the whole adapter, not reset per view holder
        printSelectedOrders = new ArrayList<>();
    }
}
