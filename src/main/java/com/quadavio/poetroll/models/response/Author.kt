/*
 * Holds one author record parsed from JSON. LoganSquare and Gson are both mapped to the same keys,
 * so either parser fills it. Every field is nullable and stays null when its key is absent.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
data class Author(

    @JsonField(name = ["fname"])
    @field:SerializedName("fname")

    val fname: String? = null,
    @JsonField(name = ["image"])
    @field:SerializedName("image")
    val image: String? = null,
    @JsonField(name = ["poem_count"])
    @field:SerializedName("poem_count")
    val poemCount: Int? = null
)
