/*
 * Handles the settings screen's start-up loading: fetches branches, then workstations and pickers,
 * and feeds each result to the screen's adapters. Calls go out through SettingsInteractorImpl,
 * which reports back to this same object through onSuccess or onFailure. onSuccess works out the
 * next step from the operation name in the response. The progress shown by onLoad is dismissed
 * when pickers arrive or when any call fails. After onDestroy clears the view, onSuccess ignores
 * late responses.
 */
package com.weltador.eclipse.wmsapp.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.SessionsModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;

public class SettingsPresenterImpl implements ISettingsContract.ISettingsPresenter,
        ISettingsContract.ISettingsOnListener {

    /**
     * Cleared by onDestroy, so any method that uses it after that point depends on a null check.
     */
    private ISettingsView settingsActivity;
    private ISettingsContract.ISettingsInteractor settingsInteractor;
    /**
     * Read once in the constructor and never refreshed, so later changes to the stored value are
     * not seen here.
     */
    private String prefWorkstationId;
    private SharedPreferences sharedPreferences;

    /**
     * The interactor gets this object as its listener, so its results come back to onSuccess and
     * onFailure.
     */
    public SettingsPresenterImpl(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        sharedPreferences = settingsActivity.getSharedPreferences("user_details", android.content.Context.MODE_PRIVATE);
        settingsInteractor = new SettingsInteractorImpl(this);
        // A missing key gives an empty string, which onSuccess treats the same as "no saved
        // workstation".
        prefWorkstationId = sharedPreferences.getString("workstationId", "");

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onSuccess(APISucessResponse success) {
        if (settingsActivity == null)
            return;
        String currentOperationName = success.getOperationName();

        // Matches case-insensitively against operation names held in string resources, so a
        // response whose name matches none of them is dropped.
        if (currentOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.
                ValidBranchListAPI))) {
            settingsActivity.setBranchAdapterData(settingsInteractor.getBranchList());
        } else if (currentOperationName.equalsIgnoreCase(InitApplication.getInstance().getString
                (R.string.ValidWorkstationListAPI))) {
            settingsActivity.setWorkstationAdapterData(settingsInteractor.getWorkStationList());
            // With no saved workstation, no WorkStationAPI response may follow to start the picker
            // load, so it starts here.
            if (prefWorkstationId == null || prefWorkstationId.isEmpty()) {
                loadPickerList();
            }
        } else if (currentOperationName.equalsIgnoreCase(InitApplication.getInstance().getString
                (R.string.WorkStationAPI))) {
            // Loaded terminal data can change the branch field, which loadPickerList reads.
            loadPickerList();
        } else if (currentOperationName.equalsIgnoreCase(InitApplication.getInstance()
                .getString(R.string.PickersAPI))) {
            settingsActivity.setPickerAdapterData(settingsInteractor.getPickers());
            // Pickers are the last step of the chain, so the progress started in onLoad ends here.
            settingsActivity.dismissProgress();
        }
    }

    @Override
    public void onFailure(APIErrorResponse error) {


        // Dismissed before the null check, so a failure with no details still clears the progress.
        if (settingsActivity != null)
            settingsActivity.dismissProgress();

        if (error == null)
            return;

        // Picker validation errors are not reported to the user
        if (error.getOperationName().equals("PickersAPI") && error.getVolleyError() != null &&
                (error.getVolleyError().getMessage() != null && error.getVolleyError().getMessage().contains("isForceValidPickerIds"))) {
            // Unlike the onSuccess checks, this matches the literal operation name and is
            // case-sensitive.
            return;
        }


        if (error.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(error.getVolleyError());
        }

        // Both checks run, so an error that has both a network error and an exception is handled
        // twice.
        if (error.getException() != null) {
            InitApplication.getInstance().parseException(error.getException());
        }
    }

    @Override
    public void loadBranchList() {
        // The two zero arguments are passed as given; the list arrives later through onSuccess.
        settingsInteractor.loadValidBranchList(0, 0);
    }

    @Override
    public void loadPickerList() {
        // Reads the branch currently in the field, so the picker list follows whatever branch is
        // showing when this runs.
        String branch = settingsActivity.getBranchFieldData();
        settingsInteractor.loadPickerList(0, branch);
    }

    @Override
    public void loadTerminalData() {
        String workstation = settingsActivity.getWorkstationFieldData();
        // An empty or null workstation skips the request, and no callback follows.
        if (workstation != null && !workstation.isEmpty()) {
            settingsInteractor.loadTerminalData(workstation);
        }
    }


    @Override
    public void resetBrDataOnWorkstationChanges() {
        // Passes the workstation id saved at construction, not the one now in the field.
        settingsInteractor.resetBrDataOnWorkstationChanges(prefWorkstationId);
    }

    @Override
    public void setDataToField(Object data) {

    }


    @Override
    public void putPrinterLocation(SessionsModel sessionsModel) {
        settingsInteractor.putPrinterLocation(sessionsModel);
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onDestroy() {
        // Dropping the reference lets onSuccess return early instead of touching a destroyed
        // screen.
        settingsActivity = null;
    }



    @Override
    public void onButtonClick(Object tag) {

    }

    @Override
    public void onLoad() {
        // Only the PickersAPI success or a failure in onFailure dismisses this progress.
        settingsActivity.showProgress("Loading....");
        loadBranchList();
    }

    @Override
    public void goToNextActivity(Object intentData) {

        settingsActivity.goToNextActivity(intentData);

    }


    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showSnackBar(String msg) {

    }

    @Override
    public void showToastMessage(String msg, int length) {
        settingsActivity.showToastMessage(msg, length);
    }
}
