package com.weltador.eclipse.wmsapp.util.Interface;

public interface IWarehouseAdjustmentContract {

    interface IWarehouseAdjustmentView extends IView {

        /**
         * Called when the entered quantity differs from the actual quantity; qtyDifference is the
         * size of the adjustment and adjType its reason.
         */
        void invokeAdjustmentAPI(int enteredQty, int actualQty, String adjType, int qtyDifference, boolean isNewGen);

        void increaseQtyImpl(int enteredQty, int actualQty);
    }
}
