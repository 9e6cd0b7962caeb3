/*
 * Holds the header of an unverified select result (branch, user, order, generation, invoice,
 * ship-from, remit-to, ship-via and ship-from name) with its UnverifiedSelectProduct lines. Gson
 * fills it from JSON, and it moves between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor share one order: three strings, four Integers each behind a
 * presence byte, shipVia, shipFromName, then the typed product list, whose elements use
 * UnverifiedSelectProduct's own parcel layout. The only declared constructor is private, so
 * outside code gets instances through CREATOR or through reflective creation such as Gson's.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnverifiedSelectResult implements Parcelable {
    @Expose
    @SerializedName("branchId")
    private String branchId;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("generationId")
    private Integer generationId;
    @Expose
    @SerializedName("invoiceNumber")
    private Integer invoiceNumber;
    @Expose
    @SerializedName("shipFrom")
    private Integer shipFrom;
    @Expose
    @SerializedName("remitTo")
    private Integer remitTo;
    @Expose
    @SerializedName("shipVia")
    private String shipVia;
    /**
     * Stays null when the JSON has no products key; writeTypedList and createTypedArrayList carry
     * that null through a parcel round trip rather than turning it into an empty list.
     */
    @Expose
    @SerializedName("products")
    private ArrayList<UnverifiedSelectProduct> products = null;
    @Expose
    @SerializedName("shipFromName")
    private String shipFromName;

    /**
     * Reads in writeToParcel's order, which puts shipFromName before products although the fields
     * are declared the other way round; only the parcel order has to match.
     */
    private UnverifiedSelectResult(Parcel in) {
        branchId = in.readString();
        userId = in.readString();
        orderId = in.readString();
        // Each presence byte chooses between null and a following int; for example, 1 then 42
        // restores generationId as 42, while 0 leaves it null with nothing more to read.
        if (in.readByte() == 0) {
            generationId = null;
        } else {
            generationId = in.readInt();
        }
        if (in.readByte() == 0) {
            invoiceNumber = null;
        } else {
            invoiceNumber = in.readInt();
        }
        if (in.readByte() == 0) {
            shipFrom = null;
        } else {
            shipFrom = in.readInt();
        }
        if (in.readByte() == 0) {
            remitTo = null;
        } else {
            remitTo = in.readInt();
        }
        shipVia = in.readString();
        shipFromName = in.readString();
        // Rebuilds each element through UnverifiedSelectProduct.CREATOR, so this line depends on
        // that class reading exactly what it writes.
        products = in.createTypedArrayList(UnverifiedSelectProduct.CREATOR);
    }

    public static final Creator<UnverifiedSelectResult> CREATOR = new Creator<UnverifiedSelectResult>() {
        @Override
        public UnverifiedSelectResult createFromParcel(Parcel in) {
            return new UnverifiedSelectResult(in);
        }

        @Override
        public UnverifiedSelectResult[] newArray(int size) {
            return new UnverifiedSelectResult[size];
        }
    };

    /**
     * shipFromName and shipFrom have getters but no setters here, so only Gson or the parcel
     * constructor fills them.
     */
    public String getShipFromName() {
        return shipFromName;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getGenerationId() {
        return generationId;
    }

    public void setGenerationId(Integer generationId) {
        this.generationId = generationId;
    }

    public Integer getShipFrom() {
        return shipFrom;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this result and what
     * writeToParcel later writes.
     */
    public ArrayList<UnverifiedSelectProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<UnverifiedSelectProduct> products) {
        this.products = products;
    }

    public Integer getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(Integer invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each Integer is written as a presence byte, followed by its value only when non-null,
     * because writeInt cannot take null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        dest.writeString(userId);
        dest.writeString(orderId);
        if (generationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(generationId);
        }
        if (invoiceNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(invoiceNumber);
        }
        if (shipFrom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(shipFrom);
        }
        if (remitTo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(remitTo);
        }
        dest.writeString(shipVia);
        dest.writeString(shipFromName);
        dest.writeTypedList(products);
    }
}
