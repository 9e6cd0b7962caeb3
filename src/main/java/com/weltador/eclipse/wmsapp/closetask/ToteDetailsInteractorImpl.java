/*
 * Fetches the tote task for one tote and regroups its products by order for the presenter.
 * getToteDetails stores the tote id and starts the call with this object as listener. onSuccess
 * keeps only replies for the GetToteTaskAPI operation, parses them with Gson and attaches the
 * grouped map to the response before passing it on. Failures are passed on unchanged.
 */
package com.weltador.eclipse.wmsapp.closetask;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.StageSelectModel;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ToteDetailsInteractorImpl implements IToteDetailsContract.IToteDetailsInteractor, IContract.IOnFinishListener {

    private final IContract.IOnFinishListener toteDetailsPresenter;
    private final HashMap<String, String> orderShipViaMap;
    private final HashMap<String, ArrayList<StageSelectProduct>> orderProdInfoMap;
    private final Gson gson;
    private ArrayList<StageSelectResult> stageModelArrayList;
    private String toteID;

    public ToteDetailsInteractorImpl(ToteDetailsPresenterImpl toteDetailsPresenter) {
        this.toteDetailsPresenter = toteDetailsPresenter;
        gson = new Gson();
        orderProdInfoMap = new HashMap<>();
        orderShipViaMap = new HashMap<>();
    }

    @Override
    public void getToteDetails(String toteID, boolean isMiscStaging) {
        // Kept in a field because the reply is parsed later, in onSuccess, against this id.
        this.toteID = toteID;
        APICaller.getToteTaskAPI("tote=" + toteID, isMiscStaging, this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Replies for any other operation are dropped and never reach the presenter.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            getOrderListWithProductInfo(response.getJsonResponse());
            response.setAdditionalData(orderProdInfoMap);
            toteDetailsPresenter.onSuccess(response);
        }

    }

    /**
     * Only products whose tote equals toteID, ignoring case, are kept, and a result with none is
     * left out of the map. Each key is the invoice number, six spaces, then the ship via; the
     * dialog splits on that run to find the current order. When two results produce the same key,
     * only the later list remains. If parsing throws, the map keeps what was already added, and
     * onSuccess still forwards it.
     */
    private void getOrderListWithProductInfo(JSONObject jsonResponse) {
        try {
            StageSelectModel stageSelectModel = gson.fromJson(jsonResponse.toString(), StageSelectModel.class);
            stageModelArrayList = stageSelectModel.getResults();
            int counter = 0;
            for (StageSelectResult result : stageModelArrayList) {
                ArrayList<StageSelectProduct> stageProductList = new ArrayList<>();
                // counter moves in step with the loop, so this is the product list of the current
                // result.
                ArrayList<StageSelectProduct> presentOrderProdList = stageModelArrayList.get(counter).getProducts();
                for (int k = 0; k < presentOrderProdList.size(); k++) {
                    if (presentOrderProdList.get(k).getTote().equalsIgnoreCase(toteID)) {
                        stageProductList.add(presentOrderProdList.get(k));
                    }
                }
                if (stageProductList.size() > 0) {
                    orderProdInfoMap.put(result.getInvoiceNumber() + "      " + result.getTaskShipVia(), stageProductList);
                }
                counter++;

            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        toteDetailsPresenter.onFailure(errorResponse);
    }
}
