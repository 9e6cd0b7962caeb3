/*
 * Connects LoginActivity to LoginInteractorImpl: a click carrying a UserModel shows progress and
 * starts login, and each successful operation name selects the next interactor call until the
 * control record response moves to the next screen. Failures hide the progress indicator and pass
 * errors to the application's parsing methods.
 */
package com.weltador.eclipse.wmsapp.login;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class LoginPresenterImpl implements IContract.IPresenter, IContract.IOnFinishListener {

    private ILoginContract.ILoginInteractor loginInteractorImpl;
    private LoginActivity loginActivity;

    /**
     * Builds its own interactor and passes itself in, so interactor results come back to this
     * presenter.
     */
    LoginPresenterImpl(LoginActivity context) {
        this.loginActivity = context;
        loginInteractorImpl = new LoginInteractorImpl(this);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onButtonClick(Object eventID) {
        // Events of any other type are ignored.
        if (eventID instanceof UserModel) {
            UserModel userModel = (UserModel) eventID;
            loginActivity.showProgress("Loading...");
            loginInteractorImpl.login(userModel,this);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the activity reference when the screen is destroyed.
        loginActivity = null;
    }

    @Override
    public void goToNextActivity(Object addlInfo) {
        loginActivity.dismissProgress();
        // addlInfo is not used; the activity always receives null.
        loginActivity.goToNextActivity(null);
    }

    @Override
    public void onSuccess(APISucessResponse sucessResponse) {
        // Session leads to the home branch, users to terminal data, workstation and session
        // validation to the control record, and the control record to the next screen; names that
        // match none of these do nothing.
        String operationName = sucessResponse.getOperationName();
        if(operationName.equalsIgnoreCase(loginActivity.getString(R.string.SessionAPI))){
            loginInteractorImpl.getHomeBranch(this);
        }else if(operationName.equalsIgnoreCase(loginActivity.getString(R.string.UsersAPI))){
            loginInteractorImpl.getTerminalData(sucessResponse.getJsonResponse(),this);
        }else if(operationName.equalsIgnoreCase(loginActivity.getString(R.string.WorkStationAPI))){
            loginInteractorImpl.fetchControlRecord(this);
        }else if(operationName.equalsIgnoreCase(loginActivity.getString(R.string.ControlRecordAPI))){
            goToNextActivity(null);
        }else if(operationName.equalsIgnoreCase(loginActivity.getString(R.string.IsValidSessionAPI))){
            loginInteractorImpl.fetchControlRecord(this);
        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        // Progress is hidden before the null check, so it closes even when no error details
        // arrive.
        loginActivity.dismissProgress();
        if(errorResponse == null)
            return;
        if(errorResponse.getVolleyError() != null)
            InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
        if(errorResponse.getException() != null)
            InitApplication.getInstance().parseException(errorResponse.getException());
    }

    @Override
    public void setDataToField(Object dataObject) {

    }

    @Override
    public void showSnackBar(String str) {

    }

    @Override
    public void showToast(String str) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void goToPreviousActivity() {

    }
}
