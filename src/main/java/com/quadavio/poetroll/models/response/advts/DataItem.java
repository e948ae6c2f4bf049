/*
 * Holds one image path read from the JSON key "image_path", exposed read-only.
 */
package com.quadavio.poetroll.models.response.advts;

import com.google.gson.annotations.SerializedName;

public class DataItem {

	@SerializedName("image_path")
	private String imagePath;

	public String getImagePath(){
		return imagePath;
	}
}
