/*
 * Groups the count tasks that relate to one product at one full location. It also carries the
 * branch, a description, unit-of-measure codes and quantities, and the list of
 * RelatedCountTasksList entries. Gson fills it from JSON by the keys on each field. The Parcelable
 * methods carry it between Android components in a fixed order: branch, product id, location,
 * description, codes, quantities, tasks.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the related count tasks of one product and location.
 */
public class RelatedCountTasksModel implements Parcelable {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("uomCode")
    @Expose
    private ArrayList<String> uomCode = null;
    @SerializedName("uomQty")
    @Expose
    private ArrayList<Integer> uomQty = null;
    /**
     * The Java field is relatedCountTasksLists, with an s, but the JSON key is
     * relatedCountTasksList. Renaming either side breaks the mapping.
     */
    @SerializedName("relatedCountTasksList")
    @Expose
    private ArrayList<RelatedCountTasksList> relatedCountTasksLists = null;

    public RelatedCountTasksModel() {
    }

    protected RelatedCountTasksModel(Parcel in) {
        branchId = in.readString();
        // Presence byte for the nullable productId: 0 means null with no int after it; otherwise
        // an int follows.
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readInt();
        }
        fullLocation = in.readString();
        description = in.readString();
        uomCode = in.createStringArrayList();
        // uomQty is always replaced by a fresh list before readList fills it. A null list that was
        // written therefore comes back as an empty list, while uomCode and the task list come back
        // as null from their create methods.
        uomQty = new ArrayList<>();
        // Integer's class loader is passed so readList can rebuild the boxed values.
        in.readList(uomQty, Integer.class.getClassLoader());
        relatedCountTasksLists = in.createTypedArrayList(RelatedCountTasksList.CREATOR);
    }

    public static final Creator<RelatedCountTasksModel> CREATOR = new Creator<RelatedCountTasksModel>() {
        @Override
        public RelatedCountTasksModel createFromParcel(Parcel in) {
            return new RelatedCountTasksModel(in);
        }

        @Override
        public RelatedCountTasksModel[] newArray(int size) {
            return new RelatedCountTasksModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        if (productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(productId);
        }
        dest.writeString(fullLocation);
        dest.writeString(description);
        dest.writeStringList(uomCode);
        // writeList writes the size and tags each Integer with its type, which is why the reader
        // supplies a class loader.
        dest.writeList(uomQty);
        dest.writeTypedList(relatedCountTasksLists);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getUomCode() {
        return uomCode;
    }

    public void setUomCode(ArrayList<String> uomCode) {
        this.uomCode = uomCode;
    }

    public ArrayList<Integer> getUomQty() {
        return uomQty;
    }

    public void setUomQty(ArrayList<Integer> uomQty) {
        this.uomQty = uomQty;
    }

    public ArrayList<RelatedCountTasksList> getRelatedCountTasksLists() {
        return relatedCountTasksLists;
    }

    public void setRelatedCountTasksLists(ArrayList<RelatedCountTasksList> relatedCountTasksLists) {
        this.relatedCountTasksLists = relatedCountTasksLists;
    }
}
