/*
 * Issues the physical count entry API requests and processes their replies before handing them to
 * the presenter. Each request method builds its parameters and passes itself to APICaller as the
 * completion listener, so every reply comes back through onSuccess or onFailure and is routed by
 * operation name. Product lookups and scan searches must resolve to a single match. The matched
 * product's id, description and units are kept in fields that stay readable through the getters,
 * while zero or several scan matches, or several product matches, end in a toast instead of a
 * presenter callback.
 */
package com.weltador.eclipse.wmsapp.physicalcountentry;

import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.PhysicalCountEntry;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhysicalCountEntryInteractorImpl implements IContract.IOnFinishListener, IPhysicalCountEntryContract.IPhysicalCountEntryInteractor {

    private PhysicalCountEntryPresenterImpl presenter;
    private ArrayList<String> productUom;
    private String productDescription;
    /**
     * Id of the single product matched by the last scan search, or empty when that search matched
     * none or several.
     */
    private String scannedInput;
    /**
     * Created once and reused for every scan search reply, so the "scannedInput" key is
     * overwritten each time rather than accumulating.
     */
    private HashMap<Object,Object> additionalData;
    private String productId;

    public PhysicalCountEntryInteractorImpl(PhysicalCountEntryPresenterImpl presenter){
        this.presenter = presenter;
        additionalData = new HashMap<>();
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        try{
            if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))){
                retrieveProductInformation(response);
            }
            else if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))){
                validateResults(response.getJsonResponse());
                // A scan that matched zero or several products has already been reported with a
                // toast by validateResults, so the presenter gets no success callback for it.
                if(!scannedInput.isEmpty()){
                    additionalData.put("scannedInput",scannedInput);
                    response.setAdditionalData(additionalData);
                    presenter.onSuccess(response);
                }
            }
            else if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationMaintenanceGet))){
                presenter.onSuccess(response);
            }
            else{
                presenter.onSuccess(response);
            }

        }
        catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }

    private void validateResults(JSONObject response) {
        try {
            JSONArray productsArray = response.getJSONArray("products");
            // Exactly one match is required; zero matches also take the else branch and show the
            // same multiple-matches message.
            if (productsArray.length() == 1) {
                JSONObject itemsobj = productsArray.getJSONObject(0);
                scannedInput = itemsobj.getString("id");
                Log.d("product", scannedInput);
                Log.d("Product","Valid product");
                Log.d("Product ID",scannedInput);
            } else {
                presenter.dismissProgressDialog();
                scannedInput = "";
                presenter.showToast("Multiple matches found. Please provide a better product description");
            }
        }
        catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }


    private void retrieveProductInformation(APISucessResponse response) {
        try {
            HashMap<String, HashMap<String, Object>> basicProductInfoDetConList = Tools.ParseBasicInformationResponse(response.getJsonResponse());

            // The units and description are reset before parsing so that a lookup with no match or
            // several matches keeps no values from the previous product; productId is not reset
            // and keeps its last value.
            productUom = new ArrayList<>();
            productDescription = null;

            // With a size of one the loop body runs exactly once; the loop only serves to read the
            // single entry from the map.
            if(basicProductInfoDetConList.size() == 1){
                for (String key : basicProductInfoDetConList.keySet()) {
                    HashMap<String, Object> columnData = basicProductInfoDetConList.get(key);

                    productDescription = columnData.get("description").toString().trim();
                    productId = columnData.get("id").toString().trim();

                    // keys of the form "uom-<name>" carry the product's units of measure
                    for (String productId : columnData.keySet())
                    {
                        // The loop variable shadows the productId field, so the field keeps the id
                        // read above; a key such as "uom-EA" adds "EA" to productUom.
                        if(productId.startsWith("uom"))
                        {
                            String[] uomResult = productId.split("-");
                            productUom.add(uomResult[1].trim());
                        }
                    }
                    // The fields are filled before the presenter is called, so the getters already
                    // return the new values during that callback.
                    presenter.onSuccess(response);

                }
            }
            else if(basicProductInfoDetConList.size() > 1){
                // Several matches end the lookup here with a toast, and the presenter receives no
                // success callback.
                presenter.dismissProgressDialog();
                scannedInput = "";
                presenter.showToast("Multiple matches found. Please provide a better product description");
            }
            else{
                // A lookup with no match is still forwarded, with productUom empty and
                // productDescription null.
                presenter.onSuccess(response);
            }

        }catch (Exception ex){
            InitApplication.getInstance().parseException(ex);
        }

    }

    @Override
    public void getProductUoms(Object input) {
        StringBuilder extraParams = new StringBuilder();
        // A leading '.' marks a product id: ".1234" sends "&id=1234" unencoded, while "red box"
        // sends "&keyword=red%20box".
        if(input.toString().startsWith(".")){
            extraParams.append("&id=").append(input.toString().substring(1));
        }
        else{
            extraParams.append("&keyword=").append(Uri.encode(input.toString()));
        }
        APICaller.getProductBasicInfo(this,extraParams);
    }


    @Override
    public void getWarehouseScanSearch(String data) {
        // The scan text is percent-encoded so characters such as '&' or spaces stay part of the
        // ScanId value.
        String extraParams = "&ScanId="+Uri.encode(data)+"&CheckForPO=false";
        APICaller.getWarehouseScanSearchAPI(extraParams,this);
    }

    @Override
    public void validateLocation(String loc) {
        APICaller.getIsValidLocation(loc,null,this);
    }

    @Override
    public void updateCountSheetdata(PhysicalCountEntry pcd) {
        APICaller.putPhysicalCountEntry(pcd,this);
    }

    @Override
    public void loadLocations(int locId) {
     APICaller.getLocations(locId,this);
    }

    @Override
    public void getPhysicalSelectData(String param) {
        APICaller.callPhysicalSelectCountApi(param,this);
    }

    /**
     * Null until the first product lookup reply has been processed, since the list is only created
     * in retrieveProductInformation.
     */
    public ArrayList<String> getProductUom() {
        return productUom;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
