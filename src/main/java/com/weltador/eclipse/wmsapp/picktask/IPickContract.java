/*
 * Declares the pick-task contracts as nested interfaces: a view, an interactor and a presenter for
 * the pick screen, plus two empty interfaces for the multi-tote flow. The presenter repeats many
 * interactor methods with the same signatures. It leaves out a few, such as onButtonClick and
 * getProductBasicInfo, and adds setTableData, getLowestUom and controlFromUomCalc. Most methods
 * return void, so their results have to reach the caller by some path other than a return value.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.os.Bundle;

import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.model.UserPickResult;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IWarehouseAdjustmentContract;

import java.util.ArrayList;
import java.util.HashMap;

public class IPickContract implements IContract {

    /**
     * The pick view extends the warehouse-adjustment view, so an implementation must also provide
     * every method of that contract besides the two added here.
     */
    public interface IPickView extends IWarehouseAdjustmentContract.IWarehouseAdjustmentView{
        void setDataToField(Object object);
        /**
         * IPickPresenter.setTableData declares the same parameter list, so a presenter can pass
         * these values to the view unchanged.
         */
        void setTableData(UserPickResult userPickResult, int listSize,
                          int pickIndex, boolean showHazardImage, boolean showInfoImage, boolean isSplit);
    }

    /**
     * This has no access modifier, like the presenter and multi-tote interfaces, so it is
     * package-private and only types in this package can implement or refer to it.
     */
    interface IPickInteractor {

        void getOpenTote(boolean doFetchLastTote, int pageSize);

        void getLastTote();

        void submitPick(String toteId, boolean ignoreToteCheck);

        void getProductIdForScannedInput(String barcodeVal);

        UserPickResult getCurrentPickData();

        void getHeatNumbers(String productId);

        boolean isDisplayHazardousImage();

        boolean isCurrentPickSerial();

        boolean isCurrentPickMTR();

        /**
         * Returns a boxed Integer, so a caller that unboxes the result needs it to be non-null.
         */
        Integer getBasicUomQty(String uom, Integer qty);

        void getSalesOrderLineItemFieldInfo();

        boolean isDisplayLineItemShipingInstImage();

        void getProductBasicInfo();

        void getProductInventoryDetails(String productId, HashMap<String, Object> uomCalculatorInfo);

        void setPickData(String currentHint, String value);

        void getUserPickData();

        void getIsValidLocation(String locID);

        void loadCloseTaskData(UserPickResult userPickResult);

        void setLocationTask(String nextHint, String location, String lotNumber);

        void setWarehouseAdjustmentTask(String quantity, String adjustmentType, int qtyDifference, boolean overrideCreditLimit, boolean isNewGen, boolean backorderOkFlag);

        boolean isPIL(int availableQty, int pickQty);

        Bundle getPickCardInfo();

        void setQuickPickData(boolean isQuickPickDataExists, String currentUser);

        void getUserQuickPickData();

        void getSalesOrderFieldInfo();

        ArrayList<UOMCalculatorModel> getUomQty();

        String getSelectedToteForOrder();

        void getEntityName();

        int moveToNextItem();

        void onButtonClick(Object view);

        String getLineItemComment();
    }

    interface IPickPresenter extends IPresenter {

        void submitPick(String toteId, boolean ignoreToteCheck);

        void getOpenTote(boolean doFetchLastTote, int pageSize);

        void getLastTote();

        void getProductIdForScannedInput(String barcodeVal);

        UserPickResult getCurrentPickData();

        void getHeatNumbers(String productId);

        boolean isCurrentPickSerial();

        boolean isCurrentPickMTR();

        Integer getBasicUomQty(String uom, Integer qty);

        void getProductInventoryDetails(String productId, HashMap<String, Object> uomCalculatorInfo);

        void setPickData(String currentHint, String value);

        void getIsValidLocation(String s);

        void loadCloseTaskData(UserPickResult currentPickData);

        void setTableData(UserPickResult userPickResult, int listSize, int pickIndex, boolean showHazardImage, boolean showInfoImage, boolean isSplit);

        void setLocationTask(String nextHint, String location, String lotNumber);

        void setWarehouseAdjustmentTask(String quantity, String adjustmentType, int qtyDifference, boolean overrideCreditLimit, boolean isNewGen, boolean backorderOkFlag);

        boolean isPIL(int availableQty, int pickQty);

        Bundle getPickCardInfo();

        void setQuickPickData(boolean isQuickPickDataExists, String currentUser);

        void getUserQuickPickData();

        ArrayList<UOMCalculatorModel> getUomQty();

        /**
         * Like controlFromUomCalc below, this exists only on the presenter and has no interactor
         * counterpart.
         */
        String getLowestUom();

        String getSelectedToteForOrder();

        void getEntityName();

        int moveToNextItem();

        String getLineItemComment();

        boolean controlFromUomCalc();
    }

    /**
     * Declares no methods, so MultiToteInteractorImpl, which implements it, is called through its
     * concrete type for submit and validate.
     */
    interface IMultiToteInteractor{

    }

    /**
     * Also empty, so it adds no required methods to an implementing type.
     */
    interface IMultiTotePresenter{

    }

}
