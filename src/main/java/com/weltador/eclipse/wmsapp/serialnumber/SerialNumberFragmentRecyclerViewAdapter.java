/*
 * Binds a list of serial-number strings to rows and hides a row's delete icon when its text is
 * blank. It can also flash one row's background once. setPosition arms a one-shot blink that the
 * next bind of that position uses up and clears. Taps on a row's layout go to the listener given
 * to setListener, along with the row's adapter position.
 */
package com.weltador.eclipse.wmsapp.serialnumber;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class SerialNumberFragmentRecyclerViewAdapter extends RecyclerView.Adapter<SerialNumberFragmentRecyclerViewAdapter.MyViewHolder> {

    /**
     * Holds the caller's list by reference, so later changes to that list show up once the adapter
     * is notified.
     */
    private final ArrayList<String> serialNumberList;
    /**
     * Final and set to 0, so getCurrentRow always returns 0.
     */
    private final int currentRow = 0;
    private RecyclerViewClickListener row_listener;
    /**
     * blinkPosition and isBlink form a one-shot request. setPosition sets both, and
     * onBindViewHolder resets both right after it starts the blink.
     */
    private int blinkPosition;
    private boolean isBlink;

    public SerialNumberFragmentRecyclerViewAdapter(ArrayList<String> serialList) {
        this.serialNumberList = serialList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_number_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.serialNumberET.setText(serialNumberList.get(position));
        // Visibility is set in both branches because a recycled holder keeps whatever its previous
        // row set. INVISIBLE, unlike GONE, keeps the icon's space, so row layout does not shift.
        if(holder.serialNumberET.getText().toString().trim().isEmpty()){
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        // The blink starts only when that exact position is bound. If it is never rebound, the
        // request stays armed until it is.
        if(isBlink && position == blinkPosition){
            manageBlinkEffect(holder.linearLayout);
            blinkPosition = 0;
            isBlink = false;
        }
    }
    private void manageBlinkEffect(LinearLayout linearLayout){
        try {
            // ArgbEvaluator blends each colour channel on its own; plain int interpolation of
            // packed colours would pass through unrelated colours. With 1500 ms per pass, REVERSE
            // mode and a repeat count of 2, the animation runs three passes, about 4.5 s in all.
            ObjectAnimator anim = ObjectAnimator.ofInt(linearLayout, "backgroundColor", Color.WHITE, 0xff4FB8AA, Color.WHITE);
            anim.setDuration(1500);
            anim.setEvaluator(new ArgbEvaluator());
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setRepeatCount(2);
            anim.start();
        }catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    @Override
    public int getItemCount() {
        return serialNumberList.size();
    }

    public int getCurrentRow(){
        return currentRow;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.row_listener = listener;
    }
    /**
     * Does not notify the adapter, so the blink appears only once the caller gets this position
     * rebound, for example through notifyItemChanged.
     */
    public void setPosition(int position){
        this.blinkPosition = position;
        isBlink = true;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final MaterialTextView serialNumberET;
        private final AppCompatImageView deleteIcon;
        private final LinearLayout linearLayout;

        public MyViewHolder(final View itemView) {
            super(itemView);
            serialNumberET = itemView.findViewById(R.id.serialNumET);
            deleteIcon = itemView.findViewById(R.id.serialDeleteIcon);
            linearLayout = itemView.findViewById(R.id.serialNumLL);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is being removed or is not yet laid out, so the
                    // tap is ignored rather than reporting an invalid index.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Passes the row view, its adapter position and an empty string as the third
                    // argument.
                    row_listener.onClick(itemView, getAbsoluteAdapterPosition(), "");
                }
            });
        }
    }
}
