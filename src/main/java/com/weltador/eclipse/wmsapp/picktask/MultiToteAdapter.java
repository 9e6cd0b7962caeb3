/*
 * Lists the tote splits of one pick, showing each MultiTotePut's quantity and tote in a
 * multi_tote_row. Taps on a row's delete icon go to a RecyclerViewClickListener with the row
 * position and the entry. The adapter keeps the list it is given rather than a copy, so the owner
 * changes rows by editing the list from getMultiToteObjs and then calling notifyDataSetChanged.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.MultiTotePut;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class MultiToteAdapter extends RecyclerView.Adapter<MultiToteAdapter.MyViewHolder> {

    private ArrayList<MultiTotePut> multiToteObjs;
    private RecyclerViewClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView qtyTV;
        MaterialTextView toteTV;
        ImageView delete;

        public MyViewHolder(View view) {
            super(view);
            qtyTV = (MaterialTextView) view.findViewById(R.id.packedQty);
            toteTV = (MaterialTextView) view.findViewById(R.id.toteValue);
            delete = (ImageView) view.findViewById(R.id.toteDeleteIcon);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the holder is not bound to a row, for
                    // example during a removal, and such taps are ignored.
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // listener is used without a null check, so setListener must be called before
                    // rows can be tapped.
                    listener.onClick(null, position, multiToteObjs.get(position));
                }
            });
        }
    }

    MultiToteAdapter(ArrayList<MultiTotePut> multiToteObjs) {
        this.multiToteObjs = multiToteObjs;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multi_tote_row, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MultiTotePut multiToteObj = multiToteObjs.get(position);
        // The quantity is turned into a String because setText with an int would look it up as a
        // resource id.
        holder.qtyTV.setText(String.valueOf(multiToteObj.getQuantity()));
        holder.toteTV.setText(multiToteObj.getTote());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return (multiToteObjs == null) ? 0 : multiToteObjs.size();
    }

    public ArrayList<MultiTotePut> getMultiToteObjs() {
        return multiToteObjs;
    }

    public void setMultiToteObjs(ArrayList<MultiTotePut> multiToteObjs) {
        this.multiToteObjs = multiToteObjs;
        this.notifyDataSetChanged();
    }

    public RecyclerViewClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }


}
