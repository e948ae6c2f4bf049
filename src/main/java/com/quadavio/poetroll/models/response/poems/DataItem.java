/*
 * Holds one list row as Gson reads it: each field takes the JSON key in its annotation and stays
 * null when that key is absent. It carries poem id, name, image and type, plus title, thumbnail
 * and video fields. Being Serializable, it can travel in an Intent extra or Bundle.
 */
package com.quadavio.poetroll.models.response.poems;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataItem implements Serializable {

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

	@SerializedName("thumb")
	private String thumb;

	@SerializedName("title")
	private String title;

	@SerializedName("video")
	private String video;

	@SerializedName("video_path")
	private String videoPath;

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

	/**
	 * The only setter, so the favourite flag can be changed in place after a like.
	 */
	public void setIs_favourite(String is_favourite){
		this.is_favourite = is_favourite;
	}

	public String getType(){
		return type;
	}

	public String getThumb(){
		return thumb;
	}

	public String getTitle(){
		return title;
	}

	public String getVideo(){
		return video;
	}

	public String getVideoPath(){
		return videoPath;
	}
}
