/*
 * Shows pick-select rows in a RecyclerView, where a null entry in the list stands for a loading
 * row. The adapter displays the list it is given and keeps a separate full copy. Its Filter
 * searches that copy by order id or by "order.invoice" text, then refills the displayed list in
 * place. Bound rows show order, ship-via, counts, weight and pick group, toggle the print icon and
 * a pick-and-pass highlight, and in quick-pick mode flash the first row green. Taps on the
 * checkbox, the row or the print icon all go to one RecyclerViewClickListener with the row's
 * position and data.
 */
package com.weltador.eclipse.wmsapp.pickselect;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.countbylocations.CountByLocationsAdapter;
import com.weltador.eclipse.wmsapp.model.PickSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class PickSelectRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list on screen is the caller's own list object, so filtering clears and refills that
     * caller's list.
     */
    private ArrayList<PickSelectResult> pickSelectResultArrayList;
    /**
     * A copy is taken whenever a list is set, and filtering always reads from this copy, never
     * from the displayed list.
     */
    private ArrayList<PickSelectResult> pickSelectResultArrayListFull;
    private RecyclerViewClickListener row_listener;
    private ObjectAnimator anim;
    /**
     * When true, the row at position 0 gets the green flash each time it is bound.
     */
    private boolean isQuickPick = false;
    private ArrayList<String> invoiceList = new ArrayList<>();
    /**
     * Entries that are null use VIEW_TYPE_LOADING and inflate item_loading; all other entries
     * inflate pick_select_row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * The list must not be null, because the ArrayList copy constructor throws on null. The same
     * holds for setPickSelectResultList.
     */
    public PickSelectRecyclerAdapter(ArrayList<PickSelectResult> pickSelectResultArrayList) {
        this.pickSelectResultArrayList = pickSelectResultArrayList;
        this.pickSelectResultArrayListFull = new ArrayList<>(pickSelectResultArrayList);
    }

    public void setIsQuickPick(boolean isQuickPick) {
        this.isQuickPick = isQuickPick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_select_row, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof MyViewHolder) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                PickSelectResult pickSelectResult = pickSelectResultArrayList.get(position);
                // The order number is shown as taskOrderId.invoiceId. For example, order 5120 with
                // invoice 002 displays as 5120.002, the same form the filter splits at its first
                // dot.
                String finalString = pickSelectResult.getTaskOrderId() + "." + pickSelectResult.getInvoiceId();
                invoiceList.add(finalString);
                myViewHolder.orderNum.setText(finalString);

                myViewHolder.shipVia.setText(pickSelectResult.getTaskShipVia());

                myViewHolder.pickCount.setText(pickSelectResult.getTaskPickCount());

                myViewHolder.entityName.setText(pickSelectResult.getCustName());
                myViewHolder.orderWeight.setText(String.valueOf(pickSelectResult.getTaskWeight()));
                myViewHolder.pickGroup.setText(pickSelectResult.getTaskPickGroup());
                myViewHolder.checkBox.setChecked(pickSelectResult.isChecked());

                // INVISIBLE keeps the icon's space in the layout, and setClickable(false) stops
                // taps on the hidden icon.
                if (pickSelectResult.isShowPrintIcon()) {
                    myViewHolder.printPickSelectedButton.setClickable(true);
                    myViewHolder.printPickSelectedButton.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.printPickSelectedButton.setClickable(false);
                    myViewHolder.printPickSelectedButton.setVisibility(View.INVISIBLE);
                }

                if (pickSelectResult.isPickAndPassBlink()) {
                    myViewHolder.pickSelectFullRow.setBackgroundResource(R.color.background_color);
                    myViewHolder.pickGroup.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    myViewHolder.pickSelectFullRow.setBackgroundResource(R.color.white);
                    myViewHolder.pickGroup.setTextColor(Color.parseColor("#000000"));
                }
                // In quick-pick mode only position 0 flashes. Every other bind cancels any
                // animator stored in the layout's tag and restores the background captured when
                // the holder was created. newDrawable gives each row its own drawable instance.
                if (isQuickPick && position == 0) {
                    manageBlinkEffect(myViewHolder.linearLayout);
                } else {
                    Object blink = myViewHolder.linearLayout.getTag(R.id.pickSelectLayout);
                    if (blink instanceof ObjectAnimator) {
                        ((ObjectAnimator) blink).cancel();
                    }
                    myViewHolder.linearLayout.setBackground(myViewHolder.defaultLayoutBackground == null ? null : myViewHolder.defaultLayoutBackground.newDrawable());
                }
            } else if (holder instanceof CountByLocationsAdapter.LoadingViewHolder) {
                showLoadingView((CountByLocationsAdapter.LoadingViewHolder) holder, position);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void manageBlinkEffect(LinearLayout linearLayout) {
        // All three keyframes are green, so the background holds green for the whole animation.
        // Each run lasts 1500 ms and is repeated twice in reverse, about 4500 ms in total, and the
        // row stays green afterwards until it is rebound. The animator is kept in the tag keyed by
        // R.id.pickSelectLayout so that a later bind can cancel it.
        try {
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(linearLayout, "backgroundColor", Color.GREEN, Color.GREEN, Color.GREEN);
            objectAnimator.setDuration(1500);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(2);
            objectAnimator.start();
            linearLayout.setTag(R.id.pickSelectLayout, objectAnimator);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }


    }

    @Override
    public int getItemCount() {
        return pickSelectResultArrayList == null ? 0 : pickSelectResultArrayList.size();
    }

    public void setAnimationObject(ObjectAnimator anim) {
        this.anim = anim;
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries are placeholders and get the loading layout instead of a pick-select row.
        return pickSelectResultArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Both overridden methods are synchronized on the filter object, so a search and a publish
     * never run inside it at the same time.
     */
    private Filter filter = new Filter() {
        private boolean doExactMatch = false;

        public void setDoExactMatch(boolean doExactMatch) {
            this.doExactMatch = doExactMatch;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            ArrayList<PickSelectResult> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(pickSelectResultArrayListFull);

            } else {
                for (PickSelectResult pickSelectResult : pickSelectResultArrayListFull) {

                    String searchString = constraint.toString();
                    String orderIdString = "";
                    String invoiceId = "";
                    // A dot at index 0 does not split the query, so ".5" is matched whole against
                    // the order id. By contrast, "12.3" splits into "12" and ".3".
                    int positionOfDot = searchString.indexOf(".");
                    // Split "order.invoice" input; the invoice part keeps its leading dot
                    if (positionOfDot > 0) {
                        orderIdString = searchString.substring(0, positionOfDot);
                        invoiceId = searchString.substring(positionOfDot);
                    }

                    if (doExactMatch) {
                        if (pickSelectResult.getTaskOrderId().equalsIgnoreCase(orderIdString) && pickSelectResult.getInvoiceId().equalsIgnoreCase(invoiceId)) {
                            filteredList.add(pickSelectResult);

                        }
                    } else {

                        // With no invoice part the whole query is matched as a substring of the
                        // order id; otherwise the order part must appear in the order id, and
                        // the invoice part, without its dot, is matched case-sensitively.
                        if (invoiceId.isEmpty()) {
                            // For example, the query "12" matches the order ids "A12" and "120",
                            // regardless of case.
                            if (pickSelectResult.getTaskOrderId().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredList.add(pickSelectResult);
                            }
                        } else {
                            // For example, "12.3" matches order "A12" with invoice "003". "12."
                            // leaves an empty invoice part once the dot is dropped, so any invoice
                            // matches and only the order id is checked.
                            if (pickSelectResult.getTaskOrderId().toLowerCase().contains(orderIdString.toLowerCase())
                                    && pickSelectResult.getInvoiceId().contains(invoiceId.substring(1))) {
                                filteredList.add(pickSelectResult);
                            }
                        }

                    }

                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // Results replace the contents of the adapter's own list in place; the rows are taken
            // from the full copy, so a later blank query restores every row.
            pickSelectResultArrayList.clear();
            pickSelectResultArrayList.addAll((ArrayList<PickSelectResult>) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the one shared Filter; calling its filter method with a query starts an asynchronous
     * search over the full copy.
     */
    public Filter getFilter() {
        return filter;
    }

    public void setRowListener(RecyclerViewClickListener row_listener) {
        this.row_listener = row_listener;
    }

    /**
     * Replaces the list reference; a list the caller keeps is the one that filtering later clears
     * and refills from the full copy taken here.
     */
    public void setPickSelectResultList(ArrayList<PickSelectResult> pickSelectResultArrayList) {
        this.pickSelectResultArrayList = pickSelectResultArrayList;
        this.pickSelectResultArrayListFull = new ArrayList<>(pickSelectResultArrayList);
        // notifyDataSetChanged redraws every row, because no per-item change is computed.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNum, shipVia, pickCount, entityName, pickGroup, orderWeight;

        private LinearLayout pickSelectRowLayout, linearLayout;
        private CheckBox checkBox;
        private ImageView printPickSelectedButton;
        private MaterialCardView pickSelectFullRow;
        private Drawable.ConstantState defaultLayoutBackground;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            orderNum = itemView.findViewById(R.id.order_num);
            pickCount = itemView.findViewById(R.id.pick_count);
            pickGroup = itemView.findViewById(R.id.pickGroupTV);
            entityName = itemView.findViewById(R.id.cust_name);
            shipVia = itemView.findViewById(R.id.ship_via);
            checkBox = itemView.findViewById(R.id.pickSelectCheckBox);
            orderWeight = itemView.findViewById(R.id.orderWeightTVPSR);
            printPickSelectedButton = itemView.findViewById(R.id.printPickSelected);
            pickSelectRowLayout = itemView.findViewById(R.id.PSRowLL);
            pickSelectFullRow = itemView.findViewById(R.id.PSCardView);
            linearLayout = itemView.findViewById(R.id.pickSelectLayout);
            // Captured when the holder is created, before any flash has run, so that later binds
            // can rebuild the original background. The value is null when the layout has no
            // background.
            defaultLayoutBackground = linearLayout.getBackground() == null ? null : linearLayout.getBackground().getConstantState();

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // All three listeners report the same position and row; the clicked view tells
                    // the listener which control was used. A listener must be set before any
                    // click, or this throws. A tap on a row that is being removed has no
                    // position and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    row_listener.onClick(view, getAdapterPosition(), pickSelectResultArrayList.get(getAdapterPosition()));
                }
            });

            pickSelectRowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    row_listener.onClick(view, getAdapterPosition(), pickSelectResultArrayList.get(getAdapterPosition()));
                }
            });

            printPickSelectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    row_listener.onClick(view, getAdapterPosition(), pickSelectResultArrayList.get(getAdapterPosition()));
                }
            });
        }

    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the spinner from the item_loading layout used for null entries.
         */
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * The body is empty, so a loading row keeps the spinner exactly as it was inflated.
     */
    private void showLoadingView(CountByLocationsAdapter.LoadingViewHolder viewHolder, int position) {
    }

}
