package br.com.garvalin.estudecades.data

import j6.c_2
import org.json.JSONObject

data class ProcessoTitulo(
  @c_2("idTitulosAndamento") val idTitulosAndamento: String = "",
  @c_2("Descricao") val descricao: String = "",
  @c_2("DiasEntrega") val diasEntrega: String = "",
  @c_2("exibirSae") val exibirSae: String = "",
  @c_2("Valor") val valor: String = "",
  @c_2("exibirSap") val exibirSap: String = "",
  @c_2("idSetor") val idSetor: String = "",
  @c_2("status") val status: String = "",
  @c_2("idDestino") val idDestino: String = "",
  @c_2("idCurso") val idCurso: String = ""
) {

    /**
     * Every key is required: a missing one makes getString throw JSONException, so the empty
     * defaults apply only when the primary constructor is called directly. Keys must match the
     * annotation names, case included.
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
