/*
 * Carries one sponsor's details, with identical key names declared for Gson and LoganSquare so
 * either parser can build it.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Unlike Model.status, status and edit_status here are strings kept unparsed, and missing keys
 * leave null.
 */
@JsonObject
data class SponsorData(
    @SerializedName("edit_status")
    @JsonField(name = ["edit_status"])
    val editStatus: String? = null,
    @SerializedName("name")
    @JsonField(name = ["name"])
    val name: String? = null,
    @SerializedName("logo")
    @JsonField(name = ["logo"])
    val logo: String? = null,
    @SerializedName("id")
    @JsonField(name = ["id"])
    val id: String? = null,
    @SerializedName("status")
    @JsonField(name = ["status"])
    val status: String? = null
)
