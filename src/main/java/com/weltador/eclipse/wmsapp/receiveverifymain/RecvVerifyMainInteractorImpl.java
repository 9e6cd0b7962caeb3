/*
 * Carries out the receive-verify main screen's server requests: each request method builds its
 * query or body and hands it to APICaller with this object as the callback, and every success or
 * failure is passed on to the presenter. Before forwarding a success, onSuccess checks for the
 * product basic-info operation and parses it into productInfoHashMap, keyed by product id, so the
 * presenter can then read units of measure through getUomQty. startCountTime is shared state:
 * setStartCountTime has to run before putVerifyingTask, which stamps it onto the result it sends.
 */
package com.weltador.eclipse.wmsapp.receiveverifymain;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ImmediatePutAwayModel;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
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

public class RecvVerifyMainInteractorImpl implements IRecvVerifyMainContract.IRecvVerifyMainInteractor, IContract.IOnFinishListener {
    private final RecvVerifyMainPresenterImpl recvVerifyMainPresenter;
    /**
     * One list reused by every getUomQty call: each call clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private final ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
    private String startCountTime;

    /**
     * Maps a product id string to its parsed info; entries accumulate across responses, and an id
     * seen again replaces its earlier entry.
     */
    private HashMap<String, ProductInformationModel> productInfoHashMap;

    public RecvVerifyMainInteractorImpl(RecvVerifyMainPresenterImpl recvVerifyMainPresenter) {
        this.recvVerifyMainPresenter = recvVerifyMainPresenter;
        productInfoHashMap = new HashMap<>();
        uomCalculatorModelArrayList = new ArrayList<>();
    }

