/*
 * Represents one row of a sponsor list with id, name, logo and added date, mapped to the same JSON
 * keys for Gson and LoganSquare.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * added_date is held as the raw string, not a parsed date.
 */
@JsonObject
data class SponsorListItem(
    @SerializedName("added_date")
    @JsonField(name = ["added_date"])
    val addedDate: String? = null,
    @SerializedName("name")
    @JsonField(name = ["name"])
    val name: String? = null,
    @SerializedName("logo")
    @JsonField(name = ["logo"])
    val logo: String? = null,
    @SerializedName("id")
    @JsonField(name = ["id"])
    val id: String? = null
)
