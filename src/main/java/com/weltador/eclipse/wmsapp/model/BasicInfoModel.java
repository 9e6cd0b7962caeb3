/*
 * Wraps a list of BasicInfoModelItem entries; the getter returns the stored list itself, not a
 * copy.
 */
package com.weltador.eclipse.wmsapp.model;

import java.util.ArrayList;

public class BasicInfoModel {
	private ArrayList<BasicInfoModelItem> basicInfo;

	public ArrayList<BasicInfoModelItem> getBasicInfo() {
		return this.basicInfo;
	}

	private void setBasicInfo(ArrayList<BasicInfoModelItem> basicInfo) {
		this.basicInfo = basicInfo;
	}
}
