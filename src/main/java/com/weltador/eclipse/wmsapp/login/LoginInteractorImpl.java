/*
 * Runs the login request chain by calling static APICaller methods with itself as the callback,
 * then routing each result by operation name to LoginPresenterImpl, whose onSuccess picks the next
 * call back into this class. The chain goes from a session check or login, to the home branch, to
 * terminal data when a workstation ID is stored, to the control record, and finally to the next
 * screen. The shared preferences file "user_details" is read and written at each step: it holds
 * the branch, home branch, default warehouse pick group and workstation ID. Each write uses
 * commit(), so the value is stored before the next request starts.
 */
package com.weltador.eclipse.wmsapp.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInteractorImpl implements ILoginContract.ILoginInteractor, IContract.IOnFinishListener {
    /**
     * Receives every routed result; the presenter builds this object and passes itself, so the two
     * hold references to each other.
     */
    private final LoginPresenterImpl loginPresenter;
    /**
     * Starts as the stored "branch" (an empty string when absent) and is replaced by the home
     * branch once the users response is processed; it is the fallback written back whenever a ship
     * branch is rejected.
     */
    private String branch;
    private final Context context;
    private final Gson gson;
    /**
     * Set to true only when the users response has a non-empty rfShipvias array, and never reset
     * to false on this instance.
     */
    private boolean hasRFShipVias =false;
    private final SharedPreferences sharedPreferences;
    private final UserModel userInfo=null;

    public LoginInteractorImpl(LoginPresenterImpl loginPresenter) {
        this.loginPresenter = loginPresenter;
        gson = new Gson();
        sharedPreferences=InitApplication.getInstance().getSharedPreferences("user_details",Context.MODE_PRIVATE);
        // Read once at construction, so later changes to the stored branch made elsewhere are not
        // seen by this instance.
        this.branch=sharedPreferences.getString("branch","");
        this.context = InitApplication.getInstance();
    }

    @Override
    public void login(UserModel userModel, IContract.IOnFinishListener listener) {
        // Tools.isValidSession decides from the stored preferences whether to ask the server to
        // confirm the session or to log in fresh; results come back to this object's callbacks,
        // not to the listener argument.
        if(Tools.isValidSession(sharedPreferences))
            APICaller.isValidSession(userModel,this);
        else
            APICaller.doLogin(userModel, this);

    }

    @Override
    public void getHomeBranch(IContract.IOnFinishListener listener) {
        APICaller.getHomeBranch(this);
    }

    @Override
    public void getTerminalData(JSONObject userData, IContract.IOnFinishListener listener) {
        // With no stored workstation ID the terminal-data step is skipped: the current branch is
        // persisted and the control record is fetched with a local listener that goes straight to
        // the next screen instead of passing through onSuccess.
        String workstationID = sharedPreferences.getString("workstationId", null);
        if(workstationID!=null && !workstationID.isEmpty()){
            APICaller.getTerminalData(userData,this);
        }else {
            sharedPreferences.edit().putString("branch", branch).commit();
            APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
                @Override
                public void onSuccess(APISucessResponse sucessResponse) {
                    loginPresenter.goToNextActivity(hasRFShipVias);
                }

                @Override
                public void onFailure(APIErrorResponse errorResponse) {
                    if(errorResponse == null)
                        return;
                    if(errorResponse.getVolleyError() != null)
                        InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                    if(errorResponse.getException() != null)
                        InitApplication.getInstance().parseException(errorResponse.getException());
                }
            });
        }
    }

    @Override
    public void fetchControlRecord(IContract.IOnFinishListener listener) {
        APICaller.fetchControlRecord(this);
    }

    @Override
    public void onSuccess(APISucessResponse sucessResponse) {
        // Operation names are matched case-insensitively against string resources, and each branch
        // does its preference work before forwarding, so the presenter's next request sees the
        // updated values.
        if(sucessResponse.getOperationName().equalsIgnoreCase(context.getString(R.string.SessionAPI))){
            Tools.processSessionResponse(sucessResponse);
            loginPresenter.onSuccess(sucessResponse);
        }else if(sucessResponse.getOperationName().equalsIgnoreCase(context.getString(R.string.UsersAPI))){
            addBranchAndWarehousePickGroupDefaultToPref(sucessResponse);
            loginPresenter.onSuccess(sucessResponse);
        }else if(sucessResponse.getOperationName().equalsIgnoreCase(context.getString(R.string.WorkStationAPI))){
            // Additional data must be a HashMap holding "workstationId" and a JSONObject under
            // "userdata"; if saving fails, a failure is reported, yet the presenter is still told
            // of success afterwards, so the chain continues to the control record.
            if(sucessResponse.getAdditionalData()!=null) {
                try {
                    saveBranchInPrefOnTerminalData(sucessResponse.getAdditionalData(),sucessResponse.getJsonResponse());
                } catch (Exception e) {
                    loginPresenter.onFailure(new APIErrorResponse(new Exception("Internal Error"),null,"WorkStationApi"));
                }
            }
            loginPresenter.onSuccess(sucessResponse);
        }else if(sucessResponse.getOperationName().equalsIgnoreCase(context.getString(R.string.ControlRecordAPI))){
            // A control record with no parsed DTO is reported as a failure, and any exception
            // thrown while the presenter handles the success is turned into a failure too.
            if(sucessResponse.getResponseDto()!=null) {
                try {
                    loginPresenter.onSuccess(sucessResponse);
                }catch (Exception e){
                    loginPresenter.onFailure(new APIErrorResponse(new Exception("Internal Error"),null,"ControlRecordAPI"));
                }
            }else {
                loginPresenter.onFailure(new APIErrorResponse(new Exception("Internal Error"),null,"ControlRecordAPI"));
            }
        }else {
            // Any name not matched above is processed like a session response.
            Tools.processSessionResponse(sucessResponse);
            loginPresenter.onSuccess(sucessResponse);

        }
    }


    /**
     * Looks up this workstation's entry in the parsed basic information (a map keyed by
     * workstation ID) and takes its shipBranchId; a missing entry throws, and the caller catches
     * that.
     */
    private void saveBranchInPrefOnTerminalData(Object response,JSONObject jsonResponse) throws JSONException {

        HashMap additionalData=(HashMap) response;
        String workstationId=additionalData.get("workstationId").toString();
        JSONObject userData= (JSONObject) additionalData.get("userdata");

        String shipBr=((HashMap) Tools.ParseBasicInformationResponse(jsonResponse).get(workstationId)).get("shipBranchId").toString();
        Log.d("shipBr ",shipBr);

        updatePrefBranch(userData,shipBr);
    }


    /**
     * Stores the ship branch only if it is non-blank and listed among the user's accessible
     * branches, otherwise keeps the current branch; e.g. branch "10", ship branch "20", accessible
     * ["10","20"] stores "20", while accessible ["10"] stores "10".
     */
    public void updatePrefBranch(JSONObject userData,String branchRespone) {

        // Evaluated before the blank check; a null ship branch makes the equals call throw, which
        // the catch turns into false.
        boolean isValidAcessibleBr=isValidAccessibleBranch(userData,branchRespone);


        if (branchRespone==null || branchRespone.trim().isEmpty()) {
            sharedPreferences.edit().putString("branch", branch).commit();
            return;
        }
        else if(isValidAcessibleBr){
            sharedPreferences.edit().putString("branch", branchRespone).commit();

        }
        else {
            sharedPreferences.edit().putString("branch", branch).commit();
        }
    }


    /**
     * Needs an exact, case-sensitive match on "branchId"; a missing array or a non-object entry is
     * passed to parseException and yields false.
     */
    public boolean isValidAccessibleBranch(JSONObject response,String shipBr) {
        try {
            JSONArray accessibleBranches = response.getJSONArray("accessibleBranches");
            for (int i = 0; i < accessibleBranches.length(); i++) {
                JSONObject first = (JSONObject) accessibleBranches.get(i);
                String branch = first.getString("branchId");
                if (branch != null && !branch.isEmpty() && shipBr.equals(branch)) {

                    return true;

                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return false;
    }


    private void addBranchAndWarehousePickGroupDefaultToPref(APISucessResponse sucessResponse){
        JSONObject response = sucessResponse.getJsonResponse();
        try {
            // A JSON null homeBranchId comes back from getString as the text "null", which is why
            // isNull is checked as well; e.g. homeBranchId "" with accessibleBranches
            // [{"branchId":"7"}] sets branch to "7".
            branch = response.getString("homeBranchId");
            if (response.isNull("homeBranchId") || branch == null || branch.trim().isEmpty()) {
                JSONArray accessibleBranches = response.getJSONArray("accessibleBranches");
                branch = accessibleBranches.getJSONObject(0).getString("branchId");
            }
            sharedPreferences.edit().putString("homeBranch",branch).commit();
            // A missing key here throws before rfShipvias is checked, leaving hasRFShipVias false.
            sharedPreferences.edit().putString("warehousePickGroupDefault",response.getString("warehousePickGroupDefault")).commit();
            JSONArray shipVias = response.getJSONArray("rfShipvias");
            if (shipVias != null && shipVias.length() > 0) {
                hasRFShipVias = true;
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        // A failed session check falls back to a full login with the UserModel carried in the
        // failure's additional data; every other failure goes to the presenter.
        if(errorResponse.getOperationName().equalsIgnoreCase(context.getString(R.string.IsValidSessionAPI))){
            APICaller.doLogin((UserModel) errorResponse.getAdditionalData(), this);
        }
        else
            loginPresenter.onFailure(errorResponse);
    }
}
