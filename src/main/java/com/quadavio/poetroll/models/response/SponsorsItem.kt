/*
 * Holds one sponsor record decoded from JSON by either Gson or LoganSquare, both bound to the same
 * key; every field is a nullable String and stays null when its key is absent.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * With defaults on every parameter, Kotlin also emits a no-argument constructor.
 */
@JsonObject
data class SponsorsItem(

	@field:SerializedName("added_date")
	@JsonField(name = ["added_date"])
    val addedDate: String? = null,

	@field:SerializedName("name")
	@JsonField(name = ["name"])
    val name: String? = null,

	@field:SerializedName("logo")
	@JsonField(name = ["logo"])
    val logo: String? = null,

	@field:SerializedName("id")
	@JsonField(name = ["id"])
    val id: String? = null

)
