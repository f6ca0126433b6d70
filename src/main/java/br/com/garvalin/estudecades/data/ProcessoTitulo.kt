/*
 * Holds one entry of ten string fields read from JSON, either by Gson through the @SerializedName
 * keys or by the JSONObject constructor below. Both paths must spell each key identically,
 * including the capitalised ones.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class ProcessoTitulo(
  @SerializedName("idTitulosAndamento") val idTitulosAndamento: String = "",
  @SerializedName("Descricao") val descricao: String = "",
  @SerializedName("DiasEntrega") val diasEntrega: String = "",
  @SerializedName("exibirSae") val exibirSae: String = "",
  @SerializedName("Valor") val valor: String = "",
  @SerializedName("exibirSap") val exibirSap: String = "",
  @SerializedName("idSetor") val idSetor: String = "",
  @SerializedName("status") val status: String = "",
  @SerializedName("idDestino") val idDestino: String = "",
  @SerializedName("idCurso") val idCurso: String = ""
) {

    /**
     * Strict path: getString throws JSONException when any of the ten keys is absent, where Gson
     * would keep the empty-string default.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("idTitulosAndamento"),
        jsonObject.getString("Descricao"),
        jsonObject.getString("DiasEntrega"),
        jsonObject.getString("exibirSae"),
        jsonObject.getString("Valor"),
        jsonObject.getString("exibirSap"),
        jsonObject.getString("idSetor"),
        jsonObject.getString("status"),
        jsonObject.getString("idDestino"),
        jsonObject.getString("idCurso")
    )
}
