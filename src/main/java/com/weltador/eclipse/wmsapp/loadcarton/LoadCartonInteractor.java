/*
 * Fetches and updates the cartons to be loaded through APICaller and forwards results to
 * LoadCartonPresenter. Each request passes this object as its callback, so replies return through
 * onSuccess or onFailure, and onSuccess routes them by operation name. A load-carton reply is
 * reduced to its cartons not marked skipped, with the carton numbers kept in step, and the update
 * key of its first result is remembered. Confirming out of sequence, loading to truck and skipping
 * all stamp that key on the carton before a put, so a carton list should be loaded first. Packing
 * replies are stored as the latest carton or master carton pack and then forwarded.
 */
package com.weltador.eclipse.wmsapp.loadcarton;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.Carton;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.LoadCartonModel;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.model.Result;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class LoadCartonInteractor implements ILoadCartonContract.ILoadCartonInteractor, IContract.IOnFinishListener {

    private final LoadCartonPresenter presenter;

    /**
     * Update key from the latest load reply that had results. It is copied onto every carton sent
     * in a put.
     */
    private String updateKey;
    private ArrayList<String> cartonNumbers;
    private ArrayList<Carton> cartonArrayList;

    private CartonPack cartonPack;
    private MasterCartonPack masterCartonPack;

    private CartonHeaderData cartonHeader;

    public LoadCartonInteractor(LoadCartonPresenter loadCartonPresenter) {

        this.presenter = loadCartonPresenter;
        cartonNumbers = new ArrayList<>();
        cartonArrayList = new ArrayList<>();

    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Both the get and the put of load cartons return the carton list. The lists are cleared
        // first so cartons from an earlier reply do not remain.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI)) || response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutWarehouseLoadCartonAPI))) {
            cartonNumbers.clear();
            cartonArrayList.clear();
            getAllCartonNumbers(response.getResponseDto());
            // Example: a reply whose three cartons are all skipped, or that has no results, leaves
            // both lists empty. The presenter is then asked to show the carton input and never
            // receives the reply.
            if (cartonNumbers.size() == 0) {
                presenter.showCartonInput();
            } else {
                // The reply's payload is swapped from the raw model to the filtered carton list
                // before it reaches the presenter.
                response.setResponseDto(cartonArrayList);
                presenter.onSuccess(response);
            }
        }
        // Replies whose operation name matches none of these checks are not passed to the
        // presenter.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetMasterCartonPacking))) {
            masterCartonPack = (MasterCartonPack) response.getResponseDto();
            presenter.onSuccess(response);
        }
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonPacking))) {
            cartonPack = (CartonPack) response.getResponseDto();
            presenter.onSuccess(response);
        }
    }


    private void getAllCartonNumbers(Object responseDto) {
        try {
            LoadCartonModel model = (LoadCartonModel) responseDto;
            // With no results, both lists stay empty and updateKey keeps its previous value.
            if (model.getResults().size() == 0) return;
            updateKey = model.getResults().get(0).getUpdateKey();
            // Only the first result is read; cartons in any later results are ignored.
            for (Carton carton : model.getResults().get(0).getCartons()) {
                // Skipped cartons are left out of both lists, so the same index in cartonArrayList
                // and cartonNumbers refers to the same carton.
                if (!carton.getIsSkippedCarton()) {
                    cartonArrayList.add(carton);
                    cartonNumbers.add(carton.getCartonNumber());
                }
            }
        } catch (Exception e) {
            // A cast or null failure is reported here. Any cartons added before the failure stay
            // in the lists.
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // Failures from every request are passed on unchanged.
        presenter.onFailure(response);
    }

    @Override
    public void getData(String inputParam) {
        APICaller.getWarehouseLoadCartons(inputParam, this);
    }

    @Override
    public void confirmOutOfSequence(Carton carton) {
        // confirmOutOfSequence, loadToTruck and skipCarton send the same put with the stored key;
        // this class does not tell them apart.
        carton.setUpdateKey(updateKey);
        APICaller.putWareHouseLoadCarton(carton, this);
    }

    @Override
    public void loadToTruck(Carton carton) {
        carton.setUpdateKey(updateKey);
        APICaller.putWareHouseLoadCarton(carton, this);
    }

    @Override
    public void skipCarton(Carton carton) {
        carton.setUpdateKey(updateKey);
        APICaller.putWareHouseLoadCarton(carton, this);
    }

    @Override
    public void loadData(String input) {
        // Sends the same request as getData.
        APICaller.getWarehouseLoadCartons(input, this);
    }

    /**
     * Returns the live list, which is cleared and refilled on the next load reply.
     */
    public ArrayList<String> getCartonNumbers() {
        return cartonNumbers;
    }

    public void setCartonNumbers(ArrayList<String> cartonNumbers) {
        this.cartonNumbers = cartonNumbers;
    }

    public ArrayList<Carton> getCartonArrayList() {
        return cartonArrayList;
    }

    public void setCartonArrayList(ArrayList<Carton> cartonArrayList) {
        this.cartonArrayList = cartonArrayList;
    }

    public CartonPack getCartonPack() {
        return cartonPack;
    }

    public void setCartonPack(CartonPack cartonPack) {
        this.cartonPack = cartonPack;
    }

    public MasterCartonPack getMasterCartonPack() {
        return masterCartonPack;
    }

    public void setMasterCartonPack(MasterCartonPack masterCartonPack) {
        this.masterCartonPack = masterCartonPack;
    }

    public CartonHeaderData getCartonHeader() {
        return cartonHeader;
    }

    public void setCartonHeader(CartonHeaderData cartonHeader) {
        this.cartonHeader = cartonHeader;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    /**
     * Runs an already-built model through the same filtering as a network reply and labels it with
     * the load-carton operation name. Unlike onSuccess, an empty list is still sent to the
     * presenter rather than triggering showCartonInput.
     */
    public void loadData(LoadCartonModel loadCartonModel) {
        APISucessResponse response = new APISucessResponse();
        response.setOperationName(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI));
        cartonNumbers.clear();
        cartonArrayList.clear();
        getAllCartonNumbers(loadCartonModel);
        response.setResponseDto(cartonArrayList);
        presenter.onSuccess(response);
    }

    @Override
    public void getCartonPackingData(String invoiceNumber, String cartonId) {
        // The false flag is passed to APICaller unchanged. The reply returns to this object's
        // onSuccess or onFailure.
        APICaller.getCartonPack(invoiceNumber, cartonId, false, LoadCartonInteractor.this);
    }
    @Override
    public void getMasterCartonPackingData(String invoiceNumber, String masterCartonId) {
        APICaller.getMasterCartonPack(invoiceNumber, masterCartonId, false, LoadCartonInteractor.this);
    }
}
