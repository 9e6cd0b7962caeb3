/*
 * Holds one lot-assignment record decoded by Gson, with each field bound to the JSON key named in
 * its SerializedName; the class only stores and returns values.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoLotResult {

	@SerializedName("branchId")
	@Expose
	private String branchId;
	@SerializedName("warehouseID")
	@Expose
	private List<String> warehouseID = null;
	@SerializedName("quantity")
	@Expose
	private List<String> quantity = null;
	@SerializedName("lots")
	@Expose
	private List<String> lots = null;
	@SerializedName("lotPer")
	@Expose
	private Integer lotPer;
	@SerializedName("uom")
	@Expose
	private String uom;
	@SerializedName("uomQty")
	@Expose
	private Integer uomQty;

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public List<String> getWarehouseID() {
		return warehouseID;
	}

	public void setWarehouseID(List<String> warehouseID) {
		this.warehouseID = warehouseID;
	}

	public List<String> getQuantity() {
		return quantity;
	}

	public void setQuantity(List<String> quantity) {
		this.quantity = quantity;
	}

	public List<String> getLots() {
		return lots;
	}

	public void setLots(List<String> lots) {
		this.lots = lots;
	}

	public Integer getLotPer() {
		return lotPer;
	}

	public void setLotPer(Integer lotPer) {
		this.lotPer = lotPer;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public Integer getUomQty() {
		return uomQty;
	}

	public void setUomQty(Integer uomQty) {
		this.uomQty = uomQty;
	}

}
