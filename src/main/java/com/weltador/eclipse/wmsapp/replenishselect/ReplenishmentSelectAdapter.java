/*
 * Renders each replenishment task as a list row showing its job id, count, comma-joined ranks and
 * groups, and a checkbox set from the item's checked flag. The adapter keeps the list it is handed
 * and reads it when binding rows, counting items and handling clicks. A tap on the checkbox or on
 * the card passes the row's position and item to the listener set through setRowListener. A card
 * tap also flips the checkbox nested inside the card first.
 */
package com.weltador.eclipse.wmsapp.replenishselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.ReplenishSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentSelectAdapter extends RecyclerView.Adapter<ReplenishmentSelectAdapter.SelectViewHolder> {


    /**
     * Kept by reference, not copied; binding, counting and both click handlers read it at the
     * moment they run.
     */
    private ArrayList<ReplenishSelectResult> replenishSelectResultArrayList;

    /**
     * Must be set through setRowListener before any row is tapped, since both click handlers call
     * it without a null check.
     */
    private RecyclerViewClickListener row_listener;

    public ReplenishmentSelectAdapter(ArrayList<ReplenishSelectResult> replishmentSelectResultArrayList){
        replenishSelectResultArrayList = replishmentSelectResultArrayList;

    }

    public void setRowListener(RecyclerViewClickListener row_listener){ this.row_listener = row_listener; }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                                     int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing parent with attachToRoot false gives the row layout params for the RecyclerView
        // but leaves attaching the view to the RecyclerView.
        View view=inflater.inflate(R.layout.replenish_select_row, parent, false);

        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectViewHolder holder, int position) {

        try{
            // An out-of-range position or a null inside the item throws here or below and is
            // caught at the end, so fields not yet set keep what an earlier bind put in them.
            ReplenishSelectResult selectresultrow = this.replenishSelectResultArrayList.get(position);
            holder.job.setText(selectresultrow.getjobId());
            holder.selectCT.setText(String.valueOf(selectresultrow.getCount()));
            List<String> ranks = selectresultrow.getRanks();
            String ranksFormat="";
            // Joins the ranks with commas but no trailing comma, because only the last index is
            // appended without one: ["A","B","C"] gives "A,B,C", and an empty list leaves the text
            // empty.
            for(int i=0;i<ranks.size();i++){
                if(i==ranks.size()-1) {
                ranksFormat= ranksFormat+ranks.get(ranks.size()-1);
                }
                else {
                 ranksFormat = ranksFormat + ranks.get(i) + ",";
                }
            }
            System.out.println(ranksFormat);
            holder.rank.setText(ranksFormat);
            List<String> group =selectresultrow.getGroup();
            String groupFormat="";
            // Uses the same comma join as the ranks, here applied to the group list.
            for(int i=0;i<group.size();i++){
                if(i==group.size()-1) {
                    groupFormat= groupFormat+group.get(group.size()-1);
                }
                else {
                    groupFormat = groupFormat + group.get(i) + ",";
                }
            }
            holder.group.setText(groupFormat);
            // Set from the model on every bind, so a recycled holder does not keep the previous
            // row's tick.
            holder.check.setChecked(selectresultrow.isChecked());

        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }


    }

    @Override
    public int getItemCount() {

        return this.replenishSelectResultArrayList.size();
    }

    /**
     * Only swaps the reference; no notify method is called here.
     */
    public void setReplenishSelectResultList(ArrayList<ReplenishSelectResult> replenishSelectResults) {
        replenishSelectResultArrayList=replenishSelectResults;
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        private TextView job, selectCT, group, rank;
        private CheckBox check;
        private MaterialCardView replenishSelectCV;


        public SelectViewHolder(View itemView) {
            super(itemView);
            job = itemView.findViewById(R.id.replenishselectJobValue);
            selectCT = itemView.findViewById(R.id.replenishSelectCtValue);
            group = itemView.findViewById(R.id.replenishSelectgroupValue);
            rank = itemView.findViewById(R.id.replenishSelectRankValue);
            check=itemView.findViewById(R.id.replenishSelectcheckBox);
            replenishSelectCV=itemView.findViewById(R.id.replenishSelectCV);

            // The checkbox toggles itself when clicked; this handler only reports the tap with the
            // current position and item.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the holder is unbound,
                    // so the tap is ignored then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    row_listener.onClick(view, position, replenishSelectResultArrayList.get(position));
                }
            });

            replenishSelectCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // on row click
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Walks from the card to its first child, then that child's first child, and
                    // casts the next first child to MaterialCheckBox. If either level is not a
                    // RelativeLayout, the box is left unchanged. The row layout must keep this
                    // nesting, or the cast fails.
                    View childLayout = ((ViewGroup)replenishSelectCV).getChildAt(0);
                    if(childLayout instanceof RelativeLayout){
                        View childItem1Layout = ((ViewGroup) childLayout).getChildAt(0);
                        if(childItem1Layout instanceof RelativeLayout){
                            MaterialCheckBox materialCheckBox = (MaterialCheckBox) ((ViewGroup) childItem1Layout).getChildAt(0);
                            // Flips the box here in code, because a tap on the card does not
                            // toggle the checkbox by itself.
                            materialCheckBox.setChecked(!materialCheckBox.isChecked());
                        }
                    }

                    // Reported after the flip, so the listener gets the same call it gets for a
                    // direct checkbox tap.
                    row_listener.onClick(view, position, replenishSelectResultArrayList.get(position));
                }
            });
        }

    }
}
