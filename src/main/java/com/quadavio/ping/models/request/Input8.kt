/*
 * JSON body with a single app field, set by the constructor and sent by PetrollService.version to
 * user/version.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input8(app: String) {

    @SerializedName("app")
    @JsonField(name = ["app"])
    var app: String? = null

    init {
        this.app = app
    }
}
