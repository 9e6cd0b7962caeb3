/*
 * Declares the presenter and interactor interfaces for location maintenance, nested inside one
 * IContract class; the presenter also extends IPresenter.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import com.weltador.eclipse.wmsapp.model.LocMaintCycleCountModel;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class ILocationMaintenanceContract implements IContract {

    interface ILocationMaintenancePresenter extends IPresenter{
        void loadLocations(int caseVal);
        void getProductDescInfo(String imagePath);
        void setLocMaintCycleCount(String tagId,LocMaintCycleCountModel locMaintCycleCountRequest);
        void getEntityName(String productCode);
        void saveChanges(LocationMaintenance warehouseModuleRequest);
        void getWarehouseScanSearch(String scanValue);
    }

    /**
     * Has the same six operations as the presenter, except the scan search is named
     * invokeWarehouseScanSearch here rather than getWarehouseScanSearch.
     */
    interface ILocationMaintenanceInteractor{
        void loadLocations(int caseVal);
        void getProductDescInfo(String imagePath);
        void setLocMaintCycleCount(String tagId,LocMaintCycleCountModel locMaintCycleCountRequest);
        void getEntityName(String productCode);
        void saveChanges(LocationMaintenance warehouseModuleRequest);
        void invokeWarehouseScanSearch(String scanValue);
    }
}
