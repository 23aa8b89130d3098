/*
 * Gson model of a response whose only content is an h5 object holding an offer id, a url, a stat
 * block and a control block. Gson fills each field from the JSON key named in its SerializedName
 * annotation. A missing key leaves its field null, so callers must check h5, stat and each list
 * before using them.
 */
package com.facebook.internal.net.bean;

import com.google.gson.annotations.SerializedName;

public class FBDSPRes {
	@SerializedName("h5")
	public H5 h5;

	public H5 getH5() {
		return h5;
	}

	public void setH5(H5 h5) {
		this.h5 = h5;
	}

	/**
	 * Holds four string lists read from the click, homepage impression, conversion and impression
	 * callback keys. The getters return the stored lists themselves, so any change a caller makes
	 * to a returned list is seen here.
	 */
	public static class Stat {
		@SerializedName("click_callback")
		private java.util.List<String> clickCallback;
		@SerializedName("homepage_imp_callback")
		private java.util.List<String> homepageImpCallback;
		@SerializedName("conversion_callback")
		private java.util.List<String> conversionCallback;
		@SerializedName("imp_callback")
		private java.util.List<String> impCallback;

		public java.util.List<String> getClickCallback() {
			return clickCallback;
		}

		public java.util.List<String> getConversionCallback() {
			return conversionCallback;
		}

		public java.util.List<String> getHomepageImpCallback() {
			return homepageImpCallback;
		}

		public java.util.List<String> getImpCallback() {
			return impCallback;
		}

		public void setClickCallback(java.util.List<String> clickCallback) {
			this.clickCallback = clickCallback;
		}

		public void setConversionCallback(java.util.List<String> conversionCallback) {
			this.conversionCallback = conversionCallback;
		}

		public void setHomepageImpCallback(java.util.List<String> homepageImpCallback) {
			this.homepageImpCallback = homepageImpCallback;
		}

		public void setImpCallback(java.util.List<String> impCallback) {
			this.impCallback = impCallback;
		}
	}

	/**
	 * Declares no fields, so Gson builds an empty object for a JSON object under control and drops
	 * everything inside it.
	 */
	public static class Control {
	}

	public static class H5 {
		@SerializedName("offer_id")
		public String offerId;
		@SerializedName("url")
		public String url;
		@SerializedName("stat")
		public Stat stat;
		@SerializedName("control")
		public Control control;

		public Control getControl() {
			return control;
		}

		public String getOfferId() {
			return offerId;
		}

		public Stat getStat() {
			return stat;
		}

		public String getUrl() {
			return url;
		}

		public void setControl(Control control) {
			this.control = control;
		}

		public void setOfferId(String offerId) {
			this.offerId = offerId;
		}

		public void setStat(Stat stat) {
			this.stat = stat;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
