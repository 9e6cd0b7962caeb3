/*
 * Declares the paired presenter and interactor contracts for physical count entry. Both list the
 * same six requests: product units lookup, scan search, location check, count update, location
 * load and count selection. The presenter can therefore forward each call to the interactor with
 * the same argument.
 */
package com.weltador.eclipse.wmsapp.physicalcountentry;

import com.weltador.eclipse.wmsapp.model.PhysicalCountEntry;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IPhysicalCountEntryContract {
    interface IPhysicalCountEntryPresenter extends IContract.IPresenter {
        void getProductUoms(Object input);
        void getWarehouseScanSearch(String data);
        void validateLocation(String loc);
        void updateCountSheetdata(PhysicalCountEntry pcd);
        void loadLocations(int locId);
        void getPhysicalSelectData(String param);
    }

    interface IPhysicalCountEntryInteractor extends IContract.IInteractor {
        void getProductUoms(Object input);
        void getWarehouseScanSearch(String data);
        void validateLocation(String loc);
        void updateCountSheetdata(PhysicalCountEntry pcd);
        void loadLocations(int locId);
        void getPhysicalSelectData(String param);
    }
}
