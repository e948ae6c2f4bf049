/*
 * Serializable holder for the JSON "data" object, which Gson reads into a Data instance.
 */
package com.quadavio.poetroll.models.response.talenthunt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TalentBean implements Serializable {

	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
