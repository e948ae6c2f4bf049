/*
 * Describes one poet in a list response, keyed for both Gson and LoganSquare by the same JSON
 * names.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * poem_count is kept as a String, so callers must parse it before doing arithmetic.
 */
@JsonObject
data class PoetsItem(
    @SerializedName("thumbnail")
    @JsonField(name = ["thumbnail"])
    val thumbnail: String? = null,
    @SerializedName("name")
    @JsonField(name = ["name"])
    val name: String? = null,
    @SerializedName("poem_count")
    @JsonField(name = ["poem_count"])
    val poemCount: String? = null,
    @SerializedName("id")
    @JsonField(name = ["id"])
    val id: String? = null
)
