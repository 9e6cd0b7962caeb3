/*
 * Shows dashboard tiles in a RecyclerView, one card per DashBoardModel, with the tile name and its
 * count. Callers pass in the list through a constructor or setDashBoardList, and the click
 * listener through setClickListener. A click on a card reports the view, the adapter position and
 * the tile's title text to that listener. A fixed set of tile names shows a blank count when the
 * count is zero, while every other tile shows its number.
 */
package com.weltador.eclipse.wmsapp.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.DashBoardModel;
import com.weltador.eclipse.wmsapp.util.Interface.ClickListener;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {

    private final Context mContext;
    private List<DashBoardModel> dashBoardList;
    /**
     * Each MyViewHolder constructor assigns this field, so it holds the card of the holder created
     * most recently. Each holder attaches its click listener to its own card at the moment the
     * holder is created.
     */
    private MaterialCardView cardView;
    private ClickListener clicklistener = null;

    public DashBoardAdapter(Context context) {
        this.mContext = context;
    }

    public DashBoardAdapter(Context mContext, List<DashBoardModel> dashBoardList) {
        this.mContext = mContext;
        this.dashBoardList = dashBoardList;
    }

    /**
     * The field is read when a click happens, so a listener set after binding still receives
     * clicks. A null listener makes clicks do nothing.
     */
    public void setClickListener(ClickListener clicklistener) {
        this.clicklistener = clicklistener;
    }

    /**
     * Only the reference is replaced and no notify call is made here, so the new list shows up
     * once the caller triggers a refresh.
     */
    public void setDashBoardList(List<DashBoardModel> dashBoardList) {
        this.dashBoardList = dashBoardList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView count;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
            cardView = view.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder whose item was removed, or that is not laid out yet, reports
                    // NO_POSITION. Such clicks are dropped instead of being passed on with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (clicklistener != null) {
                        // The title is read from the TextView at click time, so it is the name
                        // most recently bound to this holder.
                        clicklistener.itemClicked(view, getAdapterPosition(), title.getText().toString());
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DashBoardModel dashboard = dashBoardList.get(position);
        holder.title.setText(dashboard.getName());
        // Names are compared case-insensitively. For these tiles a zero count is shown as an empty
        // string: "Quick Pick" with 0 shows nothing, while "Picking" with 0 shows "0".
        if((dashboard.getName().equalsIgnoreCase("Quick Pick")) ||
                (dashboard.getName().equalsIgnoreCase("Location Maint")) ||
                (dashboard.getName().equalsIgnoreCase("Replenish Select")) ||
                (dashboard.getName().equalsIgnoreCase("Replenishment")) ||
                (dashboard.getName().equalsIgnoreCase("Move Product")) ||
                (dashboard.getName().equalsIgnoreCase("Misc Staging")) ||
                (dashboard.getName().equalsIgnoreCase("Load Truck")) ||
                (dashboard.getName().equalsIgnoreCase("Count By Locations")) ||
                (dashboard.getName().equalsIgnoreCase("Cycle Count")) ||
                (dashboard.getName().equalsIgnoreCase("Pack Carton")) ||
                (dashboard.getName().equalsIgnoreCase("Audit Tote")) ||
                (dashboard.getName().equalsIgnoreCase("Physical Count")) ||
                (dashboard.getName().equalsIgnoreCase("Consolidate Totes")) ||
                (dashboard.getName().equalsIgnoreCase("Recv PutAway")) ||
                (dashboard.getName().equalsIgnoreCase("Recv Verify")))
        {
            if (dashboard.getNumber() == 0)
                holder.count.setText("");
            else
                holder.count.setText(dashboard.getNumber() + "");
        } else
            holder.count.setText(dashboard.getNumber() + "");
    }

    @Override
    public int getItemCount() {
        // The item count follows the list given to the constructor or to setDashBoardList.
        return dashBoardList.size();
    }

}
