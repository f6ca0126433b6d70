/*
 * Carries five string fields read from JSON keys of mixed case ("Nome" and "Tipo" capitalised,
 * "fone" lowercase).
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class Responsavel(
  @SerializedName("Nome") val nome: String = "",
  @SerializedName("Tipo") val tipo: String = "",
  @SerializedName("Vinculo") val vinculo: String = "",
  @SerializedName("fone") val fone: String = "",
  @SerializedName("tipoFone") val tipoFone: String = ""
) {
    /**
     * Arguments follow the primary constructor's order, and a missing key raises JSONException.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("Nome"),
        jsonObject.getString("Tipo"),
        jsonObject.getString("Vinculo"),
        jsonObject.getString("fone"),
        jsonObject.getString("tipoFone")
    )
}
