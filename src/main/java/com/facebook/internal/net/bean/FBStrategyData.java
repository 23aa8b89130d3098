/*
 * Gson model with vid and biz strings and a list of key/value FBStrategyField entries.
 */
package com.facebook.internal.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FBStrategyData {
	@SerializedName("vid")
	public String vid;
	@SerializedName("biz")
	public String biz;
	@SerializedName("fields")
	public List<FBStrategyField> fields;
}
