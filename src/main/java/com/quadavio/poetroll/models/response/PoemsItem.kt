/*
 * Holds one poem entry from a list response, and the Gson and LoganSquare annotations name the
 * same snake_case keys, so either parser fills the same properties.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Only admin_status is numeric, while id, added_date and poet arrive as unparsed strings and
 * absent keys stay null.
 */
@JsonObject
data class PoemsItem(
    @SerializedName("thumbnail")
    @JsonField(name = ["thumbnail"])
    val thumbnail: String? = null,
    @SerializedName("added_date")
    @JsonField(name = ["added_date"])
    val addedDate: String? = null,
    @SerializedName("poet")
    @JsonField(name = ["poet"])
    val poet: String? = null,
    @SerializedName("id")
    @JsonField(name = ["id"])
    val id: String? = null,
    @SerializedName("title")
    @JsonField(name = ["title"])
    val title: String? = null,
    @SerializedName("admin_status")
    @JsonField(name = ["admin_status"])
    val admin_status: Int? = null,
    @SerializedName("type")
    @JsonField(name = ["type"])
    val type: String? = null
)
