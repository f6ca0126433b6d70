package br.com.garvalin.estudecades.data

import j6.c_2
import org.json.JSONObject
import java.io.Serializable

/**
 * Serializable holds only while every property stays a String or another serializable type.
 */
data class RoteiroProva(
  @c_2("idRoteiroProva") val idRoteiroProva: String = "",
  @c_2("NomeDisciplina") val nomeDisciplina: String = "",
  @c_2("conteudo") val conteudo: String = "",
  @c_2("exibirAluno") val exibirAluno: String = "",
  @c_2("DataProva") val dataProva: String = "",
  @c_2("descricao") val descricao: String = ""
) : Serializable {
    /**
     * Any missing key throws JSONException; the empty defaults are not used here.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("idRoteiroProva"),
        jsonObject.getString("NomeDisciplina"),
        jsonObject.getString("conteudo"),
        jsonObject.getString("exibirAluno"),
        jsonObject.getString("DataProva"),
        jsonObject.getString("descricao")
    )
}
