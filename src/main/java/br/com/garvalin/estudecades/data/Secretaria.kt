package br.com.garvalin.estudecades.data

import j6.c_2

import org.json.JSONException
import org.json.JSONObject

/**
 * The annotation names repeat the keys read by the JSON constructor below. Keep both in step,
 * including the capital in "Data".
 */
data class Secretaria(
    @c_2("Data")
    val data: String = "",

    @c_2("titulo")
    val titulo: String = "",

    @c_2("texto")
    val texto: String = "",

    @c_2("idUsuario")
    val idUsuario: String = "",

    @c_2("status")
    val status: String = "",

    @c_2("idTipoNoticia")
    val idTipoNoticia: String = "",

    @c_2("comentario")
    val comentario: String = "",

    @c_2("idNoticia")
    val idNoticia: String = ""
) {
    /**
     * Every key is required. A missing key makes getString throw JSONException, and the defaults
     * of "" never apply on this path.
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
