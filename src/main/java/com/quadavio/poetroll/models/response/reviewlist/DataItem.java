/*
 * Gson model for one review entry; the JSON keys are capitalised, and the date and time arrive as
 * separate strings that this class never parses.
 */
package com.quadavio.poetroll.models.response.reviewlist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataItem implements Serializable {

	/**
	 * The JSON key is spelt "Reviewd_by", so the annotation must keep that exact spelling.
	 */
	@SerializedName("Reviewd_by")
	private String reviewdBy;

	@SerializedName("id")
	private String id;

	@SerializedName("Time")
	private String time;

	@SerializedName("Description")
	private String description;

	@SerializedName("Date")
	private String date;

	@SerializedName("Title")
	private String title;

	public String getDescription(){
		return description;
	}

	public String getTitle(){
		return title;
	}

	public String getTime(){
		return time;
	}

	public String getId(){
		return id;
	}

	public String getReviewdBy(){
		return reviewdBy;
	}

	public String getDate(){
		return date;
	}
}
