/*
 * Holds a list of tag IDs, a list of on-hand quantities and a third list that setFLandLK stores
 * and getLK returns. Each setter keeps the given list reference.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import java.util.ArrayList;

public class TagIDOHQModel {

    private ArrayList<String> TagIds;
    private ArrayList<Double> OHQs;
    private ArrayList<String> LK;

    public ArrayList<String> getTagIds() {
        return TagIds;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.TagIds = tagIds;
    }

    public ArrayList<Double> getOHQs() {
        return OHQs;
    }

    public void setOHQs(ArrayList<Double> OHQs) {
        this.OHQs = OHQs;
    }

    public ArrayList<String> getLK() {
        return LK;
    }

    public void setFLandLK(ArrayList<String> fL) {
        this.LK = fL;
    }
}
