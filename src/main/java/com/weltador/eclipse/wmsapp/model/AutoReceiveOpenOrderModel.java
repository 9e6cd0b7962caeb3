/*
 * Carries one open purchase-order line for auto-receiving between Android components by flattening
 * itself into a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, called by CREATOR when the Parcel is unpacked, reads them back in that same order,
 * so the two lists must stay in step. The no-argument constructor builds an empty instance to be
 * filled through setters.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoReceiveOpenOrderModel implements Parcelable {
	/**
	 * No setter exists, so apart from its default of 0 this value is set only by the Parcel
	 * constructor.
	 */
	private int index;
	private String poNum;
	private String prodDesc;
	private String date;
	private int prodQty;
	private String prodUOM;
	private int lineItems;

	/**
	 * Separate from the lower-case remitToName below: getRemitToName and setRemitToName touch only
	 * this field, while remitToName has no accessors and is only copied through the Parcel.
	 */
	private String RemitToName;

	private String autoReceivingOptions;

	private String locationType;
	private int lineItem;
	private String fullLocation;
	private String remitToName;
	private Integer dtsCustomer;
	private Integer productId;
	private Integer generationId;
	private int basicUOMQty;

	public AutoReceiveOpenOrderModel() {
	}

	/**
	 * Reads must mirror writeToParcel one for one; for example basicUOMQty is fifth in both, and
	 * moving it in only one method would shift every later read onto the wrong field.
	 */
	public AutoReceiveOpenOrderModel(Parcel in) {
		index = in.readInt();
		poNum = in.readString();
		date = in.readString();
		prodQty = in.readInt();
		basicUOMQty = in.readInt();
		prodDesc = in.readString();
		prodUOM = in.readString();
		lineItems = in.readInt();
		RemitToName = in.readString();
		autoReceivingOptions = in.readString();
		remitToName = in.readString();
		locationType = in.readString();
		fullLocation = in.readString();
		// These three boxed fields are written with writeValue, so a null value is kept as null.
		dtsCustomer = (Integer) in.readValue(Integer.class.getClassLoader());
		productId = (Integer) in.readValue(Integer.class.getClassLoader());
		generationId = (Integer) in.readValue(Integer.class.getClassLoader());
		lineItem = in.readInt();
	}


	public String getAutoReceivingOptions() {
		return autoReceivingOptions;
	}

	public void setAutoReceivingOptions(String autoReceivingOptions) {
		this.autoReceivingOptions = autoReceivingOptions;
	}

	public String getPoNum() {
		return poNum;
	}

	public void setPoNum(String poNum) {
		this.poNum = poNum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getProdQty() {

		return prodQty;
	}

	public void setProdQty(int prodQty) {
		this.prodQty = prodQty;
	}

	public String getProdUOM() {
		return prodUOM;
	}

	public void setProdUOM(String prodUOM) {
		this.prodUOM = prodUOM;
	}

	public int getLineItems() {
		return lineItems;
	}

	public void setLineItems(int lineItems) {
		this.lineItems = lineItems;
	}

	public String getRemitToName() {
		return RemitToName;
	}

	public void setRemitToName(String remitToName) {
		RemitToName = remitToName;
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild instances and arrays
	 * from a Parcel.
	 */
	public static final Creator<AutoReceiveOpenOrderModel> CREATOR = new Creator<AutoReceiveOpenOrderModel>() {
		@Override
		public AutoReceiveOpenOrderModel createFromParcel(Parcel in) {
			return new AutoReceiveOpenOrderModel(in);
		}

		@Override
		public AutoReceiveOpenOrderModel[] newArray(int size) {
			return new AutoReceiveOpenOrderModel[size];
		}
	};

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Each call appends to dest, so the order here is the wire format, and a new field must be
	 * added at the same position in the Parcel constructor. Strings may be null, since writeString
	 * and readString keep null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeString(poNum);
		dest.writeString(date);
		dest.writeInt(prodQty);
		dest.writeInt(basicUOMQty);
		dest.writeString(prodDesc);
		dest.writeString(prodUOM);
		dest.writeInt(lineItems);
		dest.writeString(RemitToName);
		dest.writeString(autoReceivingOptions);
		dest.writeString(remitToName);
		dest.writeString(locationType);
		dest.writeString(fullLocation);
		dest.writeValue(dtsCustomer);
		dest.writeValue(productId);
		dest.writeValue(generationId);
		dest.writeInt(lineItem);
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public String getFullLocation() {
		return fullLocation;
	}

	public void setFullLocation(String fullLocation) {
		this.fullLocation = fullLocation;
	}

	public int getDtsCustomer() {
		return dtsCustomer;
	}

	public void setDtsCustomer(int dtsCustomer) {
		this.dtsCustomer = dtsCustomer;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public Integer getGenerationId() {
		return generationId;
	}

	public void setGenerationId(Integer generationId) {
		this.generationId = generationId;
	}

	public int getLineItem() {
		return lineItem;
	}

	public void setLineItem(int lineItem) {
		this.lineItem = lineItem;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public int getBasicUOMQty() {
		return basicUOMQty;
	}

	public void setBasicUOMQty(int basicUOMQty) {
		this.basicUOMQty = basicUOMQty;
	}
}
