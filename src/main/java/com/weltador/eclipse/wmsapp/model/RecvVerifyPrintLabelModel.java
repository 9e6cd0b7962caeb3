/*
 * Holds one label line and passes it between Android components as a Parcelable. A line holds an
 * order, product, description, UOM, quantity, location, print count and selection flag. The
 * protected Parcel constructor reads back what writeToParcel writes, in the same order. That order
 * starts with orderId, not with the declared field order.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecvVerifyPrintLabelModel implements Parcelable {

	private int generationId;
	private String prodDescription, orderId, productUOM;
	/**
	 * Only printQty has an initializer, and it equals the int default of 0 that productQty, lineId
	 * and productId also start with.
	 */
	private int productQty, lineId, productId, printQty = 0;
	private boolean isSelected;
	private String fullLocation;

	/**
	 * Builds an empty model for setters; Strings start null and isSelected starts false.
	 */
	public RecvVerifyPrintLabelModel() {

	}

	/**
	 * Reads must follow writeToParcel exactly: orderId, generationId, prodDescription, productUOM,
	 * productQty, lineId, isSelected, productId, fullLocation, printQty. A mismatch misreads every
	 * later field.
	 */
	protected RecvVerifyPrintLabelModel(Parcel in) {
		orderId = in.readString();
		generationId = in.readInt();
		prodDescription = in.readString();
		productUOM = in.readString();
		productQty = in.readInt();
		lineId = in.readInt();
		// The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
		// back as true.
		isSelected = in.readByte() != 0;
		productId = in.readInt();
		fullLocation = in.readString();
		printQty = in.readInt();
	}

	public static final Creator<RecvVerifyPrintLabelModel> CREATOR = new Creator<RecvVerifyPrintLabelModel>() {
		@Override
		public RecvVerifyPrintLabelModel createFromParcel(Parcel in) {
			return new RecvVerifyPrintLabelModel(in);
		}

		@Override
		public RecvVerifyPrintLabelModel[] newArray(int size) {
			return new RecvVerifyPrintLabelModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeInt(generationId);
		dest.writeString(prodDescription);
		dest.writeString(productUOM);
		dest.writeInt(productQty);
		dest.writeInt(lineId);
		dest.writeByte((byte) (this.isSelected ? 1 : 0));
		dest.writeInt(productId);
		dest.writeString(fullLocation);
		dest.writeInt(printQty);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductUOM() {
		return productUOM;
	}

	public int getPrintQty() {
		return printQty;
	}

	public void setPrintQty(int printQty) {
		this.printQty = printQty;
	}

	public void setProductUOM(String productUOM) {
		this.productUOM = productUOM;
	}

	public int getProductQty() {
		return productQty;
	}

	public void setProductQty(int productQty) {
		this.productQty = productQty;
	}

	public int getLineId() {
		return lineId;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public int getGenerationId() {
		return generationId;
	}

	public void setGenerationId(int generationId) {
		this.generationId = generationId;
	}

	public String getProdDescription() {
		return prodDescription;
	}

	public void setProdDescription(String prodDescription) {
		this.prodDescription = prodDescription;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getFullLocation() {
		return fullLocation;
	}

	public void setFullLocation(String fullLocation) {
		this.fullLocation = fullLocation;
	}
}
