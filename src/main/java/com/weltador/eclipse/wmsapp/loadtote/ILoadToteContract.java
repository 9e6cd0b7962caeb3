/*
 * Declares the presenter and interactor contracts for tote loading, each extending the shared
 * IContract base. The interactor has two loadData forms: one taking only the input, and one that
 * also takes an undirected flag.
 */
package com.weltador.eclipse.wmsapp.loadtote;

import com.weltador.eclipse.wmsapp.model.ToteInfo;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public interface ILoadToteContract {

    interface ILoadTotePresenter extends IContract.IPresenter {

        void getData(String inputParam);

        ArrayList<String> getToteNames();

        void assignTote(ToteInfo tote);

        void showToteInput(String manifestId);

        void loadData(String input, boolean isUnDirected);


    }

    interface ILoadToteInteractor extends IContract.IInteractor {
        void getData(String inputParam);

        void loadData(String input);

        void assignTote(ToteInfo tote);

        void loadData(String input, boolean isUnDirected);

    }
}
