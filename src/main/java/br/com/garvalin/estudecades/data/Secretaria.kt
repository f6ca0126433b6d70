/*
 * Holds one record of eight text fields that can be filled two ways: Gson maps JSON keys through
 * the SerializedName annotations, and the secondary constructor reads the same keys from an
 * org.json JSONObject.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

data class Secretaria(
    @SerializedName("Data")
    val data: String = "",

    @SerializedName("titulo")
    val titulo: String = "",

    @SerializedName("texto")
    val texto: String = "",

    @SerializedName("idUsuario")
    val idUsuario: String = "",

    @SerializedName("status")
    val status: String = "",

    @SerializedName("idTipoNoticia")
    val idTipoNoticia: String = "",

    @SerializedName("comentario")
    val comentario: String = "",

    @SerializedName("idNoticia")
    val idNoticia: String = ""
) {
    /**
     * getString throws JSONException when any of the eight keys is absent, so this path never
     * falls back to the empty-string defaults.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject): this(
        jsonObject.getString("Data"),
        jsonObject.getString("titulo"),
        jsonObject.getString("texto"),
        jsonObject.getString("idUsuario"),
        jsonObject.getString("status"),
        jsonObject.getString("idTipoNoticia"),
        jsonObject.getString("comentario"),
        jsonObject.getString("idNoticia")
    )
}
