/*
 * Gson model extending FBBaseRsp that maps short JSON keys onto fields such as uid, an int st and
 * a free-form map.
 */
package com.facebook.internal.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FBULRsp extends FBBaseRsp {
	/**
	 * 客户uid
	 */
	@SerializedName("ku")
	public String uid;
	@SerializedName("an")
	public String tk;

	@SerializedName("ss")
	public int st;

	@SerializedName("su")
	public String tz;

	@SerializedName("ya")
	public String inviteC;

	@SerializedName("wn")
	public String now;

	@SerializedName("zn")
	public String zcsj;

	@SerializedName("cy")
	public String local;

	/**
	 * Gson stores nested JSON numbers in this map as Double values.
	 */
	@SerializedName("es")
	public Map<String, Object> more;
}
