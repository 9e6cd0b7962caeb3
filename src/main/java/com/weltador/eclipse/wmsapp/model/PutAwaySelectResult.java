/*
 * Describes one put-away selection entry, with branch, user, tote, item count, status and a list
 * of PickZone objects mapped by Gson, plus a checked flag. It is Parcelable: writeToParcel and the
 * Parcel constructor must keep the same field order, with itemCount preceded by a presence byte
 * and checked stored as the final byte. getZones joins the zone names of zoneList into one
 * comma-separated string.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PutAwaySelectResult implements Parcelable {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("itemCount")
    @Expose
    private Integer itemCount;

    @SerializedName("status")
    @Expose
    private String status;

    public List<PickZone> getZoneList() {
        return zoneList;
    }

    private boolean checked;

    @SerializedName("zoneList")
    @Expose
    private List<PickZone> zoneList;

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

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public void setZoneList(List<PickZone> zoneList) {
        this.zoneList = zoneList;
    }


    /**
     * Appends each zone name plus ", " and then trims the last two characters. For zones A and B
     * the loop yields "A, B, " (length 6) and the result is "A, B". An empty list returns "", and
     * a null zone name appears as the text null. zoneList must be non-null, or the iterator call
     * throws NullPointerException.
     */
    public String getZones(){
        Iterator iterator = zoneList.iterator();
        String zones = "";
        while (iterator.hasNext()) {
            zones += ((PickZone) iterator.next()).getZone() + ", ";
        }
        // drop the trailing separator
        if (zones.length()>2)
            zones = zones.substring(0,zones.length()-2);

        return zones;
    }

    /**
     * Element type of zoneList; each instance carries one zone string read by getZones.
     */
    public class PickZone implements Serializable {
        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        private String zone;

    }




    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later field.
     */
    protected PutAwaySelectResult(Parcel in) {
        branchId = in.readString();
        userId = in.readString();
        tote = in.readString();
        // A 0 marker means itemCount was null when written and no int follows; any other value
        // means an int follows.
        if (in.readByte() == 0) {
            itemCount = null;
        } else {
            itemCount = in.readInt();
        }
        // readList fills this new ArrayList, so after unparceling zoneList is never null; a null
        // list written by writeList comes back empty.
        zoneList = new ArrayList<>();
        in.readList(zoneList, PickZone.class.getClassLoader());
        status = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        dest.writeString(userId);
        dest.writeString(tote);
        // The presence byte lets the reader tell null from a real count: null writes only 0, while
        // a count of 0 writes 1 and then 0.
        if (itemCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(itemCount);
        }
        // writeList writes each element through Parcel's generic value writer, which handles
        // PickZone as a Serializable.
        dest.writeList(zoneList);
        dest.writeString(status);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PutAwaySelectResult> CREATOR = new Parcelable.Creator<PutAwaySelectResult>() {
        @Override
        public PutAwaySelectResult createFromParcel(Parcel in) {
            return new PutAwaySelectResult(in);
        }

        @Override
        public PutAwaySelectResult[] newArray(int size) {
            return new PutAwaySelectResult[size];
        }
    };


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
