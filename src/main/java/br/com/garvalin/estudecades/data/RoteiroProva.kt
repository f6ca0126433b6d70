/*
 * Describes one exam entry as six strings, parsed by Gson or by the JSONObject constructor. It is
 * Serializable, so it can be written whole with Java serialization, and its String fields keep
 * that valid.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

data class RoteiroProva(
  @SerializedName("idRoteiroProva") val idRoteiroProva: String = "",
  @SerializedName("NomeDisciplina") val nomeDisciplina: String = "",
  @SerializedName("conteudo") val conteudo: String = "",
  @SerializedName("exibirAluno") val exibirAluno: String = "",
  @SerializedName("DataProva") val dataProva: String = "",
  @SerializedName("descricao") val descricao: String = ""
) : Serializable {
    /**
     * Unlike Gson parsing, any missing key throws JSONException here. "descricao" is lowercase in
     * this class.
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
