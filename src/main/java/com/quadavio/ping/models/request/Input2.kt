/*
 * Request body shared by several calls: each constructor fills a different group of fields around
 * utoken, leaving the others null. The Gson and LoganSquare annotations map each property to a
 * JSON key of the same name.
 */
package com.quadavio.ping.models.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
class Input2 {
    /**
     * music, poemthumb, singer and sourcefile are set by no constructor, only through their
     * setters.
     */
    @SerializedName("music")
    @JsonField(name = ["music"])
    var music: String? = null

    @SerializedName("poemthumb")
    @JsonField(name = ["poemthumb"])
    var poemthumb: String? = null

    @SerializedName("singer")
    @JsonField(name = ["singer"])
    var singer: String? = null

    @SerializedName("sourcefile")
    @JsonField(name = ["sourcefile"])
    var sourcefile: String? = null

    @SerializedName("utoken")
    @JsonField(name = ["utoken"])
    var utoken: String? = null

    @SerializedName("id")
    @JsonField(name = ["id"])
    var id: String? = null

    @SerializedName("poet_id")
    @JsonField(name = ["poet_id"])
    var poet_id: String? = null

    @SerializedName("offset")
    @JsonField(name = ["offset"])
    var offset: String? = null

    @SerializedName("title")
    @JsonField(name = ["title"])
    var title: String? = null

    @SerializedName("title_eng")
    @JsonField(name = ["title_eng"])
    var title_eng: String? = null

    @SerializedName("type")
    @JsonField(name = ["type"])
    var type: String? = null

    @SerializedName("lyrics")
    @JsonField(name = ["lyrics"])
    var lyrics: String? = null

    /**
     * The numeric id is stored as its decimal string, so 42 becomes "42".
     */
    constructor(utoken: String, id: Int) {
        this.utoken = utoken
        this.id = id.toString()
    }

    constructor(utoken: String, poet_id: String, offset: String) {
        this.utoken = utoken
        this.poet_id = poet_id
        this.offset = offset
    }

    constructor(utoken: String, title: String, title_eng: String, type: String, lyrics: String) {
        this.utoken = utoken
        this.title = title
        this.title_eng = title_eng
        this.type = type
        this.lyrics = lyrics
    }
}
