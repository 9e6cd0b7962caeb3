/*
 * Runs the location-maintenance API calls and sorts their replies before they reach the presenter.
 * The request methods build query strings and pass this object to APICaller as the listener, so
 * each reply comes back through onSuccess or onFailure. onSuccess picks a branch by operation
 * name. Scan-search replies are checked for a single matching product. Product-info replies are
 * parsed into productInfoHashMap and productUom, and entity-search replies into the customers map,
 * and the presenter later reads these through the getters. Any other reply goes to the presenter
 * unchanged.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.LocMaintCycleCountModel;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Location maintenance interactor layer Implementation for handling api calls
 * for possible failure and success responses.</h1>
 */

public class LocationMaintenanceInteractorImpl implements IContract.IOnFinishListener, ILocationMaintenanceContract.ILocationMaintenanceInteractor {

    /**
     * Units of measure for one product, replaced on each product-info reply; null until the first
     * such reply is parsed.
     */
    private ArrayList<String> productUom;
    private Gson gson;
    /**
     * Customer name mapped to id, rebuilt on each entity-search reply; null before the first.
     */
    private HashMap<String,String> customers;
    /**
     * Product models keyed by trimmed product id; entries build up across replies and are never
     * cleared, and a repeated id replaces its older entry.
     */
    private HashMap<String, ProductInformationModel> productInfoHashMap;
    /**
     * One map reused for every scan-search reply, so the same instance is attached to each
     * forwarded response and its "scannedInput" entry is overwritten each time.
     */
    private HashMap<Object, Object> additionalData;
    private String scannedInput;
    private ControlRecordData controlRecordData;
    private SharedPreferences sharedPreferences;
    private LocationPresenterImpl presenter;

    public LocationMaintenanceInteractorImpl(LocationPresenterImpl presenter,
                                             SharedPreferences sharedPreferences,
                                             ControlRecordData controlRecordData) {
        this.presenter = presenter;
        this.controlRecordData = controlRecordData;
        this.sharedPreferences = sharedPreferences;
        initialize();
    }

