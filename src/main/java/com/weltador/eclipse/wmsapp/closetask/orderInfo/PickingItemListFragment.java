/*
 * Lists the products of one order in a vertical list and lets the user print that order's label.
 * The products, order id and generation number are given through setters before the view exists.
 * onViewCreated builds the list from them once and wires up the print button. Printing opens a
 * label dialog that holds a single entry for this order, with a quantity of one.
 */
package com.weltador.eclipse.wmsapp.closetask.orderInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.PickingItemListRecyclerViewAdapter;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.util.BaseMaintFragment;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class PickingItemListFragment extends BaseMaintFragment {

    private RecyclerView pickingItemListRecyclerView;
    private PickingItemListRecyclerViewAdapter pickingItemListRecyclerViewAdapter;
    private ArrayList<StageSelectProduct> stageSelectProductArrayList;
    private Button printBtn;

    private HashMap<String, StageToteModel> totePackageMap = null;
    private String orderId;
    /**
     * Set by setGidNo and sent as the generation id of the label to print; it stays null if the
     * setter is never called.
     */
    private Integer gidNo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_picking_item_list, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            createViewComponents(view);
            // The adapter is built here from whatever list was set earlier, so a later
            // setStageSelectProductArrayList call does not change the shown list.
            getProductInfoData();
            printBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A new dialog and a new one-item list are built on each click, so each
                        // print uses the orderId and gidNo held at that moment.
                        LabelPrintDialogFragment labelPrintDialogFragment = new LabelPrintDialogFragment();
                        PrintOrderList printOrderList = new PrintOrderList();
                        ArrayList<PrintOrderList> orderToPrint = new ArrayList<>();
                        printOrderList.setOrderId(orderId);
                        printOrderList.setGenerationId(gidNo);
                        printOrderList.setPrintQuantity(1);
                        orderToPrint.add(printOrderList);
                        Bundle bundle = new Bundle();
                        // The label dialog is given the orders in its arguments under this key.
                        bundle.putParcelableArrayList("ordersToBePrinted", orderToPrint);
                        labelPrintDialogFragment.setArguments(bundle);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // Any fragment tagged "dialog" is removed in the same transaction that
                        // adds the new dialog.
                        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        // Putting the transaction on the back stack lets Back undo it, which
                        // closes the dialog; show commits the transaction.
                        ft.addToBackStack(null);
                        labelPrintDialogFragment.show(ft, "FragmentDialog");
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }

                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void createViewComponents(View view) {
        printBtn = view.findViewById(R.id.printBtnPIL);
        pickingItemListRecyclerView = (RecyclerView) view.findViewById(R.id.pickingItemListRecyclerView);
        // A vertical list with a divider between rows and the default add and remove animations.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(pickingItemListRecyclerView.getContext());
        pickingItemListRecyclerView.setLayoutManager(linearLayoutManager);
        pickingItemListRecyclerView.addItemDecoration(new DividerItemDecoration(pickingItemListRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        pickingItemListRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Empty; the list is filled in onViewCreated instead.
     */
    @Override
    public void loadData() {

    }

    private void getProductInfoData() {
        try {
            pickingItemListRecyclerViewAdapter = new PickingItemListRecyclerViewAdapter(stageSelectProductArrayList);
            pickingItemListRecyclerViewAdapter.notifyDataSetChanged();
            pickingItemListRecyclerView.setAdapter(pickingItemListRecyclerViewAdapter);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Must be called before the view is created, since the adapter takes this list when the view
     * is built.
     */
    public void setStageSelectProductArrayList(ArrayList<StageSelectProduct> stageSelectProductArrayList) {
        this.stageSelectProductArrayList = stageSelectProductArrayList;
    }

    public void setTotePackageMap(HashMap<String, StageToteModel> totePackageMap) {
        this.totePackageMap = totePackageMap;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGidNo(Integer gidNo) {
        this.gidNo = gidNo;
    }

}
