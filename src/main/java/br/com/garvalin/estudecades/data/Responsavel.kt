package br.com.garvalin.estudecades.data

import j6.c_2
import org.json.JSONObject

data class Responsavel(
  @c_2("Nome") val nome: String = "",
  @c_2("Tipo") val tipo: String = "",
  @c_2("Vinculo") val vinculo: String = "",
  @c_2("fone") val fone: String = "",
  @c_2("tipoFone") val tipoFone: String = ""
) {
    /**
     * Keys repeat the annotation names, case included ("Nome" but "fone"), so change both
     * together.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("Nome"),
        jsonObject.getString("Tipo"),
        jsonObject.getString("Vinculo"),
        jsonObject.getString("fone"),
        jsonObject.getString("tipoFone")
    )
}
