/*
 * Renders one row per unit of measure in a RecyclerView, showing each unit's size in the lowest
 * unit, an editable pick quantity, and the order total converted into that unit. The caller passes
 * the unit list at construction, then must call setListener with a Context before rows are created
 * or bound, and setTotalOrderedQty and, when needed, setOrderUom before binding. While rows are
 * bound, the adapter records one converted quantity, which getNewQtyForOrderUom returns rounded to
 * a whole number. Even and odd rows get alternating border drawables, and a focused pick field
 * switches its row to a focus border.
 */
package com.weltador.eclipse.wmsapp.uominquiry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class UOMCalculatorRecyclerAdapter extends RecyclerView.Adapter<UOMCalculatorRecyclerAdapter.MyViewHolder> {
    /**
     * Row models; the first entry is taken as the lowest unit, so the list must be non-empty when
     * the adapter is built.
     */
    private final ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
    /**
     * When true, the recorded quantity comes from the row whose unit matches orderUom; when false,
     * from row 0.
     */
    private final boolean getOrderUomQty;
    private final int focusPos;
    private final String lowestUom;
    private Double totalOrderedQty;
    private String orderUom;
    private Context context;
    /**
     * Two-decimal format that rounds up, so a total of 10 split by 3 shows as "3.34" rather than
     * "3.33".
     */
    DecimalFormat df;
    /**
     * Set only inside onBindViewHolder, so it holds the value from the most recent bind of the
     * chosen row.
     */
    private double newQtyForOrderUom;

    UOMCalculatorRecyclerAdapter(ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList, boolean getOrderUomQty) {
        this.uomCalculatorModelArrayList = uomCalculatorModelArrayList;
        this.getOrderUomQty = getOrderUomQty;
        // get(0) throws on an empty list; every other row's label is expressed in this unit.
        this.lowestUom = uomCalculatorModelArrayList.get(0).getUom();
        this.totalOrderedQty = 0.0;
        df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.CEILING);
        newQtyForOrderUom = 0;
        focusPos = -1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uom_input_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Backgrounds are reset on every bind because holders are recycled and may still carry
            // the colors or focus border of another position.
            if (position % 2 == 0) {
                holder.uomQty.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row));
                holder.textInputLayout.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row));
                holder.textSwitcher.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row));
            } else {
                holder.uomQty.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_alt));
                holder.textInputLayout.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_alt));
                holder.textSwitcher.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_alt));
            }
            UOMCalculatorModel uomCalculatorModel = uomCalculatorModelArrayList.get(position);
            // Case-insensitive match: the lowest unit shows only its name, while others show a
            // label such as "CASE = 12 EA" built from getQuantity.
            if (uomCalculatorModel.getUom().equalsIgnoreCase(lowestUom)) {
                holder.uomQty.setText(uomCalculatorModel.getUom());
            } else {
                holder.uomQty.setText(uomCalculatorModel.getUom() + " = " + uomCalculatorModel.getQuantity() + " " + lowestUom);
            }
            // Zero or negative pick quantities leave the field empty rather than showing 0, and
            // the explicit clear is needed because a recycled holder may still show an old value.
            if (uomCalculatorModelArrayList.get(position).getPickQuantity() > 0) {
                holder.pickUomQty.setText(String.valueOf(uomCalculatorModelArrayList.get(position).getPickQuantity()));
            } else {
                holder.pickUomQty.setText("");
            }
            // Converts the total into this row's unit: a total of 30 with a quantity of 12 gives
            // 2.5, shown as "2.50 CASE".
            double step = totalOrderedQty / uomCalculatorModelArrayList.get(position).getQuantity();
            holder.textSwitcher.setText(df.format(step) + " " + uomCalculatorModelArrayList.get(position).getUom());
            // setText places the string in the switcher's current child, which is then realigned
            // to wrap its text and center vertically in the row.
            MaterialTextView button = (MaterialTextView) holder.textSwitcher.getCurrentView();
            button.setAllCaps(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            button.setLayoutParams(params);
            // Both branches store the unrounded step, so getNewQtyForOrderUom turns 2.5 into 3
            // while the row shows "2.50". If orderUom is still null, equalsIgnoreCase returns
            // false and nothing is stored.
            if (getOrderUomQty) {
                if (uomCalculatorModelArrayList.get(position).getUom().equalsIgnoreCase(orderUom)) {
                    newQtyForOrderUom = step;
                }
            } else {
                if (position == 0) {
                    newQtyForOrderUom = step;
                }
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public int getItemCount() {
        return uomCalculatorModelArrayList.size();
    }

    void setOrderUom(String orderUom) {
        this.orderUom = orderUom;
    }

    void setLowestUomOrderQty(int orderQty) {

    }

    /**
     * Math.round rounds half up before the int cast; returns 0 until a qualifying row has been
     * bound.
     */
    public int getNewQtyForOrderUom() {
        return (int) Math.round(newQtyForOrderUom);
    }

    /**
     * Supplies the Context used for drawables and for the switcher's text views; both
     * onBindViewHolder and the MyViewHolder constructor dereference it.
     */
    public void setListener(Context listener) {
        this.context = listener;
    }

    public void setTotalOrderedQty(Double totalOrderedQty) {
        this.totalOrderedQty = totalOrderedQty;
    }

    /**
     * Caches the row's views and installs the switcher factory and focus listener once per holder,
     * so binding only has to set text and backgrounds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView uomQty;
        TextInputEditText pickUomQty;
        MaterialTextView totalTxtView;
        TextSwitcher textSwitcher;
        TextInputLayout textInputLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.uomQty = itemView.findViewById(R.id.uomQtyTv);
            this.pickUomQty = itemView.findViewById(R.id.pickQtyUomTV);
            this.textSwitcher = itemView.findViewById(R.id.totalTV);
            this.textInputLayout = itemView.findViewById(R.id.enterQtyLayout);

            // setFactory makes the switcher build its two child views right away, so totalTxtView
            // holds the last one created when the layout params below are applied.
            textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    totalTxtView = new MaterialTextView(context);
                    totalTxtView.setTypeface(null, Typeface.BOLD);
                    totalTxtView.setAllCaps(false);
                    totalTxtView.setTextSize(15);
                    totalTxtView.setTextAppearance(context, R.style.TextAppearance_MaterialComponents_Button);
                    totalTxtView.setTextColor(Color.parseColor("#000000"));
                    totalTxtView.setGravity(Gravity.CENTER);
                    return totalTxtView;
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            totalTxtView.setLayoutParams(params);
            // Gaining focus gives all three cells the focus border; losing it restores the
            // even/odd border from the holder's current adapter position, matching
            // onBindViewHolder.
            pickUomQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        uomQty.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_focus));
                        textInputLayout.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_focus));
                        textSwitcher.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_focus));
                    } else {
                        if (getAbsoluteAdapterPosition() % 2 == 0) {
                            uomQty.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row));
                            textInputLayout.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row));
                            textSwitcher.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row));
                        } else {
                            uomQty.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_alt));
                            textInputLayout.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_alt));
                            textSwitcher.setBackground(context.getResources().getDrawable(R.drawable.border_uom_row_alt));
                        }
                    }
                }
            });
        }
    }
}
