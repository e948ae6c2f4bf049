/*
 * Request body tying a token to a poem, with a sponsor id that only the three-argument constructor
 * sets.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input5 {
    @SerializedName("utoken")
    @JsonField(name = ["utoken"])
    var utoken: String? = null

    @SerializedName("poem_id")
    @JsonField(name = ["poem_id"])
    var poem_id: String? = null

    @SerializedName("sponsor_id")
    @JsonField(name = ["sponsor_id"])
    var sponsor_id: String? = null

    /**
     * sponsor_id stays null with this constructor.
     */
    constructor(utoken: String, poem_id: String) {
        this.utoken = utoken
        this.poem_id = poem_id
    }

    constructor(utoken: String, poem_id: String, sponsor_id: String) {
        this.utoken = utoken
        this.poem_id = poem_id
        this.sponsor_id = sponsor_id
    }
}
