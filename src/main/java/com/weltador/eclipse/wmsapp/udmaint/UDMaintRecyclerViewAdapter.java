/*
 * Shows a list of UDData rows, each with a description label and a value, and lets each row report
 * delete and edit taps. When a row's value is blank, its value text and delete chip are hidden.
 * Each bind also moves focus to the row after a stored position. setUdList supplies the list and
 * that position together and redraws every row; until it is called, getItemCount reports zero.
 * Both chips send the row's adapter position to one shared listener: the edit chip passes the
 * trimmed value, and the delete chip passes an empty string.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UDData;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class UDMaintRecyclerViewAdapter extends RecyclerView.Adapter<UDMaintRecyclerViewAdapter.MyViewHolder>{

    /**
     * Stays null until setUdList is called; getItemCount guards that case.
     */
    private ArrayList<UDData> udList;

    public RecyclerViewClickListener listener;
    /**
     * Row index that the focus rule in onBindViewHolder counts from; it is replaced on every
     * setUdList call.
     */
    private int focusPosition = 0;

    public UDMaintRecyclerViewAdapter(RecyclerViewClickListener listener){
        this.listener = listener;
    }
    @Override
    public UDMaintRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ud_maint_row, viewGroup,
                false);

        return new UDMaintRecyclerViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UDMaintRecyclerViewAdapter.MyViewHolder myViewHolder, int i) {
        myViewHolder.udLbl.setText(udList.get(i).getDescription());
        myViewHolder.udData.setText(udList.get(i).getValue());
        // The view's text is checked, not the model's, so null and whitespace-only values both
        // count as blank.
        if(myViewHolder.udData.getText().toString().trim().isEmpty()){
            // INVISIBLE keeps the chip's space in the row, while the blank value itself is removed
            // with GONE.
            myViewHolder.deleteIcon.setVisibility(View.INVISIBLE);
            myViewHolder.udData.setVisibility(View.GONE);
        } else {
            myViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            myViewHolder.udData.setVisibility(View.VISIBLE);
        }
        // Focus goes to the row after focusPosition, or to focusPosition itself when that next row
        // does not exist. Example: 3 items with pos 1 focuses row 2; pos 2 gives 3 >= 3 true,
        // so row 2 itself gets focus.
        if (focusPosition + 1 >= getItemCount()) {
            if (i == focusPosition) {
                myViewHolder.udData.requestFocus();
            }
        }else{
            if (i == (focusPosition + 1)) {
                myViewHolder.udData.requestFocus();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no list has been set, so the RecyclerView never reads a null
        // list.
        return udList != null ? udList.size() : 0;
    }

    public void setClickListener(RecyclerViewClickListener recyclerViewClickListener){
        this.listener = recyclerViewClickListener;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show only after
     * another notify call.
     */
    public void setUdList(ArrayList<UDData> udList,int pos){
        this.udList = udList;
        this.focusPosition = pos;
        notifyDataSetChanged();
    }

    public class MyViewHolder  extends RecyclerView.ViewHolder{
        private MaterialTextView udLbl ,udData;

        private Chip deleteIcon,udEditChip;

        public MyViewHolder(final View itemView) {
            super(itemView);

            udLbl = itemView.findViewById(R.id.ud_lbl_field);
            udData = itemView.findViewById(R.id.ud_edit_field);
            deleteIcon = itemView.findViewById(R.id.ud_deleteChip);
            udEditChip = itemView.findViewById(R.id.editUdChip);

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder whose row was removed or not yet laid out has no position, and its
                    // tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onClick(v,getAdapterPosition(),"");
                }
            });
            udEditChip.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Passes the trimmed text that is currently shown, so the listener gets the
                    // row's value without reading the model.
                    listener.onClick(v,getAdapterPosition(),udData.getText().toString().trim());
                }
            });
        }
    }
}
