/*
 * Declares the interactor and presenter contracts for maintaining a product's pricing-update
 * identifier list and its primary and secondary UPCs. Both layers share the same load and
 * identifier-update calls. The presenter splits UPC saving into adding secondaries and updating
 * the primary, while the interactor takes one combined call for both. The focusPosition argument
 * is carried through each identifier request.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import com.weltador.eclipse.wmsapp.model.ProductSecondaryUPC;
import com.weltador.eclipse.wmsapp.model.UDDataList;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.List;

public interface IUDMaintContract extends IContract {
    interface IUDMaintInteractor extends IContract.IInteractor {
        void loadUdData(int  productID,int focusPosition);
        void updateUdData(int productId, UDDataList udDataList, int focusPosition);
        void getPrimAndSecondUPCData(int productID);
        void updateProductUPCs(int productID, String primaryUPC, List<ProductSecondaryUPC> secondaryUPCs );
    }
    interface IUDMaintPresenter extends IContract.IPresenter{
        void loadUdData(int  productID,int focusPosition);
        void updateUdData(int productId, UDDataList udDataList, int focusPosition);
        void getPrimAndSecondUPCData(int productID);
        void addSecondaryUPCs(int productId, String primaryUPC, ArrayList<ProductSecondaryUPC>  secondaryUPCS);
        void updatePrimaryUPC(int productId, String primaryUPC, List<ProductSecondaryUPC>  secondaryUPCS);
    }
}
