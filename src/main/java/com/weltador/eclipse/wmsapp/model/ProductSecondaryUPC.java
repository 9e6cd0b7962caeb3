/*
 * Wraps one secondary UPC string as a Gson-mapped value whose equality and hash code come from
 * that string alone.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSecondaryUPC {

    @SerializedName("secondaryUpc")
    @Expose
    private String secondaryUpc;

    public ProductSecondaryUPC(String secondaryUpc){
        this.secondaryUpc=secondaryUpc;
    }

    public String getSecondaryUpc() {
        return secondaryUpc;
    }

    public void setSecondaryUpc(String secondaryUpc) {
        this.secondaryUpc = secondaryUpc;
    }
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof ProductSecondaryUPC) {
            ProductSecondaryUPC pupc = (ProductSecondaryUPC) obj;
            // Two instances holding "123" compare equal, so a HashSet or List.contains treats them
            // as one. A null secondaryUpc on this side throws NullPointerException.
            return (this.secondaryUpc.equals(pupc.getSecondaryUpc()));
        }
        else{
            return false;
        }
    }
    @Override public int hashCode()
    {
        // Matches equals, so equal instances share a hash; this also throws if secondaryUpc is
        // null.
        return secondaryUpc.hashCode();
    }
}
