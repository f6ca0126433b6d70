package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import serialization.JsonKey

import org.json.JSONObject

import annotations.ContextModule

data class NoticiaCurtida  (

    // dados que vem do servidor
    @JsonKey("_id") var idNoticiaCurtida: String = "",
    @JsonKey("idUsuario") var idUsuario: String = "",
    @JsonKey("idNoticia") @ContextModule var idNoticia: String = "",
    @JsonKey("status") var status: String = "",
    @JsonKey("created") var created: String = "",

    ): SugarRecord() {

    /**
     * All five keys are required, and a missing one throws JSONException. The server's "_id"
     * becomes idNoticiaCurtida.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("_id"),
        jsonObject.getString("idUsuario"),
        jsonObject.getString("idNoticia"),
        jsonObject.getString("status"),
        jsonObject.getString("created")
    )
}
