/*
 * Holds one reminder record that Gson can fill through the annotated keys or that can be built
 * from a JSONObject, and that is saved through SugarRecord.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class LembreteAgenda (
    @SerializedName("idUsuario") var idUsuario: String = "",
    @SerializedName("idNoticia") var idNoticia: String = "",
    @SerializedName("opcao") var opcao: String = "",
    @SerializedName("hora") var hora: String = "",
    var created: String = ""
) : SugarRecord() {

    /**
     * getString throws JSONException when any of the four keys is missing; created is never read
     * from the JSON and stays empty.
     */
    constructor(jsonObject: JSONObject): this(
        idUsuario = jsonObject.getString("idUsuario"),
        idNoticia = jsonObject.getString("idNoticia"),
        opcao = jsonObject.getString("opcao"),
        hora = jsonObject.getString("hora"),
        created = ""
    )

}
