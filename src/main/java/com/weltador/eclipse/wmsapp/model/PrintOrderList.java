/*
 * Models one order line selected for label printing. The first six fields are exposed to JSON;
 * prodDesc and isSelected are kept for display and travel only through a Parcel. The Parcel
 * constructor and writeToParcel must process fields in the same order: string, flagged Integer,
 * string, two flagged Integers, flagged Integer, string, boolean byte. equals compares only the
 * six exposed fields, so the description and selection state never make two rows unequal.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PrintOrderList implements Parcelable {

    /**
     * Gson and callers that fill the object through setters use this constructor.
     */
    public PrintOrderList() {
    }

    /**
     * The reads mirror writeToParcel one for one. Inserting a field in one method without the
     * other shifts every later read onto the wrong bytes.
     */
    protected PrintOrderList(Parcel in) {
        orderId = in.readString();
        // A presence byte of 0 means generationId was null and no int follows. For example,
        // generationId 7 is written as 1 then 7, while null is written as a lone 0.
        if (in.readByte() == 0) {
            generationId = null;
        } else {
            generationId = in.readInt();
        }
        printSelection = in.readString();
        if (in.readByte() == 0) {
            printQuantity = null;
        } else {
            printQuantity = in.readInt();
        }
        if (in.readByte() == 0) {
            lineId = null;
        } else {
            lineId = in.readInt();
        }
        if (in.readByte() == 0) {
            boxedQuantity = null;
        } else {
            boxedQuantity = in.readInt();
        }
        prodDesc = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * Android locates this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PrintOrderList> CREATOR = new Creator<PrintOrderList>() {
        @Override
        public PrintOrderList createFromParcel(Parcel in) {
            return new PrintOrderList(in);
        }

        @Override
        public PrintOrderList[] newArray(int size) {
            return new PrintOrderList[size];
        }
    };

    /**
     * The fields are declared after the constructors. Only the read and write methods set their
     * order in the parcel; the declaration order does not.
     */
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("generationId")
    private Integer generationId;
    @Expose
    @SerializedName("printSelection")
    private String printSelection;
    @Expose
    @SerializedName("printQuantity")
    private Integer printQuantity;
    /**
     * lineId is serialized under its own name, unlike PrintCarton, which uses the key "lineItem"
     * for its line number.
     */
    @Expose
    @SerializedName("lineId")
    private Integer lineId;
    @Expose
    @SerializedName("boxedQuantity")
    private Integer boxedQuantity;
    /**
     * prodDesc and isSelected are not exposed, are ignored by equals, and are preserved only
     * through the Parcel.
     */
    private String prodDesc;
    private boolean isSelected;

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

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public Integer getBoxedQuantity() {
        return boxedQuantity;
    }

    public void setBoxedQuantity(Integer boxedQuantity) {
        this.boxedQuantity = boxedQuantity;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once, and a null argument or an argument of a different
        // class is unequal.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PrintOrderList that = (PrintOrderList) obj;
        // Negating "any field differs" gives "all six fields match". For example, two rows with
        // the same order, generation, selection, print quantity, line and boxed quantity are equal
        // even if one has prodDesc "A" and isSelected true. Objects.equals treats two nulls as a
        // match.
        return !(
                !Objects.equals(getOrderId(), that.getOrderId()) ||
                !Objects.equals(getGenerationId(), that.getGenerationId()) ||
                        !Objects.equals(getPrintSelection(), that.getPrintSelection()) ||
                        !Objects.equals(getPrintQuantity(), that.getPrintQuantity()) ||
                        !Objects.equals(getLineId(), that.getLineId()) ||
                        !Objects.equals(getBoxedQuantity(), that.getBoxedQuantity()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
        // The presence flag comes before writeInt because writeInt takes a primitive, and unboxing
        // a null Integer would throw.
        if (generationId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(generationId);
        }
        parcel.writeString(printSelection);
        if (printQuantity == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(printQuantity);
        }
        if (lineId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(lineId);
        }
        if (boxedQuantity == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(boxedQuantity);
        }
        parcel.writeString(prodDesc);
        // isSelected is written as the last byte, as 1 or 0, where the constructor reads it back
        // with != 0.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
