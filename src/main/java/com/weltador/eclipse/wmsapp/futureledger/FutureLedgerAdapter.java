/*
 * Binds ledger rows into a RecyclerView and draws null list entries as a loading row.
 * getItemViewType picks the type per position, onCreateViewHolder inflates the row or loading
 * layout, and onBindViewHolder fills the row fields. setFutureData replaces the list and refreshes
 * every row, and getItemCount treats a null list as empty.
 */
package com.weltador.eclipse.wmsapp.futureledger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.FutureData;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.textview.MaterialTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FutureLedgerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final int VIEW_TYPE_ITEM = 0;
  private final int VIEW_TYPE_LOADING = 1;
  /**
   * Held by reference as passed to setFutureData; may contain null placeholder entries.
   */
  private ArrayList<FutureData> futureData;

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Any type other than VIEW_TYPE_ITEM gets the loading layout.
    if (viewType == VIEW_TYPE_ITEM) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.future_ledger_row, parent, false);
      return new MyViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
      return new LoadingViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    try
    {
      if(holder instanceof MyViewHolder) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Position indexes the list directly, so the list and the adapter notifications must stay
        // in step.
        FutureData inquiryHistoryListItem = futureData.get(position);
        myViewHolder.ref_id.setText(inquiryHistoryListItem.getOrderNumber());
        myViewHolder.date.setText(inquiryHistoryListItem.getDate());
        myViewHolder.order_type.setText(inquiryHistoryListItem.getType());

        // show whole quantities without the decimal part
        BigDecimal availableValue = new BigDecimal(inquiryHistoryListItem.getAvailable().toString());
        // signum catches zero at any scale, so it prints "0". Otherwise "12.000" strips to scale 0
        // and prints "12", while "12.50" keeps scale 1 and prints the original text.
        if (availableValue.signum() == 0 || availableValue.stripTrailingZeros().scale() <= 0) {
          myViewHolder.onHand.setText(availableValue.toBigInteger().toString());
        } else {
          myViewHolder.onHand.setText(inquiryHistoryListItem.getAvailable().toString());
        }
        myViewHolder.cust_name.setText(inquiryHistoryListItem.getCustomerVendor());
        myViewHolder.cust_po.setText(inquiryHistoryListItem.getCustomerPO());

        // Shown as a double string; e.g. in 5 and out 2 gives "3.0".
        double inOutDiff = inquiryHistoryListItem.getIn() - inquiryHistoryListItem.getOut();
        myViewHolder.inOut.setText(String.valueOf(inOutDiff));
        myViewHolder.order_status.setText(inquiryHistoryListItem.getStatus());
      }
      else if( holder instanceof LoadingViewHolder)
      {
        LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        showLoadingView(loadingViewHolder, position);
      }
    }
    catch (Exception ex)
    {
      // A binding failure is reported, and the row keeps whatever was set before it.
      InitApplication.getInstance().parseException(ex);
    }
  }


  @Override
  public int getItemCount() {
    return futureData ==  null ? 0 :  futureData.size();
  }
  public class MyViewHolder extends RecyclerView.ViewHolder {
    private final MaterialTextView ref_id;
    private final MaterialTextView date;
    private final MaterialTextView inOut;
    private final MaterialTextView onHand;
    private final MaterialTextView cust_name;
    private final MaterialTextView cust_po;
    private final MaterialTextView order_type;
    private final MaterialTextView order_status;

    public MyViewHolder(@NonNull View itemView) {
      super(itemView);
      ref_id = itemView.findViewById(R.id.ref_id);
      date = itemView.findViewById(R.id.date);
      inOut = itemView.findViewById(R.id.in_out_label);
      onHand = itemView.findViewById(R.id.on_hand_value);
      cust_name = itemView.findViewById(R.id.cus_value);
      cust_po = itemView.findViewById(R.id.po_value);
      order_type = itemView.findViewById(R.id.type);
      order_status = itemView.findViewById(R.id.order_status);
    }
  }
  public class LoadingViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;
    public LoadingViewHolder(@NonNull View itemView) {
      super(itemView);
      progressBar = itemView.findViewById(R.id.progressBar);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Requires a non-null list; with a null list getItemCount is 0, so no positions are asked for.
    return futureData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
  }

  /**
   * Returns the same list object the adapter displays.
   */
  public ArrayList<FutureData> getCycleArrayList() {
    return futureData;
  }

  public void setFutureData(ArrayList<FutureData> futureData) {
    this.futureData = futureData;
    notifyDataSetChanged();
  }
   private void showLoadingView(LoadingViewHolder viewHolder, int position) {
  }
}
