/*
 * Fetches a product image URL through APICaller and passes the outcome to the presenter given to
 * the constructor. On success for the image URL operation, the response DTO is stored as a String
 * in additionalData before being passed on. A 404 failure becomes a "no image" call, and other
 * failures are forwarded unchanged.
 */
package com.weltador.eclipse.wmsapp.productinformation;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class ProductInformationInteractorImpl implements IProductInformationContract.IProductInformationInteractor, IContract.IOnFinishListener
{
    private ProductInformationPresenterImpl productInformationPresenter;
    ProductInformationInteractorImpl(ProductInformationPresenterImpl productInformationPresenter)
    {
        this.productInformationPresenter = productInformationPresenter;
    }
    @Override
    public void onSuccess(APISucessResponse successResponse)
    {
        try
        {
            // Responses for other operations are dropped. If the DTO is not a String, the cast
            // throws ClassCastException, which parseException handles and the presenter never
            // hears about.
            if(successResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetProductImageURLAPI)))
            {
                successResponse.setAdditionalData((String )successResponse.getResponseDto());
                productInformationPresenter.onSuccess(successResponse);
            }
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }
    @Override
    public void onFailure(APIErrorResponse errorResponse)
    {
        // Failures without a Volley error are reported to the presenter as well.
        if(errorResponse!=null)
        {
            // A 404 status means the product has no image and is not reported as an error; a null
            // errorResponse is ignored entirely.
            if(errorResponse.getVolleyError()!=null
                    &&errorResponse.getVolleyError().networkResponse!=null
                    &&errorResponse.getVolleyError().networkResponse.statusCode==404)
            {
                productInformationPresenter.setNoImageFoundForImageView();
                return;
            }
            productInformationPresenter.onFailure(errorResponse);
        }
    }
    @Override
    public void getProductImage(String partNumber)
    {
            // Passes this object as the finish listener, so APICaller's result arrives in
            // onSuccess or onFailure.
            APICaller.getImageUrl(partNumber,this);
    }
}
