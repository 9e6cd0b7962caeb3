/*
 * Carries control settings for RF screens as one mutable object: a few global strings, integers
 * and booleans, two nested settings objects, and many HashMap fields with String keys that the
 * branch getters look up by branch id. Most accessors store or return the field reference itself,
 * so a map taken from a getter is the same instance held here, and editing it changes this object.
 * Seven string settings are read only through getters that take a branch id and turn a stored
 * empty string into a fixed default. For those getters, a null map gives an empty string and a
 * branch that is not in the map gives null.
 */
package com.weltador.eclipse.wmsapp.model;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class ControlRecordData {
    private String hazardComment;
    private String cutProductComment;
    /**
     * One global value rather than a per-branch map; it stays null until set.
     */
    private String labelDefaultPrintingSelectionforRF;
    private String lotLabelFormat;
    /**
     * Boxed Integer, so a threshold that was never set reads back as null; unboxing it to int
     * would throw NullPointerException, so check it for null first.
     */
    private Integer rfMaxLabelQtyBeforeWarning;
    /**
     * Follows the same null rule as the warning threshold above.
     */
    private Integer rfMaxLabelQtyBeforeContinuePrompt;
    private APISettings apiSettings;
    private DocumentFormType documentFormTypes;
    /**
     * Boolean maps like this one return null from get for a key that is not present, so callers
     * need their own default for branches the map does not list.
     */
    private HashMap<String, Boolean> promptForSerialNumber;
    private HashMap<String, Boolean> scanLocationForImmediatePutAway;
    private HashMap<String, Boolean> rfAutomaticallyStageAndCloseQuickPicks;
    /**
     * Read only per branch through getLockZoneToTote, where an empty entry becomes "No"; no getter
     * returns the whole map.
     */
    private HashMap<String, String> lockZoneToTote;
    /**
     * Read only per branch through getLockToteToOrder, where an empty entry becomes "No".
     */
    private HashMap<String, String> lockToteToOrder;
    private HashMap<String, OECommentType> oeCommentType;
    /**
     * Integer values per key; a missing key yields null, not zero.
     */
    private HashMap<String, Integer> rfPhysicalCountQtyWarningLevel;
    /**
     * A plain list with no branch key; null until set.
     */
    private ArrayList<String> locationTypesToBeIncludedInPhysicalCount;
    private ArrayList<String> validPackageTypes;
    private HashMap<String, String> masterCartonPackageType;
    private HashMap<String, Integer> rfEnableBOCheck;
    private HashMap<String, Boolean> allowAbortFromRelatedCount;
    private HashMap<String, Boolean> stopImmediateCycleCountWhenVarianceFound;
    /**
     * Primitive, so it is false unless set, unlike the boxed map values, which can be null.
     */
    private boolean forceValidPickerIds;
    private HashMap<String, Boolean> requireStageLocationQtys;
    /**
     * Read per branch through getAllowAutoCloseForStagedOrders, which turns an empty entry into
     * "No".
     */
    private HashMap<String, String> allowAutoCloseForStagedOrders;
    private HashMap<String, String> defaultLocationStatus;

    /**
     * Each key maps to a list of strings; the map returns null for an absent key, and a present
     * list may itself be empty.
     */
    private HashMap<String,  List<String>> rfPickUpNowAlertUserList;
    private HashMap<String,  List<String>> rfImmediateReplenishmentAlertUserList;
    private HashMap<String, Boolean> rfGeneratePickTicketWhenOrderClosed;
    private RabbitMQSettings rabbitMqSettings;
    private ArrayList<String> wmsQuickPickShipVias;
    private HashMap<String,Boolean> rfDisplayHazardDesc;
    /**
     * Read per branch; its empty-entry default is the single letter "N", not the "No" used by
     * several other getters, so compare against the right form.
     */
    private HashMap<String,String> rfRecVerifyCreateNewGenOverages;
    /**
     * Read per branch; an empty entry falls back to a localized string resource rather than a
     * literal.
     */
    private HashMap<String,String> rfReceiveVerifyDefaultOption;
    private HashMap<String,Boolean> rfVerifyPickQty;
    private HashMap<String,Boolean> rfVerifyPutAwayQty;
    private HashMap<String,Boolean> rfVerifyReceivedQty;
    /**
     * An empty entry for a branch reads back as "No".
     */
    private HashMap<String,String> rfWarnUserCloseOrderWhenUnstagedTote;
    private HashMap<String,Boolean> rfRecevieVerifySuggestLocation;
    private HashMap<String, Boolean> rfScanPickSelection;
    /**
     * An empty entry reads back as "Never", not "No".
     */
    private HashMap<String, String> scanFinalToteLocationAtOrderClose;
    private HashMap<String, Boolean> rfStagingAutoDisplayShippingInstructions;
    private HashMap<String, Boolean> rfPickingAutoDisplayShippingInstructions;
    /**
     * Primitive and global, unlike the per-branch picking shipping-instructions map above it.
     */
    private boolean rfPickingAutoDisplayLineItemComments;
    private ArrayList<String> shipViaExcludePackageQty;
    private HashMap<String, String> pnpGroups;

    public String getWmsOrderImageAttachmentProfile() {
        return wmsOrderImageAttachmentProfile;
    }

    public void setWmsOrderImageAttachmentProfile(String wmsOrderImageAttachmentProfile) {
        this.wmsOrderImageAttachmentProfile = wmsOrderImageAttachmentProfile;
    }

    /**
     * Declared after its accessors, which makes no difference in Java; like the other strings it
     * is null until set.
     */
    private String wmsOrderImageAttachmentProfile;

    public String getLabelDefaultPrintingSelectionforRF() {
        return labelDefaultPrintingSelectionforRF;
    }

    public void setLabelDefaultPrintingSelectionforRF(String labelDefaultPrintingSelectionforRF) {
        this.labelDefaultPrintingSelectionforRF = labelDefaultPrintingSelectionforRF;
    }

    public APISettings getApiSettings() {
        return apiSettings;
    }

    public void setApiSettings(APISettings apiSettings) {
        this.apiSettings = apiSettings;
    }

    /**
     * Returns the raw map, with no default for empty entries.
     */
    public HashMap<String, String> getPnpGroups() {
        return pnpGroups;
    }

    public void setPnpGroups(HashMap<String, String> pnpGroups) {
        this.pnpGroups = pnpGroups;
    }

    /**
     * Returns one of three results: "" when the map is null, null when the branch has no entry,
     * and otherwise the stored text with an empty string replaced by "No". For example, with the
     * map {"01" -> ""}, a call with "01" gives "No" and a call with "02" gives null; with no map
     * at all, either call gives "".
     */
    public String getLockToteToOrder(String branchId) {
        String rfLockToteToOrder = "";
        if (lockToteToOrder != null) {
            rfLockToteToOrder = lockToteToOrder.get(branchId);
            // The null test comes first because HashMap.get returns null for an absent branch, and
            // calling isEmpty on that would throw NullPointerException.
            if (rfLockToteToOrder != null && rfLockToteToOrder.isEmpty()) {
                rfLockToteToOrder = "No";
            }
        }
        return rfLockToteToOrder;
    }

    /**
     * Stores the map in lockToteToOrder even though the parameter has an rf prefix; the map is
     * kept by reference, not copied.
     */
    public void setLockToteToOrder(HashMap<String, String> rfLockToteToOrder) {
        this.lockToteToOrder = rfLockToteToOrder;
    }

    public HashMap<String, OECommentType> getOeCommentType() {
        return oeCommentType;
    }

    public void setOeCommentType(HashMap<String, OECommentType> oeCommentType) {
        this.oeCommentType = oeCommentType;
    }

    public boolean isRfPickingAutoDisplayLineItemComments() {
        return rfPickingAutoDisplayLineItemComments;
    }

    public void setRfPickingAutoDisplayLineItemComments(boolean rfPickingAutoDisplayLineItemComments) {
        this.rfPickingAutoDisplayLineItemComments = rfPickingAutoDisplayLineItemComments;
    }

    public boolean isForceValidPickerIds() {
        return forceValidPickerIds;
    }

    public void setForceValidPickerIds(boolean forceValidPickerIds) {
        this.forceValidPickerIds = forceValidPickerIds;
    }

    public String getCutProductComment() {
        return cutProductComment;
    }

    public void setCutProductComment(String cutProductComment) {
        this.cutProductComment = cutProductComment;
    }

    /**
     * A global list shared by reference; null until set.
     */
    public ArrayList<String> getShipViaExcludePackageQty() {
        return shipViaExcludePackageQty;
    }

    public void setShipViaExcludePackageQty(ArrayList<String> shipViaExcludePackageQty) {
        this.shipViaExcludePackageQty = shipViaExcludePackageQty;
    }

    public String getHazardComment() {
        return hazardComment;
    }

    public void setHazardComment(String hazardComment) {
        this.hazardComment = hazardComment;
    }

    /**
     * Returns the stored map itself; look up the branch and handle null, because an absent key
     * gives null rather than false.
     */
    public HashMap<String, Boolean> getRfVerifyPickQty() {
        return rfVerifyPickQty;
    }

    public void setRfVerifyPickQty(HashMap<String, Boolean> rfVerifyPickQty) {
        this.rfVerifyPickQty = rfVerifyPickQty;
    }

    public HashMap<String, Boolean> getRfVerifyPutAwayQty() {
        return rfVerifyPutAwayQty;
    }

    public void setRfVerifyPutAwayQty(HashMap<String, Boolean> rfVerifyPutAwayQty) {
        this.rfVerifyPutAwayQty = rfVerifyPutAwayQty;
    }

    public HashMap<String, Boolean> getRfVerifyReceivedQty() {
        return rfVerifyReceivedQty;
    }

    public void setRfVerifyReceivedQty(HashMap<String, Boolean> rfVerifyReceivedQty) {
        this.rfVerifyReceivedQty = rfVerifyReceivedQty;
    }

    public HashMap<String, Boolean> getRfStagingAutoDisplayShippingInstructions() {
        return rfStagingAutoDisplayShippingInstructions;
    }

    public void setRfStagingAutoDisplayShippingInstructions(HashMap<String, Boolean> rfStagingAutoDisplayShippingInstructions) {
        this.rfStagingAutoDisplayShippingInstructions = rfStagingAutoDisplayShippingInstructions;
    }

    public HashMap<String, Boolean> getRfPickingAutoDisplayShippingInstructions() {
        return rfPickingAutoDisplayShippingInstructions;
    }

    public void setRfPickingAutoDisplayShippingInstructions(HashMap<String, Boolean> rfPickingAutoDisplayShippingInstructions) {
        this.rfPickingAutoDisplayShippingInstructions = rfPickingAutoDisplayShippingInstructions;
    }

    public HashMap<String, Boolean> getRfDisplayHazardDesc() {
        return rfDisplayHazardDesc;
    }

    public void setRfDisplayHazardDesc(HashMap<String, Boolean> rfDisplayHazardDesc) {
        this.rfDisplayHazardDesc = rfDisplayHazardDesc;
    }

    public HashMap<String, Boolean> getRfRecevieVerifySuggestLocation() {
        return rfRecevieVerifySuggestLocation;
    }

    public void setRfRecevieVerifySuggestLocation(HashMap<String, Boolean> rfRecevieVerifySuggestLocation) {
        this.rfRecevieVerifySuggestLocation = rfRecevieVerifySuggestLocation;
    }

    /**
     * Gives the same three kinds of result as getLockToteToOrder, but an empty branch entry
     * becomes "N". For example, {"01" -> "Y"} returns "Y" unchanged for "01", since only "" is
     * rewritten.
     */
    public String getRfRecVerifyCreateNewGenOverages(String branchId) {
        String rfRecVerifyCreateNewGenOverages = "";
        if (this.rfRecVerifyCreateNewGenOverages != null) {
            rfRecVerifyCreateNewGenOverages = this.rfRecVerifyCreateNewGenOverages.get(branchId);
            if (rfRecVerifyCreateNewGenOverages != null && rfRecVerifyCreateNewGenOverages.isEmpty()) {
                rfRecVerifyCreateNewGenOverages = "N";
            }
        }
        return rfRecVerifyCreateNewGenOverages;
    }

    public void setRfRecVerifyCreateNewGenOverages(HashMap<String, String> rfRecVerifyCreateNewGenOverages) {
        this.rfRecVerifyCreateNewGenOverages = rfRecVerifyCreateNewGenOverages;
    }

    /**
     * Follows the same null and missing-branch rules as the other branch getters. An empty entry
     * is replaced by the text of R.string.one_old_rcpt, fetched through
     * InitApplication.getInstance(), so the value follows the app's current resources and locale
     * and needs that application instance.
     */
    public String getRfReceiveVerifyDefaultOption(String branchId) {
        String rfReceiveVerifyDefaultOption = "";
        if (this.rfReceiveVerifyDefaultOption != null) {
            rfReceiveVerifyDefaultOption = this.rfReceiveVerifyDefaultOption.get(branchId);
            if (rfReceiveVerifyDefaultOption != null && rfReceiveVerifyDefaultOption.isEmpty()) {
                // Resolved at call time and not written back into the map, so each later call
                // repeats the lookup.
                rfReceiveVerifyDefaultOption = InitApplication.getInstance().getString(R.string.one_old_rcpt);
            }
        }
        return rfReceiveVerifyDefaultOption;
    }

    public void setRfReceiveVerifyDefaultOption(HashMap<String, String> rfReceiveVerifyDefaultOption) {
        this.rfReceiveVerifyDefaultOption = rfReceiveVerifyDefaultOption;
    }

    public HashMap<String, Boolean> getRfScanPickSelection() {
        return rfScanPickSelection;
    }

    public void setRfScanPickSelection(HashMap<String, Boolean> rfScanPickSelection) {
        this.rfScanPickSelection = rfScanPickSelection;
    }

    /**
     * An empty branch entry becomes "No"; a null map gives "" and a missing branch gives null.
     */
    public String getAllowAutoCloseForStagedOrders(String branchId) {
        String allowAutoCloseForStagedOrders = "";
        if (this.allowAutoCloseForStagedOrders != null) {
            allowAutoCloseForStagedOrders = this.allowAutoCloseForStagedOrders.get(branchId);
            if (allowAutoCloseForStagedOrders != null && allowAutoCloseForStagedOrders.isEmpty()) {
                allowAutoCloseForStagedOrders = "No";
            }
        }
        return allowAutoCloseForStagedOrders;
    }

    public void setAllowAutoCloseForStagedOrders(HashMap<String, String> allowAutoCloseForStagedOrders) {
        this.allowAutoCloseForStagedOrders = allowAutoCloseForStagedOrders;
    }

    /**
     * Same pattern, with "No" as the default for an empty branch entry.
     */
    public String getRfWarnUserCloseOrderWhenUnstagedTote(String branchId) {
        String rfWarnUserCloseOrderWhenUnstagedTote = "";
        if (this.rfWarnUserCloseOrderWhenUnstagedTote != null) {
            rfWarnUserCloseOrderWhenUnstagedTote = this.rfWarnUserCloseOrderWhenUnstagedTote.get(branchId);
            if (rfWarnUserCloseOrderWhenUnstagedTote != null && rfWarnUserCloseOrderWhenUnstagedTote.isEmpty()) {
                rfWarnUserCloseOrderWhenUnstagedTote = "No";
            }
        }
        return rfWarnUserCloseOrderWhenUnstagedTote;
    }

    public void setRfWarnUserCloseOrderWhenUnstagedTote(HashMap<String, String> rfWarnUserCloseOrderWhenUnstagedTote) {
        this.rfWarnUserCloseOrderWhenUnstagedTote = rfWarnUserCloseOrderWhenUnstagedTote;
    }

    /**
     * The default for an empty entry is "Never", so callers that compare against "No" will not
     * match this setting.
     */
    public String getScanFinalToteLocationAtOrderClose(String branchId) {
        String scanFinalToteLocationAtOrderClose = "";
        if (this.scanFinalToteLocationAtOrderClose != null) {
            scanFinalToteLocationAtOrderClose = this.scanFinalToteLocationAtOrderClose.get(branchId);
            if (scanFinalToteLocationAtOrderClose != null && scanFinalToteLocationAtOrderClose.isEmpty()) {
                scanFinalToteLocationAtOrderClose = "Never";
            }
        }
        return scanFinalToteLocationAtOrderClose;
    }

    public void setScanFinalToteLocationAtOrderClose(HashMap<String, String> scanFinalToteLocationAtOrderClose) {
        this.scanFinalToteLocationAtOrderClose = scanFinalToteLocationAtOrderClose;
    }

    public DocumentFormType getDocumentFormTypes() {
        return documentFormTypes;
    }

    public void setDocumentFormTypes(DocumentFormType documentFormTypes) {
        this.documentFormTypes = documentFormTypes;
    }

    /**
     * Same pattern as getLockToteToOrder, with "No" as the empty-entry default.
     */
    public String getLockZoneToTote(String branchId) {
        String rfLockZoneToTote = "";
        if (lockZoneToTote != null) {
            rfLockZoneToTote = lockZoneToTote.get(branchId);
            if (rfLockZoneToTote != null && rfLockZoneToTote.isEmpty()) {
                rfLockZoneToTote = "No";
            }
        }
        return rfLockZoneToTote;
    }

    public void setLockZoneToTote(HashMap<String, String> lockZoneToTote) {
        this.lockZoneToTote = lockZoneToTote;
    }

    public HashMap<String, Boolean> getScanLocationForImmediatePutAway() {
        return scanLocationForImmediatePutAway;
    }

    public void setScanLocationForImmediatePutAway(HashMap<String, Boolean> scanLocationForImmediatePutAway) {
        this.scanLocationForImmediatePutAway = scanLocationForImmediatePutAway;
    }

    public HashMap<String, Boolean> getPromptForSerialNumber() {
        return promptForSerialNumber;
    }

    public void setPromptForSerialNumber(HashMap<String, Boolean> promptForSerialNumber) {
        this.promptForSerialNumber = promptForSerialNumber;
    }

    /**
     * May return null when the threshold was never set.
     */
    public Integer getRfMaxLabelQtyBeforeWarning() {
        return rfMaxLabelQtyBeforeWarning;
    }

    public void setRfMaxLabelQtyBeforeWarning(Integer rfMaxLabelQtyBeforeWarning) {
        this.rfMaxLabelQtyBeforeWarning = rfMaxLabelQtyBeforeWarning;
    }

    public Integer getRfMaxLabelQtyBeforeContinuePrompt() {
        return rfMaxLabelQtyBeforeContinuePrompt;
    }

    public void setRfMaxLabelQtyBeforeContinuePrompt(Integer rfMaxLabelQtyBeforeContinuePrompt) {
        this.rfMaxLabelQtyBeforeContinuePrompt = rfMaxLabelQtyBeforeContinuePrompt;
    }

    public HashMap<String, Boolean> getRfAutomaticallyStageAndCloseQuickPicks() {
        return rfAutomaticallyStageAndCloseQuickPicks;
    }

    public void setRfAutomaticallyStageAndCloseQuickPicks(HashMap<String, Boolean> rfAutomaticallyStageAndCloseQuickPicks) {
        this.rfAutomaticallyStageAndCloseQuickPicks = rfAutomaticallyStageAndCloseQuickPicks;
    }

    /**
     * Raw map; a branch absent from it yields null from get, which throws if unboxed to int.
     */
    public HashMap<String, Integer> getRfPhysicalCountQtyWarningLevel() {
        return rfPhysicalCountQtyWarningLevel;
    }

    public void setRfPhysicalCountQtyWarningLevel(HashMap<String, Integer> rfPhysicalCountQtyWarningLevel) {
        this.rfPhysicalCountQtyWarningLevel = rfPhysicalCountQtyWarningLevel;
    }

    public ArrayList<String> getLocationTypesToBeIncludedInPhysicalCount() {
        return locationTypesToBeIncludedInPhysicalCount;
    }

    public void setLocationTypesToBeIncludedInPhysicalCount(ArrayList<String> locationTypesToBeIncludedInPhysicalCount) {
        this.locationTypesToBeIncludedInPhysicalCount = locationTypesToBeIncludedInPhysicalCount;
    }

    public ArrayList<String> getValidPackageTypes() {
        return validPackageTypes;
    }

    public void setValidPackageTypes(ArrayList<String> validPackageTypes) {
        this.validPackageTypes = validPackageTypes;
    }

    public HashMap<String, String> getMasterCartonPackageType() {
        return masterCartonPackageType;
    }

    public void setMasterCartonPackageType(HashMap<String, String> masterCartonPackageType) {
        this.masterCartonPackageType = masterCartonPackageType;
    }

    public String getLotLabelFormat() {
        return lotLabelFormat;
    }

    public void setLotLabelFormat(String lotLabelFormat) {
        this.lotLabelFormat = lotLabelFormat;
    }

    /**
     * The values are Integer, not Boolean, and an absent branch gives null.
     */
    public HashMap<String, Integer> getRfEnableBOCheck() {
        return rfEnableBOCheck;
    }

    public void setRfEnableBOCheck(HashMap<String, Integer> rfEnableBOCheck) {
        this.rfEnableBOCheck = rfEnableBOCheck;
    }

    public HashMap<String, Boolean> getAllowAbortFromRelatedCount() {
        return allowAbortFromRelatedCount;
    }

    public void setAllowAbortFromRelatedCount(HashMap<String, Boolean> allowAbortFromRelatedCount) {
        this.allowAbortFromRelatedCount = allowAbortFromRelatedCount;
    }

    /**
     * Returns the shared map, so adding to a list taken from it changes the list held in this
     * object.
     */
    public HashMap<String, List<String>> getRfPickUpNowAlertUserList() {
        return rfPickUpNowAlertUserList;
    }

    public void setRfPickUpNowAlertUserList(HashMap<String, List<String>> rfPickUpNowAlertUserList) {
        this.rfPickUpNowAlertUserList = rfPickUpNowAlertUserList;
    }

    public HashMap<String, List<String>> getRfImmediateReplenishmentAlertUserList() {
        return rfImmediateReplenishmentAlertUserList;
    }

    public void setRfImmediateReplenishmentAlertUserList(HashMap<String, List<String>> rfImmediateReplenishmentAlertUserList) {
        this.rfImmediateReplenishmentAlertUserList = rfImmediateReplenishmentAlertUserList;
    }

    public HashMap<String, Boolean> getRfGeneratePickTicketWhenOrderClosed() {
        return rfGeneratePickTicketWhenOrderClosed;
    }

    public void setRfGeneratePickTicketWhenOrderClosed(HashMap<String, Boolean> rfGeneratePickTicketWhenOrderClosed) {
        this.rfGeneratePickTicketWhenOrderClosed = rfGeneratePickTicketWhenOrderClosed;
    }

    public HashMap<String, Boolean> getRequireStageLocationQtys() {
        return requireStageLocationQtys;
    }

    public void setRequireStageLocationQtys(HashMap<String, Boolean> requireStageLocationQtys) {
        this.requireStageLocationQtys = requireStageLocationQtys;
    }

    public RabbitMQSettings getRabbitMqSettings() {
        return rabbitMqSettings;
    }

    public void setRabbitMqSettings(RabbitMQSettings rabbitMqSettings) {
        this.rabbitMqSettings = rabbitMqSettings;
    }

    public ArrayList<String> getWmsQuickPickShipVias() {
        return wmsQuickPickShipVias;
    }

    public void setWmsQuickPickShipVias(ArrayList<String> wmsQuickPickShipVias) {
        this.wmsQuickPickShipVias = wmsQuickPickShipVias;
    }

    public HashMap<String, Boolean> getStopImmediateCycleCountWhenVarianceFound() {
        return stopImmediateCycleCountWhenVarianceFound;
    }

    public void setStopImmediateCycleCountWhenVarianceFound(HashMap<String, Boolean> stopImmediateCycleCountWhenVarianceFound) {
        this.stopImmediateCycleCountWhenVarianceFound = stopImmediateCycleCountWhenVarianceFound;
    }

    /**
     * Unlike the seven branch getters, this returns the raw map, so an empty string for a branch
     * comes back as stored, with no default.
     */
    public HashMap<String, String> getDefaultLocationStatus() {
        return defaultLocationStatus;
    }

    public void setDefaultLocationStatus(HashMap<String, String> defaultLocationStatus) {
        this.defaultLocationStatus = defaultLocationStatus;
    }
}
