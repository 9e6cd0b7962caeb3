/*
 * Shows an order's ship-to name, address, city, state, country, postal code, internal notes and
 * shipping instructions, each beside its label. The data must be given through setSalesOrderInfo
 * and setShippingInstruction before the view is created. onViewCreated finds the views and then
 * calls loadData, which fills them straight away. A field that is null or empty has both its value
 * and its label hidden, so the screen shows only what the order carries.
 */
package com.weltador.eclipse.wmsapp.closetask.orderInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.util.BaseMaintFragment;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;

public class OrderInfoFragment extends BaseMaintFragment {

    /**
     * Read by setData as soon as the view exists. If it is still null there, the
     * NullPointerException is caught in createViewComponents and passed to parseException, and the
     * views stay as inflated.
     */
    private SalesOrderInfo salesOrderInfo;
    /**
     * Given separately and not read from salesOrderInfo.
     */
    private String shippingInstruction;
    private TextView orderShipToNameTextValue;
    private ExpandableTextView orderShipToAddressTextValue;
    private ExpandableTextView internalNotesTextValue;
    private TextView orderShipToCityTextValue;
    private TextView orderShipToStateTextValue;
    private TextView orderShipToPostalCodeTextValue;
    private TextView orderShipToCountryTextValue;
    private ExpandableTextView shippingInstructionTextValue;
    private TextView orderShipToNameTextLBL;
    private TextView orderShipToAddressTextLBL;
    private TextView orderShipToCityTextLBL;
    private TextView orderShipToStateTextLBL;
    private TextView orderShipToPostalCodeTextLBL;
    private TextView orderShipToCountryTextLBL;
    private TextView shippingInstructionTextLBL;
    private TextView internalNotesTextLBL;

