package com.facebook.internal.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Random;

public class FBRootReq {
	@SerializedName("new")
	public String aa;


	@SerializedName("cc")
	public String cc;//this is a random nonce

	@SerializedName("method")
	public String bb;

	/**
	 * Each instance gets a nonce from its own Random, from 0 to 99999999, with no zero padding,
	 * e.g. "42" or "99999999".
	 */
	public FBRootReq() {
		Random random = new Random();
		int nonce = random.nextInt(100000000) + 0; //from 0 (inclusive) to 100000000 (exclusive)
		cc = String.valueOf(nonce);
	}
}
