/*
 * Holds the audit-tote state for one screen and turns API replies into models for the presenter.
 * Requests go out through APICaller with this object as the callback, and onSuccess routes each
 * reply by its operation name. A product basic-info reply is parsed into a ProductInformationModel
 * with a sorted UOM list, a successful audit-tote put prunes the sent entries, and any other reply
 * passes through unchanged. Confirmed products build up in productsToBeUpdated, and submitData
 * sends a snapshot of them. setAuditToteGetData must run before checkIfProductAlreadyExists, which
 * searches that result's product list.
 */
package com.weltador.eclipse.wmsapp.audittote;

import android.net.Uri;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AuditToteGetResult;
import com.weltador.eclipse.wmsapp.model.AuditTotePut;
import com.weltador.eclipse.wmsapp.model.Product;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.ToteAuditProduct;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.picktask.QuantitySorter;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 *
 * This class will interact with the API response and convert to
 * Java Object and assign the same to the respective model, so the presenter
 * can notify the associated callback UI with the data ready
 */
public class AuditToteInteractorImpl implements IAuditToteContract.IAuditToteInteractor, IContract.IOnFinishListener {

    /**
     * Receives every success and failure, either parsed or passed through unchanged; the presenter
     * creates this interactor in its own constructor.
     */
    private final AuditTotePresenterImpl presenter;
    /**
     * Tote contents stored by setAuditToteGetData or setResult; checkIfProductAlreadyExists reads
     * its product list, so it must be non-null by then.
     */
    private AuditToteGetResult result;
    /**
     * Last product parsed from a basic-info reply. getUomQty builds the UOM list from it, so it is
     * assigned before that call. It becomes null when parsing throws and is left unchanged when
     * the reply holds zero or several products.
     */
    private ProductInformationModel productInfo;
    /**
     * Confirmed products collected by addCurrentProductAndQty; a copy is sent by submitData and
     * the sent entries are removed only after a successful put.
     */
    private ArrayList<ToteAuditProduct> productsToBeUpdated;
    /**
     * Snapshot from the latest submitData; removeSubmittedProducts matches against it by
     * reference.
     */
    private ArrayList<ToteAuditProduct> submittedProducts = new ArrayList<>();
    private ArrayList<ToteAuditProduct> toteAuditProductResultList = new ArrayList<>();
    /**
     * Refilled in place by getUomQty, so a reference taken earlier through the getter sees each
     * refill, unless the setter has swapped in another list.
     */
    private ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;



    public AuditToteInteractorImpl(AuditTotePresenterImpl presenter) {
        this.presenter = presenter;
        productsToBeUpdated = new ArrayList<>();
        uomCalculatorModelArrayList = new ArrayList<>();
    }

    public ArrayList<UOMCalculatorModel> getUomCalculatorModelArrayList() {
        return uomCalculatorModelArrayList;
    }

