/*
 * Gson maps the JSON "data" array to a list, and getData returns that list itself.
 */
package com.quadavio.poetroll.models.response.advts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvtsBean {

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData(){
		return data;
	}
}