    @Override
    public void onSuccess(final APISucessResponse response) {
        String operationName = response.getOperationName();
        // The name comparison ignores case; only basic-info responses are parsed, and parsing runs
        // first so the cache is filled by the time the presenter hears of the success.
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI)))
            retrieveProductInformation(response.getJsonResponse(), operationName);

        // Reached even when parsing failed, since retrieveProductInformation catches its own
        // exceptions; the presenter then gets onFailure followed by onSuccess.
        recvVerifyMainPresenter.onSuccess(response);
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        recvVerifyMainPresenter.onFailure(response);
    }

    private void retrieveProductInformation(JSONObject jsonObject, String operationName) {
        try {
            // Maps each response key to that product's field map; every field name read below must
            // be present, since a missing one gives null, toString throws, and the loop ends.
            HashMap<String, HashMap<String, Object>> parsedResponse = Tools.ParseBasicInformationResponse(jsonObject);

            for (String key : parsedResponse.keySet()) {
                HashMap<String, Object> jobj = parsedResponse.get(key);
                ProductInformationModel productInformationModel = new ProductInformationModel();
                productInformationModel.setEanCode(jobj.get("eanCode").toString().trim());
                productInformationModel.setCatalogNumber(jobj.get("catalogNumber").toString().trim());
                productInformationModel.setUserDefinedIdKey1(jobj.get("UserDefinedKey1").toString().trim());
                productInformationModel.setUserDefinedIdKey2(jobj.get("UserDefinedKey2").toString().trim());
                productInformationModel.setUserDefinedIdKey3(jobj.get("UserDefinedKey3").toString().trim());
                productInformationModel.setUserDefinedIdKey4(jobj.get("UserDefinedKey4").toString().trim());
                productInformationModel.setUserDefinedIdKey5(jobj.get("UserDefinedKey5").toString().trim());
                productInformationModel.setUserDefinedIdKey6(jobj.get("UserDefinedKey6").toString().trim());
                productInformationModel.setUserDefinedIdKey7(jobj.get("UserDefinedKey7").toString().trim());
                productInformationModel.setUserDefinedIdKey8(jobj.get("UserDefinedKey8").toString().trim());
                productInformationModel.setUserDefinedIdKey9(jobj.get("UserDefinedKey9").toString().trim());
                productInformationModel.setUserDefinedIdKey10(jobj.get("UserDefinedKey10").toString().trim());
                productInformationModel.setUserDefinedValue1(jobj.get("UserDefinedValue1").toString().trim());
                productInformationModel.setUserDefinedValue2(jobj.get("UserDefinedValue2").toString().trim());
                productInformationModel.setUserDefinedValue3(jobj.get("UserDefinedValue3").toString().trim());
                productInformationModel.setUserDefinedValue4(jobj.get("UserDefinedValue4").toString().trim());
                productInformationModel.setUserDefinedValue5(jobj.get("UserDefinedValue5").toString().trim());
                productInformationModel.setUserDefinedValue6(jobj.get("UserDefinedValue6").toString().trim());
                productInformationModel.setUserDefinedValue7(jobj.get("UserDefinedValue7").toString().trim());
                productInformationModel.setUserDefinedValue8(jobj.get("UserDefinedValue8").toString().trim());
                productInformationModel.setUserDefinedValue9(jobj.get("UserDefinedValue9").toString().trim());
                productInformationModel.setUserDefinedValue10(jobj.get("UserDefinedValue10").toString().trim());

                HashMap<String, Integer> uomHashMap = new HashMap<>();

                // keys look like "uom-<UOM>", values are quantities possibly with a decimal part
                for (String uomKey : jobj.keySet()) {

                    // Case-sensitive prefix. Key "uom-CS" with value "12.0" gives UOM "CS" and
                    // quantity 12; "12.5" also gives 12, because the fraction is dropped, not
                    // rounded. A key without "-" has no second part and throws, which is caught
                    // below.
                    if (uomKey.startsWith("uom")) {
                        String[] uomSplitted = uomKey.split("-");
                        String[] valueSplitted = jobj.get(uomKey).toString().split("\\.");

                        uomHashMap.put(uomSplitted[1].trim(), Integer.parseInt(valueSplitted[0]));
                    }
                }

                productInformationModel.setProductUom(uomHashMap);
                productInformationModel.setMsdsHazardousClassDescription(jobj.get("msdsHazardousClassDescription").toString().trim());
                // The id is trimmed so getUomQty's String.valueOf(prodId) lookup can match, e.g. "
                // 42 " is stored as "42".
                productInfoHashMap.put(jobj.get("id").toString().trim(), productInformationModel);
            }

        } catch (Exception e) {
            // Products stored before the failing one stay in the cache; the error reaches the
            // presenter tagged with the operation name.
            APIErrorResponse errorResponse = new APIErrorResponse(e, null, operationName);
            recvVerifyMainPresenter.onFailure(errorResponse);
        }
    }


    @Override
    public void getVerifyingTask(final String wareHouseID) {
        // For example, warehouse "WH1" gives the query "warehouseId=WH1".
        String parameters = "warehouseId=" + wareHouseID;
        APICaller.getVerifyingTask(parameters, this);
    }

    @Override
    public void putVerifyingTask(final String warehouse, final RecvVerifyMainResult recvVerifyMainResult) {
        // Stamps the time from setStartCountTime onto the result before sending; it is null if
        // that setter was never called.
        recvVerifyMainResult.setStartPickTime(startCountTime);
        APICaller.putWarehouseVerifyingTaskApi(warehouse, recvVerifyMainResult, this);

    }

    @Override
    public void putWarehouseLocation(final String redirectEndPoint, final JSONObject postParameters, HashMap<String, Object> passOnParameter) {
        // The first argument is forwarded to APICaller as the endpoint; both location methods make
        // the identical call.
        APICaller.setLocationTasks(redirectEndPoint, postParameters, passOnParameter, this);
    }

    @Override
    public void putWarehouseLocationType(final String redirectEndPoint, final JSONObject postParameters, HashMap<String, Object> passOnParameter) {
        APICaller.setLocationTasks(redirectEndPoint, postParameters, passOnParameter, this);
    }

    @Override
    public void setWarehouseAdjustmentTask(final JSONObject jsonObject, final String warehouseID, final HashMap<String, Object> passOnParam) {
        APICaller.setWarehouseAdjustmentTask(jsonObject, warehouseID, passOnParam, this);
    }

    @Override
    public void checkTote(final String warehouseID, final String toteID) {
        APICaller.getCheckTote(warehouseID, toteID, this);
    }

    @Override
    public void getBasicProductInfo(final String prodNum) {
        // The query becomes "id=" plus prodNum; the response is the one onSuccess parses into the
        // cache.
        APICaller.getProductBasicInfo(this, new StringBuilder("id=" + prodNum));
    }

    @Override
    public void doImmediatePutAway(ImmediatePutAwayModel immediatePutAwayData) {
        APICaller.putImmediatePutAway(immediatePutAwayData, this);
    }

    @Override
    public void autoGenerateLot(JSONObject lotTaskJSON, String warehouseId) {
        APICaller.autoGenerateLotPut(lotTaskJSON, warehouseId, this);
    }

    @Override
    public void getPrinterInformation(String location, String form) {
        // For example, location "DOCK" and form "LOT" give "Location=DOCK&Form=LOT".
        String parameters = "Location=" + location + "&" + "Form=" + form;
        APICaller.getPrinterInformation(parameters, this);
    }

    @Override
    public void printLotLabel(JSONObject lotData) {
        APICaller.printLotLabel(lotData, this);
    }

    public HashMap<String, ProductInformationModel> getProductInfoHashMap() {
        return productInfoHashMap;
    }

    public void setProductInfoHashMap(HashMap<String, ProductInformationModel> productInfoHashMap) {
        // Replaces the cache object; later basic-info responses write into the new map.
        this.productInfoHashMap = productInfoHashMap;
    }

    public ArrayList<UOMCalculatorModel> getUomQty(int prodId) {
        try {
            // Cleared first, so an unknown product or a missing UOM map returns an empty list.
            uomCalculatorModelArrayList.clear();

            // Keys are trimmed id strings, so prodId 42 looks up "42".
            ProductInformationModel productInformationModel = productInfoHashMap.get(String.valueOf(prodId));
            if (productInformationModel != null) {
                HashMap<String, Integer> uomList = productInformationModel.getProductUom();
                if (uomList != null) {
                    for (String uom : uomList.keySet()) {
                        UOMCalculatorModel uomCalculatorModel = new UOMCalculatorModel();
                        uomCalculatorModel.setUom(uom);
                        uomCalculatorModel.setQuantity(uomList.get(uom));
                        uomCalculatorModelArrayList.add(uomCalculatorModel);
                    }
                    // HashMap iteration order is unspecified, so the order of the result comes
                    // only from QuantitySorter.
                    Collections.sort(uomCalculatorModelArrayList, new QuantitySorter());
                }
            }
        } catch (Exception e) {
            // On error, the list is returned holding whatever entries were added before the
            // exception.
            InitApplication.getInstance().parseException(e);
        }

        return uomCalculatorModelArrayList;
    }

    public String getStartCountTime() {
        return startCountTime;
    }

    public void setStartCountTime(String startCountTime) {
        this.startCountTime = startCountTime;
    }
}
