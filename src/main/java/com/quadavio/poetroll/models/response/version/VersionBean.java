/*
 * Gson reads the JSON "version" key as text, and getVersion returns it unparsed.
 */
package com.quadavio.poetroll.models.response.version;

import com.google.gson.annotations.SerializedName;

public class VersionBean {

	@SerializedName("version")
	private String version;

	public String getVersion(){
		return version;
	}
}
