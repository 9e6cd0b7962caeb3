/*
 * Holds a carton header record that Gson encodes to or decodes from JSON; the accessors only read
 * and write the fields.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartonHeaderCreate {

		@SerializedName("invoiceNumber")
		@Expose
		private String invoiceNumber;
		/**
		 * The JSON key "typeOfPackage" maps to the Java name packageType, so renaming the field
		 * leaves the wire key unchanged, while changing the key breaks decoding.
		 */
		@SerializedName("typeOfPackage")
		@Expose
		private String packageType;
		@SerializedName("cartonId")
		@Expose
		private String cartonId;
		/**
		 * Likewise the key is the short "cartonNum", not the field name.
		 */
		@SerializedName("cartonNum")
		@Expose
		private String cartonNumber;
		@SerializedName("warningMessage")
		@Expose
		private String warningMessage;

		public String getInvoiceNumber() {
			return invoiceNumber;
		}

		public void setInvoiceNumber(String invoiceNumber) {
			this.invoiceNumber = invoiceNumber;
		}

		public String getPackageType() {
			return packageType;
		}

		public void setPackageType(String packageType) {
			this.packageType = packageType;
		}

		public String getCartonId() {
			return cartonId;
		}

		public void setCartonId(String cartonId) {
			this.cartonId = cartonId;
		}

		public String getCartonNumber() {
			return cartonNumber;
		}

		public void setCartonNumber(String cartonNumber) {
			this.cartonNumber = cartonNumber;
		}

		public String getWarningMessage() {
			return warningMessage;
		}

		public void setWarningMessage(String warningMessage) {
			this.warningMessage = warningMessage;
		}

	}
