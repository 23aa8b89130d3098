/*
 * One key/value pair of strings, read from fkey and fvalue.
 */
package com.facebook.internal.net.bean;

import com.google.gson.annotations.SerializedName;

public class FBStrategyField {

	@SerializedName("fkey")
	public String fkey;

	@SerializedName("fvalue")
	public String fvalue;
}
