/*
 * Static helpers for a warehouse scanning app. They parse server JSON into maps and application
 * state, clean prefixes off scanned barcodes, convert units of measure, check session and
 * notification settings, and drive the quantity-adjustment dialogs. The dialog methods chain:
 * validateQty either hands a larger count to the view or asks for a shortage reason, which leads
 * to shortageImpl's backorder prompt or straight to view.invokeAdjustmentAPI, while
 * overCommitQtyImpl confirms an increase and may go on to askForNewGen. Every dialog method casts
 * the view to a Context, so the view passed in must also be one. Two static fields carry state
 * between calls: the reason picked in the shortage dialog and the descriptions from the last
 * setProductCollections call.
 */
package com.weltador.eclipse.wmsapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.BasicInfoModel;
import com.weltador.eclipse.wmsapp.model.BasicInfoModelItem;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.SessionsModel;
import com.weltador.eclipse.wmsapp.util.Interface.IWarehouseAdjustmentContract.IWarehouseAdjustmentView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

    /**
     * Descriptions from the most recent setProductCollections call, in that call's iteration
     * order. It stays null until that method has run once.
     */
    private static ArrayList<String> productDescArray;
    /**
     * Reason chosen in the validateQty dialog, shared between its two click listeners. It is
     * static, so a second validateQty call resets it for any dialog still open.
     */
    private static String adjustmentReason;

    /**
     * Returns a map from product id to that product's key/value pairs. Only results that carry a
     * "basicInfo" entry are read, and each one is deserialized with Gson into a BasicInfoModel.
     */
    public static HashMap<String, HashMap<String, Object>> ParseBasicInformationResponse(JSONObject jsonResponse) throws JSONException {
        HashMap<String, HashMap<String, Object>> productsDataMap = new HashMap<>();
        try {
            JSONArray jsonArray = jsonResponse.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = (JSONObject) jsonArray.get(i);
                if (jsonResult.has("basicInfo")) {
                    HashMap<String, Object> rowData = new HashMap<>();
                    BasicInfoModel basicInfo = new Gson().fromJson(jsonResult.toString(), BasicInfoModel.class);
                    if (basicInfo != null && basicInfo.getBasicInfo() != null) {
                        Log.d("count", basicInfo.getBasicInfo().size() + "");
                        Iterator<BasicInfoModelItem> basicInfoModelItemIt = basicInfo.getBasicInfo().iterator();
                        // Stays empty when no item has an "id" key, so every product without an id
                        // lands under the key "" and each replaces the one before.
                        String key = "";
                        while (basicInfoModelItemIt.hasNext()) {
                            BasicInfoModelItem item = basicInfoModelItemIt.next();
                            // Every item is copied into the row, including the id itself. A
                            // repeated key keeps its last value.
                            rowData.put(item.getKey(), item.getValue());
                            if (item.getKey().equalsIgnoreCase("id")) {
                                // The cast requires the id value to be a String. Any other type
                                // throws, and the catch below rethrows that exception to the
                                // caller.
                                key = (String) item.getValue();
                            }
                        }
                        // A later result with the same id replaces the earlier row.
                        productsDataMap.put(key, rowData);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return productsDataMap;
    }

    /**
     * Splits on the counted quantity. A count equal to or above the required quantity goes to
     * view.increaseQtyImpl with no dialog. A lower count opens a single-choice dialog of reasons,
     * and the choice is acted on when Done is pressed.
     */
    public static void validateQty(final int enteredQty, final int actualQty, final String[] optionList, final IWarehouseAdjustmentView view, String uom) throws JSONException {
        // Matches the dialog's preselected index 0, so pressing Done without touching the list
        // uses the first option. An empty optionList throws here.
        adjustmentReason = optionList[0];
        try {
            if (enteredQty < actualQty) {
                // Always positive on this branch, e.g. required 10 and entered 7 gives 3.
                final int qtyDifference = actualQty - enteredQty;
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The reason strings must match exactly. Both "Shortage" and
                                // "Backorder" lead to the backorder confirmation, while "Tote
                                // Full" is sent as "ToteFull" without a space. The first three API
                                // branches never request a new gen.
                                switch (adjustmentReason) {
                                    case "Shortage":
                                        shortageImpl(enteredQty, actualQty, qtyDifference, view, uom);
                                        break;
                                    case "Backorder":
                                        shortageImpl(enteredQty, actualQty, qtyDifference, view, uom);
                                        break;
                                    case "Tote Full":
                                        view.invokeAdjustmentAPI(enteredQty, actualQty, "ToteFull", qtyDifference,false);
                                        break;
                                    case "Split":
                                        view.invokeAdjustmentAPI(enteredQty, actualQty, "Split", qtyDifference,false);
                                        break;
                                    case "Other":
                                        view.invokeAdjustmentAPI(enteredQty,actualQty,"Other",qtyDifference,false);
                                        break;
                                    default:
                                        // An unmatched reason goes to the same confirmation but
                                        // without the unit of measure, so its message counts in
                                        // "item(s)".
                                        shortageImpl(enteredQty, actualQty, qtyDifference, view);
                                        break;
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // Clearing the reason means a later Done from this same dialog
                                // would take the default branch until a new item is selected.
                                adjustmentReason = "";
                                view.clearText();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder((Context) view);
                builder.setTitle("Entered Qty < Required Qty. Choose Reason").
                        setPositiveButton("Done", dialogClickListener).setNegativeButton("Cancel", dialogClickListener)
                        .setSingleChoiceItems(optionList, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Updates the shared reason on each tap. The action itself waits
                                // for the Done button.
                                adjustmentReason = optionList[i];
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                view.increaseQtyImpl(enteredQty, actualQty);
            }


        } catch (Exception e) {
            throw e;
        }
    }

    public static void validateQty(final int enteredQty, final int actualQty, final String[] optionList, final IWarehouseAdjustmentView view) throws JSONException {
        validateQty(enteredQty, actualQty, optionList, view, "");
    }

    /**
     * Asks whether to backorder the shortfall. Yes sends a "BackOrder" adjustment with no new gen,
     * and No clears the view's entry.
     */
    public static void shortageImpl(final int enteredQty, final int actualQty, final int qtyDifference, final IWarehouseAdjustmentView view, String uom) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        view.invokeAdjustmentAPI(enteredQty, actualQty, "BackOrder", qtyDifference,false);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        view.clearText();
                        break;
                }
            }
        };
        // The unit must not be null, because trim is called on it. A blank unit falls back to the
        // "item(s)" wording, while a non-blank one reads, for example, "Do you want to backorder 3
        // EA ?".
        if (!uom.trim().isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder((Context) view, R.style.AlertDialogStyle)
                    .setMessage("Do you want to backorder " + qtyDifference + " " + uom + " ?")
                    .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener);


            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder((Context) view, R.style.AlertDialogStyle).setMessage("Do you want to backorder " + qtyDifference + " item(s) ?")
                    .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    public static void shortageImpl(final int enteredQty, final int actualQty, final int qtyDifference, final IWarehouseAdjustmentView view) {
        shortageImpl(enteredQty, actualQty, qtyDifference, view, "");
    }

    /**
     * The prefix test runs before uppercasing, so only an exact "%T" or "^" is stripped. For
     * example, "%Tab12 " becomes "AB12" but "%tab12" becomes "%TAB12".
     */
    public static String trimSpecialToteValues(String value) {
        if (value.startsWith("%T")) {
            value = value.toUpperCase().replaceFirst("%T", "");
        } else if (value.startsWith("^")) {
            // The caret is escaped because replaceFirst takes a regular expression. Since the
            // value starts with it, only the leading caret is removed.
            value = value.toUpperCase().replaceFirst("\\^", "");
        } else {
            value = value.toUpperCase();
        }
        return value.trim();
    }

    public static String trimSpecialLocationValues(String value) {
        if (value.startsWith("^")) {
            value = value.toUpperCase().replaceFirst("\\^", "");
        } else {
            value = value.toUpperCase();
        }
        return value.trim();
    }

    public static String trimSpecialLotValues(String value) {
        if (value.isEmpty()) {
            return value;
        }
        // Unlike the tote and location helpers, the result here is not trimmed.
        if (value.startsWith("%L")) {
            value = value.toUpperCase().replaceFirst("%L", "");
        } else {
            value = value.toUpperCase();
        }
        return value;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A session counts as valid only when a non-blank id is stored and its age in milliseconds is
     * below the timeout, which is kept in seconds. For example, a timeout of 3600 allows an age up
     * to 3,599,999 ms.
     */
    public static boolean isValidSession(SharedPreferences settings) {
        boolean isValidSession  = false;
        String sessionId = settings.getString("sessionId", null);
        // A missing creation time defaults to 0, which measures the age from the epoch, so the
        // session fails unless the timeout is enormous.
        long sessionCreationTime = settings.getLong("sessionCreatedTime", 0);
        long sessionTimeOut = settings.getLong("sessionTimeOut", 3600);
        if(sessionId != null && !sessionId.trim().isEmpty()){
            long currentTimeStamp = new Date().getTime();
            if(currentTimeStamp - sessionCreationTime < sessionTimeOut*1000){
                isValidSession = true;
            }
        }
        return isValidSession;
    }

    /**
     * Confirms an over-count before posting an "Increase" adjustment. When askForGen is set, a
     * per-location control-record option decides the new-gen flag: "N" or any unknown value gives
     * false, "Y" gives true and "P" asks the user. Exceptions thrown later inside the click
     * listener are not caught by this method's try block.
     */
    public static void overCommitQtyImpl(final String locationId, final int scannedQty, final int actualQty, final int differenceQty, final String uom, final boolean askForGen, final IWarehouseAdjustmentView view, String basicUom) {
        try{

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            if(!askForGen){
                                view.invokeAdjustmentAPI(scannedQty,actualQty,"Increase",differenceQty,false);
                            }else{
                                // This lookup runs only when Yes is pressed, so it sees the
                                // control record as it is then. It is uppercased, so lowercase
                                // codes match too.
                                String genOption = InitApplication.getInstance().getControlRecordData().getRfRecVerifyCreateNewGenOverages(locationId).toUpperCase();
                                switch (genOption){
                                    case "N" :
                                        view.invokeAdjustmentAPI(scannedQty,actualQty,"Increase",differenceQty,false);
                                        break;
                                    case "P":
                                        askForNewGen(scannedQty,actualQty,differenceQty,view);
                                        break;
                                    case "Y":
                                        view.invokeAdjustmentAPI(scannedQty,actualQty,"Increase",differenceQty,true);
                                        break;
                                    default:
                                        view.invokeAdjustmentAPI(scannedQty,actualQty,"Increase",differenceQty,false);
                                }
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            view.clearText();
                            break;
                    }
                }
            };
            // A non-blank basicUom replaces uom in the message. The quantity and unit are joined
            // without a space, e.g. "by 5EA".
            if(basicUom.trim().isEmpty()){
                AlertDialog alertDialog = new MaterialAlertDialogBuilder((Context) view, R.style.AlertDialogStyle).setMessage("You are increasing the ordered qty by " + differenceQty + uom +" \nNOTE - It must be verified as a separate Qty.")
                        .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).create();
                alertDialog.show();
            }
            else {
                AlertDialog alertDialog = new MaterialAlertDialogBuilder((Context) view, R.style.AlertDialogStyle).setMessage("You are increasing the ordered qty by " + differenceQty + basicUom +" \nNOTE - It must be verified as a separate Qty.")
                        .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).create();
                alertDialog.show();
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    public static void overCommitQtyImpl(final String locationId, final int scannedQty, final int actualQty, final int differenceQty, final String uom, final boolean askForGen, final IWarehouseAdjustmentView view) {
        overCommitQtyImpl(locationId, scannedQty, actualQty, differenceQty, uom, askForGen, view, "");
    }

    /**
     * Both answers post the increase; the choice only sets the new-gen flag passed to
     * invokeAdjustmentAPI.
     */
    private static void askForNewGen(final int scannedQty, final int actualQty, final int differenceQty, final IWarehouseAdjustmentView view) {
        try{
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialogInterface.dismiss();
                            view.invokeAdjustmentAPI(scannedQty,actualQty,"Increase",differenceQty,true);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialogInterface.dismiss();
                            view.invokeAdjustmentAPI(scannedQty,actualQty,"Increase",differenceQty,false);
                            break;
                    }
                }
            };
            AlertDialog alertDialog = new MaterialAlertDialogBuilder((Context) view, R.style.AlertDialogStyle).setMessage("Move overship qty to new gen?")
                    .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).create();
            alertDialog.show();
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The Gson model, printer locations, auth keys and printer-form fetch are all handled before
     * the roles are scanned. fetchPrinterForms runs after the printer location ids have been
     * stored.
     */
    public static void processSessionResponse(APISucessResponse response) {
        SessionsModel sessionsModel = new Gson().fromJson(response.getJsonResponse().toString(), SessionsModel.class);
        InitApplication.getInstance().setSessionsModel(sessionsModel);
        getPrinterLocationsIds(response.getJsonResponse());
        getAuthkeys(response.getJsonResponse());
        InitApplication.getInstance().fetchPrinterForms();
        try {
            JSONArray jsonArray = response.getJsonResponse().getJSONObject("sessionUser").getJSONArray("roles");
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject data = (JSONObject) jsonArray.get(index);
                // The id comparison ignores case. The first match sets the flag and returns, and
                // reaching the end of the loop without a match sets it to false.
                if (data.getString("id").equalsIgnoreCase("UseEclipseForms")) {
                    InitApplication.getInstance().setUseEclipseForms(true);
                    return;
                }
            }
            InitApplication.getInstance().setUseEclipseForms(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores every role id, in array order, as the valid auth keys. An empty roles array stores an
     * empty list, while a parse failure goes to parseException and stores nothing.
     */
    public static void getAuthkeys(JSONObject jsonResponse) {
        try {
            JSONArray rolesArray = jsonResponse.getJSONObject("sessionUser").getJSONArray("roles");
            ArrayList<String> authKeys = new ArrayList<>();
            if (rolesArray.length() > 0) {
                for (int i = 0; i < rolesArray.length(); i++) {
                    String key = rolesArray.getJSONObject(i).getString("id");
                    authKeys.add(key);
                }
            }
            InitApplication.getInstance().setValidAuthKeys(authKeys);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Performs the same role-id collection as getAuthkeys and replaces the same valid-auth-keys
     * list.
     */
    public static void getPhysicalCountCRs(JSONObject jsonResponse) {
        try {
            JSONArray rolesArray = jsonResponse.getJSONObject("sessionUser").getJSONArray("roles");
            ArrayList<String> authKeys = new ArrayList<>();
            if (rolesArray.length() > 0) {
                for (int i = 0; i < rolesArray.length(); i++) {
                    String key = rolesArray.getJSONObject(i).getString("id");
                    authKeys.add(key);
                }
            }
            InitApplication.getInstance().setValidAuthKeys(authKeys);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    // For printer
    public static void getPrinterLocationsIds(JSONObject jsonResponse) {
        try {
            JSONArray jsonArray = jsonResponse.getJSONArray("validPrinterLocationIds");
            // The set drops duplicate location ids.
            HashSet<String> locationSet = new HashSet<>();
            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    locationSet.add(jsonArray.getString(index));
                }
            }
            // This value is read before either setter runs, so a missing "printerLocationId"
            // throws first and stores neither value.
            String printerLocationId = jsonResponse.getString("printerLocationId");
            InitApplication.getInstance().setValidPrinterLocationIds(locationSet);
            InitApplication.getInstance().setPrinterLocationId(printerLocationId);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Reformats a timestamp of the form yyyy-MM-ddTHH:mm:ssZ into MM/dd/yy with a two-digit year.
     * The 'Z' is matched as a literal and both formats use the default time zone, so the calendar
     * fields carry over unchanged. On any parse failure the error goes to parseException and "" is
     * returned.
     */
    public static String convertToDateFormat(String inputDateString) {
        String formattedDateTime = "";
        try {
            Date expiryDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).parse(inputDateString);
            formattedDateTime = new SimpleDateFormat("MM/dd/yy").format(Objects.requireNonNull(expiryDate));
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return formattedDateTime;
    }

    /**
     * @param asIsUom uom to fetch the Uom factor
     * @param uomToBeConvert uom to be converted
     * @param qtyToBeConvert qty to be converted
     */
    public static double uomConversion(ProductInformationModel productInformationModel,String asIsUom, String uomToBeConvert, double qtyToBeConvert){
        HashMap<String, Integer> productUom = productInformationModel.getProductUom();
        // A unit that is missing from the map yields null here, and unboxing it throws.
        double asIsUomFactor = productUom.get(asIsUom);
        double uomToBeConvertFactor = productUom.get(uomToBeConvert);
        // Example: factors 12 and 1, qty 2 gives 12/1 × 2 = 24. Reversed, 1/12 × 2 is about
        // 0.1667. Equal factors return qty.
        asIsUomFactor = asIsUomFactor / uomToBeConvertFactor;
        return asIsUomFactor * qtyToBeConvert;
    }

    /**
     * Returns the first unit with factor 1 found in iteration order, or failing that the unit with
     * the smallest factor. A map with no entries returns "".
     */
    public static String getBasicUom(ProductInformationModel productInformationModel) {
        HashMap<String, Integer> productUom = productInformationModel.getProductUom();
        // 0 marks "no candidate yet". For example, with factors CS 12 and BX 6 and no unit of 1,
        // the result is BX.
        int lowestUomFactor = 0;
        String lowestUom = "";
        for (String uom : productUom.keySet()) {
            Integer factor = productUom.get(uom);
            // A null factor throws on unboxing.
            if (factor == 1) {
                lowestUom = uom;
                break;
            }
            if (lowestUomFactor == 0) {
                lowestUomFactor = factor;
                lowestUom = uom;
            }
            if (lowestUomFactor > factor) {
                lowestUomFactor = factor;
                lowestUom = uom;
            }
        }
        return lowestUom;
    }

    public static String getCurrentCardString(int currentPos, int totalSize) {
        // For example, position 3 of 10 gives "3/10".
        return currentPos + "/" + totalSize;
    }

    public static String convertToString(Integer value) {
        return value.toString();
    }

    /**
     * Rebuilds the shared description list and returns a map from lowercase trimmed description to
     * product id. Both follow the id map's HashMap iteration order, carried into a LinkedHashMap.
     */
    public static LinkedHashMap<String, String> setProductCollections(JSONObject jsonResponse) {
        // A fresh list replaces the shared one even if parsing later fails, so callers then see an
        // empty or partial list.
        productDescArray = new ArrayList<>();
        LinkedHashMap<String, String> productValuesMap = new LinkedHashMap<>();
        try {
            HashMap<String, HashMap<String, Object>> rowDataHashMap = ParseBasicInformationResponse(jsonResponse);
            Set<String> keySet = rowDataHashMap.keySet();
            for (String productId : keySet) {
                HashMap<String, Object> productObj = rowDataHashMap.get(productId);
                // A product without a "description" or "id" throws NullPointerException, which the
                // catch below does not handle because it only catches JSONException.
                productDescArray.add(productObj.get("description").toString().trim());
                // Descriptions that differ only by case share one key here, so the last product
                // wins, yet both descriptions stay in the list.
                productValuesMap.put(productObj.get("description").toString().trim().toLowerCase(), productObj.get("id").toString().trim());
            }
        } catch (JSONException e) {
            InitApplication.getInstance().parseException(e);
        }
        return productValuesMap;
    }

    public static ArrayList<String> getProductDescArray() {
        return productDescArray;
    }

    /**
     * Returns true when the alert list for this type places no restriction on the current picker.
     * That happens when the list is empty, when the branch has no entry, or when the branch's
     * picker list is empty or contains the picker. The result is false for an unknown type, a null
     * list, or a picker missing from a non-empty branch list.
     */
    public static boolean isPickerNotificationConfigured(SharedPreferences settings, String notificationType) {
        HashMap<String, List<String>> rfPickUpNowAlertUserList;
        // Type matching ignores case. Any other type falls to null and therefore returns false.
        switch (notificationType.toUpperCase()) {
            case "QUICKPICK":
                rfPickUpNowAlertUserList = InitApplication.getInstance().getControlRecordData().getRfPickUpNowAlertUserList();
                break;
            case "IMMEDIATEREPLENISHMENT":
                rfPickUpNowAlertUserList = InitApplication.getInstance().getControlRecordData().getRfImmediateReplenishmentAlertUserList();
                break;
            default:
                rfPickUpNowAlertUserList = null;
        }
        if (rfPickUpNowAlertUserList != null) {
            if(rfPickUpNowAlertUserList.isEmpty()){
                return true;
            }
            // The defaults "default" and "NA" apply when no picker or branch has been saved.
            String currentPicker = settings.getString("picker", "default");
            String branchId = settings.getString("branch", "NA");
            if(rfPickUpNowAlertUserList.containsKey(branchId)){
                List<String> pickerList = rfPickUpNowAlertUserList.get(branchId);
                if(pickerList !=null && !pickerList.isEmpty() && !pickerList.contains(currentPicker)){
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
