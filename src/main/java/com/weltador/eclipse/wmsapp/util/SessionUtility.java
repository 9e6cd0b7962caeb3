/*
 * Asks the server whether a user's stored session is still valid. A successful check is passed to
 * Tools.processSessionResponse. A failure goes to InitApplication.parseVolleyError, which for
 * status 419 clears the preferences and opens the login screen.
 */
package com.weltador.eclipse.wmsapp.util;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class SessionUtility implements IContract.IOnFinishListener {

    @Override
    public void onSuccess(APISucessResponse response) {
        String operationName = response.getOperationName();
        // Responses for any other operation name are ignored.
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.IsValidSessionAPI))) {
            Tools.processSessionResponse(response);

        }
    }


    public void loadSessionData(UserModel userModel) {
        // An empty host URL means there is no server to ask, so nothing is sent and no callback
        // fires.
        if (userModel.getHostURL().isEmpty()) {
            return;
        }

        APICaller.isValidSession(userModel, this);
    }


    @Override
    public void onFailure(APIErrorResponse response) {
        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
    }
}
