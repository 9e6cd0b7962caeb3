/*
 * Declares the view, interactor and presenter roles for product details: the interactor fetches an
 * image by part number, and both view and presenter expose the same no-image fallback.
 */
package com.weltador.eclipse.wmsapp.productinformation;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

public interface IProductInformationContract extends IContract
{
    interface IProductInformationView extends IView
    {
        void setNoImageFoundForImageView();
    }
    interface IProductInformationInteractor extends IInteractor
    {
        void getProductImage(String partNumber);
    }
    interface IProductInformationPresenter extends IPresenter
    {
        void setNoImageFoundForImageView();
        void getProductImage(String partNumber);
    }
}
