/*
 * Response envelope: a Data payload with message, version and numeric status, mapped under the
 * same JSON keys for Gson and LoganSquare.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so absent keys parse to null.
 */
@JsonObject
data class Model(
    @SerializedName("data")
    @JsonField(name = ["data"])
    val data: Data? = null,
    @SerializedName("message")
    @JsonField(name = ["message"])
    val message: String? = null,
    @SerializedName("version")
    @JsonField(name = ["version"])
    val version: String? = null,
    @SerializedName("status")
    @JsonField(name = ["status"])
    val status: Int? = null
)
