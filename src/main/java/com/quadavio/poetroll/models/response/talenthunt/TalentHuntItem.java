package com.quadavio.poetroll.models.response.talenthunt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one poem in the talent-hunt section; every field is read-only except the
 * favourite flag.
 */
public class TalentHuntItem implements Serializable {

	@SerializedName("author_name")
	private String authorName;

	@SerializedName("poem_id")
	private String poemId;

	@SerializedName("poem_name")
	private String poemName;

	@SerializedName("image_path")
	private String imagePath;

	/**
	 * Kept as the raw JSON string; its setter is the only mutator, so the flag can be changed on
	 * an existing instance without parsing again.
	 */
	@SerializedName("is_favourite")
	private String is_favourite;

	public String getIs_favourite() {
		return is_favourite;
	}

	public void setIs_favourite(String is_favourite) {
		this.is_favourite = is_favourite;
	}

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
}
