/*
 * Request body for user details, where fields that a constructor leaves out stay null. Both Gson
 * and LoganSquare serialize each field under its own name.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input4 {
    @SerializedName("mobile")
    @JsonField(name = ["mobile"])
    var mobile: String? = null

    @SerializedName("email")
    @JsonField(name = ["email"])
    var email: String? = null

    @SerializedName("f_name")
    @JsonField(name = ["f_name"])
    var f_name: String? = null

    @SerializedName("l_name")
    @JsonField(name = ["l_name"])
    var l_name: String? = null

    @SerializedName("password")
    @JsonField(name = ["password"])
    var password: String? = null

    @SerializedName("device_token")
    @JsonField(name = ["device_token"])
    var device_token: String? = null

    /**
     * The parameter order is email then mobile, which differs from the field order, so callers
     * must pass the email first.
     */
    constructor(email: String, mobile: String) {
        this.mobile = mobile
        this.email = email
    }

    /**
     * Sets all six fields; the parameter order is first name, last name, email, mobile, password,
     * device token.
     */
    constructor(
        f_name: String,
        l_name: String,
        email: String,
        mobile: String,
        password: String,
        device_token: String
    ) {
        this.mobile = mobile
        this.email = email
        this.f_name = f_name
        this.l_name = l_name
        this.password = password
        this.device_token = device_token
    }
}
