package br.com.garvalin.estudecades.data

import j6.c_2
import org.json.JSONObject

data class Ranking(
  @c_2("Disciplina") val disciplina: String = "",
  @c_2("classificacao") val classificacao: String = ""
) {
    /**
     * Both keys are required; a missing one throws JSONException.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("Disciplina"),
        jsonObject.getString("classificacao")
    )

}
