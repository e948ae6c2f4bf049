/*
 * Gson fills status, message and data from same-named JSON keys; no accessors exist.
 */
package com.quadavio.poetroll.models.response.add_poem;

import com.google.gson.annotations.SerializedName;

public class AddPoemBean {

	@SerializedName("status")
	private String status;

	@SerializedName("message")
	private String message;

	@SerializedName("data")
	private Data data;

}
