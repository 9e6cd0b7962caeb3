/*
 * Declares the login operations (log in, fetch terminal data, the control record and the home
 * branch), each reporting its result through an IOnFinishListener.
 */
package com.weltador.eclipse.wmsapp.login;

import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import org.json.JSONObject;

public interface ILoginContract extends IContract {
    interface ILoginInteractor extends IInteractor {
        void login(UserModel userModel, IOnFinishListener onFinishListener);
        void getTerminalData(JSONObject requestJson, IOnFinishListener onFinishListener);
        void fetchControlRecord(IOnFinishListener onFinishListener);
        void getHomeBranch(IOnFinishListener onFinishListener);
    }
}
