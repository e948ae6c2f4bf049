/*
 * Holds the JSON "data" array of poem items; the list stays null when that key is missing.
 */
package com.quadavio.poetroll.models.response.poems;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PoemsBean implements Serializable {

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData(){
		return data;
	}

}
