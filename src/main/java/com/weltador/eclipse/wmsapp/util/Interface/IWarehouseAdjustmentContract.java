package com.weltador.eclipse.wmsapp.util.Interface;

public interface IWarehouseAdjustmentContract {

    interface IWarehouseAdjustmentView extends IView {

        /**
         * The quantity and the isIncreased flag together give the direction and size of the
         * adjustment at the given list position.
         */
        void invokeAdjustmentAPI(int position, int UOMID, String strAdjType, int quantity, boolean isIncreased);

        void increaseQtyImpl(int position, int UOMID);
    }
}
