/*
 * Plain holder of a key and a value with a getter and setter for each, and no other logic.
 */
package com.weltador.eclipse.wmsapp.model;

/**
 * One {"key":..,"value":..} pair of BasicInfoModel.basicInfo.
 */
public class BasicInfoModelItem {
	private String key;
	/**
	 * Typed as Object so a pair can carry text, a number or a nested value; readers must check the
	 * type themselves.
	 */
	private Object value;

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
