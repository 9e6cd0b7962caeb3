/*
 * One serial number and its quantity, mapped from the JSON keys serialNumber and serialNumberQty.
 * The quantity is a boxed Integer, so it is null when absent and must be checked before unboxing.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SerialNumbersList {

@SerializedName("serialNumber")
@Expose
private String serialNumber;
@SerializedName("serialNumberQty")
@Expose
private Integer serialNumberQty;

public String getSerialNumber() {
return serialNumber;
}

public void setSerialNumber(String serialNumber) {
this.serialNumber = serialNumber;
}

public Integer getSerialNumberQty() {
return serialNumberQty;
}

public void setSerialNumberQty(Integer serialNumberQty) {
this.serialNumberQty = serialNumberQty;
}

}
