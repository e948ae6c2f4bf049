/*
 * Gson reads the JSON "status" string and "data" array into this Serializable holder; both getters
 * return the stored values, null when absent.
 */
package com.quadavio.poetroll.models.response.reviewlist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReviewList implements Serializable {

	@SerializedName("status")
	private String status;

	@SerializedName("data")
	private List<DataItem> data;

	public String getStatus(){
		return status;
	}

	public List<DataItem> getData(){
		return data;
	}
}
