/*
 * Request body for a password reset: the constructor fills utoken and password, and both Gson and
 * LoganSquare map each field to the same JSON key.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input7(utoken: String, password: String) {

    @SerializedName("utoken")
    @JsonField(name = ["utoken"])
    var utoken: String? = null

    @SerializedName("password")
    @JsonField(name = ["password"])
    var password: String? = null

    /**
     * Left null by the constructor, so it is only sent with a value if a caller assigns it
     * afterwards.
     */
    @SerializedName("offset")
    @JsonField(name = ["offset"])
    var offset: String? = null

    init {
        this.utoken = utoken
        this.password = password
    }
}
