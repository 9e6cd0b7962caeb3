/*
 * Groups the view, presenter and interactor interfaces for moving a product. The presenter and
 * interactor declare the same operations, so a presenter can forward each one to its interactor.
 * MoveProductInteractor implements the interactor side: it sends requests through APICaller and
 * builds the lookup maps that the getters return.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import com.weltador.eclipse.wmsapp.model.MoveResult;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public interface IMoveProductContract {

    interface IMoveProductView extends IView {

        void confirmLockToteImpl(String message);
    }

    interface IMoveProductPresenter extends IContract.IPresenter {

        void loadLocations(int prodId);

        /**
         * In MoveProductInteractor the four getters return null until this has run, since the maps
         * are only created here. isLot decides whether the lot is part of the typeLocLotFL keys.
         */
        void setAllHashMaps(ArrayList<OldLocation> locationList, String isLot);

        HashMap<String, LocDetails> getForLocationListHM();

        HashMap<String, TagIDOHQModel> getlocTagIDHashMap();

        HashMap<String, String> gettypeLocLotFLHM();

        HashSet<String> getLocationsHS();

        /**
         * Returns display labels for the location types found at loc, plus All when more than one
         * type is present.
         */
        String[] getLocationTypes(String loc);

        void validateLocation(String locData);

        void completeMoveProducttask(String pickId, MoveResult moveResult);
    }

    interface IMoveProductInteractor extends IContract.IInteractor {

        void loadLocations(int prodId);

        void setAllHashMaps(ArrayList<OldLocation> locationList, String isLot);

        HashMap<String, LocDetails> getForLocationListHM();

        HashMap<String, TagIDOHQModel> getlocTagIDHashMap();

        HashMap<String, String> gettypeLocLotFLHM();

        HashSet<String> getLocationsHS();

        String[] getLocationTypes(String loc);

        void validateLocation(String locData);

        void completeMoveProducttask(String pickId, MoveResult moveResult);
    }
}
