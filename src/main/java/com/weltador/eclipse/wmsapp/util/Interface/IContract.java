/*
 * Groups the contracts of a presenter-based screen: presenters take screen events and requests to
 * show messages or move between screens, while finish listeners receive the outcome of an API
 * call.
 */
package com.weltador.eclipse.wmsapp.util.Interface;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;

/**
 * This class provides interface to MVP model i.e {@link IInteractor}, {@link IPresenter}, {@link IView}
 */

public interface IContract {

    interface IInteractor {

    }

    interface IPresenter {
        void onLoad();

        void onDestroy();

        <T> void onButtonClick(T data);

        void goToPreviousActivity();

        <T> void goToNextActivity(T data);

        <T> void setDataToField(T data);

        void dismissProgressDialog();

        void showToast(String text);

        void showSnackBar(String text);
    }

    /**
     * An API result reaches this listener through onSuccess with the success model or onFailure
     * with the error model.
     */
    interface IOnFinishListener {
        void onSuccess(APISucessResponse data);

        void onFailure(APIErrorResponse errror);
    }
}
