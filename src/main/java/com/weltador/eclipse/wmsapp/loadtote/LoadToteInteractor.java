/*
 * Keeps the tote state for the tote-loading screen and makes its API calls, reporting results back
 * to LoadTotePresenter. A get or put response, or a model passed in directly, is unpacked into two
 * parallel lists: tote records and upper-cased tote names. It also captures the update key,
 * ship-via, manifest id and undirected flag. assignTote and updateTruckID stamp the stored
 * manifest id and update key onto a tote before sending it, so they depend on a prior response
 * that contained totes.
 */
package com.weltador.eclipse.wmsapp.loadtote;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.LoadToteModel;
import com.weltador.eclipse.wmsapp.model.ToteInfo;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.util.ArrayList;

public class LoadToteInteractor implements ILoadToteContract.ILoadToteInteractor, IContract.IOnFinishListener {
    private final LoadTotePresenter presenter;
    /**
     * Kept in step with toteArrayList: the name at index i belongs to the tote at index i.
     */
    private ArrayList<String> toteNames;
    private ArrayList<ToteInfo> toteArrayList;
    /**
     * These are replaced only by a response that contains totes. An empty response leaves the
     * earlier values in place.
     */
    private String updateKey, shipVia, manifestID;
    private LoadToteModel loadToteModel;


    public LoadToteModel getLoadToteModel() {
        return loadToteModel;
    }

    public void setLoadToteModel(LoadToteModel loadToteModel) {
        this.loadToteModel = loadToteModel;
    }

    private boolean isUnDirected;

    public LoadToteInteractor(LoadTotePresenter loadCartonPresenter) {
        presenter = loadCartonPresenter;
        toteNames = new ArrayList<String>();
        toteArrayList = new ArrayList<ToteInfo>();
    }

    public String getManifestID() {
        return manifestID;
    }

    public void setManifestID(String manifestID) {
        this.manifestID = manifestID;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Both the get and the put responses rebuild the lists, so the screen always shows the
        // latest server state.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI))
                || response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutWarehouseLoadToteAPI))) {
            // Clearing first ensures the lists hold only the latest response.
            toteNames.clear();
            toteArrayList.clear();
            getAllToteNumbers(response.getResponseDto());
            // With no totes, the presenter is asked to show the tote input for the response's
            // manifest id, and the list is not forwarded.
            if (toteNames.size() == 0) {
                loadToteModel = (LoadToteModel) response.getResponseDto();
                presenter.showToteInput(loadToteModel.getManifestId());
            } else {
                // The payload is swapped for the tote list, so the presenter passes the activity
                // an ArrayList of ToteInfo rather than the raw model.
                response.setResponseDto(toteArrayList);
                presenter.onSuccess(response);
            }
        }


    }

    private void getAllToteNumbers(Object responseDto) {
        try {
            loadToteModel = (LoadToteModel) responseDto;
            // Returns before copying the header fields. For example, an empty response after a
            // three-tote one keeps the old update key and manifest id.
            if (loadToteModel.getTotes().size() == 0) {
                return;
            } else {
                updateKey = loadToteModel.getUpdateKey();
                shipVia = loadToteModel.getShipVia();
                manifestID = loadToteModel.getManifestId();
                isUnDirected = loadToteModel.getUndirected();
                for (ToteInfo obj : loadToteModel.getTotes()) {
                    toteArrayList.add(obj);
                    // Names are stored upper-cased, so callers comparing scanned input against
                    // getToteNames must upper-case it too. For example, a tote named "a1" is
                    // stored as "A1".
                    toteNames.add(obj.getToteName().toUpperCase());
                }
            }
        } catch (Exception e) {
            // If a failure happens partway through the loop, the lists keep the totes added before
            // it.
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }

    @Override
    public void getData(String inputParam) {
        // getData and the single-argument loadData send the same request.
        APICaller.getWarehouseLoadCartons(inputParam, this);
    }

    @Override
    public void loadData(String input) {
        APICaller.getWarehouseLoadCartons(input, this);
    }

    @Override
    public void assignTote(ToteInfo tote) {
        // Uses the manifest id and update key from the last response that had totes.
        tote.setManifestId(manifestID);
        tote.setUpdateKey(updateKey);
        APICaller.putWareHouseLoadTote(tote, this);
    }

    @Override
    public void loadData(String input, boolean isUnDirected) {
        // The input passes through Tools.trimSpecialToteValues before it is sent.
        APICaller.loadTote(Tools.trimSpecialToteValues(input), isUnDirected, this);
    }

    public ArrayList<String> getToteNames() {
        return toteNames;
    }

    public void setToteNames(ArrayList<String> toteNames) {
        this.toteNames = toteNames;
    }

    public ArrayList<ToteInfo> getToteArrayList() {
        return toteArrayList;
    }

    public void setToteArrayList(ArrayList<ToteInfo> toteArrayList) {
        this.toteArrayList = toteArrayList;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    /**
     * Builds a success response locally under the get operation name, so the presenter and
     * activity treat it like a fetched load.
     */
    public void loadData(LoadToteModel loadCartonModel) {
        APISucessResponse apiSucessResponse = new APISucessResponse();
        apiSucessResponse.setOperationName(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI));

        toteNames.clear();
        toteArrayList.clear();

        getAllToteNumbers(loadCartonModel);

        apiSucessResponse.setResponseDto(toteArrayList);
        // Forwarded even when the tote list is empty, unlike onSuccess, which shows the tote input
        // in that case.
        presenter.onSuccess(apiSucessResponse);
    }

    /**
     * Sends exactly the same request as assignTote.
     */
    public void updateTruckID(ToteInfo tote) {
        tote.setManifestId(manifestID);
        tote.setUpdateKey(updateKey);
        APICaller.putWareHouseLoadTote(tote, this);
    }

    public boolean getIsUnDirected() {
        return isUnDirected;
    }
}
