/*
 * Declares the two sides of the carton-loading flow: a presenter and an interactor that the
 * presenter drives to fetch and update cartons. Most calls appear on both sides with the same
 * signature. Only the presenter has loadCarton and getCartonNames, and only the interactor has
 * loadData.
 */
package com.weltador.eclipse.wmsapp.loadcarton;

import com.weltador.eclipse.wmsapp.model.Carton;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public interface ILoadCartonContract {
    interface ILoadCartonPresenter extends IContract.IPresenter {

        void getData(String inputParam);

        void confirmOutOfSequence(Carton carton);


        void loadToTruck(Carton carton);

        void skipCarton(Carton carton);


        void loadCarton(String truckName);

        ArrayList<String> getCartonNames();

          void getCartonPackingData(String shipmentNum, String cartonNum);

          void getMasterCartonPackingData(String shipmentNum, String cartonNum);

    }

    interface ILoadCartonInteractor extends IContract.IInteractor {


        void getData(String inputParam);

        void confirmOutOfSequence(Carton carton);

        void loadToTruck(Carton carton);

        void skipCarton(Carton carton);

        void loadData(String typedTruck);

        void getCartonPackingData(String shipmentNum, String cartonNum);

        void getMasterCartonPackingData(String shipmentNum, String cartonNum);
    }
}
