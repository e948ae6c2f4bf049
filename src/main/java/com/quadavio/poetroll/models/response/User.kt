/*
 * Carries a user record decoded from JSON by either Gson or LoganSquare, each property bound to
 * the same key in both. Unlike SponsorsItem, the properties are mutable vars, so a decoded object
 * can be changed afterwards. Every value, fav_count included, is a nullable String with a null
 * default, so numeric use needs parsing by the caller.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, User() builds an instance with all fields null.
 */
@JsonObject
data class User(

	@SerializedName("fname")
	@JsonField(name = ["fname"])
	var fname: String? = null,

	@SerializedName("lname")
	@JsonField(name = ["lname"])
	var lname: String? = null,

	@SerializedName("mobile")
	@JsonField(name = ["mobile"])
	var mobile: String? = null,

	@SerializedName("utoken")
	@JsonField(name = ["utoken"])
	var utoken: String? = null,

	@SerializedName("email")
	@JsonField(name = ["email"])
	var email: String? = null,

	@SerializedName("fav_count")
	@JsonField(name = ["fav_count"])
	var fav_count: String? = null,

	@SerializedName("image")
	@JsonField(name = ["image"])
	var image: String? = null

)
