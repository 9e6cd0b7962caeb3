/*
 * Backs the move-product flow. It sends location, validation, scan, product-info and completion
 * requests through APICaller with itself as the listener, and passes each success or failure
 * straight on to MoveProductPresenter. When a location list arrives, setAllHashMaps turns it into
 * lookup tables keyed by location, by location plus lot, and by type plus location, which the
 * presenter reads back through the getters. getLocationTypes rescans the same list and records the
 * values that gettypeRelatedInfo returns, so it must run after setAllHashMaps and before
 * gettypeRelatedInfo.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.MoveResult;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public class MoveProductInteractor implements IMoveProductContract.IMoveProductInteractor, IContract.IOnFinishListener {

    private final MoveProductPresenter moveProductPresenter;
    private ArrayList<OldLocation> locationList;
    /**
     * Keyed by location~lot; each value sums on-hand quantity over every record with that key that
     * is not in process.
     */
    private HashMap<String, LocDetails> forLocationList;
    private HashMap<String, String> typeWithQty;
    /**
     * Keyed by location; it holds tag IDs, quantities and location keys, filled only from records
     * of type T.
     */
    private HashMap<String, TagIDOHQModel> locTagID;
    /**
     * Maps type~location, with |lot added for lot-tracked products, to fullLocation!locationKey of
     * the first record with that key.
     */
    private HashMap<String, String> typeLocLotFL;
    private HashSet<String> locations;
    /**
     * Set only as a side effect of getLocationTypes and read by gettypeRelatedInfo; each stays
     * null until a call assigns it.
     */
    private String cType, wType, typeForFL;
    SharedPreferences pref;
    ControlRecordData controlRecordData;
    /**
     * Stays null when the application has no control record.
     */
    protected String isLockToteToOrder;
    private final String branchID;

    /**
     * Settings are read once here, so this instance does not see later changes to the branch
     * preference or the control record.
     */
    public MoveProductInteractor(MoveProductPresenter presenter) {
        this.moveProductPresenter = presenter;
        pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        branchID = pref.getString("branch", null);
        if (controlRecordData != null) {
            isLockToteToOrder = controlRecordData.getLockToteToOrder(branchID);
        }
    }

    @Override
    public void loadLocations(int prodId) {
        // Only starts the request; the location list comes back through onSuccess, and no maps are
        // built here.
        APICaller.getLocations(prodId, this);
    }

    @Override
    public void setAllHashMaps(ArrayList<OldLocation> locationList, String isLot) {
        // Each call rebuilds every map from scratch, dropping earlier results. An exception
        // partway through is reported through parseException and leaves the maps partly filled.
        try {
            this.locationList = locationList;
            locations = new HashSet<>();
            forLocationList = new HashMap<>();
            typeWithQty = new HashMap<>();
            locTagID = new HashMap<>();
            typeLocLotFL = new HashMap<>();

            for (int i = 0; i < locationList.size(); i++) {
                // Key for forLocationList: location A1 with lot L7 gives A1~L7, and a null lot
                // gives A1~null.
                String locLot = locationList.get(i).getLocation() + "~" + locationList.get(i).getLot();

                // Records still in process are left out of every map and out of locations.
                if (!locationList.get(i).getInProcess()) {
                    // For type T records the third ~-separated part is taken as the tag ID, so
                    // such a fullLocation needs at least three parts.
                    String[] s = locationList.get(i).getFullLocation().split("~");

                    // The first T record at a location creates its entry in the else branch; later
                    // T records at that location only append to the entry's three lists.
                    if (locTagID.containsKey(locationList.get(i).getLocation())) {
                        if (locationList.get(i).getLocationType().equalsIgnoreCase("T")) {
                            Objects.requireNonNull(locTagID.get(locationList.get(i).getLocation())).getTagIds().add(s[2]);
                            Objects.requireNonNull(locTagID.get(locationList.get(i).getLocation())).getOHQs().add(locationList.get(i).getOnHandQuantity());
                            Objects.requireNonNull(locTagID.get(locationList.get(i).getLocation())).getLK().add(locationList.get(i).getLocationKey());
                        }
                    } else {
                        if (locationList.get(i).getLocationType().equalsIgnoreCase("T")) {
                            TagIDOHQModel tagIdOHQModel = new TagIDOHQModel();
                            ArrayList<Double> ohqArry = new ArrayList<>();
                            ArrayList<String> flArr = new ArrayList<>();
                            ArrayList<String> tagIDArry = new ArrayList<>();
                            tagIDArry.add(s[2]);
                            ohqArry.add(locationList.get(i).getOnHandQuantity());
                            flArr.add(locationList.get(i).getLocationKey());
                            tagIdOHQModel.setTagIds(tagIDArry);
                            tagIdOHQModel.setOHQs(ohqArry);
                            tagIdOHQModel.setFLandLK(flArr);
                            locTagID.put(locationList.get(i).getLocation(), tagIdOHQModel);
                        }
                    }

                    // When the location and lot repeat, this record's type and quantity are
                    // appended to the existing lists, and the entry is replaced by a new
                    // LocDetails holding the running total, e.g. 5.0 then 3.0 gives 8.0. The uom
                    // of the latest record replaces the earlier one.
                    if (forLocationList.containsKey(locLot)) {
                        LocDetails details = forLocationList.get(locLot);
                        ArrayList<String> list = Objects.requireNonNull(details).getTypes();
                        ArrayList<Double> listOHQ = details.getoHQ();
                        listOHQ.add(locationList.get(i).getOnHandQuantity());
                        list.add(locationList.get(i).getLocationType());
                        double totalOHQ = Objects.requireNonNull(forLocationList.get(locLot)).gettotalOHQ() + locationList.get(i).getOnHandQuantity();
                        LocDetails newDetail = new LocDetails(locationList.get(i).getUom(), totalOHQ, list, listOHQ);
                        forLocationList.put(locLot, newDetail);
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(locationList.get(i).getLocationType());
                        ArrayList<Double> listOHQ = new ArrayList<>();
                        listOHQ.add(locationList.get(i).getOnHandQuantity());
                        LocDetails details = new LocDetails(locationList.get(i).getUom(), locationList.get(i).getOnHandQuantity(), list, listOHQ);
                        if (!locationList.get(i).getInProcess()) {
                            forLocationList.put(locLot, details);
                        }
                    }

                    String typeLocLot;
                    // Any isLot other than N, in either case, adds the lot to the key, giving
                    // S~A1|L7 instead of S~A1.
                    if (!isLot.equalsIgnoreCase("N")) {
                        typeLocLot = locationList.get(i).getLocationType() + "~" + locationList.get(i).getLocation() + "|" + locationList.get(i).getLot();
                    } else {
                        typeLocLot = locationList.get(i).getLocationType() + "~" + locationList.get(i).getLocation();
                    }

                    // Only the first record for a key is kept, so later records with the same type
                    // and location but another full location are ignored.
                    if (!typeLocLotFL.containsKey(typeLocLot)) {
                        typeLocLotFL.put(typeLocLot, locationList.get(i).getFullLocation() + "!" + locationList.get(i).getLocationKey());
                    }

                    locations.add(locationList.get(i).getLocation());
                }
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public HashMap<String, LocDetails> getForLocationListHM() {
        return this.forLocationList;
    }

    @Override
    public HashMap<String, TagIDOHQModel> getlocTagIDHashMap() {
        return this.locTagID;
    }

    @Override
    public HashMap<String, String> gettypeLocLotFLHM() {
        return this.typeLocLotFL;
    }

    @Override
    public HashSet<String> getLocationsHS() {
        return this.locations;
    }

    @Override
    public String[] getLocationTypes(String loc) {
        // The HashSet drops repeated types, so the returned array holds each label once, in no
        // fixed order.
        HashSet<String> hs = new HashSet<>();
        try {
            for (int j = 0; j < locationList.size(); j++) {
                if (!locationList.get(j).getInProcess() && loc.equalsIgnoreCase(locationList.get(j).getLocation())) {
                    String type = locationList.get(j).getLocationType();
                    // Single-letter types are matched exactly, ignoring case. W and C are matched
                    // by case-sensitive prefix, and the full type code is kept in wType or cType.
                    // A type that matches none of these adds no label.
                    if (type.equalsIgnoreCase("O")) {
                        hs.add("O - OverShipment");
                    } else if (type.equalsIgnoreCase("S")) {
                        hs.add("S - Stock");
                    } else if (type.equalsIgnoreCase("R")) {
                        hs.add("R - Review");
                    } else if (type.equalsIgnoreCase("L")) {
                        hs.add("L - Display");
                    } else if (type.equalsIgnoreCase("F")) {
                        hs.add("F - Defective");
                    } else if (type.equalsIgnoreCase("V")) {
                        hs.add("V - Vehicle");
                    } else if (type.equalsIgnoreCase("T")) {
                        hs.add("T - Tagged");
                    } else if (type.startsWith("W")) {
                        hs.add("W - Warehouse");
                        wType = type;
                    } else if (type.startsWith("C")) {
                        hs.add("C - Customer Consgn");
                        cType = type;
                    }
                }
            }

            if (hs.size() > 1) {//More than one location type: remember one of them and also offer "All"
                // The label chosen is whichever one the set's iterator yields first, which depends
                // on hashing rather than scan order. It is taken before All is added, so it is
                // never All. A result with a single type leaves typeForFL as an earlier call set
                // it.
                typeForFL = hs.iterator().next();
                hs.add("All");
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
        // With no matching records, or after an exception, the array may be empty or only partly
        // filled.
        return Arrays.copyOf(hs.toArray(), hs.toArray().length, String[].class);
    }

    /**
     * Joins the three remembered values with ~, and any value not yet set appears as null: if only
     * wType has been set, to W, the result is W~null~null.
     */
    public String gettypeRelatedInfo() {
        return wType + "~" + cType + "~" + typeForFL;
    }

    /**
     * Passes null as the second argument to getIsValidLocation; the result returns through
     * onSuccess or onFailure.
     */
    @Override
    public void validateLocation(String locData) {
        APICaller.getIsValidLocation(locData, null, this);
    }

    @Override
    public void completeMoveProducttask(String pickID, MoveResult moveResult) {
        APICaller.completeMoveProducttask(pickID, moveResult, this);
    }

    /**
     * Every request in this class passes this object as its listener, so all responses arrive here
     * or in onFailure and are forwarded unchanged.
     */
    @Override
    public void onSuccess(APISucessResponse apiResponse) {
        this.moveProductPresenter.onSuccess(apiResponse);
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        this.moveProductPresenter.onFailure(errorResponse);
    }

    /**
     * The barcode is appended after ScanId= as it is, with no encoding applied.
     */
    public void getProductIdForScannedInput(String barcode) {
        String scanId = "ScanId=" + barcode;
        APICaller.getWarehouseScanSearchAPI(scanId, this);
    }

    /**
     * Returns the string Valid Product when temQty equals any entry of lotArray ignoring case,
     * otherwise Invalid Product: lotArray [L1, l2] with temQty L2 gives Valid Product. A null or
     * empty list gives Invalid Product, and so does any exception, after it is reported.
     */
    public String validatingProduct(String temQty, ArrayList<String> lotArray) {
        try {
            if (lotArray != null && !lotArray.isEmpty()) {
                for (String s : lotArray) {
                    Log.d("product", s);
                    if (s.equalsIgnoreCase(temQty)) {
                        Log.d("Product", "Valid product");
                        return "Valid Product";
                    }
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return "Invalid Product";
    }

    public void getProductDescInfo(String productid) {
        // Query is sent as "keyword=" followed by the percent-encoded input.
        APICaller.getProductBasicInfo(this, new StringBuilder().append("keyword=").append(Uri.encode(productid)));
    }
}