    /**
     * Called from createViewComponents only after every view is found; called any earlier, it
     * would write into null fields.
     */
    @Override
    public void loadData() {
        setData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_order_info, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            createViewComponents(view);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void createViewComponents(View view) {
        try {
            orderShipToNameTextValue = (TextView) view.findViewById(R.id.order_shipto_CTValue);
            orderShipToAddressTextValue = (ExpandableTextView) view.findViewById(R.id.addressCTValue);
            orderShipToCityTextValue = (TextView) view.findViewById(R.id.cityNameValue);
            orderShipToStateTextValue = (TextView) view.findViewById(R.id.stateNameValue);
            orderShipToCountryTextValue = (TextView) view.findViewById(R.id.countryNameValue);
            orderShipToPostalCodeTextValue = (TextView) view.findViewById(R.id.zipCodeValue);
            internalNotesTextValue = (ExpandableTextView) view.findViewById(R.id.internalNotesCTValue);
            shippingInstructionTextValue = (ExpandableTextView) view.findViewById(R.id.shippingInstructionsCTValue);
            // Only the shipping instructions view gets a trim length here; the address and notes
            // views keep the ExpandableTextView default.
            shippingInstructionTextValue.setTrimLength(30);
            orderShipToNameTextLBL = (TextView) view.findViewById(R.id.order_shipto_CTLabel);
            orderShipToAddressTextLBL = (TextView) view.findViewById(R.id.addressCTLabel);
            orderShipToCityTextLBL = (TextView) view.findViewById(R.id.cityNameLabel);
            orderShipToStateTextLBL = (TextView) view.findViewById(R.id.stateNameLabel);
            orderShipToCountryTextLBL = (TextView) view.findViewById(R.id.countryNameLabel);
            orderShipToPostalCodeTextLBL = (TextView) view.findViewById(R.id.zipCodeLabel);
            internalNotesTextLBL = (TextView) view.findViewById(R.id.internalNotesCTLabel);
            shippingInstructionTextLBL = (TextView) view.findViewById(R.id.shippingInstructionsCTLabel);

            // Placed last in the try, so every field that setData touches is already assigned.
            loadData();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Each block tests for null before calling equals, so a missing value and an empty string are
     * treated the same. Views are only hidden here and never made visible again, so on a second
     * call a field that was hidden stays hidden even if it now has a value.
     */
    private void setData() {
        // A name made only of spaces is not treated as empty and is shown.
        if (salesOrderInfo.getSalesOrderShiptoAddress().getShipToName()==null || salesOrderInfo.getSalesOrderShiptoAddress().getShipToName().equals("")) {
            orderShipToNameTextValue.setVisibility(View.GONE);
            orderShipToNameTextLBL.setVisibility(View.GONE);
        } else {
            orderShipToNameTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getShipToName());
        }

        // The address is hidden when each line is null or empty. If one line is filled and the
        // other is empty, the address is shown with a blank line.
        if ((salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine1()==null || salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine1().equals("")) &&
                (salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine2()==null || salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine2().equals(""))) {
            orderShipToAddressTextValue.setVisibility(View.GONE);
            orderShipToAddressTextLBL.setVisibility(View.GONE);
        } else {
            // Line 1 and line 2 are joined with a newline. A null line is left out.
            String addressLine1 = salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine1();
            String addressLine2 = salesOrderInfo.getSalesOrderShiptoAddress().getAddressLine2();
            String addressLine = addressLine1==null ? addressLine2 : addressLine2==null ? addressLine1 : addressLine1+"\n"+addressLine2;
            orderShipToAddressTextValue.setText(addressLine);
        }

        if (salesOrderInfo.getSalesOrderShiptoAddress().getCity()==null || salesOrderInfo.getSalesOrderShiptoAddress().getCity().equals("")) {
            orderShipToCityTextValue.setVisibility(View.GONE);
            orderShipToCityTextLBL.setVisibility(View.GONE);
        } else {
            orderShipToCityTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getCity());
        }

        if (salesOrderInfo.getSalesOrderShiptoAddress().getState()==null || salesOrderInfo.getSalesOrderShiptoAddress().getState().equals("")) {
            orderShipToStateTextValue.setVisibility(View.GONE);
            orderShipToStateTextLBL.setVisibility(View.GONE);
        } else {
            orderShipToStateTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getState());
        }

        if (salesOrderInfo.getSalesOrderShiptoAddress().getCountry()==null || salesOrderInfo.getSalesOrderShiptoAddress().getCountry().equals("")) {
            orderShipToCountryTextValue.setVisibility(View.GONE);
            orderShipToCountryTextLBL.setVisibility(View.GONE);
        } else {
            orderShipToCountryTextValue.setText(salesOrderInfo.getSalesOrderShiptoAddress().getCountry());
        }

        if (salesOrderInfo.getInternalNotes()==null || salesOrderInfo.getInternalNotes().equals("")) {
            internalNotesTextValue.setVisibility(View.GONE);
            internalNotesTextLBL.setVisibility(View.GONE);
        } else {
            internalNotesTextValue.setText(salesOrderInfo.getInternalNotes());
        }

        // The postal code is read from the order itself, not from its ship-to address like the
        // other place fields.
        if (salesOrderInfo.getPostalCode()==null || salesOrderInfo.getPostalCode().equals("")) {
            orderShipToPostalCodeTextValue.setVisibility(View.GONE);
            orderShipToPostalCodeTextLBL.setVisibility(View.GONE);
        } else {
            orderShipToPostalCodeTextValue.setText(salesOrderInfo.getPostalCode());
        }

        // isEmpty here and equals("") above both treat only a zero-length string as empty.
        if (shippingInstruction==null || shippingInstruction.isEmpty()) {
            shippingInstructionTextValue.setVisibility(View.GONE);
            shippingInstructionTextLBL.setVisibility(View.GONE);
        } else {
            shippingInstructionTextValue.setText(shippingInstruction);
        }
    }

    /**
     * Must be called before the fragment's view is created; a later call shows nothing until
     * setData runs again.
     */
    public void setSalesOrderInfo(SalesOrderInfo salesOrderInfo) {
        this.salesOrderInfo = salesOrderInfo;

    }

    public void setShippingInstruction(String shippingInstruction) {
        this.shippingInstruction = shippingInstruction;
    }
}
