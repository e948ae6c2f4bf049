/*
 * Gson maps the JSON "data" array to a list, and getData returns that list itself.
 */
package com.quadavio.poetroll.models.response.my_poems;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPoemsBean {

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData(){
		return data;
	}
}
