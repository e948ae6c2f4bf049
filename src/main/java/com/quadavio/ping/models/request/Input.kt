/*
 * Request body with a token and optional paging, search and category values; the Gson and
 * LoganSquare annotations give each field the same JSON name.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input {
    @SerializedName("utoken")
    @JsonField(name = ["utoken"])
    var utoken: String? = null

    @SerializedName("offset")
    @JsonField(name = ["offset"])
    var offset: String? = null

    @SerializedName("search_key")
    @JsonField(name = ["search_key"])
    var search_key: String? = null

    @SerializedName("category")
    @JsonField(name = ["category"])
    var category: String? = null

    /**
     * Each shorter constructor below sets a prefix of these fields and leaves the rest null.
     */
    constructor(utoken: String, offset: String, search_key: String, category: String) {
        this.utoken = utoken
        this.offset = offset
        this.search_key = search_key
        this.category = category
    }

    constructor(utoken: String, offset: String) {
        this.utoken = utoken
        this.offset = offset
    }

    constructor(utoken: String) {
        this.utoken = utoken
    }
}
