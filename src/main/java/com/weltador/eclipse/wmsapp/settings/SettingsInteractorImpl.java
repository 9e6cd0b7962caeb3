/*
 * Loads the settings choices through APICaller and stores the parsed results in lists and shared
 * preferences. onSuccess dispatches on the operation name and chains the calls. The valid branch
 * list is parsed, then the workstation list is requested. The workstation list is parsed, then
 * terminal data is requested if a workstation id is known. The terminal data's price branch is
 * saved as the current branch only if it appears in the branch list; otherwise the branch resets
 * to the home branch. Pickers load only when the control record forces valid picker ids.
 */
package com.weltador.eclipse.wmsapp.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.SessionsModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsInteractorImpl implements ISettingsContract.ISettingsInteractor, IContract.IOnFinishListener {

    /**
     * Read once from the control record at construction, so a later change to that record does not
     * affect this instance.
     */
    private final boolean isForceValidPickerIds;
    /**
     * Each parse builds a new list, so the getters return the latest response's ids, or null
     * before the first parse.
     */
    private ArrayList<String> branchList;
    private ArrayList<String> workStationList;
    private String workstationId;
    private ArrayList<String> pickers;
    private ISettingsContract.ISettingsOnListener listener;
    private SharedPreferences preferences;
    private String hostURL, branch;
    /**
     * Lets onSuccess stop the chain after a failed branch parse, because parseBranchResponse has
     * already reported that failure.
     */
    private boolean branchParseFailed;

    @Override
    public ArrayList<String> getWorkStationList() {
        return workStationList;
    }

    @Override
    public ArrayList<String> getBranchList() {
        return branchList;
    }

    @Override
    public ArrayList<String> getPickers() {
        return pickers;
    }

    public SettingsInteractorImpl(ISettingsContract.ISettingsOnListener listener) {
        preferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        this.hostURL = preferences.getString("hostURL", null);
        this.branch = preferences.getString("homeBranch", null);
        workstationId = preferences.getString("workstationId", null);
        isForceValidPickerIds = InitApplication.getInstance().getControlRecordData().isForceValidPickerIds();
        this.listener = listener;
    }

    @Override
    public void loadWorkStationList(int startIndex, int count, String workstationId) {
        APICaller.getWorkStationList("", true, this);
    }

    @Override
    public void loadValidBranchList(int startIndex, int count) {
        APICaller.getValidBranchList("", true, this);
    }

    @Override
    public void loadPickerList(int page, String branchId) {
        // When valid picker ids are not forced, no request is made. The listener instead gets a
        // failure tagged with the Pickers operation name, so it sees the picker step end.
        if (!isForceValidPickerIds) {
            listener.onFailure(new APIErrorResponse(null, new VolleyError("isForceValidPickerIds " + isForceValidPickerIds), InitApplication.getInstance().getString(R.string.PickersAPI)));
            return;
        }
        // For branchId "B1" this gives "branchId=B1&onlyAccessibleBranches=true&onlyIds=true".
        String param = "branchId=" + branchId + "&onlyAccessibleBranches=true&onlyIds=true";
        APICaller.getPickerList(param, true, this);
    }

    @Override
    public void loadTerminalData(final String workStationId) {
        // Stored so parseTerminalResponse can look up this workstation's entry when the response
        // arrives.
        this.workstationId = workStationId;
        APICaller.getTerminalData(this);

    }

    public void parseBranchResponse(APISucessResponse apiSucessResponse) {
        // The list is replaced before parsing, so after a failure it keeps only the ids read
        // before the error. The flag is reset on every call.
        branchList = new ArrayList<>();
        branchParseFailed = false;
        JSONObject response = apiSucessResponse.getJsonResponse();

        try {
            JSONArray responseArray = response.getJSONArray("results");
            // Only the first result's validList is read. An empty results array makes get(0)
            // throw, which is reported as a failure.
            JSONObject responseJson0 = (JSONObject) responseArray.get(0);
            JSONArray validBranches = responseJson0.getJSONArray("validList");
            for (int i = 0; i < validBranches.length(); i++) {
                JSONObject object = validBranches.getJSONObject(i);
                branchList.add(object.getString("id"));
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            branchParseFailed = true;
            // Unlike the other parse failures, this one carries an empty operation name.
            listener.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    public void parsePickerResponse(APISucessResponse apiSucessResponse) {
        JSONObject response = apiSucessResponse.getJsonResponse();
        pickers = new ArrayList<>();
        try {
            JSONArray validPickers = response.getJSONArray("results");
            Log.d("picker result size", "" + validPickers.length());
            for (int i = 0; i < validPickers.length(); i++) {
                JSONObject object = validPickers.getJSONObject(i);
                // Ids are trimmed. An empty list is not treated as a failure; it only triggers the
                // toast below.
                pickers.add(object.getString("id").trim());
                Log.d("picker", "" + object.getString("id"));
            }
            Log.d("pickers list size", pickers.size() + "");
            if (pickers.isEmpty())
                listener.showToastMessage("No Pickers found for this branch.", Toast.LENGTH_LONG);

        } catch (Exception e) {

            // No flag is set here, so onSuccess still forwards the response to the listener after
            // this failure is reported.
            listener.onFailure(new APIErrorResponse(e, null, apiSucessResponse.getOperationName()));
        }
    }

    public void parseWorkstationResponse(APISucessResponse apiSucessResponse) {

        this.loadWorkstationIdListFromResponse(apiSucessResponse);
    }

    public void loadWorkstationIdListFromResponse(APISucessResponse apiSucessResponse) {
        JSONObject response = apiSucessResponse.getJsonResponse();
        workStationList = new ArrayList<>();
        try {
            JSONArray responseArray = response.getJSONArray("results");
            // An empty results array leaves an empty workstation list and reports no failure,
            // unlike the branch parse.
            if (responseArray != null && responseArray.length() > 0) {
                JSONObject results0 = (JSONObject) responseArray.get(0);

                JSONArray validWorkstations = results0.getJSONArray("validList");

                for (int i = 0; i < validWorkstations.length(); i++) {
                    JSONObject object = validWorkstations.getJSONObject(i);
                    workStationList.add(object.getString("id"));
                }
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            listener.onFailure(new APIErrorResponse(e, null, apiSucessResponse.getOperationName()));
        }
    }

    @Override
    public void resetBrDataOnWorkstationChanges(String workstationId) {
        // Each value is written in its own edit and committed synchronously. The branch falls back
        // to the stored home branch, or "" if none is stored.
        preferences.edit().putString("branch", preferences.getString("homeBranch", "")).commit();
        preferences.edit().putString("workstationId", workstationId).commit();
    }

    @Override
    public void putPrinterLocation(SessionsModel sessionsModel) {
        APICaller.putSessionAPI(sessionsModel, this);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        String operation = apiSucessResponse.getOperationName();
        // Names are compared case-insensitively against string resources. A response matching none
        // of the four branches, such as the result of putPrinterLocation, is dropped without
        // notifying the listener.
        if (operation.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ValidBranchListAPI))) {
            this.parseBranchResponse(apiSucessResponse);
            if (branchParseFailed)
                return;
            listener.onSuccess(apiSucessResponse);
            // The workstation request waits until the branch list is parsed, because
            // parseTerminalResponse checks the price branch against branchList.
            loadWorkStationList(0, 0, workstationId);
        } else if (operation.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ValidWorkstationListAPI))) {
            this.parseWorkstationResponse(apiSucessResponse);
            // With no workstation id there is no terminal entry to match, so only the workstation
            // success is forwarded.
            if (this.workstationId == null || workstationId.isEmpty()) {
                listener.onSuccess(apiSucessResponse);
            } else {
                loadTerminalData(workstationId);
                listener.onSuccess(apiSucessResponse);
            }
        } else if (operation.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WorkStationAPI))) {
            // A null body is forwarded without parsing, so the stored branch stays unchanged.
            if (apiSucessResponse.getJsonResponse() == null) {
                listener.onSuccess(apiSucessResponse);
            } else {
                this.parseTerminalResponse(apiSucessResponse);
                listener.onSuccess(apiSucessResponse);
            }
        } else if (operation.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PickersAPI))) {
            this.parsePickerResponse(apiSucessResponse);
            listener.onSuccess(apiSucessResponse);
        }
    }

    public void parseTerminalResponse(APISucessResponse apiSucessResponse) {
        JSONObject response = apiSucessResponse.getJsonResponse();
        HashMap<String, HashMap<String, Object>> terminalDataList;
        try {
            terminalDataList = Tools.ParseBasicInformationResponse(response);
            // Maps each workstation id to its fields. An empty map leaves the preferences
            // untouched.
            if (terminalDataList.size() == 0)
                return;
            // A missing entry for this workstation, or a missing priceBranchId, throws here and is
            // reported through the catch below. So does a null branchList when terminal data
            // arrives before any branch parse.
            String priceBranch = terminalDataList.get(workstationId).get("priceBranchId").toString();
            Log.d("priceBr ", priceBranch);
            Log.d("index of br list", "Index :" + branchList.indexOf(priceBranch));
//          if the branch list from branch selection API does not contain pricebranch id from terminal data
            if (priceBranch == null || priceBranch.trim().isEmpty() || branchList.indexOf(priceBranch) < 0) {
                resetBrDataOnWorkstationChanges(workstationId);
            } else {
                preferences.edit().putString("branch", priceBranch).commit();
                preferences.edit().putString("workstationPriceBranch", priceBranch).commit();
            }

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, apiSucessResponse.getOperationName()));
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrResp) {
        // A failure from any request is forwarded unchanged, and no further request in the chain
        // is started.
        listener.onFailure(apiErrResp);
    }

}
