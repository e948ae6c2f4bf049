/*
 * Gson model for one poem entry in a poem list response, read only through getters; any key absent
 * from the JSON leaves the matching field null.
 */
package com.quadavio.poetroll.models.response.my_poems;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {

	@SerializedName("author_name")
	private String authorName;

	@SerializedName("image_path")
	private String imagePath;

	@SerializedName("poem_id")
	private String poemId;

	@SerializedName("poem_name")
	private String poemName;

	@SerializedName("type")
	private String type;

	@SerializedName("status")
	private String status;

	/**
	 * These lists nest the same type, so one parsed item can carry whole sections of further
	 * items; the JSON keys differ in case and must match exactly.
	 */
	@SerializedName("Most_viewed_poems")
	private List<DataItem> Most_viewed_poems;

	@SerializedName("recent_poems")
	private List<DataItem> recent_poems;

	@SerializedName("TalentHunt")
	private List<DataItem> TalentHunt;

	public String getAuthorName() {
		return authorName;
	}

	public String getPoemId() {
		return poemId;
	}

	public String getPoemName() {
		return poemName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}
}
