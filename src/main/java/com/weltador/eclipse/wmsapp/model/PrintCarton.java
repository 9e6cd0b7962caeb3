/*
 * Describes one carton label print entry: carton, order, invoice, print selection, and print,
 * boxed and line quantities. Gson maps it to JSON, and Parcelable lets Android pass it between
 * components. writeToParcel and the Parcel constructor must handle fields in exactly the same
 * order. Each nullable Integer is written as a presence byte followed by its int only when the
 * byte is 1.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrintCarton implements Parcelable {

    @Expose
    @SerializedName("cartonId")
    private String cartonId;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("invoiceNumber")
    private String invoiceNumber;
    @Expose
    @SerializedName("printSelection")
    private String printSelection;
    @Expose
    @SerializedName("printQuantity")
    private Integer printQuantity;
    @Expose
    @SerializedName("boxedQuantity")
    private Integer boxedQuantity;

    /**
     * Gson uses a no-argument constructor when one exists, and callers can also build the object
     * field by field through the setters.
     */
    public PrintCarton() {
    }

    /**
     * lineItem is declared after the constructor, but its place in the parcel is set by
     * writeToParcel and the Parcel constructor, where it is always last.
     */
    @Expose
    @SerializedName("lineItem")
    private Integer lineItem;

    /**
     * The fields are read in the order writeToParcel writes them: four strings, then three pairs
     * of presence flag and int. Moving any read misaligns every read after it.
     */
    protected PrintCarton(Parcel in) {
        cartonId = in.readString();
        orderId = in.readString();
        invoiceNumber = in.readString();
        printSelection = in.readString();
        // A flag byte of 0 means the value is null and no int follows. For example, printQuantity
        // 3 is written as the byte 1 followed by the int 3, while null is a single byte 0.
        if (in.readByte() == 0) {
            printQuantity = null;
        } else {
            printQuantity = in.readInt();
        }
        if (in.readByte() == 0) {
            boxedQuantity = null;
        } else {
            boxedQuantity = in.readInt();
        }
        if (in.readByte() == 0) {
            lineItem = null;
        } else {
            lineItem = in.readInt();
        }
    }

    /**
     * Android finds the static field named CREATOR to rebuild instances from a Parcel, including
     * arrays through newArray.
     */
    public static final Creator<PrintCarton> CREATOR = new Creator<PrintCarton>() {
        @Override
        public PrintCarton createFromParcel(Parcel in) {
            return new PrintCarton(in);
        }

        @Override
        public PrintCarton[] newArray(int size) {
            return new PrintCarton[size];
        }
    };

    public String getCartonId() {
        return cartonId;
    }

    public void setCartonId(String cartonId) {
        this.cartonId = cartonId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrintSelection() {
        return printSelection;
    }

    public void setPrintSelection(String printSelection) {
        this.printSelection = printSelection;
    }

    public Integer getPrintQuantity() {
        return printQuantity;
    }

    public void setPrintQuantity(Integer printQuantity) {
        this.printQuantity = printQuantity;
    }

    public Integer getBoxedQuantity() {
        return boxedQuantity;
    }

    public void setBoxedQuantity(Integer boxedQuantity) {
        this.boxedQuantity = boxedQuantity;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public Integer getLineItem() {
        return lineItem;
    }

    public void setLineItem(Integer lineItem) {
        this.lineItem = lineItem;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so it reports no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cartonId);
        dest.writeString(orderId);
        dest.writeString(invoiceNumber);
        dest.writeString(printSelection);
        // The null check comes first because writeInt takes a primitive int, and passing a null
        // Integer would throw when it is unboxed.
        if (printQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(printQuantity);
        }
        if (boxedQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(boxedQuantity);
        }
        if (lineItem == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lineItem);
        }
    }
}
