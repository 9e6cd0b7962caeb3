/*
 * Turns tote consolidation requests into APICaller calls and acts as the listener for each of
 * them, forwarding every success and failure to the presenter. Before it forwards a product basic
 * info response, it parses that product's units of measure into a list of unit and quantity pairs,
 * which the presenter reads through getUomCalculatorModelArrayList. That list is the only shared
 * state. It is cleared and refilled on each parse, so its contents hold only after the latest
 * product info response.
 */
package com.weltador.eclipse.wmsapp.toteconsolidation;

import android.net.Uri;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesPutModel;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.picktask.QuantitySorter;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class ToteConsolidationInteractorImpl implements IToteConsolidationContract.IToteConsolidationInteractorImpl, IContract.IOnFinishListener {

    private final ToteConsolidationPresenterImpl toteConsolidationPresenter;
    private ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;

    public ToteConsolidationInteractorImpl(ToteConsolidationPresenterImpl toteConsolidationPresenter) {
        this.toteConsolidationPresenter = toteConsolidationPresenter;
        this.uomCalculatorModelArrayList = new ArrayList<>();
    }

    public ArrayList<UOMCalculatorModel> getUomCalculatorModelArrayList() {
        return uomCalculatorModelArrayList;
    }

    public void setUomCalculatorModelArrayList(ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList) {
        this.uomCalculatorModelArrayList = uomCalculatorModelArrayList;
    }

    @Override
    public void getConsolidateToteData(String toteInput) {
        // There is no try here: a failure to start the request propagates to the presenter, which
        // catches it.
        APICaller.getConsolidateTotes(toteInput, this);
    }

    @Override
    public void putConsolidateToteData(ConsolidateTotesPutModel consolidateTotesPost) {
        try {
            APICaller.completeToteConsolidationTask(consolidateTotesPost, this);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            this.toteConsolidationPresenter.onFailure(new APIErrorResponse(e, null, ""));
        }

    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        if (apiSucessResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
            retrieveProductInformation(apiSucessResponse.getJsonResponse());
        }
        // Every response is forwarded, including product info after its units are parsed, so the
        // list is already filled when the presenter reacts.
        toteConsolidationPresenter.onSuccess(apiSucessResponse);
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        toteConsolidationPresenter.onFailure(apiErrorResponse);
    }

    public void loadToteMaintData(String toteInputValue) {
        try {
            // The tote is URL-encoded so that characters such as spaces or ampersands cannot break
            // the query string.
            APICaller.getToteTaskAPI("&tote=" + Uri.encode(toteInputValue), true, this);
        } catch (Exception e) {
            this.toteConsolidationPresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    public void getAdditionalInformation(String id) {
        StringBuilder keywordOrID_Where = new StringBuilder();
        // A leading "." marks a product id; anything else is searched as a keyword
        if (id.startsWith(".")) {
            // For example, ".12345" becomes "&id=12345" and the id is sent unencoded, whereas a
            // keyword such as "AB 1" becomes "&keyword=AB%201".
            keywordOrID_Where.append("&id=").append(id.substring(1));
            APICaller.getProductBasicInfo(this, keywordOrID_Where);
        } else {
            keywordOrID_Where.append("&keyword=").append(Uri.encode(id));
            APICaller.getProductBasicInfo(this, keywordOrID_Where);
        }
    }


    /**
     * A uom key without a dash or a non-numeric quantity throws inside the loop, and the outer
     * catch only logs it, which abandons the remaining items.
     */
    private void retrieveProductInformation(JSONObject loadProductDetails) {
        try {
            HashMap<String, HashMap<String, Object>> hashMapHashMap = Tools.ParseBasicInformationResponse(loadProductDetails);
            for (String item : hashMapHashMap.keySet()) {
                HashMap<String, Object> uomHashMap = hashMapHashMap.get(item);
                HashMap<String, Integer> mapUoms = new HashMap<>();
                ArrayList<String> uoms = new ArrayList<>();
                for (String key : uomHashMap.keySet()) {
                    // Keys look like "uom-<unit>"; the value's integer part is the quantity
                    if (key.startsWith("uom")) {
                        String[] uom = key.split("-");
                        // For example, key "uom-CASE" with value 12.0 gives unit "CASE" and
                        // quantity 12; any fractional part is dropped, not rounded.
                        String[] quantity = uomHashMap.get(key).toString().split("\\.");
                        int qty = Integer.parseInt(quantity[0]);
                        mapUoms.put(uom[1].trim(), qty);
                        uoms.add(uom[1]);
                    }
                }
                // Each call clears the shared list, so when several items are parsed only the last
                // item's units remain.
                getUomQty(mapUoms);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Returns the interactor's own list instance, not a copy. A null map leaves the list empty,
     * and an exception mid-loop leaves whatever models were added before it, unsorted.
     */
    public ArrayList<UOMCalculatorModel> getUomQty(HashMap<String, Integer> mapUOMs) {
        try {
            uomCalculatorModelArrayList.clear();

            if (mapUOMs != null) {
                for (String key : mapUOMs.keySet()) {
                    UOMCalculatorModel model = new UOMCalculatorModel();
                    model.setUom(key);
                    model.setQuantity(mapUOMs.get(key));
                    uomCalculatorModelArrayList.add(model);
                }

                Collections.sort(uomCalculatorModelArrayList, new QuantitySorter());
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return uomCalculatorModelArrayList;
    }
}
