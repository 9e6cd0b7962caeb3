/*
 * Declares the two tote consolidation operations, looking up a tote and submitting a
 * consolidation, with the same signatures for the presenter layer and the interactor layer so the
 * presenter can forward each call.
 */
package com.weltador.eclipse.wmsapp.toteconsolidation;

import com.weltador.eclipse.wmsapp.model.ConsolidateTotesPutModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IToteConsolidationContract {

    interface IToteConsolidationPresenterImpl extends IContract.IPresenter {

        void getConsolidateToteData(String toteInput);

        void putConsolidateToteData(ConsolidateTotesPutModel consolidateTotesPutModel);
    }

    interface IToteConsolidationInteractorImpl extends IContract.IInteractor {

        void getConsolidateToteData(String toteInput);

        void putConsolidateToteData(ConsolidateTotesPutModel consolidateTotesPutModel);
    }

}
