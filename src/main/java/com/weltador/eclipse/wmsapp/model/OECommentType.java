/*
 * Describes one comment type with an id, a desc, header comment text and a set of independent
 * boolean switches. The switches are named for entity-allowed, areas-displayed,
 * printing-areas-displayed and matrix-header cases. It is a plain bean with only getters and
 * setters and no serialization annotations, so every switch starts false and every string starts
 * null until set. Nothing in the class ties one flag to another, and each is read and written on
 * its own.
 */
package com.weltador.eclipse.wmsapp.model;

public class OECommentType {

    /**
     * Both strings are null until set; nothing here checks for empty or duplicate ids.
     */
    private String id;
    private String desc;
    /**
     * The five EntityAllowed primitives default to false, so a new instance returns false from
     * every matching is- getter until a setter turns it on.
     */
    private boolean soeEntityAllowed;
    private boolean poeEntityAllowed;
    private boolean toeEntityAllowed;
    private boolean woeEntityAllowed;
    private boolean inventoryAdjEntityAllowed;
    /**
     * Six AreasDisplayed switches. Like every primitive here they cannot hold null, so absent data
     * cannot be told apart from an explicit false.
     */
    private boolean wipAreasDisplayed;
    private boolean soeAreasDisplayed;
    private boolean poeAreasDisplayed;
    private boolean toeAreasDisplayed;
    private boolean aoeAreasDisplayed;
    /**
     * There are five printing-area switches, counting invoicPrintingAreasDisplayed, whose spelling
     * its accessors repeat.
     */
    private boolean wipPrintingAreasDisplayed;
    private boolean soePrintingAreasDisplayed;
    private boolean poePrintingAreasDisplayed;
    private boolean toePrintingAreasDisplayed;
    private boolean invoicPrintingAreasDisplayed;
    /**
     * The accessors are named iseManifestAreasDisplayed and seteManifestAreasDisplayed, keeping
     * the lowercase e after the is/set prefix. Any lookup by name must use those exact spellings.
     */
    private boolean eManifestAreasDisplayed;
    /**
     * The field keeps the is prefix in its own name, while its setter drops it:
     * setReplacementDescriptionEntityAllowed writes this field, and
     * isReplacementDescriptionEntityAllowed() reads it.
     */
    private boolean isReplacementDescriptionEntityAllowed;
    /**
     * The only free-text field besides desc; it stays null until set.
     */
    private String headerComments;
    private boolean displayCommentInMatrixHeader;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSoeEntityAllowed() {
        return soeEntityAllowed;
    }

    public void setSoeEntityAllowed(boolean soeEntityAllowed) {
        this.soeEntityAllowed = soeEntityAllowed;
    }

    public boolean isPoeEntityAllowed() {
        return poeEntityAllowed;
    }

    public void setPoeEntityAllowed(boolean poeEntityAllowed) {
        this.poeEntityAllowed = poeEntityAllowed;
    }

    public boolean isToeEntityAllowed() {
        return toeEntityAllowed;
    }

    public void setToeEntityAllowed(boolean toeEntityAllowed) {
        this.toeEntityAllowed = toeEntityAllowed;
    }

    public boolean isWoeEntityAllowed() {
        return woeEntityAllowed;
    }

    public void setWoeEntityAllowed(boolean woeEntityAllowed) {
        this.woeEntityAllowed = woeEntityAllowed;
    }

    public boolean isInventoryAdjEntityAllowed() {
        return inventoryAdjEntityAllowed;
    }

    public void setInventoryAdjEntityAllowed(boolean inventoryAdjEntityAllowed) {
        this.inventoryAdjEntityAllowed = inventoryAdjEntityAllowed;
    }

    public boolean isWipAreasDisplayed() {
        return wipAreasDisplayed;
    }

    public void setWipAreasDisplayed(boolean wipAreasDisplayed) {
        this.wipAreasDisplayed = wipAreasDisplayed;
    }

    public boolean isSoeAreasDisplayed() {
        return soeAreasDisplayed;
    }

    public void setSoeAreasDisplayed(boolean soeAreasDisplayed) {
        this.soeAreasDisplayed = soeAreasDisplayed;
    }

    public boolean isPoeAreasDisplayed() {
        return poeAreasDisplayed;
    }

    public void setPoeAreasDisplayed(boolean poeAreasDisplayed) {
        this.poeAreasDisplayed = poeAreasDisplayed;
    }

    public boolean isToeAreasDisplayed() {
        return toeAreasDisplayed;
    }

    public void setToeAreasDisplayed(boolean toeAreasDisplayed) {
        this.toeAreasDisplayed = toeAreasDisplayed;
    }

    public boolean isAoeAreasDisplayed() {
        return aoeAreasDisplayed;
    }

    public void setAoeAreasDisplayed(boolean aoeAreasDisplayed) {
        this.aoeAreasDisplayed = aoeAreasDisplayed;
    }

    public boolean isWipPrintingAreasDisplayed() {
        return wipPrintingAreasDisplayed;
    }

    public void setWipPrintingAreasDisplayed(boolean wipPrintingAreasDisplayed) {
        this.wipPrintingAreasDisplayed = wipPrintingAreasDisplayed;
    }

    public boolean isSoePrintingAreasDisplayed() {
        return soePrintingAreasDisplayed;
    }

    public void setSoePrintingAreasDisplayed(boolean soePrintingAreasDisplayed) {
        this.soePrintingAreasDisplayed = soePrintingAreasDisplayed;
    }

    public boolean isPoePrintingAreasDisplayed() {
        return poePrintingAreasDisplayed;
    }

    public void setPoePrintingAreasDisplayed(boolean poePrintingAreasDisplayed) {
        this.poePrintingAreasDisplayed = poePrintingAreasDisplayed;
    }

    public boolean isToePrintingAreasDisplayed() {
        return toePrintingAreasDisplayed;
    }

    public void setToePrintingAreasDisplayed(boolean toePrintingAreasDisplayed) {
        this.toePrintingAreasDisplayed = toePrintingAreasDisplayed;
    }

    public boolean isInvoicPrintingAreasDisplayed() {
        return invoicPrintingAreasDisplayed;
    }

    public void setInvoicPrintingAreasDisplayed(boolean invoicPrintingAreasDisplayed) {
        this.invoicPrintingAreasDisplayed = invoicPrintingAreasDisplayed;
    }

    public boolean iseManifestAreasDisplayed() {
        return eManifestAreasDisplayed;
    }

    public void seteManifestAreasDisplayed(boolean eManifestAreasDisplayed) {
        this.eManifestAreasDisplayed = eManifestAreasDisplayed;
    }

    public boolean isReplacementDescriptionEntityAllowed() {
        return isReplacementDescriptionEntityAllowed;
    }

    /**
     * No this. prefix is needed because the parameter name differs from the field name. Renaming
     * the parameter to match the field would make this line assign the parameter to itself.
     */
    public void setReplacementDescriptionEntityAllowed(boolean replacementDescriptionEntityAllowed) {
        isReplacementDescriptionEntityAllowed = replacementDescriptionEntityAllowed;
    }

    public String getHeaderComments() {
        return headerComments;
    }

    public void setHeaderComments(String headerComments) {
        this.headerComments = headerComments;
    }

    public boolean isDisplayCommentInMatrixHeader() {
        return displayCommentInMatrixHeader;
    }

    public void setDisplayCommentInMatrixHeader(boolean displayCommentInMatrixHeader) {
        this.displayCommentInMatrixHeader = displayCommentInMatrixHeader;
    }
}
