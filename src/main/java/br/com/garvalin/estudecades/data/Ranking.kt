/*
 * Pairs a subject with its classification, parsed by Gson or by the strict JSONObject constructor.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class Ranking(
  @SerializedName("Disciplina") val disciplina: String = "",
  @SerializedName("classificacao") val classificacao: String = ""
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("Disciplina"),
        jsonObject.getString("classificacao")
    )

}
