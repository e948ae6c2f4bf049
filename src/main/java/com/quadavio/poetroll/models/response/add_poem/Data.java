/*
 * Gson model for the data object of an add-poem response: each field is filled by reflection from
 * the JSON key in its @SerializedName, and the class has only getters, so nothing changes after
 * parsing.
 */
package com.quadavio.poetroll.models.response.add_poem;

import com.google.gson.annotations.SerializedName;

public class Data {

	/**
	 * Fields typed Object take whatever JSON value arrives: Gson gives a String, Double, Boolean,
	 * List, Map or null, so callers must check the runtime type before casting.
	 */
	@SerializedName("approved")
	private Object approved;

	@SerializedName("category")
	private Object category;

	@SerializedName("description")
	private Object description;

	@SerializedName("lyrics")
	private String lyrics;

	@SerializedName("music")
	private String music;

	@SerializedName("singer")
	private String singer;

	@SerializedName("sort_order")
	private Object sortOrder;

	@SerializedName("source_file")
	private Object sourceFile;

	@SerializedName("title")
	private String title;

	@SerializedName("title_eng")
	private String titleEng;

	@SerializedName("type")
	private String type;

	@SerializedName("userid")
	private String userid;

	@SerializedName("view_count")
	private Object viewCount;

	@SerializedName("viewed")
	private Object viewed;

	public String getTitleEng(){
		return titleEng;
	}

	public String getSinger(){
		return singer;
	}

	public Object getDescription(){
		return description;
	}

	public String getTitle(){
		return title;
	}

	public String getType(){
		return type;
	}

	public String getUserid(){
		return userid;
	}

	public Object getSourceFile(){
		return sourceFile;
	}

	public Object getApproved(){
		return approved;
	}

	public String getMusic(){
		return music;
	}

	public Object getViewed(){
		return viewed;
	}

	public Object getCategory(){
		return category;
	}

	public String getLyrics(){
		return lyrics;
	}

	public Object getSortOrder(){
		return sortOrder;
	}

	/**
	 * A numeric count arrives here as a Double, so 12 in the JSON reads back as 12.0.
	 */
	public Object getViewCount(){
		return viewCount;
	}
}
