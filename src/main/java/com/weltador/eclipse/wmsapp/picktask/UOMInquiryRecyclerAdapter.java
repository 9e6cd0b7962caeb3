/*
 * Shows one row per unit of measure with its size in the first (base) unit, the pick quantity for
 * that unit, and the ordered total expressed in that unit. The caller sets the order unit and
 * quantity through the package-private setters and then calls updatePickQuantity. That method
 * writes pick quantities into the shared model list and stores the ordered total that binding
 * reads. Nothing here calls a notify method, so the caller has to refresh the adapter afterwards.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.textview.MaterialTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class UOMInquiryRecyclerAdapter extends RecyclerView.Adapter<UOMInquiryRecyclerAdapter.MyViewHolder> {
  private final ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
  /**
   * Taken from the first list entry, so an empty list makes the constructor throw
   * IndexOutOfBoundsException.
   */
  private final String lowestUom;
  private int lowestUomOrderQty;
  private String orderUom;
  /**
   * Order size in the base unit. It stays 0.0 until updatePickQuantity runs, so every total shows
   * 0.00 before then.
   */
  private Double totalOrderedQty;
  private Context context;
  DecimalFormat df;

  UOMInquiryRecyclerAdapter(ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList) {
    this.uomCalculatorModelArrayList = uomCalculatorModelArrayList;
    lowestUom = uomCalculatorModelArrayList.get(0).getUom();
    totalOrderedQty = 0.0;
    df= new DecimalFormat("0.00");
    // CEILING rounds any fraction up, e.g. 24 base units over a unit of 144 is 0.1666…, shown as
    // 0.17.
    df.setRoundingMode(RoundingMode.CEILING);
  }

  @NonNull
  @Override
  public UOMInquiryRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uom_qty_row, parent, false);
    return new UOMInquiryRecyclerAdapter.MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull UOMInquiryRecyclerAdapter.MyViewHolder holder, int position) {
    try {
      UOMCalculatorModel tempUOMCalculatorModel = uomCalculatorModelArrayList.get(position);
      // The base-unit row shows only its name; every other row shows its conversion, e.g. "BOX =
      // 12 EA".
      if (tempUOMCalculatorModel.getUom().equalsIgnoreCase(lowestUom)) {
        holder.uomQty.setText(tempUOMCalculatorModel.getUom());
      } else {
        holder.uomQty.setText(tempUOMCalculatorModel.getUom() + " = " + tempUOMCalculatorModel.getQuantity() + " " + lowestUom);
      }
      holder.pickUomQty.setText(String.valueOf(uomCalculatorModelArrayList.get(position).getPickQuantity()));
      // This is floating-point division, so a unit larger than the order gives a fraction rather
      // than 0.
      double existingQty = (totalOrderedQty / uomCalculatorModelArrayList.get(position).getQuantity());
      holder.total.setText(df.format(existingQty) + " " + uomCalculatorModelArrayList.get(position).getUom());
    } catch (Exception e) {
      InitApplication.getInstance().parseException(e);
    }

  }

  void updatePickQuantity() {
    try {
      // Stays 0 when orderUom is null or matches no row, which makes the total and every pick
      // quantity 0.
      int orderUomQty = 0;
      for (UOMCalculatorModel tempUOMCalculatorModel : uomCalculatorModelArrayList) {
        if (tempUOMCalculatorModel.getUom().equalsIgnoreCase(orderUom)) {
          orderUomQty = tempUOMCalculatorModel.getQuantity();
          break;
        }
      }
      // Example with EA 1, BOX 12 and CASE 144, order unit BOX and lowestUomOrderQty 2: the total
      // is 24; CASE gets 24/144 = 0, BOX gets 2 leaving 0, and EA gets 0.
      int totalQuantityOrdered = lowestUomOrderQty * orderUomQty;
      totalOrderedQty = (double) totalQuantityOrdered;
      // Split the ordered quantity across the UOMs, starting from the last (largest) one.
      int tempQty = 0;
      for (int i = uomCalculatorModelArrayList.size() - 1; i >= 0; i--) {
        if (totalQuantityOrdered > 0) {
          // Integer division keeps whole units only, and the remainder falls to smaller units. A
          // zero quantity throws ArithmeticException; parseException handles it, and later rows
          // keep their old pick quantity.
          tempQty = (totalQuantityOrdered / uomCalculatorModelArrayList.get(i).getQuantity());
          uomCalculatorModelArrayList.get(i).setPickQuantity(tempQty);
        } else {
          uomCalculatorModelArrayList.get(i).setPickQuantity(0);
        }
        if (tempQty > 0) {
          totalQuantityOrdered =totalQuantityOrdered - (tempQty * uomCalculatorModelArrayList.get(i).getQuantity());
        }

      }
    } catch (Exception e) {
      InitApplication.getInstance().parseException(e);
    }
  }

  @Override
  public int getItemCount() {
    return uomCalculatorModelArrayList.size();
  }

  void setLowestUomOrderQty(int lowestUomOrderQty) {
    this.lowestUomOrderQty = lowestUomOrderQty;
  }

  void setOrderUom(String orderUom) {
    this.orderUom = orderUom;
  }

  public void setListener(Context context) {
    this.context = context;
  }


  public class MyViewHolder extends RecyclerView.ViewHolder {
    MaterialTextView uomQty, pickUomQty, total;


    public MyViewHolder(View itemView) {
      super(itemView);
      uomQty = itemView.findViewById(R.id.uomQtyTv);
      pickUomQty = itemView.findViewById(R.id.pickQtyUomTV);
      total = itemView.findViewById(R.id.totalTV);
    }

  }
}
