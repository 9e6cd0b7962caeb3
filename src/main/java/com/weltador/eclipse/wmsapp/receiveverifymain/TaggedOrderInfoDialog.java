/*
 * Shows a bottom sheet with the details of one tagged order and lets the user print a label for
 * it. The model travels in the fragment arguments. onCreateView reads it back before inflating,
 * and onViewCreated then finds the views, builds the status-code map and fills the fields, so the
 * model must exist before any view code runs. Empty fields hide their panel, status codes are
 * shown through the map, and the print button opens a label print dialog for just this order.
 */
package com.weltador.eclipse.wmsapp.receiveverifymain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.TaggedInfoModel;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TaggedOrderInfoDialog extends BottomSheetDialogFragment {

    /**
     * Restored from the arguments in onCreateView; every method after that reads it.
     */
    private TaggedInfoModel taggedInfoModelResult;
    private MaterialButton printLabelBtn;
    private MaterialTextView orderId, orderStatus, shipDate, customerName;
    private LinearLayout orderIdLayout, orderStatusLayout, customerNameLayout, shippingInstructionLayout;
    private ExpandableTextView shippingInstructionsCTValue;
    private ImageView closeDialog;
    private HashMap<String, String> orderStatusHashMap;

    /**
     * Needed so the system can recreate the fragment with its saved arguments; if this constructor
     * is used directly without setArguments, requireArguments throws in onCreateView.
     */
    public TaggedOrderInfoDialog() {
    }

    /**
     * The model is kept in the fragment arguments, so a fragment recreated by the system gets it
     * back.
     */
    public TaggedOrderInfoDialog(TaggedInfoModel taggedInfoModel) {
        Bundle args = new Bundle();
        args.putSerializable("taggedInfoModel", taggedInfoModel);
        setArguments(args);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createViewComponents(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so the sheet
        // cannot inflate without a model.
        taggedInfoModelResult = (TaggedInfoModel) requireArguments().getSerializable("taggedInfoModel");
        return inflater.inflate(R.layout.bottom_sheet_for_tagged_info, container, false);
    }

    private void createViewComponents(View view) {
        // An exception from any view lookup or from setData is passed to parseException, and the
        // click listeners set after the failing step are not attached.
        try {
            printLabelBtn = view.findViewById(R.id.print_label_btn);

            orderId = view.findViewById(R.id.order_id_field);
            orderIdLayout = view.findViewById(R.id.order_id_panel);

            orderStatus = view.findViewById(R.id.order_status_field);
            orderStatusLayout = view.findViewById(R.id.order_status_panel);

            shipDate = view.findViewById(R.id.order_ship_date_field);

            customerName = view.findViewById(R.id.order_customer_field);
            customerNameLayout = view.findViewById(R.id.order_customer_panel);

            shippingInstructionsCTValue = view.findViewById(R.id.shippingInstructionsCTValue);
            shippingInstructionLayout = view.findViewById(R.id.shippingInstructions_panel);

            closeDialog = view.findViewById(R.id.close);


            orderStatusHashMap = new HashMap<>();

            orderStatusHashMap.put("S", getString(R.string.Ship_When_Specified));
            orderStatusHashMap.put("W", getString(R.string.Call_When_Specified));
            if (taggedInfoModelResult.getTagOrdId().startsWith("W"))
                orderStatusHashMap.put("C", getString(R.string.Complete));
            else
                orderStatusHashMap.put("C", getString(R.string.Call_When_Complete));
            orderStatusHashMap.put("H", getString(R.string.Ship_When_Complete));
            orderStatusHashMap.put("D", getString(R.string.Direct));
            orderStatusHashMap.put("A", getString(R.string.Ship_When_Available));
            orderStatusHashMap.put("M", getString(R.string.Ship_Item_Complete));
            orderStatusHashMap.put("L", getString(R.string.Call_When_Available));
            if (taggedInfoModelResult.getTagOrdId().startsWith("W"))
                orderStatusHashMap.put("I", getString(R.string.InProcess));
            else
                orderStatusHashMap.put("I", getString(R.string.Invoice));
            orderStatusHashMap.put("O", getString(R.string.Open));

            // Must run after the map is filled, because setData looks up the status code in it.
            setData();

            printLabelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPrintLabelDialog();
                }
            });

            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    private void setData() {

        // Each optional field hides its panel when empty, and isEmpty throws on a null value,
        // which falls to the catch in createViewComponents.
        if (taggedInfoModelResult.getTagOrdId().isEmpty()) {
            orderIdLayout.setVisibility(View.GONE);
        } else {
            orderId.setText(taggedInfoModelResult.getTagOrdId());
        }

        if (taggedInfoModelResult.getTagOrdStatus().isEmpty()) {
            orderStatusLayout.setVisibility(View.GONE);
        } else {
            // A code missing from the map is shown as it stands, so status "X" displays "X".
            if (orderStatusHashMap.get(taggedInfoModelResult.getTagOrdStatus()) != null)
                orderStatus.setText(orderStatusHashMap.get(taggedInfoModelResult.getTagOrdStatus()));
            else
                orderStatus.setText(taggedInfoModelResult.getTagOrdStatus());
        }

        if (taggedInfoModelResult.getTagOrdCusName().isEmpty()) {
            customerNameLayout.setVisibility(View.GONE);
        } else {
            customerName.setText(taggedInfoModelResult.getTagOrdCusName());
        }

        if (taggedInfoModelResult.getTagOrdShpInst().isEmpty()) {
            shippingInstructionLayout.setVisibility(View.GONE);
        } else {
            shippingInstructionsCTValue.setText(taggedInfoModelResult.getTagOrdShpInst());
        }

        // The ship date is always set, with no empty check or panel, and is formatted through
        // Tools.convertToDateFormat.
        shipDate.setText(Tools.convertToDateFormat(taggedInfoModelResult.getTagOrdShpDt()));
    }

    private void showPrintLabelDialog() {

        try {
            // Builds a one-element list with this order's id, generation id and line id as the
            // orders to print.
            PrintOrderList printOrderList = new PrintOrderList();
            ArrayList<PrintOrderList> selectedOrdersList = new ArrayList<>();
            printOrderList.setOrderId(taggedInfoModelResult.getTagOrdId());
            printOrderList.setGenerationId(taggedInfoModelResult.getGenerationId());
            printOrderList.setLineId(taggedInfoModelResult.getTagOrdLineId());
            selectedOrdersList.add(printOrderList);

            LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ordersToBePrinted", selectedOrdersList);
            // The calling-activity value is passed as "PickActivity" to the label print dialog.
            bundle.putString("callingActivity", "PickActivity");
            labelPrintDialogFragment.setArguments(bundle);
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            // Any fragment tagged "dialog" is removed in the same transaction; the print dialog is
            // then added to the back stack and shown under the tag "FragmentDialog".
            Fragment prv = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prv != null) {
                ft.remove(prv);
            }
            ft.addToBackStack(null);
            labelPrintDialogFragment.show(ft, "FragmentDialog");


        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }
}
