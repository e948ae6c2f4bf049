/*
 * Request body holding only a token and an offset, both set by its single constructor and named
 * alike for Gson and LoganSquare.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input3 {
    @SerializedName("utoken")
    @JsonField(name = ["utoken"])
    var utoken: String? = null

    @SerializedName("offset")
    @JsonField(name = ["offset"])
    var offset: String? = null

    constructor(utoken: String, offset: String) {
        this.utoken = utoken
        this.offset = offset
    }
}
