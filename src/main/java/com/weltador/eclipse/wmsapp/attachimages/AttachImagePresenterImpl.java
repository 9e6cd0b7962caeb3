/*
 * Sits between the attach-images dialog and its interactor. Upload requests go down to the
 * interactor it creates, and failure reports and toast messages come back up to the dialog. Most
 * contract methods are left empty; the dialog calls only uploadImages, and only failures and
 * toasts flow back.
 */
package com.weltador.eclipse.wmsapp.attachimages;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ImageObj;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class AttachImagePresenterImpl implements IContract.IPresenter,
        IContract.IOnFinishListener {

    AttachImagesDialogFragment fragment;

    AttachImageInteractorImpl imageInteractor;

    public AttachImagePresenterImpl(AttachImagesDialogFragment fragment) {
        this.fragment = fragment;
        imageInteractor = new AttachImageInteractorImpl(this);

    }


    @Override
    public void onSuccess(APISucessResponse response) {
    }

    /**
     * The three checks are independent. A null response is logged as an exception and a Volley
     * error shows a toast. A response carrying both a Volley error and an exception gets the toast
     * and is also logged.
     */
    @Override
    public void onFailure(APIErrorResponse response) {
        if (response == null) {
            InitApplication.getInstance().parseException(new Exception("Unkown Error: Auto Receive Activity"));
        }
        if (response != null && response.getVolleyError() != null) {
            fragment.createToast("Could not attach the image.");
        }
        if (response != null && response.getException() != null) {
            InitApplication.getInstance().parseException(response.getException());
        }
    }
    public void uploadImages(ArrayList<ImageObj> imageBitMapList, String orderId) {
        imageInteractor.uploadImages(imageBitMapList,orderId);
    }

    @Override
    public void goToNextActivity(Object obj) {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onButtonClick(Object obj) {
    }

    @Override
    public void setDataToField(Object obj) {
    }


    @Override
    public void dismissProgressDialog() {
    }


    @Override
    public void onLoad() {
    }

    @Override
    public void showSnackBar(String msg) {
    }

    /**
     * May be called from the background upload thread; the dialog's createToast moves the toast
     * onto the UI thread.
     */
    @Override
    public void showToast(String msg) {
        fragment.createToast(msg);
    }
}
