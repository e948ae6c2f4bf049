/*
 * Request body for login and forgotten password whose two constructors fill different fields; any
 * field a constructor does not set stays null.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class LoginInput {

    @SerializedName("email")
    @JsonField(name = ["email"])
    var email: String? = null

    @SerializedName("username")
    @JsonField(name = ["username"])
    var username: String? = null

    @SerializedName("password")
    @JsonField(name = ["password"])
    var password: String? = null

    @SerializedName("device_token")
    @JsonField(name = ["device_token"])
    var deviceToken: String? = null

    /**
     * Fills username, password and device_token; email stays null.
     */
    constructor(username: String, password: String, devicToken: String) {
        this.username = username
        this.password = password
        this.deviceToken = devicToken
    }

    /**
     * Fills only email; username, password and deviceToken stay null.
     */
    constructor(email: String) {
        this.email = email
    }
}
