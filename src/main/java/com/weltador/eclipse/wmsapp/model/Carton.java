/*
 * Holds a carton's fields, which Gson binds to the JSON keys named in each SerializedName and
 * which travel between Android components through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The nullable Integer is written behind a
 * leading flag byte so that null survives, and the Boolean is packed into a three-value byte.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Carton implements Parcelable {

	@SerializedName("manifestId")
	@Expose
	private String manifestId;
	@SerializedName("stopPosition")
	@Expose
	private Integer stopPosition;
	@SerializedName("stopId")
	@Expose
	private String stopId;
	@SerializedName("shipVia")
	@Expose
	private String shipVia;
	@SerializedName("stagingLocation")
	@Expose
	private String stagingLocation;
	@SerializedName("invoiceNumber")
	@Expose
	private String invoiceNumber;
	@SerializedName("custName")
	@Expose
	private String custName;
	@SerializedName("cartonId")
	@Expose
	private String cartonId;
	@SerializedName("cartonNumber")
	@Expose
	private String cartonNumber;
	@SerializedName("cartonType")
	@Expose
	private String cartonType;
	@SerializedName("branchId")
	@Expose
	private String branchId;
	@SerializedName("truckId")
	@Expose
	private String truckId;
	/**
	 * Boxed Boolean, so it has three states: null when unset or absent from the JSON, true, and
	 * false.
	 */
	@SerializedName("isSkippedCarton")
	@Expose
	private Boolean isSkippedCarton;
	@SerializedName("actionFlag")
	@Expose
	private int actionFlag;
	@SerializedName("confirmOutOfSequence")
	@Expose
	private boolean confirmOutOfSequence;
	@SerializedName("updateKey")
	@Expose
	private String updateKey;

	/**
	 * Protected, so code outside this package and its subclasses rebuilds instances from a Parcel
	 * through CREATOR.
	 */
	protected Carton(Parcel in) {
		manifestId = in.readString();
		// A 0 flag byte marks a null stopPosition with no int following; any other byte means the
		// next value is the int.
		if (in.readByte() == 0) {
			stopPosition = null;
		} else {
			stopPosition = in.readInt();
		}
		stopId = in.readString();
		shipVia = in.readString();
		stagingLocation = in.readString();
		invoiceNumber = in.readString();
		custName = in.readString();
		cartonId = in.readString();
		cartonNumber = in.readString();
		cartonType = in.readString();
		branchId = in.readString();
		truckId = in.readString();
		byte tmpIsSkippedCarton = in.readByte();
		// Byte 0 gives null, 1 gives true, and any other value, which the writer sends as 2, gives
		// false.
		isSkippedCarton = tmpIsSkippedCarton == 0 ? null : tmpIsSkippedCarton == 1;
		actionFlag = in.readInt();
		// Read as nonzero-is-true, matching the 1 or 0 byte the writer sends.
		confirmOutOfSequence = in.readByte() != 0;
		updateKey = in.readString();
	}
	/**
	 * Builds an empty carton whose fields are then set by setters or by JSON decoding.
	 */
	public Carton() {}

	public static final Creator<Carton> CREATOR = new Creator<Carton>() {
		@Override
		public Carton createFromParcel(Parcel in) {
			return new Carton(in);
		}

		@Override
		public Carton[] newArray(int size) {
			return new Carton[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(manifestId);
		// Writing the flag first tells the reader whether an int follows; writeInt on a null
		// Integer would throw when unboxing.
		if (stopPosition == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(stopPosition);
		}
		dest.writeString(stopId);
		dest.writeString(shipVia);
		dest.writeString(stagingLocation);
		dest.writeString(invoiceNumber);
		dest.writeString(custName);
		dest.writeString(cartonId);
		dest.writeString(cartonNumber);
		dest.writeString(cartonType);
		dest.writeString(branchId);
		dest.writeString(truckId);
		// For example, null writes 0, true writes 1 and false writes 2, and the constructor maps
		// these back to null, true and false.
		dest.writeByte((byte) (isSkippedCarton == null ? 0 : isSkippedCarton ? 1 : 2));
		dest.writeInt(actionFlag);
		dest.writeByte((byte) (confirmOutOfSequence ? 1 : 0));
		dest.writeString(updateKey);
	}

	/**
	 * Returns 0 since nothing written is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getManifestId() {
		return manifestId;
	}

	public void setManifestId(String manifestId) {
		this.manifestId = manifestId;
	}

	public Integer getStopPosition() {
		return stopPosition;
	}

	public void setStopPosition(Integer stopPosition) {
		this.stopPosition = stopPosition;
	}

	public String getStopId() {
		return stopId;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public String getShipVia() {
		return shipVia;
	}

	public void setShipVia(String shipVia) {
		this.shipVia = shipVia;
	}

	public String getStagingLocation() {
		return stagingLocation;
	}

	public void setStagingLocation(String stagingLocation) {
		this.stagingLocation = stagingLocation;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCartonId() {
		return cartonId;
	}

	public void setCartonId(String cartonId) {
		this.cartonId = cartonId;
	}

	public String getCartonNumber() {
		return cartonNumber;
	}

	public void setCartonNumber(String cartonNumber) {
		this.cartonNumber = cartonNumber;
	}

	public String getCartonType() {
		return cartonType;
	}

	public void setCartonType(String cartonType) {
		this.cartonType = cartonType;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	/**
	 * Returns the String field typed as Object, so callers must cast it to use it as text.
	 */
	public Object getTruckId() {
		return truckId;
	}

	public void setTruckId(String truckId) {
		this.truckId = truckId;
	}

	public Boolean getIsSkippedCarton() {
		return isSkippedCarton;
	}

	public void setIsSkippedCarton(Boolean isSkippedCarton) {
		this.isSkippedCarton = isSkippedCarton;
	}

	/**
	 * The int is autoboxed to an Integer and returned as Object.
	 */
	public Object getActionFlag() {
		return actionFlag;
	}

	public void setActionFlag(int actionFlag) {
		this.actionFlag = actionFlag;
	}

	/**
	 * The boolean is autoboxed to a Boolean and returned as Object.
	 */
	public Object getConfirmOutOfSequence() {
		return confirmOutOfSequence;
	}

	public void setConfirmOutOfSequence(boolean confirmOutOfSequence) {
		this.confirmOutOfSequence = confirmOutOfSequence;
	}

	public String getUpdateKey() {
		return updateKey;
	}

	public void setUpdateKey(String updateKey) {
		this.updateKey = updateKey;
	}

}
