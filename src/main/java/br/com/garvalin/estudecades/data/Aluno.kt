package br.com.garvalin.estudecades.data

import org.json.JSONObject

/**
 * A student in the school's pick-up list: situacao_code "1" = the guardian is on the way, "2" =
 * handed over at created.
 */
data class Aluno(val aluno: String = "",
                 val turma: String = "",
                 val matriculaAluno: String = "",
                 val situacao_code: String = "",
                 val situacao_descricao: String = "",
                 val created: String = "") {

    constructor(jsonObject: JSONObject) : this(
            jsonObject.getString("aluno"),
            jsonObject.getString("turma"),
            jsonObject.getString("matriculaAluno"),
            jsonObject.getString("situacao_code"),
            jsonObject.getString("situacao_descricao"),
            jsonObject.optString("created"))
}
