/*
 * Holds a carton header as seventeen string fields, bound to JSON keys by Gson and passed between
 * Android components through a Parcel. writeToParcel writes each field with writeString in
 * declaration order, and the Parcel constructor reads them back in that exact order, so the two
 * must change together. CREATOR is the entry Android uses to call that constructor. Because every
 * field is a String, null values need no flag bytes: writeString and readString carry null as is.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartonHeaderData implements Parcelable {

	@SerializedName("cartonId")
	@Expose
	private String cartonId;
	@SerializedName("invoiceNumber")
	@Expose
	private String invoiceNumber;
	/**
	 * The JSON key is "cartonStatusType", while the Java name and its accessors use cartonStatus.
	 */
	@SerializedName("cartonStatusType")
	@Expose
	private String cartonStatus;
	@SerializedName("cartonNumber")
	@Expose
	private String cartonNumber;

	@SerializedName("typeOfPackage")
	@Expose
	private String typeOfPackage;

	@SerializedName("trackingNumber")
	@Expose
	private String trackingNumber;

	@SerializedName("packerId")
	@Expose
	private String packerId;

	/**
	 * Separate from defaultStagingLocation below; both are stored and parcelled independently, and
	 * nothing here copies one into the other.
	 */
	@SerializedName("cartonStagingLocation")
	@Expose
	private String cartonStagingLocation;

	@SerializedName("branchId")
	@Expose
	private String branchId;

	/**
	 * Weight is kept as text exactly as received, so any numeric use requires parsing.
	 */
	@SerializedName("cartonWeight")
	@Expose
	private String cartonWeight;

	@SerializedName("manifestId")
	@Expose
	private String manifestId;

	@SerializedName("orderId")
	@Expose
	private String orderId;

	@SerializedName("customerName")
	@Expose
	private String customerName;

	@SerializedName("defaultStagingLocation")
	@Expose
	private String defaultStagingLocation;

	@SerializedName("masterId")
	@Expose
	private String masterId;

	@SerializedName("shipVia")
	@Expose
	private String shipVia;

	/**
	 * Opaque to this class: it is only stored, serialized and parcelled, never inspected.
	 */
	@SerializedName("updateKey")
	@Expose
	private String updateKey;

	/**
	 * Reads are strictly positional; for example, the eighth readString fills
	 * cartonStagingLocation because it was the eighth value written. Dropping one read would shift
	 * every later field.
	 */
	protected CartonHeaderData(Parcel in) {
		cartonId = in.readString();
		invoiceNumber = in.readString();
		cartonStatus = in.readString();
		cartonNumber = in.readString();
		typeOfPackage = in.readString();
		trackingNumber = in.readString();
		packerId = in.readString();
		cartonStagingLocation = in.readString();
		branchId = in.readString();
		cartonWeight = in.readString();
		manifestId = in.readString();
		orderId = in.readString();
		customerName = in.readString();
		defaultStagingLocation = in.readString();
		masterId = in.readString();
		shipVia = in.readString();
		updateKey = in.readString();
	}

	/**
	 * A required public static field that Android finds by name when unparceling; newArray
	 * supports typed arrays of this class.
	 */
	public static final Creator<CartonHeaderData> CREATOR = new Creator<CartonHeaderData>() {
		@Override
		public CartonHeaderData createFromParcel(Parcel in) {
			return new CartonHeaderData(in);
		}

		@Override
		public CartonHeaderData[] newArray(int size) {
			return new CartonHeaderData[size];
		}
	};



	/**
	 * No-argument constructor that builds an empty header to fill through setters or JSON
	 * decoding.
	 */
	public CartonHeaderData() {}

	/**
	 * This order defines the Parcel layout: customerName is written thirteenth, so the constructor
	 * must read it thirteenth.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cartonId);
		dest.writeString(invoiceNumber);
		dest.writeString(cartonStatus);
		dest.writeString(cartonNumber);
		dest.writeString(typeOfPackage);
		dest.writeString(trackingNumber);
		dest.writeString(packerId);
		dest.writeString(cartonStagingLocation);
		dest.writeString(branchId);
		dest.writeString(cartonWeight);
		dest.writeString(manifestId);
		dest.writeString(orderId);
		dest.writeString(customerName);
		dest.writeString(defaultStagingLocation);
		dest.writeString(masterId);
		dest.writeString(shipVia);
		dest.writeString(updateKey);
	}

	/**
	 * Returns 0 since the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getCartonId() {
		return cartonId;
	}

	public void setCartonId(String cartonId) {
		this.cartonId = cartonId;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getCartonStatus() {
		return cartonStatus;
	}

	public void setCartonStatus(String cartonStatus) {
		this.cartonStatus = cartonStatus;
	}

	public String getCartonNumber() {
		return cartonNumber;
	}

	public void setCartonNumber(String cartonNumber) {
		this.cartonNumber = cartonNumber;
	}

	public String getTypeOfPackage() {
		return typeOfPackage;
	}

	public void setTypeOfPackage(String typeOfPackage) {
		this.typeOfPackage = typeOfPackage;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getPackerId() {
		return packerId;
	}

	public void setPackerId(String packerId) {
		this.packerId = packerId;
	}

	public String getCartonStagingLocation() {
		return cartonStagingLocation;
	}

	public void setCartonStagingLocation(String cartonStagingLocation) {
		this.cartonStagingLocation = cartonStagingLocation;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getCartonWeight() {
		return cartonWeight;
	}

	public void setCartonWeight(String cartonWeight) {
		this.cartonWeight = cartonWeight;
	}

	public String getManifestId() {
		return manifestId;
	}

	public void setManifestId(String manifestId) {
		this.manifestId = manifestId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDefaultStagingLocation() {
		return defaultStagingLocation;
	}

	public void setDefaultStagingLocation(String defaultStagingLocation) {
		this.defaultStagingLocation = defaultStagingLocation;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getShipVia() {
		return shipVia;
	}

	public void setShipVia(String shipVia) {
		this.shipVia = shipVia;
	}

	public String getUpdateKey() {
		return updateKey;
	}

	public void setUpdateKey(String updateKey) {
		this.updateKey = updateKey;
	}

	/**
	 * These accessors come last in the class, but customerName sits between orderId and
	 * defaultStagingLocation in the Parcel order, which is the order that matters.
	 */
	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
