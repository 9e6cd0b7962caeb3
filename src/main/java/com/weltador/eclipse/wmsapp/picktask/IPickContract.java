package com.weltador.eclipse.wmsapp.picktask;

import android.os.Bundle;

import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.model.UserPickResult;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IWarehouseAdjustmentContract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups the pick-task view, interactor and presenter contracts, plus the multi-tote pair, so they
 * share one scope.
 */
public class IPickContract implements IContract {

    /**
     * The pick view inherits the warehouse-adjustment view callbacks, so an implementer must also
     * serve those.
     */
    public interface IPickView extends IWarehouseAdjustmentContract.IWarehouseAdjustmentView{
        void setDataToField(Object object);
        void setTableData(UserPickResult userPickResult, int currentItemNumber,
                          int overPickedPercentage, boolean isMTR, boolean isSerial, boolean displayShippingInstructionImage);
    }

    /**
     * Package-private: only classes in this package can implement or call the interactor.
     */
    interface IPickInteractor {

        void getOpenTote(boolean checkSoLevelToteFlag, int OrderID);

        void getLastTote();

        void submitPick(String lotTraceabilityResult, boolean b);

        void getProductIdForScannedInput(String barcodeVal);

        UserPickResult getCurrentPickData();

        void getHeatNumbers(String heatNo);

        boolean isDisplayHazardousImage();

        boolean isCurrentPickSerial();

        boolean isCurrentPickMTR();

        Integer getBasicUomQty(String uom, Integer qty);

        void getSalesOrderLineItemFieldInfo();

        boolean isDisplayLineItemShipingInstImage();

        void getProductBasicInfo();

        void getProductInventoryDetails(String productID, HashMap<String, Object> uomCalculatorInfo);

        void setPickData(String qty, String tote);

        void getUserPickData();

        void getIsValidLocation(String locID);

        void loadCloseTaskData(UserPickResult userPickResult);

        void setLocationTask(String durationMin, String chartName, String location);

        /**
         * The three booleans are passed through unnamed; the presenter's matching method names
         * them serial, mtr and lotTrace, in that order.
         */
        void setWarehouseAdjustmentTask(String timeTracked, String whID, int adjQty, boolean b, boolean b1, boolean b2);

        boolean isPIL(int coID, int coLine);

        Bundle getPickCardInfo();

        void setQuickPickData(boolean isQuickPickDataExists, String currentUser);

        void getUserQuickPickData();

        void getSalesOrderFieldInfo();

        ArrayList<UOMCalculatorModel> getUomQty();

        String getSelectedToteForOrder();

        void getEntityName();

        /**
         * Returns an int index, so callers can tell which item is now current after the move.
         */
        int moveToNextItem();

        void onButtonClick(Object view);

        String getLineItemComment();
    }

    /**
     * Presenter mirrors most interactor calls; only getLowestUom and controlFromUomCalc have no
     * interactor counterpart.
     */
    interface IPickPresenter extends IPresenter {

        void submitPick(String lotTraceabilityResult, boolean b);

        void getOpenTote(boolean checkSoLevelToteFlag, int OrderID);

        void getLastTote();

        void getProductIdForScannedInput(String barcodeVal);

        UserPickResult getCurrentPickData();

        void getHeatNumbers(String heatNo);

        boolean isCurrentPickSerial();

        boolean isCurrentPickMTR();

        Integer getBasicUomQty(String uom, Integer qty);

        void getProductInventoryDetails(String selectedDispenser, HashMap<String, Object> uomCalculatorInfo);

        void setPickData(String serialNo, String cVID);

        void getIsValidLocation(String s);

        void loadCloseTaskData(UserPickResult currentPickData);

        /**
         * Parameter names here differ from the view's setTableData; the sixth boolean is named
         * isLotTrace here but displayShippingInstructionImage on the view.
         */
        void setTableData(UserPickResult currentPickData, int counter, int size, boolean mtrPick, boolean serialPick, boolean isLotTrace);

        void setLocationTask(String durationMin, String chartName, String location);

        void setWarehouseAdjustmentTask(String timeTracked, String whID, int adjQty, boolean serial, boolean mtr, boolean lotTrace);

        boolean isPIL(int coID, int coLine);

        Bundle getPickCardInfo();

        void setQuickPickData(boolean isQuickPickDataExists, String currentUser);

        void getUserQuickPickData();

        ArrayList<UOMCalculatorModel> getUomQty();

        String getLowestUom();

        String getSelectedToteForOrder();

        void getEntityName();

        int moveToNextItem();

        String getLineItemComment();

        boolean controlFromUomCalc();
    }

    /**
     * Empty marker interfaces; MultiToteInteractorImpl implements the first, and its methods are
     * called on the concrete type.
     */
    interface IMultiToteInteractor{

    }

    interface IMultiTotePresenter{

    }

}
