/*
 * Request body extending FBRootReq, so each instance carries that class's random cc nonce; bd
 * defaults to ods_common.
 */
package com.facebook.internal.net.req;

import com.facebook.internal.net.bean.FBRootReq;
import com.google.gson.annotations.SerializedName;

public class LogRes extends FBRootReq{
	@SerializedName("bd")
	public String ku = "ods_common";

	@SerializedName("bt")
	public String biao;

	@SerializedName("vn")
	public int banben;

	@SerializedName("ls")
	public String event;


}
