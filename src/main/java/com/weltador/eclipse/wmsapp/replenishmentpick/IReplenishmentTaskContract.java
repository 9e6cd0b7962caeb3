/*
 * Declares the contract for the replenishment-task screen: an empty view interface beyond IView,
 * and presenter and interactor interfaces that share the same six operations, so the presenter can
 * forward each call to the interactor unchanged. Every method is void, so results are reported
 * back asynchronously rather than returned.
 */
package com.weltador.eclipse.wmsapp.replenishmentpick;

import com.weltador.eclipse.wmsapp.model.ReplenishmentCompleteModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.HashMap;

public interface IReplenishmentTaskContract {

    interface IReplenishmentTaskView extends IView {

    }

    interface IReplenishmentPresenter extends IContract.IPresenter {

        void loadData(String queryString);

        void completeReplenishment(String groupId, ReplenishmentCompleteModel replenishmentCompleteModel);

        void getProductIdForScannedInput(String scanId);

        void validateLocation(String wareHouseLocation);

        void getIsValidLocation(String warehouseLocation);

        /**
         * passOnParam carries extra values along with the request, and the interactor adds a
         * quantity entry to it when that entry is absent, so callers must pass a non-null, mutable
         * map.
         */
        void getProductInventoryDetails(String productId, HashMap<String, Object> passOnParam);
    }

    interface IReplenishmentTaskInteractor extends IContract.IInteractor {

        void loadData(String queryString);

        void completeReplenishment(String groupid, ReplenishmentCompleteModel replenishmentCompleteModel);

        void getProductIdForScannedInput(String scanId);

        void validateLocation(String wareHouseLocation);

        void getIsValidLocation(String warehouseLocation);

        void getProductInventoryDetails(String productId, HashMap<String, Object> passOnParam);
    }

}