    /**
     * Creates the collections that the parsing methods add to; customers and productUom are left
     * null here.
     */
    private void initialize() {
        gson = new Gson();
        additionalData = new HashMap<>();
        productInfoHashMap= new HashMap<>();
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Operation names are compared with string resources and case is ignored, so a name that
        // matches none of them goes straight to the presenter.
        if(response.getOperationName()
                .equalsIgnoreCase(InitApplication.getInstance().getString(
                        R.string.WarehouseScanSearchAPI))){
            validateResults(response.getJsonResponse());
            // Only forwards when exactly one product matched; on zero or several matches
            // validateResults has set scannedInput to "" and shown a toast, so the presenter hears
            // nothing. If the JSON lacks "products", scannedInput is left as "" and nothing is
            // forwarded.
            if(!scannedInput.isEmpty()){
                additionalData.put("scannedInput",scannedInput);
                response.setAdditionalData(additionalData);
                presenter.onSuccess(response);
            }
        }else if(response.getOperationName().equalsIgnoreCase(
                InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))){
            // Parsing runs before forwarding so the presenter can read the new product data as
            // soon as it is notified.
            retrieveProductInformation(response.getJsonResponse());
            presenter.onSuccess(response);
        }else if(response.getOperationName().
                equalsIgnoreCase(InitApplication.getInstance().getString(
                        R.string.EntitySearchAPI))){
            customerList(response.getJsonResponse());
            presenter.onSuccess(response);
        }else{
            presenter.onSuccess(response);
        }
    }

    /**
     * A missing "customers" or "results" key raises JSONException, which is printed and leaves the
     * map empty. If one entry fails, the entries read before it stay in the map. A repeated name
     * keeps the id of its last entry.
     */
    private void customerList(JSONObject jsonResponse) {
        customers = new HashMap<>();
        try {
            JSONArray jsonArray = jsonResponse.getJSONObject("customers").getJSONArray("results");
            for(int i=0;jsonArray !=null && i<jsonArray.length();i++){
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String entityName = jsonObject.getString("name");
                String id= jsonObject.getString("id");
                customers.put(entityName,id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void retrieveProductInformation(JSONObject jsonRootObject) {
        try {
            // Tools.ParseBasicInformationResponse gives one attribute map per product. Each listed
            // key is read and trimmed, so a missing key throws NullPointerException, which the
            // catch below passes to parseException. Products stored before the failure stay in the
            // map.
            HashMap<String, HashMap<String, Object>> mappedData = Tools.ParseBasicInformationResponse(jsonRootObject);
            for (String key : mappedData.keySet()) {
                HashMap<String, Object> data = mappedData.get(key);
                ProductInformationModel information = new ProductInformationModel();
                information.setEanCode(data.get("eanCode").toString().trim());
                information.setCatalogNumber(
                        data.get("catalogNumber").toString().trim());
                information.setUserDefinedIdKey1(data.get("UserDefinedKey1").toString().trim());
                information.setUserDefinedIdKey2(data.get("UserDefinedKey2").toString().trim());
                information.setUserDefinedIdKey3(data.get("UserDefinedKey3").toString().trim());
                information.setUserDefinedIdKey4(data.get("UserDefinedKey4").toString().trim());
                information.setUserDefinedIdKey5(data.get("UserDefinedKey5").toString().trim());
                information.setUserDefinedIdKey6(data.get("UserDefinedKey6").toString().trim());
                information.setUserDefinedIdKey7(data.get("UserDefinedKey7").toString().trim());
                information.setUserDefinedIdKey8(data.get("UserDefinedKey8").toString().trim());
                information.setUserDefinedIdKey9(data.get("UserDefinedKey9").toString().trim());
                information.setUserDefinedIdKey10(data.get("UserDefinedKey10").toString().trim());

                information.setUserDefinedValue1(data.get("UserDefinedValue1").toString().trim());
                information.setUserDefinedValue2(data.get("UserDefinedValue2").toString().trim());
                information.setUserDefinedValue3(data.get("UserDefinedValue3").toString().trim());
                information.setUserDefinedValue4(data.get("UserDefinedValue4").toString().trim());
                information.setUserDefinedValue5(data.get("UserDefinedValue5").toString().trim());
                information.setUserDefinedValue6(data.get("UserDefinedValue6").toString().trim());
                information.setUserDefinedValue7(data.get("UserDefinedValue7").toString().trim());
                information.setUserDefinedValue8(data.get("UserDefinedValue8").toString().trim());
                information.setUserDefinedValue9(data.get("UserDefinedValue9").toString().trim());
                information.setUserDefinedValue10(data.get("UserDefinedValue10").toString().trim());
                // A new list is made for each product, so after the loop productUom holds only the
                // units of the product visited last.
                productUom = new ArrayList<>();
                for (String keyData : data.keySet()) {
                    // A unit key is split on "-" and its second part is kept, e.g. "uom-EA" adds
                    // "EA"; a "uom" key without "-" throws ArrayIndexOutOfBoundsException, which
                    // is caught below.
                    if (keyData.startsWith("uom")) {
                        String key1[] = keyData.split("-");
                        productUom.add(key1[1].trim());
                    }
                }
                productInfoHashMap.put(data.get("id").toString().trim(),
                        information);

            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }

    @Override
    public void loadLocations(int prodId) {
        APICaller.getLocations(prodId, this);
    }

    @Override
    public void saveChanges(LocationMaintenance locationMaintenance) {
        APICaller.putLocationMaintenanceAPI(locationMaintenance, this);
    }

    @Override
    public void getEntityName(String s) {
        // Adds the customer entity type and the total-items flag to the query part given by the
        // caller.
        StringBuffer buffer = new StringBuffer(s+"&entityType=Customer&includeTotalItems=true");
        APICaller.getEntityName(buffer, this);

    }

    @Override
    public void setLocMaintCycleCount(String warehouse,LocMaintCycleCountModel locationListDtoList) {
        APICaller.locMaintCycleCounting(warehouse,locationListDtoList, this);
    }

    @Override
    public void invokeWarehouseScanSearch(String scannedId) {
        // The scanned value goes into the query URL-encoded, e.g. "123" gives
        // "&ScanId=123&CheckForPO=false".
        String params = "&ScanId=" + Uri.encode(scannedId) + "&CheckForPO=false";
        APICaller.getWarehouseScanSearchAPI(params, this);

    }

    /**
     * Sets scannedInput to the product id only when the "products" array has exactly one entry.
     * For zero or several entries the same toast is shown. If the reply cannot be read, the
     * exception goes to parseException and scannedInput stays "".
     */
    private  void validateResults(JSONObject response) {
        scannedInput = "";
        try{
            JSONArray array = response.getJSONArray("products");
            if(array.length()==1){
                JSONObject object = array.getJSONObject(0);
                scannedInput = object.getString("id");
                Log.d("product",scannedInput);
                Log.d("Product","Valid product");
                Log.d("Product ID",scannedInput);
            }else{
                presenter.dismissProgressDialog();
                scannedInput = "";
                presenter.showToast("Multiple matches found. Please provide a better product description");

            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Looks up basic product info by id; the value is appended through its toString without URL
     * encoding.
     */
    public void getProductUoms(Object scannedInput) {

        StringBuilder builder = new StringBuilder();
        builder.append("&id=").append(scannedInput);
        APICaller.getProductBasicInfo(this, builder);
    }

    /**
     * Returns the live list, or null if no product-info reply has been parsed yet.
     */
    public ArrayList<String> getProductUom() {
        return productUom;
    }

    public HashMap<String,String> getCustomerList(){
        return customers;
    }
    /**
     * Returns the live map, so changes made by callers show up here.
     */
    public HashMap<String, ProductInformationModel> getProductInfoHashMap() {
        return productInfoHashMap;
    }

    public void setProductInfoHashMap(HashMap<String, ProductInformationModel> productInfoHashMap) {
        this.productInfoHashMap = productInfoHashMap;
    }

    @Override
    public void getProductDescInfo(String description) {
        StringBuilder builder = new StringBuilder();
        // The description is URL-encoded, e.g. "red pen" gives "keyword=red%20pen".
        builder.append("keyword=").append(Uri.encode(description));
        APICaller.getProductBasicInfo(this,builder);
    }
}
