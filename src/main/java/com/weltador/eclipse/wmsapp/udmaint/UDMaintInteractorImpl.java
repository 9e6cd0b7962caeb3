/*
 * Turns presenter requests into APICaller calls and forwards both result callbacks unchanged to
 * the owning presenter. Each request passes this object as the finish listener, and the identifier
 * load and update calls pass the focus position to APICaller with the request. For UPC saves it
 * first packs the product id, the primary UPC and the secondary list into one ProductUPCModel.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ProductSecondaryUPC;
import com.weltador.eclipse.wmsapp.model.ProductUPCModel;
import com.weltador.eclipse.wmsapp.model.UDDataList;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.List;

public class UDMaintInteractorImpl implements IUDMaintContract.IUDMaintInteractor, IContract.IOnFinishListener {

    /**
     * Fixed at construction; every result is forwarded to this presenter.
     */
    private final UDMaintPresenterImpl udMaintPresenter;

    public UDMaintInteractorImpl(UDMaintPresenterImpl udMaintPresenter) {
        this.udMaintPresenter = udMaintPresenter;
    }

    @Override
    public void onSuccess(APISucessResponse aPiSuccessResponse) {
        udMaintPresenter.onSuccess(aPiSuccessResponse);
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        udMaintPresenter.onFailure(apiErrorResponse);
    }

    @Override
    public void loadUdData(int productID,int position) {
        APICaller.getPricingUpdateIdentifiers(productID,position,this);
    }

    @Override
    public void updateUdData(int productId, UDDataList udDataList, int focusPosition) {
        APICaller.putPricingUpdateIdentifiers(productId,udDataList,focusPosition,this);
    }

    @Override
    public void getPrimAndSecondUPCData(int productID) {
        APICaller.getProductUPCs(productID,this);
    }

    @Override
    public void updateProductUPCs(int productID, String primaryUPC, List<ProductSecondaryUPC> secondaryUPCs) {
        // The id is turned into a String for the model but still goes to APICaller as an int.
        ProductUPCModel primAndSecondUPCModel = new ProductUPCModel();
        primAndSecondUPCModel.setProductId(String.valueOf(productID));
        primAndSecondUPCModel.setUpc(primaryUPC);
        primAndSecondUPCModel.setProductSecondaryUPCs(secondaryUPCs);
        APICaller.updateProductUPCs(productID,primAndSecondUPCModel,this);
    }
}
