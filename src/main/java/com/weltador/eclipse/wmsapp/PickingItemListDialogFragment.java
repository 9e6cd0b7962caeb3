/*
 * Shows one sales order in a dialog: its picked items in a list, the ship-to and note fields, and
 * a button that opens a label print dialog for the order. onCreateDialog copies the fragment
 * arguments into fields. It runs before onCreateView and onViewCreated, so those fields are set by
 * the time onViewCreated binds the views, fills the text fields and attaches the item adapter. The
 * print button hands the order id and generation id to LabelPrintDialogFragment. onResume then
 * sizes the dialog window on each resume.
 */
package com.weltador.eclipse.wmsapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.MyVolleyResponseListener;
import com.weltador.eclipse.wmsapp.util.URLCaller;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickingItemListDialogFragment extends DialogFragment {
    private RecyclerView pickingItemListRecyclerView;
    /**
     * orderId is copied from the arguments in onCreateDialog and used as the order id in the print
     * request.
     */
    private String hostURL,orderId,branch,picker;
    /**
     * The adapter is given this same list object, not a copy, so the dialog and the adapter share
     * it.
     */
    private ArrayList<StageSelectProduct> stageSelectProductArrayList;
    private PickingItemListRecyclerViewAdapter pickingItemListRecyclerViewAdapter;
    private SharedPreferences pref;
    private ImageView pickingItemListWindowClose;
    private Button printBtn;
    private ExpandableTextView internalNotesTextValue,orderShipToAddressTextValue,shippingInstructionTextValue;
    private TextView orderShipToNameTextValue,orderShipToCityTextValue,orderShipToStateTextValue,orderShipToCountryTextValue,internalNotesTextLBL;
    private TextView orderShipToNameTextLBL,orderShipToAddressTextLBL,orderShipToCityTextLBL,orderShipToStateTextLBL,orderShipToCountryTextLBL;
    private TextView orderShipToPostalCodeTextValue,orderShipToPostalCodeTextLBL,shippingInstructionTextLBL;
    private Gson gson;
    /**
     * setData reads this object and its ship-to address without null checks. The arguments must
     * therefore carry "orderInfo" with an address, or setData throws and the exception goes to
     * parseException.
     */
    private SalesOrderInfo salesOrderInfo;
    /**
     * Bundle.getInt returns 0 when "gidNo" is absent, so a missing id becomes generation id 0
     * rather than null.
     */
    private Integer gidNo;
    /**
     * This comes from its own argument, not from salesOrderInfo. It may be null, and setData then
     * hides its row.
     */
    private String shippingInstruction;
    private String m_Text;

    /**
     * DialogFragment calls this before onCreateView, which is why the arguments are read here.
     * When there are no arguments, every field stays null except gson and hostURL.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host URL comes from the "user_details" preferences rather than the arguments, and is
        // null if that key was never stored.
        pref = getContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        hostURL = pref.getString("hostURL", null);
        gson = new Gson();
        if (getArguments() != null) {
            stageSelectProductArrayList = this.getArguments().getParcelableArrayList("stageSelectProductArrayList");
            orderId =this.getArguments().getString("orderId");
            salesOrderInfo=getArguments().getParcelable("orderInfo");
            gidNo=getArguments().getInt("gidNo");
            shippingInstruction=getArguments().getString("shippingInstruction");
        }
        // The dialog is the default one; its content is the view returned by onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Each field either gets its text or has both its value and its label set to GONE, so no label
     * is left without a value. Null and "" are treated the same. This must run after
     * createViewComponents has bound every view, which is why that method calls it last.
     */
    private void setData() {
        if (salesOrderInfo.getSalesOrderShiptoAddress().getShipToName() != null && !salesOrderInfo.getSalesOrderShiptoAddress().getShipToName().equals("")) {
            orderShipToNameTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getShipToName());
        } else {
            orderShipToNameTextValue.setVisibility(View.GONE);
            orderShipToNameTextLBL.setVisibility(View.GONE);
        }
        // The address is hidden only when each line is null or empty, and a null line is shown as
        // empty. If one line is empty and the other is not, a leading or trailing blank line is shown.
        if ((salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine1() == null || salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine1().equals("")) && (salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine2() == null || salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine2().equals(""))) {
            orderShipToAddressTextValue.setVisibility(View.GONE);
            orderShipToAddressTextLBL.setVisibility(View.GONE);
        } else {
            orderShipToAddressTextValue.setText((salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine1() == null ? "" : salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine1()) + "\n" + (salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine2() == null ? "" : salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine2()));
        }
        if (salesOrderInfo.getSalesOrderShiptoAddress().getCity() != null && !salesOrderInfo.getSalesOrderShiptoAddress().getCity().equals("")) {
            orderShipToCityTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getCity());
        } else {
            orderShipToCityTextValue.setVisibility(View.GONE);
            orderShipToCityTextLBL.setVisibility(View.GONE);
        }
        if (salesOrderInfo.getSalesOrderShiptoAddress().getState() != null && !salesOrderInfo.getSalesOrderShiptoAddress().getState().equals("")) {
            orderShipToStateTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getState());
        } else {
            orderShipToStateTextValue.setVisibility(View.GONE);
            orderShipToStateTextLBL.setVisibility(View.GONE);
        }
        if (salesOrderInfo.getSalesOrderShiptoAddress().getCountry() != null && !salesOrderInfo.getSalesOrderShiptoAddress().getCountry().equals("")) {
            orderShipToCountryTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getCountry());
        } else {
            orderShipToCountryTextValue.setVisibility(View.GONE);
            orderShipToCountryTextLBL.setVisibility(View.GONE);
        }
        if (salesOrderInfo.getInternalNotes() != null && !salesOrderInfo.getInternalNotes().equals("")) {
            internalNotesTextValue.setText(salesOrderInfo.getInternalNotes());
        } else {
            internalNotesTextValue.setVisibility(View.GONE);
            internalNotesTextLBL.setVisibility(View.GONE);
        }
        // The postal code is read from salesOrderInfo itself, not from its ship-to address like
        // the other address fields.
        if (salesOrderInfo.getPostalCode() != null && !salesOrderInfo.getPostalCode().equals("")) {
            orderShipToPostalCodeTextValue.setText(salesOrderInfo.getPostalCode());
        } else {
            orderShipToPostalCodeTextValue.setVisibility(View.GONE);
            orderShipToPostalCodeTextLBL.setVisibility(View.GONE);
        }
        // isEmpty here matches the equals("") checks above, so null and "" both hide the row.
        if (shippingInstruction != null && !shippingInstruction.isEmpty()) {
            shippingInstructionTextValue.setText(shippingInstruction);
        } else {
            shippingInstructionTextValue.setVisibility(View.GONE);
            shippingInstructionTextLBL.setVisibility(View.GONE);
        }
    }

    /**
     * attachToRoot is false because the DialogFragment places the returned view into the dialog
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_picking_item_list, container, false);
    }

    /**
     * Order matters here. createViewComponents binds the recycler view and the text views, and
     * getProductInfoData then sets its adapter on that recycler view. Both catch their own
     * exceptions, so the two click listeners below are still attached when either fails.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            createViewComponents(view);
            getProductInfoData();
            pickingItemListWindowClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Each tap builds a one-entry print list for this order with quantity 1. It passes the
            // list to LabelPrintDialogFragment under the key "ordersToBePrinted".
            printBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final LabelPrintDialogFragment f = new LabelPrintDialogFragment();
                        PrintOrderList printOrderList = new PrintOrderList();
                        ArrayList<PrintOrderList> printOrderListArrayList = new ArrayList<>();
                        printOrderList.setOrderId(orderId);
                        // gidNo is the value read from the arguments, so it is 0 when "gidNo" was
                        // missing.
                        printOrderList.setGenerationId(gidNo);
                        printOrderList.setPrintQuantity(1);

                        printOrderListArrayList.add(printOrderList);
                        //Sending data via Bundle.
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("ordersToBePrinted", printOrderListArrayList);
                        f.setArguments(args);
                        // getActivity() must be non-null here, so a tap is only handled while the
                        // fragment is attached.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // Any fragment tagged "dialog" is removed in the same transaction that
                        // shows the new one. The new dialog uses the tag "FragmentDialog".
                        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        // Putting the transaction on the back stack lets Back close the print
                        // dialog and reverse the removal. This list dialog is not dismissed and
                        // stays underneath.
                        ft.addToBackStack(null);
                        f.show(ft, "FragmentDialog");
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });
        }
        catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Looks up every view by id from the inflated layout, then gives the recycler view a vertical
     * list with dividers, then fills the text fields. An exception at any step goes to
     * parseException and skips the remaining steps.
     */
    private void createViewComponents(View view) {
        try {
            pickingItemListRecyclerView =view.findViewById(R.id.pickingItemListRecyclerView);
            printBtn=view.findViewById(R.id.printBtnPIL);
            pickingItemListWindowClose = view.findViewById(R.id.pickingItemListWindowClose);

            // Each value view has a matching label view below. setData hides them as a pair, so
            // the two groups must stay in step.
            orderShipToNameTextValue= view.findViewById(R.id.order_shipto_CTValue);
            orderShipToAddressTextValue= view.findViewById(R.id.addressCTValue);
            orderShipToCityTextValue= view.findViewById(R.id.cityNameValue);
            orderShipToStateTextValue=view.findViewById(R.id.stateNameValue);
            orderShipToCountryTextValue= view.findViewById(R.id.countryNameValue);
            orderShipToPostalCodeTextValue = view.findViewById(R.id.zipCodeValue);
            internalNotesTextValue=view.findViewById(R.id.internalNotesCTValue);
            shippingInstructionTextValue=view.findViewById(R.id.shippingInstructionsCTValue);

            orderShipToNameTextLBL= view.findViewById(R.id.order_shipto_CTLabel);
            orderShipToAddressTextLBL= view.findViewById(R.id.addressCTLabel);
            orderShipToCityTextLBL= view.findViewById(R.id.cityNameLabel);
            orderShipToStateTextLBL=view.findViewById(R.id.stateNameLabel);
            orderShipToCountryTextLBL= view.findViewById(R.id.countryNameLabel);
            orderShipToPostalCodeTextLBL=view.findViewById(R.id.zipCodeLabel);
            internalNotesTextLBL=view.findViewById(R.id.internalNotesCTLabel);
            shippingInstructionTextLBL=view.findViewById(R.id.shippingInstructionsCTLabel);

            // The layout manager defaults to a vertical list, which matches the VERTICAL divider
            // added next.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(pickingItemListRecyclerView.getContext());
            pickingItemListRecyclerView.setLayoutManager(linearLayoutManager);
            pickingItemListRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            // setData must come after every findViewById above, because it writes to or hides each
            // of those views.
            setData();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void printLabels() {
        try {
            String url = hostURL + "/LabelFormat?category=Shipping";
            MyVolleyResponseListener<JSONObject> myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestType, JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("results");
                        JSONObject obj = jsonArray.getJSONObject(0);
                        String labelTitle = obj.getString("title");

                        printPickingItemList(labelTitle);
                    } catch (JSONException e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }

                @Override
                public void onFailure(int requestType, VolleyError error) {
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, url, null, myVolleyResponseListener);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void printPickingItemList(String labelTitle) {
        try {

            ArrayList<PrintOrderList> printOrderListArrayList = new ArrayList<>();

            PrintOrderList printOrderList1 = new PrintOrderList();
            printOrderList1.setGenerationId(gidNo);
            printOrderList1.setOrderId(orderId);
            printOrderList1.setPrintQuantity(Integer.parseInt(m_Text));
            printOrderList1.setPrintSelection("AllItems");
            printOrderList1.setBoxedQuantity(0);
            printOrderListArrayList.add(printOrderList1);

            PrintRFLabelModel printRFLabelModel = new PrintRFLabelModel();
            printRFLabelModel.setPickGroup("ALL");
            printRFLabelModel.setPrintOrderList(printOrderListArrayList);
            printRFLabelModel.setLabelFormatName(labelTitle);
            printRFLabelModel.setFormatType("Shipping");

            final JSONObject jsonObj = new JSONObject(gson.toJson(printRFLabelModel));
            Log.d("jsonObj", jsonObj.toString());

            MyVolleyResponseListener<JSONObject> myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestType, JSONObject response) {
                    Log.d("response", response.toString());
                    Toast.makeText(getContext(), "Successfully Printed", Toast.LENGTH_LONG).show();
                    dismiss();
                }

                @Override
                public void onFailure(int requestType, VolleyError error) {
                    InitApplication.getInstance().parseVolleyError(error);
                    Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, hostURL + "/WarehouseTasks/PrintRFLabels", jsonObj, myVolleyResponseListener);

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The adapter reads stageSelectProductArrayList directly, so the list shows the items passed
     * in the arguments. If the argument was missing, the adapter is built on a null list.
     */
    private void getProductInfoData() {
        try {
            pickingItemListRecyclerViewAdapter=new PickingItemListRecyclerViewAdapter(stageSelectProductArrayList);
            pickingItemListRecyclerViewAdapter.notifyDataSetChanged();
            pickingItemListRecyclerView.setAdapter(pickingItemListRecyclerViewAdapter);
        }
        catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Runs on each resume, so the window is set back to full screen width and content height after
     * the dialog returns to the foreground. If getDialog() or its window is null, the exception
     * goes to parseException after super.onResume has already run.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

}
