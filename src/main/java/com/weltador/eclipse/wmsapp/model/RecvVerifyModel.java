/*
 * Carries an order id, product UOM, quantity, warehouse id and tote types between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecvVerifyModel implements Parcelable {
	private String orderId;
	private String productUOM;
	private int productQty;
	private String warehouseID;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductUOM() {
		return productUOM;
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

	public String getWarehouseID() {
		return warehouseID;
	}

	public void setWarehouseID(String warehouseID) {
		this.warehouseID = warehouseID;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: orderId, productUOM,
	 * productQty, warehouseID, then toteTypes. Reordering either side shifts every later value.
	 */
	public RecvVerifyModel(Parcel in) {
		this.orderId = in.readString();
		this.productUOM = in.readString();
		this.productQty = in.readInt();
		this.warehouseID = in.readString();
		// createStringArrayList returns null when writeStringList was given a null list, so an
		// unset toteTypes round-trips as null rather than as an empty list.
		this.toteTypes = in.createStringArrayList();
	}

	/**
	 * Builds an empty model to be filled by setters; Strings and toteTypes start null and
	 * productQty starts at 0.
	 */
	public RecvVerifyModel() {
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orderId);
		dest.writeString(this.productUOM);
		dest.writeInt(this.productQty);
		dest.writeString(this.warehouseID);
		dest.writeStringList(this.toteTypes);

	}

	public static final Creator<RecvVerifyModel> CREATOR = new Creator<RecvVerifyModel>() {
		@Override
		public RecvVerifyModel createFromParcel(Parcel in) {
			return new RecvVerifyModel(in);
		}

		@Override
		public RecvVerifyModel[] newArray(int size) {
			return new RecvVerifyModel[size];
		}
	};
	private ArrayList<String> toteTypes;

	public ArrayList<String> getToteTypes() {
		return toteTypes;
	}

	public void setToteTypes(ArrayList<String> toteTypes) {
		this.toteTypes = toteTypes;
	}

}
