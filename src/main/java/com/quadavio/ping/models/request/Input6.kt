/*
 * Request body pairing a token with a sponsor id, both required by its single constructor and
 * mapped to same-named JSON keys.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input6 {
    @SerializedName("utoken")
    @JsonField(name = ["utoken"])
    var utoken: String? = null

    @SerializedName("sponsor_id")
    @JsonField(name = ["sponsor_id"])
    var sponsor_id: String? = null

    constructor(utoken: String, sponsor_id: String) {
        this.utoken = utoken
        this.sponsor_id = sponsor_id
    }
}
