/*
 * Holds one recent entry with the same five string fields and JSON keys as the most-viewed item,
 * favourite flag included as text. Being Serializable, it can be put in an Intent extra or Bundle.
 */
package com.quadavio.poetroll.models.response.talenthunt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentPoemsItem implements Serializable {

	@SerializedName("poem_id")
	private String poemId;

	@SerializedName("poem_name")
	private String poemName;

	@SerializedName("image_path")
	private String imagePath;

	@SerializedName("is_favourite")
	private String is_favourite;

	@SerializedName("type")
	private String type;

	public String getPoemId(){
		return poemId;
	}

	public String getPoemName(){
		return poemName;
	}

	public String getImagePath(){
		return imagePath;
	}

	public String getIs_favourite(){
		return is_favourite;
	}

	public String getType(){
		return type;
	}
}
