package com.weltador.eclipse.wmsapp.productinformation;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

/**
 * Name: ProductInformationPresenterImpl
 * Description: Presenter Implementation class for product information
 * <p>It implements interface IContract.IOnFinishListener, IProductInformationContract.IProductInformationPresenter
 * <p>Parent class: NA
 * @see IOnFinishListener, IProductInformationPresenter
 */
public class ProductInformationPresenterImpl implements IContract.IOnFinishListener, IProductInformationContract.IProductInformationPresenter {

    /**
     * Description: productInformationView holds the reference for IProductInformationView
     */
    private final IProductInformationContract.IProductInformationView productInformationView;

    /**
     * Description: productInformationInteractor holds the reference for IProductInformationInteractor
     */
    private final IProductInformationContract.IProductInformationInteractor productInformationInteractor;

    /**
     * Description: constructor of ProductInformationPresenterImpl class
     */
    public ProductInformationPresenterImpl(IProductInformationContract.IProductInformationView productInformationView) {
        this.productInformationView = productInformationView;
        // The interactor is given this presenter as its listener, so its results come back through
        // onSuccess and onFailure below.
        this.productInformationInteractor = new ProductInformationInteractorImpl(this);
    }

    /**
     * Description: This method will make call to get product image from server
     */
    @Override
    public void getProductImage(String productId) {
        productInformationInteractor.getProductImage(productId);
    }

    /**
     * Description: This method will handle the api response for each task like get product image
     */
    @Override
    public void onSuccess(APISucessResponse mResSucess) {
        // Only the product image operation is handled; a success for any other operation name is
        // ignored and the view is not told.
        if (mResSucess.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetProductImageURLAPI))) {
            // The view gets the additional data together with the same operation name, so it can
            // tell which call completed.
            productInformationView.onActionComplete(mResSucess.getAdditionalData(), InitApplication.getInstance().getString(R.string.GetProductImageURLAPI));
        }
    }

    /**
     * Passes the request straight to the view; the presenter keeps no image state.
     */
    @Override
    public void setNoImageFoundForImageView() {
        productInformationView.setNoImageFoundForImageView();
    }

    /**
     * The empty overrides below do nothing for this screen.
     */
    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showSnackBar(String messge) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onFailure(APIErrorResponse mResErr) {
        // The progress indicator is dismissed before the null check, so it closes even when no
        // error detail is passed.
        productInformationView.dismissProgress();

        // A null error response ends here without resetting the image.
        if (mResErr == null) return;

        // A response can carry both a Volley error and an exception; each is parsed on its own,
        // and the placeholder image may be set twice.
        if (mResErr.getVolleyError() != null) {
            productInformationView.setNoImageFoundForImageView();
            InitApplication.getInstance().parseVolleyError(mResErr.getVolleyError());
        }
        if (mResErr.getException() != null) {
            productInformationView.setNoImageFoundForImageView();
            InitApplication.getInstance().parseException(mResErr.getException());
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onButtonClick(Object object) {

    }
}
