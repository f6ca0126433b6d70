/*
 * Holds a user's status record for one news item as the server sends it, stored through
 * SugarRecord. The unique idNoticia column keeps at most one stored row per news item.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

import com.orm.dsl.Unique

data class NoticiaConfirmada (

    // dados que vem do servidor
    @SerializedName("_id") var idNoticiaConfirmada: String = "",
    @SerializedName("idUsuario") var idUsuario: String = "",
    @SerializedName("idNoticia") @field:Unique var idNoticia: String = "",
    @SerializedName("status") var status: String = "",
    @SerializedName("created") var created: String = "",

    ): SugarRecord() {

    /**
     * Reads all five keys with getString, which throws JSONException if any is missing.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("_id"),
        jsonObject.getString("idUsuario"),
        jsonObject.getString("idNoticia"),
        jsonObject.getString("status"),
        jsonObject.getString("created")
    )
}
