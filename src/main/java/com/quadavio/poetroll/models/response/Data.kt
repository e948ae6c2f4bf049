/*
 * Models a response payload as one flat class that holds the fields of many kinds of reply at
 * once. These cover tokens, a message, an error and a code; the user; a media item's sources,
 * title and credits; favorite state; sponsors; an author with poems; and poets. Each property
 * carries a LoganSquare and a Gson annotation with the same JSON key, so either parser fills the
 * same object.
 */
package com.quadavio.poetroll.models.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so an omitted key simply stays null and callers
 * must null-check the fields their reply uses. Only utoken is a var, so it alone can be reassigned
 * after parsing. is_favorite, fav_status and fav_count arrive as strings, not as booleans or
 * numbers.
 */
@JsonObject
data class Data(



    @JsonField(name = ["msg"])
    @field:SerializedName("msg")
    val msg: String? = null,

    @JsonField(name = ["utoken"])
    @field:SerializedName("utoken")
    var utoken: String? = null,

    @JsonField(name = ["otp"])
    @field:SerializedName("otp")
    val otp: Int? = null,

    @JsonField(name = ["user_token"])
    @field:SerializedName("user_token")
    val user_token: String? = null,

    @JsonField(name = ["user"])
    @field:SerializedName("user")
    val user: User? = null,

    @JsonField(name = ["error"])
    @field:SerializedName("error")
    val error: String? = null,

    @JsonField(name = ["source"])
    @field:SerializedName("source")
    val source: String? = null,

    @JsonField(name = ["new_source"])
    @field:SerializedName("new_source")
    val new_source: String? = null,

    @JsonField(name = ["title"])
    @field:SerializedName("title")
    val title: String? = null,

    @JsonField(name = ["music"])
    @field:SerializedName("music")
    val music: String? = null,

    @JsonField(name = ["poet"])
    @field:SerializedName("poet")
    val poet: String? = null,

    @JsonField(name = ["singer"])
    @field:SerializedName("singer")
    val singer: String? = null,

    @JsonField(name = ["is_favorite"])
    @field:SerializedName("is_favorite")
    val is_favorite: String? = null,

    @JsonField(name = ["fav_status"])
    @field:SerializedName("fav_status")
    val favStatus: String? = null,

    @JsonField(name = ["fav_count"])
    @field:SerializedName("fav_count")
    val favCount: String? = null,

    @JsonField(name = ["sponsor_list"])
    @field:SerializedName("sponsor_list")
    val sponsorList: ArrayList<SponsorListItem>? = null,

    @JsonField(name = ["author"])
    @field:SerializedName("author")
    val author: Author? = null,

    @JsonField(name = ["poems"])
    @field:SerializedName("poems")
    val poems: ArrayList<PoemsItem>? = null,

    @JsonField(name = ["sponsor_data"])
    @field:SerializedName("sponsor_data")
    val sponsorData: SponsorData? = null,

    @JsonField(name = ["poets"])
    @field:SerializedName("poets")
    val poets: ArrayList<PoetsItem>? = null,

    @JsonField(name = ["sponsors"])
    @field:SerializedName("sponsors")
    val sponsors: ArrayList<SponsorsItem>? = null
)