    public void setUomCalculatorModelArrayList(ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList) {
        this.uomCalculatorModelArrayList = uomCalculatorModelArrayList;
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Convert json object called via API and convert the same to
        // java object and pass the converted object to the presenter
        try {

            // Matching on the operation name ignores case. Any exception here goes to
            // parseException, and the presenter gets no callback for that reply.
            if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {

                ProductInformationModel productInformationModel = retrieveProductInformation(response.getJsonResponse());

                // The presenter receives this model as additional data. It is null when the reply
                // held zero or several products or failed to parse.
                response.setAdditionalData(productInformationModel);

                presenter.onSuccess(response);

            } else if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.AuditTotePutAPI))) {

                // The sent entries are removed only after the server accepts the put, so a failed
                // submit keeps the entries for a retry.
                removeSubmittedProducts();
                presenter.onSuccess(response);

            } else {

                presenter.onSuccess(response);

            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    /**
     * This will parse the response retrieved
     * and maps on the product object accordingly
     *
     * @param response is the response received
     */
    private ProductInformationModel retrieveProductInformation(JSONObject response) {
        HashMap<String, HashMap<String, Object>> productList = new HashMap<>();
        try {

            productList = Tools.ParseBasicInformationResponse(response);

            // Only a reply that names exactly one product yields a model; zero or several products
            // return null at once.
            if (productList.size() == 0) return null;

            if (productList.size() > 1) return null;

            // The loop runs once, because exactly one key remains. The id, description, eanCode
            // and catalogNumber entries are required: a missing one throws on toString and ends in
            // the catch with a null result.
            for (String objKey : productList.keySet()) {
                HashMap<String, Object> objDet = productList.get(objKey);

                productInfo = new ProductInformationModel();

                productInfo.setId(objDet.get("id").toString().trim());
                productInfo.setDescription(objDet.get("description").toString().trim());
                productInfo.setEanCode(objDet.get("eanCode").toString().trim());
                productInfo.setCatalogNumber(objDet.get("catalogNumber").toString().trim());

                //Get UOM details of current orders
                HashMap<String, Integer> uomIdDetails = new HashMap<>();

                ArrayList<String> productNames = new ArrayList<>();

                Set<String> keyName = objDet.keySet();

                for (String name : keyName) {

                    // A key such as "uom-CASE" with the value "12.0" gives the entry CASE -> 12.
                    // The name is the text after "uom-" up to any further dash, and only the part
                    // of the value before the decimal point is parsed.
                    if (name.startsWith("uom")) {

                        String[] names = name.split("-");

                        int uomValue = Integer.parseInt(objDet.get(name).toString().split("\\.")[0]);

                        uomIdDetails.put(names[1].trim(), uomValue);

                        productNames.add(names[1]);
                    }
                }

                productInfo.setProductUom(uomIdDetails);

                // Rebuilds uomCalculatorModelArrayList from the map just stored, so the
                // default-UOM lookup below indexes the freshly sorted list.
                getUomQty();

                // With no default position, the first sorted UOM becomes the default. An empty UOM
                // map makes get(0) throw, which ends in the catch with a null result.
                if (objDet.get("defaultInventoryUomPosition") == null) {

                    productInfo.setDefaultInventoryUom(uomCalculatorModelArrayList.get(0).getUom());

                } else {
                    // The position is 1-based and arrives as a Double: 2.0 becomes 2 and picks
                    // index 1 of the sorted list. A position outside the list throws into the
                    // catch.
                    Double uomPos = (Double) objDet.get("defaultInventoryUomPosition");

                    int uom = uomPos.intValue();

                    productInfo.setDefaultInventoryUom(uomCalculatorModelArrayList.get(uom - 1).getUom());

                }


            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            productInfo = null;
        }

        // On an exception this returns null.
        return productInfo;
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }

    @Override
    public void setAuditToteGetData(AuditToteGetResult result) {
        this.result = result;

    }

    @Override
    public void confirmProductAudit(ArrayList<ToteAuditProduct> products, String tote, String status, String action) {

    }

    /**
     * Returns the 0-based index of the first product whose id (isProductId) or description
     * (isProductDesc) equals text, ignoring case. isProductId wins when both flags are true, and
     * with neither flag the result is -1. Example: "ab12" matches a product with id "AB12" at
     * position 3 and returns 3.
     */
    @Override
    public int checkIfProductAlreadyExists(String text, boolean isProductId, boolean isProductDesc) {

        int index = 0;

        for (Product product : result.getProductList()) {

            if (isProductId) {
                if (product.getProductId().equalsIgnoreCase(text)) {
                    return index;
                }
            } else if (isProductDesc) {
                if (product.getProductDesc().equalsIgnoreCase(text)) {
                    return index;
                }
            } else {
                return -1;
            }

            index++;
        }

        return -1;

    }

    @Override
    public void getAdditionalInformation(String SkuProductBarCodeText) {

        StringBuilder params = new StringBuilder();

        // A leading dot marks a direct id: ".4711" sends "&id=4711" and "4711" sends
        // "&keyword=4711", both URL-encoded. The reply returns through onSuccess.
        if (SkuProductBarCodeText.startsWith(".")) {
            params.append("&id=").append(Uri.encode(SkuProductBarCodeText.substring(1)));
        } else {
            params.append("&keyword=").append(Uri.encode(SkuProductBarCodeText));
        }

        // Invoke product basic information on the fly
        APICaller.getProductBasicInfo(AuditToteInteractorImpl.this, params);

    }

    @Override
    public void addCurrentProductAndQty(String confirmProductId, String confirmQty, String uomPassed) {

        // Each call appends a new unconfirmed entry, so confirming the same product twice gives
        // two entries. confirmQty must be a plain integer string such as "5", or parseInt throws
        // NumberFormatException to the caller.
        ToteAuditProduct toteAuditProduct = new ToteAuditProduct();
        toteAuditProduct.setConfirmFlag(false);
        toteAuditProduct.setProductId(confirmProductId);
        toteAuditProduct.setProductQty(Integer.parseInt(confirmQty));
        toteAuditProduct.setProductUoM(uomPassed);

        productsToBeUpdated.add(toteAuditProduct);

    }

    @Override
    public void loadAuditToteData(String tote) {
        // The reply comes back through onSuccess, which forwards it unchanged to the presenter.
        APICaller.getAuditToteData(tote, AuditToteInteractorImpl.this);
    }

    public AuditToteGetResult getResult() {
        return result;
    }

    public void setResult(AuditToteGetResult result) {
        this.result = result;
    }

    public ProductInformationModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInformationModel productInfo) {
        this.productInfo = productInfo;
    }

    public ArrayList<ToteAuditProduct> getProductsToBeUpdated() {
        return productsToBeUpdated;
    }

    public void setProductsToBeUpdated(ArrayList<ToteAuditProduct> productsToBeUpdated) {
        this.productsToBeUpdated = productsToBeUpdated;
    }

    public ArrayList<ToteAuditProduct> getToteAuditProductResultList() {
        return toteAuditProductResultList;
    }

    public void setToteAuditProductResultList(ArrayList<ToteAuditProduct> toteAuditProductResultList) {
        this.toteAuditProductResultList = toteAuditProductResultList;
    }

    /**
     * Sends a copy of the list, so entries added before the response stay pending after success.
     */
    public void submitData(String tote, String status, String action)
    {
        AuditTotePut auditTotePut = new AuditTotePut();

        auditTotePut.setAction(action);
        auditTotePut.setStatus(status);
        auditTotePut.setTote(tote);
        // A second submitData call before the first reply overwrites this snapshot, so a success
        // then prunes only the latest call's entries.
        submittedProducts = new ArrayList<>(productsToBeUpdated);
        auditTotePut.setProductList(submittedProducts);

        APICaller.submitAuditTote(auditTotePut, this);


    }

    /**
     * Matches by reference, not by value. For each sent object, the first identical entry is
     * removed and the scan stops, so equal-valued entries created later stay in place. Example:
     * with [A, B, C] pending and [A, B] sent, C remains.
     */
    private void removeSubmittedProducts() {
        for (ToteAuditProduct sent : submittedProducts) {
            for (int i = 0; i < productsToBeUpdated.size(); i++) {
                if (productsToBeUpdated.get(i) == sent) {
                    productsToBeUpdated.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Clears the shared list and refills it from productInfo's UOM map, one model per UOM with its
     * quantity, then sorts it with QuantitySorter. Without productInfo or its map, the list comes
     * back empty. The same list instance is returned every time.
     */
    public ArrayList<UOMCalculatorModel> getUomQty() {

        try {
            uomCalculatorModelArrayList.clear();
            if (productInfo != null) {
                HashMap<String, Integer> product = productInfo.getProductUom();
                if (product != null) {
                    for (String pro : product.keySet()) {
                        UOMCalculatorModel uomCalculatorModel = new UOMCalculatorModel();
                        uomCalculatorModel.setUom(pro);
                        uomCalculatorModel.setQuantity(product.get(pro));
                        uomCalculatorModelArrayList.add(uomCalculatorModel);
                    }
                    Collections.sort(uomCalculatorModelArrayList, new QuantitySorter());
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

        return uomCalculatorModelArrayList;
    }
}
